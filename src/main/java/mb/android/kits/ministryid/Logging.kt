package mb.android.kits.ministryid

import android.util.Log

/**
 * The kit's log, to logcat.
 */
object Logging {
    private const val TAG = "MinistryId"

    fun logError(message: String, throwable: Throwable) {
        Log.e(TAG, message, throwable)
    }
}
