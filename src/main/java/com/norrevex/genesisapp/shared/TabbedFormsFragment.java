/*
 * Abstract fragment that hosts tabbed pages in a ViewPager fed by a child-fragment adapter and
 * drives the activity's shared customTabLayout. The view and adapter are created in onCreateView;
 * once the activity is created, the tab bar is themed and linked to the pager. Subclasses supply
 * setupFragments, which also reruns after sign-in results, and hideTabs and showTabs toggle the
 * tab bar together with the toolbar.
 */
package com.norrevex.genesisapp.shared;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.models.Appearance;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity;

public abstract class TabbedFormsFragment extends GenesisNavigationFragment {
    //region Class Variables
    protected CustomTabbedPagerAdapter mPagerAdapter;
    protected ViewPager mViewPager;
    //endregion

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabbed_forms, container, false);

        // The child fragment manager is used because the pages are nested inside this fragment.
        mPagerAdapter = new CustomTabbedPagerAdapter(getChildFragmentManager());
        mViewPager = view.findViewById(R.id.containerViewPager);
        // Keeps four pages on each side of the current one alive; with pages 0 to 5 and page 0
        // current, pages 0 to 4 stay created.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mPagerAdapter);

        return view;
    }
    @Override
    protected void onResumedAndNotHidden() {
        super.onResumedAndNotHidden();

        if (mViewPager != null && mPagerAdapter != null) {
            final int index = mViewPager.getCurrentItem();
            // The bounds check covers an empty or shrunken adapter, so with a count of 0 nothing
            // is marked; otherwise the current page is told it is visible to the user again.
            if (index >= 0 && index < mPagerAdapter.getCount()) {
                mPagerAdapter.getItem(mViewPager.getCurrentItem()).setUserVisibleHint(true);
            }
        }
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The tab bar lives in the activity's layout, so it is linked only once the activity is
        // created and this fragment's pager exists.
        setupPagerWithTabLayout();
    }

    @Override
    protected void setupPagerWithTabLayout() {

        final Appearance appearance = Config.INSTANCE.getAppearance();

        TabLayout tabLayout = getActivity().findViewById(R.id.customTabLayout);

        tabLayout.setVisibility(View.VISIBLE);

        tabLayout.getHeight();
        tabLayout.getWidth();

        // Uses toolbar colors, unlike the activity version: secondary text for unselected tabs,
        // the text color for the selected tab and the action color for the indicator.
        tabLayout.setBackgroundColor(appearance.getToolbarBackgroundColor());
        tabLayout.setTabTextColors(appearance.getPrimaryTextColorMDSecondaryText(), appearance.getTextColor());

        tabLayout.setSelectedTabIndicatorColor(appearance.getActionColor());

        tabLayout.setupWithViewPager(mViewPager);
    }

    public void hideTabs() {

        TabLayout tabLayout = getActivity().findViewById(R.id.customTabLayout);
        tabLayout.setVisibility(View.GONE);

        configureToolbar(true, false);
    }

    public void showTabs() {

        TabLayout tabLayout = getActivity().findViewById(R.id.customTabLayout);
        tabLayout.setVisibility(View.VISIBLE);

        configureToolbar(true, true);

        // Bottom navigation is shown again only when the host is a TabbedNavigationActivity.
        if (getActivity() instanceof TabbedNavigationActivity) {
            ((TabbedNavigationActivity) getActivity()).showBottomNavigation();
        }
    }
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request codes 19, 20 and 21, an OK or logout result rebuilds the pages and returns
        // here; any other result or code falls through to the base handler.
        switch (requestCode) {
            case 19:
            case 20:
            case 21:
                if (resultCode == Activity.RESULT_OK || resultCode == logoutResultCode) {
                    // If sign in/registration was successful, ask the activity to create the fragments again.
                    setupFragments();
                    return;
                }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public abstract void setupFragments();
}
