/*
 * Runs a prepared Room query against the message table and turns each result row into a
 * MessageEntity, returning them all as a list. The constructor takes the DAO, whose database is
 * queried, and the query, which holds the SQL and its bound arguments. call() can be invoked on
 * any executor and may be run more than once, since the query is released only in finalize(). The
 * cursor is closed on both the normal and the exception path.
 */
package app.db.query;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Implements Callable so the read can be handed to an executor or async wrapper instead of running
 * on the caller's thread.
 */
public final class MessageListQuery implements Callable {
    /**
     * Only its database field is used, as the target of the query.
     */
    public final MessageDaoImpl chatDatabase;
    /**
     * Kept for the life of this object so each call() can re-run the same statement.
     */
    public final RoomSQLiteQuery querySpec;

    public MessageListQuery(MessageDaoImpl chatDatabase, RoomSQLiteQuery querySpec) {
        this.chatDatabase = chatDatabase;
        this.querySpec = querySpec;
    }

    // Maps every row of the query result to a MessageEntity.
    @Override
    public final Object call() {
        // Declared outside the loop and reassigned for every row.
        String acknowledgementKey;
        String conversationId;
        String rChatId;
        boolean isBot;
        MessageDaoImpl chatDatabase = this.chatDatabase;
        RoomSQLiteQuery querySpec = this.querySpec;
        // Passing false asks Room not to copy the result into an in-memory cursor, so rows are
        // read straight from the database cursor.
        Cursor cursor = DBUtil.query(chatDatabase.database, querySpec, false);
        try {
            // Every column index is resolved before any row is read; a missing column throws here,
            // and the catch block still closes the cursor.
            int ackKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledgement_key");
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
            int timeDifferenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_difference_content");
            int rightAlignedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_right_aligned");
            int extrasIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extras");
            int serverTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_time");
            int clientTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "client_time");
            int previousMessageTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "previous_message_time");
            int editedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edited_time");
            int deletedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted_time");
            int formattedClientTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formatted_client_time");
            // Sized from the row count so the list does not grow while rows are added; an empty
            // result returns an empty list, not null.
            ArrayList messages = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Nullable columns are checked with isNull first so that SQL NULL stays null in
                // the entity.
                if (cursor.isNull(ackKeyIndex)) {
                    acknowledgementKey = null;
                } else {
                    acknowledgementKey = cursor.getString(ackKeyIndex);
                }
                if (cursor.isNull(conversationIdIndex)) {
                    conversationId = null;
                } else {
                    conversationId = cursor.getString(conversationIdIndex);
                }
                // chat_id, message_id and message_uid are read with no NULL check, so they are
                // treated as columns that always hold a value.
                String chatId = cursor.getString(chatIdIndex);
                if (cursor.isNull(rChatIdIndex)) {
                    rChatId = null;
                } else {
                    rChatId = cursor.getString(rChatIdIndex);
                }
                // Without the isNull check, getLong on a NULL sequence_id would give 0, so the
                // entity would get 0L instead of null.
                Long sequenceId = cursor.isNull(sequenceIdIndex) ? null : Long.valueOf(cursor.getLong(sequenceIdIndex));
                String messageType = cursor.isNull(messageTypeIndex) ? null : cursor.getString(messageTypeIndex);
                Integer status = cursor.isNull(statusIndex) ? null : Integer.valueOf(cursor.getInt(statusIndex));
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
                // SQLite stores booleans as integers; any non-zero value counts as true, so 2
                // gives true, and a NULL reads as 0, giving false.
                if (cursor.getInt(isBotIndex) != 0) {
                    isBot = true;
                } else {
                    isBot = false;
                }
                // The four nullable flags keep three states, with NULL giving null and 0 or 1
                // giving false or true, while is_right_aligned is a plain boolean. The five time
                // columns are read with getLong and no NULL check, so a NULL time becomes 0. Only
                // formatted_client_time keeps null.
                messages.add(new MessageEntity(acknowledgementKey, conversationId, chatId, rChatId, sequenceId, messageType, status, messageId, messageUid, message, formattedMessage, markdowns, sender, displayName, attachment, meta, respondedMessage, isBot, cursor.isNull(readStatusIndex) ? null : Boolean.valueOf(cursor.getInt(readStatusIndex) != 0), cursor.isNull(isTypingIndex) ? null : Boolean.valueOf(cursor.getInt(isTypingIndex) != 0), cursor.isNull(isEditedIndex) ? null : Boolean.valueOf(cursor.getInt(isEditedIndex) != 0), cursor.isNull(isDeletedIndex) ? null : Boolean.valueOf(cursor.getInt(isDeletedIndex) != 0), cursor.isNull(replyToIndex) ? null : cursor.getString(replyToIndex), cursor.isNull(timeDifferenceIndex) ? null : cursor.getString(timeDifferenceIndex), cursor.getInt(rightAlignedIndex) != 0, cursor.isNull(extrasIndex) ? null : cursor.getString(extrasIndex), new MessageEntity.Time(cursor.getLong(serverTimeIndex), cursor.getLong(clientTimeIndex), cursor.getLong(previousMessageTimeIndex), cursor.getLong(editedTimeIndex), cursor.getLong(deletedTimeIndex), cursor.isNull(formattedClientTimeIndex) ? null : cursor.getString(formattedClientTimeIndex))));
            }
            // Closes the cursor on the success path before the list is returned.
            cursor.close();
            return messages;
        } catch (Throwable th) {
            // Closes the cursor on the failure path, then rethrows the original exception
            // unchanged.
            cursor.close();
            throw th;
        }
    }

    /**
     * Returns the query to Room's shared pool only when this object is finalized, so call() can
     * keep using it until then.
     */
    @Override
    public final void finalize() {
        this.querySpec.release();
    }
}
