/*
 * Shows the menu entries that do not fit in the bottom tabs as a vertical list with dividers. The
 * list is rebuilt from the shared Config whenever the view is created, the fragment resumes or
 * setupFragments is called, and the bottom tabs are hidden on each resume. A screen view is logged
 * each time the fragment becomes visible to the user.
 */
package com.norrevex.genesisapp.navigation.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.AnalyticsUtils;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.navigation.MenuHelper;
import com.norrevex.genesisapp.shared.TabbedFormsFragment;

import java.util.Collections;
import java.util.List;

import mb.android.kits.kmm.shared.config.menu.Menu;

public class MoreFragment extends TabbedFormsFragment {

    private RecyclerView recyclerView;
    /**
     * Shared singleton config, so the list reflects the menu state at the moment of each rebuild.
     */
    private Config config = Config.INSTANCE;
    public String SCREEN_NAME = "More Fragment";

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AnalyticsUtils.trackScreenView(this, SCREEN_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        recyclerView = view.findViewById(R.id.more_recycler_view);
        setupRecyclerView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on resume picks up menu changes, such as the People module being shown or
        // hidden, made while the fragment was in the background.
        setupRecyclerView();
        hideTabs();
    }

    private void setupRecyclerView() {
        boolean shouldKeepPeopleTab = MenuHelper.INSTANCE.shouldShowPeopleModule();
        List<Menu.MenuItem> menuItems = config.getSortedMenuWithoutUnknownItems(shouldKeepPeopleTab);
        // The subtraction comparator orders items by ascending display order before the first four
        // are dropped.
        Collections.sort(menuItems, (menuItem1, menuItem2) -> menuItem1.getDisplayOrder() - menuItem2.getDisplayOrder());
        // The first four items are shown as bottom tabs
        menuItems = menuItems.subList(4, menuItems.size());
        // Skipped while the fragment is detached, because the adapter, layout manager and divider
        // all need a context.
        if (getContext() != null) {
            MoreMenuAdapter adapter = new MoreMenuAdapter(getContext(), menuItems, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            DividerItemDecoration itemDecor = new DividerItemDecoration(getContext(),
                    DividerItemDecoration.VERTICAL);
            // The rebuild runs several times per fragment, so this guard keeps dividers from
            // stacking up.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(itemDecor);
            }
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void setupFragments() {
        setupRecyclerView();
    }
}
