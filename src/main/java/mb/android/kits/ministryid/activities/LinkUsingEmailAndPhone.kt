/*
 * Collects an email and a phone number, asks the view model to match them to one user, and sends
 * the user to the next screen based on the result. Every edit in either field asks the view model
 * whether both inputs are valid, then enables and recolors the Next button to match. Clicking Next
 * checks validity again before calling getCode. Results come back as view states through a
 * LiveData observer registered in onCreate. Two class names, one for failure and one for success,
 * arrive as intent extras, are kept across recreation, and are passed on to every screen this one
 * opens.
 */
package mb.android.kits.ministryid.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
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

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import mb.android.kits.ministryid.R
import mb.android.kits.ministryid.entities.OtcContactType
import mb.android.kits.ministryid.viewmodels.LinkUsingEmailAndPhoneViewModel
import mb.android.kits.ministryid.viewmodels.LinkUsingEmailAndPhoneViewState

class LinkUsingEmailAndPhone : AppCompatActivity() {
    /**
     * Fully qualified class name of the activity to open when the user closes this screen; an
     * empty string means no activity is opened.
     */
    lateinit var loadActivityFailure: String
    /**
     * Only forwarded to later screens; this class never starts it itself.
     */
    lateinit var loadActivitySuccess: String

    private lateinit var viewModel: LinkUsingEmailAndPhoneViewModel
    private var emailWatcher: TextWatcher? = null
    private var phoneFormattingWatcher: TextWatcher? = null
    private var phoneWatcher: TextWatcher? = null

    companion object {
        const val INTENT_LOAD_ACTIVITY_FAILURE = "INTENT_LOAD_ACTIVITY_FAILURE"
        const val INTENT_LOAD_ACTIVITY_SUCCESS = "INTENT_LOAD_ACTIVITY_SUCCESS"
        private val TAG = LinkUsingEmailAndPhone::class.qualifiedName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty string, so the lateinit field is always initialised and
        // the isNotEmpty check in closeButtonClicked never sees null.
        loadActivityFailure = intent.getStringExtra(INTENT_LOAD_ACTIVITY_FAILURE) ?: ""
        loadActivitySuccess = intent.getStringExtra(INTENT_LOAD_ACTIVITY_SUCCESS) ?: ""

        setContentView(R.layout.activity_link_using_email_and_phone)

        supportActionBar?.hide()
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the statusBarColor assignment below to
        // take effect.
        window.also { window ->
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.WHITE
        }

        // Runs after setContentView and before onStart adds the watchers, so viewModel is
        // initialised before any text change calls validInputs.
        setupViewModel()
    }

    /**
     * Saves the two class names under the same keys used for the intent extras, so
     * onRestoreInstanceState can read them back after the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            putString(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
            putString(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState.run {
            loadActivityFailure = getString(INTENT_LOAD_ACTIVITY_FAILURE) ?: ""
            loadActivitySuccess = getString(INTENT_LOAD_ACTIVITY_SUCCESS) ?: ""
        }
    }

    /**
     * onStart can run many times during the activity's life, so each watcher is kept in a field
     * and removed before a new one is added; otherwise every restart would stack another listener
     * on the same field.
     */
    override fun onStart() {
        super.onStart()

        findViewById<ImageButton>(R.id.ministryone_close).setOnClickListener {
            closeButtonClicked()
        }

        findViewById<Button>(R.id.nextBtn).setOnClickListener {
            handleNextClick()
        }

        findViewById<AppCompatButton>(R.id.signInWithUsernamePasswordBtn).setOnClickListener {
            navigateToUsernamePasswordLogin()
        }

        emailWatcher?.let { findViewById<EditText>(R.id.emailInput).removeTextChangedListener(it) }
        findViewById<EditText>(R.id.emailInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setNextButtonState()
            }
        }.also { emailWatcher = it })

        // Formats the phone number as it is typed
        phoneFormattingWatcher?.let { findViewById<EditText>(R.id.phoneInput).removeTextChangedListener(it) }
        // The formatter inserts separators into the field, so the phone text later passed to
        // validInputs and getCode is the formatted text, not just the digits typed.
        findViewById<EditText>(R.id.phoneInput).addTextChangedListener(PhoneNumberFormattingTextWatcher().also { phoneFormattingWatcher = it })

        phoneWatcher?.let { findViewById<EditText>(R.id.phoneInput).removeTextChangedListener(it) }
        findViewById<EditText>(R.id.phoneInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setNextButtonState()
            }
        }.also { phoneWatcher = it })

        setDescription()
    }

    /**
     * Class.forName throws ClassNotFoundException if the stored name does not resolve.
     * overridePendingTransition(0, 0) turns off the transition animation, and this screen finishes
     * whether or not another is started.
     */
    private fun closeButtonClicked() {
        if (loadActivityFailure.isNotEmpty()) {
            startActivity(Intent(this, Class.forName(loadActivityFailure)))
            overridePendingTransition(0, 0)
        }
        finish()
    }

    /**
     * When backPressed is true, the enter and exit animations are swapped, so going back plays in
     * the opposite direction from the forward button.
     */
    private fun navigateToUsernamePasswordLogin(backPressed: Boolean = false) {
        val intent = Intent(
            this,
            LinkUsingUsernameAndPassword::class.java
        )

        intent.putExtra(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        intent.putExtra(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)

        // FLAG_ACTIVITY_NO_HISTORY keeps the username screen out of the back stack once the user
        // leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        startActivity(intent)
        if (backPressed) {
            overridePendingTransition(R.anim.animation_enter, R.anim.animation_exit)
        } else {
            overridePendingTransition(R.anim.animation_exit, R.anim.animation_enter)
        }
        finish()
    }

    private fun sendPasswordResetRequest(username: String) {
        viewModel.passwordReset(username)
    }

    private fun setupViewModel() {
        // ViewModelProviders returns the same view model across configuration changes, so a lookup
        // that is still running reports its state to the recreated activity; observing with this
        // activity as owner ties delivery to its lifecycle.
        viewModel = ViewModelProviders.of(this).get(LinkUsingEmailAndPhoneViewModel::class.java)

        viewModel.viewState.observe(this) { viewState ->
            viewStateChanged(viewState)
        }
    }

    private fun viewStateChanged(viewState: LinkUsingEmailAndPhoneViewState) {
        // Each state maps to exactly one handler; only the two user-lookup outcomes leave this
        // screen.
        when (viewState) {
            is LinkUsingEmailAndPhoneViewState.MatchedFoundUserInProgress -> loadingMatches()
            is LinkUsingEmailAndPhoneViewState.ShowError -> showError(viewState.message)
            is LinkUsingEmailAndPhoneViewState.UniqueUserFound -> uniqueUserFound(viewState.uid, viewState.otcContactType)
            is LinkUsingEmailAndPhoneViewState.UniqueUserNotFound -> uniqueUserNotFound()
        }
    }

    private fun setNextButtonState() {
        findViewById<Button>(R.id.nextBtn).isEnabled = validInputs()
        setNextButtonColor()
    }

    /**
     * With no argument, the default reads the button's current enabled state, so the call only
     * repaints it; passing a value also sets the enabled state.
     */
    private fun setNextButtonColor(buttonEnabled: Boolean = findViewById<Button>(R.id.nextBtn).isEnabled) {
        findViewById<Button>(R.id.nextBtn).isEnabled = buttonEnabled
        if (buttonEnabled) {
            findViewById<Button>(R.id.nextBtn).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.linkButtonEnabledMinId
                )
            )
        } else {
            findViewById<Button>(R.id.nextBtn).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.linkButtonDisabledMinId
                )
            )
        }
    }

    private fun validInputs() : Boolean {
        return viewModel.validInputs(findViewById<EditText>(R.id.emailInput).text.toString(), findViewById<EditText>(R.id.phoneInput).text.toString())
    }

    private fun handleNextClick() {
        // Checked again when clicked, so getCode only receives inputs the view model accepts.
        if (validInputs()) {
            viewModel.getCode(findViewById<EditText>(R.id.emailInput).text.toString(), findViewById<EditText>(R.id.phoneInput).text.toString())
        }
    }

    private fun uniqueUserNotFound() {
        Log.d(TAG, "User not found for input email: ${findViewById<EditText>(R.id.emailInput).text} phone: ${findViewById<EditText>(R.id.phoneInput).text}")

        // Passes the field texts as typed, so the full sign-in form can prefill them, then
        // finishes so that Back does not return here.
        SignInFullFormActivityMinId.launchSignInFullFormActivity(
            this,
            findViewById<EditText>(R.id.emailInput).text.toString(),
            findViewById<EditText>(R.id.phoneInput).text.toString(),
            loadActivitySuccess,
            loadActivityFailure
        )
        finish()
    }

    private fun uniqueUserFound(uid: Int, otcContactType: OtcContactType) {
        Log.d(TAG, "User found: $uid")

        // The contact type is wrapped in its own Bundle under INTENT_CONTACT_TYPE, and that Bundle
        // is then stored as an extra under the same key, so the receiver must unwrap two levels to
        // read it.
        val contactTypeBundle = Bundle()
        // pass otcContactType on to ValidationCodeQuestionMinIdActivity
        contactTypeBundle.putParcelable("INTENT_CONTACT_TYPE", otcContactType)

        val intent =
            Intent(this, ValidationCodeQuestionMinIdActivity::class.java)
        intent.putExtra("INTENT_CONTACT_TYPE", contactTypeBundle)
        intent.putExtra("INTENT_USER_ID", uid)
        intent.putExtra(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        intent.putExtra(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)

        // Unlike the other navigation paths, this one does not call finish, so this screen stays
        // on the back stack.
        startActivity(intent)
        overridePendingTransition(0, 0)
    }

    /**
     * Errors are only logged; the screen stays as it is and the inputs are left intact.
     */
    private fun showError(message: String) {
        Log.d(TAG, getString(R.string.error_finding_matched_sccrm_users))
        Log.d(TAG, "Error message: $message")
    }

    private fun loadingMatches() {
        Log.d(TAG, getString(R.string.looking_for_matched_sccrm_users))
    }

    private fun setDescription() {
        val builder = SpannableStringBuilder()
            .append("Please provide your ")

        val color = ForegroundColorSpan(
            ContextCompat.getColor(
                this,
                R.color.descriptionTextMinId
            )
        )

        // The span start is the length before the phrase is appended: "Please provide your " gives
        // 20. The end is the length after it is appended: 20 + 22 = 42.
        val start = builder.length
        val bold = StyleSpan(Typeface.BOLD)

        builder.append("email and phone number")
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start of the span would be styled,
        // but text appended at its end is not, so the sentence appended next stays plain.
        builder.setSpan(bold, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(color, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        builder.append(" so we can find your Example account.")

        findViewById<TextView>(R.id.description).text = builder
    }

    override fun onBackPressed() {
        // Back always goes to the username and password screen with reversed animations, instead
        // of returning to the previous activity.
        navigateToUsernamePasswordLogin(true)
    }
}
