/*
 * Shows a themed check-in screen that either offers to start check-in or says check-in is not
 * active, depending on the shared CheckinState singleton. onCreate inflates the layout, runs the
 * demo setup hook, applies the Config.appearance colours, wires the top close icon to finish, and
 * then picks the active or inactive mode. Both modes reuse the same large button and swap its
 * label and click handler. Each onResume logs a page view and a screen view.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.setButtonColor
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinState
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity

import mb.android.kits.sccrm.checkin.viewModels.CheckInFamilyViewModel

class CheckInActivity : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {

    private var mDetector: GestureDetector? = null
    private var viewModel: CheckInFamilyViewModel? = null

    /* Analytic variables */
    var SCREEN_NAME = "SCCRM - Checkin"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_in)

        demoAppSetup()
        themeUI()

        findViewById<ImageButton>(R.id.ministryone_close).setOnClickListener { finish() }

        checkActiveCheckinState()
    }

    private fun themeUI() {
        // Only the dark theme swaps in the white close icon; the light theme keeps the layout's
        // own drawable.
        if (!Config.appearance.isLightTheme) {
            findViewById<ImageButton>(R.id.ministryone_close).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mb_close_white_24dp))
        }
        // The scroll parent and the inner layout both take the configured background colour, so no
        // part of either view is left in the layout's default colour.
        findViewById<ScrollView>(R.id.scroll_parent).setBackgroundColor(Config.appearance.backgroundColor)
        findViewById<ConstraintLayout>(R.id.sccrmCheckInLayout).setBackgroundColor(Config.appearance.backgroundColor)

        findViewById<TextView>(R.id.checkInTitle).setTextColor(Config.appearance.primaryTextColor)
        findViewById<TextView>(R.id.not_active_title).setTextColor(Config.appearance.primaryTextColor)
        findViewById<TextView>(R.id.description).setTextColor(Config.appearance.secondaryTextColor)
        findViewById<TextView>(R.id.laterText).setTextColor(Config.appearance.secondaryTextColor)
        setButtonColor(findViewById<Button>(R.id.large_close_button))
    }


    /**
     * Any progress dialog is dismissed before isLive is read. In the shown code this runs only
     * from onCreate, so the mode is fixed until the activity is recreated.
     */
    private fun checkActiveCheckinState() {
        dismissProgressDialog()
        if (CheckinState.instance.isLive) {
            showActiveView()
        } else {
            showInactiveView()
        }
    }

    /**
     * In active mode the title, church icon and "later" link are shown. The pin icon is set to
     * INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private fun showActiveView() {
        findViewById<TextView>(R.id.checkInTitle).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.churchIcon).visibility = View.VISIBLE
        findViewById<TextView>(R.id.laterText).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.pin_icon).visibility = View.INVISIBLE

        findViewById<Button>(R.id.large_close_button).setText(R.string.action_checkin)
        // The button's handler from the other mode is replaced here, and the button now calls
        // startCheckIn with false.
        findViewById<Button>(R.id.large_close_button).setOnClickListener { startCheckIn(false)}

        findViewById<TextView>(R.id.laterText).setOnClickListener { finish() }
    }

    /**
     * Inactive mode reverses the visibility of active mode. It re-enables the large button and
     * relabels it Close, so tapping it only finishes the activity.
     */
    private fun showInactiveView() {
        findViewById<TextView>(R.id.checkInTitle).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.churchIcon).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.laterText).visibility = View.INVISIBLE

        findViewById<ImageView>(R.id.pin_icon).visibility = View.VISIBLE

        findViewById<Button>(R.id.large_close_button).isEnabled = true
        findViewById<Button>(R.id.large_close_button).setText(R.string.close)
        findViewById<Button>(R.id.large_close_button).setOnClickListener { finish() }
    }

    private fun checkingActiveStatus() {
        showProgressDialog()
        Logging.i("Checking Check-In Active Status")
    }

    /**
     * The given message goes only to the log. The user always sees the same fixed toast text,
     * whatever the message is.
     */
    private fun showError(message: String) {
        dismissProgressDialog()
        Logging.i(getString(R.string.error_finding_matched_users))
        Logging.i("Error message: $message")
        Toast.makeText(this, "Error. Please try again later", Toast.LENGTH_LONG).show()
    }

    /* Lifecycle events */
    override fun onResume() {
        super.onResume()
        logAnalyticsForScreen()
    }

    /* Analytics */
    private fun logAnalyticsForScreen() {
        // Analytics failures are logged and swallowed so they cannot break onResume.
        try {
            AnalyticsEvent.logPageView(MbaTypes.EventNames.CHECKIN_LAUNCH)
            trackScreenView(SCREEN_NAME)
        } catch (e: Exception) {
            Logging.logException(e)
        }

    }

    /* Gesture Detection */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // This passes the event straight through, and no GestureDetector is fed here.
        return super.dispatchTouchEvent(event)
    }

    /**
     * All of the gesture callbacks below return false or do nothing, so none of them consumes an
     * event.
     */
    override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onScroll(event1: MotionEvent, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {

    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {

    }

    private fun exitDialog() {
        startActivity(Intent(this, ExitActivity::class.java))
    }

    internal fun demoAppSetup() {
    }
}
