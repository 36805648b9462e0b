/*
 * Runs one of four two-string updates against the DAO's shared statements, chosen by the classId
 * passed last to the constructor. Every branch binds the content at position 1 and the preceding
 * message id at position 2, then executes inside a transaction and releases the statement in a
 * finally block. Branches 0 and 1 return the number of changed rows as an Integer; branch 2 and
 * the default branch discard it and return Kotlin's Unit.
 */
package app.db.query;

import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TextPairCallable implements Callable {
    /**
     * Values 0, 1 and 2 select fixed statements, and every other value runs the default branch.
     */
    public final int classId;
    public final MessageDaoImpl dao;
    public final String content;
    public final String precedingMessageId;

    /**
     * Both strings are stored as given. Since classId is final, a caller needs a new instance to
     * run a different statement.
     */
    public TextPairCallable(MessageDaoImpl messageDaoImpl, String content, String precedingMessageId, int classId) {
        this.classId = classId;
        this.dao = messageDaoImpl;
        this.content = content;
        this.precedingMessageId = precedingMessageId;
    }

    @Override
    public final Object call() {
        // classId selects which statement this instance runs
        switch (this.classId) {
            case 0: {
                MessageDaoImpl messageDaoImpl = this.dao;
                RoomDatabase roomDatabase = messageDaoImpl.database;
                SharedSQLiteStatement sharedSQLiteStatement = messageDaoImpl.updateTextPairStatement;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                // Neither string has a null branch, so both fields must be non-null for every
                // classId.
                statement.bindString(1, this.content);
                statement.bindString(2, this.precedingMessageId);
                Integer result;
                try {
                    roomDatabase.beginTransaction();
                    try {
                        // executeUpdateDelete gives the changed-row count, for example 0 when no
                        // row matches the id.
                        result = statement.executeUpdateDelete();
                        // The transaction is marked successful only after the update returns, so a
                        // throw rolls it back.
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    // Release is in the outer finally, so the shared statement goes back to the
                    // DAO even if the transaction cannot start.
                    sharedSQLiteStatement.release(statement);
                }
                return result;
            }
            case 1: {
                MessageDaoImpl messageDaoImpl = this.dao;
                RoomDatabase roomDatabase = messageDaoImpl.database;
                SharedSQLiteStatement sharedSQLiteStatement = messageDaoImpl.updateTextPairByIdStatement;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                statement.bindString(1, this.content);
                statement.bindString(2, this.precedingMessageId);
                Integer result;
                try {
                    roomDatabase.beginTransaction();
                    try {
                        // The count from the by-id statement is returned boxed, just as in branch
                        // 0.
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
            // This branch binds the same values as branches 0 and 1, but its count is not
            // returned.
            case 2: {
                MessageDaoImpl messageDaoImpl = this.dao;
                // Reading the statement field before the database field changes nothing, because
                // both are plain field reads taken before acquire.
                SharedSQLiteStatement sharedSQLiteStatement = messageDaoImpl.applyTextPairStatement;
                RoomDatabase roomDatabase = messageDaoImpl.database;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                statement.bindString(1, this.content);
                statement.bindString(2, this.precedingMessageId);
                try {
                    roomDatabase.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // The transaction is committed only if the update returned without
                        // throwing.
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    // The statement is returned to the DAO whether or not the update succeeded.
                    sharedSQLiteStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
            // Any classId outside 0 to 2 ends up here, for example 3.
            default: {
                MessageDaoImpl messageDaoImpl = this.dao;
                SharedSQLiteStatement sharedSQLiteStatement = messageDaoImpl.applyTextPairByIdStatement;
                RoomDatabase roomDatabase = messageDaoImpl.database;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                statement.bindString(1, this.content);
                statement.bindString(2, this.precedingMessageId);
                try {
                    roomDatabase.beginTransaction();
                    try {
                        // The number of changed rows is dropped.
                        statement.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(statement);
                }
                // Unit only signals completion; how many rows changed is not reported.
                return Unit.INSTANCE;
            }
        }
    }
}
