/*
 * Keeps one boolean, whether sign-in was started from a form, in a private shared-preferences file
 * that each method reopens through the application context. Setting the flag also marks sign-in
 * navigation in the navigation kit. Clearing stores false rather than removing the key, and
 * reading returns false until the flag has been written.
 */
package com.norrevex.genesisapp.utils

import android.content.Context

import androidx.core.content.edit

import com.norrevex.fmskit.utils.FMSKitNavigationUtil
import com.norrevex.genesisapp.GenesisAppApplication

object SignInNavigationUtil {

    private const val PREF_LOGIN_FROM_FORM = "com.norrevex.genesisapp.signinnavigation"
    private const val KEY_NAVIGATED_TO_SIGN_IN = "NAVIGATED_TO_SIGN_IN"
    private const val KEY_LOGGING_IN_FROM_FORM = "LOGGING_IN_FROM_FORM"
 
    fun setLoginFromForm(startLoginFromForm:Boolean){
        val context = GenesisAppApplication.getInstance().applicationContext

        val preferences = context.getSharedPreferences(
            PREF_LOGIN_FROM_FORM,
            Context.MODE_PRIVATE
        )

        // The KTX edit block applies the change asynchronously, so the value is visible in memory
        // at once but may reach disk later.
        preferences.edit {
            putBoolean(KEY_LOGGING_IN_FROM_FORM, startLoginFromForm)
        }

        FMSKitNavigationUtil.setNavigatedToSignIn(context)
   }

    fun clearLoginFromForm(){
        val context = GenesisAppApplication.getInstance().applicationContext

        val preferences = context.getSharedPreferences(
            PREF_LOGIN_FROM_FORM,
            Context.MODE_PRIVATE
        )
        preferences.edit {
            putBoolean(KEY_LOGGING_IN_FROM_FORM, false)
        }
    }

    fun isLoginFromForm(): Boolean {
        val context = GenesisAppApplication.getInstance().applicationContext

        val preferences = context.getSharedPreferences(
            PREF_LOGIN_FROM_FORM,
            Context.MODE_PRIVATE
        )
        return preferences.getBoolean(KEY_LOGGING_IN_FROM_FORM, false)
    }
}
