/*
 * Runs the message table's reads and writes. The constructor prepares two insert adapters, which
 * differ only in conflict handling, and one reusable UPDATE statement per kind of change. The
 * public methods hand these, or a SELECT built by query or numberQuery, to callables of this
 * package that run them and return rows, counts or LiveData. Observed lists are registered with
 * Room's invalidation tracker on the message table, so they re-query after writes to it.
 * readMessage turns a cursor row into a MessageEntity and tolerates columns the query left out.
 */
package app.db.query;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zoho.livechat.android.modules.common.data.local.MobilistenDatabase_Impl;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;

import java.util.List;

/**
 * The message DAO in the form Room generates it: it holds the database, the insert adapters and
 * the prepared UPDATE statements, and builds and runs the callables of this package.
 */
public final class MessageDaoImpl {
    /**
     * The tables the LiveData queries watch. Only the message table is listed, so changes to other
     * tables never refresh them.
     */
    private static final String[] TABLES = {MessageEntity.TABLE};
    /**
     * Shared prefixes: each query adds its WHERE part and each statement adds its SET part.
     */
    private static final String SELECT = "SELECT * FROM " + MessageEntity.TABLE + " WHERE ";
    private static final String UPDATE = "UPDATE " + MessageEntity.TABLE + " SET ";

    /**
     * database and db hold the same object, once as RoomDatabase and once as the concrete database
     * type.
     */
    public final RoomDatabase database;
    public final MobilistenDatabase_Impl db;
    /**
     * Both adapters share one column list and binding and differ only in the conflict clause.
     */
    private final EntityInsertionAdapter<MessageEntity> insertOrReplaceAdapter;
    private final EntityInsertionAdapter<MessageEntity> insertOrIgnoreAdapter;
    /**
     * The SET clause, not the field name, tells what a statement changes. For example,
     * updateStatusStatement writes r_chat_id and updateStatusByIdsStatement writes meta.
     */
    public final SharedSQLiteStatement applyFlagLongTextStatement;
    public final SharedSQLiteStatement updateFlagTimeStatement;
    public final SharedSQLiteStatement updateKeyStatusStatement;
    public final SharedSQLiteStatement updateKeyStatusByIdStatement;
    public final SharedSQLiteStatement replaceKeyStatusByIdStatement;
    public final SharedSQLiteStatement updateQuadTextStatement;
    public final SharedSQLiteStatement updateMessageStatement;
    public final SharedSQLiteStatement updateStatusStatement;
    public final SharedSQLiteStatement updateStatusForOptionalKeyStatement;
    public final SharedSQLiteStatement updateStatusByIdsStatement;
    public final SharedSQLiteStatement applyStatusByIdsStatement;
    public final SharedSQLiteStatement updateTextPairStatement;
    public final SharedSQLiteStatement updateTextPairByIdStatement;
    public final SharedSQLiteStatement applyTextPairStatement;
    public final SharedSQLiteStatement applyTextPairByIdStatement;
    /**
     * Used only by updateTypingStatus in this class, which binds and runs it directly.
     */
    private final SharedSQLiteStatement updateTypingStatusStatement;

    public MessageDaoImpl(MobilistenDatabase_Impl db) {
        this.database = db;
        this.db = db;
        this.insertOrReplaceAdapter = insertAdapter(db, "REPLACE");
        this.insertOrIgnoreAdapter = insertAdapter(db, "IGNORE");
        // Placeholders are bound by position, so the callables must bind the SET values first and
        // then the WHERE keys, in the order written here.
        this.applyFlagLongTextStatement = statement(db, "is_deleted = ?, deleted_time = ? WHERE chat_id = ? AND message_id = ?");
        this.updateFlagTimeStatement = statement(db, "read_status = ? WHERE chat_id = ? AND status = ? AND server_time <= ?");
        // IS ? also matches a null key, unlike = ?, so passing null updates messages that have no
        // acknowledgement key.
        this.updateKeyStatusStatement = statement(db, "status = ? WHERE (chat_id = ? OR conversation_id = ?) AND acknowledgement_key IS ?");
        this.updateKeyStatusByIdStatement = statement(db, "status = ? WHERE chat_id = ? AND message_id = ?");
        this.replaceKeyStatusByIdStatement = statement(db, "status = ? WHERE chat_id = ? AND message_uid = ?");
        this.updateQuadTextStatement = statement(db, "message = ?, formatted_message = ?, is_edited = 1 WHERE chat_id = ? AND message_id = ?");
        // Each optional value appears twice, once for the null test and once as the new value, so
        // this statement has eight placeholders. For example, a null attachment bound to both
        // keeps the stored attachment.
        this.updateMessageStatement = statement(db, "is_deleted = ?, attachment = CASE WHEN ? IS NULL THEN attachment ELSE ? END, display_name = CASE WHEN ? IS NULL THEN display_name ELSE ? END, status = ? WHERE chat_id = ? AND client_time = ?");
        // IS ? lets a null old value select rows whose r_chat_id is still null.
        this.updateStatusStatement = statement(db, "r_chat_id = ? WHERE (chat_id = ? OR conversation_id = ?) AND r_chat_id IS ?");
        this.updateStatusForOptionalKeyStatement = statement(db, "acknowledgement_key = ? WHERE chat_id = ? AND message_uid = ?");
        this.updateStatusByIdsStatement = statement(db, "meta = ? WHERE chat_id = ? AND message_id = ?");
        this.applyStatusByIdsStatement = statement(db, "extras = ? WHERE chat_id = ? AND message_id = ?");
        // Moves every message of one chat id to another. Nothing else in the rows changes.
        this.updateTextPairStatement = statement(db, "chat_id = ? WHERE chat_id = ?");
        this.updateTextPairByIdStatement = statement(db, "conversation_id = ? WHERE chat_id = ?");
        // Matches by sender alone, so the name changes in every chat.
        this.applyTextPairStatement = statement(db, "display_name = ? WHERE sender = ?");
        this.applyTextPairByIdStatement = statement(db, "attachment = ? WHERE message_uid = ?");
        this.updateTypingStatusStatement = statement(db, "is_typing = ? WHERE chat_id = ? AND message_id = ?");
    }

    /**
     * SharedSQLiteStatement reuses one statement compiled from createQuery between acquire and
     * release, so each acquire must be paired with a release.
     */
    private static SharedSQLiteStatement statement(RoomDatabase db, String set) {
        return new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                return UPDATE + set;
            }
        };
    }

    private static EntityInsertionAdapter<MessageEntity> insertAdapter(RoomDatabase db, String onConflict) {
        return new EntityInsertionAdapter<MessageEntity>(db) {
            @Override
            protected String createQuery() {
                // 32 columns. This order must stay the same as the values array in bind, so a new
                // column needs the same slot in both.
                return "INSERT OR " + onConflict + " INTO `" + MessageEntity.TABLE + "` (`acknowledgement_key`,`conversation_id`,`chat_id`,`r_chat_id`,`sequence_id`,`message_type`,`status`,`message_id`,`message_uid`,`message`,`formatted_message`,`markdowns`,`sender`,`display_name`,`attachment`,`meta`,`responded_message`,`is_bot`,`read_status`,`is_typing`,`is_edited`,`is_deleted`,`reply_to`,`time_difference_content`,`is_right_aligned`,`extras`,`server_time`,`client_time`,`previous_message_time`,`edited_time`,`deleted_time`,`formatted_client_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, MessageEntity entity) {
                // The values are held as Objects so one loop can bind them. The index is i + 1
                // because SQLite parameters start at 1.
                Object[] values = {entity.getAcknowledgementKey(), entity.getConversationId(), entity.getChatId(), entity.getRChatId(), entity.getSequenceId(), entity.getMessageType(), entity.getStatus(), entity.getMessageId(), entity.getMessageUid(), entity.getMessage(), entity.getFormattedMessage(), entity.getMarkdowns(), entity.getSender(), entity.getDisplayName(), entity.getAttachment(), entity.getMeta(), entity.getRespondedMessage(), entity.isBot(), entity.getReadStatus(), entity.isTyping(), entity.isEdited(), entity.isDeleted(), entity.getReplyTo(), entity.getTimeDifferenceContent(), entity.isRightAligned(), entity.getExtras(), entity.getTime().getServerTime(), entity.getTime().getClientTime(), entity.getTime().getPreviousMessageTime(), entity.getTime().getEditedTime(), entity.getTime().getDeletedTime(), entity.getTime().getFormattedClientTime()};
                for (int i = 0; i < values.length; i++) {
                    Object value = values[i];
                    // Null is checked first, so a null Boolean or Long becomes SQL NULL instead of
                    // failing on unboxing. Every non-null value must be a String, Boolean or
                    // Number.
                    if (value == null) {
                        statement.bindNull(i + 1);
                    } else if (value instanceof String) {
                        statement.bindString(i + 1, (String) value);
                    } else if (value instanceof Boolean) {
                        // Booleans are stored as 1 or 0, which is how readMessage's flag reads
                        // them back.
                        statement.bindLong(i + 1, (Boolean) value ? 1L : 0L);
                    } else {
                        statement.bindLong(i + 1, ((Number) value).longValue());
                    }
                }
            }
        };
    }

    /**
     * Binds arguments by position. There is no null branch here, so every argument must be a
     * non-null String, Boolean or Number.
     */
    private static RoomSQLiteQuery query(String where, Object... args) {
        // acquire takes a pooled query with room for exactly args.length bindings.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(SELECT + where, args.length);
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String) {
                query.bindString(i + 1, (String) args[i]);
            } else {
                query.bindLong(i + 1, args[i] instanceof Boolean ? ((Boolean) args[i] ? 1L : 0L) : ((Number) args[i]).longValue());
            }
        }
        return query;
    }

    /**
     * Builds a single-column read over one chat. For example, getMessagesCount passes COUNT(*),
     * giving a SELECT COUNT(*) for the message table with WHERE chat_id = ?.
     */
    private static RoomSQLiteQuery numberQuery(String select, String chatId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT " + select + " FROM " + MessageEntity.TABLE + " WHERE chat_id = ?", 1);
        query.bindString(1, chatId);
        return query;
    }

    /** Stores the messages in one transaction; replace says whether a stored row with the same key is overwritten or kept. */
    public void insert(List<MessageEntity> messages, boolean replace) {
        // Room's check that this blocking call is not made inside a suspending transaction on the
        // same thread.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            (replace ? insertOrReplaceAdapter : insertOrIgnoreAdapter).insert(messages);
            database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only when setTransactionSuccessful was reached, and otherwise
            // rolls back.
            database.endTransaction();
        }
    }

    // Observed lists: each re-runs its query whenever the message table changes.

    @SuppressWarnings("unchecked")
    public LiveData<List<MessageEntity>> getMessages(String chatId) {
        // false means the LiveData's query runs outside a transaction. Rows come back oldest first
        // by client_time.
        return database.getInvalidationTracker().createLiveData(TABLES, false, new MessageEntityListReader(this, query("chat_id = ? ORDER BY client_time", chatId)));
    }

    @SuppressWarnings("unchecked")
    public LiveData<List<MessageEntity>> getMessages(String chatId, String messageType) {
        // Same as the list above, narrowed to one message type.
        return database.getInvalidationTracker().createLiveData(TABLES, false, new MessageEntityReader(this, query("chat_id = ? AND message_type = ? ORDER BY client_time", chatId, messageType)));
    }

    @SuppressWarnings("unchecked")
    public LiveData<List<MessageEntity>> getConversationMessages(String conversationId) {
        return database.getInvalidationTracker().createLiveData(TABLES, false, new MessageListQuery(this, query("conversation_id = ? ORDER BY client_time", conversationId)));
    }

    public MessageEntity getMessage(String chatId, String messageId) {
        // LIMIT 1 yields at most one row even if several rows share the chat and message id.
        return (MessageEntity) new MessageEntityLoader(this, query("chat_id = ? AND message_id = ? LIMIT 1", chatId, messageId)).call();
    }

    public MessageEntity getMessageByUid(String chatId, String messageUid) {
        return (MessageEntity) new MessageFirstCallable(this, query("chat_id = ? AND message_uid = ? LIMIT 1", chatId, messageUid)).call();
    }

    /** The newest server time of the chat, or null when it has no message. */
    public Long getLastServerTime(String chatId) {
        // Each scalar method passes its own selector, 0 to 3, to the shared ScalarQuery.
        return (Long) new ScalarQuery(this, numberQuery("MAX(server_time)", chatId), 0).call();
    }

    public int getMessagesCount(String chatId) {
        return (Integer) new ScalarQuery(this, numberQuery("COUNT(*)", chatId), 1).call();
    }

    public int getUnreadCount(String chatId) {
        // Rows with a null or zero read_status count as unread. For example, 5 messages with 3
        // read gives 5 − 3 = 2.
        return (Integer) new ScalarQuery(this, numberQuery("COUNT(*) - COUNT(CASE WHEN read_status THEN 1 END)", chatId), 2).call();
    }

    /** The newest client time of the chat, 0 when it has no message. */
    public long getLastClientTime(String chatId) {
        return (Long) new ScalarQuery(this, numberQuery("MAX(client_time)", chatId), 3).call();
    }

    // A caller's own query, run inside a transaction.

    @SuppressWarnings("unchecked")
    public List<MessageEntity> getMessages(SupportSQLiteQuery query) {
        // The selector, 0 for a list, 1 for one message and 2 for a number, matches the cast
        // applied to the result.
        return (List<MessageEntity>) new MessageQueryCallable(this, query, 0).call();
    }

    public MessageEntity getMessage(SupportSQLiteQuery query) {
        return (MessageEntity) new MessageQueryCallable(this, query, 1).call();
    }

    public int getNumber(SupportSQLiteQuery query) {
        return (Integer) new MessageQueryCallable(this, query, 2).call();
    }

    // Updates.

    public void markDeleted(String chatId, String messageId, boolean isDeleted, long deletedTime) {
        new FlagLongTextCallable(this, isDeleted, deletedTime, chatId, messageId).call();
    }

    /** Sets the read state of the chat's messages in the given status up to the given server time. */
    public int updateReadStatus(String chatId, int status, long untilServerTime, boolean isRead) {
        // For example, status 3, untilServerTime 1000 and isRead true mark every message of the
        // chat in status 3 with server_time ≤ 1000 as read.
        return (Integer) new FlagTimeCallable(this, isRead, chatId, status, untilServerTime).call();
    }

    public int updateStatusByAcknowledgementKey(String chatId, String acknowledgementKey, int status) {
        // The three status updates share one callable, and the last argument, 0, 1 or 2, tells
        // each call apart.
        return (Integer) new KeyTextCallable(this, status, chatId, acknowledgementKey, 0).call();
    }

    public int updateStatus(String chatId, String messageId, int status) {
        return (Integer) new KeyTextCallable(this, status, chatId, messageId, 1).call();
    }

    public int updateStatusByUid(String chatId, String messageUid, int status) {
        return (Integer) new KeyTextCallable(this, status, chatId, messageUid, 2).call();
    }

    public int editMessage(String chatId, String messageId, String message, String formattedMessage) {
        return (Integer) new QuadTextCallable(this, message, formattedMessage, chatId, messageId).call();
    }

    /** Updates the message sent at clientTime; a null attachment or display name keeps the stored one. */
    public int updateMessage(String chatId, long clientTime, boolean isDeleted, String attachment, String displayName, int status) {
        // Rows are matched by chat and client_time, not message id, so every message of the chat
        // with that client time changes.
        return (Integer) new MessageUpdateCallable(this, isDeleted, attachment, displayName, status, chatId, clientTime).call();
    }

    public int updateRChatId(String chatId, String oldRChatId, String rChatId) {
        // The new value comes first and the lookup keys after it, matching SET before WHERE in the
        // statements.
        return (Integer) new StringArgsCallable(this, rChatId, chatId, oldRChatId, 0).call();
    }

    public int updateAcknowledgementKey(String chatId, String messageUid, String acknowledgementKey) {
        return (Integer) new StringArgsCallable(this, acknowledgementKey, chatId, messageUid, 1).call();
    }

    public int updateMeta(String chatId, String messageId, String meta) {
        return (Integer) new StringArgsCallable(this, meta, chatId, messageId, 2).call();
    }

    public void updateExtras(String chatId, String messageId, String extras) {
        new StringArgsCallable(this, extras, chatId, messageId, 3).call();
    }

    public int updateChatId(String oldChatId, String chatId) {
        // The new chat id is passed before the old one, the reverse of this method's parameters.
        return (Integer) new TextPairCallable(this, chatId, oldChatId, 0).call();
    }

    public int updateConversationId(String chatId, String conversationId) {
        return (Integer) new TextPairCallable(this, conversationId, chatId, 1).call();
    }

    public void updateDisplayName(String sender, String displayName) {
        new TextPairCallable(this, displayName, sender, 2).call();
    }

    public void updateAttachment(String messageUid, String attachment) {
        new TextPairCallable(this, attachment, messageUid, 3).call();
    }

    /** Sets or clears (null) the typing state of one message. */
    public int updateTypingStatus(String chatId, String messageId, Boolean isTyping) {
        SupportSQLiteStatement statement = updateTypingStatusStatement.acquire();
        // Null stores SQL NULL, which readMessage's flag reads back as null rather than false.
        if (isTyping == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, isTyping ? 1L : 0L);
        }
        statement.bindString(2, chatId);
        statement.bindString(3, messageId);
        // The inner finally ends the transaction, rolling back if executeUpdateDelete throws. The
        // outer finally always hands the statement back for the next acquire.
        try {
            database.beginTransaction();
            try {
                int result = statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                return result;
            } finally {
                database.endTransaction();
            }
        } finally {
            updateTypingStatusStatement.release(statement);
        }
    }

    /** Maps a row of a caller's query; columns the query does not return get their empty value. */
    public static MessageEntity readMessage(MessageDaoImpl dao, Cursor cursor) {
        // is_bot and is_right_aligned become false when missing or null, while the other flags
        // stay null. A missing status is null and a missing time is 0.
        return new MessageEntity(text(cursor, "acknowledgement_key"), text(cursor, "conversation_id"), text(cursor, "chat_id"), text(cursor, "r_chat_id"), number(cursor, "sequence_id"), text(cursor, "message_type"), toInt(number(cursor, "status")), text(cursor, "message_id"), text(cursor, "message_uid"), text(cursor, "message"), text(cursor, "formatted_message"), text(cursor, "markdowns"), text(cursor, "sender"), text(cursor, "display_name"), text(cursor, "attachment"), text(cursor, "meta"), text(cursor, "responded_message"), Boolean.TRUE.equals(flag(number(cursor, "is_bot"))), flag(number(cursor, "read_status")), flag(number(cursor, "is_typing")), flag(number(cursor, "is_edited")), flag(number(cursor, "is_deleted")), text(cursor, "reply_to"), text(cursor, "time_difference_content"), Boolean.TRUE.equals(flag(number(cursor, "is_right_aligned"))), text(cursor, "extras"),
                new MessageEntity.Time(time(cursor, "server_time"), time(cursor, "client_time"), time(cursor, "previous_message_time"), time(cursor, "edited_time"), time(cursor, "deleted_time"), text(cursor, "formatted_client_time")));
    }

    private static String text(Cursor cursor, String column) {
        // CursorUtil.getColumnIndex gives -1 when the query did not return the column, which lets
        // partial projections map without failing.
        int index = CursorUtil.getColumnIndex(cursor, column);
        return index == -1 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static Long number(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndex(cursor, column);
        return index == -1 || cursor.isNull(index) ? null : cursor.getLong(index);
    }

    private static long time(Cursor cursor, String column) {
        Long value = number(cursor, column);
        // A missing or null time reads as 0, because the Time values here are primitive longs.
        return value == null ? 0L : value;
    }

    private static Boolean flag(Long value) {
        // Any non-zero value counts as true. For example, 2 gives true, 0 gives false, and null
        // stays null.
        return value == null ? null : value != 0;
    }

    private static Integer toInt(Long value) {
        // intValue keeps the low 32 bits, so a value outside int range wraps.
        return value == null ? null : value.intValue();
    }
}
