/*
 * Writes debug-level logcat lines under the FMSKit tag, one for each screen whose state is saved.
 */
package com.norrevex.fmskit.utils

import android.util.Log

/**
 * The kit's log (logcat).
 */
object Logging {
    private const val TAG = "FMSKit"

    @JvmStatic
    fun logSaveStateEvent(screen: String) {
        Log.d(TAG, "Save state: $screen")
    }
}
