package com.norrevex.fmskit.network;

import com.android.volley.toolbox.HurlStack;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one setting that points every backend at another server: the system property
 * {@code stubs.url}. When it is set, {@code https://HOST/PATH} is sent to {@code ${stubs.url}/HOST/PATH};
 * when it is not, every URL is left as it is.
 */
public final class StubsUrl {
    public static final String PROPERTY = "stubs.url";

    private StubsUrl() {
    }

    public static String rewrite(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty() || url == null || url.startsWith(base)) return url;
        int scheme = url.indexOf("://");
        if (scheme < 0) return url;
        return base.replaceAll("/+$", "") + "/" + url.substring(scheme + 3);
    }

    /** Adds the rewriting interceptor to an OkHttp client. */
    public static OkHttpClient.Builder apply(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> {
            Request request = chain.request();
            String rewritten = rewrite(request.url().toString());
            if (rewritten.equals(request.url().toString())) return chain.proceed(request);
            return chain.proceed(request.newBuilder().url(HttpUrl.get(rewritten)).build());
        });
    }

    /** The URL rewriter for a Volley {@link HurlStack}. */
    public static HurlStack.UrlRewriter urlRewriter() {
        return StubsUrl::rewrite;
    }
}
