/*
 * Shows a web page in a WebView for signing in or editing the profile, and turns messages posted
 * by that page's JavaScript into app actions. onCreate reads the screen from the fragment
 * arguments. onViewCreated then sets up the footer and a WebView with its stored state and cookies
 * cleared, registers JsInterface and loads a URL built from the current environment and the
 * configured org id. JsInterface parses each message with Moshi and hands it to the login,
 * edit-profile, delete or error handler, and each of these ends by finishing the host activity.
 * After a login, up to two token exchanges run, and pendingCallsCounter delays onLoginFinished
 * until the last of them reports back.
 */
package com.norrevex.genesisapp.unity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.afollestad.materialdialogs.MaterialDialog
import com.crashlytics.android.Crashlytics
import com.norrevex.fmskit.services.Environment
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.ProjectVersionIdAnalytics
import com.norrevex.genesisapp.api.giving.GivingLoginResponse
import com.norrevex.genesisapp.api.moshi.GeneratedCodeConverters
import com.norrevex.genesisapp.databinding.FragmentUnityBinding
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinHandler
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.services.UserSession
import com.norrevex.genesisapp.shared.FlavorSpecific
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.streaming.Stream
import com.norrevex.genesisapp.streaming.StreamStatusChecker
import com.norrevex.genesisapp.streaming.StreamingService
import com.norrevex.genesisapp.unity.UnityWebviewActivity.Screen
import com.norrevex.genesisapp.utils.getDeviceName
import com.squareup.moshi.Moshi

import java.io.IOException

import javax.net.ssl.SSLException

import mb.android.kits.analytics.AnalyticsHelper
import mb.android.kits.sccrm.service.SccrmLoginForUnityResponse
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.signin.Logout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fragment whose results reach its host activity only through setResult and finish. It must be
 * created with newInstance so the screen argument is present.
 */
class UnityWebviewFragment : GenesisBaseFragment() {

    /**
     * Shared with JsInterface, which parses every page message with it.
     */
    val moshi: Moshi = GeneratedCodeConverters.moshi

    /**
     * Assigned in onCreate and read by setupFooter, the URL choice and JsInterface. Reading it
     * before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var screen: UnityWebviewActivity.Screen

    /**
     * Null until onCreateView, so view access below uses safe calls.
     */
    private var binding: FragmentUnityBinding? = null

    /**
     * Number of token exchanges still outstanding after a login. Each result decrements it, and
     * the call that brings it to zero triggers onLoginFinished.
     */
    private var pendingCallsCounter: Int = 0

    /**
     * Bridge object exposed to the page's JavaScript under JAVASCRIPT_OBJ. It keeps a reference to
     * the fragment so that messages can drive its handlers.
     */
    class JsInterface(private val moshi: Moshi,
                      private val fragment: UnityWebviewFragment) {

        @SuppressLint("UseValueOf")
        @JavascriptInterface
        fun unityMessageHandler(response: String) {
            // On the edit-profile screen a message is first tried as a delete-account response.
            // Only deleteRequested == true stops processing here.
            if (fragment.screen == UnityWebviewActivity.Screen.editProfile) {
                try {
                    val unityDeleteResponse = moshi.adapter(UnityDeleteAccountResponse::class.java).fromJson(response)
                    if (unityDeleteResponse?.deleteRequested == true) {
                        fragment.onProfileDeleted()
                        return
                    }
                } catch (e: IOException) {
                    // NOP
                }
            }
            try {
                // A JSON null yields a null response, and that null is still passed on to the
                // handler.
                val unityResponse = moshi.adapter(UnityLoginResponse::class.java).fromJson(response)
                when (fragment.screen) {
                    UnityWebviewActivity.Screen.login -> fragment.onLoginResponse(unityResponse)
                    UnityWebviewActivity.Screen.editProfile -> fragment.onEditProfileResponse(unityResponse)
                }
            } catch (e: Exception) {
                Crashlytics.logException(e)
                fragment.onLoginResponseError()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GenesisAppApplication.getInstance().netComponent.injectApp(this)
        // A missing or wrongly typed argument falls back to the login screen.
        screen = (arguments?.getSerializable("screen") as? Screen) ?: Screen.login
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = FragmentUnityBinding.inflate(LayoutInflater.from(activity))
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The progress bar takes the configured action color and stays visible until
        // onPageFinished hides it.
        binding?.unityProgressBar?.indeterminateTintList = ColorStateList.valueOf(Config.appearance.actionColor)
        // The session is loaded once so that the footer's click handler and the URL choice work
        // from the same snapshot.
        val userSession = UserSession.load()
        setupFooter(userSession)
        setupUnityWebView(view, userSession)
    }

    /**
     * Edit-profile hides the whole footer and the privacy text. Login hides the church name and
     * search views but still wires the search click.
     */
    fun setupFooter(userSession: UserSession) {
        if (screen == Screen.editProfile) {
            binding?.unityLoginFooter?.visibility = View.GONE
            binding?.unityLoginPrivacyText?.visibility = View.GONE
        } else {
            binding?.unityLoginChurchName?.visibility = View.GONE

            binding?.unityLoginChurchSearch?.visibility = View.GONE
            binding?.unityLoginChurchSearch?.setOnClickListener {
                onChurchSearchClicked(userSession)
            }

            // Lets links inside the privacy text respond to taps.
            binding?.unityLoginPrivacyText?.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun setupUnityWebView(view: View, userSession: UserSession) {
        // Swaps the progress bar for the page once loading ends. The error callbacks only log and
        // then defer to the default behaviour.
        binding?.unityWebview?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                binding?.unityProgressBar?.visibility = View.GONE
                binding?.unityWebview?.visibility = View.VISIBLE
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                Logging.logException(RuntimeException("onReceivedError."))
                super.onReceivedError(view, request, error)
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                // An empty message is used when the response or its reason phrase is null.
                Logging.logException(RuntimeException(errorResponse?.reasonPhrase ?: ""))
                super.onReceivedHttpError(view, request, errorResponse)
            }

            // The default WebViewClient implementation cancels the request, so the page does not
            // load past an SSL error.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                Logging.logException(SSLException(error.toString()))
                super.onReceivedSslError(view, handler, error)
            }
        }
        // JavaScript is required both by the page and by the bridge. DOM storage lets the page use
        // web storage.
        binding?.unityWebview?.settings?.javaScriptEnabled = true
        binding?.unityWebview?.settings?.domStorageEnabled = true
        binding?.unityWebview?.settings?.defaultTextEncodingName = "utf-8"

        // Form data, history, cache and then cookies are cleared so that every visit starts
        // without data from an earlier session.
        binding?.unityWebview?.clearFormData()
        binding?.unityWebview?.clearHistory()
        binding?.unityWebview?.clearCache(true)

        clearCookies()

        // Registered before loadUrl so the object already exists when the page's scripts first
        // run.
        binding?.unityWebview?.addJavascriptInterface(JsInterface(moshi, this), JAVASCRIPT_OBJ)
        // Unlike the lines above, this non-null assertion throws if binding is null.
        binding?.unityWebview!!.settings.allowFileAccess = false

        // The edit-profile URL is used only when the screen is editProfile and the session holds a
        // token. For example, editProfile with a null token loads the login page.
        val unityUrl = if (userSession.unityToken != null) {
            when (screen) {
                Screen.login -> loginUrl()
                Screen.editProfile -> editProfileUrl(userSession.unityToken!!)
            }
        } else {
            loginUrl()
        }
        binding?.unityWebview?.loadUrl(unityUrl)
    }

    /**
     * API 22 and above remove cookies asynchronously and then flush them. Older versions use the
     * deprecated CookieSyncManager and are skipped when there is no context.
     */
    fun clearCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            @Suppress("DEPRECATION")
            context?.let {
                val cookieManager = CookieSyncManager.createInstance(it)
                cookieManager.startSync()
                val cookieInstance = CookieManager.getInstance()
                @Suppress("DEPRECATION")
                cookieInstance.removeAllCookie()
                @Suppress("DEPRECATION")
                cookieInstance.removeSessionCookie()
                cookieManager.stopSync()
                cookieManager.sync()
            }
        }
    }

    /**
     * Builds the environment base plus webview/{org id}/login. device_name is added only when
     * getDeviceName returns non-null, and Uri.Builder encodes every segment and value.
     */
    private fun loginUrl(): String {
        val builder = Uri.parse(Environment.current().unityUrl)
                .buildUpon()
                .appendPath("webview")
                .appendPath(Config.projectConfig.settings.app.unityOrgId)
                .appendPath("login")

        val deviceName = getDeviceName()
        if (deviceName != null) {
            builder.appendQueryParameter(DEVICE_PARAM_KEY, deviceName)
        }

        return builder.build().toString()
    }

    /**
     * Builds the environment base plus webview/{org id}/account/edit, with the session token as an
     * encoded query parameter.
     */
    private fun editProfileUrl(token: String): String {
        return Uri.parse(Environment.current().unityUrl)
                .buildUpon()
                .appendPath("webview")
                .appendPath(Config.projectConfig.settings.app.unityOrgId)
                .appendPath("account")
                .appendPath("edit")
                .appendQueryParameter(TOKEN_PARAM_KEY, token)
                .build()
                .toString()
    }

    /**
     * Detaches the bridge so the page can no longer call into a destroyed fragment.
     */
    override fun onDestroy() {
        binding?.unityWebview?.removeJavascriptInterface(JAVASCRIPT_OBJ)
        super.onDestroy()
    }

    /**
     * Counts every enabled service before starting any request, so a fast callback cannot reach
     * zero early. With both services enabled the counter goes to 2, the first reply leaves 1 and
     * the second reaches 0 and finishes. With neither enabled, the login finishes at once.
     */
    private fun onLoginResponse(response: UnityLoginResponse?) {
        val userSession = UserSession.load()
        updateForLoginResponse(userSession, response)
        // Inside this branch response is known to be non-null, which allows the plain response.org
        // accesses below.
        if (response?.org?.givingEnabled == true || response?.org?.sccrmEnabled == true) {
            if (response.org?.sccrmEnabled == true) {
                ++pendingCallsCounter
            }
            if (response.org?.givingEnabled == true) {
                ++pendingCallsCounter
            }

            if (response.org?.sccrmEnabled == true) {
                val unityToken = response.session?.token
                requestSccrmToken(unityToken)
            }

            if (response.org?.givingEnabled == true) {
                requestGivingToken()
            }
        } else {
            onLoginFinished()
        }
    }

    /**
     * A missing session token counts as a finished exchange, so the counter still drains.
     */
    private fun requestSccrmToken(unityToken: String?) {
        if (unityToken == null) {
            if (--pendingCallsCounter == 0) {
                onLoginFinished()
            }
            return
        }
        SimpleChurchService.tokenForUnityEnqueue(unityToken, object : Callback<SccrmLoginForUnityResponse> {
            override fun onResponse(call: Call<SccrmLoginForUnityResponse>, response: Response<SccrmLoginForUnityResponse>) {
                // The counter is decremented before the success check, so a failed exchange is
                // only logged and does not stop the login from completing.
                if (--pendingCallsCounter == 0) {
                    onLoginFinished()
                }
                if (!response.isSuccessful) {
                    Logging.logException(RuntimeException("Error while exchanging unity token for sccrm."))
                }
            }

            override fun onFailure(call: Call<SccrmLoginForUnityResponse>, error: Throwable) {
                if (--pendingCallsCounter == 0) {
                    onLoginFinished()
                }
                Logging.logException(error)
            }
        })
    }

    /**
     * Follows the same counting pattern as requestSccrmToken but takes no token argument.
     */
    private fun requestGivingToken() {
        MinistryOneService.giving.tokenForUnityEnqueue(object : Callback<GivingLoginResponse> {
            override fun onResponse(call: Call<GivingLoginResponse>, response: Response<GivingLoginResponse>) {
                if (--pendingCallsCounter == 0) {
                    onLoginFinished()
                }
                if (!response.isSuccessful) {
                    Logging.logException(RuntimeException("Error while exchanging unity token for sccrm."))
                }
            }

            override fun onFailure(call: Call<GivingLoginResponse>, error: Throwable) {
                if (--pendingCallsCounter == 0) {
                    onLoginFinished()
                }
                Logging.logException(error)
            }
        })
    }

    /**
     * Returns silently if the fragment is detached. runOnUiThread is needed because this can be
     * reached from the JavaScript bridge thread.
     */
    private fun onLoginFinished() {
        val activity = activity ?: return
        activity.runOnUiThread {
            (activity as? GenesisBaseActivity)?.showProfileView()
            activity.finish()
        }
    }

    /**
     * Stores the returned session data and reports RESULT_OK to the caller.
     */
    private fun onEditProfileResponse(response: UnityLoginResponse?) {
        val userSession = UserSession.load()
        updateForLoginResponse(userSession, response)
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    /**
     * Reports logoutResultCode rather than RESULT_OK, so the caller can tell a deletion from an
     * ordinary edit.
     */
    private fun onProfileDeleted() {
        activity?.setResult(logoutResultCode)
        activity?.finish()
    }

    /**
     * Closes without setting a result.
     */
    private fun onLoginResponseError() {
        activity?.finish()
    }

    /**
     * Asks for confirmation before switching church. Tapping outside the dialog does not dismiss
     * it.
     */
    private fun onChurchSearchClicked(userSession: UserSession) {
        val activity = activity ?: return
        MaterialDialog.Builder(activity)
            .backgroundColorRes(android.R.color.white)
            .contentColorRes(R.color.container_secondaryText)
            .negativeColorRes(android.R.color.holo_blue_dark)
            .positiveColorRes(android.R.color.holo_blue_dark)
            .content(R.string.change_church)
            .positiveText(R.string.yes)
            .negativeText(R.string.no)
            .onPositive { _, _ ->
                val context: Context = activity
                // Stops streaming, stream polling and check-in, and clears analytics state before
                // the session is dropped.
                StreamingService.StopStreamService(context, false)
                Stream.isLive = false
                Stream.stop()
                StreamStatusChecker.stop()
                CheckinHandler.getInstance().stop()
                AnalyticsHelper.clearUserAndClearChurch()
                ProjectVersionIdAnalytics.delete()

                userSession.logout(context)

                // The second logout runs only when the host activity exposes sccrmSettings.
                if ((this@UnityWebviewFragment.activity as? GenesisBaseActivity)?.sccrmSettings != null) {
                    Logout().logout(context)
                }

                // Runs last, after all shared state has been stopped and cleared.
                FlavorSpecific.clearAndResetContainerApp(context)
            }
            .canceledOnTouchOutside(false)
            .show()
    }

    companion object {
        private const val DEVICE_PARAM_KEY = "device_name"
        private const val TOKEN_PARAM_KEY = "token"
        private const val JAVASCRIPT_OBJ = "androidInterface"

        /**
         * Stores the screen under the "screen" key that onCreate reads back.
         */
        @JvmStatic fun newInstance(screen: Screen): UnityWebviewFragment {
            val fragment = UnityWebviewFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("screen", screen)
            }
            return fragment
        }
    }
}
