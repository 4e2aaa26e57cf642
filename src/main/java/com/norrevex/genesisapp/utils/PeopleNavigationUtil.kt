/*
 * Keeps one boolean in a private SharedPreferences file, which records whether people content is
 * loaded from directory details, so one screen can set it and another can read it. Each function
 * opens the preferences through the application singleton, so no Context is passed in. Writes use
 * apply(), which changes the in-memory value at once and saves to disk in the background.
 */
package com.norrevex.genesisapp.utils

import android.content.Context

import com.norrevex.genesisapp.GenesisAppApplication

object PeopleNavigationUtil {

    private const val PREF_PEOPLE_NAVIGATION = "com.norrevex.genesisapp.peoplenavigation"
    private const val KEY_LOAD_FROM_DIRECTORY_DETAILS = "LOAD_FROM_DIRECTORY_DETAILS"

    fun setLoadFromDirectoryDetails(loadFromDirectoryDetails: Boolean) {
        val prefs = GenesisAppApplication.getInstance().applicationContext
            .getSharedPreferences(PREF_PEOPLE_NAVIGATION, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean(KEY_LOAD_FROM_DIRECTORY_DETAILS, loadFromDirectoryDetails)
        editor.apply()
    }

    fun clearLoadFromDirectoryDetails() {
        val prefs = GenesisAppApplication.getInstance().applicationContext
            .getSharedPreferences(PREF_PEOPLE_NAVIGATION, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean(KEY_LOAD_FROM_DIRECTORY_DETAILS, false)
        editor.apply()
    }

    /**
     * Returns false until the flag has been set true, and again after
     * clearLoadFromDirectoryDetails.
     */
    fun isLoadedFromDirectoryDetails() : Boolean {
        val prefs = GenesisAppApplication.getInstance().applicationContext
            .getSharedPreferences(PREF_PEOPLE_NAVIGATION, Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_LOAD_FROM_DIRECTORY_DETAILS, false)
    }

}
