/*
 * Runs one of four status updates against the DAO's shared statements, picked by the classId given
 * last to the constructor. Each branch acquires its statement, binds a key, a status and an id
 * string, runs the update in a transaction and releases the statement in a finally block. Branches
 * 0 to 2 return the number of changed rows as an Integer, while the default branch drops the count
 * and returns Kotlin's Unit, so callers get two result types from the same class. Null handling
 * differs: branch 0 accepts null ids, branch 1 accepts a null key, and the others accept neither.
 */
package app.db.query;

import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class StringArgsCallable implements Callable {
    /**
     * Values 0, 1 and 2 pick their own statements. Anything else, such as 3 or -1, takes the
     * default branch.
     */
    public final int classId;
    public final MessageDaoImpl dao;
    public final String acknowledgementKey;
    public final String status;
    public final String ids;

    /**
     * classId is last in the parameter list but is assigned first. Because it is final, one
     * instance always takes the same branch.
     */
    public StringArgsCallable(MessageDaoImpl messageDaoImpl, String acknowledgementKey, String status, String ids, int classId) {
        this.classId = classId;
        this.dao = messageDaoImpl;
        this.acknowledgementKey = acknowledgementKey;
        this.status = status;
        this.ids = ids;
    }

    @Override
    public final Object call() {
        // classId selects which statement this instance runs
        switch (this.classId) {
            case 0: {
                MessageDaoImpl messageDaoImpl = this.dao;
                RoomDatabase roomDatabase = messageDaoImpl.database;
                SharedSQLiteStatement sharedSQLiteStatement = messageDaoImpl.updateStatusStatement;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                // The key has no null branch in this case.
                statement.bindString(1, this.acknowledgementKey);
                String status = this.status;
                statement.bindString(2, status);
                // The status fills two placeholders, 2 and 3, with the same value.
                statement.bindString(3, status);
                String ids = this.ids;
                // Null ids become SQL NULL, so this branch can run with no id string.
                if (ids == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, ids);
                }
                Integer result;
                try {
                    roomDatabase.beginTransaction();
                    try {
                        result = statement.executeUpdateDelete();
                        // The transaction is committed only after the update returns; an exception
                        // leaves it unmarked, and endTransaction rolls it back.
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    // The outer finally returns the shared statement even when beginTransaction
                    // throws.
                    sharedSQLiteStatement.release(statement);
                }
                return result;
            }
            case 1: {
                MessageDaoImpl messageDaoImpl = this.dao;
                RoomDatabase roomDatabase = messageDaoImpl.database;
                SharedSQLiteStatement sharedSQLiteStatement = messageDaoImpl.updateStatusForOptionalKeyStatement;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                String acknowledgementKey = this.acknowledgementKey;
                // In this branch the key is the optional value, bound as SQL NULL when absent.
                if (acknowledgementKey == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, acknowledgementKey);
                }
                statement.bindString(2, this.status);
                // status and ids are bound without null checks here.
                statement.bindString(3, this.ids);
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
                // The result is the changed-row count, boxed to Integer.
                return result;
            }
            case 2: {
                MessageDaoImpl messageDaoImpl = this.dao;
                RoomDatabase roomDatabase = messageDaoImpl.database;
                SharedSQLiteStatement sharedSQLiteStatement = messageDaoImpl.updateStatusByIdsStatement;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                // All three strings must be non-null, because none has a null branch.
                statement.bindString(1, this.acknowledgementKey);
                statement.bindString(2, this.status);
                statement.bindString(3, this.ids);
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
                // The result is the row count from the by-ids update, for example 0 if no listed
                // id matched.
                return result;
            }
            // This is the catch-all branch: it runs the apply statement and returns Unit instead
            // of a count.
            default: {
                MessageDaoImpl messageDaoImpl = this.dao;
                RoomDatabase roomDatabase = messageDaoImpl.database;
                SharedSQLiteStatement sharedSQLiteStatement = messageDaoImpl.applyStatusByIdsStatement;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                statement.bindString(1, this.acknowledgementKey);
                statement.bindString(2, this.status);
                statement.bindString(3, this.ids);
                try {
                    roomDatabase.beginTransaction();
                    try {
                        // The changed-row count is discarded here.
                        statement.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    // The statement is released in every outcome, as in the other branches.
                    sharedSQLiteStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
