package mb.android.kits.sccrm.signin

import android.util.Log
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.directory.GetPersonProvider
import mb.android.kits.sccrm.session.GetMetaDataProvider
import mb.android.kits.sccrm.session.MetaDataWorkManager
import mb.android.kits.sccrm.session.OrganizationWorkManager
import mb.android.kits.sccrm.session.ProfileWorkManager
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.session.entities.User
import mb.android.kits.sccrm.signin.net.OrganizationProvider

/**
 * What every way of signing in does next: the user becomes the stored SCCRM session, then the
 * session's meta (permissions), the organization and the person are fetched and stored. start
 * fetches them itself and runs done once all three have answered, whatever the outcomes; enqueue
 * leaves them to the SCCRM workers, for the sign-ins that move on at once.
 */
internal object SignInSession {

    fun enqueue(user: User) {
        val app = SimpleChurchApplication.application
        SccrmSettings.load(app).updateSession(user, app)
        val session = workDataOf(MetaDataWorkManager.DATA_KEY_SESSION to user.session_id)
        WorkManager.getInstance(app).enqueue(listOf(
            OneTimeWorkRequestBuilder<MetaDataWorkManager>().setInputData(session)
                .addTag(MetaDataWorkManager.META_DATA_WORKER).build(),
            OneTimeWorkRequestBuilder<OrganizationWorkManager>().setInputData(session)
                .addTag(OrganizationWorkManager.ORG_DATA_WORKER).build(),
            OneTimeWorkRequestBuilder<ProfileWorkManager>().setInputData(session)
                .addTag(ProfileWorkManager.PROFILE_DATA_WORKER).build()
        ))
    }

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
