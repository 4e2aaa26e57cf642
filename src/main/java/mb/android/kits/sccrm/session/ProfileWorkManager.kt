/*
 * Background worker that starts a person-data request through GetPersonProvider with an injected
 * connectivity checker; the empty callback drops the response, so the worker reports success
 * unless the request call throws.
 */
package mb.android.kits.sccrm.session

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.directory.GetPersonProvider
import mb.android.kits.sccrm.network.ConnectivityChecker

class ProfileWorkManager(context: Context, params: WorkerParameters) :
        CoroutineWorker(context, params) {

    @Inject lateinit var connectivityChecker: ConnectivityChecker

    /**
     * Must run before doWork, which reads the lateinit connectivityChecker.
     */
    init {
        SimpleChurchApplication.netComponent.inject(this)
    }

    override suspend fun doWork(): Result {
        return try {
            GetPersonProvider(connectivityChecker).requestData { }
            Result.success()
        } catch (t: Throwable) {
            Result.failure()
        }
    }

    companion object {
        val PROFILE_DATA_WORKER = "ORG_DATA_WORKER"
    }
}
