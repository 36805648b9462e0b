/*
 * Runs one update through the DAO's shared flag-and-time statement inside a transaction and
 * returns how many rows it changed. Each call acquires the statement, binds it, executes it under
 * a transaction and always releases it.
 */
package app.db.query;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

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
        SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
        // A true flag binds 1 and a false flag binds 0.
        statement.bindLong(1, this.value ? 1L : 0L);
        // The key has no null branch, so it must be non-null.
        statement.bindString(2, this.acknowledgementKey);
        statement.bindLong(3, this.valueInt);
        statement.bindLong(4, this.time);
        Integer result;
        try {
            roomDatabase.beginTransaction();
            try {
                // executeUpdateDelete reports the number of changed rows, boxed to an Integer, so
                // a key that matches nothing yields 0.
                result = statement.executeUpdateDelete();
                // This is reached only when the update returned normally; otherwise the
                // transaction ends unmarked and is rolled back.
                roomDatabase.setTransactionSuccessful();
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            // The statement is returned to the DAO in every outcome, so the next caller can
            // acquire it.
            sharedSQLiteStatement.release(statement);
        }
        return result;
    }
}
