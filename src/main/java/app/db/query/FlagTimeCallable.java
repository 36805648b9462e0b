package app.db.query;

import java.util.concurrent.Callable;

import room.RoomDatabase;
import room.SharedSQLiteStatement;
import sqlite.SupportSQLiteStatementImpl;

/**
 * Runs the DAO's flag-and-time update in one transaction and returns the affected row count.
 */
public final class FlagTimeCallable implements Callable {
    public final MessageDaoImpl dao;
    public final boolean value;
    public final String acknowledgementKey;
    public final int valueInt;
    public final long time;

    public FlagTimeCallable(MessageDaoImpl messageDaoImpl, boolean value, String acknowledgementKey, int valueInt, long time) {
        this.dao = messageDaoImpl;
        this.value = value;
        this.acknowledgementKey = acknowledgementKey;
        this.valueInt = valueInt;
        this.time = time;
    }

    @Override
    public final Object call() {
        RoomDatabase roomDatabase = this.dao.database;
        SharedSQLiteStatement sharedSQLiteStatement = this.dao.updateFlagTimeStatement;
        SupportSQLiteStatementImpl statement = sharedSQLiteStatement.acquire();
        // true is stored as 1 and false as 0.
        statement.bindLong(this.value ? 1L : 0L, 1);
        statement.bindString(2, this.acknowledgementKey);
        // valueInt is widened to long. None of the four parameters is null-checked.
        statement.bindLong(this.valueInt, 3);
        statement.bindLong(this.time, 4);
        Integer result;
        try {
            roomDatabase.beginTransaction();
            try {
                result = statement.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            sharedSQLiteStatement.release(statement);
        }
        return result;
    }
}
