/*
 * Room database for the messages table, built once by getDatabase and shared; callers reach the
 * queries through messageDao.
 */
package com.norrevex.genesisapp.messages.db;

import android.app.Application;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's message store, one instance per process.
 */
@Database(entities = {Message.class}, version = 1, exportSchema = false)
public abstract class MessagesDatabase extends RoomDatabase {
    // Volatile, so a thread that skips the lock sees a fully built instance.
    private static volatile MessagesDatabase instance;

    public abstract MessagesDao messageDao();

    public static MessagesDatabase getDatabase(Application application) {
        if (instance == null) {
            synchronized (MessagesDatabase.class) {
                // Checked again inside the lock, so two racing threads build only one database.
                if (instance == null) {
                    instance = Room.databaseBuilder(application, MessagesDatabase.class, "messages_database").build();
                }
            }
        }
        return instance;
    }
}
