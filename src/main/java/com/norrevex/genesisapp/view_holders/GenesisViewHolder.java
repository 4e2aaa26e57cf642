/*
 * Serves as the base holder for media list rows. The constructor looks up optional child views,
 * each of which may be null depending on the inflated layout, and applies colors from the given
 * Appearance. Subclasses set up the banner with setupCardWithImage or setupCardWithoutImage.
 * Images load through Picasso into a Target field. Its callback reads featuredSermon when the
 * bitmap arrives, so the flag set by the most recent setup call decides the scaled size.
 */
package com.norrevex.genesisapp.view_holders;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.models.Appearance;
import com.norrevex.genesisapp.streaming.Stream;
import com.norrevex.genesisapp.utils.DisplayUtilsKt;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class GenesisViewHolder extends RecyclerView.ViewHolder {

    public final View mContainer;
    protected final ImageView mImageView;
    protected final TextView mTitleTextView;
    protected final TextView mDateTextView;

    protected final TextView mTypeTextView;
    public View mShareImageButton;
    private boolean featuredSermon = false;
    public ImageButton mPlayFAB;
    public ImageButton mPauseFAB;
    public PlayerView playerView;
    public SwitchCompat audioSwitch;
    public TextView switchTextView;
    public ImageButton unmuteAudio;
    public ImageButton muteAudio;
    public TextView liveTextView;

    public GenesisViewHolder(View view, Appearance appearance) {

        super(view);
        mContainer = view;
        view.setBackgroundColor(appearance.getBackgroundColor());

        mTitleTextView = view.findViewById(R.id.titleTextView);
        // Null checks are needed because row layouts differ and not all of them contain every
        // view.
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(appearance.getPrimaryTextColor());
        }


        mDateTextView = view.findViewById(R.id.dateTextView);
        if (mDateTextView != null) {
            mDateTextView.setTextColor(appearance.getSecondaryTextColor());
        }

        mImageView = view.findViewById(R.id.bannerImageView);
        this.mTypeTextView = view.findViewById(R.id.itemTypeTextView);
        this.mShareImageButton = view.findViewById(R.id.shareItemImageButton);
        this.mPlayFAB = view.findViewById(R.id.playImageButton);
        this.mPauseFAB = view.findViewById(R.id.pauseImageButton);
        playerView = view.findViewById(R.id.player);
        audioSwitch = view.findViewById(R.id.audio_switch);
        switchTextView = view.findViewById(R.id.switch_text);
        unmuteAudio = view.findViewById(R.id.mute_icon);
        muteAudio = view.findViewById(R.id.volume_icon);

        // The switch starts from Stream's current audio-only flag. Any layout that has
        // audio_switch must also have audio_switch_label, because the label is not null-checked.
        if (audioSwitch != null) {//Audio Switch
            audioSwitch.setChecked(Stream.INSTANCE.getAudioOnly());
            audioSwitch.setTrackDrawable(appearance.getSwitchDrawable());
            audioSwitch.setThumbDrawable(
                    ContextCompat.getDrawable(audioSwitch.getContext(), R.drawable.switch_thumb)
            );
            TextView audioSwitchLabel = view.findViewById(R.id.audio_switch_label);
            audioSwitchLabel.setTextColor(appearance.getPrimaryTextColor());
        }

    }

    /**
     * Kept as a field because Picasso holds its Target only weakly, and a local anonymous Target
     * could be collected before the load finishes.
     */
    private final Target picassoTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap loadedBitmap, Picasso.LoadedFrom from) {
            // portrait images are scaled to a square
            if (loadedBitmap.getHeight() > loadedBitmap.getWidth() ) {
                // resize the image
                int width;
                if ( featuredSermon ) {
                    // full width image
                    width = Resources.getSystem().getDisplayMetrics().widthPixels;
                } else {
                    // 112dp size for row images
                    width = DisplayUtilsKt.toPx(112);
                }
                // create scaled bitmap using provided width for width and height
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(loadedBitmap, width, width, true);
                mImageView.setImageBitmap(scaledBitmap);
            } else {
                mImageView.setImageBitmap(loadedBitmap);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * featuredSermon is set before the load starts so that the Target sees the right value.
     */
    protected void setupCardWithImage(String imagePath, final Context context, boolean featuredSermon) {
        this.featuredSermon = featuredSermon;
        mImageView.setVisibility(View.VISIBLE);
        // fit the whole picture, centered
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Picasso.with(context).load(imagePath).into(picassoTarget);
    }

    /**
     * A featured card keeps its space by showing a placeholder, while a regular row collapses the
     * image view to GONE.
     */
    protected void setupCardWithoutImage(boolean featuredSermon) {
        this.featuredSermon = featuredSermon;
        if (featuredSermon) {
            // display placeholder only for featured
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(R.drawable.placeholder);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            // hide (collapse) image view
            mImageView.setVisibility(View.GONE);
        }
    }
}
