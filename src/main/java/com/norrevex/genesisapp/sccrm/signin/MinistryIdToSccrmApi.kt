/*
 * Routes the Ministry ID flow with no layout of its own, and finishes itself each time. onCreate
 * reads the extras. The initial-load flag opens WebMinistryId, an access token starts
 * linkMinistryId, and with neither the screen simply closes. linkMinistryId links the token to the
 * SCCRM session stored in SccrmSettings through MinistryIdApi. It opens
 * MinistryIdAcountsSuccessfullyLinked on success and the kit's SignInFailure screen on any
 * failure. Without a signed-in session it opens LinkUsingUsernameAndPassword instead. Every exit
 * goes through openNext or finish.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.activities.LinkUsingUsernameAndPassword
import mb.android.kits.ministryid.entities.PermissionsContainer
import mb.android.kits.ministryid.network.MinistryIdToken
import mb.android.kits.ministryid.network.response.BooleanBaseResponse
import mb.android.kits.sccrm.session.entities.SccrmSettings
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands the Ministry ID (Auth0) login over to the church account. It has no layout of its own:
 * with INTENT_INITIAL_LOAD_WEB_MINISTRY_ID it opens WebMinistryId; with
 * INTENT_SUCCESSFUL_WEB_MINISTRY_ID (the access token) it links the Ministry ID to the signed-in
 * SCCRM session, or opens the kit's linking screens when there is no session.
 */
class MinistryIdToSccrmApi : NonTemplateBaseActivity() {

    companion object {
        const val INTENT_INITIAL_LOAD_WEB_MINISTRY_ID = "INTENT_INITIAL_LOAD_WEB_MINISTRY_ID"
        const val INTENT_SUCCESSFUL_WEB_MINISTRY_ID = "INTENT_SUCCESSFUL_WEB_MINISTRY_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is tested first, so an intent carrying both the flag and a token opens
        // WebMinistryId and ignores the token.
        val accessToken = intent.getStringExtra(INTENT_SUCCESSFUL_WEB_MINISTRY_ID)
        when {
            intent.getBooleanExtra(INTENT_INITIAL_LOAD_WEB_MINISTRY_ID, false) -> openNext(Intent(this, WebMinistryId::class.java))
            accessToken.isNullOrEmpty() -> finish()
            else -> linkMinistryId(accessToken)
        }
    }

    private fun linkMinistryId(accessToken: String) {
        val sccrmSettings = SccrmSettings.load(this)
        val user = sccrmSettings.session
        // Without a login flag or a stored session user there is nothing to link to, so the kit's
        // username-and-password linking screen takes over.
        if (!sccrmSettings.isLoggedIn || user == null) {
            openLinkingScreens(LinkUsingUsernameAndPassword::class.java)
            return
        }

        // perms carries the session user's details to the success screen through INTENT_PERMS, and
        // its session_id is the one sent with the link call.
        val perms = PermissionsContainer(user.fname, user.lname, user.uid, sccrmSettings.sessionID ?: "", user.org_name, user.isAdmin)
        // The kit's client is pointed at this church's SCCRM domain before the link call is built.
        MinistryIdApi.initRetrofitDomain(sccrmSettings.domain ?: "")
        showProgressDialog()
        MinistryIdApi.linkAuth0User(perms.session_id, accessToken).enqueue(object : Callback<BooleanBaseResponse> {
            override fun onResponse(call: Call<BooleanBaseResponse>, response: Response<BooleanBaseResponse>) {
                // Only a body with success true counts as linked. A non-2xx status, a missing body
                // or success false is sent to onFailure with the status code in the message, so a
                // single path handles every failure.
                if (response.body()?.success == true) {
                    dismissProgressDialog()
                    // The linked flag is stored before the success screen opens.
                    MinistryIdToken.saveUserLinked(true)
                    val intent = Intent(this@MinistryIdToSccrmApi, MinistryIdAcountsSuccessfullyLinked::class.java)
                    intent.putExtra(LinkUsingUsernameAndPassword.INTENT_PERMS, perms)
                    // NO_HISTORY keeps the success screen off the back stack once the user leaves
                    // it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    openNext(intent)
                } else {
                    onFailure(call, IllegalArgumentException("api/v2/user/link_auth0_user answered ${response.code()} without success"))
                }
            }

            override fun onFailure(call: Call<BooleanBaseResponse>, t: Throwable) {
                Logging.logError("MinistryIdToSccrmApi.linkMinistryId failed.", t)
                dismissProgressDialog()
                openLinkingScreens(mb.android.kits.ministryid.activities.SignInFailure::class.java)
            }
        })
    }

    /**
     * The kit's screens open their success and failure screens by class name.
     */
    private fun openLinkingScreens(first: Class<*>) {
        val intent = Intent(this, first)
        // These class names decide where the kit's screens go next:
        // MinistryIdAcountsSuccessfullyLinked after linking, and this app's SignInActivity after a
        // failure.
        intent.putExtra(LinkUsingUsernameAndPassword.INTENT_LOAD_ACTIVITY_SUCCESS, MinistryIdAcountsSuccessfullyLinked::class.java.name)
        intent.putExtra(LinkUsingUsernameAndPassword.INTENT_LOAD_ACTIVITY_FAILURE, SignInActivity::class.java.name)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        openNext(intent)
    }

    /**
     * WebMinistryId is opened without NO_HISTORY: Auth0 returns to it after the browser.
     */
    private fun openNext(intent: Intent) {
        startActivity(intent)
        // With no transition animation the hand-off through this screen is not visible, and finish
        // removes it so Back does not return to it.
        overridePendingTransition(0, 0)
        finish()
    }
}
