/*
 * Runs one update through the DAO's shared message statement inside a transaction and returns the
 * number of rows changed. Attachment and display name each fill two placeholders, and each handles
 * null by binding SQL NULL. The integer, text and client time are bound last.
 */
package app.db.query;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MessageUpdateCallable implements Callable {
    public final MessageDaoImpl dao;
    public final boolean isDeleted;
    public final String attachment;
    public final String displayName;
    public final int number;
    public final String text;
    public final long clientTime;

    public MessageUpdateCallable(MessageDaoImpl messageDaoImpl, boolean isDeleted, String attachment, String displayName, int number, String text, long clientTime) {
        this.dao = messageDaoImpl;
        this.isDeleted = isDeleted;
        this.attachment = attachment;
        this.displayName = displayName;
        this.number = number;
        this.text = text;
        this.clientTime = clientTime;
    }

    @Override
    public final Object call() {
        RoomDatabase roomDatabase = this.dao.database;
        SharedSQLiteStatement sharedSQLiteStatement = this.dao.updateMessageStatement;
        SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
        // The flag is stored as 1 or 0.
        statement.bindLong(1, this.isDeleted ? 1L : 0L);
        // The attachment fills positions 2 and 3 with the same null handling, so a null attachment
        // makes both placeholders SQL NULL.
        String attachment = this.attachment;
        if (attachment == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, attachment);
        }
        if (attachment == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, attachment);
        }
        // The display name is doubled the same way at positions 4 and 5. For example, "x" binds
        // "x" to both, and null binds NULL to both.
        String displayName = this.displayName;
        if (displayName == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, displayName);
        }
        if (displayName == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, displayName);
        }
        statement.bindLong(6, this.number);
        // text has no null branch, so callers pass a non-null string.
        statement.bindString(7, this.text);
        statement.bindLong(8, this.clientTime);
        Integer result;
        try {
            roomDatabase.beginTransaction();
            try {
                // This is the number of rows changed by the update, boxed to Integer, and 0 when
                // nothing matched.
                result = statement.executeUpdateDelete();
                // The transaction is marked successful only after the update returns, so a throw
                // rolls it back.
                roomDatabase.setTransactionSuccessful();
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            // Releasing in the outer finally hands the statement back even if starting or running
            // the transaction throws.
            sharedSQLiteStatement.release(statement);
        }
        return result;
    }
}
