package com.norrevex.genesisapp.unity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.shared.GenesisBaseActivity

/**
 * Hosts the Unity web page for signing in or editing the profile (UnityWebviewFragment). The
 * fragment sets this screen's result and finishes it.
 */
class UnityWebviewActivity : GenesisBaseActivity() {

    /**
     * Which Unity page to show. It travels as a Serializable extra and fragment argument.
     */
    enum class Screen {
        login,
        editProfile
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unity_webview)

        val screen = intent.getSerializableExtra(EXTRA_SCREEN) as? Screen ?: Screen.login
        setupToolbarWithTitle(getString(if (screen == Screen.login) R.string.sign_in_title else R.string.action_profile), true)

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameContainer, UnityWebviewFragment.newInstance(screen))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_SCREEN = "screen"

        /**
         * With a request code the caller gets the page's result in onActivityResult; without one
         * the page is only shown.
         */
        @JvmStatic
        fun start(activity: Activity, screen: Screen, requestCode: Int?) {
            val intent = Intent(activity, UnityWebviewActivity::class.java)
            intent.putExtra(EXTRA_SCREEN, screen)
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }
}
