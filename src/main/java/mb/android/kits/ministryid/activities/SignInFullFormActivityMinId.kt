/*
 * Shows a form for first and last name, gender, birthday and address, sends the entries through
 * SignUpViewModel.addPerson, and moves to a success or failure screen depending on the view states
 * that come back. launchSignInFullFormActivity puts an email, a phone number and two class-name
 * strings into the intent, and onCreate reads them before it wires the listeners, marks the
 * required fields and subscribes to the view model. Each view state is routed by viewStateChanged.
 * The success and failure paths both hand the two class-name strings onward. The birthday Calendar
 * is shared by the picker, its listener and the saved instance state.
 */
package mb.android.kits.ministryid.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_sccrm_signin_full_form_minid.*

import mb.android.kits.ministryid.R
import mb.android.kits.ministryid.activities.LinkUsingUsernameAndPassword.Companion.INTENT_LOAD_ACTIVITY_FAILURE
import mb.android.kits.ministryid.activities.LinkUsingUsernameAndPassword.Companion.INTENT_LOAD_ACTIVITY_SUCCESS
import mb.android.kits.ministryid.entities.AddPersonResult
import mb.android.kits.ministryid.entities.Gender
import mb.android.kits.ministryid.entities.PermissionsContainer
import mb.android.kits.ministryid.network.request.AddPersonRequest
import mb.android.kits.ministryid.viewmodels.SignUpViewModel
import mb.android.kits.ministryid.viewmodels.SignUpViewState
import mb.android.kits.ministryid.widgets.NoPaddingArrayAdapter

class SignInFullFormActivityMinId : AppCompatActivity() {
    // Collects the details needed to create a new person through addPerson.

    companion object {
        const val EMAIL_KEY: String = "EMAIL_KEY"
        const val PHONE_KEY: String = "PHONE_KEY"
        /**
         * The stored key string is "BIRTHDAY_KEY", not the constant's name; it is used only for
         * the saved Calendar in the instance state bundle.
         */
        const val SELECTED_BIRTHDAY_KEY: String = "BIRTHDAY_KEY"
        /**
         * The same tag is used to show the picker and to find it again in onResume after the
         * activity is recreated.
         */
        const val BIRTHDAY_PICKER_TAG: String = "birthdayPicker"
        const val INTENT_PERMS: String = "INTENT_PERMS"

        /**
         * loadActivitySuccess is later passed to Class.forName, so it must be a fully qualified
         * class name; loadActivityFailure is only forwarded to SignInFailure.
         */
        fun launchSignInFullFormActivity(
            context: Context,
            email: String,
            phone: String,
            loadActivitySuccess: String,
            loadActivityFailure: String
        ) {
            val intent = Intent(context, SignInFullFormActivityMinId::class.java)
            intent.putExtra(EMAIL_KEY, email)
            intent.putExtra(PHONE_KEY, phone)
            intent.putExtra(
                INTENT_LOAD_ACTIVITY_SUCCESS,
                loadActivitySuccess
            )
            intent.putExtra(
                INTENT_LOAD_ACTIVITY_FAILURE,
                loadActivityFailure
            )
            context.startActivity(intent)
        }
    }

    /**
     * Both are set in onCreate and in onRestoreInstanceState, and become an empty string when the
     * extra or saved value is missing.
     */
    lateinit var loadActivitySuccess: String
    lateinit var loadActivityFailure: String

    private lateinit var viewModel: SignUpViewModel

    /**
     * Position 0 is a placeholder prompt, so each real gender sits one position after its index in
     * Gender.genders; getGenderId relies on this offset.
     */
    val listOfgenders: List<String> = listOf("Select a gender") + Gender.genders

    private var passedEmail: String = ""
    private var passedCell: String = ""

    private val TAG = SignInFullFormActivityMinId::class.qualifiedName

    /**
     * Starts at the current date and time and holds the last picked date. It is the picker's
     * initial date and is saved across recreation.
     */
    private val initialBirthdaySelection: Calendar = Calendar.getInstance()


    /**
     * For example, picking 5 March 1990 passes monthOfYear 2, which is stored as-is in the
     * calendar while the field shows "3/5/1990".
     */
    val birthdayListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        // the month variable's calendar value is index from 0 so add 1 when setting the EditText string
        initialBirthdaySelection.set(year, monthOfYear, dayOfMonth)
        birthInput.setText("${monthOfYear + 1}/${dayOfMonth}/${year}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sccrm_signin_full_form_minid)

        supportActionBar?.hide()
        val window: Window = window
        // The translucent flag must be cleared and system bar drawing enabled for statusBarColor
        // to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.backgroundMinId)

        // class names of the activities to open after sign-in succeeds or fails
        loadActivityFailure = intent.getStringExtra(INTENT_LOAD_ACTIVITY_FAILURE) ?: ""
        loadActivitySuccess = intent.getStringExtra(INTENT_LOAD_ACTIVITY_SUCCESS) ?: ""

        // Missing extras become empty strings, and these values go into AddPersonRequest
        // unchanged.
        passedEmail = intent.getStringExtra(EMAIL_KEY) ?: ""
        passedCell = intent.getStringExtra(PHONE_KEY) ?: ""

        setupUIListeners()
        setRequiredFields()
        setupViewModel()
        // The button stays enabled; the required-field check happens in handleNextClick.
        nextBtn.isEnabled = true
        ministryone_close.setOnClickListener { finish() }

    }

    /**
     * The fragment manager restores a visible picker after recreation but not its listener, so
     * this instance's listener is attached again; otherwise a date picked after rotation would not
     * update birthInput or the calendar.
     */
    override fun onResume() {
        super.onResume()
        val fragment =
            supportFragmentManager.findFragmentByTag(BIRTHDAY_PICKER_TAG) as DatePickerDialog?
        fragment?.setOnDateSetListener(birthdayListener)
    }

    /**
     * The class-name strings are saved here as well so they survive process recreation without
     * relying on the intent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        outState.putString(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)
        outState.putSerializable(SELECTED_BIRTHDAY_KEY, initialBirthdaySelection)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        loadActivityFailure = savedInstanceState.getString(INTENT_LOAD_ACTIVITY_FAILURE) ?: ""
        loadActivitySuccess = savedInstanceState.getString(INTENT_LOAD_ACTIVITY_SUCCESS) ?: ""
        // The year, month and day are copied into the existing calendar rather than replacing it,
        // so birthdayListener and later pickers keep using the same object. The time of day stays
        // as it was when this instance was created.
        val savedDate = savedInstanceState.getSerializable(SELECTED_BIRTHDAY_KEY) as Calendar?
        if (savedDate != null) {
            initialBirthdaySelection.set(
                savedDate.get(Calendar.YEAR),
                savedDate.get(Calendar.MONTH),
                savedDate.get(Calendar.DATE)
            )
        }
    }

    private fun setRequiredFields() {
        markRequiredInRed(FirstNameTitle)
        markRequiredInRed(LastNameTitle)
    }

    /**
     * The star and its red span are added after the current text, so the span starts at the old
     * length. For example, "First Name" (10 chars) becomes "First Name *" with chars 10 to 12 red.
     * Calling this twice on one view adds a second star.
     */
    private fun markRequiredInRed(textView: TextView) {
        val ssBuilder = SpannableStringBuilder()
        ssBuilder.append(textView.text)
        val redSpannableString = ForegroundColorSpan(Color.RED)
        val start = ssBuilder.length
        ssBuilder.append(" *")
        ssBuilder.setSpan(redSpannableString, start, ssBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.setText(SpannedString(ssBuilder))
    }

    /**
     * A new dialog is built on each tap, opening at the last selection. maxDate set to now keeps
     * future birthdays from being picked.
     */
    private fun setupBirthdayDatePicker() {
        val accentColor = resources.getColor(R.color.accentColor)
        val datePickerDialog =
            DatePickerDialog.newInstance(birthdayListener, initialBirthdaySelection)
        datePickerDialog.accentColor = accentColor
        datePickerDialog.setCancelColor(accentColor)
        datePickerDialog.setOkColor(accentColor)
        datePickerDialog.vibrate(true)
        datePickerDialog.showYearPickerFirst(true)
        datePickerDialog.version = DatePickerDialog.Version.VERSION_2
        datePickerDialog.maxDate = Calendar.getInstance()
        datePickerDialog.show(
            supportFragmentManager,
            BIRTHDAY_PICKER_TAG
        )
    }

    private fun setupUIListeners() {
        nextBtn.setOnClickListener { handleNextClick() }
        val spinner = genderSpinner
        setupSpinnerData(spinner, listOfgenders)

        birthInput.setOnClickListener {
            setupBirthdayDatePicker()
        }

    }

    /**
     * The adapter gets a mutable copy of the list, so the caller's list is not changed by the
     * adapter.
     */
    private fun setupSpinnerData(spinner: AppCompatSpinner, spinnerStringsList: List<String>) {
        val adapter =
            NoPaddingArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                spinnerStringsList.toMutableList(),
                -1
            )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
    }

    /**
     * The observer is bound to this activity's lifecycle, so states are delivered only while it is
     * started and it is removed on destroy.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(SignUpViewModel::class.java)

        viewModel.getViewState().observe(this, Observer { newState ->
            viewStateChanged(newState)
        })
    }

    private fun viewStateChanged(viewState: SignUpViewState) {
        // SignUpCallInProgress and GetOrgDataSuccess cause no UI change. SignUpCallSuccess and
        // AccountsLinkedSuccess both go through personAdded.
        when (viewState) {
            is SignUpViewState.SignUpCallInProgress -> {
            }
            is SignUpViewState.ShowError -> {
                showError(viewState.message)
            }
            is SignUpViewState.SignUpCallSuccess -> {
                personAdded(viewState.response)
            }
            is SignUpViewState.CreateAdminNoteSuccess -> {
                adminNoteCreated()
            }
            is SignUpViewState.AccountsLinkedFailure -> {
                failedLinkingNewlyCreatedAccount(viewState.message)
            }
            is SignUpViewState.AccountsLinkedSuccess -> {
                personAdded(viewState.perms)
            }
            is SignUpViewState.GetOrgDataSuccess -> {}
        }
    }

    /**
     * The error is logged and shown as a toast, then the user is sent to the failure screen.
     */
    private fun failedLinkingNewlyCreatedAccount(message: String) {
        Log.d(TAG, "Error message: " + message)
        if (errorMessageLengthFitsPolicy(message)) {
            Toast.makeText(
                this,
                message,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(this, "Error, please try again.", Toast.LENGTH_SHORT)
                .show()
        }
        signInFailed()
    }

    /**
     * The message is shown only if it is 2 to 299 characters long and contains neither
     * "BEGIN_OBJECT" nor "STRING at path". An empty message or a 300-character one gets the
     * generic text instead.
     */
    private fun errorMessageLengthFitsPolicy(message: String) =
        message.length > 1 && message.length < 300 && !message.contains("BEGIN_OBJECT") && !message.contains(
            "STRING at path"
        )

    private fun accountLinkedSuccess(perms: AddPersonResult) {
        //successfully logged in
        Log.d(TAG, "Login Success")

        // Class.forName throws if loadActivitySuccess is empty or names no class, so the launcher
        // must pass a valid name.
        val root: Class<*> = Class.forName(loadActivitySuccess)
        val intent = Intent(this, root)
        val permissionsContainer = mapPerms(perms)
        intent.putExtra(INTENT_PERMS, permissionsContainer)
        // NO_HISTORY keeps the started screen out of the back stack once the user leaves it, and
        // the zero transitions suppress the switch animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * The last PermissionsContainer argument is always false on this path.
     */
    private fun mapPerms(perms: AddPersonResult) = PermissionsContainer(
        perms.fname,
        perms.lname,
        perms.uid,
        perms.session_id,
        perms.org_name,
        false
    )

    private fun personAdded(response: AddPersonResult) {
        // Success needs both a positive uid and a non-empty session_id. For example, uid 0 with a
        // session id still goes to signInFailed. Both branches already call finish before the
        // finish that follows.
        if (response.uid > 0 && response.session_id.isNotEmpty())
            accountLinkedSuccess(response)
        else
            signInFailed()
        finish()
    }

    /**
     * A created admin note leads to the failure screen, the same as a failed sign-in.
     */
    private fun adminNoteCreated() {
        signInFailed()
    }

    /**
     * Both class-name strings are forwarded so SignInFailure has the same targets this screen
     * received.
     */
    private fun signInFailed() {
        val intent = Intent(this, SignInFailure::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.putExtra(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)
        intent.putExtra(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        startActivity(intent)
        finish()
    }

    private fun showError(message: String) {
        Log.d(TAG, getString(R.string.error_finding_matched_users))
        Log.d(TAG, "Error message: " + message)
        Toast.makeText(
            this,
            message,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Only the first and last names are checked for emptiness. Birthday, address, city, state and
     * zip are sent as raw text and may be empty. Birthday is the "M/D/YYYY" text set by
     * birthdayListener.
     */
    private fun handleNextClick() {
        if (FirstNameInput.text.toString().isNotEmpty() && LastNameInput.text.toString().isNotEmpty()) {
            val request = AddPersonRequest(
                email = passedEmail,
                cellPhone = passedCell,
                firstName = FirstNameInput.text.toString(),
                lastName = LastNameInput.text.toString(),
                gender = getGenderId(),
                birthday = birthInput.text.toString(),
                address = addressInput.text.toString(),
                city = cityInput.text.toString(),
                state = stateInput.text.toString(),
                zip = zipInput.text.toString()
            )

            viewModel.addPerson(request)
        } else {
            Toast.makeText(this, "First name and Last name are required", Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun getGenderId(): Int? {
        val selectedGenderIndex = genderSpinner.selectedItemPosition
        // Spinner positions map to IDs as follows: 0 (the placeholder) gives null, 1 gives 1, 2
        // gives 0, and any later position gives null.
        return when (selectedGenderIndex) {
            0 -> null
            1 -> 1
            2 -> 0
            else -> null
        }
    }
}
