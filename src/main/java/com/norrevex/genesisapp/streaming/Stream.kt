/*
 * Process-wide controller for a single ExoPlayer that plays a live HLS stream. The enabled and
 * audio-only settings are saved to app preferences and read back when the object initialises.
 * Turning isLive off stops playback. Callers start, pause, resume and stop the player and attach
 * it to at most one PlayerView at a time, with the mute setting applied as the player's volume.
 */
package com.norrevex.genesisapp.streaming

import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.ResolvingDataSource
import com.norrevex.fmskit.network.StubsUrl
import com.norrevex.genesisapp.GenesisAppApplication
import java.lang.ref.WeakReference

object Stream {
    const val serviceDomain = "https://stream-service.example"
    const val streamingEnabledKey = "StreamingEnabledFlag"
    const val audioOnlyKey = "StreamingAudioOnly"

    var churchId: String? = null
    var liveStreamAccountId: String? = null
    var isLive = false
        set(value) {
            field = value
            if (!value) {
                stop()
            }
        }

    // Derived from isLive and enabled; assignments are ignored.
    var liveAndEnabled: Boolean
        get() = isLive && enabled
        private set(value) {
        }

    var enabled = GenesisAppApplication.getInstance().prefs().getBoolean(
        streamingEnabledKey, false
    )
        set(value) {
            field = value
            GenesisAppApplication.getInstance().prefsEditor().putBoolean(streamingEnabledKey, value)
                .apply()
        }

    var audioOnly = GenesisAppApplication.getInstance().prefs().getBoolean(
        audioOnlyKey, false
    )
        set(value) {
            field = value
            GenesisAppApplication.getInstance().prefsEditor().putBoolean(audioOnlyKey, value)
                .apply()

            // Audio-only mode detaches the player from its current view.
            if (value) {
                setPlayerView(null)
            }
        }

    var mute = true
        set(value) {
            field = value
            // Volume has only two levels: 0 when muted and 1 otherwise.
            exoPlayer.volume = if (value) 0.0F else 1.0F
        }

    var started = false
    var paused = false

    /**
     * A null liveStreamAccountId is inserted into the path as the text "null".
     */
    fun audioUri(): Uri = Uri.parse("$serviceDomain/audio/$liveStreamAccountId/hls")

    fun videoUri(): Uri = Uri.parse("$serviceDomain/live/$liveStreamAccountId/hls")

    val exoPlayer: ExoPlayer = initializeExoPlayer()

    var lastPlayerView: WeakReference<PlayerView?>? = null

    private fun initializeExoPlayer(): ExoPlayer {
        val exoPlayer =
            ExoPlayer.Builder(GenesisAppApplication.getInstance()).build().apply {
                playWhenReady = true

                addListener(StreamInitializeExoPlayer())
            }

        return exoPlayer
    }

    fun start() {
        // Repeated calls are ignored until stop resets started; stop does not clear paused.
        if (started) return

        exoPlayer.playWhenReady = true
        exoPlayer.prepare(mediaSource(videoUri()))

        started = true
        paused = false
    }

    fun stop() {
        exoPlayer.stop()

        started = false
    }

    fun pause() {
        exoPlayer.playWhenReady = false

        paused = true
    }

    fun resume() {
        exoPlayer.playWhenReady = true

        paused = false
    }

    @JvmOverloads
    fun setPlayerView(playerView: PlayerView?, mute: Boolean = this.mute) {
        // switchTargetView moves the player's output from the previously attached view, if it is
        // still alive, to the new one; a null target detaches it.
        PlayerView.switchTargetView(exoPlayer, lastPlayerView?.get(), playerView)
        // Held weakly so this singleton does not keep a destroyed view alive.
        lastPlayerView = WeakReference(playerView)

        // Calling without mute reapplies the current value; for example, when mute is true the
        // volume stays at 0.
        this.mute = mute
    }

    private fun mediaSource(uri: Uri): MediaSource {
        // Each request URI the HLS source loads, including playlists and segments, is passed
        // through StubsUrl.rewrite before it is fetched.
        val mediaSource =
            HlsMediaSource.Factory(ResolvingDataSource.Factory(DefaultHttpDataSource.Factory()) { spec ->
                spec.withUri(Uri.parse(StubsUrl.rewrite(spec.uri.toString())))
            }).createMediaSource(
                MediaItem.fromUri(uri)
            )

        return mediaSource
    }
}
