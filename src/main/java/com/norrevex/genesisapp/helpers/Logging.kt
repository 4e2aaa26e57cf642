/*
 * Writes the app's log to logcat under the GenesisApp tag unless a tag is given. logException and
 * logError also report the throwable to Crashlytics, and logResponseFailure goes through logError.
 */
package com.norrevex.genesisapp.helpers

import android.util.Log
import com.crashlytics.android.Crashlytics

/**
 * The app's log: everything goes to logcat, exceptions also to Crashlytics.
 */
object Logging {
    private const val TAG = "GenesisApp"

    @JvmStatic
    fun i(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun log(message: Any?) {
        Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun log(priority: Int, tag: String, message: String) {
        // A priority outside VERBOSE..ASSERT (2 to 7), such as 0, is logged at DEBUG instead.
        Log.println(if (priority in Log.VERBOSE..Log.ASSERT) priority else Log.DEBUG, tag, message)
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
        Crashlytics.logException(throwable)
    }

    @JvmStatic
    fun logError(message: String, throwable: Throwable?) {
        Log.e(TAG, message, throwable)
        // A null throwable is written only to logcat.
        throwable?.let { Crashlytics.logException(it) }
    }

    @JvmStatic
    fun logResponseFailure(message: String?, exception: Exception?) {
        logError("Response failure: $message", exception)
    }

    @JvmStatic
    fun logSaveStateEvent(screen: String) {
        Log.d(TAG, "Save state: $screen")
    }

    @JvmStatic
    fun logScreen(screen: String) {
        Log.d(TAG, "Screen: $screen")
    }
}
