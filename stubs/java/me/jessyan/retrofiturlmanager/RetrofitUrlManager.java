// Stand-in for RetrofitUrlManager (me.jessyan:retrofit-url-manager), which no registry serves: only
// the members the app calls. The real with() adds an interceptor that swaps a request's base URL
// for one registered under the request's "Domain-Name" header or set as the global domain. The app
// registers no domain and sends no such header, so that interceptor would pass every request on
// unchanged; with() therefore returns the builder as it is.
package me.jessyan.retrofiturlmanager;

import okhttp3.OkHttpClient;

public final class RetrofitUrlManager {

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
