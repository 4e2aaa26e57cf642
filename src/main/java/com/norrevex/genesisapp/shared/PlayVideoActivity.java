package com.norrevex.genesisapp.shared;

import android.os.Bundle;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.norrevex.genesisapp.helpers.Constants;

/**
 * Plays a video full screen. The extra Constants.argMediaItemURL is the video, and the optional
 * Constants.argTitle becomes the screen title.
 */
public class PlayVideoActivity extends GenesisBaseActivity {

    private ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyledPlayerView playerView = new StyledPlayerView(this);
        setContentView(playerView);
        String title = getIntent().getStringExtra(Constants.argTitle);
        if (title != null) {
            setTitle(title);
        }

        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);

        String url = getIntent().getStringExtra(Constants.argMediaItemURL);
        if (url != null) {
            player.setMediaItem(MediaItem.fromUri(url));
            player.prepare();
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Playback pauses while the screen is not visible and continues when the user is back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        player.pause();
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
