package com.norrevex.genesisapp.analytics

import android.content.Context
import android.content.SharedPreferences
import com.norrevex.FmsApplication

/**
 * The project version (settings.app.versionId) that events are sent for.
 */
object ProjectVersionIdAnalytics {
    private const val PREFS_NAME = "com.norrevex.genesisapp.analytics"
    private const val KEY_PROJECT_VERSION_ID = "PROJECT_VERSION_ID"

    private fun preferences(): SharedPreferences =
        FmsApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun save(projectVersionId: String) {
        preferences().edit().putString(KEY_PROJECT_VERSION_ID, projectVersionId).apply()
    }

    /**
     * Null when nothing, or a blank id, was saved.
     */
    fun get(): String? = preferences().getString(KEY_PROJECT_VERSION_ID, null)?.takeIf { it.isNotBlank() }

    fun delete() {
        preferences().edit().remove(KEY_PROJECT_VERSION_ID).apply()
    }
}
