/*
 * Lets the user choose which family members to check in at a station, then submits the check-in.
 * onCreate resolves the station and copies each person's current groups from CurrentCheckinManager
 * into tempGroupCheckinList. Back and close restore that copy, which discards any groups picked on
 * this screen. onStart asks CheckInFamilyViewModel for the family, and its LiveData drives
 * viewStateChanged, which fills the adapter, updates the selected count and handles errors and
 * submit results. Tapping a person opens CheckInGroupActivity. Next stores the self check-in, and
 * success either finishes (auto check-in) or opens the QR code screen. setupViewModel must run
 * before onStart fetches.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.setButtonColor
import com.norrevex.genesisapp.sccrm.qrcode.QRCodeActivity
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.utils.ImageLoaderUtil

import de.hdodenhof.circleimageview.CircleImageView

import mb.android.kits.sccrm.checkin.CurrentCheckinManager
import mb.android.kits.sccrm.checkin.entities.CheckinFamilyMember
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.Station
import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.checkin.viewModels.CheckInFamilyViewModel
import mb.android.kits.sccrm.checkin.viewStates.CheckinFamilyViewState
import mb.android.kits.sccrm.directory.GetPersonProvider
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

class PeopleSelectActivity : GenesisBaseActivity(), GestureDetector.OnGestureListener {
    private var mDetector: GestureDetector? = null
    private lateinit var adapter: PeopleRecyclerViewAdapter
    private lateinit var viewModel: CheckInFamilyViewModel
    /**
     * Number of family members with at least one group. setSelectedPeopleText sets it, and the
     * Next button is gated on it.
     */
    private var numberOfPeopleSelected:Int = 0
    /**
     * Set only by the presence of the CAME_FROM_QR_CODE_SCREEN extra; its value is ignored. When
     * true, back and close return to the QR screen.
     */
    private var navigatedFromQrCodeScreen = false
    /**
     * Groups each person held when onCreate ran, keyed by uid. clearOutAddedGroups writes these
     * back into CurrentCheckinManager.
     */
    val tempGroupCheckinList :MutableMap<Int,List<Group>> = mutableMapOf<Int,List<Group>>()
    /**
     * Assigned in onCreate before any other use. A stationId of zero or less counts as no station.
     */
    private lateinit var station: Station
    private lateinit var sccrmInstanceName: String
    var person: GetPersonResult? = null


    /**
     * The observer is attached and the group snapshot is taken before any selection can change
     * CurrentCheckinManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people_select)
        // Read before setupRecyclerView, which passes it to the adapter.
        sccrmInstanceName = Config.projectConfig.settings.app.sccrmSubdomain
        setupViewModel()
        getCurrentGroupsSelected()
        // Stays hidden until the view model emits AddPersonButtonVisibility.
        findViewById<TextView>(R.id.addPersonText).visibility = View.INVISIBLE

        findViewById<Button>(R.id.nextBtn).setOnClickListener{
            // Before the family loads, the count is still 0, so a tap only shows the toast.
            if(numberOfPeopleSelected > 0){
                // Passes the current user UID, or 0 when settings or UID is null. The outcome
                // arrives later as StoreSelfCheckinSuccessful.
                viewModel.storeSelfCheckin(sccrmSettings?.currentUserUID?:0)
            }else{
                Toast.makeText(this@PeopleSelectActivity, "Please select one or more Groups", Toast.LENGTH_SHORT).show()
            }

        }

        // Unlike back, tapping the station name or logo restarts check-in without restoring the
        // group snapshot.
        findViewById<TextView>(R.id.stationName).setOnClickListener{
            startCheckIn(false)
            finish()
        }
        findViewById<CircleImageView>(R.id.stationLogo).setOnClickListener{
            startCheckIn(false)
            finish()
        }

        if(intent != null && intent.hasExtra("CAME_FROM_QR_CODE_SCREEN")){
            navigatedFromQrCodeScreen = true
        }

        if(intent != null && intent.hasExtra("com.norrevex.genesisapp.sccrm.Station")){
            station = intent.getParcelableExtra("com.norrevex.genesisapp.sccrm.Station") as Station
            findViewById<TextView>(R.id.stationName).text = station.stationName
        } else {
            // The fallback Station("", -1) lets the stationId check below catch a missing station.
            station = CurrentCheckinManager.getStation()?: Station("",-1)
        }

        // The back button is hidden only when the station extra is present and the single-station
        // flag is true; the flag defaults to false.
        if(intent != null && intent.hasExtra("com.norrevex.genesisapp.sccrm.Station")
                && intent.getBooleanExtra("com.norrevex.genesisapp.sccrm.SingleStationOnlyAvailable", false)){
            findViewById<FrameLayout>(R.id.backButton).visibility = View.INVISIBLE
        }

        // Example: with the fallback station, stationId is -1, so check-in restarts and this
        // screen finishes. The return skips the logo, theming and list setup, and finishing inside
        // onCreate means onStart does not run.
        if(station.stationId <= 0){
            startCheckIn(false)
            finish()
            return
        }

        val logoURL = Config.projectConfig.settings.app.logoURL
        val orgName = Config.projectConfig.settings.app.organizationName

        ImageLoaderUtil.loadImageIntoView(logoURL, findViewById<CircleImageView>(R.id.stationLogo), orgName)

        // Shared by the back frame and back icon: restore the snapshot, then leave.
        val backButtonFunc = View.OnClickListener {
            clearOutAddedGroups()
            endActivity()
        }
        /* Handle onclicks */
        findViewById<FrameLayout>(R.id.backButton).setOnClickListener(backButtonFunc)
        findViewById<ImageButton>(R.id.backIcon).setOnClickListener(backButtonFunc)
        findViewById<ImageButton>(R.id.closeIcon).setOnClickListener{
            closeScreen()
        }
        findViewById<TextView>(R.id.addPersonText).setOnClickListener{
            loadAddPersonScreen()
        }

        themeUI()
        demoAppSetup()
        setupRecyclerView()
    }

    /**
     * Goes to the QR screen if that is where the user came from, otherwise restarts check-in with
     * true. This screen finishes either way.
     */
    private fun endActivity(){
        if(navigatedFromQrCodeScreen){
            showQRCode()
        }else{
            startCheckIn(true)
        }
        finish()
    }

    /**
     * Restores the snapshot like back does, but never restarts check-in. It only reopens the QR
     * screen when the user came from it.
     */
    private fun closeScreen(){
        clearOutAddedGroups()
        if(navigatedFromQrCodeScreen){
            showQRCode()
        }

        finish()
    }

    /**
     * Reads a cached GetPersonResult from shared preferences, using a default object with mostly
     * null fields. A network load follows when person is still null, its fid is null, or its fid
     * is 0. A non-null, non-zero fid skips the request.
     */
    private fun fetchPersonIfNeeded(){
        // verify we already have a person object or not
        if(person == null) {
            person = SharedPreferencesUtil.getFromSharedPreferences(SharedPreferencesUtil.getSharedPreferences(),
                    GetPersonResult(null, null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null, null, false, false, null, null, false,
                            null, null, null, -1, null))
        }
        if(person != null && person?.fid != null) {
            if (person?.fid == 0) {
                loadPerson()
            }
        } else {
            loadPerson()
        }
    }

    /**
     * Does nothing if the system service is not a ConnectivityManager. Only a Success state
     * assigns person; every other state is ignored. The request is asynchronous, so person can
     * still be unset right after this call.
     */
    private fun loadPerson() {
        val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if(connectivityManager != null){

            GetPersonProvider(ConnectivityChecker(connectivityManager)).requestData { callState: CallState<GetPersonResult> ->
                when (callState) {
                    is CallState.Success -> person = callState.data
                    else -> {}
                }
            }
        }
    }

    /**
     * A vertical list with dividers between rows. The adapter receives this activity along with
     * the instance name.
     */
    private fun setupRecyclerView(){
        adapter = PeopleRecyclerViewAdapter(this, sccrmInstanceName)
        findViewById<RecyclerView>(R.id.personList).layoutManager = LinearLayoutManager(this)

        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        findViewById<RecyclerView>(R.id.personList).addItemDecoration(dividerItemDecoration)
        findViewById<RecyclerView>(R.id.personList).adapter = adapter
    }

    /**
     * Called with the tapped family member; opens that member's group selection.
     */
    fun onPersonClicked(checkinFamilyMember: CheckinFamilyMember) {
        showGroupSelectCheckin(checkinFamilyMember)
    }

    /**
     * The member extra is left out when null. The request code is checkInRequestCode.
     */
    protected fun showGroupSelectCheckin(checkinFamilyMember: CheckinFamilyMember?) {
        val intent = Intent(this, CheckInGroupActivity::class.java)
        if (checkinFamilyMember != null) {
            intent.putExtra("com.norrevex.genesisapp.sccrm.CheckinFamilyMember", checkinFamilyMember)
        }
        startActivityForResult(intent, checkInRequestCode)
    }

    /**
     * Each person's groups are copied into a new list, so the snapshot holds its own list rather
     * than the manager's. If a uid repeats, its later entry overwrites the earlier one.
     */
    private fun getCurrentGroupsSelected(){
        for(checkingInPerson in CurrentCheckinManager.getCheckingInPeople()){
            val groups = mutableListOf<Group>()
            for(group in checkingInPerson.groups){
                groups.add(group)
            }
            tempGroupCheckinList[checkingInPerson.uid] = groups
        }
    }

    /**
     * Clears the manager's groups, then re-saves the snapshot for every person the manager still
     * lists who has a snapshot entry. The note and icon colour come from the current entry, not
     * the snapshot.
     */
    private fun clearOutAddedGroups(){
        CurrentCheckinManager.clearCurrentCheckinginGroups()
        for(checkingInPerson in CurrentCheckinManager.getCheckingInPeople()){
            tempGroupCheckinList[checkingInPerson.uid]?.let{  groups ->
                CurrentCheckinManager.saveGroups(checkingInPerson.uid, groups.toMutableList(), checkingInPerson.checkinNote, checkingInPerson.iconColor)}
        }
    }


    /**
     * Refetches the family each time the screen becomes visible, for example after returning from
     * group selection, so the selected count refreshes.
     */
    override fun onStart() {
        super.onStart()
        viewModel.getCheckInFamily()
        fetchPersonIfNeeded()
    }

    private fun setupViewModel() {
        // The observer is bound to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel = ViewModelProviders.of(this).get(CheckInFamilyViewModel::class.java)
        viewModel.checkinFamilyViewState.observe(this, Observer { viewState -> viewStateChanged(viewState) })
    }

    /**
     * Both in-progress states do nothing; any state not listed is also ignored.
     */
    private fun viewStateChanged(newState: CheckinFamilyViewState) =
            when (newState) {
                is CheckinFamilyViewState.CheckinFamilyInRetrieveInProgress -> {}
                is CheckinFamilyViewState.ShowError -> showError(newState.message, newState.authFailure)
                is CheckinFamilyViewState.CheckinFamilyShowFamily -> getFamilySuccessful(newState.checkinFamilyMembers)
                is CheckinFamilyViewState.StoreSelfCheckinPostInProgress -> {}
                is CheckinFamilyViewState.StoreSelfCheckinSuccessful -> onSelfCheckinSuccess(newState.baseResponse.data)
                is CheckinFamilyViewState.AddPersonButtonVisibility -> setAddPersonVisibility()
                else -> {}
            }

    /**
     * Shows the add-person link right away while also asking the view model whether self sign-up
     * is enabled for the org.
     */
    private fun setAddPersonVisibility(){
        viewModel.getSelfSignUpEnabledForOrg()
        findViewById<TextView>(R.id.addPersonText).visibility = View.VISIBLE
    }

    /**
     * A null response returns early without logging analytics. Only the exact text "{autoCheckin}"
     * finishes the screen; any other response opens the QR code.
     */
    private fun onSelfCheckinSuccess(checkinResponse: String?) {
        if(checkinResponse == null){
            return
        }

        AnalyticsEvent.log(MbaTypes.EventType.CHECKIN, MbaTypes.EventNames.CHECK_IN)
        // In auto check-in mode just close this screen
        if(checkinResponse == "{autoCheckin}") {

            finish()
        } else {
            showQRCode()
        }
    }

    /**
     * Dismisses progress, then updates the count and Next button before handing the list to the
     * adapter.
     */
    private fun getFamilySuccessful(checkinFamilyMembers: List<CheckinFamilyMember>){
        dismissProgressDialog()
        setSelectedPeopleText(checkinFamilyMembers)
        adapter.setPeople(checkinFamilyMembers)
    }

    private fun setSelectedPeopleText(checkinFamilyMembers: List<CheckinFamilyMember>){
        // Example: three members holding 2, 0 and 1 groups give a count of 2. That count selects
        // the plural text, and the Next button is enabled.
        numberOfPeopleSelected = checkinFamilyMembers.count { it.groups.size > 0 }
        findViewById<TextView>(R.id.peopleSelectedText).text = resources.getQuantityString(R.plurals.plural_people_selected,numberOfPeopleSelected, numberOfPeopleSelected)
        findViewById<Button>(R.id.nextBtn).isEnabled = numberOfPeopleSelected != 0
    }

    /**
     * For an authentication failure, handleAuthenticatedResponse deals with it and no toast is
     * shown. Any other error gets a generic toast.
     */
    private fun showError(message:String?,unAuthenticated:Boolean) {
        this.dismissProgressDialog()
        Logging.i(getString(R.string.error_finding_matched_users))
        Logging.i("Error message: $message")

        handleAuthenticatedResponse(unAuthenticated)

        if(!unAuthenticated){
            Toast.makeText(this, "Error. Please try again later", Toast.LENGTH_LONG).show()
        }
    }


    private fun loadAddPersonScreen(){
        startActivity(Intent(this,CheckInAddPersonActivity::class.java))
    }

    /**
     * On dark themes, the back and close icons are swapped for light variants. Everything else
     * follows the colours in Config.appearance.
     */
    private fun themeUI(){
        val themedColor = Config.appearance.toolbarBackgroundColor
        if(!Config.appearance.isLightTheme){
            findViewById<ImageButton>(R.id.backIcon).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_light))
            findViewById<ImageButton>(R.id.closeIcon).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mb_close_white_24dp))
        }

        findViewById<TextView>(R.id.screen_title).setTextColor(Config.appearance.primaryTextColor)
        findViewById<TextView>(R.id.stationName).setTextColor(Config.appearance.primaryTextColor)
        findViewById<TextView>(R.id.peopleSelectedText).setTextColor(Config.appearance.secondaryTextColor)
        findViewById<TextView>(R.id.stationDescription).setTextColor(Config.appearance.secondaryTextColor)

        findViewById<LinearLayout>(R.id.stationLayout).setBackgroundColor(themedColor)

        findViewById<ConstraintLayout>(R.id.personSelectedLayout).setBackgroundColor(themedColor)
        findViewById<ConstraintLayout>(R.id.header).setBackgroundColor(themedColor)
        findViewById<ConstraintLayout>(R.id.layout_parent).setBackgroundColor(themedColor)
        findViewById<RecyclerView>(R.id.personList).setBackgroundColor(themedColor)
        findViewById<LinearLayout>(R.id.peopleSelectedLayout).setBackgroundColor(Config.appearance.backgroundColor)

        setButtonColor(this, findViewById<Button>(R.id.nextBtn))

        findViewById<TextView>(R.id.addPersonText).setTextColor(Config.appearance.actionColor)
    }

    /**
     * Name sent with the screen-view tracking on every resume.
     */
    var SCREEN_NAME = "SCCRM - Person Checkin"
    override fun onResume() {
        super.onResume()
        trackScreenView(SCREEN_NAME)
    }

    /**
     * Opens the QR code screen and finishes this one.
     */
    protected fun showQRCode() {
        val intent = Intent(this, QRCodeActivity::class.java)

        startActivity(intent)

        finish()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * After the default back handling, restores the snapshot and then navigates exactly as the
     * back button does.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        clearOutAddedGroups()
        endActivity()
    }

    /**
     * Opens ExitActivity.
     */
    private fun exitDialog() {
        startActivity(Intent(this, ExitActivity::class.java))
    }

    internal fun demoAppSetup() {
    }

    /**
     * Each gesture callback consumes nothing, returning false or doing nothing.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {

    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }
}
