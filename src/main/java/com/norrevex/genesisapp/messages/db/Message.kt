package com.norrevex.genesisapp.messages.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One inbox message of the church, as stored by MessagesWorker. scheduledTime is the server's
 * ISO-8601 time (for example "2026-12-10T15:00:00Z"); a message is shown from that time on.
 */
@Entity(tableName = "messages")
data class Message(
    @PrimaryKey val id: String,
    val subject: String,
    val body: String,
    val scheduledTime: String,
    val isRead: Boolean = false
)
