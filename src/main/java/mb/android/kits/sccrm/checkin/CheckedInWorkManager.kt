package mb.android.kits.sccrm.checkin

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Refreshes the statuses of the signed-in family's active check-ins; the splash screen enqueues it
 * with the tag CHECKED_IN_FAMILY_WORKER when the church uses SCCRM.
 *
 * The checked-in family request and the store of active check-ins belong to the check-in kit
 * (checkin.net, CheckedinManager), which is not written yet, so there is nothing to refresh and
 * the work succeeds at once.
 */
class CheckedInWorkManager(context: Context, params: WorkerParameters) :
        Worker(context, params) {

    override fun doWork(): Result = Result.success()

    companion object {
        val CHECKED_IN_FAMILY_WORKER = "CHECKED_IN_FAMILY_WORKER"
    }
}
