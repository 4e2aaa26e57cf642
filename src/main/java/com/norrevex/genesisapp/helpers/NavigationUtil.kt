package com.norrevex.genesisapp.helpers

import android.content.Context
import android.content.Intent
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.navigation.grid.TiledNavigationActivity
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity
import mb.android.kits.kmm.shared.config.model.MenuStyle

/**
 * Where the app's navigation starts, and what it has to do once it is there (a pending jump to
 * the messages).
 */
object NavigationUtil {

    private const val PREFS_NAME = "com.norrevex.genesisapp.helpers.NavigationUtil"
    private const val NAVIGATE_TO_MESSAGES = "NAVIGATE_TO_MESSAGES"
    private const val MESSAGE_ID = "MESSAGE_ID"

    /**
     * Set when the user left a module for the menu; cleared when a sermon is opened.
     */
    @JvmField
    var GO_BACK_TO_MENU = false

    /**
     * The navigation host of the config's menu style, as a new task: the grid for Tiled, the
     * bottom tabs otherwise. SlideOut has no host of its own (GenesisNavigationActivity, the
     * drawer's base, keeps no drawer), so it gets the tabs too.
     */
    @JvmStatic
    fun getStartingMenuIntent(context: Context): Intent {
        val host = when (Config.projectConfig.settings.appearance.menuStyle.style) {
            MenuStyle.Tiled -> TiledNavigationActivity::class.java
            MenuStyle.Bottom, MenuStyle.SlideOut -> TabbedNavigationActivity::class.java
        }
        return Intent(context, host).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun setNavigateToMessages(context: Context, navigate: Boolean) {
        prefs(context).edit().putBoolean(NAVIGATE_TO_MESSAGES, navigate).apply()
    }

    @JvmStatic
    fun getNavigateToMessages(context: Context): Boolean = prefs(context).getBoolean(NAVIGATE_TO_MESSAGES, false)

    @JvmStatic
    fun setMessageId(context: Context, messageId: String?) {
        prefs(context).edit().putString(MESSAGE_ID, messageId).apply()
    }

    @JvmStatic
    fun getMessageId(context: Context): String? = prefs(context).getString(MESSAGE_ID, null)
}
