/*
 * Builds the People screen's tabs from the page's configuration: a groups tab and a directory tab
 * for signed-in users when MenuHelper allows them, otherwise a single sign-in page with the tab
 * strip hidden. setupFragments runs from both onActivityCreated and onViewStateRestored and
 * replaces the pager adapter's fragments, titles and ids each time. The page-change listener and
 * the first page-view event are added only while the adapter is still empty. Analytics maps tab
 * ids back to events, and the initial tab moves to the second one after returning from a person's
 * details.
 */
package com.norrevex.genesisapp.people;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.analytics.AnalyticsEvent;
import com.norrevex.genesisapp.analytics.MbaTypes;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.navigation.MenuHelper;
import com.norrevex.genesisapp.profile.PleaseSignInFragment;
import com.norrevex.genesisapp.shared.GenesisBaseActivity;
import com.norrevex.genesisapp.shared.TabbedFormsFragment;
import com.norrevex.genesisapp.utils.PeopleNavigationUtil;

import java.util.ArrayList;
import java.util.List;

import mb.android.kits.kmm.shared.config.ProjectConfigPagesExtKt;
import mb.android.kits.kmm.shared.config.pages.ContentType;
import mb.android.kits.kmm.shared.config.pages.TabType;
import mb.android.kits.sccrm.session.entities.SccrmSettings;

public class PeopleTabFragment extends TabbedFormsFragment {

    /**
     * Titles read by the page-change listener when a tab is selected; each run of setupFragments
     * overwrites them with the configured titles of the tabs it adds.
     */
    private String tabNameGroup = "My Groups";
    private String tabNameDirectory = "Directory";

    public static PeopleTabFragment newInstance(final String pageId) {
        final PeopleTabFragment f = new PeopleTabFragment();

        final Bundle args = new Bundle();
        // setupFragments reads this key to find the People page in the project config.
        args.putString("pageId", pageId);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupFragments();
    }

    @Override
    protected void onResumedAndNotHidden() {
        super.onResumedAndNotHidden();
         configureToolbar(true, true);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        setupFragments();
    }

    @Override
    public void setupFragments() {

        final Bundle args = getArguments();
        if (args == null) {
            return;
        }

        final String pageId = args.getString("pageId", null);

        // With no matching People page the adapter is left as it was.
        final ContentType.People card = ProjectConfigPagesExtKt.getPeopleFromPageIdOrNull(Config.INSTANCE.getProjectConfig(), pageId);
        if (card == null) {
            return;
        }

        // eventNames and tabName describe the page view logged on the first population.
        MbaTypes.EventNames eventNames = null;
        String tabName = "";

        final List<Fragment> fragments = new ArrayList<>();
        final List<String> fragmentNames = new ArrayList<>();
        final List<Long> fragmentIds = new ArrayList<>();
        boolean hasGroups = false;
        if (isLoggedIn()) {

            for (TabType.PeopleTab tabObj : card.getPeopleTabs()) {

                // A groups tab always takes over the initial event: with tabs [Directory, Groups],
                // eventNames becomes DIRECTORY and then MY_GROUPS.
                if (MenuHelper.INSTANCE.shouldShowGroups() && tabObj instanceof TabType.PeopleTab.Groups) {
                    fragments.add(MyGroupsFragment.newInstance(true));
                    tabName = ((TabType.PeopleTab.Groups) tabObj).getTitle();
                    fragmentNames.add(tabName);
                    fragmentIds.add(33L);
                    eventNames = MbaTypes.EventNames.MY_GROUPS;
                    tabNameGroup = tabName;
                    hasGroups = true;
                }

                if (MenuHelper.INSTANCE.shouldShowDirectory() && tabObj instanceof TabType.PeopleTab.Directory) {
                    // The directory requests data only when no groups tab was added before it:
                    // [Groups, Directory] gives false, [Directory, Groups] gives true.
                    fragments.add(DirectoryFragment.newInstance(!hasGroups));
                    final String directoryTitle = ((TabType.PeopleTab.Directory) tabObj).getTitle();
                    fragmentNames.add(directoryTitle);
                    fragmentIds.add(34L);
                    tabNameDirectory = directoryTitle;

                    if (eventNames == null) {
                        eventNames = MbaTypes.EventNames.DIRECTORY;
                        tabName = directoryTitle;
                    }

                }

            }

        }

        // Empty when logged out or when no tab passed the MenuHelper checks; id 32 marks the
        // sign-in page, which the page-change switch does not log.
        if (fragmentIds.isEmpty()) {

            fragments.add(PleaseSignInFragment.newInstance(KitUtils.ModuleType.People, KitUtils.toHexString(((Config.INSTANCE.getAppearance()).getActionColor())), KitUtils.toHexString(((Config.INSTANCE.getAppearance()).getSecondaryTextColor()))));
            fragmentNames.add(getString(R.string.sign_in));
            fragmentIds.add(32L);
            hideTabs();

        } else {
            showTabs();
        }

        // Only the first population adds the listener and logs, so repeated calls add neither a
        // second listener nor a second initial event.
        if (mPagerAdapter.getCount() <= 0) {
            logPageView(eventNames, tabName);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int selectedPosition) {

                    // Positions follow the adapter's tab ids: the groups tab logs groups, the
                    // directory tab logs directory, any other tab logs nothing.
                    switch ((int) mPagerAdapter.getItemId(selectedPosition)) {
                        case 33:
                            logPageView(MbaTypes.EventNames.MY_GROUPS, tabNameGroup);
                            break;
                        case 34:
                            logPageView(MbaTypes.EventNames.DIRECTORY, tabNameDirectory);
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        // The three lists stay parallel: index i of each describes the same page.
        mPagerAdapter.setFragments(fragments);
        mPagerAdapter.setFragmentNames(fragmentNames);
        mPagerAdapter.setFragmentIds(fragmentIds);
        mPagerAdapter.notifyDataSetChanged();

        selectInitialTab(fragments);
    }

    /**
     * When the activity flags that an activity result has just arrived, one page view is skipped
     * and the flag is cleared. A null event, as on the sign-in page, falls back to DIRECTORY. Cast
     * failures and other exceptions are logged.
     */
    private void logPageView(MbaTypes.EventNames eventNames, String tabName) {
        try {
            if (!((GenesisBaseActivity) getActivity()).activityResultCalled) {
                if (eventNames == null) {
                    eventNames = MbaTypes.EventNames.DIRECTORY;
                }
                AnalyticsEvent.INSTANCE.logPageView(eventNames, tabName);
            } else {
                ((GenesisBaseActivity) getActivity()).activityResultCalled = false;
            }
        } catch (Exception e) {
            Logging.logException(e);
        }
    }

    private void selectInitialTab(List<Fragment> fragments) {
        //If coming from directory detail screen we should be on tab 2
        if (PeopleNavigationUtil.INSTANCE.isLoadedFromDirectoryDetails() && fragments.size() > 1) {
            ((TabLayout) getActivity().findViewById(R.id.customTabLayout)).getTabAt(1).select();
            // Cleared only after switching, so with a single tab the flag stays set for a later
            // call.
            PeopleNavigationUtil.INSTANCE.clearLoadFromDirectoryDetails();
        }
    }

    private boolean sccrmActive() {
        return !KitUtils.isNullOrEmptyOrWhitespace(Config.INSTANCE.getProjectConfig().getSettings().getApp().getSccrmSubdomain());
    }

    /**
     * Unity sign-in takes precedence; otherwise CRM login counts only when a CRM subdomain is
     * configured.
     */
    private boolean isLoggedIn() {
        if (unityLoggedIn()){
            return true;
        } else if (sccrmActive()) {
            return SccrmSettings.Companion.load(getContext()).isLoggedIn();
        } else {
            return false;
        }
    }
}
