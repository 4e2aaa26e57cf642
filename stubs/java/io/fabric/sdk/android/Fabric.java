// Stand-in for the Fabric SDK (io.fabric.sdk.android:fabric), which no registry serves: only the
// members the app calls, plus getKit, through which Crashlytics finds itself as in the real SDK.
// Fabric is initialized once; later with() calls keep the first set of kits. The context is not
// needed by the kits of this stand-in.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {

    private static Fabric singleton;

    private final Map<Class<? extends Kit>, Kit> kits = new LinkedHashMap<>();

    private Fabric(Kit... kits) {
        for (Kit kit : kits) {
            this.kits.put(kit.getClass(), kit);
        }
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
        }
        return singleton;
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }

    /**
     * The registered kit of the given type, or null while Fabric is not initialized or the kit
     * was not passed to with().
     */
    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        return singleton == null ? null : type.cast(singleton.kits.get(type));
    }
}
