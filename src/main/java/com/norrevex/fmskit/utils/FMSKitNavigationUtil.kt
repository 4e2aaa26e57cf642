package com.norrevex.fmskit.utils

import android.content.Context
import androidx.core.content.edit

/**
 * Remembers that the user was sent to sign-in from the kit.
 */
object FMSKitNavigationUtil {
    private const val PREF_NAVIGATION = "com.norrevex.fmskit.navigation"
    private const val KEY_NAVIGATED_TO_SIGN_IN = "NAVIGATED_TO_SIGN_IN"

    @JvmStatic
    fun setNavigatedToSignIn(context: Context) {
        context.getSharedPreferences(PREF_NAVIGATION, Context.MODE_PRIVATE).edit {
            putBoolean(KEY_NAVIGATED_TO_SIGN_IN, true)
        }
    }
}
