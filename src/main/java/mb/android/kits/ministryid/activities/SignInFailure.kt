/*
 * Shows a sign-in failure screen with the church logo and name read from HttpUtility, offering to
 * close or to try linking with credentials instead. It reads the same two class-name extras as
 * LinkUsingUsernameAndPassword, using that class's keys. It keeps them across recreation and
 * forwards them unchanged when it opens that screen.
 */
package mb.android.kits.ministryid.activities

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import de.hdodenhof.circleimageview.CircleImageView

import mb.android.kits.ministryid.R
import mb.android.kits.ministryid.network.HttpUtility
import mb.android.kits.ministryid.widgets.ImageLoaderUtil

class SignInFailure: AppCompatActivity() {

    /**
     * These are held only to be passed on; both close controls just finish without opening either
     * class.
     */
    lateinit var loadActivityFailure: String
    lateinit var loadActivitySuccess: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sccrm_signin_failure_minid)
        supportActionBar?.hide()


        // Update the bar color to match activity background color
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.backgroundMinId)

        // Missing extras become empty strings, so the lateinit fields are always initialised
        // before any handler reads them.
        loadActivityFailure = intent.getStringExtra(LinkUsingUsernameAndPassword.INTENT_LOAD_ACTIVITY_FAILURE)?: ""
        loadActivitySuccess = intent.getStringExtra(LinkUsingUsernameAndPassword.INTENT_LOAD_ACTIVITY_SUCCESS)?: ""

        showChurchLogo()
        findViewById<ImageButton>(R.id.ministryone_close).setOnClickListener { finish() }
        findViewById<AppCompatButton>(R.id.closeBtn).setOnClickListener { finish() }
        findViewById<AppCompatButton>(R.id.signInWithCredBtn).setOnClickListener { loadSignInWithCredentials() }
    }

    /**
     * finish runs after startActivity, so this screen does not stay under the credential screen.
     */
    private fun loadSignInWithCredentials(){
        val intent = Intent(this@SignInFailure, LinkUsingUsernameAndPassword::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.putExtra(LinkUsingUsernameAndPassword.INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)
        intent.putExtra(LinkUsingUsernameAndPassword.INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(LinkUsingUsernameAndPassword.INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        outState.putString(LinkUsingUsernameAndPassword.INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restored values replace those read from the intent in onCreate, which runs first.
        loadActivityFailure = savedInstanceState.getString(LinkUsingUsernameAndPassword.INTENT_LOAD_ACTIVITY_FAILURE)?: ""
        loadActivitySuccess = savedInstanceState.getString(LinkUsingUsernameAndPassword.INTENT_LOAD_ACTIVITY_SUCCESS)?: ""
    }

    /**
     * The church name is used twice: as the image loader's third argument and as the format
     * argument of the description string.
     */
    private fun showChurchLogo() {
        val logoUrl = HttpUtility.SCCRMChurchLogoUrl
        val churchName = HttpUtility.SCCRMChurchName
        val imageView = findViewById<CircleImageView>(R.id.churchImage)
        ImageLoaderUtil.loadImageIntoView(logoUrl, imageView, churchName)
        findViewById<TextView>(R.id.description).text = getString(R.string.sign_up_failure_description, churchName)
    }
}
