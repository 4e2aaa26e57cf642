/*
 * Starts Auth0 universal login with no layout of its own, as soon as the activity is created.
 * initAuth0 must run first, because auth0 is lateinit and the client and redirect values come from
 * the environment chosen from stored SCCRM settings. On success, the access token is saved through
 * MinistryIdToken and passed to MinistryIdToSccrmApi, and this activity finishes. On an
 * authentication error, the user returns to SignInActivity. logoutCurrentUser clears the stored
 * token state and then ends the web session.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.auth0.android.Auth0
import com.auth0.android.Auth0Exception
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.provider.AuthCallback
import com.auth0.android.provider.VoidCallback
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.environment.CurrentEnvironment
import mb.android.kits.ministryid.environment.Environments
import mb.android.kits.ministryid.network.HttpUtility
import mb.android.kits.ministryid.network.MinistryIdToken
import mb.android.kits.sccrm.session.entities.SccrmSettings

class WebMinistryId : NonTemplateBaseActivity() {
    private lateinit var auth0: Auth0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initAuth0()
        launchUniversalLogin()
    }

    private fun initAuth0() {
        // Get domain from settings
        val sccrmSettings = SccrmSettings.load(this)

        // Pick Dev or Prod environment based on the domain
        HttpUtility.saveSCCRMFullDomain(sccrmSettings.domain ?: "")
        // HttpUtility and the Retrofit setup receive the same domain value.
        MinistryIdApi.initRetrofitDomain(sccrmSettings.domain ?: "")
        // The environment is set before auth0EnvironmentCreds() is read below, so the client id,
        // domain and audience are read after that choice.
        if (sccrmSettings.isDevDomain) {
            CurrentEnvironment.setEnvironment(Environments.SccrmDev)
        } else {
            CurrentEnvironment.setEnvironment(Environments.SccrmProd)
        }

        this.auth0 = Auth0(
            CurrentEnvironment.auth0EnvironmentCreds().clientId,
            CurrentEnvironment.auth0EnvironmentCreds().domain,
        )

        // Switches the Auth0 client to OIDC-conformant mode.
        auth0.isOIDCConformant = true
    }

    private fun launchUniversalLogin() {
        // Note that we have to add the callback template to the scheme.
        val key = "com.example.myapp.appidplaceholder"

        // The redirect URI is the key as scheme, then "://", then the environment's domain, then
        // the callback template formatted with the key.
        val webAuthProvider: WebAuthProvider.Builder = WebAuthProvider.login(auth0)
            .withScheme(key)
            .withRedirectUri("$key://" + CurrentEnvironment.auth0EnvironmentCreds().domain + getString(R.string.com_auth0_callback_template, key))

        val authIdentUrl = String.format(
            "https://%s/userinfo",
            CurrentEnvironment.auth0EnvironmentCreds().audience
        )

        webAuthProvider
            .withAudience(authIdentUrl)
            .withParameters(mapOf("prompt" to "login"))
            .start(
                this@WebMinistryId,
                object : AuthCallback {
                    override fun onFailure(dialog: Dialog) {
                        // The dialog is shown on the UI thread.
                        runOnUiThread { dialog.show() }
                    }

                    override fun onFailure(exception: AuthenticationException) {
                        // Any authentication error sends the user back to SignInActivity and
                        // closes this screen.
                        goBackOneScreen()
                    }

                    override fun onSuccess(credentials: Credentials) {
                        runOnUiThread {
                            Log.d("WebMinistryId", "Success!")
                            // A null access token is saved as an empty string, while the intent
                            // extra below carries the token as it is.
                            MinistryIdToken.saveMinistryIdToken(credentials.accessToken ?: "")

                            val intent = Intent(this@WebMinistryId, MinistryIdToSccrmApi::class.java)
                            intent.putExtra("INTENT_SUCCESSFUL_WEB_MINISTRY_ID", credentials.accessToken)
                            startActivity(intent)
                            // Zero animations make the switch to the next screen instant.
                            overridePendingTransition(0, 0)
                            finish()
                        }
                    }
                })
    }

    /**
     * The token and linked flag are cleared before the web logout starts, so they stay cleared
     * even if that call fails; both callbacks do nothing else.
     */
    fun logoutCurrentUser() {
        MinistryIdToken.saveMinistryIdToken("")
        MinistryIdToken.saveUserLinked(false)

        val key = "com.example.myapp.appidplaceholder"
        WebAuthProvider.logout(auth0)
            .withScheme(key)
            .start(this,
                object : VoidCallback {
                    override fun onSuccess(payload: Void?) {
                        // The user has been logged out!
                        runOnUiThread {
                        }
                    }

                    override fun onFailure(error: Auth0Exception) {
                        runOnUiThread {
                        }
                    }
                })
    }


    private fun goBackOneScreen() {
        startActivity(Intent(this, SignInActivity::class.java))
        finish()
    }


    companion object {
        const val INTENT_LOGOUT_COMPLETED = "INTENT_LOGOUT_COMPLETED"
    }
}
