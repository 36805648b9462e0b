/*
 * Implements the database for Room. createOpenHelper wires a version-1 schema delegate into
 * SQLite's open helper, createInvalidationTracker watches the one message table, clearAllTables
 * empties it, and messagesDao lazily builds one shared DAO. The open callback records the opened
 * database for the base class.
 */
package com.zoho.livechat.android.modules.common.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;

import java.util.HashMap;
import java.util.Set;

import app.db.query.MessageDaoImpl;

/**
 * The database implementation in the form Room generates it: it creates the message table and
 * hands out the one message DAO.
 */
public final class MobilistenDatabase_Impl extends MobilistenDatabase {
    private volatile MessageDaoImpl _messageDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1; RoomOpenHelper compares the two identity hashes passed after this
        // delegate with those stored in the database file to decide whether the schema matches.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Rows are keyed by chat_id plus message_uid, so the same message uid may appear
                // once in each chat; both key columns are NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `" + MessageEntity.TABLE + "` (`acknowledgement_key` TEXT, `conversation_id` TEXT, `chat_id` TEXT NOT NULL, `r_chat_id` TEXT, `sequence_id` INTEGER, `message_type` TEXT, `status` INTEGER, `message_id` TEXT NOT NULL, `message_uid` TEXT NOT NULL, `message` TEXT, `formatted_message` TEXT, `markdowns` TEXT, `sender` TEXT, `display_name` TEXT, `attachment` TEXT, `meta` TEXT, `responded_message` TEXT, `is_bot` INTEGER NOT NULL, `read_status` INTEGER, `is_typing` INTEGER, `is_edited` INTEGER, `is_deleted` INTEGER, `reply_to` TEXT, `time_difference_content` TEXT, `is_right_aligned` INTEGER NOT NULL, `extras` TEXT, `server_time` INTEGER NOT NULL, `client_time` INTEGER NOT NULL, `previous_message_time` INTEGER NOT NULL, `edited_time` INTEGER NOT NULL, `deleted_time` INTEGER NOT NULL, `formatted_client_time` TEXT, PRIMARY KEY(`chat_id`, `message_uid`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `" + MessageEntity.TABLE + "`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Records the opened database for the base class and starts the invalidation
                // tracker on it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }
        }, "5c1e0b7d9a4f43e2b8a61f0c9d2e7a31", "8e2f6a0c4b1d49f7a3c5e9b2d0f1a6c4");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views to map, only the message table to observe.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), MessageEntity.TABLE);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, which is why clearDataForRegisterVisitor calls this from an
        // executor task.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `" + MessageEntity.TABLE + "`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run after the transaction ends, even when the delete
            // failed; VACUUM cannot run inside a transaction, hence the check.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public MessageDaoImpl messagesDao() {
        // Lock-free fast path once the DAO exists; the synchronized block rechecks so two threads
        // never build two DAOs.
        if (_messageDao != null) {
            return _messageDao;
        }
        synchronized (this) {
            if (_messageDao == null) {
                _messageDao = new MessageDaoImpl(this);
            }
            return _messageDao;
        }
    }
}
