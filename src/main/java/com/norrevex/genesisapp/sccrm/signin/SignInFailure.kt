/*
 * Shows the sign-in failure screen, with the configured church logo and a description built from
 * the organization name, and two buttons that both just finish the activity. onCreate sets the
 * layout before showChurchLogo looks up its views. onResume records a screen view under
 * SCREEN_NAME each time the screen comes back to the foreground.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import com.norrevex.genesisapp.utils.ImageLoaderUtil

import de.hdodenhof.circleimageview.CircleImageView

class SignInFailure : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {
    private var mDetector: GestureDetector? = null

    /**
     * Analytics screen name
     */
    var SCREEN_NAME: String = "SCCRM - Sign In Failure"

    /**
     * setContentView must come before showChurchLogo and the button lookups, because findViewById
     * only finds views in the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sccrm_signin_failure)
        showChurchLogo()
        demoAppSetup()
        val closeBtn = findViewById<Button>(R.id.closeBtn)
        closeBtn.setOnClickListener { finish() }
        val ministryClose = findViewById<ImageButton>(R.id.ministryone_close)
        ministryClose.setOnClickListener { finish() }
    }

    /**
     * The logo URL and organization name both come from Config. The name is passed to the image
     * loader and also formatted into sign_in_failure_description.
     */
    private fun showChurchLogo() {
        val logoUrl = Config.projectConfig.settings.app.logoURL
        val orgName = Config.projectConfig.settings.app.organizationName
        val imageView = findViewById<CircleImageView>(R.id.churchImage)
        ImageLoaderUtil.loadImageIntoView(logoUrl, imageView, orgName)
        val textView = findViewById<TextView>(R.id.description)
        textView.text = getString(R.string.sign_in_failure_description, orgName)
    }

    override fun onResume() {
        super.onResume()

        trackScreenView(SCREEN_NAME)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    private fun exitDialog() {
        val intent = Intent(this, ExitActivity::class.java)
        startActivity(intent)
    }

    /**
     * Each gesture callback returns false or is empty, so this activity handles no gesture.
     */
    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {}

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(event1: MotionEvent, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {}

    override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    internal fun demoAppSetup() {}
}
