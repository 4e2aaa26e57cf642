package com.norrevex.genesisapp.messages.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The message queries. Callers pass the current time in MessageRepository.time's format; only
 * messages scheduled at or before it are returned. It is turned into ISO-8601 here, so SQLite's
 * julianday can compare it with the stored scheduledTime.
 */
@Dao
public abstract class MessagesDao {

    public LiveData<List<Message>> getAllMessages(String time) {
        return getAllMessagesUntil(isoTime(time));
    }

    public LiveData<Message> getSingleMessage(String time, String id) {
        return getSingleMessageUntil(isoTime(time), id);
    }

    public LiveData<List<Message>> getUnreadMessages(String time) {
        return getUnreadMessagesUntil(isoTime(time));
    }

    public void setAllMessagesToRead(String time) {
        setAllMessagesToReadUntil(isoTime(time));
    }

    @Query("UPDATE messages SET isRead = 1 WHERE id = :id")
    public abstract void setSingleMessageToRead(String id);

    @Query("UPDATE messages SET isRead = 0 WHERE id = :id")
    public abstract void setSingleMessageToUnread(String id);

    /**
     * Inserts a new message, or updates the text and time of a stored one and keeps its read state.
     * Returns true when the message was new.
     */
    @Transaction
    public boolean upsert(Message message) {
        if (insert(message) != -1) {
            return true;
        }
        update(message.getId(), message.getSubject(), message.getBody(), message.getScheduledTime());
        return false;
    }

    @Query("DELETE FROM messages")
    public abstract void deleteAll();

    @Query("DELETE FROM messages WHERE id = :id")
    public abstract void delete(String id);

    @Query("SELECT * FROM messages WHERE julianday(scheduledTime) <= julianday(:time) ORDER BY julianday(scheduledTime) DESC")
    protected abstract LiveData<List<Message>> getAllMessagesUntil(String time);

    @Query("SELECT * FROM messages WHERE id = :id AND julianday(scheduledTime) <= julianday(:time)")
    protected abstract LiveData<Message> getSingleMessageUntil(String time, String id);

    @Query("SELECT * FROM messages WHERE isRead = 0 AND julianday(scheduledTime) <= julianday(:time) ORDER BY julianday(scheduledTime) DESC")
    protected abstract LiveData<List<Message>> getUnreadMessagesUntil(String time);

    @Query("UPDATE messages SET isRead = 1 WHERE isRead = 0 AND julianday(scheduledTime) <= julianday(:time)")
    protected abstract void setAllMessagesToReadUntil(String time);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    protected abstract long insert(Message message);

    @Query("UPDATE messages SET subject = :subject, body = :body, scheduledTime = :scheduledTime WHERE id = :id")
    protected abstract void update(String id, String subject, String body, String scheduledTime);

    /**
     * "Wed, Dec 17, 2026 03:45:00 PM UTC" (MessageRepository.time) becomes "2026-12-17T15:45:00Z".
     */
    private static String isoTime(String time) {
        SimpleDateFormat callerFormat = new SimpleDateFormat("EEE, MMM d, yyyy hh:mm:ss a z", Locale.US);
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return isoFormat.format(callerFormat.parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unexpected time: " + time, e);
        }
    }
}
