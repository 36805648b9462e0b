/*
 * Runs one update through the DAO's shared four-string statement inside a transaction and returns
 * how many rows it changed. All four values are bound as text, including the client time, which is
 * a String here rather than a long.
 */
package app.db.query;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class QuadTextCallable implements Callable {
    public final MessageDaoImpl dao;
    public final String acknowledgementKey;
    public final String removedMessageId;
    public final String formattedMessage;
    public final String clientTime;

    public QuadTextCallable(MessageDaoImpl messageDaoImpl, String acknowledgementKey, String removedMessageId, String formattedMessage, String clientTime) {
        this.dao = messageDaoImpl;
        this.acknowledgementKey = acknowledgementKey;
        this.removedMessageId = removedMessageId;
        this.formattedMessage = formattedMessage;
        this.clientTime = clientTime;
    }

    @Override
    public final Object call() {
        RoomDatabase roomDatabase = this.dao.database;
        SharedSQLiteStatement sharedSQLiteStatement = this.dao.updateQuadTextStatement;
        SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
        // None of the four values has a null branch, so each must be non-null when this runs.
        statement.bindString(1, this.acknowledgementKey);
        statement.bindString(2, this.removedMessageId);
        statement.bindString(3, this.formattedMessage);
        statement.bindString(4, this.clientTime);
        Integer result;
        try {
            roomDatabase.beginTransaction();
            try {
                // The number of rows changed is boxed to Integer, for example 0 when nothing
                // matched.
                result = statement.executeUpdateDelete();
                // This is reached only if the update returned normally; otherwise endTransaction
                // rolls back.
                roomDatabase.setTransactionSuccessful();
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            // The statement is handed back to the DAO in every outcome.
            sharedSQLiteStatement.release(statement);
        }
        return result;
    }
}
