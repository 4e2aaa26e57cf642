/*
 * Base activity for screens that show their content as tabbed pages. Subclasses call setupPager
 * after their layout is set, which links a CustomTabbedPagerAdapter, the containerViewPager and
 * the themed customTabLayout. They must also override setupFragments, which this class calls again
 * after a successful sign-in or sign-up result to rebuild the pages for the new session, and the
 * PleaseSignInFragment button opens the sign-in view.
 */
package com.norrevex.genesisapp.shared;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrevex.fmskit.interfaces.OnFragmentInteractionListener;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.models.Appearance;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.profile.PleaseSignInFragment;
import com.norrevex.genesisapp.services.UserSession;

import mb.android.kits.kmm.shared.config.settings.Settings;

public class TabbedFormsActivity extends GenesisBaseActivity implements OnFragmentInteractionListener,
        PleaseSignInFragment.OnSignInButtonListener {

    //region Class Variables
    protected CustomTabbedPagerAdapter mPagerAdapter;
    protected ViewPager mViewPager;
    /**
     * Both appearance fields are read when the activity object is created, so they reflect the
     * configuration Config held at that moment.
     */
    private final Appearance appearance = Config.INSTANCE.getAppearance();
    private final Settings.Appearance appearanceStringValues = Config.INSTANCE.getProjectConfig().getSettings().getAppearance();
    //endregion


    //region Setup
    protected void setupPager() {
        mPagerAdapter = new CustomTabbedPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.containerViewPager);
        mViewPager.setAdapter(mPagerAdapter);

        final TabLayout tabLayout = findViewById(R.id.customTabLayout);
        // Unselected tabs use the unselected text color; the selected tab and its indicator use
        // the action color.
        tabLayout.setBackgroundColor(appearance.getBackgroundColorForImage());

        tabLayout.setTabTextColors(appearance.getUnselectedTextColor(), appearance.getActionColor());
        tabLayout.setSelectedTabIndicatorColor(appearance.getActionColor());

        // Linked last, so the tabs are built from the adapter already set on the pager.
        tabLayout.setupWithViewPager(mViewPager);
    }
//endregion


    //region ActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the sign-in or sign-up request reloads the session and rebuilds
        // the pages; every other result goes to the base class.
        if ((requestCode == signInActivityRequestCode || requestCode == signUpActivityRequestCode) && resultCode == Activity.RESULT_OK) {
            mSession = UserSession.sync(this);
            setupFragments();

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    //endregion

    protected void setupFragments(){
        // The default fails at once and names the activity, so a subclass that reaches this
        // without overriding it is caught at the first sign-in result.
        throw new RuntimeException(this.toString() + " must @Override protected void setupFragments()");
    }
//region Listeners
    @Override
    public void onSignInButtonPressed() {
        showSignInView(false, true);
    }
    //endregion
}
