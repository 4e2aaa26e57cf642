/*
 * Lets the user enter a received code, send it for checking or ask for it to be resent, then
 * forwards to a follow-up activity once the view model reports that accounts were linked. onCreate
 * reads the launch extras, then copies the user id and send method into the shared view model;
 * that order matters because setupViewModel reads the fields that handleIntent fills. The screen
 * reacts only to view states the view model emits: it toggles the next button, shows the inline
 * error text, shows toasts and navigates. Button and text listeners are attached in onStart, after
 * the view model exists, and back navigation re-opens ValidationCodeQuestionMinIdActivity with the
 * same extras.
 */
package mb.android.kits.ministryid.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import mb.android.kits.ministryid.R
import mb.android.kits.ministryid.entities.OtcContactType
import mb.android.kits.ministryid.entities.PermissionsContainer
import mb.android.kits.ministryid.viewmodels.ValidateCodeAnswerMinIdViewModel
import mb.android.kits.ministryid.viewmodels.ValidateCodeAnswerViewState

class ValidateCodeAnswerMinIdActivity : AppCompatActivity() {

    companion object {

        const val INTENT_SEND_METHOD: String = "INTENT_SEND_METHOD"
        const val INTENT_USER_ID: String = "INTENT_USER_ID"
        /**
         * Holds the fully qualified class name of the activity to open after a successful link; it
         * is resolved through Class.forName in accountLinkedSuccess.
         */
        const val INTENT_LOAD_ACTIVITY_SUCCESS: String = "INTENT_LOAD_ACTIVITY_SUCCESS"
        /**
         * These two keys are used both for intent extras and for the saved instance state bundle.
         */
        const val INTENT_LOAD_ACTIVITY_FAILURE: String = "INTENT_LOAD_ACTIVITY_FAILURE"

        private val TAG = ValidateCodeAnswerMinIdActivity::class.qualifiedName
    }

    /**
     * Read from the intent in onCreate and re-read from saved state in onRestoreInstanceState, so
     * it survives recreation.
     */
    lateinit var loadActivitySuccess: String
    /**
     * In this class it is only passed on by goBackOneScreen and written to saved state.
     */
    lateinit var loadActivityFailure: String

    private lateinit var viewModel: ValidateCodeAnswerMinIdViewModel
    /**
     * -1 when the intent carries no user id; the value is given to the view model and forwarded on
     * back navigation.
     */
    private var intentUid: Int = -1
    private var otcContactType: OtcContactType? = null
    private var sendMethod: String = ""
    /**
     * The watcher is kept so the next onStart can remove it before adding a new one. Otherwise
     * each return to the foreground would stack another watcher and run the validation once per
     * copy.
     */
    private var codeWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty string rather than null, so the lateinit fields are
        // always set.
        loadActivityFailure = intent.getStringExtra(INTENT_LOAD_ACTIVITY_FAILURE) ?: ""
        loadActivitySuccess = intent.getStringExtra(INTENT_LOAD_ACTIVITY_SUCCESS) ?: ""
        setContentView(R.layout.activity_sccrm_validation_code_answer_minid)
        supportActionBar?.hide()

        with (window) {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.WHITE
        }

        handleIntent()
        setupViewModel()
    }

    private fun handleIntent()
    {
        intentUid = intent.getIntExtra(INTENT_USER_ID, -1)
        sendMethod = intent.getStringExtra(INTENT_SEND_METHOD) ?: ""

        // The contact type arrives wrapped in a Bundle stored under the same key it uses inside;
        // goBackOneScreen builds this exact shape.
        val bundle = intent.getBundleExtra("INTENT_CONTACT_TYPE")
        otcContactType = bundle?.getParcelable("INTENT_CONTACT_TYPE")
    }

    override fun onStart() {
        super.onStart()
        setupUIListeners()
    }

    private fun setupViewModel() {
        // The provider returns the same view model across configuration changes, so uid and mode
        // are simply assigned again on each onCreate.
        viewModel = ViewModelProviders.of(this).get(ValidateCodeAnswerMinIdViewModel::class.java)
        viewModel.passedUid = intentUid
        viewModel.resendVerificationMode = sendMethod

        viewModel.viewState.observe(this, Observer{
            viewStateChanged(it)
        })
    }

    /**
     * Login progress disables the next button. A login error, resend success or resend error
     * enables it again. The success state only logs.
     */
    private fun viewStateChanged(viewState: ValidateCodeAnswerViewState) {
        when (viewState) {
            is ValidateCodeAnswerViewState.LoginWithCodeInProgress -> attemptedCall()
            is ValidateCodeAnswerViewState.LoginWithCodeSuccess -> codeSuccessful()
            is ValidateCodeAnswerViewState.ShowError -> showError(viewState.message)
            is ValidateCodeAnswerViewState.ResendCodeProgress -> attemptedResendCode()
            is ValidateCodeAnswerViewState.ResendCodeSuccess -> resendCodeSuccess()
            is ValidateCodeAnswerViewState.ResendCodeError -> resendCodeError(viewState.message)
            is ValidateCodeAnswerViewState.AccountsLinkedSuccess -> accountLinkedSuccess(viewState.perms)
            is ValidateCodeAnswerViewState.AccountsLinkedFailure -> accountLinkedFailure()
        }
    }

    private fun accountLinkedFailure() {
        Toast.makeText(this, "Error linking accounts.", Toast.LENGTH_LONG).show()
    }

    /**
     * FLAG_ACTIVITY_NO_HISTORY stops the started activity from staying in the back stack once it
     * is left, and finish removes this screen too.
     */
    private fun accountLinkedSuccess(perms: PermissionsContainer) {
        val nextActivity = Intent(this, Class.forName(loadActivitySuccess))
        nextActivity.putExtra("INTENT_PERMS", perms)
        nextActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        startActivity(nextActivity)
        finish()
    }

    /**
     * The view model's message is only logged; the user sees a fixed string resource.
     */
    private fun resendCodeError(message: String) {
        findViewById<AppCompatButton>(R.id.nextBtn).isEnabled = true

        Toast.makeText(this, getString(R.string.error_resending_code), Toast.LENGTH_SHORT).show()
        Log.d(TAG, "Error resending OTC for SCCRM uid: ${viewModel.passedUid} using ${viewModel.resendVerificationMode}")
        Log.d(TAG, "Error message: $message")
    }

    private fun resendCodeSuccess() {
        findViewById<AppCompatButton>(R.id.nextBtn).isEnabled = true
    }

    private fun attemptedResendCode() {
        Log.d(TAG, "Call to resend OTC for uid: ${viewModel.passedUid}")
    }

    private fun codeSuccessful() {
        Log.d(TAG, "Login Success")
    }

    private fun attemptedCall() {
        findViewById<AppCompatButton>(R.id.nextBtn).isEnabled = false
        Log.d(TAG, "Call to login for uid: ${viewModel.passedUid}")
    }

    /**
     * Marks the input as invalid by showing the error text until the next edit triggers
     * setNextButtonState.
     */
    private fun showError(message: String) {
        findViewById<AppCompatButton>(R.id.nextBtn).isEnabled = true
        setEditTextValid(false)
        Log.d(TAG, "Error sending OTC for SCCRM uid: ${viewModel.passedUid}")
        Log.d(TAG, "Error message: $message")
    }

    /**
     * isValid switches errorText between GONE and VISIBLE; the input background is set to the same
     * squared border in both cases.
     */
    private fun setEditTextValid(isValid: Boolean)
    {
        if (isValid) {
            findViewById<EditText>(R.id.codeInput).background = ResourcesCompat.getDrawable(resources, R.drawable.border_shape_squared_minid, null)
            findViewById<TextView>(R.id.errorText).visibility = View.GONE
        }
        else
        {
            findViewById<EditText>(R.id.codeInput).background = ResourcesCompat.getDrawable(resources, R.drawable.border_shape_squared_minid, null)
            findViewById<TextView>(R.id.errorText).visibility = View.VISIBLE
        }
    }

    /**
     * Runs on every onStart. setOnClickListener replaces earlier click listeners, but text
     * watchers accumulate, which is why the stored watcher is removed first.
     */
    private fun setupUIListeners() {
        findViewById<AppCompatButton>(R.id.nextBtn).setOnClickListener {
            viewModel.sendCode(findViewById<EditText>(R.id.codeInput).text.toString())
        }

        findViewById<AppCompatButton>(R.id.resendCode).setOnClickListener {
            viewModel.reSendCode()
        }

        findViewById<ImageButton>(R.id.ministryone_close).setOnClickListener {
            finish()
        }

        codeWatcher?.let { findViewById<EditText>(R.id.codeInput).removeTextChangedListener(it) }
        findViewById<EditText>(R.id.codeInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setNextButtonState()
            }
        }.also { codeWatcher = it })
    }

    /**
     * Rebuilds the extras the question screen expects, including the wrapped contact type.
     * overridePendingTransition(0, 0) suppresses the transition animation.
     */
    private fun goBackOneScreen() {
        val bundle = Bundle()
        bundle.putParcelable("INTENT_CONTACT_TYPE", otcContactType)

        val nextActivity = Intent(
            this,
            ValidationCodeQuestionMinIdActivity::class.java
        )
        nextActivity.putExtra("INTENT_CONTACT_TYPE", bundle)
        nextActivity.putExtra(INTENT_USER_ID, intentUid)
        nextActivity.putExtra(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        nextActivity.putExtra(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)

        startActivity(nextActivity)
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * Runs on every text change: the view model decides validity, and the button state and error
     * text follow that single result.
     */
    private fun setNextButtonState() {
        val validInputs = viewModel.validInputs(findViewById<EditText>(R.id.codeInput).text.toString())
        findViewById<AppCompatButton>(R.id.nextBtn).isEnabled = validInputs
        setEditTextValid(validInputs)
    }

    /**
     * Back always goes to the question screen instead of just closing this activity.
     */
    override fun onBackPressed() {
        goBackOneScreen()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        outState.putString(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)
        super.onSaveInstanceState(outState)
    }

    /**
     * The restored names overwrite the ones read from the intent in onCreate, because this runs
     * after onCreate.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        loadActivityFailure = savedInstanceState.getString(INTENT_LOAD_ACTIVITY_FAILURE) ?: ""
        loadActivitySuccess = savedInstanceState.getString(INTENT_LOAD_ACTIVITY_SUCCESS) ?: ""
    }
}
