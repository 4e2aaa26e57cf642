package com.norrevex.genesisapp.shared;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.models.MediaItem;

import java.io.IOException;

/**
 * Base of screens that play a media item. Audio plays here through mMediaPlayer; video opens
 * PlayVideoActivity, and web-hosted media (Vimeo, YouTube) opens in the app that handles its URL.
 * The content view must hold playImageButton, pauseImageButton and shareItemImageButton.
 */
public class PlayMediaActivity extends GenesisBaseActivity {

    protected MediaPlayer mMediaPlayer;
    /**
     * True only while the audio is paused by the user, so play resumes it instead of starting
     * over.
     */
    private boolean audioPaused = false;


    protected void setupPlayActionsForItem(final MediaItem item) {
        final View playButton = findViewById(R.id.playImageButton);
        final View pauseButton = findViewById(R.id.pauseImageButton);
        final View shareButton = findViewById(R.id.shareItemImageButton);
        if (item == null) {
            return;
        }

        shareButton.setOnClickListener(v ->
                shareMessage(getString(R.string.share_sermon_format_string, item.getTitle(), item.getShareUrl())));

        playButton.setOnClickListener(v -> {
            if (item.getContentType() == KitUtils.MediaContentType.Audio) {
                playAudio(item.getUrl());
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
            } else if (item.getContentType() == KitUtils.MediaContentType.HTML) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
            } else {
                Intent intent = new Intent(this, PlayVideoActivity.class);
                intent.putExtra(Constants.argMediaItemURL, item.getUrl());
                intent.putExtra(Constants.argTitle, item.getTitle());
                startActivity(intent);
            }
        });

        pauseButton.setOnClickListener(v -> {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                audioPaused = true;
            }
            showPlayButton();
        });
    }


    private void playAudio(String url) {
        if (mMediaPlayer != null && audioPaused) {
            mMediaPlayer.start();
            audioPaused = false;
            return;
        }

        releasePlayer();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
        mMediaPlayer.setOnCompletionListener(mp -> showPlayButton());
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Logging.logException(e);
            showToastWithMessage("The audio could not be played.");
            showPlayButton();
        }
    }


    private void showPlayButton() {
        findViewById(R.id.playImageButton).setVisibility(View.VISIBLE);
        findViewById(R.id.pauseImageButton).setVisibility(View.GONE);
    }


    /**
     * Subclasses may stop the player while saving state, so the next play starts it afresh.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        audioPaused = false;
        showPlayButton();
    }


    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
