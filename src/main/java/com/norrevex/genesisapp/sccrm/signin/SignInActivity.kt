/*
 * Shows the sign-in screen, where a user enters an email and a phone number, asks
 * FindUserByContactMethodViewModel to look them up, and picks the next screen from the view state
 * it publishes. Text watchers on both inputs ask the view model whether the pair is valid and
 * enable the Next button to match, and Next then calls getCode. A UniqueUserFound state opens
 * ValidationCodeQuestionActivity with the user id and contact type. UniqueUserNotFound passes the
 * typed inputs to SignInFullFormActivity and closes this screen, while the progress and error
 * states are only logged. Two other buttons open a credentials sign-in screen or
 * MinistryIdToSccrmApi and finish this activity in both cases.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProviders

import com.auth0.android.Auth0
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.databinding.ActivitySccrmSigninBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity

import mb.android.kits.ministryid.network.HttpUtility
import mb.android.kits.sccrm.signin.entities.Organization
import mb.android.kits.sccrm.signin.entities.OtcContactType
import mb.android.kits.sccrm.signin.viewModels.FindUserByContactMethodViewModel
import mb.android.kits.sccrm.signin.viewState.MatchedFoundUserViewState
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

class SignInActivity : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {

    private var auth0: Auth0? = null
    private lateinit var viewModel: FindUserByContactMethodViewModel
    private lateinit var binding: ActivitySccrmSigninBinding
    private var mDetector: GestureDetector? = null

    /**
     * Analytics screen name
     */
    var SCREEN_NAME: String = "SCCRM - Sign In"

    /**
     * The binding must be inflated and set as content first, because every setup step below reads
     * views through it. setupUIListeners registers watchers that reach viewModel through
     * validInputs, and viewModel is only assigned in setupViewModel, so no text change may arrive
     * before that call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySccrmSigninBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setProgrammaticStyling()
        setupUIListeners()
        setupViewModel()
        setupPrivacyLink()
        demoAppSetup()

        setupYourChurchArea()
        // This runs after setProgrammaticStyling, so on older APIs the Ministry ID button gets its
        // icon and is then hidden here.
        handleBrandedApp()
        // The description is the localized prompt, a space, and the result of getWhiteLabelName;
        // when sccrmActive() is false it ends in the configured reseller name.
        binding.description.setText(getString(R.string.please_sign_into_simplechurch) + " " + getWhiteLabelName())
    }

    /**
     * Hides churchName, churchSearch and the Ministry ID button with no condition, on every
     * create.
     */
    private fun handleBrandedApp() {
        churchName.visibility = View.GONE
        churchSearch.visibility = View.GONE
        binding.loginWithMinistryIdBtn.visibility = View.GONE
    }

    /**
     * Only on API 22 and below is the icon set in code. setCompoundDrawables draws with the
     * drawable's own bounds, so setBounds to 24 by 24 pixels is needed, or the icon would have no
     * size.
     */
    private fun setProgrammaticStyling() {
        if (Build.VERSION.SDK_INT <= 22) {
            val icon = resources.getDrawable(R.drawable.mb_leaf_logo_v2_icon_sized)
            icon.setBounds(0, 0, 24, 24)
            binding.loginWithMinistryIdBtn.setCompoundDrawables(icon, null, null, null)
        }
    }

    /**
     * Returns the white label name of the organization this app is for,
     * saving it together with the church name and logo URL
     */
    fun getWhiteLabelName(): String {
        // Any exception from preferences or config is logged, and the default name is returned
        // instead of the exception reaching onCreate.
        try {
            var whiteLabelName = "SimpleChurchCRM"


            // With SCCRM active the stored Organization supplies the name; if the lookup returns
            // null, apply is skipped and the default stays.
            if (sccrmActive()) {
                val organization = SharedPreferencesUtil.getFromSharedPreferences(
                    SharedPreferencesUtil.getSharedPreferences(),
                    Organization()
                )
                organization?.apply {
                    whiteLabelName = organization.whiteLabel.name
                    // As a side effect, the name, the configured church name and the logo URL are
                    // saved through HttpUtility; a null logo URL is saved as an empty string.
                    HttpUtility.saveSCCRMWhiteLabelName(whiteLabelName)
                    HttpUtility.saveSCCRMChurchName(
                        Config.projectConfig.settings.app.organizationName
                    )
                    HttpUtility.saveSCCRMChurchLogoUrl(
                        Config.projectConfig.settings.app.logoURL ?: ""
                    )
                }
                // A stored empty name falls back to the default, so a whiteLabel.name of "" yields
                // "SimpleChurchCRM".
                if (whiteLabelName.isEmpty()) {
                    whiteLabelName = "SimpleChurchCRM"
                }
            } else {
                // Without SCCRM the reseller name from config is returned as is, with no empty
                // check.
                whiteLabelName = Config.projectConfig.settings.app.resellerName
            }

            return whiteLabelName
        } catch (e: Exception) {
            Logging.logException(e)
            return "SimpleChurchCRM"
        }
    }

    /**
     * Both inputs re-check the Next button on every text change, so it turns on as soon as the
     * view model accepts the current pair.
     */
    private fun setupUIListeners() {
        binding.ministryoneClose.setOnClickListener { finish() }
        binding.nextBtn.setOnClickListener { handleNextClick() }
        binding.loginWithMinistryIdBtn.setOnClickListener { handleLoginWithMinistryIdBtnClick() }
        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setNextButtonState()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        // Phone text is reformatted as it is typed, so validInputs and getCode receive the
        // formatted number, separators included.
        binding.phoneInput.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        binding.phoneInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setNextButtonState()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        binding.signInWithUsernamePasswordBtn.setOnClickListener {
            val intent = Intent(this@SignInActivity, SignInWithCredentialsActivity::class.java)
            // NO_HISTORY keeps the started screen out of the back stack once the user leaves it,
            // and finish removes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            startActivityForResult(intent, signUpActivityRequestCode)
            finish()
        }
    }

    /**
     * Opens MinistryIdToSccrmApi with INTENT_INITIAL_LOAD_WEB_MINISTRY_ID set to true, shows no
     * transition animation, and closes this screen.
     */
    private fun handleLoginWithMinistryIdBtnClick() {
        val intent = Intent(this@SignInActivity, MinistryIdToSccrmApi::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.putExtra(
            "INTENT_INITIAL_LOAD_WEB_MINISTRY_ID",
            true
        )
        startActivityForResult(intent, signUpActivityRequestCode)
        overridePendingTransition(0, 0)
        finish()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(FindUserByContactMethodViewModel::class.java)

        // The observer is bound to this activity's lifecycle, so states arrive only while the
        // activity is started.
        viewModel.viewState.observe(this) { newState -> viewStateChanged(newState) }
    }

    /**
     * Sends each view state to its handler; a state type not listed here is ignored.
     */
    private fun viewStateChanged(viewState: MatchedFoundUserViewState) {
        if (viewState is MatchedFoundUserViewState.MatchedFoundUserInProgress) {
            loadingMatches()
        } else if (viewState is MatchedFoundUserViewState.ShowError) {
            showError(viewState.message)
        } else if (viewState is MatchedFoundUserViewState.UniqueUserFound) {
            uniqueUserFound(viewState.uid, viewState.otcContactType)
        } else if (viewState is MatchedFoundUserViewState.UniqueUserNotFound) {
            uniqueUserNotFound()
        }
    }

    private fun setNextButtonState() {
        val isValidInputs = validInputs()
        binding.nextBtn.isEnabled = isValidInputs
    }

    /**
     * The validity rules live in the view model; this method only passes the current raw text of
     * both fields.
     */
    private fun validInputs(): Boolean {
        val email = binding.emailInput.text.toString()

        val phone = binding.phoneInput.text.toString()
        return viewModel.validInputs(email, phone)
    }

    private fun handleNextClick() {
        // Validity is checked again at click time, so this path never calls getCode with inputs
        // the view model rejects.
        if (validInputs()) {
            val email = binding.emailInput.text.toString()
            val phone = binding.phoneInput.text.toString()
            viewModel.getCode(email, phone)
        }
    }

    /**
     * Passes the typed email and phone to the full form, then finishes, so Back does not return
     * here.
     */
    private fun uniqueUserNotFound() {
        Logging.i("User not found for input email: " + binding.emailInput.text.toString() + " phone: " + binding.phoneInput.text.toString())

        val email = binding.emailInput.text.toString()
        val phone = binding.phoneInput.text.toString()

        SignInFullFormActivity.launchSignInFullFormActivity(this, email, phone)

        finish()
    }

    private fun uniqueUserFound(uid: Int, otcContactType: OtcContactType) {
        Logging.i("User found: $uid")

        // The contact type is wrapped in a Bundle under INTENT_CONTACT_TYPE, and that Bundle goes
        // into the intent under the same key. The receiver must read the Bundle first and then the
        // parcelable from it.
        val bundle = Bundle()
        bundle.putParcelable(
            "INTENT_CONTACT_TYPE", otcContactType

        )

        val intent = Intent(this, ValidationCodeQuestionActivity::class.java)
        intent.putExtra(
            "INTENT_CONTACT_TYPE",
            bundle
        )
        intent.putExtra("INTENT_USER_ID", uid)

        // Unlike the not-found path, this screen is not finished, so Back returns to the filled-in
        // form.
        startActivity(intent)
    }

    /**
     * Errors are only logged; nothing is shown to the user and the Next button state does not
     * change.
     */
    private fun showError(message: String) {
        Logging.i(getString(R.string.error_finding_matched_users))
        Logging.i("Error message: $message")
    }

    private fun loadingMatches() {
        Logging.i(getString(R.string.looking_for_matched_sccrm_users))
    }

    private fun setupPrivacyLink() {
        // LinkMovementMethod makes the links in the privacy text respond to taps.
        binding.privacyText.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onResume() {
        super.onResume()

        // This runs on each resume, so returning from another screen logs another page view.
        logAnalyticsForScreen()
    }

    /**
     * Log a page view event for this screen
     */
    private fun logAnalyticsForScreen() {
        // Analytics failures are logged and swallowed, so they cannot break resuming the screen.
        try {
            AnalyticsEvent.logPageView(MbaTypes.EventNames.SIGN_IN)

            trackScreenView(SCREEN_NAME)
        } catch (e: Exception) {
            Logging.logException(e)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    private fun exitDialog() {
        val intent = Intent(this, ExitActivity::class.java)
        startActivity(intent)
    }

    /**
     * Each gesture callback returns false or does nothing, so no gesture is consumed here.
     */
    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {

    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(event1: MotionEvent, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {

    }

    override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    internal fun demoAppSetup() {

    }
}
