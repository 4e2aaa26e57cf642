package com.norrevex.genesisapp.helpers;

public class TextUtils {
    /** True for null and "". Whitespace counts as text. */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
