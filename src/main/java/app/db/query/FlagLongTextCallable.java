/*
 * Runs one update through the DAO's shared flag statement inside a database transaction and
 * returns Kotlin's Unit, so the affected-row count is dropped. The steps run in a fixed order:
 * acquire the statement, bind a flag, a time, a key and a title, execute, then release.
 */
package app.db.query;

import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FlagLongTextCallable implements Callable {
    public final MessageDaoImpl dao;
    public final boolean value;
    public final long time;
    public final String acknowledgementKey;
    public final String title;

    public FlagLongTextCallable(MessageDaoImpl messageDaoImpl, boolean value, long time, String acknowledgementKey, String title) {
        this.dao = messageDaoImpl;
        this.value = value;
        this.time = time;
        this.acknowledgementKey = acknowledgementKey;
        this.title = title;
    }

    @Override
    public final Object call() {
        RoomDatabase roomDatabase = this.dao.database;
        SharedSQLiteStatement sharedSQLiteStatement = this.dao.applyFlagLongTextStatement;
        SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
        // The boolean is stored as 1 for true and 0 for false.
        statement.bindLong(1, this.value ? 1L : 0L);
        statement.bindLong(2, this.time);
        // Key and title go through bindString with no null branch, so callers pass non-null
        // strings.
        statement.bindString(3, this.acknowledgementKey);
        statement.bindString(4, this.title);
        try {
            roomDatabase.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // The transaction is marked successful only after the update returns, so if the
                // update throws, endTransaction rolls the change back.
                roomDatabase.setTransactionSuccessful();
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            // Release sits in the outer finally, so the shared statement is handed back even when
            // the transaction fails to start or the update throws.
            sharedSQLiteStatement.release(statement);
        }
        return Unit.INSTANCE;
    }
}
