// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), which no registry serves:
// only the members the app calls. Reports go to android.util.Log under the tag "Crashlytics"
// instead of the Crashlytics servers. As in the real SDK, calls made before
// Fabric.with(context, new Crashlytics()) are dropped with a warning, and the keys set with
// setString are attached to every exception logged after them.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.LinkedHashMap;
import java.util.Map;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private final Map<String, String> keys = new LinkedHashMap<>();

    public Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Crashlytics crashlytics = initializedInstance("logging exceptions");
        if (crashlytics == null) {
            return;
        }
        String keys;
        synchronized (crashlytics.keys) {
            keys = crashlytics.keys.toString();
        }
        Log.e(TAG, "Non-fatal exception, keys " + keys, throwable);
    }

    public static void setString(String key, String value) {
        Crashlytics crashlytics = initializedInstance("setting keys");
        if (crashlytics == null) {
            return;
        }
        synchronized (crashlytics.keys) {
            crashlytics.keys.put(key, value);
        }
    }

    private static Crashlytics initializedInstance(String action) {
        Crashlytics crashlytics = Fabric.getKit(Crashlytics.class);
        if (crashlytics == null) {
            Log.w(TAG, "Crashlytics must be initialized by calling Fabric.with(Context) prior to "
                    + action + ".");
        }
        return crashlytics;
    }
}
