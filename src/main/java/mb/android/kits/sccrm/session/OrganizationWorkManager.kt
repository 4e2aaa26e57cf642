/*
 * Background worker that starts an organization data request through OrganizationProvider and
 * discards the callback's result, so it reports success unless the request call throws.
 */
package mb.android.kits.sccrm.session

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.signin.net.OrganizationProvider

class OrganizationWorkManager(context: Context, params: WorkerParameters) :
        CoroutineWorker(context, params) {

    @Inject lateinit var connectivityChecker: ConnectivityChecker

    /**
     * Injection runs at construction so the lateinit connectivityChecker is set before doWork
     * reads it; reading it unset would throw.
     */
    init {
        SimpleChurchApplication.netComponent.inject(this)
    }

    override suspend fun doWork(): Result {
        return try {
            OrganizationProvider(connectivityChecker, true)
                    .requestData { }
            Result.success()
        } catch (t: Throwable) {
            Result.failure()
        }
    }

    companion object {
        private val TAG = OrganizationWorkManager::class.qualifiedName
        val ORG_DATA_WORKER = "ORG_DATA_WORKER"
    }
}
