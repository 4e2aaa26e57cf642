package com.norrevex.genesisapp.shared;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.youtube.player.YouTubeIntents;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.models.MediaItem;
import com.norrevex.genesisapp.sermons.WebViewVideoActivity;
import com.norrevex.genesisapp.sermons.YoutubePlayerActivity;

import java.io.IOException;

/**
 * Base of screens that play a media item. Audio plays here through mMediaPlayer; any other item
 * opens the player {@link #videoIntent} picks.
 * The content view must hold playImageButton, pauseImageButton and shareItemImageButton.
 */
public class PlayMediaActivity extends GenesisBaseActivity {

    protected MediaPlayer mMediaPlayer;
    /**
     * True only while the audio is paused by the user, so play resumes it instead of starting
     * over.
     */
    private boolean audioPaused = false;
    /**
     * Where the next new player starts, in milliseconds: a position a subclass saved with its state,
     * else 0.
     */
    protected int resumePosition = 0;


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
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
                playAudio(item.getUrl());
            } else {
                startActivity(videoIntent(this, item));
            }
        });

        pauseButton.setOnClickListener(v -> {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                audioPaused = true;
            } else {
                releasePlayer();
            }
            showPlayButton();
        });
    }


    /**
     * The player of an item that is not audio, as the pages' sermon card picks it: video (or unknown)
     * in PlayVideoActivity; HTML by its url: Vimeo in WebViewVideoActivity, YouTube in
     * YoutubePlayerActivity (its watch page when the YouTube app is not installed), else in the app.
     */
    public static Intent videoIntent(Context context, MediaItem item) {
        final String url = item.getUrl();
        if (item.getContentType() == KitUtils.MediaContentType.HTML) {
            switch (item.getVideoPlayerType()) {
                case Vimeo:
                    return new Intent(context, WebViewVideoActivity.class).putExtra(Constants.argMediaItemURL, url);
                case Youtube:
                    final String videoId = url.substring(url.lastIndexOf('/') + 1);
                    if (!YouTubeIntents.isYouTubeInstalled(context)) {
                        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
                    }
                    return new Intent(context, YoutubePlayerActivity.class).putExtra(Constants.youtubeUrlComponentParam, videoId);
                default:
                    break;
            }
        }
        return new Intent(context, PlayVideoActivity.class)
                .putExtra(Constants.argMediaItemURL, url)
                .putExtra(Constants.argTitle, item.getTitle());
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
        mMediaPlayer.setOnPreparedListener(mp -> {
            mp.seekTo(resumePosition);
            resumePosition = 0;
            mp.start();
        });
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
     * Subclasses may stop the player while saving state, so the next play starts a new one, at
     * resumePosition.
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
