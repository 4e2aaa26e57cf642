/*
 * Feeds a RecyclerView with up to three kinds of rows: a live-stream card at position 0 while
 * Stream reports live and enabled, a featured card right after it, and ordinary media rows. The
 * stream card shifts every other position by one, and positions are mapped back into mMediaList by
 * subtracting that offset. The featured card is mMediaList's first element drawn with its own
 * layout, so it takes no extra slot in the count. Taps on rows and on the featured card go to the
 * listener, while the featured card's play, pause and share buttons are wired through the
 * media-player provider. When the stream card leaves the window, the stream is either stopped or
 * handed to the background streaming service.
 */
package com.norrevex.genesisapp.sermons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.interfaces.GenesisOnSelectItemListener;
import com.norrevex.genesisapp.models.Appearance;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.IMediaObject;
import com.norrevex.genesisapp.streaming.Stream;
import com.norrevex.genesisapp.streaming.StreamingService;
import com.norrevex.genesisapp.view_holders.MediaHolder;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a {IMediaObject} and makes a call to the
 * specified {GenesisOnSelectItemListener}.
 */
public class MyMediaRecyclerViewAdapter extends RecyclerView.Adapter<MediaHolder> {

    /**
     * The ordinals serve as the int view types, so the constant order fixes the numbers: Stream 0,
     * Featured 1, Row 2.
     */
    public enum ViewType {
        Stream,
        Featured,
        Row
    }

    private final Appearance appearance = Config.INSTANCE.getAppearance();
    private final GenesisOnSelectItemListener mListener;
    /**
     * Replaced by reference, not copied, on each setMediaList call; when the featured card is on,
     * element 0 is the featured item.
     */
    private ArrayList<IMediaObject> mMediaList;
    private String mFeaturedType;
    private Context mContext;
    private boolean mShowFeatured;
    private IMediaPlayerProvider mMPProvider;
    /**
     * Taken from element 0 of each non-empty list when featured is on; while non-null, position
     * streamOffset is drawn as the featured card.
     */
    private IMediaObject mFeaturedSermon;

    /**
     * SermonsListFragment sets this while it rebuilds and clears it when loading ends; while true,
     * a detaching stream card stops the stream instead of moving it to the service.
     */
    public boolean refreshing = false;

    MyMediaRecyclerViewAdapter(boolean showFeatured,
                               String featuredType,
                               IMediaPlayerProvider mediaProvider,
                               GenesisOnSelectItemListener listener,
                               Context context) {
        mContext = context;
        mShowFeatured = showFeatured;
        mFeaturedType = featuredType;
        mMediaList = new ArrayList<>();
        mMPProvider = mediaProvider;
        mListener = listener;
    }

    void setMediaList(ArrayList<IMediaObject> items) {
        mMediaList = items;
        if (mShowFeatured && !mMediaList.isEmpty()) {
            mFeaturedSermon = mMediaList.get(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with the stream live and a featured item: position 0 is Stream, position 1 is
        // Featured, position 2 is a Row for mMediaList index 1.
        if (Stream.INSTANCE.getLiveAndEnabled() && position == 0) {
            return ViewType.Stream.ordinal();
        } else {
            if (shouldShowFeaturedSermonView(position)) {
                return ViewType.Featured.ordinal();
            } else {
                return ViewType.Row.ordinal();
            }
        }
    }

    private boolean shouldShowFeaturedSermonView(int position) {
        // One slot is reserved for the stream card when it is shown, so the featured card sits at
        // 0 or 1.
        int streamOffset = Stream.INSTANCE.getLiveAndEnabled() ? 1 : 0;
        return (mFeaturedSermon != null &&
                position == streamOffset);
    }

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type picks the layout: featured card, live-stream card, or the plain list row
        // for everything else.
        int layoutId = viewType == ViewType.Featured.ordinal() ? R.layout.featured_item_layout :
                (viewType == ViewType.Stream.ordinal() ? R.layout.live_stream_layout_card : R.layout.list_item_layout);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        // Only the featured layout gets true here, marking the holder as the featured variant.
        return new MediaHolder(view, appearance, viewType == ViewType.Featured.ordinal());
    }

    @Override
    public void onBindViewHolder(final MediaHolder holder, final int position) {

        if (getItemViewType(position) == ViewType.Stream.ordinal()) {
            holder.bindStream();
        } else if (getItemViewType(position) == ViewType.Row.ordinal()) {
            // Removes the stream offset: with the stream live, position 3 binds mMediaList index
            // 2.
            final IMediaObject activeEntry = mMediaList.get(position - (Stream.INSTANCE.getLiveAndEnabled() ? 1 : 0));
            holder.bind(activeEntry, mContext);
            holder.itemView.setOnClickListener(v -> {
                if (null != mListener) {
                    // Notify the listener that an item has been selected.
                    mListener.onSelectMediaItem(activeEntry);
                }
            });
        } else {
            holder.bindFeatured(mFeaturedSermon, mFeaturedType, mContext);

            holder.itemView.setOnClickListener(v -> {
                if (null != mListener) {
                    // Notify the listener that an item has been selected.
                    mListener.onSelectMediaItem(mFeaturedSermon);
                }
            });

            // The play and pause buttons show the provider's playback state at bind time; only one
            // is visible.
            if (mMPProvider.isPlaying()) {
                holder.mPauseFAB.setVisibility(View.VISIBLE);
                holder.mPlayFAB.setVisibility(View.GONE);
            } else {
                holder.mPauseFAB.setVisibility(View.GONE);
                holder.mPlayFAB.setVisibility(View.VISIBLE);
            }

            // The provider receives both buttons so it can switch their visibility when playback
            // starts or pauses.
            mMPProvider.setPlayButtonClickListener(holder.mPauseFAB, holder.mPlayFAB, mFeaturedSermon);
            mMPProvider.setPauseButtonClickListener(holder.mPauseFAB, holder.mPlayFAB);
            mMPProvider.setShareButtonClickListener(holder.mShareImageButton, mFeaturedSermon);
        }
    }

    @Override
    public int getItemCount() {
        // The featured card is already inside mMediaList, so only the stream card adds to the
        // size.
        return mMediaList.size() + (Stream.INSTANCE.getLiveAndEnabled() ? 1 : 0);
    }

    @Override
    public void onViewRecycled(MediaHolder holder) {
        super.onViewRecycled(holder);

    }

    @Override
    public void onViewDetachedFromWindow(MediaHolder holder) {

        // Only the stream card reacts; its player view is detached first so the player no longer
        // draws into a recycled view.
        if (holder.type == ViewType.Stream) {
            Stream.INSTANCE.setPlayerView(null);
            // A muted stream, or one detached during a refresh, stops; an unmuted live stream
            // keeps playing through the service.
            if (Stream.INSTANCE.getMute() || refreshing) {
                Stream.INSTANCE.stop();
            } else {
                if (Stream.INSTANCE.getLiveAndEnabled()) {
                    StreamingService.StartSteamService(mContext);
                }
            }
        }

        super.onViewDetachedFromWindow(holder);
    }

    public void onStreamEnded() {
        // Removes only position 0, the slot the stream card used.
        notifyItemRemoved(0);
    }
}
