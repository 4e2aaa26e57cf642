package com.norrevex.fmskit.utils;

import android.util.Log;

import com.norrevex.fmskit.interfaces.ErrorListener;

import java.lang.ref.WeakReference;

/**
 * Hands the kit's errors to the current host (set by each screen as it is created). The listener
 * is held weakly, so a finished activity is not kept alive.
 */
public class ErrorHandler {
    private static final String TAG = ErrorHandler.class.getSimpleName();
    private static final ErrorHandler ourInstance = new ErrorHandler();

    private WeakReference<ErrorListener> listener = new WeakReference<>(null);

    public static ErrorHandler getInstance() {
        return ourInstance;
    }

    private ErrorHandler() {
    }

    public void setListener(ErrorListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    /**
     * Logs the error and passes it to the listener, if one is still alive.
     */
    public void reportError(Exception e) {
        Log.e(TAG, "FMS request failed", e);
        ErrorListener current = listener.get();
        if (current != null) {
            current.onError(e);
        }
    }
}
