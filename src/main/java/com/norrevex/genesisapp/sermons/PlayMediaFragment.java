/*
 * Backs the sermon list's featured card: each bind wires the play, pause and share buttons, and
 * taps drive one MediaPlayer shared by the whole fragment. A play tap logs analytics, then plays
 * audio in place through playAudio, while every other content type opens a separate player screen.
 * mMediaPlayer, mMediaPlayerUrl and the two prepare flags together record which sermon is loaded,
 * whether it is ready and whether it may start. A pause therefore keeps the loaded sermon, so
 * playing it again resumes, and onDestroy releases the player.
 */
package com.norrevex.genesisapp.sermons;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.View;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.analytics.AnalyticsEvent;
import com.norrevex.genesisapp.analytics.MbaTypes;
import com.norrevex.genesisapp.analytics.MetaDataTypes;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.helpers.NavigationUtil;
import com.norrevex.genesisapp.models.IMediaObject;
import com.norrevex.genesisapp.models.MediaItem;
import com.norrevex.genesisapp.shared.GenesisNavigationFragment;
import com.norrevex.genesisapp.shared.PlayMediaActivity;

import java.io.IOException;
import java.util.HashMap;

/**
 * Base of the sermon list. Audio sermons play in place on one MediaPlayer, released with the
 * fragment; other sermons open the player PlayMediaActivity.videoIntent picks.
 */
public abstract class PlayMediaFragment extends GenesisNavigationFragment implements IMediaPlayerProvider {

    /**
     * Null until the first audio tap; playing a different url releases it and puts a new player in
     * its place.
     */
    protected MediaPlayer mMediaPlayer;
    /**
     * The url mMediaPlayer was given, so a second tap on the same sermon resumes it.
     */
    private String mMediaPlayerUrl;
    /**
     * Whether mMediaPlayer has finished preparing, and whether it should start once it has.
     */
    private boolean mMediaPlayerPrepared;
    /**
     * Set by each play tap and cleared by pause, so a pause made while the sermon is still
     * preparing keeps it from starting once ready.
     */
    private boolean mStartWhenPrepared;

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public void setPlayButtonClickListener(View pauseButton, View playButton, IMediaObject item) {
        // Each bind replaces the listener, so a tap always acts on the item and buttons of the
        // latest bind.
        playButton.setOnClickListener(v -> {
            // Channels have nothing to play.
            if (!(item instanceof MediaItem)) {
                return;
            }
            final MediaItem mediaItem = (MediaItem) item;
            logPlayAnalytics(mediaItem);
            // Only Audio plays in place; video and any other content type go to the player
            // activity.
            if (mediaItem.getContentType() == KitUtils.MediaContentType.Audio) {
                playAudio(mediaItem.getUrl(), pauseButton, playButton);
            } else {
                openPlayer(mediaItem);
            }
        });
    }

    @Override
    public void setPauseButtonClickListener(View pauseButton, View playButton) {
        pauseButton.setOnClickListener(v -> {
            // Clearing this comes first because during preparation isPlaying() is false and
            // pause() is skipped; the flag alone stops the pending start.
            mStartWhenPrepared = false;
            if (isPlaying()) {
                mMediaPlayer.pause();
            }
            showPlayButton(pauseButton, playButton);
        });
    }

    @Override
    public void setShareButtonClickListener(View shareButton, IMediaObject item) {
        shareButton.setOnClickListener(v -> {
            if (!(item instanceof MediaItem)) {
                return;
            }
            final MediaItem mediaItem = (MediaItem) item;
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_sermon_format_string, mediaItem.getTitle(), mediaItem.getShareUrl()));
            intent.setType("text/plain");
            startActivity(intent);
        });
    }

    protected void goBackToMenu(boolean isGoBackToMenu) {
        // The field is static on NavigationUtil, so the choice outlives this fragment.
        NavigationUtil.GO_BACK_TO_MENU = isGoBackToMenu;
    }

    @Override
    public void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            // With the url gone, a later tap never matches and builds a fresh player instead of
            // touching the released one.
            mMediaPlayerUrl = null;
        }
        super.onDestroy();
    }

    /**
     * Resumes the prepared sermon, or prepares the new one and starts it once ready. A failure
     * shows the play button again.
     */
    private void playAudio(String url, View pauseButton, View playButton) {
        showPauseButton(pauseButton, playButton);
        // E.g. play url A, pause, tap A again: the player exists and the url matches, so start()
        // resumes where it paused, or the prepared listener starts it if preparation is still
        // running.
        if (mMediaPlayer != null && url.equals(mMediaPlayerUrl)) {
            mStartWhenPrepared = true;
            if (mMediaPlayerPrepared) {
                mMediaPlayer.start();
            }
            return;
        }
        if (mMediaPlayer != null) {
            // Releasing the previous sermon's player keeps a single player alive and audible.
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayerUrl = url;
        mMediaPlayerPrepared = false;
        mStartWhenPrepared = true;
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        mMediaPlayer.setOnPreparedListener(mp -> {
            mMediaPlayerPrepared = true;
            if (mStartWhenPrepared) {
                mp.start();
            }
        });
        // The url is kept, so a later tap on the same sermon calls start() again, which replays a
        // completed player from the beginning.
        mMediaPlayer.setOnCompletionListener(mp -> showPlayButton(pauseButton, playButton));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Dropping the url makes the next tap build a new player; returning true marks the
            // error handled, so MediaPlayer does not also call the completion listener.
            mMediaPlayerUrl = null;
            showPlayButton(pauseButton, playButton);
            return true;
        });
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // Same recovery as the error listener: the failing url is forgotten and the play
            // button returns.
            Logging.logException(e);
            mMediaPlayerUrl = null;
            showPlayButton(pauseButton, playButton);
        }
    }

    private void openPlayer(MediaItem mediaItem) {
        startActivity(PlayMediaActivity.videoIntent(requireActivity(), mediaItem));
    }

    private void logPlayAnalytics(MediaItem mediaItem) {
        final HashMap<MetaDataTypes, String> metaData = new HashMap<>();
        // The media url doubles as the resource id of the event.
        metaData.put(MetaDataTypes.RESOURCE_ID, mediaItem.getUrl());
        metaData.put(MetaDataTypes.RESOURCE_NAME, mediaItem.getTitle());
        metaData.put(MetaDataTypes.RESOURCE_DATE, mediaItem.getDateString());
        AnalyticsEvent.INSTANCE.logWithMetaData(MbaTypes.EventType.SERMON, MbaTypes.EventNames.PLAY, metaData);
    }

    private static void showPauseButton(View pauseButton, View playButton) {
        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }

    private static void showPlayButton(View pauseButton, View playButton) {
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }
}
