/*
 * Keeps the kit's process-wide state in statics. onCreate publishes the instance that getContext()
 * reads, and the host app installs the holder that appearance() reads. Neither reader checks for
 * null, so onCreate and setAppearanceHolder must run before either is called.
 */
package com.norrevex;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.norrevex.fmskit.FmsAppearance;
import com.norrevex.fmskit.FmsAppearanceHolder;
import com.norrevex.fmskit.network.StubsUrl;

/**
 * The forms kit's application base: the process-wide context, the Volley queue the kit's requests
 * share, and the appearance the host app hands in.
 */
public class FmsApplication extends Application {
    public static FmsApplication INSTANCE;
    private static FmsAppearanceHolder appearanceHolder;
    private RequestQueue volleyRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
    }

    public static Context getContext() {
        return INSTANCE.getApplicationContext();
    }

    public static void setAppearanceHolder(FmsAppearanceHolder holder) {
        appearanceHolder = holder;
    }

    public static FmsAppearance appearance() {
        return appearanceHolder.getAppearance();
    }

    public RequestQueue getVolleyRequestQueue() {
        if (volleyRequestQueue == null) {
            // The queue is built once, on the first call. Its HurlStack passes each request URL
            // through StubsUrl.rewrite before sending.
            volleyRequestQueue = Volley.newRequestQueue(this, new HurlStack(StubsUrl.urlRewriter()));
        }
        return volleyRequestQueue;
    }
}
