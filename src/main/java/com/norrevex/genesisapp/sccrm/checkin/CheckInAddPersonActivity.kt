/*
 * Screen for adding a person during check-in, either as a visitor kept only in the local check-in
 * list or as a family member created on the server, with an optional cropped profile photo. On
 * start it loads the signed-in person, reading the stored copy first and the network if needed, to
 * learn the family id. Next either reuses that family id or creates a family first, then calls the
 * view model. The view model's states drive the progress dialog, errors and, on success, the photo
 * upload and finish. The photo path runs pick, crop, rotate, then background JPEG compression that
 * sets the upload path.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputLayout
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ActivitySccrmCheckinAddPersonBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.interfaces.ImageUploadListener
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.setButtonColor
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import com.norrevex.genesisapp.utils.ImageRotationUtil
import com.norrevex.genesisapp.utils.MediaUtil
import mb.android.kits.ministryid.widgets.NoPaddingArrayAdapter
import com.theartofdev.edmodo.cropper.CropImage

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import mb.android.kits.sccrm.checkin.CurrentCheckinManager
import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.checkin.viewModels.AddPersonViewModel
import mb.android.kits.sccrm.checkin.viewStates.AddPersonViewState
import mb.android.kits.sccrm.directory.CreateFamilyProvider
import mb.android.kits.sccrm.directory.CreateFamilyResult
import mb.android.kits.sccrm.directory.GetPersonProvider
import mb.android.kits.sccrm.directory.entities.AddPersonResult
import mb.android.kits.sccrm.directory.entities.Gender
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.directory.entities.Relationship
import mb.android.kits.sccrm.directory.net.request.AddPersonRequest
import mb.android.kits.sccrm.directory.net.request.CreateFamilyRequest
import mb.android.kits.sccrm.directory.net.request.UID
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

import org.threeten.bp.LocalDate

/**
 * Also serves as the ImageUploadListener callback target, which the background compression thread
 * calls through onReadyToUpload.
 */
class CheckInAddPersonActivity : NonTemplateBaseActivity(),
    GestureDetector.OnGestureListener, ImageUploadListener {
    /**
     * Inflated in onCreate and read through safe calls everywhere, so a missing view is skipped
     * rather than throwing.
     */
    private var binding: ActivitySccrmCheckinAddPersonBinding? = null
    /**
     * Used as the analytics screen name in onResume and as the log tag in showError.
     */
    var SCREEN_NAME = "SCCRM - Add Person Checkin"
    /**
     * Uri of the picked, uncropped image; rotation and compression in calculateValues and
     * prepareImageForUpload read this, not the cropped one.
     */
    private var imageUri: Uri? = null
    /**
     * Uri returned by the crop screen; only used to show the preview in profileFab.
     */
    private var cropedUri: Uri? = null
    /**
     * Absolute path of the compressed JPEG; stays null until the background thread in
     * prepareImageForUpload finishes, and performUpload does nothing while it is null.
     */
    var path: String? = null
    /**
     * Crop rectangle size, set from the crop result and passed to uploadImage with the
     * coordinates.
     */
    var height = 0
    var width = 0
    /**
     * Crop offsets sent to uploadImage; coordX is mirrored against the rotated image width in
     * calculateValues.
     */
    private var coordX = 0
    private var coordY = 0
    /**
     * Signed-in person whose fid picks the family for the new member; it stays null until the
     * stored or network copy arrives.
     */
    var person: GetPersonResult? = null
    private var mDetector: GestureDetector? = null
    private var birthWatcher: TextWatcher? = null

    /**
     * Index 0 is a placeholder, so spinner positions line up with Relationship.realtionships
     * shifted by one; position 1 is the entry isVisitor treats as a visitor.
     */
    val listOfrelationships: List<String> =
        listOf("Select an option").plus(Relationship.realtionships)

    /**
     * Index 0 is a placeholder that getGenderId maps to null.
     */
    val listOfgenders: List<String> = listOf("Select a gender").plus(Gender.genders)
    /**
     * Selected relationship spinner position; 0 means nothing chosen and 1 means visitor, and it
     * is restored into the spinner each time setupGenderSpinnerListener runs.
     */
    var familySelectedPosition: Int = 0
    /**
     * Display text of the selected relationship, sent as-is in AddPersonRequest.
     */
    var selectedRelationship = ""

    private lateinit var viewModel: AddPersonViewModel
    private lateinit var colorList: ColorStateList

    /**
     * The view model is observed before any UI setup so state changes are delivered once the
     * activity is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySccrmCheckinAddPersonBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)
        setupViewModel()
        demoAppSetup()
        // Shows a grey circle with a generic profile icon until a cropped photo replaces it.
        setupRoundImageView()
    }

    /**
     * Theme, listeners and the Next button state are redone on every start, so setupUIListeners is
     * written to be safe to call more than once.
     */
    override fun onStart() {
        super.onStart()

        setupTheme()
        setupUIListeners()

        loadPersonIfNeeded()

        // The button starts disabled until the required fields for the current relationship are
        // filled.
        binding?.nextBtn?.isEnabled = validData()

        binding?.nextBtn?.elevation = KitUtils.convertDpToPixel(5f, this)
    }

    /**
     * Reads the cached person first; a network fetch happens only when there is no cached person
     * or its fid is null or 0.
     */
    private fun loadPersonIfNeeded() {
        if(person == null){
            person = SharedPreferencesUtil.getFromSharedPreferences(SharedPreferencesUtil.getSharedPreferences(), GetPersonResult())
        }

        if(person == null || person?.fid == null || person?.fid == 0){
            loadPerson()
        }
    }

    /**
     * Fetches the person asynchronously; only a success result is stored, and loading or error
     * states are ignored, so person can remain null or without a family id.
     */
    private fun loadPerson() {
        (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.let { connectivityManager ->
                val provider: GetPersonProvider = GetPersonProvider(ConnectivityChecker(connectivityManager))
                provider.requestData{ callState : CallState<GetPersonResult> ->
                    when (callState) {
                        is CallState.Success -> {
                            person = callState.data
                        }
                        else -> {}
                    }
                }
            }
    }

    /**
     * Background and text colours are only overridden for dark themes; the Next button colour is
     * applied in both cases.
     */
    private fun setupTheme() {
        if (!Config.appearance.isLightTheme) {
            binding?.headerLinearLayout?.setBackgroundColor(Config.appearance.backgroundColor)
            binding?.scrollView?.setBackgroundColor(Config.appearance.backgroundColor)
            binding?.sccrmAddPerson?.setBackgroundColor(Config.appearance.backgroundColor)
            binding?.addPerson?.setTextColor(Config.appearance.primaryTextColor)
            binding?.checkInTitle?.setTextColor(Config.appearance.primaryTextColor)
            binding?.rootAddPerson?.setBackgroundColor(Config.appearance.backgroundColor)
            binding?.addPhotoTitle?.setTextColor(Config.appearance.secondaryTextColor)
        }
        binding?.nextBtn?.let { setButtonColor(this, it) }
    }

    /**
     * colorList must be built first because initMBTheme assigns it as the EditText tint and it is
     * lateinit.
     */
    private fun setupUIListeners() {
        colorList = createEditTextColorStateList()

        binding?.cancelButton?.setOnClickListener { finish() }
        binding?.checkInTitle?.setTextColor(Config.appearance.primaryTextColor)
        binding?.addPerson?.setTextColor(Config.appearance.primaryTextColor)
        setupSpinnerData(binding?.relationshipSpinner, listOfrelationships)
        // The current gender position is read before the adapter is replaced and restored
        // afterwards, so a restart keeps the choice; coerceAtLeast(0) turns the -1 no-selection
        // position into the placeholder.
        val genderPosition = binding?.genderSpinner?.selectedItemPosition ?: 0
        setupSpinnerData(binding?.genderSpinner, listOfgenders)
        binding?.genderSpinner?.setSelection(genderPosition.coerceAtLeast(0))
        setupGenderSpinnerListener()
        binding?.birthInput?.setOnClickListener { setupBirthdayDatePicker() }

        binding?.relationshipTitle?.setTextColor(Config.appearance.primaryTextColor)
        binding?.relationshipSpinner?.let {
            initMBTheme(
                it,
                binding?.relationshipTitle,
                binding?.relationshipSpinnerUnderline
            )
        }

        binding?.genderTitle?.setTextColor(Config.appearance.primaryTextColor)
        binding?.genderSpinner?.let {
            initMBTheme(
                it,
                binding?.genderTitle,
                binding?.genderSpinnerUnderline
            )
        }

        // initMBTheme installs a focus listener that only recolours the title; the listener set
        // right after replaces it, since a view keeps one focus listener, and also refreshes the
        // Next button, so this order must stay.
        binding?.badgeNoteInput?.let { initMBTheme(it, binding?.badgeNoteTitle) }
        binding?.badgeNoteInput?.setOnFocusChangeListener { _, hasFocus ->
            binding?.badgeNoteTitle?.let { setTitleFocusColor(hasFocus, it) }
            updateNextButton()
        }

        binding?.firstNameInput?.let { initMBTheme(it, binding?.firstNameTitle) }
        binding?.firstNameInput?.setOnFocusChangeListener { _, hasFocus ->
            binding?.firstNameTitle?.let { setTitleFocusColor(hasFocus, it) }
            updateNextButton()
        }

        binding?.lastNameInput?.let { initMBTheme(it, binding?.lastNameTitle) }
        binding?.lastNameInput?.setOnFocusChangeListener { _, hasFocus ->
            binding?.lastNameTitle?.let { setTitleFocusColor(hasFocus, it) }
            updateNextButton()
        }

        binding?.emailInput?.let { initMBTheme(it, binding?.emailTitle) }
        binding?.emailInput?.setOnFocusChangeListener { _, hasFocus ->
            binding?.emailTitle?.let { setTitleFocusColor(hasFocus, it) }
            updateNextButton()
        }

        binding?.phoneInput?.let { initMBTheme(it, binding?.phoneTitle) }
        binding?.phoneInput?.setOnFocusChangeListener { _, hasFocus ->
            binding?.phoneTitle?.let { setTitleFocusColor(hasFocus, it) }
            updateNextButton()
        }

        binding?.birthInput?.let { initMBTheme(it, binding?.birthTitle) }
        binding?.birthInput?.setOnFocusChangeListener { _, hasFocus ->
            binding?.birthTitle?.let { setTitleFocusColor(hasFocus, it) }
            updateNextButton()
        }
        // Removing the previous watcher keeps repeated onStart calls from stacking TextWatchers on
        // the birth field.
        birthWatcher?.let { binding?.birthInput?.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // The date picker sets the birth text without any focus change, so this watcher is
            // what re-enables the Next button after a date is chosen.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateNextButton()
            }
        }
        birthWatcher = watcher
        binding?.birthInput?.addTextChangedListener(watcher)

        binding?.profileFab?.setOnClickListener { showImageChooser() }
        binding?.photoAdd?.setOnClickListener { showImageChooser() }

        // Next starts the family check; the button is only enabled when validData passes.
        binding?.nextBtn?.setOnClickListener {
           checkForFamily()
        }
    }

    /**
     * Called from every focus change and from birth text changes so the button tracks the required
     * fields.
     */
    private fun updateNextButton() {
        binding?.nextBtn?.isEnabled = validData()
        binding?.nextBtn?.elevation = KitUtils.convertDpToPixel(5f)
    }

    /**
     * Runs on the compression thread; a null path leaves any earlier path unchanged.
     */
    override fun onReadyToUpload(path: String?, height: Int, width: Int) {
        if (path != null) {
            this.path = path
        }
    }

    /**
     * A positive fid adds the person to that family; a null or non-positive fid creates a family
     * first. With no person loaded yet, an error is shown instead.
     */
    private fun checkForFamily(){
        person?.let {existingPerson ->
            if(existingPerson.fid != null && existingPerson.fid!! > 0){
                createPerson(existingPerson.fid!!)
            }else{
                createFamily()
            }
        }?: showError("There was an error creating this person. Please try again later")
    }

    /**
     * When the connectivity service is unavailable nothing happens. Loading shows the progress
     * dialog, success continues with the new family id, and error shows the generic error.
     */
    private fun createFamily() {
        (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.let { connectivityManager ->
                val settings = SccrmSettings.load(this)

                // The family is created for the signed-in user's UID from stored settings.
                val currentFamilyRequest = CreateFamilyRequest(UID(settings.currentUserUID))

                val provider = CreateFamilyProvider(ConnectivityChecker(connectivityManager), currentFamilyRequest)
                provider.requestData { callState: CallState<CreateFamilyResult> ->
                when(callState){
                    CallState.Loading -> {
                            showLoadingIndicator()
                    }
                    is CallState.Success -> {
                        createPerson(callState.data.fid)
                    }
                    is CallState.Error -> {
                        showError(callState.error)
                    }
                }
            }
        }
    }

    /**
     * Dismisses any progress dialog left by createFamily before choosing between the visitor path
     * and the server request.
     */
    private fun createPerson(fid: Int) {
        dismissProgressDialog()

        // Visitor... create a visitor object
        if(isVisitor()){
            // Visitors only need first and last name; they are added to the current check-in list
            // with the badge note, fid is not used, and the screen closes without a server call.
            if(!binding?.firstNameInput?.text.isNullOrBlank() && !binding?.lastNameInput?.text.isNullOrBlank()){
                CurrentCheckinManager.addVisitor(binding?.firstNameInput?.text.toString(),
                    binding?.lastNameInput?.text.toString(), binding?.badgeNoteInput?.text.toString())

                finish()
            }
            return
        }

            // Non-visitors need first name, last name, phone, birth date and email; gender and
            // relationship are not checked here.
            if(!binding?.firstNameInput?.text.isNullOrBlank() &&
                !binding?.lastNameInput?.text.isNullOrBlank() &&
                !binding?.phoneInput?.text.isNullOrBlank() &&
                !binding?.birthInput?.text.isNullOrBlank() &&
                !binding?.emailInput?.text.isNullOrBlank()){

                val genderId = getGenderId()

                val request = AddPersonRequest(
                        binding?.emailInput?.text.toString(),
                        binding?.phoneInput?.text.toString(),
                        binding?.emailInput?.text.toString(),
                        null,
                        null,
                        binding?.firstNameInput?.text.toString(),
                        binding?.lastNameInput?.text.toString(),
                        genderId,
                        binding?.birthInput?.text.toString(),
                        null,
                        null,
                        null,
                        null,
                        0,
                        fid,
                        selectedRelationship
                )
                // The result comes back through viewStateChanged rather than from this call.
                viewModel.addPerson(request)
            }
            else{
                showToastWithMessage("Please fill in all fields")
            }
        }

    /**
     * Same field rules as createPerson, used only to enable the Next button; for example a visitor
     * with both names filled is valid even with an empty email.
     */
    private fun validData(): Boolean {
        return if(isVisitor()) !binding?.firstNameInput?.text.isNullOrBlank() && !binding?.lastNameInput?.text.isNullOrBlank()
        else !binding?.firstNameInput?.text.isNullOrBlank() &&
                !binding?.lastNameInput?.text.isNullOrBlank() &&
                !binding?.phoneInput?.text.isNullOrBlank() &&
                !binding?.birthInput?.text.isNullOrBlank() &&
                !binding?.emailInput?.text.isNullOrBlank()
    }

    private fun checkData(editText: AppCompatEditText) {
        if(editText.text.isNullOrEmpty()){
            editText.error = "Input is required for this field"
        }
    }

    /**
     * Position 0, the placeholder, or any unexpected position gives null, position 1 gives 1, and
     * position 2 gives 0.
     */
    private fun getGenderId(): Int? {
        return when(binding?.genderSpinner?.selectedItemPosition){
            0 -> null
            1 -> 1
            2 -> 0
            else -> null
        }
    }

    /**
     * Position 1 is the first real relationship after the placeholder.
     */
    private fun isVisitor() = familySelectedPosition  == 1

    /**
     * Posts the upload to the main looper; it only runs if the compressed image path has already
     * been set.
     */
    private fun performUpload(uid: String){
        path?.let{
            Handler(Looper.getMainLooper()).post {
                viewModel.uploadImage(it, coordX, coordY, height, width, uid)
            }
        }?:return
    }

    /**
     * Parses text in the MM/dd/yyyy form the date picker writes, such as 03/15/1990: month is the
     * text before the first slash (03), day runs from index 3 to the slash found from index 3
     * (15), and year follows the slash found from index 5 (1990). Empty text, the placeholder, 6
     * or fewer characters, text without a slash or any parse failure gives today's date.
     */
    private fun getDateFromText(text: String): LocalDate {
        var localDate = LocalDate.now()

        if(KitUtils.isNullOrEmptyOrWhitespace(text) || text == "Select date" || text.length <= 6 || !text.contains("/"))
            return localDate

        var month = ""
        var day = ""
        var year = ""

        try {
            val calendar = Calendar.getInstance()
            val yearNow = calendar[Calendar.YEAR]
            month = text.substring(0, text.indexOf("/"))
            day = text.substring(
                text.indexOf("/") + 1,
                text.indexOf("/", startIndex = 3)
            )
            year = text.substring(
                text.indexOf("/", text.indexOf("/") + 3) + 1,
                text.length
            )
            localDate = LocalDate.of(year.toInt(), month.toInt(), day.toInt())
        } catch (e: Exception){
            // Unparseable text falls back to today's date
        }

        return localDate
    }
    /**
     * Opens the picker at the date already in the field, or today, and writes the chosen date back
     * as MM/dd/yyyy.
     */
    private fun setupBirthdayDatePicker() {

        val birthday: LocalDate = getDateFromText(binding?.birthInput?.text.toString())

        val mSelectedYear = birthday.year
        // LocalDate months run 1 to 12 while DatePickerDialog and Calendar use 0 to 11, so March
        // (3) is passed as 2.
        val mSelectedMonth = birthday.monthValue - 1
        val mSelectedDay = birthday.dayOfMonth

        val datePickerDialog = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener() { view, year, month, day ->
                val myCalendar = Calendar.getInstance()
                myCalendar.set(year, month, day)

                val myFormat = "MM/dd/yyyy"
                // Locale.US keeps the digits and separators fixed, so getDateFromText can parse
                // the text on any device locale.
                val sdf = SimpleDateFormat(myFormat, Locale.US)
                binding?.birthInput?.setText(sdf.format(myCalendar.time))
            },
            mSelectedYear,
            mSelectedMonth,
            mSelectedDay
        )
        // The buttons only exist after show(), so they are recoloured afterwards.
        datePickerDialog.show()
        datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Config.appearance.actionColor)
        datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Config.appearance.actionColor)
        datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Config.appearance.actionColor)
        datePickerDialog.setTitle("Select date")


    }

    /**
     * A null spinner is ignored; the adapter draws items in the theme's primary text colour.
     */
    private fun setupSpinnerData(spinner: AppCompatSpinner?, spinnerStringsList: List<String>) {
        spinner ?: return
        // Creating adapter for spinner
        val dataAdapter = NoPaddingArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerStringsList, Config.appearance.primaryTextColor)

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // Setting spinner adapter
        spinner.adapter = dataAdapter
    }

    /**
     * Despite the name, this listens to the relationship spinner. It restores the saved position
     * first, then switches the form between three layouts: nothing chosen, visitor, or full
     * member.
     */
    private fun setupGenderSpinnerListener() {
        binding?.relationshipSpinner?.setSelection(familySelectedPosition)
        binding?.relationshipSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                familySelectedPosition = position

                // At position 0 this stores the placeholder text, but the form is hidden then, so
                // Next cannot be enabled.
                selectedRelationship = parent?.adapter?.getItem(position) as String

                // Position 0 hides every field, including the badge note, which
                // setAllFormViewsVisibility does not cover.
                if (position <= 0 && familySelectedPosition <= 0) {
                    setAllFormViewsVisibility(View.GONE)

                    binding?.badgeNoteTitle?.visibility = View.GONE
                    binding?.badgeNoteInput?.visibility = View.GONE

                } else {
                    Log.d(TAG, "Selected: " + parent?.adapter?.getItem(position).toString())
                    // Visitors see only names and the badge note; other relationships see every
                    // field except the badge note.
                    if(isVisitor()) {
                        setAllFormViewsVisibility(View.GONE)

                        binding?.firstNameTitle?.visibility = View.VISIBLE
                        binding?.firstNameInput?.visibility = View.VISIBLE
                        binding?.lastNameTitle?.visibility = View.VISIBLE
                        binding?.lastNameInput?.visibility = View.VISIBLE

                        binding?.badgeNoteTitle?.visibility = View.VISIBLE
                        binding?.badgeNoteInput?.visibility = View.VISIBLE

                    } else {
                        setAllFormViewsVisibility(View.VISIBLE)

                        binding?.badgeNoteTitle?.visibility = View.GONE
                        binding?.badgeNoteInput?.visibility = View.GONE
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Covers the photo, name, contact, birth and gender views but not the relationship spinner or
     * badge note, which callers set themselves.
     */
    private fun setAllFormViewsVisibility(visibility: Int) {
        binding?.additionalInfo?.visibility = visibility

        binding?.firstNameTitle?.visibility = visibility
        binding?.firstNameInput?.visibility = visibility
        binding?.lastNameTitle?.visibility = visibility
        binding?.lastNameInput?.visibility = visibility
        binding?.emailTitle?.visibility = visibility
        binding?.emailInput?.visibility = visibility
        binding?.phoneTitle?.visibility = visibility
        binding?.phoneInput?.visibility = visibility
        binding?.birthTitle?.visibility = visibility
        binding?.birthInput?.visibility = visibility
        binding?.genderSpinner?.visibility = visibility
        binding?.genderSpinnerUnderline?.visibility = visibility
        binding?.genderTitle?.visibility = visibility
        binding?.profileFab?.visibility = visibility
        binding?.photoAdd?.visibility = visibility
        binding?.addBackground?.visibility = visibility
        binding?.addPhotoTitle?.visibility = visibility
    }

    /**
     * On focus the underline and title take the accent colour and the spinner is clicked to open
     * its dropdown; a failed click is ignored. On losing focus the default colours return.
     */
    private fun focusChangedSpinner(v: View?, hasFocus: Boolean, spinnerUnderline: View?, spinnerTextView: TextView) {
        spinnerUnderline?.let { spinnerUnderline ->
            if (hasFocus) {
                spinnerUnderline.setBackgroundColor(Config.appearance.accentColor)
                spinnerTextView.setTextColor(Config.appearance.accentColor)
                try {
                    v!!.performClick()
                } catch (e: java.lang.Exception) {

                }
            } else {
                spinnerUnderline.setBackgroundColor(Config.appearance.secondaryTextColor)
                spinnerTextView.setTextColor(Config.appearance.primaryTextColor)
            }
        }
    }

    /**
     * Without a title the field is left unstyled. The focus listener set here is replaced by later
     * setOnFocusChangeListener calls.
     */
    private fun initMBTheme(editText: EditText, title: TextView?) {
        title ?: return
        title.setTextColor(Config.appearance.primaryTextColor)

        editText.setTextColor(Config.appearance.primaryTextColor)
        editText.setHintTextColor(Config.appearance.secondaryTextColor)
        editText.backgroundTintList = colorList
        editText.setOnFocusChangeListener { _, hasFocus -> setTitleFocusColor(hasFocus, title) }
    }

    /**
     * Both the title and the underline are needed; if either is null the spinner keeps its default
     * focus behaviour.
     */
    private fun initMBTheme(
        spinner: AppCompatSpinner,
        spinnerTitleTextView: AppCompatTextView?,
        spinnerUnderlineView: View?
    ) {
        spinnerTitleTextView ?: return
        spinnerUnderlineView ?: return
        // Focusable in touch mode so the first tap gives focus, which triggers focusChangedSpinner
        // and its click to open the list.
        spinner.isFocusableInTouchMode = true
        spinner.isFocusable = true
        spinner.setOnFocusChangeListener { v, hasFocus ->
            focusChangedSpinner(
                v,
                hasFocus,
                spinnerUnderlineView,
                spinnerTitleTextView
            )
        }
    }

    /**
     * ColorStateList uses the first matching state set, so an unfocused field gets the secondary
     * text colour and a focused one gets the accent colour.
     */
    private fun createEditTextColorStateList(): ColorStateList {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_focused),  // not focused
            intArrayOf(android.R.attr.state_focused) // focused
        )
        val colors = intArrayOf(
            Config.appearance.secondaryTextColor,
            Config.appearance.accentColor
        )
        return ColorStateList(states, colors)
    }

    /**
     * Accent colour while focused, primary text colour otherwise.
     */
    private fun setTitleFocusColor(hasFocus: Boolean, title: TextView) {
        title.setTextColor(if (hasFocus) {
            Config.appearance.accentColor
        } else {
            Config.appearance.primaryTextColor
        })
    }

    /**
     * The observer is tied to this activity's lifecycle, so states are only delivered while it is
     * started.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(AddPersonViewModel::class.java)
        viewModel.getViewState().observe(this, Observer { state ->
            viewStateChanged(state)
        })
    }

    /**
     * In-progress shows the dialog, errors pass the auth-failure flag on to showError, and success
     * starts the upload and finish.
     */
    private fun viewStateChanged(viewState: AddPersonViewState) {
        when (viewState) {
            AddPersonViewState.AddPersonInProgress -> showLoadingIndicator()
            is AddPersonViewState.ShowError -> showError(viewState.message, viewState.authFailure)
            is AddPersonViewState.AddPersonSuccess -> {
                finishAddPersonProccess(viewState.results)
            }
        }
    }

    /**
     * Upload is keyed by the new person's uid; it is posted to the main looper before finish.
     */
    fun finishAddPersonProccess(results: AddPersonResult) {
        performUpload(results.uid.toString())

        finish()
    }

    /**
     * Appends a red " *" to the hint; for hint "Email" the span covers indices 5 to 7, the space
     * and asterisk.
     */
    fun TextInputLayout.markRequiredInRed() {
        val builder = SpannableStringBuilder()

        // hint
        builder.append(hint)

        // Add * at the end
        val intialLength = builder.length
        builder.append(" *")
        builder.setSpan(
            ForegroundColorSpan(Color.RED),
            intialLength,
            builder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        hint = SpannedString(builder)
    }

    /**
     * Closes the progress dialog and logs the active state.
     */
    private fun checkActiveSuccess(active: Boolean) {
        dismissProgressDialog()
        Logging.i("Check-In Active Status : $active")
    }

    private fun showLoadingIndicator() {
        showProgressDialog()
        Logging.i("Loading in progress")
    }

    /**
     * The user only sees a generic toast, and only when the failure is not an authentication one;
     * the message itself is just logged. The flag is always passed to handleAuthenticatedResponse.
     */
    private fun showError(message: String, unAuthenticated: Boolean = false) {
        dismissProgressDialog()
        Log.d(SCREEN_NAME, getString(R.string.error_editing_account))
        Logging.i("Error message: $message")
        handleAuthenticatedResponse(unAuthenticated)
        if (!unAuthenticated) {
            Toast.makeText(this, "Error. Please try again later", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Screen views are recorded on every resume, including returns from the picker and crop
     * screens.
     */
    override fun onResume() {
        super.onResume()
        trackScreenView(SCREEN_NAME)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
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

    override fun onFling(
        event1: MotionEvent,
        event2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    /**
     * REQUEST_PICTURE is the request code used in showImageChooser. The flow is pick, then crop, then
     * prepare the upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Flow: the chooser result starts the crop screen, and a successful crop fills the
        // coordinates and size, mirrors coordX, then prepares the upload.
        when(requestCode){
            REQUEST_PICTURE ->        // handle result of pick image chooser
                if (resultCode == Activity.RESULT_OK) {
                    // A null intent or null data means a camera capture, which was written to the
                    // cache file from getCaptureImageOutputUri.
                    imageUri = getPickImageResultUri(data)
                    CropImage.activity(imageUri).start(this)
                }
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE ->
                // handle result of CropImageActivity
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val result = CropImage.getActivityResult(data)
                        if (result != null) {
                            cropedUri = result.uri
                            // Coordinates and size are updated only when at least two crop points
                            // are present; otherwise earlier values stay.
                            if (result.cropPoints != null && result.cropPoints.size > 1) {
                                coordY = result.cropPoints[0].toInt()
                                coordX = result.cropPoints[1].toInt()
                                height = result.cropRect.width()
                                width = result.cropRect.height()
                            }
                            calculateValues()
                            prepareImageForUpload()
                        }
                        else {
                            showError("There was an error creating image. Please try again later.")
                        }
                    }
                    // Crop failures are logged and shown as the generic error.
                    CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                        val error = CropImage.getActivityResult(data).error
                        Logging.logException(error)
                        showError("There was an error creating image. Please try again later.")
                    }
                }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Mirrors coordX against the rotated image width; for a 1000 pixel wide image and coordX 200
     * it becomes 800. If rotation returns null, coordX is left as is.
     */
    private fun calculateValues() {
        imageUri?.let {
            val rotateImage = ImageRotationUtil.rotate(it, this)
            rotateImage?.let { image -> coordX = image.width - coordX }
        }
    }

    /**
     * Uri of the file in the external cache where a camera capture is saved,
     * or null when no external cache directory is available.
     */
    private fun getCaptureImageOutputUri(): Uri? {
        // The same fixed file name is used when the chooser is built and when the result is read,
        // so both point at the same capture file.
        var outputFileUri: Uri? = null
        val getImage = externalCacheDir
        if (getImage != null) {
            outputFileUri = Uri.fromFile(File(getImage.path, "pickImageResult.jpeg"))
        }
        return outputFileUri
    }


    /**
     * Without camera permission it only requests it; onRequestPermissionsResult opens the chooser
     * once permission is granted.
     */
    private fun showImageChooser() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA),
                REQUEST_ACCESS_CAMERA
            )
        } else {
            // The capture Uri may be null when there is no external cache directory.
            val pickImageChooserIntent = MediaUtil.getPickImageChooserIntent(this, getCaptureImageOutputUri())
            try {
                startActivityForResult(pickImageChooserIntent, REQUEST_PICTURE)
            } catch (ex: OutOfMemoryError) {
                Toast.makeText(this, "Not enough memory available :(", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * An empty result array, as from a cancelled request, counts as denied and shows the dialog
     * that leads to app settings.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_ACCESS_CAMERA) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImageChooser()
            } else {
                MaterialDialog.Builder(this)
                    .title(R.string.camera_permission_denied_title)
                    .positiveText(R.string.action_settings)
                    .content(R.string.camera_permission_denied_message_check_in)
                    .onPositive { dialog, which -> openSettings() }
                    .show()
            }
        }
    }

    /**
     * Opens this app's details page in system settings so the user can grant the camera permission
     * by hand.
     */
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Creates a temp JPEG in the app's pictures directory and shows the cropped preview. The full
     * rotated image, not the crop, is compressed at quality 50 on a new thread; the crop is sent
     * separately as coordinates.
     */
    private fun prepareImageForUpload(){
        val image = File.createTempFile(
            "avatar",
            ".jpg",
            getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        )

        binding?.profileFab?.setImageURI(cropedUri)
        imageUri?.let {
            it.let {
                val rotatedImage = ImageRotationUtil.rotate(it, this)

                rotatedImage?.let {
                    Thread(object : Runnable {
                        override fun run() {
                            try {

                                FileOutputStream(image).use { out ->
                                    rotatedImage.compress(
                                        Bitmap.CompressFormat.JPEG,
                                        50,
                                        out
                                    )
                                }
                                val path = image.absolutePath
                                // Sets path from this background thread, so a later performUpload
                                // can find it.
                                onReadyToUpload(path, height, width)

                            } catch (e: Exception) {
                                e.printStackTrace()
                                handleException()
                            }
                        }

                        // On any compression failure the activity finishes with RESULT_CANCELED,
                        // switched to the UI thread first because views and the activity must be
                        // touched there.
                        fun handleException() {
                            runOnUiThread {
                                setResult(Activity.RESULT_CANCELED, Intent())
                                finish()
                            }
                        }
                    }).start()
                }

            }
        }
    }

    fun setupRoundImageView(){
        binding?.profileFab?.setCircleBackgroundColor(Color.LTGRAY)
        binding?.profileFab?.setImageDrawable(getDrawable(R.drawable.ic_generic_profile))
    }

    /**
     * A result with a data Uri came from the gallery; without one it is the camera capture file.
     */
    private fun getPickImageResultUri(data: Intent?): Uri? {
        val captureImageOutputUri: Uri? = if (data?.data == null) {
            getCaptureImageOutputUri()
        } else {
            data!!.data
        }
        return captureImageOutputUri
    }

    internal fun demoAppSetup(){

    }

    /**
     * Opens ExitActivity on top of this screen.
     */
    private fun exitDialog(){
        startActivity(Intent(this, ExitActivity::class.java))
    }

    private fun requestCameraPermissions(){
    }
}
