// Stand-in for the YouTube Android Player API's YouTubeIntents (Google's YouTubeAndroidPlayerApi
// jar), which no registry serves: only the member the app calls. It asks the package manager for
// the YouTube app's package. From Android 11 the app's manifest must list that package under
// <queries> to see it.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;

public final class YouTubeIntents {

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeIntents() {
    }

    public static boolean isYouTubeInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
