/*
 * Reconciles the two sign-in systems. When an SCCRM subdomain is configured, a legacy session is
 * signed out; when none is configured, an SCCRM session is signed out. Either way the same logout
 * runs, clearing the legacy session, user analytics and both SCCRM logouts.
 */
package com.norrevex.genesisapp.utils

import android.content.Context

import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.services.UserSession

import mb.android.kits.analytics.types.UserAnalytics
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.signin.Logout

class ValidateLoginUtil(val context: Context) {

    fun validateLoggedInStatus () {
        if (sccrmActive()) {
            if (isLegacyLoggedIn()) {
                performBackgroundLogout()
            }
        }
        else if (sccrmIsLoggedIn()) {
            performBackgroundLogout()
        }
    }

    private fun performBackgroundLogout () {
        UserSession.sync(context)?.logout(context)
        UserAnalytics.delete()

        SccrmSettings.load(context).logout(context)
        Logout().logout(context)
    }

    private fun sccrmIsLoggedIn () : Boolean {
        return SccrmSettings.load(context).isLoggedIn
    }

    private fun isLegacyLoggedIn () : Boolean {
        // A missing legacy session counts as logged in, so with SCCRM active and no session at all
        // a logout still runs.
        return UserSession.sync(context)?.isLoggedIn ?: true
    }

    private fun sccrmActive () : Boolean {
        return !KitUtils.isNullOrEmptyOrWhitespace(Config.projectConfig.settings.app.sccrmSubdomain)
    }
}
