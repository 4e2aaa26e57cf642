/*
 * Keeps one boolean in a private SharedPreferences file, which records whether login was started
 * from the check-in flow so that a later screen can read it. Each function opens the preferences
 * through the application singleton, so no Context is passed in and the three can be called in any
 * order. Writes use apply(), which updates the in-memory value at once and saves to disk in the
 * background.
 */
package com.norrevex.genesisapp.utils

import android.content.Context

import com.norrevex.genesisapp.GenesisAppApplication

object CheckinNavigationUtil {

    private val PREF_LOGIN_FROM_CHECKIN = "com.norrevex.genesisapp.loginfromcheckin"
    private val KEY_LOGGING_IN_FROM_CHECKIN = "LOGGING_IN_FROM_CHECKIN"

    fun setLoginFromCheckin(startLoginFromCheckinMenuItem: Boolean) {
        val prefs = GenesisAppApplication.getInstance().applicationContext
            .getSharedPreferences(PREF_LOGIN_FROM_CHECKIN, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean(KEY_LOGGING_IN_FROM_CHECKIN, startLoginFromCheckinMenuItem)
        editor.apply()
    }

    fun clearLoginFromCheckin() {
        val prefs = GenesisAppApplication.getInstance().applicationContext
            .getSharedPreferences(PREF_LOGIN_FROM_CHECKIN, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean(KEY_LOGGING_IN_FROM_CHECKIN, false)
        editor.apply()
    }

    /**
     * Returns false until the flag has been set true, and again after clearLoginFromCheckin.
     */
    fun isLoginFromCheckin() : Boolean {
        val prefs = GenesisAppApplication.getInstance().applicationContext
            .getSharedPreferences(PREF_LOGIN_FROM_CHECKIN, Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_LOGGING_IN_FROM_CHECKIN, false)
    }

}
