package com.norrevex.genesisapp.sccrm.signin

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import com.norrevex.genesisapp.utils.CheckinNavigationUtil
import com.norrevex.genesisapp.utils.SignInNavigationUtil

import mb.android.kits.sccrm.signin.entities.OtcContactType
import mb.android.kits.sccrm.signin.viewModels.ValidateCodeAnswerViewModel
import mb.android.kits.sccrm.signin.viewState.ValidateCodeAnswerViewState

/**
 * This is the code answer screen. This handles the validation of the code that was sent to the user.
 */
class ValidationCodeAnswerActivity : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {

    private var mDetector: GestureDetector? = null
    private lateinit var viewModel: ValidateCodeAnswerViewModel
    var SCREEN_NAME = "SCCRM - Validation Code Answer"
    private var intentUid = -1
    private var sendMethod = ""
    private var otcContactType : OtcContactType? = null
    private var codeWatcher: TextWatcher? = null

    /**
     * This is our first override, this runs when this screen is called.
     * Here we read the intent, set our view and setup our view model. If the intent can not be
     * read, go back to sign in.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sccrm_validation_code_answer)

        // If the intent can't be read, this screen is replaced by sign in, and the early return
        // means setupViewModel never runs. Android skips onStart for an activity finished inside
        // onCreate, so the listeners that touch viewModel are never installed.
        try {
            handleIntent()
        } catch (e: Exception) {
            showToastWithMessage("Error logging in, please try again.")
            goBackToSignin()
            return
        }
        setupViewModel()
    }

    /**
     * Reads the user ID, the send method and the contact type passed to this screen.
     */
    private fun handleIntent(){
        intentUid = intent.getIntExtra(INTENT_USER_ID,-1)
        sendMethod = intent.getStringExtra(INTENT_SEND_METHOD) ?: ""
        // The contact type is nested: a Bundle stored under "INTENT_CONTACT_TYPE" that holds the
        // parcelable under the same key. goBackOneScreen writes it in the same shape, so both
        // sides must change together. Missing extras leave uid -1, an empty send method and a null
        // contact type.
        otcContactType =
            intent.getBundleExtra("INTENT_CONTACT_TYPE")?.getParcelable("INTENT_CONTACT_TYPE")
    }

    /**
     * Our onStart override. This is also where we setup our UI listeners, privacy link and demo app setup if needed.
     */
    override fun onStart() {
        super.onStart()
        setupUIListeners()
        setupPrivacyLink()
        demoAppSetup()
    }

    /**
     * Here we setup our view model, we pass the SCCRM ID and the resend code mode.
     * The mode is used when we need to re-send a code to decide what method to use for this resend.
     */
    private fun setupViewModel(){
        // ViewModelProviders keeps the same instance across configuration changes. The uid and
        // resend mode are reassigned on every onCreate.
        viewModel = ViewModelProviders.of(this).get(ValidateCodeAnswerViewModel::class.java)
        viewModel.passedUid = intentUid
        viewModel.resendVerificationMode = sendMethod
        // Observed with this activity as lifecycle owner, so state changes reach the UI only while
        // the screen is started.
        viewModel.viewState.observe(this, this::viewStateChanged)
    }

    /**
     * This is our view state observation from the ViewState of our view model
     */
    private fun viewStateChanged(viewState: ValidateCodeAnswerViewState){
        if(viewState is ValidateCodeAnswerViewState.LoginWithCodeInProgress){
            attemptedCall()
        } else if (viewState is ValidateCodeAnswerViewState.LoginWithCodeSuccess) {
            codeSuccessful()
        } else if (viewState is ValidateCodeAnswerViewState.ShowError) {
            showError(viewState.message)
        } else if (viewState is ValidateCodeAnswerViewState.ResendCodeProgress) {
            attemptedResendCode()
        } else if (viewState is ValidateCodeAnswerViewState.ResendCodeSuccess) {
            resendCodeSuccess()
        } else if (viewState is ValidateCodeAnswerViewState.ResendCodeError) {
            resendCodeError(viewState.message)
        }
    }

    private fun goBackToSignin(){
        val intent = Intent(this, SignInActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * This is called after an error resending the code. Log for debugging purposes, and
     * re-enable the next button so they may try again.
     */
    private fun resendCodeError(message: String) {
        (findViewById<Button>(R.id.nextBtn)).isEnabled = true
        // The user only sees the fixed resend error string. The view model's message goes to the
        // log.
        showToastWithMessage(getString(R.string.error_resending_code))
        Logging.i("Error resending OTC for SCCRM uid: ${viewModel.passedUid} using ${viewModel.resendVerificationMode}")
        Logging.i("Error message: $message")
    }

    /**
     * This is called after a successful resend of OTC. We only re-enable the next button.
     */
    private fun resendCodeSuccess() {
        (findViewById<Button>(R.id.nextBtn)).isEnabled = true
    }

    /**
     * This is called after we attempt to resend the OTC. Shown here for Debugging purposes, this is also
     * where we could update the UI.
     */
    private fun attemptedResendCode() {
        Logging.i("Call to resend OTC for uid: ${viewModel.passedUid}")
    }

    /**
     * This is called after a successful sign in. Here we decide where to navigate the user.
     * If the sign in came from the form, log in by SCCRM when active and finish after a short delay.
     * If we are in a checkin flow, do the same and then navigate to signInSuccess.
     * Otherwise, show the profile view.
     */
    private fun codeSuccessful() {
        // The form flag is checked first. If both the form and checkin flags are set, only the
        // form flag is cleared here.
        if (SignInNavigationUtil.isLoginFromForm()) {
            SignInNavigationUtil.clearLoginFromForm()
            if (sccrmActive()) {
                performLoginBySccrm()
            }
            // The progress dialog covers the fixed 1500 ms delay before the screen closes.
            showProgressDialog()
            // Handler() binds to the current thread's looper, the main thread here. The posted
            // finish runs even if the user has already left the screen.
            Handler().postDelayed({
                finish()
            }, 1500)
        } else if (CheckinNavigationUtil.isLoginFromCheckin()){
            CheckinNavigationUtil.clearLoginFromCheckin()
            if (sccrmActive()) {
                performLoginBySccrm()
            }
            showProgressDialog()
            Handler().postDelayed({
                // SignInSuccess is started before finish, so it replaces this screen rather than
                // stacking on a dead one.
                navigateToSignInSuccess()
                finish()
            }, 1500)
        } else{
            // Neither flag is set, so this is a plain sign in and the profile opens at once.
            showProfileView()
            finish()
        }
    }

    private fun navigateToSignInSuccess() {
        startActivity(Intent(this, SignInSuccess::class.java))
    }

    /**
     * This is called when we attempt to sign in the user with the OTC.
     * Change the state of the UI, and log for debugging purposes.
     */
    private fun attemptedCall() {
        (findViewById<Button>(R.id.nextBtn)).isEnabled = false
        Logging.i("Call to login for uid: ${viewModel.passedUid}")
    }

    /**
     * This is called after a failed login to allow them to try again. Here we reset the UI and log
     * for debugging purposes.
     */
    private fun showError(message: String) {
        (findViewById<Button>(R.id.nextBtn)).isEnabled = true
        // Any failed login marks the input red, whatever was typed, while the re-enabled button
        // allows a retry.
        setEditTextValid(false)
        Logging.i("Error sending OTC for SCCRM uid: ${viewModel.passedUid}")
        Logging.i("Error message: $message")
    }

    /**
     * While entering the code, we highlight the input in red if something is wrong,
     * based on our view model. Here we use that result to update the UI
     */
    private fun setEditTextValid(isValid: Boolean){
        if(isValid){
            (findViewById<EditText>(R.id.codeInput)).background = ResourcesCompat.getDrawable(resources,R.drawable.border_shape_squared_minid,null)
            (findViewById<TextView>(R.id.errorText)).visibility = View.GONE
        } else {
            (findViewById<EditText>(R.id.codeInput)).background = ResourcesCompat.getDrawable(resources,R.drawable.border_shape_rounded_error,null)
            (findViewById<TextView>(R.id.errorText)).visibility = View.VISIBLE
        }
    }

    /**
     * This is where we set our on click listeners.
     * If they are on the main next button, pass along whatever input they currently have to the view model.
     * The close button finishes this screen.
     *
     * resendCode asks the view model to send the code again.
     */
    private fun setupUIListeners() {

        (findViewById<Button>(R.id.nextBtn)).setOnClickListener {
            // The text is sent as is. The button is only enabled while validInputs accepts it.
            viewModel.sendCode((findViewById<EditText>(R.id.codeInput)).text.toString())
        }

        (findViewById<FrameLayout>(R.id.resendCode)).setOnClickListener {
            viewModel.reSendCode()
        }

        (findViewById<ImageButton>(R.id.ministryone_close)).setOnClickListener {
            this.finish()
        }

        codeWatcher?.let { (findViewById<EditText>(R.id.codeInput)).removeTextChangedListener(it) }
        (findViewById<EditText>(R.id.codeInput)).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Validation runs on every keystroke, so enabling the button and the red highlight
                // always follow the latest input.
                setNextButtonState()
            }
        }.also { codeWatcher = it })
    }

    private fun goBackOneScreen() {
        val extras = Bundle()
        extras.putParcelable("INTENT_CONTACT_TYPE",otcContactType)
        val intent = Intent(this, ValidationCodeQuestionActivity::class.java)
        intent.putExtra("INTENT_CONTACT_TYPE", extras)
        // Only the uid and contact type go back. The question screen receives no send method.
        intent.putExtra(INTENT_USER_ID,intentUid)
        startActivity(intent)
        finish()
    }

    /**
     * This runs every time the input changes. If the input is not valid according to the view model,
     * disable the next button and mark the input as invalid.
     */
    private fun setNextButtonState() {
        val valid = viewModel.validInputs((findViewById<EditText>(R.id.codeInput)).text.toString())
        (findViewById<Button>(R.id.nextBtn)).isEnabled = valid
        setEditTextValid(valid)
    }

    /**
     * This handles the link ability of the Privacy Text link.
     */
    private fun setupPrivacyLink(){
        (findViewById<TextView>(R.id.privacyText)).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this screen is tracked as a new view.
        trackScreenView(SCREEN_NAME)
    }

    /**
     * When they press back, always send them to the question screen.
     */
    override fun onBackPressed() {
        // Back never just pops this screen. It opens the question screen again and finishes this
        // one.
        goBackOneScreen()
    }

    /**
     * Demo app setup hook; empty here.
     */
    internal fun demoAppSetup(){

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    private fun exitDialog(){
        val intent = Intent(this, ExitActivity::class.java)
        startActivity(intent)
    }

    companion object {
        /**
         * These keys must match the ones the sender uses when it starts this screen.
         */
        const val INTENT_SEND_METHOD = "INTENT_SEND_METHOD"
        const val INTENT_USER_ID = "INTENT_USER_ID"
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onFling(
        event1: MotionEvent,
        event2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {

    }

    override fun onScroll(
        event1: MotionEvent,
        event2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {

    }
}
