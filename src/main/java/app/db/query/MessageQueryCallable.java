/*
 * Executes a caller-supplied SupportSQLiteQuery against MessageDaoImpl's database inside a
 * transaction and shapes the cursor into a list, a single MessageEntity, or an Integer.
 * Row-to-entity mapping is delegated to MessageDaoImpl.readMessage, which receives the DAO and a
 * cursor already positioned on a row. Each branch follows the same order: begin transaction,
 * query, read, mark the transaction successful, close the cursor, end the transaction.
 */
package app.db.query;

import android.database.Cursor;

import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs one SupportSQLiteQuery against the DAO's database and shapes the rows according to type. This class
 * never releases the query.
 */
public final class MessageQueryCallable implements Callable<Object> {
    // 0: all matching messages, 1: first matching message, otherwise: an integer from the first column
    public final int type;
    /**
     * Supplies the database for every branch and is passed to readMessage for row mapping.
     */
    public final MessageDaoImpl dao;

    public final SupportSQLiteQuery query;

    /**
     * The constructor only stores its arguments; the type value is checked when call() runs.
     */
    public MessageQueryCallable(MessageDaoImpl dao, final SupportSQLiteQuery query, int type) {
        this.type = type;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() {
        // Every case returns from inside its try block, so none falls through to the next even
        // though there are no break statements.
        switch (this.type) {
            case 0:
                MessageDaoImpl messageDaoImpl=this.dao;
                final RoomDatabase _db = messageDaoImpl.database;
                // If reading or mapping throws, setTransactionSuccessful is never reached, so
                // endTransaction in the outer finally closes the transaction without marking it
                // successful.
                _db.beginTransaction();
                try {
                    final SupportSQLiteQuery _sql=this.query;
                    final Cursor _cursor = DBUtil.query(_db, _sql, false);
                    try {
                        // The list is presized from getCount; an empty result yields an empty
                        // list, never null.
                        final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            MessageEntity _item;
                            _item = MessageDaoImpl.readMessage(messageDaoImpl, _cursor);
                            _result.add(_item);
                        }
                        // Marked successful only after all rows are mapped; the inner finally then
                        // closes the cursor before the outer one ends the transaction.
                        _db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    _db.endTransaction();
                }
            case 1:
                messageDaoImpl=this.dao;
                final RoomDatabase _db_1 = messageDaoImpl.database;
                _db_1.beginTransaction();
                try {
                    final SupportSQLiteQuery _sql_1=this.query;
                    final Cursor _cursor_1 = DBUtil.query(_db_1, _sql_1, false);
                    try {
                        final MessageEntity _result_1;
                        // Only the first row is mapped, and no row gives null.
                        if (_cursor_1.moveToFirst()) {
                            _result_1 = MessageDaoImpl.readMessage(messageDaoImpl, _cursor_1);
                        } else {
                            _result_1 = null;
                        }
                        _db_1.setTransactionSuccessful();
                        return _result_1;
                    } finally {
                        _cursor_1.close();
                    }
                } finally {
                    _db_1.endTransaction();
                }
            // Cases 2, 3 and any other type value behave identically: if the first row's first
            // column holds 12, the result is 12, and an empty result gives 0, so a returned 0 does
            // not distinguish no rows from a stored zero.
            case 2:
                messageDaoImpl=this.dao;
                final RoomDatabase _db_2 = messageDaoImpl.database;
                _db_2.beginTransaction();
                try {
                    final SupportSQLiteQuery _sql_2=this.query;
                    final Cursor _cursor_2 = DBUtil.query(_db_2, _sql_2, false);
                    try {
                        final Integer _result_2;
                        if (_cursor_2.moveToFirst()) {
                            _result_2 = _cursor_2.getInt(0);
                        } else {
                            _result_2 = 0;
                        }
                        _db_2.setTransactionSuccessful();
                        return _result_2;
                    } finally {
                        _cursor_2.close();
                    }
                } finally {
                    _db_2.endTransaction();
                }
            // Same shape as case 2: getInt(0) of the first row, or 0 when the cursor is empty.
            case 3:
                messageDaoImpl=this.dao;
                final RoomDatabase _db_3 = messageDaoImpl.database;
                _db_3.beginTransaction();
                try {
                    final SupportSQLiteQuery _sql_3=this.query;
                    final Cursor _cursor_3 = DBUtil.query(_db_3, _sql_3, false);
                    try {
                        final Integer _result_3;
                        if (_cursor_3.moveToFirst()) {
                            _result_3 = _cursor_3.getInt(0);
                        } else {
                            _result_3 = 0;
                        }
                        _db_3.setTransactionSuccessful();
                        return _result_3;
                    } finally {
                        _cursor_3.close();
                    }
                } finally {
                    _db_3.endTransaction();
                }
            // Any type value other than 0 to 3 lands here and reads an integer from column 0 in
            // the same way.
            default:
                messageDaoImpl=this.dao;
                final RoomDatabase _db_4 = messageDaoImpl.database;
                _db_4.beginTransaction();
                try {
                    final SupportSQLiteQuery _sql_4=this.query;
                    final Cursor _cursor_4 = DBUtil.query(_db_4, _sql_4, false);
                    try {
                        final Integer _result_4;
                        if (_cursor_4.moveToFirst()) {
                            _result_4 = _cursor_4.getInt(0);
                        } else {
                            _result_4 = 0;
                        }
                        _db_4.setTransactionSuccessful();
                        return _result_4;
                    } finally {
                        _cursor_4.close();
                    }
                } finally {
                    _db_4.endTransaction();
                }
        }
    }
}
