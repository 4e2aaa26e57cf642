/*
 * Reports a fragment's screen view to analytics. trackScreenView logs the name at once, then 150
 * ms later checks isVisibleAndShouldBeLogged, which needs the user-visible hint, a resumed state
 * and an on-screen view from isFragmentCurrentlyVisible. Only when all three hold is the screen
 * logged and sent to Firebase with the organization id. setAllUserVisibleHintsTrue sets the hint
 * that check reads.
 */
package com.norrevex.genesisapp.helpers;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrevex.genesisapp.GenesisAppApplication;
import com.norrevex.genesisapp.models.Config;

import java.util.List;

public class AnalyticsUtils {

    public static void trackScreenView(final Fragment currentScreen, final String screenName) {
        try {
            Logging.log(0, "view", screenName);

            // The no-argument Handler runs the task on the calling thread's Looper; the catch
            // below covers only scheduling, not exceptions thrown later inside run().
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isVisibleAndShouldBeLogged(currentScreen)) {
                        Log.d("TRACKING-GA", screenName);

                        // The fragment can lose its activity during the delay; returning here
                        // keeps the cast and Firebase calls below from running on null.
                        if (currentScreen.getActivity() == null) {
                            return;
                        }

                        Logging.logScreen(screenName);
                        GenesisAppApplication genesisAppApplication = (GenesisAppApplication) currentScreen.getActivity().getApplication();
                        FirebaseAnalytics firebaseAnalytics = genesisAppApplication.getFirebaseAnalytics();
                        if (firebaseAnalytics != null) {
                            firebaseAnalytics.setCurrentScreen(currentScreen.getActivity(), screenName,
                                    currentScreen.getActivity().getClass().getSimpleName());
                            Bundle params = new Bundle();
                            params.putString("orgId", Config.INSTANCE.getProjectConfig().getSettings().getApp().getOrganizationId());
                            firebaseAnalytics.logEvent("view_item", params);
                        }
                    }
                }
            }, 150);
        } catch (Exception e) {
            Logging.logException(e);
        }
    }

    public static boolean isVisibleAndShouldBeLogged(Fragment fragment) {
        // Evaluates left to right and stops at the first false, so the view lookup only runs for a
        // fragment that has the hint and is resumed.
        return fragment.getUserVisibleHint() && fragment.isResumed() && isFragmentCurrentlyVisible(fragment);
    }

    public static void setAllUserVisibleHintsTrue(List<Fragment> fragments) {
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                fragment.setUserVisibleHint(true);
            }
        }
    }

    // Check if fragment view is currently visible or not
    public static boolean isFragmentCurrentlyVisible(Fragment fragment) {
        View view = fragment.getView();
        // getGlobalVisibleRect returns false when no part of the view is visible on screen, so an
        // attached view that is clipped or off screen counts as hidden.
        return view != null && view.getGlobalVisibleRect(new Rect());
    }
}
