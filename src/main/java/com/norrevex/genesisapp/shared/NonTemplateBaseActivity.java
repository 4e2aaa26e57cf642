package com.norrevex.genesisapp.shared;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.analytics.ProjectVersionIdAnalytics;
import com.norrevex.genesisapp.databinding.CurrentLoadedChurchBinding;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinHandler;
import com.norrevex.genesisapp.streaming.Stream;
import com.norrevex.genesisapp.streaming.StreamStatusChecker;
import com.norrevex.genesisapp.streaming.StreamingService;

import mb.android.kits.analytics.AnalyticsHelper;

/**
 * Base of the screens outside the menu's page templates (sign-in, profile, check-in). It adds the
 * "your church" area: the loaded church's name and a search button that offers to change church.
 */
public class NonTemplateBaseActivity extends GenesisBaseActivity {

    protected TextView churchName;
    protected ImageButton churchSearch;


    /**
     * Needs a content view holding the church area, either as the included current_loaded_church
     * layout (id currentLoadedChurch) or as views with its ids. Without one the fields stay null.
     */
    protected void setupYourChurchArea() {
        View area = findViewById(R.id.currentLoadedChurch);
        if (area != null) {
            CurrentLoadedChurchBinding binding = CurrentLoadedChurchBinding.bind(area);
            churchName = binding.churchName;
            churchSearch = binding.churchSearch;
        } else {
            churchName = findViewById(R.id.churchName);
            churchSearch = findViewById(R.id.churchSearch);
        }
        if (churchName == null || churchSearch == null) {
            return;
        }

        churchName.setText(Config.INSTANCE.getProjectConfig().getSettings().getApp().getOrganizationName());
        churchSearch.setOnClickListener(v -> showChangeChurchDialog());
    }


    /**
     * Yes stops streaming and check-in, clears analytics and every session, then resets to the
     * container app's church search.
     */
    private void showChangeChurchDialog() {
        new MaterialDialog.Builder(this)
                .backgroundColorRes(android.R.color.white)
                .contentColorRes(R.color.container_secondaryText)
                .negativeColorRes(android.R.color.holo_blue_dark)
                .positiveColorRes(android.R.color.holo_blue_dark)
                .content(R.string.change_church)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive((dialog, which) -> {
                    StreamingService.StopStreamService(this, false);
                    Stream.INSTANCE.setLive(false);
                    Stream.INSTANCE.stop();
                    StreamStatusChecker.INSTANCE.stop();
                    CheckinHandler.getInstance().stop();
                    AnalyticsHelper.INSTANCE.clearUserAndClearChurch();
                    ProjectVersionIdAnalytics.INSTANCE.delete();

                    logout();

                    FlavorSpecific.clearAndResetContainerApp(this);
                })
                .canceledOnTouchOutside(false)
                .show();
    }
}
