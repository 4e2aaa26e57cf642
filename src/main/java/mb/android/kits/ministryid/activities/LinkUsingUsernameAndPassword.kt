/*
 * Runs a screen where the user types an email and password to link accounts. It hands login and
 * password-reset requests to LinkUsingUsernameAndPasswordViewModel and reacts to the view states
 * that model publishes. Two activity class names arrive as intent extras and are kept across
 * recreation. The failure one is opened when the user leaves, and the success one is opened with
 * the permissions once linking succeeds. setupViewModel runs in onCreate before onStart wires the
 * listeners, because the text watchers and the Next button read viewModel.
 */
package mb.android.kits.ministryid.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.afollestad.materialdialogs.MaterialDialog

import mb.android.kits.ministryid.R
import mb.android.kits.ministryid.entities.PermissionsContainer
import mb.android.kits.ministryid.network.HttpUtility
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewModel
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState

class LinkUsingUsernameAndPassword: AppCompatActivity() {

    companion object {
        /**
         * These keys name both the intent extras and the saved-state entries; SignInFailure reads
         * them, and they are forwarded to LinkUsingEmailAndPhone.
         */
        const val INTENT_LOAD_ACTIVITY_FAILURE = "INTENT_LOAD_ACTIVITY_FAILURE"
        const val INTENT_LOAD_ACTIVITY_SUCCESS = "INTENT_LOAD_ACTIVITY_SUCCESS"
        const val INTENT_PERMS = "INTENT_PERMS"
        private val TAG = LinkUsingUsernameAndPassword::class.qualifiedName
    }
    /**
     * Fully qualified class name to open on close or back; when it is empty, goBackOneScreen only
     * finishes this screen.
     */
    lateinit var loadActivityFailure: String
    /**
     * Fully qualified class name that accountLinkedSuccess loads through Class.forName.
     */
    lateinit var loadActivitySuccess: String
    private lateinit var viewModel: LinkUsingUsernameAndPasswordViewModel
    /**
     * Watchers are kept so onStart can remove the ones it added last time; onStart runs after
     * every stop, and without removal each restart would stack another listener on each field.
     */
    private var emailWatcher: TextWatcher? = null
    private var passwordWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The elvis fallback means the lateinit fields are always set, even when the intent
        // carries no extras.
        loadActivityFailure = intent.getStringExtra(INTENT_LOAD_ACTIVITY_FAILURE)?: ""
        loadActivitySuccess = intent.getStringExtra(INTENT_LOAD_ACTIVITY_SUCCESS)?: ""
        setContentView(R.layout.activity_link_using_username_and_password)
        supportActionBar?.hide()

        // Draw the status bar in white
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.WHITE

        setupViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        outState.putString(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // onRestoreInstanceState runs after onCreate, so saved values replace those read from the
        // intent.
        loadActivityFailure = savedInstanceState.getString(INTENT_LOAD_ACTIVITY_FAILURE)?: ""
        loadActivitySuccess = savedInstanceState.getString(INTENT_LOAD_ACTIVITY_SUCCESS)?: ""
    }

    override fun onStart() {
        super.onStart()

        // setOnClickListener replaces any earlier listener, so repeating this on each start leaves
        // one handler per button.
        findViewById<ImageButton>(R.id.ministryone_close).setOnClickListener {
            closeButtonClicked()
        }

        findViewById<Button>(R.id.nextBtn).setOnClickListener {
            handleNextClick()
        }

        findViewById<AppCompatButton>(R.id.signInWithUsernamePasswordBtn).setOnClickListener {
            navigateToUsernamePasswordLogin()
        }

        findViewById<TextView>(R.id.forgotPassword).setOnClickListener {
            handlePasswordResetClick()
        }

        emailWatcher?.let { findViewById<EditText>(R.id.emailInput).removeTextChangedListener(it) }
        findViewById<EditText>(R.id.emailInput).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setNextButtonState()
            }
        }.also { emailWatcher = it })

        passwordWatcher?.let { findViewById<EditText>(R.id.passwordInput).removeTextChangedListener(it) }
        findViewById<EditText>(R.id.passwordInput).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setNextButtonState()
            }
        }.also { passwordWatcher = it })
        // The description is rebuilt on every start, so it reflects the current
        // HttpUtility.SCCRMWhiteLabelName.
        setDescription()

    }

    private fun closeButtonClicked(){
        goBackOneScreen()
    }
    /**
     * Close and back both come here; the failure screen is started before finish, and (0, 0) turns
     * off the transition animation.
     */
    private fun goBackOneScreen() {
        if (loadActivityFailure.isNotEmpty())
        {
            val intent = Intent(this@LinkUsingUsernameAndPassword, Class.forName(loadActivityFailure))
            startActivity(intent)
            overridePendingTransition(0, 0)
        }
        finish()
    }

    private fun setDescription() {
        // Get sccrm whitelabel variable
        val organizationName = HttpUtility.SCCRMWhiteLabelName

        // The prefix "Please provide your " is 20 characters, so both spans start at 20; a
        // five-character name makes them cover 20 to 25, styling only the name. The closing
        // sentence is appended after the spans are set, so it stays plain.
        val ssb = SpannableStringBuilder()
            .append("Please provide your ")
        val minIdColor = ContextCompat.getColor(this, R.color.descriptionTextMinId)
        val minIdColorSpan = ForegroundColorSpan(minIdColor)
        val minIdColorSpanStartIndex = ssb.length
        val boldSpan = StyleSpan(Typeface.BOLD)
        val boldSpanStartIndex = ssb.length
        ssb.append(organizationName)
        ssb.setSpan(boldSpan, boldSpanStartIndex, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(minIdColorSpan, minIdColorSpanStartIndex, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.append(" credentials so we can link your MinistryID.")

        findViewById<TextView>(R.id.description).text = ssb
    }

    /**
     * Opens LinkUsingEmailAndPhone and passes both class names on, so that screen exits the same
     * way. FLAG_ACTIVITY_NO_HISTORY keeps it out of the back stack once the user leaves it.
     */
    private fun navigateToUsernamePasswordLogin() {
        val intent = Intent(this@LinkUsingUsernameAndPassword, LinkUsingEmailAndPhone::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.putExtra(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        intent.putExtra(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)
        this@LinkUsingUsernameAndPassword.startActivity(intent)
        overridePendingTransition(R.anim.animation_exit, R.anim.animation_enter)
        finish()
    }

    /**
     * The dialog's input is pre-filled with the current email field text. Only the input callback
     * sends a request; Cancel just closes the dialog.
     */
    private fun handlePasswordResetClick() {
        val message = getString(R.string.to_request_a_password_reset_minid)
        MaterialDialog.Builder(this)
            .title("Forgot Password?")
            .content(message)
            .negativeText("Cancel")
            .inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            .input("Username or email address", findViewById<EditText>(R.id.emailInput).text) { _,
                                                                   input ->

                sendPasswordResetRequest(input.toString())
            }
            .show()
    }

    private fun sendPasswordResetRequest(username: String) {
        // Hand the password reset request to the view model.
        viewModel.passwordReset(username)
    }

    /**
     * The button is disabled before login so the same credentials are not sent twice. It is turned
     * back on by the error and link-outcome handlers.
     */
    private fun handleNextClick(){
        if (validInputs()){
            setNextButtonColor(false)
            viewModel.login(findViewById<EditText>(R.id.emailInput).text.toString(),
                findViewById<EditText>(R.id.passwordInput).text.toString())
        }
    }

    /**
     * The enabled flag comes from viewModel.validInputs. setNextButtonColor is then called without
     * an argument, so it reads that flag back and picks the matching colour.
     */
    private fun setNextButtonState() {
        findViewById<Button>(R.id.nextBtn).isEnabled = validInputs()
        setNextButtonColor()
    }

    /**
     * The default argument is evaluated at each call, so it reflects the current flag. An explicit
     * value sets both the enabled flag and the background colour.
     */
    private fun setNextButtonColor(buttonEnabled: Boolean = findViewById<Button>(R.id.nextBtn).isEnabled){
        val nextBtn = findViewById<Button>(R.id.nextBtn)
        nextBtn.isEnabled = buttonEnabled
        if (buttonEnabled) {
            nextBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.linkButtonEnabledMinId))
        } else {
            nextBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.linkButtonDisabledMinId))
        }
    }

    /**
     * Back behaves like the close button instead of popping the stack normally.
     */
    override fun onBackPressed() {
        goBackOneScreen()
    }


    private fun validInputs() : Boolean {
       return viewModel.validInputs(findViewById<EditText>(R.id.emailInput).text.toString(),
           findViewById<EditText>(R.id.passwordInput).text.toString())
    }

    private fun setupViewModel() {
        // ViewModelProviders.of(this) returns the same ViewModel after a configuration change, so
        // a login in progress survives rotation.
        viewModel = ViewModelProviders.of(this).get(LinkUsingUsernameAndPasswordViewModel::class.java)
        // Observing with this activity as lifecycle owner delivers states only while it is started
        // and drops the observer when it is destroyed.
        viewModel.viewState.observe(this, Observer<LinkUsingUsernameAndPasswordViewState>(::viewStateChanged))
    }

    /**
     * ResetPasswordLoading changes nothing on screen. LoginWithCredentialsCodeSuccess only logs,
     * and navigation waits for an AccountsLinked state.
     */
    private fun viewStateChanged(viewState: LinkUsingUsernameAndPasswordViewState){
        when(viewState){
            is LinkUsingUsernameAndPasswordViewState.LoginWithCredentialsInProgress -> performingLogin()
            is LinkUsingUsernameAndPasswordViewState.ShowError -> showError(viewState.message)
            is LinkUsingUsernameAndPasswordViewState.LoginWithCredentialsCodeSuccess -> loginSuccess()
            is LinkUsingUsernameAndPasswordViewState.ResetPasswordLoading -> {}
            is LinkUsingUsernameAndPasswordViewState.ShowPasswordResetError -> showPasswordError(viewState.message)
            is LinkUsingUsernameAndPasswordViewState.ResetPasswordSuccess -> resetPasswordSuccess()
            is LinkUsingUsernameAndPasswordViewState.AccountsLinkedSuccess -> accountLinkedSuccess(viewState.perms)
            is LinkUsingUsernameAndPasswordViewState.AccountsLinkedFailure -> accountLinkedFailure()
        }
    }

    private fun accountLinkedFailure() {
        setNextButtonColor(true)
        Toast.makeText(this@LinkUsingUsernameAndPassword,"Error linking accounts.",
            Toast.LENGTH_LONG).show()
    }

    /**
     * The permissions travel to the success activity under INTENT_PERMS. The success screen is
     * started before this one finishes.
     */
    private fun accountLinkedSuccess(perms: PermissionsContainer) {
        setNextButtonColor(true)
        val intent = Intent(this@LinkUsingUsernameAndPassword, Class.forName(loadActivitySuccess))
        intent.putExtra(INTENT_PERMS, perms)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }

    private fun resetPasswordSuccess() {
        Toast.makeText(this@LinkUsingUsernameAndPassword,
            "Request sent. Please check your email for your new password.", Toast.LENGTH_LONG).show()
    }

    private fun loginSuccess() {
        Log.d(TAG, "Login Success")
    }

    private fun failed(message: String){
        setNextButtonColor(true)
        Log.e("FAILED", "Errors: $message ")
    }

    private fun performingLogin() {
        Log.d(TAG, "Performing Login")
        setNextButtonColor(false)
    }

    /**
     * The raw message goes only to the log; the user sees a fixed text.
     */
    private fun showError(message: String) {
        setNextButtonColor(true)
        Log.e(TAG, "Errors: $message ")
        Toast.makeText(this@LinkUsingUsernameAndPassword,"Error Logging In. Please try again later",
            Toast.LENGTH_LONG).show()
    }

    /**
     * The toast text is fixed whatever message the view model sent.
     */
    private fun showPasswordError(message: String) {
        setNextButtonColor(true)
        Log.e(TAG, "Error message: $message")
        Toast.makeText(this@LinkUsingUsernameAndPassword,"No user with that username found.",
            Toast.LENGTH_LONG).show()
    }
}
