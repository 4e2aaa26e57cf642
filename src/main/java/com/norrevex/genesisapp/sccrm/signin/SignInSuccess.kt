/*
 * Shows the sign-in success screen with two exits. Close sets RESULT_OK with the intent that
 * launched this screen and finishes it. Next opens CheckInStationsActivity and finishes this
 * screen. Each resume reports SCREEN_NAME through trackScreenView.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.Button
import android.widget.ImageButton

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.sccrm.checkin.CheckInStationsActivity
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity

class SignInSuccess : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {
    private var mDetector: GestureDetector? = null

    var SCREEN_NAME = "SCCRM - Sign In Success"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sccrm_signin_success)

        demoAppSetup()

        findViewById<ImageButton>(R.id.ministryone_close).setOnClickListener {
            // The launching intent is returned as the result data, so a caller that started this
            // screen for a result gets that same intent back.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        findViewById<Button>(R.id.nextBtn).setOnClickListener {
            loadCheckInStations()
        }
    }

    private fun loadCheckInStations() {
        startActivity(Intent(this, CheckInStationsActivity::class.java))
        // Finishing removes this screen from the back stack, so Back from check-in stations does
        // not return here.
        finish()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning from another screen logs the view again.
        trackScreenView(SCREEN_NAME)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    private fun exitDialog() {
        startActivity(Intent(this, ExitActivity::class.java))
    }

    internal fun demoAppSetup() {
    }

    /**
     * Returning false reports the gesture as not consumed, and the callbacks below follow the same
     * rule.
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
