package mb.android.kits.sccrm.signin

import android.util.Log
import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.directory.GetPersonProvider
import mb.android.kits.sccrm.session.GetMetaDataProvider
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.session.entities.User
import mb.android.kits.sccrm.signin.net.OrganizationProvider

/**
 * What every way of signing in does next: the user becomes the stored SCCRM session, then the
 * session's meta (permissions), the organization and the person are fetched and stored. done runs
 * once all three have answered, whatever the outcomes.
 */
internal object SignInSession {

    fun start(user: User, done: () -> Unit = {}) {
        val app = SimpleChurchApplication.application
        SccrmSettings.load(app).updateSession(user, app)
        val checker = SimpleChurchApplication.netComponent.connectivityChecker()
        var pending = 3
        val answered = { if (--pending == 0) done() }

        GetMetaDataProvider(user.session_id).requestData {
            if (it is CallState.Success) {
                // Loaded here so values saved while the request ran are kept.
                val settings = SccrmSettings.load(app)
                try {
                    settings.setUserMeta(it.data)
                    settings.save(app)
                } catch (e: Exception) {
                    Log.e("SignInSession", "Meta without permissions", e)
                }
            }
            if (it !is CallState.Loading) answered()
        }
        OrganizationProvider(checker, true).requestData { if (it !is CallState.Loading) answered() }
        GetPersonProvider(checker).requestData { if (it !is CallState.Loading) answered() }
    }
}
