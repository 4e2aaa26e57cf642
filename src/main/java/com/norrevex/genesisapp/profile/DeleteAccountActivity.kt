/*
 * Confirms account deletion. Cancel returns RESULT_CANCELED. Confirm builds a
 * DeleteAccountRequest, sends it, then returns RESULT_OK, closes and opens
 * DeleteAccountProcessingActivity. ProfileActivity treats that RESULT_OK as a signal to log out.
 */
package com.norrevex.genesisapp.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.services.UserSession
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import kotlinx.coroutines.launch

class DeleteAccountActivity : GenesisBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_account)

        findViewById<View>(R.id.deleteAccountCancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        findViewById<View>(R.id.deleteAccountConfirm).setOnClickListener {
            // The request runs on the application-wide scope rather than this activity's, so it
            // continues after finish() below, and the screen never waits for its outcome.
            GenesisAppApplication.getInstance().appScope.launch {
                val session = UserSession.load(GenesisAppApplication.getInstance())
                // Non-positive person IDs and UIDs are sent as null: personID 0 becomes null,
                // while 42 becomes "42".
                val requestModel = DeleteAccountRequest(
                    Config.getProjectConfig().settings.app.organizationId,
                    userToken,
                    session.personID.let { if (it <= 0) null else session.personID }?.toString(),
                    sccrmSettings.sessionID,
                    sccrmSettings.currentUserUID.let { if (it <= 0) null else sccrmSettings.currentUserUID }?.toString()
                )
                try {
                    // Failures are only logged; the RESULT_OK below is set either way.
                    MinistryOneService.deleteAccount(requestModel)
                } catch (e: Exception) {
                    Logging.logException(e)
                }
            }
            setResult(Activity.RESULT_OK)
            finish()
            startActivity(Intent(this, DeleteAccountProcessingActivity::class.java))
        }
    }
}
