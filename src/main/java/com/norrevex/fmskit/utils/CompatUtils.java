package com.norrevex.fmskit.utils;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

/**
 * Html.fromHtml on every API level. A null text gives an empty result.
 */
public class CompatUtils {

    public static Spanned fromHtml(String html) {
        return fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static Spanned fromHtml(String html, int flags) {
        return HtmlCompat.fromHtml(html == null ? "" : html, flags);
    }
}
