/*
 * An edit-profile screen that loads the signed-in person through EditPersonViewModel and fills a
 * form with contact details and up to two addresses. It sends the edited values back as an
 * EditPersonRequest and can upload a new cropped profile photo. The view model's viewState drives
 * the screen: viewStateChanged sends each state to a handler, and GetPersonCallSuccess fills the
 * form. Dates arrive as MMDD strings, are shown as "M/D", and are padded back to MMDD on save. A
 * photo goes from the chooser to the cropper, then to a worker thread that writes a JPEG, and Next
 * waits for that thread before uploading. The personSaved and imageSaved flags let the screen
 * finish only after the edit has succeeded and no upload is still pending.
 */
package com.norrevex.genesisapp.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders

import com.afollestad.materialdialogs.MaterialDialog
import com.norrevex.fmskit.utils.FMSKitNavigationUtil
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.interfaces.ImageUploadListener
import com.norrevex.genesisapp.utils.ImageRotationUtil
import com.norrevex.genesisapp.utils.MediaUtil
import mb.android.kits.ministryid.widgets.NoPaddingArrayAdapter
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.directory.net.request.EditPersonRequest
import mb.android.kits.sccrm.directory.viewModels.EditPersonViewModel
import mb.android.kits.sccrm.directory.viewState.EditPersonViewState
import mb.android.kits.sccrm.session.entities.SccrmSettings

import org.threeten.bp.LocalDate

/**
 * The GestureDetector callbacks below are all no-ops. ImageUploadListener is met by
 * onReadyToUpload, which the compression thread calls from off the main thread.
 */
class ProfileSCCRMActivity : AuthBaseActivity(), GestureDetector.OnGestureListener, ImageUploadListener {
    /**
     * Passed to trackScreenView each time the screen resumes.
     */
    private var SCREEN_NAME = "SCCRM - Profile"
    private val LOG_TAG = "ProfileSCCRMActivity"
    private lateinit var viewModel: EditPersonViewModel
    /**
     * Set only by personEdited. The screen closes when this is true and imageSaved is true,
     * whichever of the two results arrives last.
     */
    private var personSaved = false
    private var mDetector: GestureDetector? = null
    private var isCameraPhoto: Boolean = false
    /**
     * The picked or camera image before cropping. prepareImageForUpload rotates and compresses
     * this image, not the cropped copy.
     */
    private var imageUri: Uri? = null
    /**
     * Cropper output, used only to preview the new picture in the avatar view.
     */
    private var croppedUri: Uri? = null
    /**
     * True means no upload is outstanding. It starts true, so a save without a new picture
     * finishes on the edit result alone. prepareImageForUpload sets it false, and imageSaved() or
     * showImageError set it true again.
     */
    private var imageSaved = true
    /**
     * Empty until the first onStart fills it. While empty, setSecondaryAddressVisibility changes
     * only the add button and addressLabel2.
     */
    private var secondaryAddressViews: MutableList<View> = mutableListOf()
    /**
     * The position in this list is the contract. 0 is the combined type and posts as an empty
     * string, 1 posts "residential" and 2 posts "mailing", matching getAddressSpinnerPost and
     * getPositionFromString. Reordering the list changes what the server receives.
     */
    private val listOfAddressTypes = listOf("Residential & Mailing", "Residential", "Mailing")
    /**
     * Selected position of the primary address-type spinner, kept by its listener.
     */
    private var addressLabel1 = 0
    /**
     * Selected position of the secondary spinner, or -1 while the secondary block is hidden. At
     * -1, addressLabelsContainSameAddressTypes is always false.
     */
    private var addressLabel2 = -1
    private var path: String? = null
    /**
     * Worker that writes avatar.jpg. handleNextClick joins it before uploading, so the upload
     * reads a complete file.
     */
    private var compressionThread: Thread? = null
    /**
     * Top-left corner of the crop, computed in onActivityResult and sent with the upload together
     * with height and width. All four stay 0, or keep earlier values, when the cropper reports no
     * crop points.
     */
    private var coordX: Int = 0
    private var coordY: Int = 0
    /**
     * Rotation in degrees reported by the cropper. It chooses the coordinate formula in
     * onActivityResult.
     */
    private var imageRotation: Int = 0
    private var height: Int = 0
    private var width: Int = 0

    /**
     * The camera writes profilephoto.jpg. getPickImageResultUri rebuilds the same URI afterwards
     * to find the capture.
     */
    private val PHOTO_FILE_NAME = "profilephoto"
    /**
     * avatar.jpg is the compressed JPEG that is written off the main thread and then uploaded.
     */
    private val COMPRESSED_FILE_NAME = "avatar"
    private val IMAGE_EXT = ".jpg"

    /**
     * Fragment tags for the four date dialogs. onResume looks each dialog up by tag, so each tag
     * must stay paired with the same field in setupUIListeners and in onResume.
     */
    companion object {
        const val PRIMARY_START_DATE_PICKER_TAG = "primaryStartDatePicker"
        const val PRIMARY_END_DATE_PICKER_TAG = "primaryEndDatePicker"
        const val SECONDARY_START_DATE_PICKER_TAG = "secondaryStartDatePicker"
        const val SECONDARY_END_DATE_PICKER_TAG = "secondaryEndDatePicker"
    }

    /**
     * The text watchers set up first call checkForValidInputs, which reads the lateinit viewModel.
     * No watched field may get text before setupViewModel has run.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sccrm_profile_edit)
        setupUIListeners()
        setupRequiredFields()
        setupViewModel()
        demoAppSetup()

        // Initialize nextBtn to not enabled
        findViewById<Button>(R.id.nextBtn).isEnabled = false
        // Shows a placeholder avatar at once, then loads the stored thumbnail over it.
        setupRoundImageView()
    }
    override fun onStart() {
        super.onStart()
        // Runs on the first start only, hiding the secondary block, resetting addressLabel2 to -1
        // and moving its spinner back to position 0.
        if (secondaryAddressViews.isEmpty()) {
            // The views are collected here rather than in onCreate. The isEmpty check keeps a
            // later restart from hiding a secondary block the user has already opened.
            initSecondaryAddressViewArray()
            setSecondaryAddressVisibility(View.GONE)
        }
    }

    /**
     * Every view here is shown or hidden together by setSecondaryAddressVisibility. It is built
     * in onStart, on the first start, from the current layout.
     */
    private fun initSecondaryAddressViewArray() {
        secondaryAddressViews = mutableListOf(
            findViewById(R.id.secondaryAddress),
            findViewById(R.id.addressTitle2),
            findViewById(R.id.addressInput2),
            findViewById(R.id.cityTitle2),
            findViewById(R.id.cityInput2),
            findViewById(R.id.stateTitle2),
            findViewById(R.id.stateInput2),
            findViewById(R.id.zipTitle2),
            findViewById(R.id.zipInput2),
            findViewById(R.id.makeThisMyPrimaryAddress),
            findViewById(R.id.removeSecondaryAddress),
            findViewById(R.id.addressTypeTitle2),
            findViewById(R.id.addressTypeSpinner2),
            findViewById(R.id.startDateTitle2),
            findViewById(R.id.startDateInput2),
            findViewById(R.id.endDateTitle2),
            findViewById(R.id.endDateInput2),
            findViewById(R.id.countryTitle2),
            findViewById(R.id.countryInput2)
        )
    }

    /**
     * Adds a red asterisk to the four titles whose inputs feed checkForValidInputs. No other field
     * affects the Next button.
     */
    private fun setupRequiredFields(){
        markRequiredInRed(findViewById(R.id.emailTitle))
        markRequiredInRed(findViewById(R.id.mobilePhoneTitle))
        markRequiredInRed(findViewById(R.id.firstNameTitle))
        markRequiredInRed(findViewById(R.id.lastNameTitle))
    }

    /**
     * Wires every control once, from onCreate. The avatar image and the add-photo icon both open
     * the same image chooser.
     */
    private fun setupUIListeners() {

        findViewById<Button>(R.id.nextBtn).setOnClickListener {
            handleNextClick()
        }
        findViewById<AppCompatTextView>(R.id.cancelButton).setOnClickListener {
            finish()
        }

        setupAddressType1SpinnerListener()
        setupAddressType2SpinnerListener()

        findViewById<FrameLayout>(R.id.makeThisMyPrimaryAddress).setOnClickListener {
            makeSecondaryThePrimaryAddress()
        }

        findViewById<AppCompatEditText>(R.id.startDateInput).setOnClickListener {
            setupDatePickers(findViewById(R.id.startDateInput) as AppCompatEditText, PRIMARY_START_DATE_PICKER_TAG)
        }

        findViewById<AppCompatEditText>(R.id.endDateInput).setOnClickListener {
            setupDatePickers(findViewById(R.id.endDateInput) as AppCompatEditText, PRIMARY_END_DATE_PICKER_TAG)
        }

        findViewById<AppCompatEditText>(R.id.startDateInput2).setOnClickListener {
            setupDatePickers(findViewById(R.id.startDateInput2) as AppCompatEditText, SECONDARY_START_DATE_PICKER_TAG)
        }

        findViewById<AppCompatEditText>(R.id.endDateInput2).setOnClickListener {
            setupDatePickers(findViewById(R.id.endDateInput2) as AppCompatEditText, SECONDARY_END_DATE_PICKER_TAG)
        }

        findViewById<CircleImageView>(R.id.profileFab).setOnClickListener {
            showImageChooser()
        }

        findViewById<ImageView>(R.id.photoAdd).setOnClickListener {
            showImageChooser()
        }


        // Both spinners get the same list, so a given position means the same address type in
        // either block.
        var spinnerList = findViewById<AppCompatSpinner>(R.id.addressTypeSpinner)
        setupSpinnerData(spinnerList, listOfAddressTypes)
        var spinnerList2 = findViewById<AppCompatSpinner>(R.id.addressTypeSpinner2)
        setupSpinnerData(spinnerList2, listOfAddressTypes)

        // Only reveals the block and does not clear it. Revealing also copies spinner 2's position
        // into addressLabel2.
        findViewById<FrameLayout>(R.id.addSecondaryAddress).setOnClickListener {
            setSecondaryAddressVisibility(View.VISIBLE)
        }

        findViewById<FrameLayout>(R.id.removeSecondaryAddress).setOnClickListener {
            removeSecondaryAddressFields()
        }

        // Each change to the four required fields re-runs validation, including text written by
        // swapAddresses when the profile loads.
        findViewById<EditText>(R.id.emailInput).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    checkForValidInputs()
                }
            }
        )
        findViewById<EditText>(R.id.mobilePhoneInput).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    checkForValidInputs()
                }
            }
        )
        findViewById<EditText>(R.id.firstNameInput).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    checkForValidInputs()
                }
            }
        )
        findViewById<EditText>(R.id.lastNameInput).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    checkForValidInputs()
                }
            }
        )
    }

    /**
     * No selection is set here, so each spinner starts at position 0, the combined type, until the
     * profile loads or the user picks another.
     */
    private fun setupSpinnerData(spinner: AppCompatSpinner, spinnerStringsList: List<String>) {
        val adapter = NoPaddingArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_item,
            spinnerStringsList,
            -1
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
    }

    /**
     * Records the primary type and then shows or hides the date fields of both blocks together,
     * based on how the two types relate.
     */
    private fun setupAddressType1SpinnerListener() {
        val addressType = findViewById<AppCompatSpinner>(R.id.addressTypeSpinner)
        addressType.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, nullableV: View?, position: Int, id: Long) {
                    addressLabel1 = position
                    if (addressLabelsContainSameAddressTypes()) {
                        setAddressLabelVisibility(View.VISIBLE)
                    } else {
                        setAddressLabelVisibility(View.GONE)
                    }
                }
            }
    }

    /**
     * True only while a secondary address is shown and the two types overlap: either one is the
     * combined type (0), or both are the same. Examples: 1 and 2 give false; 0 and 2 give true; 1
     * and 1 give true; any value with -1 gives false.
     */
    private fun addressLabelsContainSameAddressTypes() : Boolean {
        if (addressLabel2 != -1 && (addressLabel1 == 0 || addressLabel2 == 0 || (addressLabel1 == addressLabel2))) {
            return true
        } else {
            return false
        }
    }

    /**
     * Mirror of the primary listener. It uses the same overlap rule, so either spinner can show or
     * hide the dates.
     */
    private fun setupAddressType2SpinnerListener() {
        val addressType2 = findViewById<AppCompatSpinner>(R.id.addressTypeSpinner2)
        addressType2.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, nullableV: View?, position: Int, id: Long) {
                    addressLabel2 = position
                    if (addressLabelsContainSameAddressTypes()) {
                        setAddressLabelVisibility(View.VISIBLE)
                    } else {
                        setAddressLabelVisibility(View.GONE)
                    }
                }
            }
    }

    /**
     * Changes the start and end date fields of both blocks at once. getPositionFromString, by
     * contrast, changes only one block.
     */
    private fun setAddressLabelVisibility(visiblity: Int) {
        findViewById<TextView>(R.id.startDateTitle2).visibility = visiblity
        findViewById<AppCompatEditText>(R.id.startDateInput2).visibility = visiblity
        findViewById<TextView>(R.id.endDateTitle2).visibility = visiblity
        findViewById<AppCompatEditText>(R.id.endDateInput2).visibility = visiblity
        findViewById<TextView>(R.id.startDateTitle).visibility = visiblity
        findViewById<AppCompatEditText>(R.id.startDateInput).visibility = visiblity
        findViewById<TextView>(R.id.endDateTitle).visibility = visiblity
        findViewById<AppCompatEditText>(R.id.endDateInput).visibility = visiblity
    }

    /**
     * Opens the dialog on the date already in the field, or on today. For example, "3/15" opens on
     * March 15 of the current year, passed as month index 2 because the dialog counts months from
     * 0. The tag lets onResume find the dialog again.
     */
    private fun setupDatePickers(dateView : EditText, fragmentTag: String) {
        val now = getDateFromText(dateView.text.toString())
        val title = getString(R.string.select_date)
        val color = resources.getColor(R.color.container_primaryTint)
        val datePickerDialog = DatePickerDialog.newInstance(
            datePickerListener(dateView),
            now.year,
            now.monthValue - 1,
            now.dayOfMonth
        )

        datePickerDialog.setTitle(title)
        datePickerDialog.setAccentColor(color)
        datePickerDialog.setCancelColor(color)
        datePickerDialog.setOkColor(color)
        datePickerDialog.vibrate(true)
        datePickerDialog.showYearPickerFirst(false)
        datePickerDialog.version = DatePickerDialog.Version.VERSION_2
        datePickerDialog.show(supportFragmentManager, fragmentTag)
    }

    /**
     * Converts the dialog's 0-based month back to 1 to 12, writes the field without a year, and
     * then links the neighbouring address's date.
     */
    private fun datePickerListener(dateView: EditText) : DatePickerDialog.OnDateSetListener {
        return DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val monthpassed = monthOfYear + 1
            dateView.setText(formatDateForEditText(monthpassed,dayOfMonth))
            setDatesForOtherPickers(dateView,year,monthpassed,dayOfMonth)
        }
    }

    /**
     * No zero padding and no year: March 5 becomes "3/5". dateInputPostFormat adds the padding
     * when saving.
     */
    private fun formatDateForEditText(monthpassed:Int,dayOfMonth:Int) : String {
        return "$monthpassed/$dayOfMonth"
    }

    /**
     * Keeps the two addresses back to back. The primary start sets the secondary end to the day
     * before, and the secondary end sets the primary start to the day after. The primary end sets
     * the secondary start to the day after, and the secondary start sets the primary end to the
     * day before. Each derived field is then disabled. Example: primary end 6/30 gives secondary
     * start 7/1.
     */
    private fun setDatesForOtherPickers(v: EditText, year: Int, month: Int, day: Int) {
        // The picker's year is used, so month and year boundaries roll over. A primary start of
        // 1/1 gives a secondary end of 12/31 of the year before, though only "12/31" is shown.
        var passedDate = LocalDate.of(year,month,day)
        if (v == findViewById<AppCompatEditText>(R.id.startDateInput)) {
            passedDate = passedDate.minusDays(1L)
            findViewById<AppCompatEditText>(R.id.endDateInput2).setText(formatDateForEditText(passedDate.monthValue,passedDate.dayOfMonth))
            // disable datepickers
            findViewById<AppCompatEditText>(R.id.endDateInput2).isEnabled = false
        }
        if (v == findViewById<AppCompatEditText>(R.id.endDateInput2)) {
            passedDate = passedDate.plusDays(1L)
            findViewById<AppCompatEditText>(R.id.startDateInput).setText(formatDateForEditText(passedDate.monthValue,passedDate.dayOfMonth))
            // disable datepickers
            findViewById<AppCompatEditText>(R.id.startDateInput).isEnabled = false
        }
        if (v == findViewById<AppCompatEditText>(R.id.endDateInput)) {
            passedDate = passedDate.plusDays(1L)
            findViewById<AppCompatEditText>(R.id.startDateInput2).setText(formatDateForEditText(passedDate.monthValue,passedDate.dayOfMonth))
            // disable datepickers
            findViewById<AppCompatEditText>(R.id.startDateInput2).isEnabled = false
        }
        if (v == findViewById<AppCompatEditText>(R.id.startDateInput2)) {
            passedDate = passedDate.minusDays(1L)
            findViewById<AppCompatEditText>(R.id.endDateInput).setText(formatDateForEditText(passedDate.monthValue,passedDate.dayOfMonth))
            // disable datepickers
            findViewById<AppCompatEditText>(R.id.endDateInput).isEnabled = false
        }
    }

    /**
     * Clears every secondary value, so a later handleNextClick posts empty strings and an empty
     * label for the second address.
     */
    private fun removeSecondaryAddressFields() {
        findViewById<EditText>(R.id.addressInput2).setText("")
        findViewById<EditText>(R.id.cityInput2).setText("")
        findViewById<EditText>(R.id.stateInput2).setText("")
        findViewById<EditText>(R.id.zipInput2).setText("")
        findViewById<EditText>(R.id.countryInput2).setText("")
        findViewById<AppCompatSpinner>(R.id.addressTypeSpinner2).setSelection(0)
        findViewById<AppCompatEditText>(R.id.startDateInput2).setText("")
        findViewById<AppCompatEditText>(R.id.endDateInput2).setText("")
        setSecondaryAddressVisibility(View.GONE)
        addressLabel2 = -1
    }

    /**
     * ViewModelProviders.of(this) returns the same view model when the activity is recreated, so
     * calls in flight keep reporting. LiveData also hands the latest state to a new observer.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(EditPersonViewModel::class.java)

        viewModel.viewState.observe(this, { newState -> viewStateChanged(newState!!) })
    }

    /**
     * Example: "Email" becomes "Email *", with the red span on indices 5 to 7 only. The text is
     * stored as an immutable SpannedString.
     */
    private fun markRequiredInRed(textView: TextView) {
        val builder = SpannableStringBuilder()
        builder.append(textView.text)

        val redSpannable = ForegroundColorSpan(Color.RED)
        val redStartIndex = builder.length
        builder.append(" *")
        builder.setSpan(redSpannable, redStartIndex, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        textView.text = SpannedString(builder)
    }

    /**
     * Routes each state to its handler. ProfilePictureInProgress has no visible effect.
     */
    private fun viewStateChanged(viewState: EditPersonViewState) {
        when (viewState) {
            is EditPersonViewState.EditPersonCallInProgress -> editPersonCallInProgress()
            is EditPersonViewState.ShowError -> showError(viewState.message, viewState.authFailure)
            is EditPersonViewState.EditPersonCallSuccess -> personEdited()
            is EditPersonViewState.GetPersonCallInProgress -> getPersonCallStarted()
            is EditPersonViewState.GetPersonCallSuccess -> getPersonSuccess(viewState.getPersonResult)
            is EditPersonViewState.ProfilePictureInProgress -> {}
            is EditPersonViewState.ShowImageError -> showImageError(viewState.message, viewState.authFailure)
            is EditPersonViewState.SaveProfilePictureSuccess -> imageSaved()
        }
    }

    /**
     * Marks the upload as finished even though it failed, so a later personEdited still closes the
     * screen. If the edit has already succeeded, it closes now with an error toast shown for 5000.
     */
    private fun showImageError(message: String, unAuthenticated: Boolean) {
        Logging.i("Error message: ${message}")
        handleAuthenticatedResponse(unAuthenticated)
        imageSaved = true
        if (personSaved) {
            showToastWithMessage(getString(R.string.error_saving_profile_image), 5000)
            finish()
        }
    }

    /**
     * Swaps every primary value with its secondary value. The primary values are read into locals
     * first because the second step overwrites them.
     */
    private fun makeSecondaryThePrimaryAddress() {
        var primaryAddress = findViewById<EditText>(R.id.addressInput).text.toString()
        var primaryCity = findViewById<EditText>(R.id.cityInput).text.toString()
        var primaryState = findViewById<EditText>(R.id.stateInput).text.toString()
        var primaryZip = findViewById<EditText>(R.id.zipInput).text.toString()
        var primaryCountry = findViewById<EditText>(R.id.countryInput).text.toString()
        var primaryStartDate = findViewById<AppCompatEditText>(R.id.startDateInput).text.toString()
        var primaryEndDate = findViewById<AppCompatEditText>(R.id.endDateInput).text.toString()
        // Read before spinner 1 is overwritten, so the secondary spinner can get the old primary
        // type.
        var primaryAddressLabel = findViewById<AppCompatSpinner>(R.id.addressTypeSpinner).selectedItemPosition

        findViewById<EditText>(R.id.addressInput).setText(findViewById<EditText>(R.id.addressInput2).text.toString())
        findViewById<EditText>(R.id.cityInput).setText(findViewById<EditText>(R.id.cityInput2).text.toString())
        findViewById<EditText>(R.id.stateInput).setText(findViewById<EditText>(R.id.stateInput2).text.toString())
        findViewById<EditText>(R.id.zipInput).setText(findViewById<EditText>(R.id.zipInput2).text.toString())
        findViewById<EditText>(R.id.countryInput).setText(findViewById<EditText>(R.id.countryInput2).text.toString())
        // Changing a spinner's selection in code can fire its listener, which then updates
        // addressLabel1 or addressLabel2 and the date visibility.
        findViewById<AppCompatSpinner>(R.id.addressTypeSpinner).setSelection(findViewById<AppCompatSpinner>(R.id.addressTypeSpinner2).selectedItemPosition)
        findViewById<AppCompatEditText>(R.id.startDateInput).setText(findViewById<AppCompatEditText>(R.id.startDateInput2).text.toString())
        findViewById<AppCompatEditText>(R.id.endDateInput).setText(findViewById<AppCompatEditText>(R.id.endDateInput2).text.toString())

        findViewById<EditText>(R.id.addressInput2).setText(primaryAddress)
        findViewById<EditText>(R.id.cityInput2).setText(primaryCity)
        findViewById<EditText>(R.id.stateInput2).setText(primaryState)
        findViewById<EditText>(R.id.zipInput2).setText(primaryZip)
        findViewById<EditText>(R.id.countryInput2).setText(primaryCountry)
        findViewById<AppCompatSpinner>(R.id.addressTypeSpinner2).setSelection(primaryAddressLabel)
        findViewById<AppCompatEditText>(R.id.startDateInput2).setText(primaryStartDate)
        findViewById<AppCompatEditText>(R.id.endDateInput2).setText(primaryEndDate)
    }


    /**
     * Parses "M/D" into a date in the current year. For example, "3/15" gives March 15 of this
     * year. Anything that can't be read gives today.
     */
    private fun getDateFromText(textMonthAndDay: String) : LocalDate {
        var year = 0
        var month = 0
        var day = 0
        // Empty text, text of two characters or fewer, and text without a slash all fall back to
        // today without parsing.
        if (KitUtils.isNullOrEmptyOrWhitespace(textMonthAndDay) || (textMonthAndDay.length <= 2) || (!textMonthAndDay.contains("/"))) {
            return LocalDate.now()
        } else {
            try {
                val cal = Calendar.getInstance()
                // The year is always the current one. "12/31" read in January therefore means
                // December 31 of this year.
                year = cal.get(Calendar.YEAR)
                month = Integer.parseInt(textMonthAndDay.substring(0,textMonthAndDay.indexOf("/")))
                day = Integer.parseInt(textMonthAndDay.substring(textMonthAndDay.indexOf("/")+1,textMonthAndDay.length))
                return LocalDate.of(year,month,day)
            } catch (e: Exception) {
                return LocalDate.now()
            }
        }
    }

    /**
     * Fills the form first, then shows the secondary block when there is a second address, then
     * applies the edit permissions, and finally re-validates.
     */
    private fun getPersonSuccess(personResult: GetPersonResult) {
        // This must run before setSecondaryAddressVisibility. That call reads spinner 2's position
        // into addressLabel2, so the loaded type has to be selected first.
        swapAddresses(personResult)
        if (!personResult.address2.isNullOrEmpty()) {
            setSecondaryAddressVisibility(View.VISIBLE)
        }
        if (!personResult.canEdit) {
            initFieldsForNoEditing(personResult)
        }
        if (!personResult.canEditPicture) {
            makeImageNonEditable()
        }
        // When neither the fields nor the picture can be edited, the button becomes unclickable
        // and grey with fixed text. When only the picture can be edited, the label changes to Save
        // Picture.
        if (!personResult.canEditPicture && !personResult.canEdit) {
            findViewById<Button>(R.id.nextBtn).isEnabled = false
            findViewById<Button>(R.id.nextBtn).isClickable = false
            findViewById<Button>(R.id.nextBtn).setBackgroundColor(Color.LTGRAY)
            findViewById<Button>(R.id.nextBtn).text = "Cannot Edit Profile"
        } else if (!personResult.canEdit) {
            findViewById<Button>(R.id.nextBtn).text = "Save Picture"
        }
        // Runs the validation again on the loaded values.
        checkForValidInputs()

    }

    /**
     * Copies every field of the result into its input. Type labels become spinner positions, and
     * MMDD dates become "M/D". orEmpty turns null labels and dates into empty strings, which give
     * position 0 and an empty field.
     */
    private fun swapAddresses(personResult: GetPersonResult) {
        findViewById<EditText>(R.id.emailInput).setText(personResult.mail)
        findViewById<EditText>(R.id.mobilePhoneInput).setText(personResult.phoneCell)
        findViewById<EditText>(R.id.homePhoneInput).setText(personResult.phoneHome)
        findViewById<EditText>(R.id.preferredNameInput).setText(personResult.preferredName)
        findViewById<EditText>(R.id.firstNameInput).setText(personResult.fname)
        findViewById<EditText>(R.id.lastNameInput).setText(personResult.lname)
        findViewById<EditText>(R.id.addressInput).setText(personResult.address)
        findViewById<EditText>(R.id.cityInput).setText(personResult.city)
        findViewById<EditText>(R.id.stateInput).setText(personResult.state)
        findViewById<EditText>(R.id.zipInput).setText(personResult.zipcode)
        findViewById<EditText>(R.id.countryInput).setText(personResult.country)
        // getPositionFromString also sets the primary block's date visibility as a side effect.
        findViewById<AppCompatSpinner>(R.id.addressTypeSpinner).setSelection(getPositionFromString(personResult.addressLabel.orEmpty(),true))
        findViewById<AppCompatEditText>(R.id.startDateInput).setText(getDateFromResponse(personResult.addressStartDate.orEmpty()))
        findViewById<AppCompatEditText>(R.id.endDateInput).setText(getDateFromResponse(personResult.addressEndDate.orEmpty()))
        findViewById<EditText>(R.id.addressInput2).setText(personResult.address2)
        findViewById<EditText>(R.id.cityInput2).setText(personResult.city2)
        findViewById<EditText>(R.id.stateInput2).setText(personResult.state2)
        findViewById<EditText>(R.id.zipInput2).setText(personResult.zipcode2)
        findViewById<EditText>(R.id.countryInput2).setText(personResult.country2)
        findViewById<AppCompatSpinner>(R.id.addressTypeSpinner2).setSelection(getPositionFromString(personResult.address2Label.orEmpty(),false))
        findViewById<AppCompatEditText>(R.id.startDateInput2).setText(getDateFromResponse(personResult.address2StartDate.orEmpty()))
        findViewById<AppCompatEditText>(R.id.endDateInput2).setText(getDateFromResponse(personResult.address2EndDate.orEmpty()))
    }

    /**
     * Disables both entry points to the image chooser and hides the add-photo icon.
     */
    private fun makeImageNonEditable() {
        findViewById<CircleImageView>(R.id.profileFab).isEnabled = false
        findViewById<ImageView>(R.id.photoAdd).isEnabled = false
        findViewById<ImageView>(R.id.photoAdd).visibility = View.GONE
    }

    private fun notEditable(view:EditText) {
        view.isEnabled = false
    }

    /**
     * Disables every text input and both spinners. It then hides the add, remove and make-primary
     * buttons so the address layout can't change either.
     */
    private fun initFieldsForNoEditing(personResult: GetPersonResult) {
        notEditable(findViewById<EditText>(R.id.emailInput))
        notEditable(findViewById<EditText>(R.id.mobilePhoneInput))
        notEditable(findViewById<EditText>(R.id.homePhoneInput))
        notEditable(findViewById<EditText>(R.id.preferredNameInput))
        notEditable(findViewById<EditText>(R.id.firstNameInput))
        notEditable(findViewById<EditText>(R.id.lastNameInput))
        notEditable(findViewById<EditText>(R.id.addressInput))
        notEditable(findViewById<EditText>(R.id.cityInput))
        notEditable(findViewById<EditText>(R.id.stateInput))
        notEditable(findViewById<EditText>(R.id.zipInput))
        notEditable(findViewById<EditText>(R.id.countryInput))
        notEditable(findViewById<AppCompatEditText>(R.id.startDateInput))
        notEditable(findViewById<AppCompatEditText>(R.id.endDateInput))
        notEditable(findViewById<EditText>(R.id.addressInput2))
        notEditable(findViewById<EditText>(R.id.cityInput2))
        notEditable(findViewById<EditText>(R.id.stateInput2))
        notEditable(findViewById<EditText>(R.id.zipInput2))
        notEditable(findViewById<EditText>(R.id.countryInput2))
        notEditable(findViewById<AppCompatEditText>(R.id.startDateInput2))
        notEditable(findViewById<AppCompatEditText>(R.id.endDateInput2))
        findViewById<AppCompatSpinner>(R.id.addressTypeSpinner).isEnabled = false
        findViewById<AppCompatSpinner>(R.id.addressTypeSpinner2).isEnabled = false
        if (!personResult.address2.isNullOrEmpty()) {
            setSecondaryAddressVisibility(View.VISIBLE)
        }

        findViewById<FrameLayout>(R.id.removeSecondaryAddress).visibility = View.GONE
        findViewById<FrameLayout>(R.id.makeThisMyPrimaryAddress).visibility = View.GONE
        findViewById<FrameLayout>(R.id.addSecondaryAddress).visibility = View.GONE
    }

    /**
     * Maps a server label to a spinner position and shows or hides that block's dates to match.
     * "residential" gives 1 with dates shown, and "mailing" gives 2 with dates hidden. Any other
     * text, including "", gives 0 with dates shown. The match is exact, so "Residential" also
     * falls to 0.
     */
    fun getPositionFromString(labelType: String, primaryAddress: Boolean): Int {
        return when (labelType) {
            "residential" -> {
                if (primaryAddress) {
                    findViewById<TextView>(R.id.startDateTitle).visibility = View.VISIBLE
                    findViewById<AppCompatEditText>(R.id.startDateInput).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.endDateTitle).visibility = View.VISIBLE
                    findViewById<AppCompatEditText>(R.id.endDateInput).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.startDateTitle2).visibility = View.VISIBLE
                    findViewById<AppCompatEditText>(R.id.startDateInput2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.endDateTitle2).visibility = View.VISIBLE
                    findViewById<AppCompatEditText>(R.id.endDateInput2).visibility = View.VISIBLE
                }
                1
            }
            "mailing" -> {
                if (primaryAddress) {
                    findViewById<TextView>(R.id.startDateTitle).visibility = View.GONE
                    findViewById<AppCompatEditText>(R.id.startDateInput).visibility = View.GONE
                    findViewById<TextView>(R.id.endDateTitle).visibility = View.GONE
                    findViewById<AppCompatEditText>(R.id.endDateInput).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.startDateTitle2).visibility = View.GONE
                    findViewById<AppCompatEditText>(R.id.startDateInput2).visibility = View.GONE
                    findViewById<TextView>(R.id.endDateTitle2).visibility = View.GONE
                    findViewById<AppCompatEditText>(R.id.endDateInput2).visibility = View.GONE
                }
                2
            }
            else -> {
                if (primaryAddress) {
                    findViewById<TextView>(R.id.startDateTitle).visibility = View.VISIBLE
                    findViewById<AppCompatEditText>(R.id.startDateInput).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.endDateTitle).visibility = View.VISIBLE
                    findViewById<AppCompatEditText>(R.id.endDateInput).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.startDateTitle2).visibility = View.VISIBLE
                    findViewById<AppCompatEditText>(R.id.startDateInput2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.endDateTitle2).visibility = View.VISIBLE
                    findViewById<AppCompatEditText>(R.id.endDateInput2).visibility = View.VISIBLE
                }
                0
            }
        }
    }


    /**
     * Turns a server MMDD string into "M/D" by splitting off the last two digits. For example,
     * "1231" gives "12/31" and "315" gives "3/15". "0" and strings of two characters or fewer give
     * "".
     */
    fun getDateFromResponse(dateString: String) : String {
        return if (dateString == "0" || (dateString.length <= 2)) {
            ""
        } else {
            var month = dateString.substring(0,dateString.length-2)
            var day = dateString.substring(dateString.length-2)
            return "$month/$day"
        }
    }

    /**
     * Shows or hides every collected secondary view as one unit and shows the add button only
     * while the block is hidden.
     */
    private fun setSecondaryAddressVisibility(visiblity: Int) {
        secondaryAddressViews.forEach {
            it.visibility = visiblity
        }
        if (visiblity == View.VISIBLE) {
            findViewById<FrameLayout>(R.id.addSecondaryAddress).visibility = View.GONE
            // Copying the position here lets the overlap check count the secondary address as soon
            // as it appears.
            addressLabel2 = findViewById<AppCompatSpinner>(R.id.addressTypeSpinner2).selectedItemPosition
        } else {
            findViewById<FrameLayout>(R.id.addSecondaryAddress).visibility = View.VISIBLE
            addressLabel2 = -1
            findViewById<AppCompatSpinner>(R.id.addressTypeSpinner2).setSelection(0)
        }
    }

    /**
     * The Next button's enabled state follows viewModel.validInputs on the email, mobile phone,
     * first name and last name only.
     */
    private fun checkForValidInputs() {
        findViewById<Button>(R.id.nextBtn).isEnabled =
            viewModel.validInputs(
                findViewById<EditText>(R.id.emailInput).text.toString(),
                findViewById<EditText>(R.id.mobilePhoneInput).text.toString(),
                findViewById<EditText>(R.id.firstNameInput).text.toString(),
                findViewById<EditText>(R.id.lastNameInput).text.toString()
            )
    }

    private fun getPersonCallStarted() {
        Log.d(LOG_TAG, "Get person in progress")
    }

    /**
     * Logs the edit event. It closes the screen only when no picture upload is pending; otherwise
     * imageSaved() or showImageError closes it later.
     */
    private fun personEdited() {
        Log.d(LOG_TAG, "Edit person success")
        AnalyticsEvent.log(MbaTypes.EventType.PROFILE,MbaTypes.EventNames.EDIT)
        personSaved = true
        if (imageSaved) {
            showToastWithMessage(getString(R.string.account_updated))
            finish()
        }
    }

    /**
     * Closes the screen only if the profile edit has already succeeded; otherwise personEdited
     * will close it.
     */
    private fun imageSaved() {
        Log.d(LOG_TAG, "Image saved")
        imageSaved = true
        if (personSaved) {
            showToastWithMessage(getString(R.string.account_updated))
            finish()
        }
    }

    private fun editPersonCallInProgress() {
        Log.d(LOG_TAG, "Edit person in progress")
    }

    /**
     * Logs the failure and hands the auth flag to handleAuthenticatedResponse. The screen stays
     * open, so the user can try again.
     */
    private fun showError(message: String, unAuthenticated: Boolean = false) {
        Log.d(LOG_TAG, getString(R.string.error_editing_account))
        Logging.i("Error message: ${message}")
        handleAuthenticatedResponse(unAuthenticated)
    }

    /**
     * Collects every field into one request and sends it, then uploads the pending picture, if
     * any.
     */
    private fun handleNextClick(){
        // Update Person

        val emailInput = findViewById<EditText>(R.id.emailInput).text.toString()
        val mobileInput = findViewById<EditText>(R.id.mobilePhoneInput).text.toString()
        val homeInput = findViewById<EditText>(R.id.homePhoneInput).text.toString()
        val preferredInput = findViewById<EditText>(R.id.preferredNameInput).text.toString()
        val firstNameInput = findViewById<EditText>(R.id.firstNameInput).text.toString()
        val lastNameInput = findViewById<EditText>(R.id.lastNameInput).text.toString()

        val addressInput = findViewById<EditText>(R.id.addressInput).text.toString()
        val cityInput = findViewById<EditText>(R.id.cityInput).text.toString()
        val stateInput = findViewById<EditText>(R.id.stateInput).text.toString()
        val zipCodeInput = findViewById<EditText>(R.id.zipInput).text.toString()
        val countryInput = findViewById<EditText>(R.id.countryInput).text.toString()

        // Start Date
        val startDateInput = dateInputPostFormat(findViewById<AppCompatEditText>(R.id.startDateInput).text.toString())

        // End Date
        val endDateInput = dateInputPostFormat(findViewById<AppCompatEditText>(R.id.endDateInput).text.toString())
        // Turns the spinner position into the posted label: 1 gives "residential", 2 gives
        // "mailing", and anything else gives "".
        val addressTypeSpinner = getAddressSpinnerPost(findViewById<AppCompatSpinner>(R.id.addressTypeSpinner).selectedItemPosition)

        val addressInput2 = findViewById<EditText>(R.id.addressInput2).text.toString()
        val cityInput2 = findViewById<EditText>(R.id.cityInput2).text.toString()
        val stateInput2 = findViewById<EditText>(R.id.stateInput2).text.toString()
        val zipCodeInput2 = findViewById<EditText>(R.id.zipInput2).text.toString()
        val countryInput2 = findViewById<EditText>(R.id.countryInput2).text.toString()
        val startDateInput2 = dateInputPostFormat(findViewById<AppCompatEditText>(R.id.startDateInput2).text.toString())
        val endDateInput2 = dateInputPostFormat(findViewById<AppCompatEditText>(R.id.endDateInput2).text.toString())
        val addressTypeSpinner2 = getAddressSpinnerPost(findViewById<AppCompatSpinner>(R.id.addressTypeSpinner2).selectedItemPosition)

        // Arguments are positional. This order must match EditPersonRequest's constructor, or
        // values go into the wrong fields.
        val editPersonRequest = EditPersonRequest(
            firstNameInput,
            lastNameInput,
            preferredInput,
            mobileInput,
            homeInput,
            emailInput,
            addressInput,
            cityInput,
            stateInput,
            zipCodeInput,
            countryInput,
            startDateInput,
            endDateInput,
            addressTypeSpinner,
            addressInput2,
            cityInput2,
            stateInput2,
            zipCodeInput2,
            countryInput2,
            startDateInput2,
            endDateInput2,
            addressTypeSpinner2
        )

        // The edit and the upload run as separate calls, and their results arrive separately
        // through viewState.
        viewModel.editPerson(editPersonRequest)

        val compressedFile = getPhotoFile(COMPRESSED_FILE_NAME)

        // imageSaved is false only after prepareImageForUpload started a compression.
        if (!imageSaved) {
            // Blocks the calling thread until the JPEG is fully written. The thread is null if no
            // picture was chosen.
            compressionThread?.join()
            if (compressedFile.absolutePath != "") {
                val sccrmSettings = SccrmSettings.load(this)
                viewModel.uploadImage(
                    compressedFile,
                    coordX,
                    coordY,
                    height,
                    width,
                    sccrmSettings.currentUserUID.toString()
                )
            }
        }
    }

    /**
     * Pads each part to two digits and drops the slash. For example, "3/5" gives "0305" and
     * "12/31" gives "1231". Empty text, or text without a slash, gives "".
     */
    private fun dateInputPostFormat(dateString: String) : String {
        if (!KitUtils.isNullOrEmptyOrWhitespace(dateString) && dateString.contains("/")) {
            var month = dateString.substring(0, dateString.indexOf("/"))
            if (month.length == 1) {
                month = "0" + month
            }
            var day = dateString.substring(dateString.indexOf("/") + 1, dateString.length)
            if (day.length == 1) {
                day = "0" + day
            }
            return (month + day)
        } else {
            return ""
        }
    }

    /**
     * Runs on every resume, so analytics record each return to the screen.
     */
    override fun onResume() {
        super.onResume()
        logAnalyticsForScreen()
        FMSKitNavigationUtil.setNavigatedToSignIn(this)

        // Reattach the listeners of date pickers the fragment manager still holds
        val primaryStartDialog = supportFragmentManager?.findFragmentByTag(PRIMARY_START_DATE_PICKER_TAG) as DatePickerDialog?
        if (primaryStartDialog != null) {
            // Each listener holds an EditText of the instance that opened the dialog. A dialog
            // kept across recreation is re-pointed at this instance's fields.
            primaryStartDialog.setOnDateSetListener(datePickerListener(findViewById<AppCompatEditText>(R.id.startDateInput)))
        }
        val primaryEndDialog = supportFragmentManager?.findFragmentByTag(PRIMARY_END_DATE_PICKER_TAG) as DatePickerDialog?
        if (primaryEndDialog != null) {
            primaryEndDialog.setOnDateSetListener(datePickerListener(findViewById<AppCompatEditText>(R.id.endDateInput)))
        }
        val secondaryStartDialog = supportFragmentManager?.findFragmentByTag(SECONDARY_START_DATE_PICKER_TAG) as DatePickerDialog?
        if (secondaryStartDialog != null) {
            secondaryStartDialog.setOnDateSetListener(datePickerListener(findViewById<AppCompatEditText>(R.id.startDateInput2)))
        }
        val secondaryEndDialog = supportFragmentManager?.findFragmentByTag(SECONDARY_END_DATE_PICKER_TAG) as DatePickerDialog?
        if (secondaryEndDialog != null) {
            secondaryEndDialog.setOnDateSetListener(datePickerListener(findViewById<AppCompatEditText>(R.id.endDateInput2)))
        }
    }

    /**
     * Analytics failures are logged so they never stop the screen from resuming.
     */
    private fun logAnalyticsForScreen() {
        try {
            AnalyticsEvent.logPageView(MbaTypes.EventNames.EDIT_PROFILE)
            trackScreenView(SCREEN_NAME)
        } catch (e: java.lang.Exception) {
            // swallow the exception and log it
            Logging.logException(e)
        }
    }


    /**
     * Passes every touch on unchanged.
     */
    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        return super.dispatchTouchEvent(e)
    }

    /**
     * Returning false from onDown tells a GestureDetector that the gesture is not handled. The
     * other callbacks likewise consume nothing.
     */
    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    /**
     * Handles two results in sequence: the chosen image goes to the cropper, and the crop result
     * starts compression.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // REQUEST_PICTURE is the request code used by showImageChooser. The picked or captured
            // image goes straight to a square (1:1) crop.
            REQUEST_PICTURE -> if (resultCode == Activity.RESULT_OK) {
                imageUri = getPickImageResultUri(data)
                CropImage.activity(imageUri)
                    .setAspectRatio(1, 1)
                    .start(this)
            }
            // A cancelled crop matches neither branch and changes nothing.
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                val result = CropImage.getActivityResult(data)
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        if (result != null) {
                            imageRotation = result.rotation
                            val cropImgResult = CropImage.getActivityResult(data)
                            croppedUri = cropImgResult.uri

                            // Crop points come as x,y pairs, so at least one full pair is needed.
                            if (result.cropPoints?.isNotEmpty() == true && result.cropPoints!!.size > 1) {
                                // Re-expresses the crop's corner in the axes of the rotated image.
                                // With rotation 90, a wholeImageRect bottom of 3000 and points
                                // starting 400, 500, coordY is 400 and coordX is 3000 − 500 =
                                // 2500.
                                coordY = when (imageRotation) {
                                    90 -> result.cropPoints!![0].toInt()
                                    180 -> result.wholeImageRect.bottom - result.cropPoints!![1].toInt()
                                    270 -> result.wholeImageRect.right - result.cropPoints!![0].toInt()
                                    else -> result.cropPoints!![1].toInt()
                                }

                                coordX = when (imageRotation) {
                                    90 -> result.wholeImageRect.bottom - result.cropPoints!![1].toInt()
                                    180 -> result.wholeImageRect.right - result.cropPoints!![6].toInt()
                                    270 -> result.cropPoints!![1].toInt()
                                    else -> result.cropPoints!![0].toInt()
                                }

                                height = result.cropRect?.width()!!
                                width = result.cropRect?.height()!!
                            }

                            // Runs whether or not crop points were present.
                            prepareImageForUpload()
                        } else showError("There was an error creating image. Please try again later.")
                    }
                    // Logs the cropper's exception and shows the same message as a missing result.
                    CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                        Logging.logException(result.error)
                        showError("There was an error creating image. Please try again later.")
                    }
                }
            }
            else -> {
                // Any other request code goes to the base class.
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Camera permission comes first. If it is missing, onRequestPermissionsResult calls this
     * method again once it is granted.
     */
    private fun showImageChooser() {
        // image chooser
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_ACCESS_CAMERA)
        } else {
            val photoFile = createPhotoFile(PHOTO_FILE_NAME)
            // wrap File object into a content provider
            val fileProvider: Uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", photoFile)
            val intent = MediaUtil.getPickImageChooserIntent(this, fileProvider)
            // Add the URI so the camera can store the image
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider)
            try {
                // If no app can handle the chooser, nothing happens.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivityForResult(intent, REQUEST_PICTURE)
                }
            } catch (e: OutOfMemoryError) {
                Toast.makeText(this, "Not enough memory available :(", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Builds a path in the app's external Pictures folder. No file is created here.
     */
    private fun createPhotoFile(fileName: String): File {
        val mediaStorageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File(mediaStorageDir, fileName + IMAGE_EXT)
    }

    /**
     * Builds the same path as createPhotoFile, so a given name always points at the same file.
     */
    private fun getPhotoFile(fileName: String): File {
        val mediaStorageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File(mediaStorageDir, fileName + IMAGE_EXT)
    }

    /**
     * Only the camera request is handled. A denial opens a dialog whose positive button leads to
     * the app's settings.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_ACCESS_CAMERA) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImageChooser()
            } else {
                MaterialDialog.Builder(this)
                    .title(R.string.camera_permission_denied_title)
                    .positiveText(R.string.action_settings)
                    .content(R.string.camera_permission_denied_message_profile)
                    .onPositive { _, _ -> openSettings() }.show()
            }
        }
    }

    /**
     * The "package" URI opens this app's details page, where the user can grant the permission.
     */
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Called from the compression thread once the JPEG is written. It keeps the path only when it
     * is non-null.
     */
    override fun onReadyToUpload(path: String?, height: Int, width: Int) {
        if (path != null) {
            this.path = path
        }
    }

    /**
     * Shows the crop at once, then writes a rotated, compressed copy of the full image for
     * handleNextClick to upload together with the crop coordinates.
     */
    private fun prepareImageForUpload() {
        val compressedFile = createPhotoFile(COMPRESSED_FILE_NAME)

        findViewById<CircleImageView>(R.id.profileFab).setImageURI(croppedUri)

        if (imageUri != null) {
            // If the rotation yields no bitmap, no upload is prepared and imageSaved keeps its
            // value.
            val rotatedBitmap = ImageRotationUtil.rotate(imageUri!!, this)
            if (rotatedBitmap != null) {
                // Set before the thread starts, so a Next tap during compression waits on it and
                // uploads.
                imageSaved = false
                val t = Thread(Runnable {
                    kotlin.run {
                        try {
                            // JPEG quality 50. use closes the stream even if compress throws.
                            FileOutputStream(compressedFile).use { baos ->
                                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos)
                            }
                            onReadyToUpload(
                                compressedFile.absolutePath,
                                rotatedBitmap.height,
                                rotatedBitmap.width
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Any failure in writing the file closes the whole screen as
                            // cancelled.
                            handleException()
                        }
                    }
                })
                compressionThread = t
                t.start()
            }
        }
    }

    /**
     * The failure is reported from the worker thread, so setResult and finish are posted to the
     * main thread.
     */
    private fun handleException() {
        runOnUiThread() {
            kotlin.run {
                setResult(Activity.RESULT_CANCELED, Intent())
                finish()
            }
        }
    }

    /**
     * Sets the circle background and a generic icon first, which stays if the remote load fails.
     */
    private fun setupRoundImageView() {
        val sccrmSettings = SccrmSettings.load(this)
        findViewById<CircleImageView>(R.id.profileFab).setCircleBackgroundColor(ContextCompat.getColor(this,
            R.color.backgroundColorForImageLight))
        findViewById<CircleImageView>(R.id.profileFab).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_generic_profile))

        // Picasso loads asynchronously and shows the placeholder until the current user's
        // thumbnail arrives.
        Picasso.with(this)
            .load(sccrmSettings.getProfilePictureUri(sccrmSettings.currentUserUID.toLong(),"thumb"))
            .placeholder(R.drawable.ic_generic_profile).into(findViewById<CircleImageView>(R.id.profileFab))
    }

    /**
     * A result with no data URI counts as a camera capture and resolves to the FileProvider URI of
     * profilephoto.jpg. Otherwise the returned URI, for example a gallery pick, is used.
     */
    private fun getPickImageResultUri(data: Intent?): Uri? {
        var isCamera = true
        if (data != null) {
            isCamera = data.data == null
        }
        isCameraPhoto = isCamera

        return if (isCamera) {
            val photoFile = getPhotoFile(PHOTO_FILE_NAME)
            val fileProvider: Uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", photoFile)
            fileProvider
        } else {
            data!!.data
        }
    }


    private fun exitDialog() {
        startActivity(Intent(this, ExitActivity::class.java))
    }

    /**
     * Empty; onCreate calls it last.
     */
    internal fun demoAppSetup(){}

    /**
     * Inverse of getPositionFromString for the labels sent to the server. Position 0, the combined
     * type, posts as "".
     */
    fun getAddressSpinnerPost(selectedAddressLabelId:Int): String {
        return when(selectedAddressLabelId) {
            1 -> "residential"
            2 -> "mailing"
            else -> {
                ""
            }
        }
    }
}
