/*
 * Lets the user pick whether a one-time code is sent by SMS or by email, then moves on to
 * ValidationCodeAnswerActivity once the view model reports the code was sent. onCreate reads the
 * user id and contact type from the launching intent and shows only the buttons that fit that
 * contact type. It then wires the clicks, which call the view model and disable both buttons. The
 * observed view state decides what happens next: success re-enables the buttons, forwards contact
 * type, uid and send method, and finishes; an error re-enables the buttons and shows a toast.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import mb.android.kits.sccrm.signin.entities.OtcContactType
import mb.android.kits.sccrm.signin.viewModels.ValidateCodeQuestionViewModel
import mb.android.kits.sccrm.signin.viewState.ValidateCodeQuestionViewState

/**
 * Every gesture callback below returns false or does nothing, so none of them consumes a gesture.
 */
class ValidationCodeQuestionActivity : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {

    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {
        /* Do Nothing */
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(event1: MotionEvent, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {
        /* Do Nothing */
    }

    override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    private lateinit var viewModel: ValidateCodeQuestionViewModel

    /**
     * Stays -1 when the intent carries no user id; the value is handed unchanged to the view model
     * and to the next activity.
     */
    private var intentUid: Int = -1
    /**
     * Kept so codeSuccessfullySent can forward the same contact type; it is null when the extra
     * bundle or its parcelable is missing.
     */
    private var otcContactType: OtcContactType? = null
    private var mDetector: GestureDetector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sccrm_validation_code_question)

        intentUid = intent.getIntExtra(INTENT_USER_ID, -1)

        // The contact type is wrapped in a Bundle stored under INTENT_CONTACT_TYPE, and is read
        // back from that bundle under the same key, the shape codeSuccessfullySent also builds.
        val intentBundle: Bundle? = intent.getBundleExtra(INTENT_CONTACT_TYPE)
        val thisOtcContactType = intentBundle?.getParcelable<OtcContactType>(
            INTENT_CONTACT_TYPE
        )
        otcContactType = thisOtcContactType
        setupUI(thisOtcContactType)

        setupUIListeners()
        setupViewModel()
        setupPrivacyLink()
        demoAppSetup()
    }

    /**
     * Only the matching buttons are made visible; PhoneCellAndMail shows both. With null or any
     * other subtype, both keep the visibility given by the layout.
     */
    private fun setupUI(otcContactType: OtcContactType?) {

        if (otcContactType != null) {
            if (otcContactType is OtcContactType.JustPhoneCell) {
                setPhoneVisibility(View.VISIBLE)
            } else if (otcContactType is OtcContactType.JustMail) {
                setMailVisibility(View.VISIBLE)
            } else if (otcContactType is OtcContactType.PhoneCellAndMail) {
                setPhoneAndMailVisibility(View.VISIBLE)
            }

        }
    }

    private fun setPhoneVisibility(visibility: Int) {
        val btn = findViewById<FrameLayout>(R.id.textCodeBtn)
        btn.visibility = visibility
    }

    private fun setMailVisibility(visibility: Int) {
        val btn = findViewById<FrameLayout>(R.id.emailCodeBtn)
        btn.visibility = visibility
    }

    private fun setPhoneAndMailVisibility(visibility: Int) {
        setPhoneVisibility(visibility)
        setMailVisibility(visibility)
    }

    private fun setupUIListeners() {
        val closeBtn = findViewById<ImageButton>(R.id.ministryone_close)
        closeBtn.setOnClickListener { finish() }

        val emailBtn = findViewById<FrameLayout>(R.id.emailCodeBtn)
        emailBtn.setOnClickListener { sendEmail() }
        val textBtn = findViewById<FrameLayout>(R.id.textCodeBtn)
        textBtn.setOnClickListener { sendSms() }
    }

    /**
     * sendCode(true) selects SMS. Both buttons are disabled so a second tap cannot start another
     * send until showError or codeSuccessfullySent enables them again.
     */
    private fun sendSms() {
        this.viewModel.sendCode(true)

        val textBtn = findViewById<FrameLayout>(R.id.textCodeBtn)
        textBtn.isEnabled = false

        val emailBtn = findViewById<FrameLayout>(R.id.emailCodeBtn)
        emailBtn.isEnabled = false

        Logging.i(getString(R.string.send_code_using_sms))
    }

    private fun sendEmail() {
        viewModel.sendCode(sendSMS = false)

        val emailBtn = findViewById<FrameLayout>(R.id.emailCodeBtn)
        emailBtn.isEnabled = false

        // We can disable the SMS button until we return.
        val textBtn = findViewById<FrameLayout>(R.id.textCodeBtn)
        textBtn.isEnabled = false

        Logging.i(getString(R.string.send_code_using_email))
    }

    /**
     * The lateinit viewModel is set here, and the click handlers registered earlier only run after
     * onCreate returns, by which point it exists. The uid is passed before observing, and states
     * are delivered only while this activity's lifecycle is active.
     */
    private fun setupViewModel() {

        this.viewModel =
            ViewModelProviders.of(this).get(ValidateCodeQuestionViewModel::class.java)

        this.viewModel.setPassedUid(uid = intentUid)
        this.viewModel.viewState.observe(this) { newState ->
            viewStateChanged(
                newState
            )
        }

    }

    /**
     * Any view state other than these three is ignored.
     */
    private fun viewStateChanged(viewState: ValidateCodeQuestionViewState) {

        if (viewState is ValidateCodeQuestionViewState.SendingCodeInProgress) {
            attemptedCall()
        } else if (viewState is ValidateCodeQuestionViewState.CodeSuccessfullySent) {
            codeSuccessfullySent()
        } else if (viewState is ValidateCodeQuestionViewState.ShowError) {
            showError(viewState.message)
        }
    }

    /**
     * The contact type is put back into a Bundle in the same shape this activity reads it. The
     * send-method extra uses a literal key that is not in the companion object, so the receiver
     * must use the same string. finish() takes this screen off the back stack.
     */
    private fun codeSuccessfullySent() {
        Logging.i("Code successfully sent for uid: ${viewModel.getPassedUid()}")
        val emailBtn = findViewById<FrameLayout>(R.id.emailCodeBtn)
        emailBtn.isEnabled = true

        val textBtn = findViewById<FrameLayout>(R.id.textCodeBtn)
        textBtn.isEnabled = true

        val bundle = Bundle()
        bundle.putParcelable(INTENT_CONTACT_TYPE, otcContactType)

        val intent = Intent(this, ValidationCodeAnswerActivity::class.java)
        intent.putExtra(INTENT_CONTACT_TYPE, bundle)
        intent.putExtra(INTENT_USER_ID, intentUid)
        intent.putExtra("INTENT_SEND_METHOD", viewModel.getSendingMethodToPassThroughIntent())
        startActivity(intent)
        finish()

    }

    private fun attemptedCall() {
        Logging.i("Call to send code for uid: ${viewModel.getPassedUid()}")
    }

    /**
     * The view model's message is only logged; the user sees a fixed toast string.
     */
    private fun showError(message: String) {
        val emailBtn = findViewById<FrameLayout>(R.id.emailCodeBtn)
        emailBtn.isEnabled = true
        val textBtn = findViewById<FrameLayout>(R.id.textCodeBtn)
        textBtn.isEnabled = true

        showToastWithMessage(getString(R.string.error_sending_code_toast))
        Logging.i("Error sending OTC for SCCRM uid: ${viewModel.getPassedUid()}")
        Logging.i("Error message: $message")
    }

    private fun setupPrivacyLink() {
        val privacyText = findViewById<TextView>(R.id.privacyText)
        // LinkMovementMethod makes the links inside the privacy text respond to taps.
        privacyText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Tracked in every onResume, so each return to this screen is counted again.
     */
    var SCREEN_NAME = "SCCRM - Validation Code Question"

    override fun onResume() {
        super.onResume()
        trackScreenView(SCREEN_NAME)
    }

    /**
     * Extra keys shared with ValidationCodeAnswerActivity, which receives both.
     */
    companion object {
        const val INTENT_CONTACT_TYPE = "INTENT_CONTACT_TYPE"
        const val INTENT_USER_ID = "INTENT_USER_ID"
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    // Starts the exit screen without finishing this activity.
    private fun exitDialog() {
        val intent = Intent(this, ExitActivity::class.java)
        startActivity(intent)
    }

    internal fun demoAppSetup() {
    }
}
