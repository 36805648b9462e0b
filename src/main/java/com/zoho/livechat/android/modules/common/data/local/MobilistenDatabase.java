/*
 * Holds the app-wide Room database as a lazily built singleton whose messagesDao is the way in to
 * the stored messages.
 */
package com.zoho.livechat.android.modules.common.data.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.db.query.MessageDaoImpl;

/**
 * The app's Room database; Room builds its generated subclass, MobilistenDatabase_Impl.
 */
public abstract class MobilistenDatabase extends RoomDatabase {
    private static volatile MobilistenDatabase instance;

    public abstract MessageDaoImpl messagesDao();

    public static MobilistenDatabase getInstance(Context context) {
        // Double-checked locking on the volatile field builds the database once; later calls
        // ignore their context, and the application context keeps the singleton from holding an
        // activity.
        if (instance == null) {
            synchronized (MobilistenDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), MobilistenDatabase.class, "mobilisten_database").build();
                }
            }
        }
        return instance;
    }
}
