package com.norrevex.fmskit.interfaces;

/**
 * Receives the exceptions the kit reports through ErrorHandler.
 */
public interface ErrorListener {
    void onError(Exception e);
}
