/*
 * Shows the sign-up failure screen: the church logo and the organization name come from Config,
 * and the name is formatted into the description. Both close buttons simply finish. The
 * credentials button opens SignInWithCredentialsActivity without history and closes this screen. A
 * screen view is tracked on each resume, and the gesture callbacks consume nothing.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import com.norrevex.genesisapp.utils.ImageLoaderUtil

import kotlinx.android.synthetic.main.activity_sccrm_signup_failure.*

class SignUpFailure : NonTemplateBaseActivity(), GestureDetector.OnGestureListener{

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
    private var mDetector : GestureDetector? = null
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    var SCREEN_NAME = "SCCRM - Sign Up Failure"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sccrm_signup_failure)

        showChurchLogo()
        demoAppSetup()

        closeBtn.setOnClickListener {
            finish()
        }

        ministryone_close.setOnClickListener {
            finish()
        }

        credentialsBtn.setOnClickListener {
            navigateToSignInWithCredentials()
        }
    }

    // NO_HISTORY drops the credentials screen from the stack once it is left, and finish removes
    // this screen, so neither can be returned to with back.
    private fun navigateToSignInWithCredentials() {
        val intent = Intent(this, SignInWithCredentialsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivityForResult(intent, signUpActivityRequestCode)
        finish()
    }

    private fun showChurchLogo() {
        // Get the URL of the church logo from the church config
        // and insert it into the CircleImageView
        val url = Config.projectConfig.settings.app.logoURL
        val churchName = Config.projectConfig.settings.app.organizationName
        // The organization name is passed along with the URL and target view to ImageLoaderUtil.
        ImageLoaderUtil.loadImageIntoView(url, churchImage, churchName)
        // The organization name fills the format argument of the sign_up_failure_description
        // string resource.
        description.text = getString(R.string.sign_up_failure_description, churchName)
    }

    override fun onResume() {
        super.onResume()
        // Unlike the credentials screen, this call is not wrapped in a try/catch.
        trackScreenView(SCREEN_NAME)
    }

    internal fun demoAppSetup() {}

    private fun exitDialog() {
        startActivity(Intent(this, ExitActivity::class.java));
    }
}
