package com.norrevex.genesisapp.streaming

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the tap on the live-stream notification: stops the stream and its service, whose
 * foreground notification goes with it.
 */
class StreamNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        StreamingService.StopStreamService(context, true)
    }
}
