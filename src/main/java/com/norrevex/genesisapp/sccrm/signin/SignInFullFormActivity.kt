/*
 * Collects a person's name, gender, birthday and address, joins them with the email and phone
 * passed in the launching intent, and submits them through SignUpViewModel.addPerson when Next is
 * tapped. The result comes back asynchronously through the observed viewState, where a sign-up
 * success either completes login or opens SignUpFailure, and an admin-note success opens
 * SignInFailure. After login, flags held by SignInNavigationUtil and CheckinNavigationUtil decide
 * whether the screen just closes, opens check-in stations or shows the profile. The chosen
 * birthday lives in one Calendar that is shared by the date picker, the saved instance state and
 * the restore path.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.ViewModelProviders

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Events
import com.norrevex.genesisapp.sccrm.checkin.CheckInStationsActivity
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import com.norrevex.genesisapp.utils.CheckinNavigationUtil
import com.norrevex.genesisapp.utils.SignInNavigationUtil
import mb.android.kits.ministryid.widgets.NoPaddingArrayAdapter
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import java.util.Calendar

import mb.android.kits.sccrm.directory.entities.AddPersonResult
import mb.android.kits.sccrm.directory.entities.Gender
import mb.android.kits.sccrm.directory.net.request.AddPersonRequest
import mb.android.kits.sccrm.directory.viewModels.SignUpViewModel
import mb.android.kits.sccrm.directory.viewState.SignUpViewState

import org.greenrobot.eventbus.EventBus

class SignInFullFormActivity : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {
    private var mDetector: GestureDetector? = null

    /**
     * Name passed to trackScreenView on every resume.
     */
    var SCREEN_NAME = "SCCRM - Sign In Full Form"
    /**
     * Index 0 is a placeholder, so each entry of Gender.genders sits one position later in the
     * spinner, which is the offset getGenderId relies on.
     */
    val listOfgenders: List<String> = listOf("Select a gender") + Gender.genders

    private lateinit var viewModel: SignUpViewModel
    /**
     * Filled from the launch extras in onCreate. An absent extra becomes an empty string, which is
     * then sent unchanged in AddPersonRequest.
     */
    private var passedEmail: String = ""
    private var passedCell: String = ""


    /**
     * The Next listener is attached before setupViewModel runs. That order holds only because
     * clicks cannot arrive until onCreate returns, and the lateinit viewModel would throw if it
     * were read earlier.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sccrm_signin_full_form)

        passedEmail = intent.getStringExtra(EMAIL_KEY) ?: ""
        passedCell = intent.getStringExtra(PHONE_KEY) ?: ""

        setupUIListeners()
        setRequiredFields()
        setupViewModel()
        setupPrivacyLink()
        demoAppSetup()

        findViewById<Button>(R.id.nextBtn).isEnabled = true

        findViewById<ImageButton>(R.id.ministryone_close).setOnClickListener {
            finish()
        }
    }

    private fun setRequiredFields() {
        markRequiredInRed(findViewById<TextView>(R.id.FirstNameTitle))
        markRequiredInRed(findViewById<TextView>(R.id.LastNameTitle))
    }

    /**
     * Appends a red " *" after the label's current text. For example, "First Name" (10 chars)
     * gives start = 10, and the span runs to 12, covering both the space and the asterisk. Each
     * call appends again, so it is called once per label from onCreate.
     */
    private fun markRequiredInRed(textView: TextView) {
        val spannable = SpannableStringBuilder()
        // Append the existing text
        spannable.append(textView.text)

        // Apply red color to the asterisk
        val redColor = ForegroundColorSpan(Color.RED)
        val start = spannable.length
        spannable.append(" *")
        spannable.setSpan(
            redColor,
            start,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Set the spannable text to the TextView
        textView.text = SpannedString(spannable)
    }

    /**
     * Seeds the picker's initial date and holds the last picked birthday. Until a date is picked,
     * it is the current date.
     */
    private val initialBirthdaySelection = Calendar.getInstance()
    /**
     * Month arrives zero-based, so picking March 5, 2001 gives monthOfYear = 2 and the field shows
     * "3/5/2001". That text, not the Calendar, is what handleNextClick sends.
     */
    val birthdayListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        initialBirthdaySelection[year, monthOfYear] = dayOfMonth
        findViewById<AppCompatEditText>(R.id.birthInput).setText("${monthOfYear + 1}/$dayOfMonth/$year")
    }

    private fun setupBirthdayDatePicker() {
        val color = this.getResources().getColor(R.color.container_primaryTint)

        val datePickerDialog = DatePickerDialog.newInstance(
            birthdayListener,
            initialBirthdaySelection
        )
        datePickerDialog.setAccentColor(color)
        datePickerDialog.setCancelColor(color)
        datePickerDialog.setOkColor(color)
        datePickerDialog.vibrate(true)
        datePickerDialog.showYearPickerFirst(true)
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2)
        // Caps the selectable date at today, so no future birthday can be chosen.
        datePickerDialog.setMaxDate(Calendar.getInstance())

        // The tag lets onResume find this dialog again after the activity is recreated.
        datePickerDialog.show(supportFragmentManager, BIRTHDAY_PICKER_TAG)
    }

    private fun setupUIListeners() {
        findViewById<Button>(R.id.nextBtn).setOnClickListener {
            handleNextClick()
        }

        setupSpinnerData(findViewById<AppCompatSpinner>(R.id.genderSpinner), listOfgenders)

        findViewById<AppCompatEditText>(R.id.birthInput).setOnClickListener {
            setupBirthdayDatePicker()
        }
    }

    private fun setupSpinnerData(
        spinner: AppCompatSpinner,
        spinnerStringsList: List<String>
    ) {
        // Create the instance of ArrayAdapter having the list of items
        val ad = NoPaddingArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            spinnerStringsList,
            -1
        )
        // set simple layout resource file
        // for each item of spinner
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Set the ArrayAdapter (ad) data on the
        // Spinner which binds data to spinner
        spinner.adapter = ad
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(SignUpViewModel::class.java)
        // Using this activity as lifecycle owner delivers states only while it is started, and
        // every state goes to viewStateChanged.
        viewModel.viewState.observe(this) { state -> viewStateChanged(state) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Calendar is Serializable, so the picked date survives activity recreation.
        outState.putSerializable(SELECTED_BIRTHDAY_KEY, initialBirthdaySelection)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val savedCalendar =
            savedInstanceState.getSerializable(SELECTED_BIRTHDAY_KEY) as Calendar?
        if (savedCalendar != null) {
            // Copies only year, month and day into the existing Calendar, so the listener and the
            // picker keep using the same object.
            initialBirthdaySelection[savedCalendar[Calendar.YEAR], savedCalendar[Calendar.MONTH]] =
                savedCalendar[Calendar.DATE]
        }
    }

    /**
     * SignUpCallInProgress and any other unlisted state change nothing on screen.
     */
    private fun viewStateChanged(viewState: SignUpViewState) {
        when (viewState) {
            is SignUpViewState.SignUpCallInProgress -> {

            }
            is SignUpViewState.ShowError -> showError(viewState.message)
            is SignUpViewState.SignUpCallSuccess -> personAdded(viewState.response)
            is SignUpViewState.CreateAdminNoteSuccess -> adminNoteCreated()
            else -> {}
        }
    }

    private fun personAdded(response: AddPersonResult) {
        // Success needs both a positive uid and a non-blank session_id. For example, uid 0 with a
        // session id still opens SignUpFailure.
        if (response.uid > 0 && !KitUtils.isNullOrEmptyOrWhitespace(response.session_id)) {
            loginSuccess()
        } else {
            startActivity(Intent(this, SignUpFailure::class.java))
            finish()
        }
    }

    /**
     * The login event is posted on every success, before any branch runs. The form flag is checked
     * first, then the check-in flag, and otherwise the profile is shown. Each flag is cleared when
     * used, so a later login does not follow it again.
     */
    private fun loginSuccess() {
        Logging.i("Login Success")

        EventBus.getDefault().post(Events.LoginStateUpdate())

        if (SignInNavigationUtil.isLoginFromForm()) {
            SignInNavigationUtil.clearLoginFromForm()
            if (sccrmActive()) {
                performLoginBySccrm()
            }
            showProgressDialog()

            val handler = Handler()

            // Keeps this screen and its progress dialog visible for 1500 ms before closing.
            // Handler() binds to the calling thread's looper, which here is the main thread.
            handler.postDelayed(Runnable {
                finish()
                // Close this screen after a short delay
            }, 1500)
        } else if (CheckinNavigationUtil.isLoginFromCheckin()) {
            CheckinNavigationUtil.clearLoginFromCheckin()
            if (sccrmActive()) {
                performLoginBySccrm()
            }
            showProgressDialog()

            val handler = Handler()

            handler.postDelayed(Runnable {
                navigateToCheckInStations()
                finish()
                // Close this screen after a short delay
            }, 1500)
        } else {
            // With neither flag set, the profile is shown at once with no delay.
            showProfileView()
            finish()
        }
    }

    private fun navigateToCheckInStations() {
        startActivity(Intent(this, CheckInStationsActivity::class.java))
    }

    /**
     * A CreateAdminNoteSuccess state leads to the SignInFailure screen, not to a success screen.
     */
    private fun adminNoteCreated() {
        startActivity(Intent(this, SignInFailure::class.java))
        finish()
    }

    private fun showError(message: String?) {
        Logging.i(getString(R.string.error_finding_matched_users))
        Logging.i("Error message: $message")
        showToastWithMessage(message)
    }

    /**
     * Only the first and last names are checked, and both must not be empty or whitespace. All
     * other fields are sent as typed, empty strings included, and the birthday goes as the
     * M/D/YYYY text shown in birthInput.
     */
    private fun handleNextClick() {
        val firstName = findViewById<EditText>(R.id.FirstNameInput).text.toString()
        val lastName = findViewById<EditText>(R.id.LastNameInput).text.toString()

        if (!KitUtils.isNullOrEmptyOrWhitespace(firstName) && !KitUtils.isNullOrEmptyOrWhitespace(
                lastName
            )
        ) {// Proceed with the next step
            val addPersonRequest = AddPersonRequest(
                passedEmail,
                passedCell,
                null,
                null,
                null,
                findViewById<EditText>(R.id.FirstNameInput).text.toString(),
                findViewById<EditText>(R.id.LastNameInput).text.toString(),
                getGenderId(),
                findViewById<AppCompatEditText>(R.id.birthInput).text.toString(),
                findViewById<EditText>(R.id.addressInput).text.toString(),
                findViewById<EditText>(R.id.cityInput).text.toString(),
                findViewById<EditText>(R.id.stateInput).text.toString(),
                findViewById<EditText>(R.id.zipInput).text.toString()
            )

            viewModel.addPerson(addPersonRequest)


        } else {
            showToastWithMessage("First name and Last name are required")
        }
    }

    /**
     * Maps the spinner position to the request's gender id: position 0 (the placeholder) gives
     * null, 1 gives 1, 2 gives 0, and any other position gives null. Because of the placeholder,
     * position 1 is the first entry of Gender.genders.
     */
    private fun getGenderId(): Int? {
        val position = findViewById<AppCompatSpinner>(R.id.genderSpinner).selectedItemPosition
        return if (position == 0) {
            null
        } else if (position == 1) {
            1
        } else if (position == 2) {
            0
        } else {
            null
        }
    }

    private fun setupPrivacyLink() {
        // LinkMovementMethod makes link spans in the privacy text respond to taps.
        findViewById<TextView>(R.id.privacyText).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onResume() {
        super.onResume()

        logAnalyticsForScreen()

        // A picker restored by the fragment manager after recreation does not carry this
        // instance's listener, so birthdayListener is set on it again. Without this, a date picked
        // after rotation would not reach birthInput.
        val datePickerDialog: DatePickerDialog? =
            supportFragmentManager.findFragmentByTag(BIRTHDAY_PICKER_TAG) as DatePickerDialog?
        datePickerDialog?.setOnDateSetListener(birthdayListener)
    }

    private fun logAnalyticsForScreen() {
        // Analytics exceptions are logged and swallowed, so onResume still goes on to rebind the
        // picker.
        try {
            AnalyticsEvent.logPageView(MbaTypes.EventNames.SIGN_UP)
            trackScreenView(SCREEN_NAME)
        } catch (e: java.lang.Exception) {
            Logging.logException(e)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {

        return super.dispatchTouchEvent(event)
    }

    private fun exitDialog() {
        startActivity(Intent(this, ExitActivity::class.java))
    }

    internal fun demoAppSetup() {
    }

    companion object {
        const val BIRTHDAY_PICKER_TAG: String = "birthdayPicker"
        const val SELECTED_BIRTHDAY_KEY = "BIRTHDAY_KEY"
        val EMAIL_KEY = "EMAIL_KEY"
        val PHONE_KEY = "PHONE_KEY"

        /**
         * Supplies the email and phone extras that onCreate reads, and these become the first two
         * fields of AddPersonRequest.
         */
        fun launchSignInFullFormActivity(context: Context, email: String, phone: String) {
            val intent = Intent(context, SignInFullFormActivity::class.java)
            intent.putExtra(EMAIL_KEY, email)
            intent.putExtra(PHONE_KEY, phone)
            context.startActivity(intent)
        }
    }

    /**
     * Returning false from these gesture callbacks reports each event as not consumed.
     */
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

    override fun onLongPress(event: MotionEvent) {
    }

    override fun onScroll(
        event1: MotionEvent,
        event2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }
}
