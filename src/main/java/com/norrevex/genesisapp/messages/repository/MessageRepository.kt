/*
 * Reads and changes stored messages through the DAO. Reads return LiveData, while most writes are
 * suspend functions. The read queries and the mark-all-as-read call each pass the DAO a newly
 * formatted UTC time string.
 */
package com.norrevex.genesisapp.messages.repository

import androidx.lifecycle.LiveData
import com.norrevex.genesisapp.messages.db.Message
import com.norrevex.genesisapp.messages.db.MessagesDao
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class MessageRepository(private val messageDao: MessagesDao) {
    fun allMessages(): LiveData<List<Message>> {
        return messageDao.getAllMessages(time)
    }

    fun getSingleMessage(messageId: String): LiveData<Message> {
        return messageDao.getSingleMessage(time, messageId)
    }

    fun unreadMessages(): LiveData<List<Message>> {
        return messageDao.getUnreadMessages(time)
    }

    /**
     * Passes the same time string as the reads, so the DAO gets one "now" value for its query.
     */
    suspend fun setAllMessagesToRead(){
        messageDao.setAllMessagesToRead(time)
    }

    suspend fun setSingleMessageToRead(messageId: String){
        messageDao.setSingleMessageToRead(messageId)
    }

    suspend fun setSingleMessageToUnread(messageId: String){
        messageDao.setSingleMessageToUnread(messageId)
    }

    suspend fun upsert(message: Message) {
        messageDao.upsert(message)
    }

    suspend fun delete(messageId: String) {
        messageDao.delete(messageId)
    }

    /**
     * Unlike the other writes this is not suspend, so the DAO call runs on the caller's thread.
     */
    fun deleteAll(){
        messageDao.deleteAll()
    }

    companion object {
        /**
         * A getter, not a stored value, so every access formats the current instant again.
         */
        val time: String
            get() {
                val date = Date()
                // A new formatter is built on each read, so concurrent callers never share one.
                // Locale.US keeps day and month names in English whatever the device language.
                val dateFormat = SimpleDateFormat(
                    "EEE, MMM d, yyyy hh:mm:ss a z",
                    Locale.US
                )
                // Forces UTC, so the result and its zone field do not depend on the device's time
                // zone.
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                return dateFormat.format(date)
            }
    }
}
