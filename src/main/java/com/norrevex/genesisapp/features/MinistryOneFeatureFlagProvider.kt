package com.norrevex.genesisapp.features

import android.content.Context

/**
 * Keeps each FeatureFlag's state in preferences; a flag never stored reads as disabled.
 */
class MinistryOneFeatureFlagProvider(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)

    fun isFeatureEnabled(flag: FeatureFlag): Boolean = prefs.getBoolean(flag.key, false)

    fun setFeatureEnabled(flag: FeatureFlag, enabled: Boolean) {
        prefs.edit().putBoolean(flag.key, enabled).apply()
    }

    private companion object {
        const val PREFS_FILE = "com.norrevex.ministryone.featureflags"
    }
}
