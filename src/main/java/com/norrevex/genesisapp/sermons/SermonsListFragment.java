/*
 * Lists sermons for one configured page and opens the chosen entry. onCreate looks up the page's
 * menu item and sermons module in the project config and can seed the channel list from arguments,
 * and onStart then builds the list from that channel or fetches one from MediaListProvider.
 * buildListView shows several channels as channels and a single channel as its non-featured items,
 * led by a featured item when one was passed in, and records which case it chose in mType for
 * onSelectMediaItem. The fragment also moves the live stream between the list and StreamingService
 * on stop, hide and refresh, using the service's showingProfile flag and the adapter's refreshing
 * flag.
 */
package com.norrevex.genesisapp.sermons;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevex.fmskit.models.PreviewForm;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.analytics.AnalyticsEvent;
import com.norrevex.genesisapp.analytics.MbaTypes;
import com.norrevex.genesisapp.helpers.AnalyticsUtils;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.helpers.NavigationUtil;
import com.norrevex.genesisapp.interfaces.GenesisOnSelectItemListener;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.Events;
import com.norrevex.genesisapp.models.IMediaObject;
import com.norrevex.genesisapp.models.MediaChannel;
import com.norrevex.genesisapp.models.MediaItem;
import com.norrevex.fmskit.network.CallState;
import com.norrevex.genesisapp.net.providers.MediaListProvider;
import com.norrevex.genesisapp.shared.GenesisBaseActivity;
import com.norrevex.genesisapp.streaming.Stream;
import com.norrevex.genesisapp.streaming.StreamingService;
import com.norrevex.genesisapp.widgets.snackbar.Snackbar;

import java.util.ArrayList;

import mb.android.kits.kmm.shared.config.ProjectConfigPagesExtKt;
import mb.android.kits.kmm.shared.config.menu.Menu;
import mb.android.kits.kmm.shared.config.model.FeaturedType;
import mb.android.kits.kmm.shared.config.model.MenuStyle;
import mb.android.kits.kmm.shared.config.pages.ContentType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SermonsListFragment extends PlayMediaFragment implements GenesisOnSelectItemListener {

    public final static String SCREEN_NAME = "Sermons List";
    private TextView mNoItemsTextView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyMediaRecyclerViewAdapter mMediaAdapter;
    private ArrayList<MediaChannel> mMediaChannelsList;
    private MediaItem mFeaturedMediaItem;
    private boolean mShowFeatured;
    private MediaListType mType;
    private Menu.MenuItem menuItem = null;
    private ContentType.Sermons sermonsModule = null;
    private boolean addedPadding = false;

    /**
     * A null showFeatured or channel leaves its key out, so onCreate falls back to the module's
     * setting and onStart fetches the data.
     */
    public static SermonsListFragment newInstance(String pageId, Boolean showFeatured, MediaChannel mediaChannel) {
        SermonsListFragment fragment = new SermonsListFragment();
        Bundle args = new Bundle();
        args.putString("pageId", pageId);
        if(showFeatured != null) args.putBoolean(Constants.showFeaturedParam, showFeatured);
        if(mediaChannel != null) args.putParcelable(Constants.argTappedItem, mediaChannel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // The fragment expects arguments: onStart reads mMediaChannelsList and setupRecyclerView
        // reads sermonsModule, and both are set only below.
        if(arguments == null) return;

        String pageId = arguments.getString("pageId", null);
        menuItem = ProjectConfigPagesExtKt.getMenuItemByPageIdOrNull(Config.INSTANCE.getProjectConfig(), pageId);
        sermonsModule = ProjectConfigPagesExtKt.getSermonsFromPageIdOrNull(Config.INSTANCE.getProjectConfig(), pageId);
        mMediaChannelsList = new ArrayList<>();
        MediaChannel mMediaChannel = arguments.getParcelable(Constants.argTappedItem);
        if (mMediaChannel != null) {
            mMediaChannelsList.add(mMediaChannel);
        }

        // An explicit argument wins over the module's showFeatured; a channel opened from
        // onSelectMediaItem passes false.
        mShowFeatured = arguments.getBoolean(Constants.showFeaturedParam,
                sermonsModule != null && sermonsModule.getShowFeatured());
        if (mShowFeatured) {
            mFeaturedMediaItem = arguments.getParcelable(Constants.argFeaturedItem);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sermons_list, container, false);

        mNoItemsTextView = view.findViewById(R.id.noItemsTextView);
        setupRecyclerView(view);
        return view;
    }

    private void logAnalyticsForScreen() {
        try {
            // After an activity result the flag is set; this start then logs nothing and clears
            // it, so one return from a result is not counted as a page view.
            if (!((GenesisBaseActivity) getActivity()).activityResultCalled) {
                AnalyticsEvent.INSTANCE.logPageView(MbaTypes.EventNames.SERMONS, menuItem.getTitle());
                AnalyticsUtils.trackScreenView(this, SCREEN_NAME);
            } else {
                ((GenesisBaseActivity) getActivity()).activityResultCalled = false;
            }
        } catch (Exception ex) {
            Logging.logException(ex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A channel passed in arguments is shown at once; otherwise the list is fetched.
        if (mMediaChannelsList.isEmpty()) {
            fetchMediaChannels();
        } else {
            buildListView();
        }
        // onStart can run many times; the check avoids registering twice, and onStop unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        logAnalyticsForScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
        goBackToMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Read by stopRefreshing: while true, the next visible refresh leaves the stream service
        // running and then clears the flag.
        StreamingService.showingProfile = true;

        // An unmuted stream keeps playing in the service after this screen stops.
        if (!Stream.INSTANCE.getMute())
            StreamingService.StartSteamService(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mShowFeatured) {
                mMediaAdapter.notifyItemChanged(0);
            }
        }

        // refreshing makes a stream card detached by the full rebind stop the stream;
        // stopRefreshing clears it.
        if (!hidden) {
            mMediaAdapter.refreshing = true;

            setUserVisibleHint(true);
            mMediaAdapter.notifyDataSetChanged();
        } else {
            // When hidden with an unmuted stream, playback moves to the service, except under the
            // Tiled menu style.
            if (!Stream.INSTANCE.getMute() && MenuStyle.Tiled != Config.INSTANCE.getProjectConfig().getSettings().getAppearance().getMenuStyle().getStyle())
                StreamingService.StartSteamService(getContext());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStreamStatusUpdateEvent(Events.StreamStatusUpdate statusUpdate) {
        // Acts only once the stream is no longer live and enabled, then drops the stream card at
        // row 0.
        if (!Stream.INSTANCE.getLiveAndEnabled()) {
            if (mMediaAdapter != null)
                mMediaAdapter.onStreamEnded();
        }
    }

    // SwipeRefreshLayout and RecyclerView
    private void setupRecyclerView(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });

        // The label comes from the display name of the module's featured type, and this fragment
        // serves as both the media-player provider and the item listener.
        String featuredType = getString(R.string.discover_featured_sermon_type,
                FeaturedType.Companion.getDisplayName(sermonsModule.getFeaturedMode().getFeaturedType().getFeatured()));
        mMediaAdapter = new MyMediaRecyclerViewAdapter(mShowFeatured, featuredType, this, this, view.getContext());
        mRecyclerView = view.findViewById(R.id.sermonsRecyclerView);

        mRecyclerView.setAdapter(mMediaAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // At the bottom of the list while the stream has started, 64 dp of bottom padding
                // is added; addedPadding makes sure it is removed only once scrolling down is
                // possible again.
                if (!recyclerView.canScrollVertically(1)) {
                    if (Stream.INSTANCE.getStarted()) {
                        mRecyclerView.setPadding(0, 0, 0, (int) Snackbar.pxFromDp(recyclerView.getContext(), 64));
                        addedPadding = true;
                    }
                } else if (recyclerView.canScrollVertically(1) && addedPadding) {
                    mRecyclerView.setPadding(0, 0, 0, 0);
                    addedPadding = false;
                }
            }
        });
    }

    /**
     * fetchMediaChannels passes 0 on error and on success; on success buildListView calls again
     * with the real size, so the empty message ends up matching the list.
     */
    private void stopRefreshing(int count) {
        mSwipeRefreshLayout.setRefreshing(false);
        mMediaAdapter.refreshing = false;
        if (getActivity() != null) {
            try {
                if (count == 0) {
                    mNoItemsTextView.setText(getString(R.string.no_sermons));
                    mNoItemsTextView.setVisibility(View.VISIBLE);
                } else {
                    mNoItemsTextView.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                Logging.logException(ex);
            }
        }
        // Only while visible: the stream service stops unless onStop set showingProfile, and the
        // flag is cleared so only one pass is skipped.
        if (!isHidden()) {
            if (!StreamingService.showingProfile)
                StreamingService.StopStreamService(getActivity(), true);

            StreamingService.showingProfile = false;
        }
    }

    private void fetchMediaChannels() {
        // Stays empty when featured is off, and that empty id then turns featured off below in
        // Featured mode.
        String featuredId = "";
        if (mShowFeatured) {
            featuredId = sermonsModule.getFeaturedMode().getId();
        }

        // Featured is turned off only for Featured mode with no id; in every other case it is
        // turned on, even if the arguments said false.
        if (sermonsModule.getFeaturedMode().getFeaturedType().getFeatured() == FeaturedType.Featured.getFeatured() &&
                KitUtils.isNullOrEmpty(featuredId)) {
            mShowFeatured = false;
        } else {
            mShowFeatured = true;
        }

        String finalFeaturedId = featuredId;
        new MediaListProvider().requestData(state -> {
            // Loading clears the list, so the Success branch adds exactly one channel instead of
            // appending to old data.
            if (state instanceof CallState.Loading) {
                mMediaChannelsList.clear();
                mSwipeRefreshLayout.setRefreshing(true);
            }

            if (state instanceof CallState.Error) {
                stopRefreshing(0);
            }

            if (state instanceof CallState.Success) {
                stopRefreshing(0);
                MediaChannel mediaList = (MediaChannel) ((CallState.Success) state).getData();

                if (mShowFeatured) {
                    // The featured id goes onto the channel before it is listed, and buildListView
                    // skips items that report isFeatured.
                    mediaList.setFeatured(finalFeaturedId);
                }

                mMediaChannelsList.add(mediaList);

                buildListView();
            }

            return null;
        });
    }

    protected void reloadData() {
        fetchMediaChannels();
    }

    private void buildListView() {
        ArrayList<IMediaObject> itemList = new ArrayList<>();
        // The featured item is put first, so the adapter takes it as element 0 for the featured
        // card.
        if (mShowFeatured) {
            if (mFeaturedMediaItem != null) {
                mFeaturedMediaItem.setFeatured(true);
                itemList.add(mFeaturedMediaItem);
            }
        }

        // More than one channel shows the channels; otherwise the first channel's items are shown,
        // which needs at least one channel in the list.
        if (mMediaChannelsList.size() > 1) {
            mType = MediaListType.Channels;
            itemList.addAll(mMediaChannelsList);
        } else {
            mType = MediaListType.Items;
            for (IMediaObject item : mMediaChannelsList.get(0).getItems()) {
                if (!item.isFeatured()) {
                    itemList.add(item);
                }
            }
        }
        mMediaAdapter.setMediaList(itemList);
        stopRefreshing(itemList.size());
    }

    @Override
    public void onSelectMediaItem(IMediaObject item) {
        // Any selection stops the stream and its service before leaving this screen.
        Stream.INSTANCE.stop();
        StreamingService.StopStreamService(getContext(), false);
        NavigationUtil.GO_BACK_TO_MENU = false;
        Intent intent = null;
        // mType from the last build decides the cast: a channel opens a nested list with featured
        // off, and an item opens its details screen.
        switch (mType) {
            case Channels:
                intent = new Intent(getActivity(), SermonsListActivity.class);
                intent.putExtra(Constants.argTappedItem, (MediaChannel) item);
                intent.putExtra(Constants.showFeaturedParam, false);
                break;
            case Items:
                intent = new Intent(getActivity(), SermonDetailsActivity.class);
                intent.putExtra(Constants.argTappedItem, (MediaItem) item);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onSelectItemPressed(PreviewForm formObject) {
    }

    @Override
    public void onShareItemPressed(PreviewForm formObject) {
    }

    /**
     * Records how buildListView laid out the list, which onSelectMediaItem uses to choose the
     * screen to open.
     */
    public enum MediaListType {
        Channels(0),
        Items(1);

        private int value;

        MediaListType(int value) {
            this.value = value;
        }
    }
}
