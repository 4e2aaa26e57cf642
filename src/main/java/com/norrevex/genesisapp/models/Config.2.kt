package com.norrevex.genesisapp.models

import android.annotation.SuppressLint
import com.norrevex.fmskit.services.Environment
import com.norrevex.genesisapp.GenesisAppApplication
import java.util.Locale
import mb.android.kits.kmm.shared.config.ProjectConfig
import mb.android.kits.kmm.shared.config.hasContentTypeByPageId
import mb.android.kits.kmm.shared.config.pages.ContentType

/**
 * Yields an empty string when no menu item has been stored.
 */
private const val KEY_CURRENT_MENU_ITEM = "KEY_CURRENT_MENU_ITEM"
private const val KEY_CURRENT_MODULE = "KEY_CURRENT_MODULE"
private const val KEY_RAW_CONFIG = "RAW_CONFIG"
private const val PREF_MENU_STATE = "com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.menustate"
private const val PREF_PROJECT_CONFIG = "com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.projectconfig"

// Saves the raw config and reloads it, only when the preferences are available
@SuppressLint("ApplySharedPref")
fun ProjectConfig.store() {
    GenesisAppApplication.getInstance().getSharedPreferences(PREF_PROJECT_CONFIG, 0)
        ?.edit()
        ?.apply {
            putString(KEY_RAW_CONFIG, raw)
            // commit() writes before returning, so the write has finished before
            // Config.loadProjectConfig() runs.
            commit()
        }
        ?.also { Config.loadProjectConfig() }
}

@SuppressLint("ApplySharedPref")
fun clearSharedPrefsProjectConfig() {
    GenesisAppApplication.getInstance().getSharedPreferences(PREF_PROJECT_CONFIG, 0)
        ?.edit()
        ?.apply {
            // Writes an empty string rather than removing the key; hasSavedProjectConfig() then
            // reports false.
            putString(
                KEY_RAW_CONFIG,
                ""
            )
            commit()
        }
}

fun setCurrentMenuIdAsync(pageId: String) {
    GenesisAppApplication.getInstance().getSharedPreferences(PREF_MENU_STATE, 0)
        ?.edit()
        ?.apply {
            putString(KEY_CURRENT_MENU_ITEM, pageId)
            commit()
        }
}

@SuppressLint("ApplySharedPref")
fun setCurrentMenuId(pageId: String) {
    GenesisAppApplication.getInstance().getSharedPreferences(PREF_MENU_STATE, 0)
        ?.edit()
        ?.apply {
            putString(KEY_CURRENT_MENU_ITEM, pageId)
            commit()
        }
}

fun getCurrentMenuId(): String = GenesisAppApplication.getInstance().getSharedPreferences(PREF_MENU_STATE, 0)
    .getString(KEY_CURRENT_MENU_ITEM, "") ?: ""

fun getAuthTokenForFMS(): String {
    // Builds e.g. "mb2 token:userId"; Locale.US keeps the format independent of the device locale.
    return String.format(Locale.US, "mb2 %s:%s", Environment.current().fmsToken, Config.projectConfig.settings.app.fmsUserId)
}

/**
 * An empty menu id gives false without any page lookup; otherwise the page is checked against the
 * four listed content types.
 */
fun ProjectConfig.menuItemWithoutTabLayout(): Boolean = getCurrentMenuId()
    .let { if (it.isEmpty()) false else hasContentTypeByPageId(listOf(ContentType.Sermons::class, ContentType.DiscoverEvents::class, ContentType.DiscoverSermons::class, ContentType.Calendar::class), it) }

fun hasSavedProjectConfig() = getSharedPrefsConfigString().isNotEmpty()

/**
 * A missing key or a null result both become an empty string, so callers never see null.
 */
internal fun getSharedPrefsConfigString(): String = GenesisAppApplication.getInstance().getSharedPreferences(
    PREF_PROJECT_CONFIG,
    0
).getString(
    KEY_RAW_CONFIG,
    ""
) ?: ""
