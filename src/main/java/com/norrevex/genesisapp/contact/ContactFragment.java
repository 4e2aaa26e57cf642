package com.norrevex.genesisapp.contact;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.norrevex.genesisapp.forms.FormFragment;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.shared.TabbedFormsFragment;

import java.util.ArrayList;
import java.util.List;

import mb.android.kits.kmm.shared.config.ProjectConfigPagesExtKt;
import mb.android.kits.kmm.shared.config.pages.ContentType;
import mb.android.kits.kmm.shared.config.pages.TabType;

/**
 * The Contact page: one FMS contact form per configured tab ("Contact" and "Prayer"). The tab strip
 * shows only with more than one tab.
 */
public class ContactFragment extends TabbedFormsFragment {

    /**
     * Counts the builds, so each build's pages get new ids and fresh forms.
     */
    private long builds = 0;

    public static ContactFragment newInstance(final String pageId) {
        final ContactFragment f = new ContactFragment();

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
     * Also called after a form is submitted or the user signs in, to start over with empty forms.
     */
    @Override
    public void setupFragments() {
        final Bundle args = getArguments();
        // Without arguments or a matching Contact page the pager is left as it is.
        if (args == null) {
            return;
        }

        final ContentType.Contact card = ProjectConfigPagesExtKt.getContactFromPageIdOrNull(Config.INSTANCE.getProjectConfig(), args.getString("pageId", ""));
        if (card == null) {
            return;
        }

        builds++;
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> fragmentNames = new ArrayList<>();
        final List<Long> fragmentIds = new ArrayList<>();
        for (TabType.ContactTab tab : card.getContactTabs()) {
            final String title;
            final String formId;
            if (tab instanceof TabType.ContactTab.Contact) {
                title = ((TabType.ContactTab.Contact) tab).getTitle();
                formId = ((TabType.ContactTab.Contact) tab).getFormId();
            } else {
                title = ((TabType.ContactTab.Prayer) tab).getTitle();
                formId = ((TabType.ContactTab.Prayer) tab).getFormId();
            }
            fragments.add(FormFragment.newInstance(formId, false, false, false, true, false));
            fragmentNames.add(title);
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
}
