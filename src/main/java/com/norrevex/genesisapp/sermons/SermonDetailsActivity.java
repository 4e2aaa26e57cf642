/*
 * Shows one media item's title, date, HTML description with tappable links and banner image, then
 * sets up the base class's play actions for that item. The item is read from saved state first and
 * then from the intent extra, so an intent item replaces a restored one. The playback position
 * saved under this screen's key is put back into resumePosition, and onSaveInstanceState writes
 * the item and the current position. A page-view event and a screen view are logged on every
 * resume.
 */
package com.norrevex.genesisapp.sermons;

import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevex.fmskit.utils.CompatUtils;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.analytics.AnalyticsEvent;
import com.norrevex.genesisapp.analytics.MbaTypes;
import com.norrevex.genesisapp.analytics.MetaDataTypes;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.models.Appearance;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.MediaItem;
import com.norrevex.genesisapp.shared.PlayMediaActivity;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class SermonDetailsActivity extends PlayMediaActivity {

    /**
     * Bundle key for the playback position in milliseconds, kept apart from the keys the base
     * class saves.
     */
    private static final String argPlaybackPosition = "com.norrevex.genesisapp.sermons.SermonDetailsActivity.argPlaybackPosition";

    public String SCREEN_NAME = "Sermon Details";
    protected MediaItem mMediaItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sermon_details);

        // Saved state is read before the intent, so when both hold an item the intent's value is
        // kept.
        if (savedInstanceState != null) {
            if (savedInstanceState.getParcelable(Constants.argTappedItem) != null) {
                mMediaItem = savedInstanceState.getParcelable(Constants.argTappedItem);
            }
            // getInt yields 0 when the key is absent, so playback starts from the beginning.
            resumePosition = savedInstanceState.getInt(argPlaybackPosition);
        }
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getParcelable(Constants.argTappedItem) != null) {
                mMediaItem = getIntent().getParcelableExtra(Constants.argTappedItem);
            }
        }

        // Both calls use mMediaItem, so one of the two sources above must have supplied an item.
        setupViewForMediaItem();
        setupPlayActionsForItem(mMediaItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        logAnalyticsForScreen();
    }

    private void logAnalyticsForScreen() {
        try {
            // The anonymous HashMap subclass fills itself from mMediaItem; any exception here,
            // such as a missing item, is logged rather than ending the resume.
            HashMap<MetaDataTypes, String> metaDataValues = new HashMap<MetaDataTypes, String>() {
                {
                    put(MetaDataTypes.RESOURCE_NAME, mMediaItem.getTitle());
                    put(MetaDataTypes.RESOURCE_DATE, mMediaItem.getDateString());
                }
            };
            AnalyticsEvent.INSTANCE.logWithMetaData(MbaTypes.EventType.PAGE_VIEW, MbaTypes.EventNames.SERMON_DETAIL, metaDataValues);
            trackScreenView(SCREEN_NAME);
        } catch (Exception ex) {
            Logging.logException(ex);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        Logging.logSaveStateEvent(SCREEN_NAME);
        // Storing the item lets a recreated screen show it even without the launching intent.
        savedInstanceState.putParcelable(Constants.argTappedItem, mMediaItem);

        // Saves the playback position under this screen's own key, then stops the player before
        // the base class saves its state. The next play resumes from that position, on this screen
        // or on the one restored from this state.
        if (mMediaPlayer != null) {
            int playbackPosition = mMediaPlayer.getCurrentPosition();
            savedInstanceState.putInt(argPlaybackPosition, playbackPosition);
            resumePosition = playbackPosition;
            mMediaPlayer.stop();
        }

        super.onSaveInstanceState(savedInstanceState);
    }

    private void setupViewForMediaItem() {
        final Appearance appearance = Config.INSTANCE.getAppearance();
        final TextView mTitleTextView = findViewById(R.id.titleTextView);
        mTitleTextView.setText(mMediaItem.getTitle());
        mTitleTextView.setTextColor(appearance.getPrimaryTextColor());

        final TextView mSinceDateTextView = findViewById(R.id.sinceDateTextView);
        mSinceDateTextView.setText(mMediaItem.getDateLongString());
        mSinceDateTextView.setTextColor(appearance.getSecondaryTextColor());

        final ImageView image = findViewById(R.id.shareItemImageButton);
        image.setColorFilter(appearance.getPrimaryTextColor());

        final TextView mDescriptionTextView = findViewById(R.id.descriptionTextView);
        mDescriptionTextView.setLinkTextColor(appearance.getAccentColor());

        // Devices above Android M use the two-argument fromHtml with flag 256, and older ones use
        // the one-argument form.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            mDescriptionTextView.setText(CompatUtils.fromHtml(mMediaItem.getDescription(), 256));
        } else {
            mDescriptionTextView.setText(CompatUtils.fromHtml(mMediaItem.getDescription()));
        }

        mDescriptionTextView.setTextColor(appearance.getPrimaryTextColor());
        mDescriptionTextView.setClickable(true);
        // Together with setClickable, LinkMovementMethod lets taps on links inside the HTML
        // description open them.
        mDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());

        final ImageView mImageView = findViewById(R.id.bannerImageView);
        mImageView.setBackgroundColor(Config.INSTANCE.getAppearance().getBackgroundColor());

        // The image loads only for a non-blank URL; otherwise the banner shows just the background
        // color set above.
        if (!KitUtils.isNullOrEmptyOrWhitespace(mMediaItem.getImageUrl())) {
            Picasso.with(this)
                    .load(mMediaItem.getImageUrl())
                    .into(mImageView);
        }
    }
}
