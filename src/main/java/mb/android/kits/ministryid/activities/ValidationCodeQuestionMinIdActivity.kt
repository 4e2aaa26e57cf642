/*
 * Lets a user choose whether a one-time validation code is sent by text or by email, then hands
 * off to the screen where the code is entered. onCreate reads a user id, a contact type and two
 * pass-through strings from the launching intent. It shows the send buttons that match the contact
 * type, wires the listeners and binds a view model to the uid. A tap asks the view model to send
 * the code and disables both buttons until the observed view state reports success or an error. On
 * success it starts ValidateCodeAnswerMinIdActivity with the same extras and finishes; on error it
 * re-enables the buttons and shows a toast.
 */
package mb.android.kits.ministryid.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import mb.android.kits.ministryid.R
import mb.android.kits.ministryid.entities.OtcContactType
import mb.android.kits.ministryid.viewmodels.ValidateCodeQuestionMinIdViewState
import mb.android.kits.ministryid.viewmodels.ValidationCodeQuestionMinIdViewModel

class ValidationCodeQuestionMinIdActivity : AppCompatActivity() {

    companion object {
        private val TAG = ValidationCodeQuestionMinIdActivity::class.qualifiedName

        // **************
        // Intent Keys *
        // **************
        const val INTENT_USER_ID = "INTENT_USER_ID"
        const val INTENT_CONTACT_TYPE = "INTENT_CONTACT_TYPE"
        const val INTENT_LOAD_ACTIVITY_SUCCESS = "INTENT_LOAD_ACTIVITY_SUCCESS"
        const val INTENT_LOAD_ACTIVITY_FAILURE = "INTENT_LOAD_ACTIVITY_FAILURE"
    }

    /**
     * -1 is the default when the intent carries no user id; it is handed to the view model
     * unchanged, with no check here.
     */
    private var intentUid : Int = -1
    private var otcContactType: OtcContactType? = null
    /**
     * These two strings are only carried forward. They are read from the intent, saved across
     * recreation and put back into the intent for the answer screen, and a missing extra becomes
     * an empty string.
     */
    lateinit var loadActivityFailure: String
    lateinit var loadActivitySuccess: String
    private lateinit var viewModel: ValidationCodeQuestionMinIdViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadActivityFailure = intent.getStringExtra(INTENT_LOAD_ACTIVITY_FAILURE) ?: ""
        loadActivitySuccess = intent.getStringExtra(INTENT_LOAD_ACTIVITY_SUCCESS) ?: ""

        setContentView(R.layout.activity_sccrm_validation_code_question_minid)

        supportActionBar?.hide()

        val window = this.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.WHITE

        intentUid = intent.getIntExtra(INTENT_USER_ID, -1)

        // The contact type arrives wrapped in a nested Bundle stored under the same key that is
        // used inside it. If either the bundle or the value is missing, the type stays null and
        // setupUI makes no send button visible.
        otcContactType = intent.getBundleExtra(INTENT_CONTACT_TYPE)?.getParcelable(INTENT_CONTACT_TYPE)
        setupUI(otcContactType)

        setupUIListeners()
        // setupViewModel has to come after intentUid is read above, because it passes the uid to
        // the view model.
        setupViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        outState.putString(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)

        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // onRestoreInstanceState runs after onCreate, so these saved values replace the ones just
        // read from the intent.
        loadActivityFailure = savedInstanceState.getString(INTENT_LOAD_ACTIVITY_FAILURE) ?: ""
        loadActivitySuccess = savedInstanceState.getString(INTENT_LOAD_ACTIVITY_SUCCESS) ?: ""
    }


    private fun setupUI(otcContactType : OtcContactType?) {
        // Show/hide the appropriate button to trigger sending the verification code
        otcContactType?.let {
            // Only the buttons for the available channels are made visible; otherwise the layout's
            // own visibility applies. A null or unmatched type changes nothing.
            if (it is OtcContactType.JustPhoneCell) {
                setPhoneVisibility(View.VISIBLE)
            } else if (it is OtcContactType.JustMail) {
                setMailVisibility(View.VISIBLE)
            } else if (it is OtcContactType.PhoneCellAndMail){
                setPhoneAndMailVisibility(View.VISIBLE)
            }
        }
    }

    //region UI Show/Hide

    // Show and hide the code sending buttons based
    // upon an incoming parameter.
    private fun setPhoneVisibility( visibility: Int ) {
        findViewById<AppCompatButton>(R.id.textCodeBtn).apply {
            setVisibility( visibility )
        }
    }

    private fun setMailVisibility(visibility: Int) {
        findViewById<AppCompatButton>(R.id.emailCodeBtn).apply {
            setVisibility( visibility )
        }
    }

    private fun setPhoneAndMailVisibility(visibility: Int ) {
        findViewById<AppCompatButton>(R.id.textCodeBtn).apply {
            setVisibility( visibility )
        }
        findViewById<AppCompatButton>(R.id.emailCodeBtn).apply {
            setVisibility( visibility )
        }
    }

    //endregion

    private fun setupUIListeners() {
        // Close
        findViewById<ImageButton>(R.id.ministryone_close).setOnClickListener{
            finish()
        }

        // Email
        findViewById<AppCompatButton>(R.id.emailCodeBtn).setOnClickListener {
            sendEmail()
        }

        // Text
        findViewById<AppCompatButton>(R.id.textCodeBtn).setOnClickListener {
            sendSms()
        }
    }

    private fun sendSms() {
        // true selects SMS and sendEmail passes false. Both buttons are disabled straight after
        // the request, so a second tap cannot start another send. They are enabled again only by
        // codeSuccessfullySent or showError.
        viewModel.sendCode(true)
        findViewById<AppCompatButton>(R.id.textCodeBtn).isEnabled = false
        findViewById<AppCompatButton>(R.id.emailCodeBtn).isEnabled = false
        Log.d(TAG, this.getString(R.string.send_code_using_sms))
    }

    private fun sendEmail() {
        viewModel.sendCode(false)
        findViewById<AppCompatButton>(R.id.emailCodeBtn).isEnabled = false
        findViewById<AppCompatButton>(R.id.textCodeBtn).isEnabled = false
        Log.d(TAG, this.getString(R.string.send_code_using_email))
    }

    private fun setupViewModel() {
        viewModel =
            ViewModelProviders.of(this).get(ValidationCodeQuestionMinIdViewModel::class.java)
        viewModel.setPassedUid(intentUid)

        // The observer is tied to this activity's lifecycle, and each new state is routed through
        // viewStateChanged.
        viewModel.viewState.observe(this, Observer { newState -> this.viewStateChanged(newState) })
    }

    private fun viewStateChanged(viewState : ValidateCodeQuestionMinIdViewState) {
        when (viewState){
            is ValidateCodeQuestionMinIdViewState.SendingCodeInProgress -> {
                attemptedCall()
            }
            is ValidateCodeQuestionMinIdViewState.CodeSuccessfullySent -> {
                codeSuccessfullySent()
            }
            is ValidateCodeQuestionMinIdViewState.ShowError -> {
                showError(viewState.message)
            }
            else -> {}
        }
    }

    private fun codeSuccessfullySent() {
        Log.d(TAG, "Code successfully sent for uid: ${viewModel.getPassedUid()}")
        findViewById<AppCompatButton>(R.id.emailCodeBtn).isEnabled = true
        findViewById<AppCompatButton>(R.id.textCodeBtn).isEnabled = true

        // The contact type is wrapped in a nested bundle the same way the incoming intent
        // delivered it, so the next screen can unpack it with the same key.
        val b = Bundle()
        b.putParcelable(INTENT_CONTACT_TYPE, otcContactType)
        val intent = Intent(this, ValidateCodeAnswerMinIdActivity::class.java)
        intent.putExtra(INTENT_CONTACT_TYPE, b)
        intent.putExtra(INTENT_USER_ID, intentUid)
        // The send method comes from the view model rather than from which button was tapped here.
        intent.putExtra("INTENT_SEND_METHOD", viewModel.getSendingMethodToPassThroughIntent())


        intent.putExtra(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        intent.putExtra(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)

        startActivity(intent)
        // Passing 0, 0 turns off the transition animation. finish then drops this screen from the
        // back stack, so pressing back does not return to it.
        overridePendingTransition(0, 0)
        finish()
    }

    private fun attemptedCall() {
        Log.d(TAG, "Call to send code for uid: ${viewModel.getPassedUid()}")
    }

    private fun showError(message: String) {
        findViewById<AppCompatButton>(R.id.emailCodeBtn).isEnabled = true
        findViewById<AppCompatButton>(R.id.textCodeBtn).isEnabled = true
        // The toast always shows a fixed string resource; the view model's message goes only to
        // the debug log.
        Toast.makeText(
            this,
            getString(R.string.error_sending_code_toast),
            Toast.LENGTH_SHORT
        ).show()
        Log.d(TAG, "Error sending OTC for SCCRM uid: ${viewModel.getPassedUid()}")
        Log.d(TAG, "Error message: $message")
    }

}
