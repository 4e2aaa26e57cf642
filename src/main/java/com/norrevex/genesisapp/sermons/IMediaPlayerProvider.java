package com.norrevex.genesisapp.sermons;

import android.view.View;

import com.norrevex.genesisapp.models.IMediaObject;

/**
 * Plays the featured sermon of a list in place; the list's featured card hands it its play, pause
 * and share buttons on every bind.
 */
public interface IMediaPlayerProvider {

    boolean isPlaying();

    /**
     * A tap on play starts the item; the pause button is shown instead while it plays.
     */
    void setPlayButtonClickListener(View pauseButton, View playButton, IMediaObject item);

    void setPauseButtonClickListener(View pauseButton, View playButton);

    void setShareButtonClickListener(View shareButton, IMediaObject item);
}
