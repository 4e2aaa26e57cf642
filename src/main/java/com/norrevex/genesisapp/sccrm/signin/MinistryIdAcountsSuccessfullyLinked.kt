/*
 * Closing screen after Ministry ID links accounts. It converts the incoming Ministry ID
 * permissions into check-in permissions, hands them to the sign-in view model, and leaves once the
 * view model reports that metadata and org data are complete. The INTENT_BLANK_UI extra chooses
 * between a blank layout that syncs data in the foreground and the success layout with a close
 * button. Both paths need the INTENT_PERMS parcelable; without it they show a toast and call
 * showSignInView. closeActivity, reached from the close button, a back press or the completed view
 * state, starts a checked-in-family request and picks where to go from flags held by two
 * navigation utilities.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.sccrm.checkin.CheckInStationsActivity
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import com.norrevex.genesisapp.utils.CheckinNavigationUtil
import com.norrevex.genesisapp.utils.SignInNavigationUtil
import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.checkin.net.CheckedInFamilyProvider
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.signin.entities.PermissionsContainer
import mb.android.kits.sccrm.signin.viewModels.SigninWithCredentialsViewModel
import mb.android.kits.sccrm.signin.viewState.LoginWithCredentialsViewState

class MinistryIdAcountsSuccessfullyLinked: NonTemplateBaseActivity(), GestureDetector.OnGestureListener {

    /**
     * Read once from the launching intent in onCreate and not changed afterwards.
     */
    private var useBlankUI: Boolean = false

    private lateinit var viewModel: SigninWithCredentialsViewModel

    private var mDetector: GestureDetector? = null
    var SCREEN_NAME = "MINISTRYID - Accounts successfully linked"

    companion object {
        const val INTENT_BLANK_UI = "INTENT_BLANK_UI"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useBlankUI = intent.getBooleanExtra(INTENT_BLANK_UI, false)

        if(useBlankUI){
            setContentView(R.layout.activity_blank)
            // The view model is lateinit, so on both paths it must be set up before the sync or
            // link call that uses it.
            setupViewModel()
            syncDataInForeground()
        }else{
            setContentView(R.layout.activity_ministryid_signin_success)
            setupUIListeners()
            setupViewModel()
            demoAppSetup()
            handlePassedPermsIntent()
        }
    }

    private fun syncDataInForeground(){
        // Both the sync path and the link path fall back to a toast plus showSignInView(false,
        // false) when no permissions were passed.
        val sccrmPerms = permissionsContainer()
        if(sccrmPerms != null){
            viewModel.syncDataInForeground(sccrmPerms)
        }else{
            showToastWithMessage("Error logging in")
            showSignInView(false, false)
        }
    }

    private fun handlePassedPermsIntent(){
        val sccrmPerms = permissionsContainer()
        if(sccrmPerms != null){
            viewModel.ministryIdLinkedSuccess(sccrmPerms)
        }else{
            showToastWithMessage("Error linking accounts")
            showSignInView(false, false)
        }
    }

    private fun permissionsContainer(): PermissionsContainer?{
        val extrasFromOtherActivities = intent.extras
        // Missing extras or a missing INTENT_PERMS key both yield null here.
        val minIdPerms = extrasFromOtherActivities?.getParcelable<mb.android.kits.ministryid.entities.PermissionsContainer>("INTENT_PERMS")
        return minIdPermsToSccrmPerms(minIdPerms)
    }

    /**
     * Copies six fields in order: first name, last name, uid, session id, org name and admin flag.
     * A null input gives a null result.
     */
    private fun minIdPermsToSccrmPerms(ministryIdPerms: mb.android.kits.ministryid.entities.PermissionsContainer?): PermissionsContainer?{
        if (ministryIdPerms != null){
            return PermissionsContainer(
                    ministryIdPerms.fname,
                    ministryIdPerms.lname,
                    ministryIdPerms.uid,
                    ministryIdPerms.session_id,
                    ministryIdPerms.org_name,
                    ministryIdPerms.isAdmin
                )
        }

        return null
    }

    override fun onResume() {
        super.onResume()
        trackScreenView(SCREEN_NAME)
    }

    private fun closeActivity(){
        Logging.i("Login Success")
        // The checked-in-family request is started on every path before navigation is chosen.
        makeCheckedInFamilyCall()

        when {
            // The form-login flag is checked first, so if both flags are set, only this branch
            // runs and the check-in flag stays set; each flag is cleared before the screen acts on
            // it.
            SignInNavigationUtil.isLoginFromForm() -> {
                SignInNavigationUtil.clearLoginFromForm()

                // The login through performLoginBySccrm runs only when sccrmActive() reports true;
                // the progress dialog and delayed finish follow either way.
                if(sccrmActive()){
                    performLoginBySccrm()
                }

                showProgressDialog()
                // A Handler built with no arguments uses the current thread's looper, so the
                // finish runs on the UI thread 250 ms later while the progress dialog shows.
                Handler().postDelayed({
                    this@MinistryIdAcountsSuccessfullyLinked.finish()
                }, 250)
            }
            CheckinNavigationUtil.isLoginFromCheckin() -> {
                CheckinNavigationUtil.clearLoginFromCheckin()
                if(sccrmActive()){
                    performLoginBySccrm()
                }

                showProgressDialog()
                Handler().postDelayed({
                    // The stations screen is started before this one finishes.
                    navigateToCheckInStations()
                    this@MinistryIdAcountsSuccessfullyLinked.finish()
                }, 250)
            }
            else -> {
                // When neither navigation flag is set, the profile view is shown and this screen
                // closes at once.
                showProfileView()
                finish()
            }
        }

    }

    private fun navigateToCheckInStations(){
        val stationsIntent = Intent(this, CheckInStationsActivity::class.java)
        startActivity(stationsIntent)
    }

    private fun navigateToSignInSuccess(){
        val signInSuccessIntent = Intent(this, SignInSuccess::class.java)
        startActivity(signInSuccessIntent)
    }

    private fun makeCheckedInFamilyCall(){
        val connectionManager =  this.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The request builds a ConnectivityChecker from the system ConnectivityManager. Loading
        // and Error go to the local handlers, Success is ignored, and nothing here waits for the
        // result.
        CheckedInFamilyProvider(ConnectivityChecker(connectionManager))
                .requestData { callResult ->

                    when(callResult) {
                        is CallState.Loading -> loading()
                        is CallState.Error -> failed(callResult.error)
                        is CallState.Success -> {
                            // no-op
                        }
                    }
                }
    }

    private fun loading(){
        // TODO: update UI when checkedInFamily API call is in progress
    }

    private fun failed(error: String){
        // TODO: update UI when checkedInFamily API call fails
        Log.e("FAILED", "Errors: $error ")
    }

    private fun setupUIListeners() {
        val demoCloseBtn = findViewById<ImageButton>(R.id.ministryone_close)
        demoCloseBtn.setOnClickListener {
            closeActivity()
        }
    }

    override fun onBackPressed() {
        // super is not called, so back presses never use the default finish and always go through
        // closeActivity's navigation.
        closeActivity()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(SigninWithCredentialsViewModel::class.java)
        viewModel.viewState.observe(this, Observer {
            viewStateChanged(it)
        })
    }

    private fun viewStateChanged(viewState: LoginWithCredentialsViewState) {
        // Only MetaDataAndOrgDataCompleted triggers closeActivity; every other state is ignored.
        when (viewState) {
            is LoginWithCredentialsViewState.MetaDataAndOrgDataCompleted -> {
                closeActivity()
                return
            }
            else -> {
                return
            }
        }
    }

    //region DemoApp code
    override fun onDown(event: MotionEvent): Boolean {
        // None of the gesture callbacks consume events: each Boolean callback returns false and
        // the others do nothing.
        return false
    }

    override fun onShowPress(event: MotionEvent) {
        // Pass
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(event1: MotionEvent, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {
        // Pass
    }

    override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Touch events are passed to the default dispatch unchanged.
        return super.dispatchTouchEvent(event)
    }

    private fun exitDialog() {
        val intent = Intent(this, ExitActivity::class.java)
        startActivity(intent)
    }

    internal fun demoAppSetup() {
    }
    //endregion
}
