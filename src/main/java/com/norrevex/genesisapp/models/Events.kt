package com.norrevex.genesisapp.models

import android.view.View

/**
 * The EventBus events the app posts between its screens and services.
 */
object Events {
    /**
     * A push message arrived while the app is in the foreground; popupView is the heads-up view
     * to show on the visible screen.
     */
    class NotificationReceived(
        val popupView: View,
        val messageId: String,
        val notificationId: Int,
        val checkIn: Boolean
    )

    /** The live stream went on or off air (Stream.liveAndEnabled has the new state). */
    class StreamStatusUpdate

    /** The check-in state changed (badges on the check-in menu item). */
    class CheckinStatusUpdate

    /** The user signed in or out. */
    class LoginStateUpdate
}
