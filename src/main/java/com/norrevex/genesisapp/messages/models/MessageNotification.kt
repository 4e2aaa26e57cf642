package com.norrevex.genesisapp.messages.models

/**
 * The "message" entry of a push's data payload, parsed with Gson: type 1 is an inbox message
 * (typeId is its id), type 2 a streaming alert.
 */
data class MessageNotification(
    val type: Int,
    val typeId: String,
    val notification: Notification
) {
    data class Notification(
        val title: String,
        val body: String
    )
}
