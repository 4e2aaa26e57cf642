/*
 * Lets the user pick a check-in station, or routes them past the picker. onCreate ties a
 * view-model observer to this activity and reads the override flag from the intent. Each onResume
 * checks the network, then asks the view model what to show; viewStateChanged turns each view
 * state into the QR screen, the badge screen or the station list. The screenHidden flag is shared
 * across these steps and decides whether returned stations are drawn. When offline, the badge
 * screen opens if anyone is already checked in; otherwise the activity closes.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.databinding.ActivityCheckInStationsBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Constants
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.sccrm.qrcode.QRCodeActivity
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.utils.ImageLoaderUtil

import mb.android.kits.sccrm.checkin.CheckedinManager
import mb.android.kits.sccrm.checkin.CurrentCheckinManager
import mb.android.kits.sccrm.checkin.entities.Station
import mb.android.kits.sccrm.checkin.viewModels.StationCheckInViewModel
import mb.android.kits.sccrm.checkin.viewStates.StationsViewState

class CheckInStationsActivity : GenesisBaseActivity(), GestureDetector.OnGestureListener {

    private lateinit var viewModel: StationCheckInViewModel
    private lateinit var adapter: StationRecyclerViewAdapter
    private var binding: ActivityCheckInStationsBinding? = null
    private var mDetector: GestureDetector? = null
    var savedStations: MutableList<Station> = ArrayList()
    /**
     * When true, the QR and badge states do not leave this screen; they request the stations and
     * show them instead.
     */
    var override = false
    /**
     * Reset to true on every resume and cleared by continueToStations or the override branches;
     * while true, returned stations are stored but not drawn.
     */
    var screenHidden = true
    var SCREEN_NAME = "SCCRM - Stations Checkin"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViewModel()
        // The extra is read only when present, so override stays false by default.
        if (intent.hasExtra(Constants.override)) override = intent.getBooleanExtra(Constants.override, false)

    }

    override fun onResume() {
        super.onResume()
        // Set before the view model runs so that a stations result arriving before a continue
        // state does not draw the list.
        screenHidden = true
        if (verifyAvailableNetwork()) {
            viewModel.handleActiveQRCodeOrActiveCheckedIns()
            AnalyticsEvent.logPageView(MbaTypes.EventNames.CHECKIN_LAUNCH)
        } else {
            if (CheckedinManager.hasSuccessfulCheckedInPeople()) {
                showBadgeScreen()
            } else {
                finish();
            }
        }
    }

    /**
     * Returns true only when there is an active network and it reports as connected.
     */
    fun verifyAvailableNetwork():Boolean {
        val connectivityManager = baseContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo=connectivityManager.activeNetworkInfo
        return networkInfo!=null && networkInfo.isConnected()
    }

    /**
     * The logo and name come from the project config; if binding has not been inflated yet, the
     * safe calls do nothing.
     */
    private fun showChurchLogo(){
        val logoKey = Config.projectConfig.settings.app.logoURL
        val churchName = Config.projectConfig.settings.app.organizationName
        binding?.stationLogo?.let { logoView -> ImageLoaderUtil.loadImageIntoView(logoKey,logoView, churchName) }
        binding?.churchName?.text = churchName
    }

    private fun setupRecyclerView() {
        val context = this
        adapter =
            StationRecyclerViewAdapter(context, this)
        binding?.stationList?.layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        binding?.stationList?.addItemDecoration(dividerItemDecoration)
        binding?.stationList?.adapter = adapter
    }

    fun onStationClicked(station: Station) {
        setupStationInSharedPrefs(station)
        showPeopleSelectCheckin(station)
    }

    /**
     * Current groups are cleared before the new station is stored, so groups picked for an earlier
     * station do not carry over.
     */
    private fun setupStationInSharedPrefs(station: Station) {
        CurrentCheckinManager.clearCurrentCheckinginGroups()
        CurrentCheckinManager.stationSelected(station.stationId,station.stationName) //store selected station to sharedPrefs
    }

    /**
     * The station and single-station extras are added only when station is non-null. This activity
     * finishes right after starting the people screen, so it does not stay on the back stack.
     */
    protected fun showPeopleSelectCheckin(station: Station?, singleStationOnlyAvailable:Boolean = false) {
        val peopleSelectIntent = Intent(this, PeopleSelectActivity::class.java)
        station?.let {
            peopleSelectIntent.putExtra("com.norrevex.genesisapp.sccrm.Station", it)
            peopleSelectIntent.putExtra("com.norrevex.genesisapp.sccrm.SingleStationOnlyAvailable", singleStationOnlyAvailable)
        }
        startActivityForResult(peopleSelectIntent, checkInRequestCode)
        finish()
    }

    override fun dispatchTouchEvent(event: MotionEvent):  Boolean {
        return super.dispatchTouchEvent(event)
    }

    private fun themeUI() {
        if (!Config.getAppearance().isLightTheme) {
            binding?.ministryoneClose?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mb_close_white_24dp))
        }

        binding?.checkInTitle?.setTextColor(Config.getAppearance().primaryTextColor)
        binding?.churchName?.setTextColor(Config.getAppearance().primaryTextColor)
        binding?.stationDescription?.setTextColor(Config.getAppearance().secondaryTextColor)
        binding?.layoutParent?.setBackgroundColor(Config.getAppearance().toolbarBackgroundColor)
        binding?.stationLayout?.setBackgroundColor(Config.getAppearance().toolbarBackgroundColor)
        binding?.stationList?.setBackgroundColor(Config.getAppearance().toolbarBackgroundColor)
    }

    /**
     * The observer is bound to this activity's lifecycle, so view states reach viewStateChanged
     * only while the activity is active.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(
            StationCheckInViewModel::class.java)
            .apply{
                getStationsViewState().observe(this@CheckInStationsActivity, Observer<StationsViewState>{viewStateChanged(it)})
            }

    }

    /**
     * A null state matches no branch, and StationsRetrieveInProgress is ignored, so both leave the
     * screen unchanged.
     */
    private fun viewStateChanged(newState: StationsViewState?) {
        when (newState){
            is StationsViewState.StationsRetrieveInProgress ->{}
            is StationsViewState.ShowError ->{showError(newState.message, newState.authFailure)}
            is StationsViewState.StationsReturned ->{initUIAndsetupList(newState.stations)}
            is StationsViewState.LoadQRCodeScreen ->{showQRCode()}
            is StationsViewState.LoadBadgeScreen ->{showBadgeScreen()}
            is StationsViewState.ContinueToStations ->{continueToStations()}
        }
    }

    /**
     * This only clears the flag; the list is drawn when a StationsReturned state arrives
     * afterwards.
     */
    protected fun continueToStations(){
        screenHidden = false
    }

    /**
     * In override mode, the call fetches stations and marks the screen visible so the coming
     * result is displayed. Otherwise the QR screen opens with no transition animation.
     */
    protected fun showQRCode() {
        if (override) {
            viewModel.makeStationsCall()
            screenHidden = false
        } else {
            startActivity(Intent(this, QRCodeActivity::class.java))
            overridePendingTransition(0, 0)
            finish()
        }
    }

    protected fun showBadgeScreen() {
        if (override) {
            viewModel.makeStationsCall()
            screenHidden = false
        } else {
            startActivity(Intent(this, CheckInCompleteActivity::class.java))
            overridePendingTransition(0, 0)
            finish()
        }
    }

    /**
     * The list is always kept. For example, with override false and screenHidden still true, three
     * returned stations are saved but nothing is drawn.
     */
    private fun initUIAndsetupList(stations: MutableList<Station>) {
        this.savedStations = stations
        if (override || !screenHidden) {
            displayScreen()
        }
    }

    /**
     * An empty list returns before any layout is set. A single station is stored and sent straight
     * to people select with the single-station flag true. Two or more stations build the full list
     * screen.
     */
    private fun displayScreen(){
        if (savedStations.isEmpty())
            return

        // With only one station the list is skipped and that station is used directly
        if (savedStations.size == 1) {
            savedStations[0].let {station ->
                setupStationInSharedPrefs(station)
                showPeopleSelectCheckin(station, true)
            }
        } else {
            // The layout is inflated only here, so binding-based calls made earlier have no
            // effect. setupRecyclerView must run before adapter.setStations, because adapter is
            // lateinit and first assigned there.
            binding = ActivityCheckInStationsBinding.inflate(LayoutInflater.from(this))
            setContentView(binding?.root)
            binding?.ministryoneClose?.setOnClickListener{finish()}
            themeUI()
            demoAppSetup()
            setupRecyclerView()
            showChurchLogo()
            dismissProgressDialog()
            adapter.setStations(savedStations)
        }

    }

    /**
     * The message is compared to a fixed text. If the data connection is lost and people are
     * already checked in, the badge screen is shown and the method returns.
     */
    private fun showError(message: String?, unAuthenticated: Boolean) {
        Log.d(SCREEN_NAME, getString(R.string.error_editing_account))
        Logging.i("Error message: $message")

        if (message == "Not connected to data") {
            if (CheckedinManager.hasSuccessfulCheckedInPeople()) {
                showBadgeScreen()
                return
            } else {
                finish()
            }
        }

        // Authentication failures are handed to the base activity's handler; any other error shows
        // a toast and closes the screen.
        if (unAuthenticated) {
            handleAuthenticatedResponse(unAuthenticated)
        } else {
            showToastWithMessage("Error loading checkin stations")
            finish()
        }
    }

    private fun exitDialog() {
        startActivity(Intent(this, ExitActivity::class.java))
    }

    /**
     * Empty here; displayScreen calls it after theming the list screen.
     */
    internal fun demoAppSetup(){}

    /**
     * Each gesture callback returns false or does nothing, so none of them consumes a touch event.
     */
    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {

    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(event1: MotionEvent, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {
    }

    override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }
}
