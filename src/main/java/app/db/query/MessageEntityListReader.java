/*
 * Runs a prepared Room query and turns every row of the result into a MessageEntity, returning
 * them in an ArrayList in cursor order. Column positions are looked up by name once, then each row
 * is read field by field. Nullable text and numbers map SQL NULL to Java null, and flag columns
 * become booleans. Five time columns plus a formatted time are grouped into a MessageEntity.Time
 * before each entity is built. The cursor is closed whether mapping succeeds or throws, and the
 * query object goes back to Room only when this reader is finalized.
 */
package app.db.query;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

public final class MessageEntityListReader implements Callable {
    public final MessageDaoImpl dao;
    /**
     * This is the prepared query with its arguments already bound; it runs on each call and is
     * released in finalize.
     */
    public final RoomSQLiteQuery statement;

    public MessageEntityListReader(MessageDaoImpl messageDaoImpl, RoomSQLiteQuery statement) {
        this.dao = messageDaoImpl;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        // The cursor is opened before the try, so the finally below only ever closes a cursor that
        // exists.
        Cursor cursor = DBUtil.query(this.dao.database, statement, false);
        ArrayList<MessageEntity> list;
        try {
            // Every index is looked up before the loop, so a missing column fails at once with an
            // exception before any row is read, and the loop then reads by position only.
            int acknowledgementKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledgement_key");
            int conversationIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_id");
            int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
            int rChatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "r_chat_id");
            int sequenceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sequence_id");
            int messageTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_type");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int messageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_id");
            int messageUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_uid");
            int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            int formattedMessageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formatted_message");
            int markdownsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "markdowns");
            int senderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_name");
            int attachmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachment");
            int metaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "meta");
            int respondedMessageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "responded_message");
            int isBotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_bot");
            int readStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "read_status");
            int isTypingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_typing");
            int isEditedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_edited");
            int isDeletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_deleted");
            int replyToIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reply_to");
            int timeDifferenceContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_difference_content");
            int isRightAlignedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_right_aligned");
            int extrasIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extras");
            int serverTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_time");
            int clientTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "client_time");
            int previousMessageTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "previous_message_time");
            int editedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edited_time");
            int deletedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted_time");
            int formattedClientTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formatted_client_time");
            // The list is sized from the row count so it does not regrow while rows are appended.
            // An empty result gives an empty list, not null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Each nullable column is tested with isNull first so a stored NULL stays
                // distinguishable from a real value and comes out as Java null.
                String acknowledgementKey = cursor.isNull(acknowledgementKeyIndex) ? null : cursor.getString(acknowledgementKeyIndex);
                String conversationId = cursor.isNull(conversationIdIndex) ? null : cursor.getString(conversationIdIndex);
                // chat_id is read without an isNull check, unlike its neighbours.
                String chatId = cursor.getString(chatIdIndex);
                String rChatId = cursor.isNull(rChatIdIndex) ? null : cursor.getString(rChatIdIndex);
                // The sequence id is boxed into a Long so that a missing value can be carried as
                // null.
                Long sequenceId = cursor.isNull(sequenceIdIndex) ? null : Long.valueOf(cursor.getLong(sequenceIdIndex));
                String messageType = cursor.isNull(messageTypeIndex) ? null : cursor.getString(messageTypeIndex);
                Integer status = cursor.isNull(statusIndex) ? null : Integer.valueOf(cursor.getInt(statusIndex));
                // message_id and message_uid, like chat_id, are read directly with no isNull
                // check.
                String messageId = cursor.getString(messageIdIndex);
                String messageUid = cursor.getString(messageUidIndex);
                String message = cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex);
                String formattedMessage = cursor.isNull(formattedMessageIndex) ? null : cursor.getString(formattedMessageIndex);
                String markdowns = cursor.isNull(markdownsIndex) ? null : cursor.getString(markdownsIndex);
                String sender = cursor.isNull(senderIndex) ? null : cursor.getString(senderIndex);
                String displayName = cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex);
                String attachment = cursor.isNull(attachmentIndex) ? null : cursor.getString(attachmentIndex);
                String meta = cursor.isNull(metaIndex) ? null : cursor.getString(metaIndex);
                String respondedMessage = cursor.isNull(respondedMessageIndex) ? null : cursor.getString(respondedMessageIndex);
                // is_bot is a plain boolean: any nonzero integer, such as 1 or 2, reads as true,
                // and 0 reads as false.
                boolean isBot = cursor.getInt(isBotIndex) != 0;
                // This is a three-state flag: NULL stays null, 0 becomes FALSE and any other
                // integer becomes TRUE. The same pattern repeats for is_typing, is_edited and
                // is_deleted.
                Integer readStatusValue = cursor.isNull(readStatusIndex) ? null : Integer.valueOf(cursor.getInt(readStatusIndex));
                Boolean readStatus = readStatusValue == null ? null : Boolean.valueOf(readStatusValue.intValue() != 0);
                Integer isTypingValue = cursor.isNull(isTypingIndex) ? null : Integer.valueOf(cursor.getInt(isTypingIndex));
                Boolean isTyping = isTypingValue == null ? null : Boolean.valueOf(isTypingValue.intValue() != 0);
                Integer isEditedValue = cursor.isNull(isEditedIndex) ? null : Integer.valueOf(cursor.getInt(isEditedIndex));
                Boolean isEdited = isEditedValue == null ? null : Boolean.valueOf(isEditedValue.intValue() != 0);
                Integer isDeletedValue = cursor.isNull(isDeletedIndex) ? null : Integer.valueOf(cursor.getInt(isDeletedIndex));
                Boolean isDeleted = isDeletedValue == null ? null : Boolean.valueOf(isDeletedValue.intValue() != 0);
                String replyTo = cursor.isNull(replyToIndex) ? null : cursor.getString(replyToIndex);
                String timeDifferenceContent = cursor.isNull(timeDifferenceContentIndex) ? null : cursor.getString(timeDifferenceContentIndex);
                // Like is_bot, this is a plain nonzero test with no null case.
                boolean isRightAligned = cursor.getInt(isRightAlignedIndex) != 0;
                String extras = cursor.isNull(extrasIndex) ? null : cursor.getString(extrasIndex);
                // The five time columns are read as primitive longs with no isNull check.
                long serverTime = cursor.getLong(serverTimeIndex);
                long clientTime = cursor.getLong(clientTimeIndex);
                long previousMessageTime = cursor.getLong(previousMessageTimeIndex);
                long editedTime = cursor.getLong(editedTimeIndex);
                long deletedTime = cursor.getLong(deletedTimeIndex);
                String formattedClientTime = cursor.isNull(formattedClientTimeIndex) ? null : cursor.getString(formattedClientTimeIndex);
                // The times and the formatted client time are bundled into one MessageEntity.Time,
                // which the entity receives as its last argument.
                MessageEntity.Time time = new MessageEntity.Time(serverTime, clientTime, previousMessageTime, editedTime, deletedTime, formattedClientTime);
                // The 27 values are passed by position. Swapping two neighbouring strings such as
                // sender and displayName would still compile but would silently exchange their
                // contents in the entity.
                list.add(new MessageEntity(acknowledgementKey, conversationId, chatId, rChatId, sequenceId, messageType, status, messageId, messageUid, message, formattedMessage, markdowns, sender, displayName, attachment, meta, respondedMessage, isBot, readStatus, isTyping, isEdited, isDeleted, replyTo, timeDifferenceContent, isRightAligned, extras, time));
            }
        } finally {
            // Closing in finally releases the cursor even when a column lookup or a row read
            // throws.
            cursor.close();
        }
        // The list is returned only after the try completes; if an exception escaped, the caller
        // gets the exception and no partial list.
        return list;
    }

    @Override
    public final void finalize() {
        // This returns the query to Room's query pool when the garbage collector finalizes this
        // reader. Until then call may run it any number of times, and after it nothing else may
        // rely on that query object.
        this.statement.release();
    }
}
