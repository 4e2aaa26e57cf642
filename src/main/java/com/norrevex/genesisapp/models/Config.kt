/*
 * Keeps the app's project config in memory, loaded lazily from a raw string in shared preferences,
 * together with the Appearance and FmsAppearance derived from it. getProjectConfig loads on first
 * use. If nothing usable is stored, it resets the app, logs an exception and parses an empty
 * string instead. store() commits a new raw config and then reloads, so the in-memory state
 * follows the saved copy. The menu helpers sort the config's menu items and append fixed entries.
 * The current page id lives in a separate preferences file.
 */
package com.norrevex.genesisapp.models

import com.norrevex.fmskit.FmsAppearance
import com.norrevex.fmskit.FmsAppearanceHolder
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.navigation.MenuHelper
import com.norrevex.genesisapp.shared.FlavorSpecific
import mb.android.kits.kmm.shared.config.ConfigHelper
import mb.android.kits.kmm.shared.config.ProjectConfig
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull
import mb.android.kits.kmm.shared.config.getModuleTypeByPageIdOrNull
import mb.android.kits.kmm.shared.config.menu.Menu.MenuItem
import mb.android.kits.kmm.shared.config.menu.Menu.MenuItemType.Checkin
import mb.android.kits.kmm.shared.config.menu.Menu.MenuItemType.Messages
import mb.android.kits.kmm.shared.config.menu.Menu.MenuItemType.Profile
import mb.android.kits.kmm.shared.config.pages.ContentType
import android.annotation.SuppressLint
import com.norrevex.fmskit.services.Environment
import com.norrevex.genesisapp.GenesisAppApplication
import java.util.Locale
import mb.android.kits.kmm.shared.config.hasContentTypeByPageId

object Config {

    //TODO move this elsewhere?
    val FORM_CATEGORY_ID = "00000003-b1e5-4001-8f82-e56bda04af82"

    //region Backing props

    private var _projectConfig: ProjectConfig? = null
    /**
     * Cached lazily by getAppearance and replaced on every successful loadProjectConfig.
     */
    private var appearanceBackingProperty: Appearance? = null
    /**
     * Only loadProjectConfig sets this.
     */
    private var fmsAppearance: FmsAppearance? = null

    /**
     * Sorts by displayOrder ascending, then drops items whose page module type is People unless
     * keepPeople is true. Items whose page has no module type are kept.
     */
    fun getSortedMenuWithoutUnknownItems(keepPeople: Boolean): List<MenuItem> {
        return getProjectConfig().menu.menuItems.sortedBy { it.displayOrder }
            .filter { !(!keepPeople && (getProjectConfig().getModuleTypeByPageIdOrNull(it.pageId) is ContentType.People)) }
    }

    fun getSortedMenuWithModules(keepPeople: Boolean): List<MenuItem> {
        var menu = getSortedMenuWithoutUnknownItems(keepPeople).toMutableList()

        //TODO set new modules based on content type
        menu.lastOrNull()?.let {
            var index = 1
            if (getProjectConfig().settings.app.chmsCheckInEnabled) {
                menu.add(MenuItem(it.displayOrder + index++, "Check-in", "", Checkin, "map_marker_alt"))
            }
            menu.add(MenuItem(it.displayOrder + index++, "Profile", "", Profile, "user_circle"))
            menu.add(MenuItem(it.displayOrder + index++, "Messages", "", Messages, "envelope"))
        }
        return menu
    }

    // endregion

    //region Properties

    // Kotlin callers read these two as properties; Java keeps the get…() functions.
    val projectConfig: ProjectConfig @JvmName("projectConfigProperty") get() = getProjectConfig()
    val appearance: Appearance @JvmName("appearanceProperty") get() = getAppearance()

    /**
     * The fallback relies on ConfigHelper returning a config for an empty string; the !! throws
     * otherwise. The app reset runs before that parse.
     */
    fun getProjectConfig(): ProjectConfig {
        if (_projectConfig == null)
            loadProjectConfig()
        if (_projectConfig == null) {
            exitOutOfLoadedChurchConfig()
            _projectConfig = ConfigHelper().getConfig("")!!
        }
        return _projectConfig!!
    }

    /**
     * Because loadProjectConfig also replaces the cache, this reflects the newest loaded config.
     */
    fun getAppearance(): Appearance {
        if (appearanceBackingProperty == null) {
            appearanceBackingProperty = Appearance(getProjectConfig().settings.appearance)
        }
        return appearanceBackingProperty!!
    }

    fun getCurrentMenuItem(): MenuItem {
        val sortedMenuWithoutUnknownItems = getSortedMenuWithoutUnknownItems(MenuHelper.shouldShowPeopleModule())
        // Falls back to the first sorted item when the saved page id matches nothing, including
        // the empty default. Indexing [0] throws if that list is empty.
        return getProjectConfig().getMenuItemByPageIdOrNull(getCurrentMenuId()) ?: sortedMenuWithoutUnknownItems[0]
    }

    /**
     * Unlike getProjectConfig there is no fallback here: if loading finds no usable config, the !!
     * throws.
     */
    val fmsAppearanceHolder: FmsAppearanceHolder = object : FmsAppearanceHolder {
        override fun getAppearance(): FmsAppearance {
            if(fmsAppearance == null) loadProjectConfig()
            return fmsAppearance!!
        }
    }

    /**
     * Retries the load once but, unlike getProjectConfig, never resets the app.
     */
    fun configAvailable(): Boolean {
        if(_projectConfig != null) return true
        // Otherwise, try again
        loadProjectConfig()
        // One more check
        return _projectConfig != null
    }
    //endregion

    //region Loading methods

    // Loads the project config stored in shared preferences and rebuilds the derived appearances
    fun loadProjectConfig() {
        val projectConfigFromPrefs = getSharedPrefsConfigString()
        _projectConfig = ConfigHelper().getConfig(projectConfigFromPrefs)
        // On a null parse this returns early, leaving the previous Appearance and FmsAppearance in
        // place.
        if (_projectConfig == null) return
        appearanceBackingProperty = Appearance(getProjectConfig().settings.appearance)
        val actionColor = getProjectConfig().settings.appearance.colorScheme.action
        val accentColor = getProjectConfig().settings.appearance.colorScheme.accent
        val primaryText = getProjectConfig().settings.appearance.textColor.primaryText
        val secondaryText = getProjectConfig().settings.appearance.textColor.secondaryText
        // The kit's theme enum is built from the config theme's value.
        val theme = KitUtils.ThemeStyle.fromValue(getProjectConfig().settings.appearance.style.theme.value)
        fmsAppearance = FmsAppearance(actionColor,accentColor, primaryText, secondaryText, theme)
    }

    private fun exitOutOfLoadedChurchConfig() {
        FlavorSpecific.clearAndResetAppFromNonActivityContext()
        Logging.logException(Exception("Failure to load project config from sharedpreferences."))
    }

    // endregion
}

private const val KEY_CURRENT_MENU_ITEM = "KEY_CURRENT_MENU_ITEM"
private const val KEY_CURRENT_MODULE = "KEY_CURRENT_MODULE"
private const val KEY_RAW_CONFIG = "RAW_CONFIG"
/**
 * The menu state and the project config are kept in two separate preference files.
 */
private const val PREF_MENU_STATE = "com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.menustate"
private const val PREF_PROJECT_CONFIG = "com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.projectconfig"

// Saves the raw config and reloads it, only when the preferences are available
@SuppressLint("ApplySharedPref")
fun ProjectConfig.store() {
    // commit() writes synchronously, so the reload in also reads the string just saved. The reload
    // runs only if the editor chain is non-null.
    GenesisAppApplication.getInstance().getSharedPreferences(PREF_PROJECT_CONFIG, 0)
        ?.edit()
        ?.apply {
            putString(KEY_RAW_CONFIG, raw)
            commit()
        }
        ?.also { Config.loadProjectConfig() }
}

@SuppressLint("ApplySharedPref")
fun clearSharedPrefsProjectConfig() {
    // Writes an empty string rather than removing the key. After this, hasSavedProjectConfig
    // returns false, while objects already in memory stay as they are.
    GenesisAppApplication.getInstance().getSharedPreferences(PREF_PROJECT_CONFIG, 0)
        ?.edit()
        ?.apply {
            putString(
                KEY_RAW_CONFIG,
                ""
            )
            commit()
        }
}

/**
 * Writes the same key as setCurrentMenuId, also through commit().
 */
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

/**
 * An unset value comes back as "", which getCurrentMenuItem and menuItemWithoutTabLayout treat as
 * no selection.
 */
fun getCurrentMenuId(): String = GenesisAppApplication.getInstance().getSharedPreferences(PREF_MENU_STATE, 0)
    .getString(KEY_CURRENT_MENU_ITEM, "") ?: ""

fun getAuthTokenForFMS(): String {
    // Produces "mb2 <fmsToken>:<fmsUserId>". Reading projectConfig may load the config, or reset
    // the app if no config is stored.
    return String.format(Locale.US, "mb2 %s:%s", Environment.current().fmsToken, Config.projectConfig.settings.app.fmsUserId)
}

/**
 * False when no page is selected; otherwise true only if that page has one of the four listed
 * content types.
 */
fun ProjectConfig.menuItemWithoutTabLayout(): Boolean = getCurrentMenuId()
    .let { if (it.isEmpty()) false else hasContentTypeByPageId(listOf(ContentType.Sermons::class, ContentType.DiscoverEvents::class, ContentType.DiscoverSermons::class, ContentType.Calendar::class), it) }

/**
 * Checks only that a non-empty string is stored, not that it parses.
 */
fun hasSavedProjectConfig() = getSharedPrefsConfigString().isNotEmpty()

/**
 * Maps a null from getString to "", so callers only ever test for emptiness.
 */
internal fun getSharedPrefsConfigString(): String = GenesisAppApplication.getInstance().getSharedPreferences(
    PREF_PROJECT_CONFIG,
    0
).getString(
    KEY_RAW_CONFIG,
    ""
) ?: ""
