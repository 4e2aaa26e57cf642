package com.norrevex.genesisapp.shared;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager pages set as three parallel lists: the fragments, their tab titles and their ids. A page
 * whose id is new gets its fragment; a page whose id was used before gets back the fragment
 * already made for that id, so callers give rebuilt pages new ids.
 */
public class CustomTabbedPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> fragmentNames = new ArrayList<>();
    private List<Long> fragmentIds = new ArrayList<>();

    public CustomTabbedPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public void setFragmentNames(List<String> fragmentNames) {
        this.fragmentNames = fragmentNames;
    }

    public void setFragmentIds(List<Long> fragmentIds) {
        this.fragmentIds = fragmentIds;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < fragmentNames.size() ? fragmentNames.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < fragmentIds.size() ? fragmentIds.get(position) : position;
    }

    /**
     * Every page is placed again after notifyDataSetChanged, so a new list replaces the old pages.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
