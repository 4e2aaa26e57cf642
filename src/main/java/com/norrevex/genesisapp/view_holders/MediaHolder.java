/*
 * Binds media rows in three modes, each recorded in type: a plain row, a featured card and the
 * live stream. The stream mode attaches the shared Stream player to this row's PlayerView, wires
 * the mute and unmute buttons and the audio-only switch, and then stops the background service
 * while leaving playback running, because the row now carries the stream.
 */
package com.norrevex.genesisapp.view_holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norrevex.genesisapp.analytics.AnalyticsEvent;
import com.norrevex.genesisapp.analytics.MbaTypes;
import com.norrevex.genesisapp.models.Appearance;
import com.norrevex.genesisapp.models.IMediaObject;
import com.norrevex.genesisapp.sermons.MyMediaRecyclerViewAdapter;
import com.norrevex.genesisapp.streaming.Stream;
import com.norrevex.genesisapp.streaming.StreamingService;

public class MediaHolder extends GenesisViewHolder {


    public MediaHolder(View view, Appearance appearance, boolean featured){
        super(view, appearance);

        // Non-featured rows keep the base colors.
        if (!featured) return;
        mTypeTextView.setTextColor(appearance.getAccentColor());

        // The share view is either a TextView or an ImageButton, told apart by its tag, so
        // featured layouts must set a tag on it.
        if(mShareImageButton.getTag().equals("TextView")) {
            ((TextView) mShareImageButton).setTextColor(appearance.getActionColor());
        } else {
            ((ImageButton) mShareImageButton).setImageDrawable(appearance.getShareButtonDrawable());
        }
    }

    public MyMediaRecyclerViewAdapter.ViewType type;

    public void bindStream(){

        type = MyMediaRecyclerViewAdapter.ViewType.Stream;

        // In audio-only mode no player view is attached.
        if (!Stream.INSTANCE.getAudioOnly()) {
            Stream.INSTANCE.setPlayerView(playerView);
        }

        Stream.INSTANCE.start();
        // The built-in controller is hidden; the row's own mute buttons and switch control
        // playback instead.
        playerView.setUseController(false);

        // Visibility follows Stream's mute state, so exactly one of the mute and unmute buttons is
        // shown.
        muteAudio.setVisibility(Stream.INSTANCE.getMute() ? View.GONE : View.VISIBLE);
        muteAudio.setOnClickListener(v -> {
            Stream.INSTANCE.setMute(true);
            muteAudio.setVisibility(View.GONE);
            unmuteAudio.setVisibility(View.VISIBLE);
        });

        unmuteAudio.setVisibility(Stream.INSTANCE.getMute() ? View.VISIBLE : View.GONE);
        unmuteAudio.setOnClickListener(v -> {
            // Unmuting is logged as a live stream play event.
            AnalyticsEvent.INSTANCE.log(MbaTypes.EventType.LIVE_STREAM, MbaTypes.EventNames.PLAY);
            Stream.INSTANCE.setMute(false);
            unmuteAudio.setVisibility(View.GONE);
            muteAudio.setVisibility(View.VISIBLE);
        });

        audioSwitch.setChecked(Stream.INSTANCE.getAudioOnly());
        // Turning audio-only off reattaches the player view so video shows again.
        audioSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Stream.INSTANCE.setAudioOnly(isChecked);
            if (!isChecked) {
                Stream.INSTANCE.setPlayerView(playerView);
            }
        });

        // Passing false stops the service but keeps Stream playing in this row.
        StreamingService.StopStreamService(mContainer.getContext(), false);
    }

    public void bind(IMediaObject item, Context context) {

        type = MyMediaRecyclerViewAdapter.ViewType.Row;
        this.mTitleTextView.setText(item.getTitle());
        this.mDateTextView.setText(item.getSinceDateString());

        if (item.hasImage()) {
            setupCardWithImage(item.getImageUrl(), context, false);
        } else {
            setupCardWithoutImage(false);
        }
    }

    public void bindFeatured(IMediaObject item, String engagementCtaTitle, Context context) {

        type = MyMediaRecyclerViewAdapter.ViewType.Featured;
        this.mTypeTextView.setText(engagementCtaTitle);
        this.mTitleTextView.setText(item.getTitle());
        this.mDateTextView.setText(item.getSinceDateString());

        if (item.hasImage()) {
            setupCardWithImage(item.getImageUrl(), context, true);
        } else {
            setupCardWithoutImage(true);
        }
    }
}
