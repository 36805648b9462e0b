/*
 * Performs one of three updates against the DAO's shared statements, chosen by the classId passed
 * last to the constructor, and returns the number of rows changed as an Integer. Each branch
 * follows the same sequence: acquire the shared statement, bind an integer key plus two strings,
 * run it inside a transaction, and release the statement in a finally block. The branches differ
 * in which statement they use and in how the third string is bound: only branch 0 accepts a null
 * preceding message id.
 */
package app.db.query;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class KeyTextCallable implements Callable {
    /**
     * Values 0 and 1 pick their own statements. Every other value, negative ones included, runs
     * the replace statement in the default branch.
     */
    public final int classId;
    public final MessageDaoImpl dao;
    public final int key;
    public final String status;
    public final String precedingMessageId;

    /**
     * classId comes last in the constructor but is the first field assigned. It is final, so one
     * instance always runs the same branch.
     */
    public KeyTextCallable(MessageDaoImpl messageDaoImpl, int key, String status, String precedingMessageId, int classId) {
        this.classId = classId;
        this.dao = messageDaoImpl;
        this.key = key;
        this.status = status;
        this.precedingMessageId = precedingMessageId;
    }

    @Override
    public final Object call() {
        // classId selects which statement this instance runs
        switch (this.classId) {
            case 0: {
                MessageDaoImpl messageDaoImpl = this.dao;
                RoomDatabase roomDatabase = messageDaoImpl.database;
                SharedSQLiteStatement sharedSQLiteStatement = messageDaoImpl.updateKeyStatusStatement;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                statement.bindLong(1, this.key);
                String status = this.status;
                statement.bindString(2, status);
                // The same status is bound twice because the statement takes it in two
                // placeholders, positions 2 and 3.
                statement.bindString(3, status);
                String precedingMessageId = this.precedingMessageId;
                // A null id is written as SQL NULL here instead of being passed to bindString.
                if (precedingMessageId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, precedingMessageId);
                }
                Integer result;
                try {
                    roomDatabase.beginTransaction();
                    try {
                        // The transaction is marked successful only after this returns, so an
                        // exception rolls the update back.
                        result = statement.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    // Release is in the outer finally, so the shared statement is returned even if
                    // beginTransaction itself throws.
                    sharedSQLiteStatement.release(statement);
                }
                return result;
            }
            case 1: {
                MessageDaoImpl messageDaoImpl = this.dao;
                RoomDatabase roomDatabase = messageDaoImpl.database;
                SharedSQLiteStatement sharedSQLiteStatement = messageDaoImpl.updateKeyStatusByIdStatement;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                statement.bindLong(1, this.key);
                statement.bindString(2, this.status);
                // Unlike branch 0, there is no null check here, so this branch expects a non-null
                // id.
                statement.bindString(3, this.precedingMessageId);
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
            // This branch is reached for any classId other than 0 or 1; for example, 2 and -1 both
            // land here.
            default: {
                MessageDaoImpl messageDaoImpl = this.dao;
                RoomDatabase roomDatabase = messageDaoImpl.database;
                SharedSQLiteStatement sharedSQLiteStatement = messageDaoImpl.replaceKeyStatusByIdStatement;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                statement.bindLong(1, this.key);
                statement.bindString(2, this.status);
                // Like branch 1, this binds the id without a null check.
                statement.bindString(3, this.precedingMessageId);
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
                // The result is the changed-row count from the replace statement, boxed to
                // Integer, the same result type as the other two branches.
                return result;
            }
        }
    }
}
