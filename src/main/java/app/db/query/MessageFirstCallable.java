/*
 * Reads at most one message row from MessageDaoImpl's database and maps it into a MessageEntity,
 * returning null when the query yields no row. call() runs the stored RoomSQLiteQuery once, looks
 * up every column index by name, and then, only if the cursor has a first row, converts each
 * column into the matching Java value. The six time columns are grouped into a nested
 * MessageEntity.Time, which becomes the last constructor argument. The cursor is closed and the
 * query released in a finally block, so one call uses up the query whatever the outcome.
 */
package app.db.query;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * Unlike MessageQueryCallable, this runs its query without opening a transaction, and it maps the
 * row inline instead of calling MessageDaoImpl.readMessage.
 */
public final class MessageFirstCallable implements Callable<Object> {
    /**
     * Only the DAO's database field is used, as the target of the query.
     */
    public final MessageDaoImpl dao;

    /**
     * Released at the end of call(), so this object owns the query from construction on and it
     * should not be handed anywhere else to release.
     */
    public final RoomSQLiteQuery query;

    /**
     * Nothing is run here; the query executes only when call() is invoked.
     */
    public MessageFirstCallable(MessageDaoImpl dao, final RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        MessageDaoImpl messageDaoImpl=this.dao;
        final RoomSQLiteQuery _sql=this.query;
        // The false argument asks DBUtil not to copy the result into memory, so rows are read
        // directly from the returned cursor.
        final Cursor _cursor = DBUtil.query(messageDaoImpl.database, _sql, false);
        // Everything after the query sits in this try so that the finally block closes the cursor
        // and releases the query even when a column lookup throws.
        try {
            // Each column name is passed to getColumnIndexOrThrow once, before the cursor moves, and the returned
            // ints are the column indexes used for every read below. A renamed column has to be
            // changed here too.
            final int _cursorIndexOfAcknowledgementKey = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgement_key");
            final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfRChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "r_chat_id");
            final int _cursorIndexOfSequenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence_id");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "message_uid");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfFormattedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "formatted_message");
            final int _cursorIndexOfMarkdowns = CursorUtil.getColumnIndexOrThrow(_cursor, "markdowns");
            final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
            final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
            final int _cursorIndexOfRespondedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "responded_message");
            final int _cursorIndexOfIsBot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bot");
            final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
            final int _cursorIndexOfIsTyping = CursorUtil.getColumnIndexOrThrow(_cursor, "is_typing");
            final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            final int _cursorIndexOfReplyTo = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_to");
            final int _cursorIndexOfTimeDifferenceContent = CursorUtil.getColumnIndexOrThrow(_cursor, "time_difference_content");
            final int _cursorIndexOfIsRightAligned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_right_aligned");
            final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
            final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
            final int _cursorIndexOfClientTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_time");
            final int _cursorIndexOfPreviousMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "previous_message_time");
            final int _cursorIndexOfEditedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "edited_time");
            final int _cursorIndexOfDeletedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_time");
            final int _cursorIndexOfFormattedClientTime = CursorUtil.getColumnIndexOrThrow(_cursor, "formatted_client_time");
            // Declared final without a value and assigned once in each branch below, so both the
            // row case and the empty case must set it before the return.
            final MessageEntity _result;
            final String _tmpAcknowledgementKey;
            // Only the first row is read; any further rows the query returns are ignored.
            if (_cursor.moveToFirst()) {
                // Checking isNull first turns SQL NULL into Java null instead of passing on
                // whatever the cursor's getter would produce for a missing value.
                if (_cursor.isNull(_cursorIndexOfAcknowledgementKey)) {
                    _tmpAcknowledgementKey = null;
                } else {
                    _tmpAcknowledgementKey = _cursor.getString(_cursorIndexOfAcknowledgementKey);
                }
                final String _tmpConversationId;
                if (_cursor.isNull(_cursorIndexOfConversationId)) {
                    _tmpConversationId = null;
                } else {
                    _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                }
                final String _tmpChatId;
                // chat_id, message_id and message_uid are read without the isNull guard used for
                // the other text columns, and whatever getString returns is passed to the
                // constructor unchanged.
                _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
                final String _tmpRChatId;
                if (_cursor.isNull(_cursorIndexOfRChatId)) {
                    _tmpRChatId = null;
                } else {
                    _tmpRChatId = _cursor.getString(_cursorIndexOfRChatId);
                }
                // A boxed Long keeps SQL NULL apart from a stored 0; getLong is reached only for a
                // non-null value.
                final Long _tmpSequenceId;
                if (_cursor.isNull(_cursorIndexOfSequenceId)) {
                    _tmpSequenceId = null;
                } else {
                    _tmpSequenceId = _cursor.getLong(_cursorIndexOfSequenceId);
                }
                final String _tmpMessageType;
                if (_cursor.isNull(_cursorIndexOfMessageType)) {
                    _tmpMessageType = null;
                } else {
                    _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
                }
                // Boxed Integer for the same reason as sequence_id: a NULL status stays null
                // rather than becoming a number.
                final Integer _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                }
                final String _tmpMessageId;
                _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                final String _tmpMessageUid;
                _tmpMessageUid = _cursor.getString(_cursorIndexOfMessageUid);
                final String _tmpMessage;
                if (_cursor.isNull(_cursorIndexOfMessage)) {
                    _tmpMessage = null;
                } else {
                    _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                }
                final String _tmpFormattedMessage;
                if (_cursor.isNull(_cursorIndexOfFormattedMessage)) {
                    _tmpFormattedMessage = null;
                } else {
                    _tmpFormattedMessage = _cursor.getString(_cursorIndexOfFormattedMessage);
                }
                final String _tmpMarkdowns;
                if (_cursor.isNull(_cursorIndexOfMarkdowns)) {
                    _tmpMarkdowns = null;
                } else {
                    _tmpMarkdowns = _cursor.getString(_cursorIndexOfMarkdowns);
                }
                final String _tmpSender;
                if (_cursor.isNull(_cursorIndexOfSender)) {
                    _tmpSender = null;
                } else {
                    _tmpSender = _cursor.getString(_cursorIndexOfSender);
                }
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                final String _tmpAttachment;
                if (_cursor.isNull(_cursorIndexOfAttachment)) {
                    _tmpAttachment = null;
                } else {
                    _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
                }
                final String _tmpMeta;
                if (_cursor.isNull(_cursorIndexOfMeta)) {
                    _tmpMeta = null;
                } else {
                    _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
                }
                final String _tmpRespondedMessage;
                if (_cursor.isNull(_cursorIndexOfRespondedMessage)) {
                    _tmpRespondedMessage = null;
                } else {
                    _tmpRespondedMessage = _cursor.getString(_cursorIndexOfRespondedMessage);
                }
                // is_bot is stored as an integer and maps to a primitive boolean, so there is no
                // null state: 0 gives false, and any other value, such as 1 or -1, gives true.
                final boolean _tmpIsBot;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsBot);
                _tmpIsBot = _tmp != 0;
                // read_status goes through two steps, cursor to nullable Integer and then Integer
                // to nullable Boolean, which keeps three states: NULL gives null, 0 gives false,
                // and 5 gives true.
                final Boolean _tmpReadStatus;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfReadStatus);
                }
                if (_tmp_1 == null) {
                    _tmpReadStatus = null;
                } else {
                    _tmpReadStatus = _tmp_1 != 0;
                }
                // is_typing uses the same three-state conversion as read_status.
                final Boolean _tmpIsTyping;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfIsTyping)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsTyping);
                }
                if (_tmp_2 == null) {
                    _tmpIsTyping = null;
                } else {
                    _tmpIsTyping = _tmp_2 != 0;
                }
                // is_edited follows the same NULL, zero and non-zero mapping to null, false and
                // true.
                final Boolean _tmpIsEdited;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfIsEdited)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfIsEdited);
                }
                if (_tmp_3 == null) {
                    _tmpIsEdited = null;
                } else {
                    _tmpIsEdited = _tmp_3 != 0;
                }
                // is_deleted is converted the same way, so callers must treat null as a distinct
                // case from false.
                final Boolean _tmpIsDeleted;
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
                }
                if (_tmp_4 == null) {
                    _tmpIsDeleted = null;
                } else {
                    _tmpIsDeleted = _tmp_4 != 0;
                }
                final String _tmpReplyTo;
                if (_cursor.isNull(_cursorIndexOfReplyTo)) {
                    _tmpReplyTo = null;
                } else {
                    _tmpReplyTo = _cursor.getString(_cursorIndexOfReplyTo);
                }
                final String _tmpTimeDifferenceContent;
                if (_cursor.isNull(_cursorIndexOfTimeDifferenceContent)) {
                    _tmpTimeDifferenceContent = null;
                } else {
                    _tmpTimeDifferenceContent = _cursor.getString(_cursorIndexOfTimeDifferenceContent);
                }
                // Like is_bot, this column becomes a primitive boolean with no null branch, and
                // any non-zero integer counts as true.
                final boolean _tmpIsRightAligned;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsRightAligned);
                _tmpIsRightAligned = _tmp_5 != 0;
                final String _tmpExtras;
                if (_cursor.isNull(_cursorIndexOfExtras)) {
                    _tmpExtras = null;
                } else {
                    _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
                }
                // The five time columns are read as primitive longs with no isNull guard, unlike
                // the boxed columns above.
                final long _tmpServerTime;
                _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
                final long _tmpClientTime;
                _tmpClientTime = _cursor.getLong(_cursorIndexOfClientTime);
                final long _tmpPreviousMessageTime;
                _tmpPreviousMessageTime = _cursor.getLong(_cursorIndexOfPreviousMessageTime);
                final long _tmpEditedTime;
                _tmpEditedTime = _cursor.getLong(_cursorIndexOfEditedTime);
                final long _tmpDeletedTime;
                _tmpDeletedTime = _cursor.getLong(_cursorIndexOfDeletedTime);
                // formatted_client_time is the only nullable member of the time group and is read
                // with the usual guard.
                final String _tmpFormattedClientTime;
                if (_cursor.isNull(_cursorIndexOfFormattedClientTime)) {
                    _tmpFormattedClientTime = null;
                } else {
                    _tmpFormattedClientTime = _cursor.getString(_cursorIndexOfFormattedClientTime);
                }
                // The argument order must match MessageEntity.Time's constructor: server, client,
                // previous-message, edited and deleted times, then the formatted client time.
                final MessageEntity.Time _tmpTime = new MessageEntity.Time(_tmpServerTime,_tmpClientTime,_tmpPreviousMessageTime,_tmpEditedTime,_tmpDeletedTime,_tmpFormattedClientTime);
                // All 27 arguments are positional, with the Time object last, so reordering
                // MessageEntity's constructor or adding a column means updating this call and the
                // index lookups above together.
                _result = new MessageEntity(_tmpAcknowledgementKey,_tmpConversationId,_tmpChatId,_tmpRChatId,_tmpSequenceId,_tmpMessageType,_tmpStatus,_tmpMessageId,_tmpMessageUid,_tmpMessage,_tmpFormattedMessage,_tmpMarkdowns,_tmpSender,_tmpDisplayName,_tmpAttachment,_tmpMeta,_tmpRespondedMessage,_tmpIsBot,_tmpReadStatus,_tmpIsTyping,_tmpIsEdited,_tmpIsDeleted,_tmpReplyTo,_tmpTimeDifferenceContent,_tmpIsRightAligned,_tmpExtras,_tmpTime);
            } else {
                // An empty result gives null, not an exception, so callers have to handle a
                // missing message.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, on the normal return path and on
            // every exception path alike.
            _cursor.close();
            query.release();
        }
    }
}
