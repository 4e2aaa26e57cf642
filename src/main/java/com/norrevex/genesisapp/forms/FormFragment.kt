/*
 * Shows one web form inside a WebView, first trying to refresh an auth token so the form URL can
 * carry it. onViewCreated picks a path: a Retrofit token call for a unity login, a LoginService
 * call for a session or sccrm login, or a direct load. Each path leads to setupWebview while the
 * fragment's view still exists. setupWebview builds the form URL with theme colours and any token,
 * wires the download, file chooser and page-finished hooks, and registers JsInterface. When a page
 * finishes loading, a script references that interface, and its formCompleted logs analytics and
 * shows a confirmation dialog; file uploads pass through filePathCallback between
 * onShowFileChooser and onActivityResult.
 */
package com.norrevex.genesisapp.forms

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.afollestad.materialdialogs.MaterialDialog
import com.norrevex.FmsApplication
import com.norrevex.fmskit.services.Environment
import com.norrevex.fmskit.utils.AnalyticsUtils
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.fmskit.utils.TType
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.analytics.MetaDataTypes
import com.norrevex.genesisapp.api.giving.forms.FormsTokenResponse
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.services.LoginService
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.services.handlers.ResponseHandler
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.shared.TabbedFormsFragment

import java.util.LinkedHashMap
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The flags and formId come from the arguments bundle built by newInstance and are read once in
 * onCreate.
 */
class FormFragment : GenesisBaseFragment() {
    private var webview: WebView? = null
    private var progressBar: ProgressBar? = null
    private var formId: String? = null
    private var fromList = false
    private var fromCalendar = false
    private var isEventForm = false
    private var isContactForm = false
    private var showSpecialForm = false
    /**
     * Set when the page opens a file chooser and completed in onActivityResult; the WebView waits
     * on it, so a cancelled pick still delivers null.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A fragment created without arguments keeps formId null and every flag false.
        val args = arguments
        if (args != null) {
            formId = args.getString(ARG_FORM_ID)
            fromList = args.getBoolean(ARG_FROM_LIST)
            fromCalendar = args.getBoolean(ARG_FROM_CALENDAR)
            isEventForm = args.getBoolean(ARG_IS_EVENT_FORM)
            isContactForm = args.getBoolean(ARG_IS_CONTACT_FORM)
            showSpecialForm = args.getBoolean(ARG_SHOW_SPECIAL_FORM)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs on every view creation, so a recreated view logs another page view.
        logViewedAnalytics()
        val view = inflater.inflate(R.layout.fragment_form, container, false)
        return view
    }

    private fun logViewedAnalytics() {
        // A special form wins over a calendar form: with both flags true the event is
        // GIVING_SPECIAL_DETAIL, and with neither it stays EVENT_DETAIL; fromList and isEventForm
        // play no part.
        var eventName = MbaTypes.EventNames.EVENT_DETAIL
        if (showSpecialForm) {
            eventName = MbaTypes.EventNames.GIVING_SPECIAL_DETAIL
        } else if (fromCalendar) {
            eventName = MbaTypes.EventNames.CALENDAR_EVENT_FORM
        }

        val metaData = LinkedHashMap<MetaDataTypes, String>().apply {
            put(MetaDataTypes.RESOURCE_ID, formId ?: "")
        }
        AnalyticsEvent.logWithMetaData(MbaTypes.EventType.PAGE_VIEW, eventName, metaData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bar: ProgressBar = view.findViewById(R.id.formProgressBar)
        // The spinner is tinted with the configured action colour and stays visible until the
        // first page finishes loading.
        bar.indeterminateTintList =
            ColorStateList.valueOf(Config.appearance.actionColor)
        progressBar = bar
        // A host that is not a GenesisBaseActivity gets no token refresh and the form loads at
        // once.
        val activity = activity as? GenesisBaseActivity

        if (activity != null) {
            // The refresh branches return early because their callbacks call setupWebview
            // themselves; falling through would load the form twice.
            if (unityLoggedIn()) {
                refreshGivingToken()
                return
            } else if (activity.session?.isLoggedIn == true || activity.sccrmIsLoggedIn()) {
                // sccrmSessionId can be null when only the session is logged in, and
                // refreshLegacyToken then requests a giving-user token instead.
                refreshLegacyToken(activity.sccrmSessionId)
                return
            }
        }

        setupWebview(view)
    }

    private fun refreshGivingToken() {
        MinistryOneService.giving.tokenForFmsEnqueue(object : Callback<FormsTokenResponse> {
            override fun onResponse(
                call: Call<FormsTokenResponse>,
                response: Response<FormsTokenResponse>
            ) {
                // The session is synced before setupWebview, so the URL is built after the session
                // update.
                if (response.isSuccessful) {
                    (activity as? GenesisBaseActivity)?.syncSession()
                    // If the view was destroyed before the response arrived, nothing is loaded.
                    view?.let { v ->
                        setupWebview(v)
                    }
                } else {
                    // A non-2xx response still shows the form, just without a refreshed token.
                    loadFormOnMainThread()
                }
            }

            // A failed refresh loads the form without a token.
            override fun onFailure(call: Call<FormsTokenResponse>, error: Throwable) { loadFormOnMainThread() }
        })
    }

    private fun refreshLegacyToken(sccrmSessionId: String?) {
        // A false result and both failure callbacks fall back to loading the form, posted to the
        // main looper so WebView setup stays on the UI thread whatever thread delivers the
        // callback.
        val handler = object : ResponseHandler<Boolean>() {
            override fun onSuccess(success: Boolean) {
                if (success) {
                    (activity as? GenesisBaseActivity)?.syncSession()
                    view?.let { v ->
                        setupWebview(v)
                    }
                } else {
                    loadFormOnMainThread()
                }
            }

            override fun onRequestFailure(call: okhttp3.Call, e: Exception) { loadFormOnMainThread() }
            override fun onResponseFailure(message: String, e: Exception) { loadFormOnMainThread() }
        }
        // The request type depends only on whether an sccrm session id exists.
        if (sccrmSessionId != null) {
            LoginService.load(activity)
                .getETAuthTokenForSccrmUser(
                    Config.projectConfig.settings.app.fmsClientId,
                    sccrmSessionId,
                    handler,
                    mRequestQueue
                )
        } else {
            LoginService.load(activity)
                .getETAuthTokenForGivingUser(
                    Config.projectConfig.settings.app.fmsClientId,
                    handler,
                    mRequestQueue
                )
        }
    }

    private fun loadFormOnMainThread() {
        // The view is checked when the posted block runs, not when it is posted, so a view torn
        // down meanwhile is skipped.
        Handler(Looper.getMainLooper()).post {
            view?.let { v -> setupWebview(v) }
        }
    }

    fun setupWebview(view: View) {
        val appearance = FmsApplication.appearance()
        val format = Locale.US
        val fmsBaseUrl = Environment.current().fmsBaseUrl
        // Light theme maps to 1 and any other to 2; it becomes the last value of the themecolors
        // list.
        val uiTheme = if (appearance.isLightTheme) 1 else 2
        val tType = TType.ministryOne.value
        // Locale.US keeps the formatting independent of the device locale; the themecolors list
        // follows, with '#' stripped, so a colour "#112233" is sent as "112233".
        var url = String.format(
            format, "%s%s%s%s%s%s",
            fmsBaseUrl, "/viewForm.aspx?formId=", formId, "&source=", tType, "&embedsource=3"
        )
        // Color strings are passed without their leading '#'
        url += ("&themecolors=" + appearance.accentColorString + "," + appearance.secondaryTextColorString + "," +
                appearance.primaryTextColorString + "," + appearance.actionColorString + "," + uiTheme).replace("#", "")

        // The session is synced before etToken is read so a token refreshed above is used; a null,
        // empty or blank token leaves out the fms-token parameter.
        mConfigProvider.syncUserSession()
        if (!KitUtils.isNullOrEmptyOrWhitespace(mConfigProvider.etToken)) {
            url += "&fms-token=" + mConfigProvider.etToken
        }

        webview = view.findViewById(R.id.formWebview)
        webview?.setBackgroundColor(appearance.backgroundColor)
        webview?.webViewClient = object : WebViewClient() {
            // Fires for every page load, so the script is re-run after each navigation inside the
            // WebView, and the spinner is swapped for the WebView.
            override fun onPageFinished(view: WebView, url: String) {
                injectJavaScriptFunction()
                progressBar?.visibility = View.GONE
                webview?.visibility = View.VISIBLE
            }
        }
        // Downloads are handed to the system DownloadManager with a completion notification; with
        // no context attached nothing is enqueued.
        webview?.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val request = DownloadManager.Request(Uri.parse(url))

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setMimeType(mimetype)
            val dm = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
            dm?.enqueue(request)
        }
        webview?.webChromeClient = object : WebChromeClient() {
            // Returning true tells the WebView the result will arrive later through the stored
            // callback.
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {

                this@FormFragment.filePathCallback = filePathCallback
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                // Any MIME type is allowed, limited to content that can be opened as a stream.
                intent.type = "*/*"
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE)

                return true
            }
        }
        // JavaScript is needed for the injected script and the bridge object; DOM storage is for
        // the form page itself.
        webview?.settings?.javaScriptEnabled = true
        webview?.settings?.domStorageEnabled = true
        webview?.settings?.setAppCacheEnabled(false)
        webview?.settings?.defaultTextEncodingName = "utf-8"
        // Passing true clears disk files as well, so each load fetches the form fresh.
        webview?.clearCache(true)

        // formId must be present here; a missing argument throws at the non-null assertion.
        webview?.addJavascriptInterface(
            JsInterface(requireContext(), this@FormFragment, formId!!, fromCalendar, isContactForm),
            JAVASCRIPT_OBJ
        )
        webview?.loadUrl(url)
    }

    /**
     * Tracks a screen view each time a pager marks this fragment visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            AnalyticsUtils.trackScreenView(this, "Form Details")
        }
    }

    private fun injectJavaScriptFunction() {
        // Evaluated as a javascript: URL against the loaded page, referring to the bridge object
        // by the same name given to addJavascriptInterface.
        webview?.loadUrl("javascript: " + JAVASCRIPT_OBJ + ".formCompleted = function() { " + JAVASCRIPT_OBJ + ".formCompleted() }")
    }

    /**
     * Bridge exposed to page script; only methods annotated with JavascriptInterface are callable
     * from the page, and it holds the fragment to reach its activity and parent.
     */
    class JsInterface(private val mContext: Context, private val fragment: FormFragment, private val formId: String, private val fromCalendar: Boolean, private val isContactForm: Boolean) {
        @JavascriptInterface
        fun formCompleted() {
            logSubmittedAnalytics()
            Handler(Looper.getMainLooper()).post {
                MaterialDialog.Builder(mContext)
                    .title("Submitted!")
                    .content("Form submission was successful.")
                    .negativeText("OK")
                    .onAny { _, _ ->
                        val activity = fragment.activity
                        // Inside a FormActivity the activity closes; inside a TabbedFormsFragment
                        // the tabs are rebuilt on a later main-looper pass; otherwise the dialog
                        // just dismisses.
                        if (activity is FormActivity) {
                            activity.finish()
                        } else if (fragment.parentFragment is TabbedFormsFragment) {
                            Handler(Looper.getMainLooper()).post {
                                (fragment.parentFragment as TabbedFormsFragment).setupFragments()
                            }
                        }

                    }
                    .show()
            }
        }

        fun logSubmittedAnalytics() {
            // Contact forms take precedence over calendar forms, and anything else counts as an
            // event form.
            val eventType = when {
                isContactForm -> MbaTypes.EventType.CONTACT_FORM
                fromCalendar -> MbaTypes.EventType.CALENDAR_FORM
                else -> MbaTypes.EventType.EVENT_FORM
            }
            val metaData = mutableMapOf<MetaDataTypes, String>().apply {
                put(MetaDataTypes.FORM_ID, formId)
            }
            AnalyticsEvent.logWithMetaData(eventType, MbaTypes.EventNames.SUBMIT, metaData)
        }
    }

    override fun onDestroy() {
        // The bridge is detached before the fragment is destroyed so the page can no longer call
        // into it.
        webview?.removeJavascriptInterface(JAVASCRIPT_OBJ)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the file chooser's request code is handled here; any other result goes to the
        // superclass.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            val result = data?.dataString
            // A cancel or a result with no data URI delivers null, which completes the WebView's
            // pending chooser with no file.
            if (resultCode == Activity.RESULT_CANCELED || result == null) {
                filePathCallback?.onReceiveValue(null)
            } else if (resultCode == Activity.RESULT_OK) {
                // Only the single URI in dataString is passed back, as a one-element array.
                filePathCallback?.onReceiveValue(arrayOf(Uri.parse(result)))
            }
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val ARG_FORM_ID = "formId"
        const val ARG_FROM_LIST = "fromList"
        const val ARG_FROM_CALENDAR = "fromCalendar"
        const val ARG_IS_EVENT_FORM = "isEventForm"
        const val ARG_IS_CONTACT_FORM = "isContactForm"
        const val ARG_SHOW_SPECIAL_FORM = "showSpecialForm"
        private const val JAVASCRIPT_OBJ = "androidInterface"
        @JvmStatic
        fun newInstance(formId: String, fromList: Boolean, fromCalendar: Boolean, isEventForm: Boolean, isContactForm: Boolean, showSpecialForm: Boolean): FormFragment {
            val fragment = FormFragment()
            val args = Bundle()

            args.putString(ARG_FORM_ID, formId)
            args.putBoolean(ARG_FROM_LIST, fromList)
            args.putBoolean(ARG_FROM_CALENDAR, fromCalendar)
            args.putBoolean(ARG_IS_EVENT_FORM, isEventForm)
            args.putBoolean(ARG_IS_CONTACT_FORM, isContactForm)
            args.putBoolean(ARG_SHOW_SPECIAL_FORM, showSpecialForm)
            fragment.arguments = args
            return fragment
        }
        private const val FILECHOOSER_RESULTCODE = 100
    }
}
