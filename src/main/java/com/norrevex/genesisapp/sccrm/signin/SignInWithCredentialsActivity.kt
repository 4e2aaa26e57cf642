/*
 * Lets a user sign in with email and password, or go on to Ministry ID sign-in or a password
 * reset. Each change to either field asks the view model whether the inputs are valid and enables
 * or disables Next. Login and reset requests go to SigninWithCredentialsViewModel, whose LiveData
 * view state is observed and dispatched in viewStateChanged. On success the screen picks its next
 * step from one-shot flags in SignInNavigationUtil and CheckinNavigationUtil, posts a
 * LoginStateUpdate event and finishes 1.5 seconds later.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.afollestad.materialdialogs.MaterialDialog
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.Events
import com.norrevex.genesisapp.sccrm.checkin.CheckInStationsActivity
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import com.norrevex.genesisapp.utils.CheckinNavigationUtil
import com.norrevex.genesisapp.utils.SignInNavigationUtil

import kotlinx.android.synthetic.main.activity_sccrm_signin_with_credentials.*

import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.checkin.net.CheckedInFamilyProvider
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.signin.entities.Organization
import mb.android.kits.sccrm.signin.viewModels.SigninWithCredentialsViewModel
import mb.android.kits.sccrm.signin.viewState.LoginWithCredentialsViewState
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

import org.greenrobot.eventbus.EventBus

class SignInWithCredentialsActivity : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {

    /**
     * Every gesture callback here either returns false or does nothing, so this listener consumes
     * no gesture.
     */
    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {}

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(event1: MotionEvent, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {}

    override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    private var mDetector: GestureDetector? = null
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }


    /**
     * Sent to trackScreenView on every resume, so each return to this screen records another
     * screen view.
     */
    var SCREEN_NAME = "SCCRM - Sign In With Credentials"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sccrm_signin_with_credentials)

        // The listeners registered here read viewModel, which setupViewModel only assigns on the
        // next line. They read it only when a click or text change callback runs.
        setupUIListeners()
        setupViewModel()
        demoAppSetup()

        //set description
        var string = getString(R.string.please_sign_into_simplechurch) + " " + getWhiteLabelName()
        // The prompt and the white label name are joined with one space. For example, with an
        // active SCCRM organization whose white label name is empty, the text ends in "
        // SimpleChurchCRM".
        description.text = string
    }

    /**
     * When sccrmActive() is true, reads the stored Organization from shared preferences and uses
     * its white label name, falling back to "SimpleChurchCRM" when that name is missing or empty.
     * Otherwise it returns the configured reseller name. Any exception is logged and the reseller
     * name is returned instead.
     */
    fun getWhiteLabelName(): String {
        return try {
            var whiteLabel = ""
            if (sccrmActive()) {
                val organization = SharedPreferencesUtil.getFromSharedPreferences(
                    SharedPreferencesUtil.getSharedPreferences(),
                    Organization()
                )
                // A null organization or a null white label both yield "", which the next check
                // turns into the default name.
                whiteLabel = organization?.whiteLabel?.name ?: ""
                if (whiteLabel.isEmpty()) {
                    whiteLabel = "SimpleChurchCRM"
                }
                whiteLabel
            } else {
                var resellerName = Config.projectConfig.settings.app.resellerName
                return resellerName
            }
        } catch (e: Exception) {
            Logging.logException(e)
            //set resellerName to default if an exception is thrown
            Config.projectConfig.settings.app.resellerName
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from dialogs or other activities.
        // logAnalyticsForScreen catches tracking failures so they cannot interrupt resume.
        logAnalyticsForScreen()
    }

    private fun logAnalyticsForScreen() {
        try {
            trackScreenView(SCREEN_NAME)
        } catch (ex: Exception) {
            Logging.logException(ex)
        }
    }

    private fun setupUIListeners() {
        // Close just finishes this activity. Back, by contrast, explicitly reopens SignInActivity.
        ministryone_close.setOnClickListener {
            finish()
        }

        ministryone_back.setOnClickListener {
            goBackOneScreen()
        }

        nextBtn.setOnClickListener {
            handleNextClick()
        }

        //setup Ministry ID login click listener
        loginWithMinistryIdBtn.setOnClickListener {
            handleLoginWithMinistryIdBtnClick()
        }
        //setup password reset click listener
        passwordResetButton.setOnClickListener {
            handlePasswordResetClick()
        }

        // Both watchers recompute the Next button state on every keystroke, so Next reflects the
        // current contents of both fields. The validity rule itself lives in the view model.
        emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setNextButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        passwordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setNextButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun handleLoginWithMinistryIdBtnClick() {
        //navigate to MinistryIdToSccrmApi activity with the initial web load flag set to true
        val intent = Intent(this, MinistryIdToSccrmApi::class.java)
        // With NO_HISTORY, the Ministry ID screen is dropped from the back stack as soon as the
        // user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra(
            "INTENT_INITIAL_LOAD_WEB_MINISTRY_ID",
            true
        )
        startActivityForResult(intent, signUpActivityRequestCode)
        // Passing 0, 0 suppresses the transition animation, so the swap to the web sign-in screen
        // is immediate.
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * Goes back by starting SignInActivity and finishing, not by popping the stack. The system
     * back button is routed here too.
     */
    private fun goBackOneScreen() {
        startActivity(Intent(this, SignInActivity::class.java))
        finish()
    }

    private fun handlePasswordResetClick() {
        val message = getString(R.string.to_request_a_password_reset)
        // The input callback runs only when the dialog's input is submitted; Cancel sends nothing.
        // The outcome comes back later as a ResetPasswordSuccess or ShowPasswordResetError view
        // state.
        MaterialDialog.Builder(this).title("Forgot Password?")
            .content(message)
            .negativeText("Cancel")
            .inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            .input("Username or email address", "") { dialog: MaterialDialog, input: CharSequence ->
                sendPasswordResetRequest(input.toString())
            }
            .show()
    }

    private fun sendPasswordResetRequest(username: String) {
        viewModel.passwordReset(username)
    }

    private fun handleNextClick() {
        // This repeats the validity check even though Next is disabled while inputs are invalid.
        if (validInputs()) {
            viewModel.login(emailInput.text.toString(), passwordInput.text.toString())
        }
    }

    private fun setNextButtonState() {
        nextBtn.isEnabled = validInputs()
    }

    override fun onBackPressed() {
        goBackOneScreen()
    }

    private fun validInputs(): Boolean {
        return viewModel.validInputs(emailInput.text.toString(), passwordInput.text.toString())
    }

    private lateinit var viewModel: SigninWithCredentialsViewModel

    private fun setupViewModel() {
        // The view model is scoped to this activity, so it and its pending state outlive
        // configuration changes such as rotation.
        viewModel = ViewModelProviders.of(this as FragmentActivity).get(SigninWithCredentialsViewModel::class.java)

        // With this activity as lifecycle owner, states are delivered only while it is started.
        // The observer is removed on destroy.
        viewModel.viewState.observe(this) { viewState ->
            viewStateChanged(viewState)
        }
    }

    /**
     * ResetPasswordLoading has no UI effect. LoginWithCredentialsInProgress only logs and does not
     * show the progress dialog.
     */
    private fun viewStateChanged(viewState: LoginWithCredentialsViewState) {
        when (viewState) {
            is LoginWithCredentialsViewState.LoginWithCredentialsInProgress -> {
                performingLogin()
            }
            is LoginWithCredentialsViewState.ShowError -> {
                showError(viewState.message)
            }
            is LoginWithCredentialsViewState.LoginWithCredentialsCodeSuccess -> {
                loginSuccess()
            }
            is LoginWithCredentialsViewState.ResetPasswordLoading -> {
            }
            is LoginWithCredentialsViewState.ShowPasswordResetError -> {
                showPasswordError(viewState.message)
            }
            is LoginWithCredentialsViewState.ResetPasswordSuccess -> {
                resetPasswordSuccess()
            }
        }
    }

    private fun resetPasswordSuccess() {
        Toast.makeText(
            this,
            "Request sent. Please check your email for your new password.",
            Toast.LENGTH_LONG
        ).show()
    }


    /**
     * The checked-in family request is started first on every route. The form flag is tested
     * before the check-in flag and each flag is cleared once used, so only one route runs per
     * success. If both flags are set, the form route runs and the check-in flag stays set. The
     * LoginStateUpdate event is posted immediately, before the delayed finish.
     */
    private fun loginSuccess() {
        Logging.i("Login Success")

        makeCheckedInFamilyCall()

        if (SignInNavigationUtil.isLoginFromForm()) {
            SignInNavigationUtil.clearLoginFromForm()
            if (sccrmActive()) {
                performLoginBySccrm()
            }
            showProgressDialog()
            //post and finish activity after a small delay
            Handler().postDelayed({
                finish()
            }, 1500)
            EventBus.getDefault().post(Events.LoginStateUpdate())
        } else if (CheckinNavigationUtil.isLoginFromCheckin()) {
            CheckinNavigationUtil.clearLoginFromCheckin()
            if (sccrmActive()) {
                performLoginBySccrm()
            }
            showProgressDialog()
            //post and finish activity after a small delay
            Handler().postDelayed({
                // The check-in stations screen is started before this activity finishes, so it
                // appears in this one's place.
                navigateToCheckInStations()
                finish()
            }, 1500)
            EventBus.getDefault().post(Events.LoginStateUpdate())
        } else {
            showProfileView()
            //post and finish activity after a small delay
            Handler().postDelayed({
                finish()
            }, 1500)
            EventBus.getDefault().post(Events.LoginStateUpdate())
        }
    }

    private fun navigateToCheckInStations() {
        startActivity(Intent(this, CheckInStationsActivity::class.java))
    }

    private fun navigateToSignInSuccess() {
        startActivity(Intent(this, SignInSuccess::class.java))
    }

    internal fun demoAppSetup() {}

    private fun makeCheckedInFamilyCall() {
        // The system ConnectivityManager feeds ConnectivityChecker, which CheckedInFamilyProvider
        // is given before it requests data.
        val connectionManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connectivityChecker = ConnectivityChecker(connectionManager)
        val networkProvider = CheckedInFamilyProvider(connectivityChecker)
        networkProvider.requestData {
            // Loading is a no-op and errors are only logged. The success payload is not used by
            // this screen.
            when (it) {
                is CallState.Loading -> loading()
                is CallState.Error -> failed(it.error)
                is CallState.Success -> {

                }
            }

        }
    }

    private fun loading() {
    }
    private fun failed(errors: String) {
        Log.e("FAILED", "Errors: $errors ")
    }


    private fun performingLogin() {
        Logging.i(getString(R.string.performing_login))
    }

    /**
     * The progress dialog is closed first so it does not stay over the error. The view model's
     * message is logged, and the user sees only a fixed generic toast.
     */
    private fun showError(message: String) {
        dismissProgressDialog()
        Logging.i(getString(R.string.error_finding_matched_users))
        Logging.i("Error message: $message")

        Toast.makeText(
            this,
            "Error Logging In. Please try again later",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * The detail is logged only. Every reset error is shown to the user as an unknown username.
     */
    private fun showPasswordError(message: String) {
        dismissProgressDialog()
        Logging.i("Error message: $message")
        Toast.makeText(
            this,
            "No user with that username found.",
            Toast.LENGTH_LONG
        ).show()
    }

    override fun dismissProgressDialog() {
        // Dismisses the inherited dialog only if it exists and is on screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss()
        }
    }

    override fun showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.show()
        }
    }

    private fun exitDialog() {
        startActivity(Intent(this, ExitActivity::class.java))
    }
}
