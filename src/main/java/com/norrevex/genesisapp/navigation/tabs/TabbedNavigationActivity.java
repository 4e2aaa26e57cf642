/*
 * Hosts the tabbed navigation: a bottom bar built from the sorted config menu, with an optional
 * More tab, and a toolbar menu with profile, messages and check-in items. The options menu
 * captured in onCreateOptionsMenu, plus the discover and sermon tab positions, are shared between
 * the tab builder, the badge helpers and the EventBus handlers. The layout is built in onCreate
 * and rebuilt in onStart when the login state has changed since the last build. EventBus is
 * registered in onStart and unregistered in onStop, and the broadcast receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.norrevex.genesisapp.navigation.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.messages.MessageListActivity;
import com.norrevex.genesisapp.models.Appearance;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.ConfigKt;
import com.norrevex.genesisapp.models.Events;
import com.norrevex.genesisapp.navigation.GenesisNavigationActivityKt;
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinState;
import com.norrevex.genesisapp.services.MessagingService;
import com.norrevex.genesisapp.streaming.Stream;

import java.util.ArrayList;
import java.util.List;

import mb.android.kits.kmm.shared.config.ProjectConfigPagesExtKt;
import mb.android.kits.kmm.shared.config.pages.ContentType;
import mb.android.kits.sccrm.checkin.CheckedinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabbedNavigationActivity extends GenesisNavigationActivityKt {
    /**
     * Null until setupTabsNavigation looks it up, so the show and hide helpers and the back stack
     * listener check for null first.
     */
    AHBottomNavigation mBottomNavigation;
    /**
     * Null until onCreateOptionsMenu runs. setupLayoutAndNav in onCreate usually passes null here,
     * and the badge helpers then do nothing.
     */
    Menu upperMenu;
    public static final String CHECKIN_MENU_ITEM_TITLE = "Checkin";
    public static final String MESSAGES_MENU_ITEM_TITLE = "Messages";

    /**
     * Login state recorded at the last layout build. onStart compares it with the current state to
     * decide whether to rebuild.
     */
    private boolean loggedIn = false;
    private Config config = Config.INSTANCE;
    /**
     * Tab index that carries the live-stream badge, or -1 for none. It is recomputed on every tab
     * rebuild.
     */
    private int discoverPosition = -1;
    private int sermonPosition = -1;

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    public void hideBottomNavigation() {
        if (mBottomNavigation != null)
            mBottomNavigation.setVisibility(View.GONE);
    }

    public void showBottomNavigation() {
        if (mBottomNavigation != null)
            mBottomNavigation.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbed_navigation);
        // The bottom bar is hidden while any fragment is on the back stack and shown again once
        // the stack is empty.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (mBottomNavigation == null) return;
            mBottomNavigation.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.GONE : View.VISIBLE);
        });

        // Falls back to the config's current item when the current menu id matches no page. The
        // result is dereferenced without a check, so one of the two lookups must return an item.
        mb.android.kits.kmm.shared.config.menu.Menu.MenuItem activeMenuItem = ProjectConfigPagesExtKt.getMenuItemByPageIdOrNull(Config.INSTANCE.getProjectConfig(), ConfigKt.getCurrentMenuId());
        if (activeMenuItem == null) {
            activeMenuItem = config.getCurrentMenuItem();
        }

        setupToolbarWithTitle(activeMenuItem.getTitle(), false);

        demoAppSetup();

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(myReceiver, new IntentFilter(MessagingService.Companion.getINTENT_FILTER()));

        setupLayoutAndNav();
    }

    private void setupLayoutAndNav() {
        configureToolbar(true, false);
        showBottomNavigation();
        setupTabsNavigation();
        showFragmentForCurrentModule(getIntent(), false);
        setMenuMessageBadge(upperMenu);
        setMenuCheckinBadge(upperMenu);
        // Recorded last, so the value matches the layout that was just built.
        loggedIn = isLoggedIn();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        syncSession();

        // setupLayoutAndNav overwrites loggedIn, so the check on the next line sees the new state.
        // Example: a user who was signed in at the last build returns signed out; the layout is
        // rebuilt, loggedIn becomes false, and the selection resets to position 0.
        if (loggedIn != isLoggedIn()) {
            setupLayoutAndNav();
            if (!loggedIn) updateCurrentMenuToPosition(0);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Balances the registration in onStart, so no events reach the activity while it is
        // stopped.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStreamStatusUpdateEvent(Events.StreamStatusUpdate event) {
        addOrRemoveStreamingBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckinStatusUpdateEvent(Events.CheckinStatusUpdate event) {
        // The event can arrive before the options menu exists.
        if (upperMenu != null) setMenuCheckinBadge(upperMenu);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusUpdateEvent(Events.LoginStateUpdate event) {
        // Rebuilds the tabs from the menu config, which also recomputes the badge positions and
        // reapplies the streaming badge.
        setupTabsNavigation();
    }


    @Override
    public void onDestroy() {
        // The receiver is unregistered before the superclass tears the activity down.
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so that events and tab taps can update badge visibility later without waiting for a
        // menu refresh.
        upperMenu = menu;
        getMenuInflater().inflate(R.menu.menu_tabbed_navigation, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        int overflowMenuTitle = R.string.action_profile;
        int overflowMenuProfileIcon = R.drawable.account_icon;

        // The title switches to sign-in only when neither the app session nor the SCCRM session is
        // logged in. The icon depends only on the theme, because the next line always overwrites
        // the default.
        if (!mSession.isLoggedIn() && !sccrmIsLoggedIn()) {
            overflowMenuTitle = R.string.sign_in_title;
        }
        overflowMenuProfileIcon = (Config.INSTANCE.getAppearance().isLightTheme()) ? R.drawable.account_icon_dark : R.drawable.account_icon;

        menu.findItem(R.id.action_view_profile).setTitle(overflowMenuTitle).setIcon(overflowMenuProfileIcon);

        int overflowMenuMessagesIcon = (Config.INSTANCE.getAppearance().isLightTheme()) ? R.drawable.msg_icon_black : R.drawable.msg_icon_white;

        menu.findItem(R.id.action_view_messages).setTitle(MESSAGES_MENU_ITEM_TITLE).setIcon(overflowMenuMessagesIcon);

        // Messages has a plain item and a badged item. setMenuMessageBadge makes exactly one of
        // them visible.
        int overflowMenuMessagesBadgeIcon = (Config.INSTANCE.getAppearance().isLightTheme()) ? R.drawable.msg_icon_black_badge : R.drawable.msg_icon_white_badge;

        menu.findItem(R.id.action_view_messages_badge).setTitle(MESSAGES_MENU_ITEM_TITLE).setIcon(overflowMenuMessagesBadgeIcon);

        // Titles and icons are set before the badge helpers choose which variant is visible.
        setCheckinIcon(menu);
        setMenuMessageBadge(menu);
        setMenuCheckinBadge(menu);
        return true;
    }

    private void setCheckinIcon(Menu menu) {
        // When check-in is disabled, all three variants are hidden. setMenuCheckinBadge also does
        // nothing in that case, so they stay hidden.
        if (config.getProjectConfig().getSettings().getApp().getChmsCheckInEnabled()) {

            int overflowMenuCheckinIcon = Config.INSTANCE.getAppearance().isLightTheme() ? R.drawable.check_in_icon_black : R.drawable.check_in_icon_white;
            menu.findItem(R.id.action_view_checkin).setTitle(CHECKIN_MENU_ITEM_TITLE).setIcon(overflowMenuCheckinIcon);

            int overflowMenuCheckinCheckedIcon = Config.INSTANCE.getAppearance().isLightTheme() ? R.drawable.check_in_icon_black_checked : R.drawable.check_in_icon_white_checked;
            menu.findItem(R.id.action_view_checkin_checked).setTitle(CHECKIN_MENU_ITEM_TITLE).setIcon(overflowMenuCheckinCheckedIcon);

            int overflowMenuCheckinLiveIcon = Config.INSTANCE.getAppearance().isLightTheme() ? R.drawable.check_in_icon_black_badge : R.drawable.check_in_icon_white_badge;
            menu.findItem(R.id.action_view_checkin_live).setTitle(CHECKIN_MENU_ITEM_TITLE).setIcon(overflowMenuCheckinLiveIcon);

            setMenuCheckinBadge(menu);
        } else {
            menu.findItem(R.id.action_view_checkin_checked).setVisible(false);
            menu.findItem(R.id.action_view_checkin).setVisible(false);
            menu.findItem(R.id.action_view_checkin_live).setVisible(false);
        }
    }

    private void setMenuMessageBadge(Menu menu) {
        if (menu != null) {
            if (KitUtils.hasUnreadMessages(this)) {
                menu.findItem(R.id.action_view_messages_badge).setVisible(true);
                menu.findItem(R.id.action_view_messages).setVisible(false);
            } else {
                menu.findItem(R.id.action_view_messages_badge).setVisible(false);
                menu.findItem(R.id.action_view_messages).setVisible(true);
            }
        }
    }

    private void setMenuCheckinBadge(Menu menu) {
        if (menu != null && config.getProjectConfig().getSettings().getApp().getChmsCheckInEnabled()) {
            // Exactly one of the three check-in variants is shown. Having successfully checked-in
            // people takes priority over a live check-in, and the plain item is shown otherwise.
            if (CheckedinManager.INSTANCE.hasSuccessfulCheckedInPeople()) {
                Log.d(TAG, "setMenuCheckinBadge: ACTIVE");
                menu.findItem(R.id.action_view_checkin_checked).setVisible(true);
                menu.findItem(R.id.action_view_checkin).setVisible(false);
                menu.findItem(R.id.action_view_checkin_live).setVisible(false);
            } else if (CheckinState.getInstance().isLive()) {
                Log.d(TAG, "setMenuCheckinBadge: LIVE");
                menu.findItem(R.id.action_view_checkin_checked).setVisible(false);
                menu.findItem(R.id.action_view_checkin).setVisible(false);
                menu.findItem(R.id.action_view_checkin_live).setVisible(true);
            } else {
                Log.d(TAG, "setMenuCheckinBadge: BLANK");
                menu.findItem(R.id.action_view_checkin_checked).setVisible(false);
                menu.findItem(R.id.action_view_checkin).setVisible(true);
                menu.findItem(R.id.action_view_checkin_live).setVisible(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_view_profile) {
            showProfileOrSignIn();
            return true;
        }
        // All three check-in variants lead to the same handler, whichever one is currently
        // visible.
        if (id == R.id.action_view_checkin || id == R.id.action_view_checkin_checked || id == R.id.action_view_checkin_live) {
            checkinClicked();
            return true;
        }
        if (id == R.id.action_view_messages || id == R.id.action_view_messages_badge) {
            startActivity(new Intent(this, MessageListActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // With no entries, the user is asked to confirm exit. With exactly one entry, the pop
        // returns to a tab's root screen, so the toolbar is reset and the bottom bar is shown
        // again.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            showExitConfirmation();
        } else if (count == 1) {
            configureToolbar(true, false);
            super.onBackPressed();
            showBottomNavigation();
        } else {
            super.onBackPressed();
        }
    }

    private void setupTabsNavigation() {
        Appearance appearance = Config.INSTANCE.getAppearance();
        mBottomNavigation = findViewById(R.id.bottomNavigationBar);
        mBottomNavigation.setVisibility(AHBottomNavigation.VISIBLE);
        // The badge is kept by position across a rebuild, so the old one is cleared first.
        if (discoverPosition > -1 && discoverPosition < mBottomNavigation.getItemsCount()) {
            mBottomNavigation.setNotification("", discoverPosition);
        }
        // Remove all items
        mBottomNavigation.removeAllItems();

        // Create items
        List<AHBottomNavigationItem> bottomNavigationItems = new ArrayList<>();
        // Reset before the loop so positions from a previous menu cannot survive the rebuild.
        discoverPosition = -1;
        sermonPosition = -1;

        List<mb.android.kits.kmm.shared.config.menu.Menu.MenuItem> projectConfigMenuItems = config.getSortedMenuWithoutUnknownItems(keepPeople());

        // When more items exist than tabs allow, the slot at LAST_TAB_MENU_ITEM_POSITION becomes
        // More instead of a menu item. Taking a limit of 5 and a last position of 4 as an example,
        // seven items give menu tabs 0 to 3 plus More at 4.
        boolean hasMoreTab = projectConfigMenuItems.size() > Constants.MAX_SIZE_TAB_MENU;
        for (int i = 0; i < projectConfigMenuItems.size() && i < Constants.MAX_SIZE_TAB_MENU; i++) {
            if (i == Constants.LAST_TAB_MENU_ITEM_POSITION && hasMoreTab) {
                bottomNavigationItems.add(new AHBottomNavigationItem("More", getDrawable(R.drawable.ic_more_horiz_grey), appearance.getToolbarBackgroundColor()));
            } else {
                mb.android.kits.kmm.shared.config.menu.Menu.MenuItem menuItem = projectConfigMenuItems.get(i);
                // Only items placed in tab slots are checked, so a Discover or Sermons page
                // reached through More never gets a position. If several items match, the last one
                // wins.
                if (ProjectConfigPagesExtKt.getModuleTypeByPageIdOrNull(config.getProjectConfig(), menuItem.getPageId()) instanceof ContentType.DiscoverEvents ||
                        ProjectConfigPagesExtKt.getModuleTypeByPageIdOrNull(config.getProjectConfig(), menuItem.getPageId()) instanceof ContentType.DiscoverSermons) {
                    discoverPosition = i;
                }
                if (ProjectConfigPagesExtKt.getModuleTypeByPageIdOrNull(config.getProjectConfig(), menuItem.getPageId()) instanceof ContentType.Sermons) {
                    sermonPosition = i;
                }
                // The icon name from config is resolved to a drawable resource id.
                bottomNavigationItems.add(new AHBottomNavigationItem(menuItem.getTitle(), ContextCompat.getDrawable(this, KitUtils.getResourceId(menuItem.getIcon())), appearance.getToolbarBackgroundColor()));
            }
        }

        // Add items
        mBottomNavigation.addItems(bottomNavigationItems);
        mBottomNavigation.setBehaviorTranslationEnabled(false);
        mBottomNavigation.setAccentColor(appearance.getActionColor());
        mBottomNavigation.setColoredModeColors(appearance.getActionColor(), appearance.getMenuIconColor());
        mBottomNavigation.setForceTint(true);
        mBottomNavigation.setTranslucentNavigationEnabled(false);
        mBottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        mBottomNavigation.setColored(true);
        mBottomNavigation.setSelectedBackgroundVisible(false);
        mBottomNavigation.setTitleTextSizeInSp(14, 12);
        mBottomNavigation.setDefaultBackgroundColor(appearance.getBackgroundColorForSecondaryButton());
        mBottomNavigation.setBackgroundColor(appearance.getBackgroundColorForSecondaryButton());

        // Set current item programmatically
        int currentMenuItemPosition = projectConfigMenuItems.indexOf(Config.INSTANCE.getCurrentMenuItem());
        mBottomNavigation.setCurrentItem((currentMenuItemPosition > Constants.LAST_TAB_MENU_ITEM_POSITION) ? Constants.LAST_TAB_MENU_ITEM_POSITION : currentMenuItemPosition);

        // Chooses where the live badge goes. A Sermons tab at position 0 overrides any Discover
        // tab, and Sermons is used only when no Discover tab exists. Example: Discover at 2 and
        // Sermons at 0 gives 0; Sermons at 3 with no Discover gives 3.
        if (sermonPosition == 0) {
            discoverPosition = 0;
        }

        if (discoverPosition == -1) {
            discoverPosition = sermonPosition;
        }

        addOrRemoveStreamingBadge();

        boolean finalHasMoreTab = hasMoreTab;
        // Badges are refreshed on every tap. The More tab opens the More list even when it is
        // already selected, while other tabs switch content only when they were not already
        // selected. Returning true accepts the selection.
        mBottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            setMenuCheckinBadge(upperMenu);
            setMenuMessageBadge(upperMenu);
            if (isClickOnMoreTab(position, finalHasMoreTab)) {
                configureToolbar(true, false);
                showBottomNavigation();
                showMoreFragment();
                hideSoftKeyboard();
            } else if (!wasSelected) {
                configureToolbar(true, false);
                showBottomNavigation();
                updateCurrentMenuToPosition(position);
                showFragmentForCurrentModule();
                hideSoftKeyboard();
            }
            return true;
        });
    }

    /**
     * The index comes from the sorted, filtered menu the tabs are built from, and the match
     * ignores case. Indexes past the last tab are clamped to it, which is the More slot when one
     * exists. An unknown page id leaves the selection as it was.
     */
    public void setSelectedTab(String pageId) {
        List<mb.android.kits.kmm.shared.config.menu.Menu.MenuItem> menuItems = config.getSortedMenuWithoutUnknownItems(keepPeople());
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).getPageId().equalsIgnoreCase(pageId)) {
                mBottomNavigation.setCurrentItem(Math.min(i, mBottomNavigation.getItemsCount() - 1), false);
                return;
            }
        }
    }

    /**
     * Runs the same steps as switching to a normal tab, but leaves the toolbar and the bottom bar
     * visibility as they are.
     */
    public void onItemClickedOnMore(int position) {
        updateCurrentMenuToPosition(position);
        showFragmentForCurrentModule();
        hideSoftKeyboard();
    }

    private boolean isClickOnMoreTab(int position, boolean hasMoreTab) {
        return position == Constants.LAST_TAB_MENU_ITEM_POSITION && hasMoreTab;
    }

    private void addOrRemoveStreamingBadge() {
        // A single-space text shows a blank red dot while a stream is live. Empty text removes the
        // badge. Both branches check mBottomNavigation, because stream events can arrive before
        // the tabs are built.
        if (discoverPosition > -1 && Stream.INSTANCE.getLiveAndEnabled()) {
            AHNotification notification = new AHNotification.Builder()
                    .setText(" ")
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.live_red))
                    .build();
            if (mBottomNavigation != null) {
                mBottomNavigation.setNotification(notification, discoverPosition);
            }
        } else if (discoverPosition > -1) {
            AHNotification notification = new AHNotification.Builder()
                    .setText("")
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.live_red))
                    .build();
            if (mBottomNavigation != null) {
                mBottomNavigation.setNotification(notification, discoverPosition);
            }
        }
    }
}
