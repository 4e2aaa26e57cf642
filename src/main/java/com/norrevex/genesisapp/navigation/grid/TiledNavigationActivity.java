package com.norrevex.genesisapp.navigation.grid;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.messages.MessageListActivity;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.navigation.GenesisNavigationActivityKt;
import com.norrevex.genesisapp.navigation.tabs.MoreMenuViewHolder;

import java.util.List;

/**
 * Navigation host of the Tiled menu style: the menu items as a grid of tiles. A tile opens its
 * module over the grid, and Back returns to the grid (GenesisNavigationActivity records a back
 * stack entry for this host). Back on the grid asks before leaving the app. The toolbar offers the
 * profile (or sign-in) and the messages.
 */
public class TiledNavigationActivity extends GenesisNavigationActivityKt {

    private static final int COLUMNS = 3;
    private RecyclerView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiled_navigation);
        setupToolbarWithTitle(Config.INSTANCE.getProjectConfig().getSettings().getApp().getOrganizationName(), false);

        grid = findViewById(R.id.tiledNavigationGrid);
        grid.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        grid.setBackgroundColor(Config.INSTANCE.getAppearance().getBackgroundColor());

        // The grid shows only while no module is open; a popped module leaves no current one.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            boolean atGrid = getSupportFragmentManager().getBackStackEntryCount() == 0;
            grid.setVisibility(atGrid ? View.VISIBLE : View.GONE);
            if (atGrid) {
                setCurrentFragment(null);
                toolbar.setTitle(Config.INSTANCE.getProjectConfig().getSettings().getApp().getOrganizationName());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so tiles follow sign-in changes that show or hide People.
        grid.setAdapter(new TileAdapter(Config.INSTANCE.getSortedMenuWithModules(keepPeople())));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tabbed_navigation, menu);
        boolean lightTheme = Config.INSTANCE.getAppearance().isLightTheme();
        menu.findItem(R.id.action_view_profile).setIcon(lightTheme ? R.drawable.account_icon_dark : R.drawable.account_icon);
        menu.findItem(R.id.action_view_messages).setIcon(lightTheme ? R.drawable.msg_icon_black : R.drawable.msg_icon_white);
        menu.findItem(R.id.action_view_messages_badge).setVisible(false);
        menu.findItem(R.id.action_view_checkin).setVisible(false);
        menu.findItem(R.id.action_view_checkin_checked).setVisible(false);
        menu.findItem(R.id.action_view_checkin_live).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_view_profile) {
            showProfileOrSignIn();
            return true;
        }
        if (id == R.id.action_view_messages) {
            startActivity(new Intent(this, MessageListActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showExitConfirmation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The pseudo-items Config.getSortedMenuWithModules appends have no page: they start their
     * action; every other tile opens its module over the grid.
     */
    private void onTileClicked(int position) {
        mb.android.kits.kmm.shared.config.menu.Menu.MenuItemType type =
                Config.INSTANCE.getSortedMenuWithModules(keepPeople()).get(position).getMenuItemType();
        if (type instanceof mb.android.kits.kmm.shared.config.menu.Menu.MenuItemType.Checkin) {
            checkinClicked();
            return;
        }
        if (type instanceof mb.android.kits.kmm.shared.config.menu.Menu.MenuItemType.Profile) {
            showProfileOrSignIn();
            return;
        }
        if (type instanceof mb.android.kits.kmm.shared.config.menu.Menu.MenuItemType.Messages) {
            startActivity(new Intent(this, MessageListActivity.class));
            return;
        }
        updateCurrentMenuToPosition(position);
        showFragmentForCurrentModule();
        hideSoftKeyboard();
    }

    /**
     * One tile per menu item, drawn like the More list's rows.
     */
    private class TileAdapter extends RecyclerView.Adapter<MoreMenuViewHolder> {
        private final List<mb.android.kits.kmm.shared.config.menu.Menu.MenuItem> menuItems;

        TileAdapter(List<mb.android.kits.kmm.shared.config.menu.Menu.MenuItem> menuItems) {
            this.menuItems = menuItems;
        }

        @NonNull
        @Override
        public MoreMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_cell_item, parent, false);
            return new MoreMenuViewHolder(view, Config.INSTANCE.getAppearance());
        }

        @Override
        public void onBindViewHolder(@NonNull MoreMenuViewHolder holder, int position) {
            holder.setMenuItem(menuItems.get(position));
            holder.getView().setOnClickListener(v -> onTileClicked(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return menuItems.size();
        }
    }
}
