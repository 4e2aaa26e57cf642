/*
 * Shows the signed-in user's profile and routes to the edit, payment, delete-account and logout
 * flows. Two login kinds drive the screen: a Unity login, and an SCCRM login used when Unity is
 * not signed in. For SCCRM, an EditPersonViewModel fetches the person and fills the header name.
 * Child screens report back through onActivityResult, where a logout result, a "deleted" edit
 * result or a confirmed deletion tears the session down and closes this screen.
 */
package com.norrevex.genesisapp.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norrevex.fmskit.utils.FMSKitNavigationUtil
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Constants
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Events
import com.norrevex.genesisapp.services.UserSession
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import com.norrevex.genesisapp.unity.UnityWebviewActivity
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import java.util.concurrent.Executors
import mb.android.kits.analytics.types.UserAnalytics
import mb.android.kits.sccrm.coreDb.CoreDatabase
import mb.android.kits.sccrm.directory.viewModels.EditPersonViewModel
import mb.android.kits.sccrm.directory.viewState.EditPersonViewState
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.signin.Logout
import org.greenrobot.eventbus.EventBus

class ProfileActivity : NonTemplateBaseActivity() {

    private val paymentActivityRequestCode = 118
    private val editProfileActivityRequestCode = 119
    private val deleteAccountRequestCode = 120
    private var gestureDetector: GestureDetector? = null
    private val deleteAccountMenuId = 212
    private var viewModel: EditPersonViewModel? = null

    /**
     * A long press opens ExitActivity; it only fires once touches are fed to a detector in
     * dispatchTouchEvent.
     */
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(event: MotionEvent) {
            val i = Intent(this@ProfileActivity, ExitActivity::class.java)
            startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        // With SCCRM active but no Unity login, an SCCRM sign-in is started. With neither login,
        // the avatar and header name are hidden instead.
        if (!unityLoggedIn() && sccrmActive()) {
            performLoginBySccrm()
        } else if (!unityLoggedIn()) {
            findViewById<CircleImageView>(com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.profileFab).visibility =
                View.INVISIBLE
            findViewById<TextView>(R.id.headerName).visibility = View.INVISIBLE
        }

        findViewById<View>(R.id.editProfileImageButton).setOnClickListener {
            if (unityLoggedIn()) {
                showEditAccountView()
            } else {
                showSCCRMAccountView()
            }
        }

        findViewById<View>(R.id.editPaymentMethods).apply {
            setOnClickListener {
                showEditPaymentView()
            }
            // Payment methods are hidden only for Unity users without a giving token; SCCRM users
            // always see the entry.
            if (unityLoggedIn() && mSession.unityGivingToken == null) {
                visibility = View.GONE
            }
        }

        findViewById<View>(R.id.profileLogout).setOnClickListener {
            logout()
        }

        setupToolbarWithTitle("Profile", true, ResourcesCompat.getColor(resources, R.color.backgroundColorForToolbarLight, null), false)

        demoAppSetup()

        setupYourChurchArea()

        loadPrivacyUrl()

        // The view model, and so the header-name refresh from a person fetch, exists only on the
        // SCCRM path; on other paths viewModel stays null.
        if (!unityLoggedIn() && sccrmActive()) { setupViewModel() }
    }

    fun demoAppSetup() {

    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(EditPersonViewModel::class.java)
        viewModel!!.viewState.observe(this, Observer {
            viewStateChanged(it)
        })
    }

    private fun loadPrivacyUrl() {
        findViewById<TextView>(com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.privacyText).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Only a successful person fetch and an auth-failure error are acted on; every other state is
     * ignored.
     */
    private fun viewStateChanged(viewState: EditPersonViewState) {
        when (viewState) {
            is EditPersonViewState.GetPersonCallSuccess -> {
                val getPersonResult = viewState.getPersonResult
                // Other screens are told the login state changed before the header is updated.
                EventBus.getDefault().post(Events.LoginStateUpdate())

                val headerName = findViewById<TextView>(R.id.headerName)

                // A preferred name replaces the full name and is stored in the session and settings
                val name = if (!getPersonResult.preferredName.isNullOrEmpty()) {
                    val preferredFullName = getPersonResult.preferredName + " " + getPersonResult.lname
                    if (mSession != null && mSession.user != null) {
                        mSession.user.preferredName = getPersonResult.preferredName
                    }

                    val settings = SccrmSettings.load(this)
                    settings.preferredName = getPersonResult.preferredName
                    settings.save(this)
                    preferredFullName
                } else {
                    getPersonResult.fullName
                }

                headerName.text = name
            }
            else -> {}
        }

        // An error flagged as an auth failure is handed to the base class's authentication
        // handling.
        if (viewState is EditPersonViewState.ShowError && viewState.authFailure) {
            handleAuthenticatedResponse(true)
        }
    }

    /**
     * The header name prefers the Unity session user and falls back to the SCCRM session. If
     * neither exists, the existing text is kept.
     */
    private fun setupRoundImageView() {
        val roundImageView = findViewById<CircleImageView>(com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.profileFab)
        val settings = SccrmSettings.load(this)

        val headerName = findViewById<TextView>(R.id.headerName)

        if (mSession.user != null) {
            headerName.text = mSession.user.fullName
        } else if (settings.session != null) {
            headerName.text = settings.session!!.fullName
        }

        val colorChoice = ContextCompat.getColor(this, R.color.backgroundColorForImageLight)

        roundImageView.setCircleBackgroundColor(colorChoice)
        // The generic icon is set first so a placeholder shows while Picasso loads.
        roundImageView.setImageDrawable(getDrawable(R.drawable.ic_generic_profile))

        // A Unity avatar URL wins; otherwise the SCCRM "thumb" picture for the current user UID is
        // used.
        val imageUri = mSession?.unityAvatarUrl?.let { Uri.parse(it) }
                ?: settings.getProfilePictureUri(settings.currentUserUID.toLong(), "thumb")

        Picasso.with(this).load(imageUri).placeholder(R.drawable.ic_generic_profile).into(roundImageView)
    }

    private fun showSCCRMAccountView() {
        val intent = Intent(this, ProfileSCCRMActivity::class.java)
        startActivityForResult(intent, editProfileActivityRequestCode)
    }

    fun showEditAccountView() {
        val session = session

        // Unity users edit in a web view; without a Unity token, SignUpActivity opens in edit
        // mode. Both report back under the same edit request code.
        if (session?.unityToken != null) {
            UnityWebviewActivity.start(this, UnityWebviewActivity.Screen.editProfile, editProfileActivityRequestCode)
        } else {
            val intent = Intent(this, SignUpActivity::class.java)
            intent.putExtra(Constants.argIsSignUpView, false)
            startActivityForResult(intent, editProfileActivityRequestCode)
        }
    }

    fun showEditPaymentView() {
        val intent = Intent(this, PaymentActivity::class.java)
        intent.putExtra(Constants.argIsSignUpView, false)
        startActivityForResult(intent, paymentActivityRequestCode)
    }

    override fun onResume() {
        super.onResume()

        logAnalyticsForScreen()

        FMSKitNavigationUtil.setNavigatedToSignIn(this)

        // Runs on every resume, so the name and avatar reflect edits made in child screens.
        if (sccrmActive() || unityLoggedIn()) {
            setupRoundImageView()
        }
    }

    private fun logAnalyticsForScreen() {
        try {
            AnalyticsEvent.logPageView(MbaTypes.EventNames.PROFILE)
            trackScreenView("Profile")
        } catch (e: Exception) {
            Logging.logException(e)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Unity users get no delete entry; the menu is still reported as shown.
        if (mSession.unityToken != null) {
            return true
        }
        val deleteSpan = SpannableString(getString(R.string.deleteAccount))
        // The span covers the whole title, so the entire item is drawn in the warning colour.
        deleteSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.warningRed)), 0, deleteSpan.length, 0)
        menu.add(Menu.NONE, deleteAccountMenuId, 1, deleteSpan)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            deleteAccountMenuId -> {
                startActivityForResult(Intent(this, DeleteAccountActivity::class.java), deleteAccountRequestCode)
            }
            android.R.id.home -> {
                finish()
            }
        }
        // Returns true for every item, including ones not matched above.
        return true
    }

    override fun logout() {
        super.logout()
        // Callers receive logoutResultCode, which this same method in onActivityResult handles by
        // tearing down the session.
        this.setResult(logoutResultCode)
        EventBus.getDefault().post(Events.LoginStateUpdate())
        this.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A child screen that logged out clears analytics, the Unity session, SCCRM settings and
        // the local database, then closes this screen. The request-code checks below still run
        // afterwards.
        if (resultCode == logoutResultCode) {
            UserAnalytics.delete()
            if (mSession != null) {
                mSession.logout(this)
            }
            if (sccrmSettings != null) {
                Logout().logout(this)
                sccrmSettings = SccrmSettings.load(this)
                // Room's clearAllTables cannot run on the main thread, so it is queued on a
                // one-off thread; shutdown() lets the queued task finish and then releases that
                // thread.
                val executor = Executors.newSingleThreadExecutor()
                executor.execute {
                    val database = CoreDatabase.getDatabase(this)
                    database?.clearAllTables()
                }
                executor.shutdown()
            }
            finish()
        }

        if (requestCode == editProfileActivityRequestCode) {
            // A "deleted" extra forces logout whatever the result code; otherwise a RESULT_OK edit
            // re-syncs the session from storage.
            if (data != null && data.getBooleanExtra("deleted", false)) {
                logout()
            } else if (resultCode == Activity.RESULT_OK) {
                mSession = UserSession.sync(this)
            }
        } else if (requestCode == deleteAccountRequestCode && resultCode == Activity.RESULT_OK) {
            logout()
        }
    }

    public override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The detector only observes the event; super still dispatches it, so normal touch
        // handling is unaffected.
        gestureDetector?.onTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }
}
