package mb.android.kits.sccrm.checkin

import android.content.Context
import android.net.ConnectivityManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import mb.android.kits.sccrm.checkin.net.CheckedInFamilyProvider
import mb.android.kits.sccrm.network.ConnectivityChecker

/**
 * Refreshes the statuses of the signed-in family's active check-ins; the splash screen enqueues it
 * with the tag CHECKED_IN_FAMILY_WORKER when the church uses SCCRM. CheckedInFamilyProvider
 * stores the answer in CheckedinManager; the work succeeds once the request is sent.
 */
class CheckedInWorkManager(context: Context, params: WorkerParameters) :
        Worker(context, params) {

    override fun doWork(): Result {
        val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        CheckedInFamilyProvider(ConnectivityChecker(connectivityManager)).requestData { }
        return Result.success()
    }

    companion object {
        val CHECKED_IN_FAMILY_WORKER = "CHECKED_IN_FAMILY_WORKER"
    }
}
