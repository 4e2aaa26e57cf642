/*
 * Plays the tapped sermon's url in a full-screen ExoPlayer view. getStartIntent stores the
 * MediaItem under argTappedItem, and onCreate reads it back from there. The player exists from
 * onCreate to onDestroy and is paused in onStop.
 */
package com.norrevex.genesisapp.media

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.norrevex.genesisapp.helpers.Constants
import com.norrevex.genesisapp.models.MediaItem

/**
 * Plays one sermon's url (audio or video) with the player's own controls, titled with the sermon.
 * Without a sermon the screen closes at once.
 */
class PlayerActivity : AppCompatActivity() {

    /**
     * Stays null when the screen closes without a sermon, and is set back to null in onDestroy.
     */
    private var player: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mediaItem = intent.getParcelableExtra<MediaItem>(Constants.argTappedItem)
        if (mediaItem == null) {
            finish()
            return
        }
        title = mediaItem.title
        val playerView = PlayerView(this)
        setContentView(playerView)
        player = ExoPlayer.Builder(this).build().also {
            playerView.player = it
            // The player needs its own MediaItem type, built here from the sermon's url.
            it.setMediaItem(com.google.android.exoplayer2.MediaItem.fromUri(mediaItem.url))
            it.prepare()
            it.playWhenReady = true
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses once the screen is hidden; nothing here starts playback again, so it stays
        // paused.
        player?.pause()
    }

    override fun onDestroy() {
        // Releases the player before the activity finishes its own teardown.
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun getStartIntent(activity: Activity, mediaItem: MediaItem): Intent =
            Intent(activity, PlayerActivity::class.java).putExtra(Constants.argTappedItem, mediaItem)
    }
}
