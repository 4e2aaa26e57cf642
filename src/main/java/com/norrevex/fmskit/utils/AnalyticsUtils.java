/*
 * Logs a fragment's screen name to Firebase Analytics, but only if 150 ms after the call the
 * fragment is still visible to the user, resumed, and shows some area on screen. The
 * FirebaseAnalytics instance is not built here; it is fetched by reflection from a public
 * no-argument getFirebaseAnalytics method on the Application's class. If that lookup fails, the
 * failure is logged and no screen is reported.
 */
package com.norrevex.fmskit.utils;

import android.app.Application;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Method;

public class AnalyticsUtils {

    public static void trackScreenView(final Fragment currentScreen, final String screenName) {

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. Because the checks run 150 ms later, a fragment hidden or paused within
        // that window is not logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isVisibleAndShouldBeLogged(currentScreen)) {

                    Log.d("TRACKING-GA", screenName);
                    // By the time the Runnable runs, the fragment may already be detached. In that
                    // case getActivity is null, and returning early avoids a NullPointerException.
                    if (currentScreen.getActivity() == null) {
                        return;
                    }

                    FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics(currentScreen.getActivity().getApplication());
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.setCurrentScreen(currentScreen.getActivity(), screenName, currentScreen.getActivity().getClass().getSimpleName());
                    }

                }
            }
        }, 150);
    }

    private static FirebaseAnalytics getFirebaseAnalytics(Application application) {
        FirebaseAnalytics analytics = null;
        try {
            // getMethod finds public methods only, inherited ones included. If the Application has
            // no such method it throws NoSuchMethodException, which the catch below logs before
            // null is returned.
            Method getFbAnalytics = application.getClass().getMethod("getFirebaseAnalytics");
            if (getFbAnalytics != null) {
                Object fbAnalytics = getFbAnalytics.invoke((application));
                // A returned object of any other type throws ClassCastException on the cast. That
                // exception is also caught, so the method returns null.
                if (fbAnalytics != null)
                    analytics = (FirebaseAnalytics) fbAnalytics;
            }
        } catch (Exception ex) {
            Log.w("getFirebaseAnalytics", "Can't get FB Analytics: ", ex);
        }
        return analytics;
    }

    private static boolean isVisibleAndShouldBeLogged(Fragment currentScreen) {
        boolean isVisibleAndShouldBeLogged = (
                currentScreen.getUserVisibleHint() &&
                        currentScreen.isResumed() &&
                        isFragmentCurrentlyVisible(currentScreen)
        );
        return isVisibleAndShouldBeLogged;
    }

    private static boolean isFragmentCurrentlyVisible(Fragment currentScreen) {
        View fragmentView = currentScreen.getView();
        // getGlobalVisibleRect is false when the view is entirely clipped or off screen, so an
        // attached but scrolled-away fragment is not logged.
        return fragmentView != null && fragmentView.getGlobalVisibleRect(new Rect());
    }
}
