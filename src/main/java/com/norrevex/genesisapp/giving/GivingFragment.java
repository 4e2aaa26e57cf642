package com.norrevex.genesisapp.giving;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.norrevex.genesisapp.events.EventsFragment;
import com.norrevex.genesisapp.forms.FormFragment;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.profile.PleaseSignInFragment;
import com.norrevex.genesisapp.shared.TabbedFormsFragment;

import java.util.ArrayList;
import java.util.List;

import mb.android.kits.kmm.shared.config.ProjectConfigPagesExtKt;
import mb.android.kits.kmm.shared.config.pages.ContentType;
import mb.android.kits.kmm.shared.config.pages.TabType;

/**
 * The Giving page, one pager page per configured tab: Give is the FMS giving form, Special lists
 * the special donation forms of its category, and History lists a signed-in user's gifts or asks
 * a signed-out user to sign in.
 */
public class GivingFragment extends TabbedFormsFragment {

    /**
     * Counts the builds, so each build's pages get new ids and fresh forms.
     */
    private long builds = 0;

    public static GivingFragment newInstance(final String pageId) {
        final GivingFragment f = new GivingFragment();

        final Bundle args = new Bundle();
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
        configureToolbar(true, mPagerAdapter != null && mPagerAdapter.getCount() > 1);
    }

    /**
     * Also called after a form is submitted or the user signs in.
     */
    @Override
    public void setupFragments() {
        final Bundle args = getArguments();
        // Without arguments or a matching Giving page the pager is left as it is.
        if (args == null) {
            return;
        }

        final String pageId = args.getString("pageId", "");
        final ContentType.Giving card = ProjectConfigPagesExtKt.getGivingFromPageIdOrNull(Config.INSTANCE.getProjectConfig(), pageId);
        if (card == null) {
            return;
        }

        builds++;
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> fragmentNames = new ArrayList<>();
        final List<Long> fragmentIds = new ArrayList<>();
        for (TabType.GivingTab tab : card.getGivingTabs()) {
            if (tab instanceof TabType.GivingTab.Give) {
                fragments.add(FormFragment.newInstance(((TabType.GivingTab.Give) tab).getFormId(), false, false, false, false, false));
                fragmentNames.add(((TabType.GivingTab.Give) tab).getTitle());
            } else if (tab instanceof TabType.GivingTab.Special) {
                fragments.add(EventsFragment.newInstance(pageId, ((TabType.GivingTab.Special) tab).getSpecialDonationCategoryId()));
                fragmentNames.add(((TabType.GivingTab.Special) tab).getTitle());
            } else if (tab instanceof TabType.GivingTab.History && !isLoggedIn()) {
                fragments.add(PleaseSignInFragment.newInstance(KitUtils.ModuleType.Giving, KitUtils.toHexString(Config.INSTANCE.getAppearance().getActionColor()), KitUtils.toHexString(Config.INSTANCE.getAppearance().getSecondaryTextColor())));
                fragmentNames.add(((TabType.GivingTab.History) tab).getTitle());
            } else {
                fragments.add(GiftHistoryFragment.newInstance());
                fragmentNames.add(((TabType.GivingTab.History) tab).getTitle());
            }
            fragmentIds.add(builds * 100 + fragmentIds.size());
        }

        if (fragments.size() > 1) {
            showTabs();
        } else {
            hideTabs();
        }

        mPagerAdapter.setFragments(fragments);
        mPagerAdapter.setFragmentNames(fragmentNames);
        mPagerAdapter.setFragmentIds(fragmentIds);
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * A Unity sign-in, or the host's signed-in user: the SCCRM session when an SCCRM subdomain is
     * configured, the legacy sign-in otherwise.
     */
    private boolean isLoggedIn() {
        return unityLoggedIn() || mConfigProvider.hasLoggedInUser();
    }
}
