package app.db.query;

import android.database.Cursor;

import com.google.android.gms.internal.measurement.z1_2;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;

import dbquery.QuerySpec;
import dbutil.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Each call runs the query again and returns a new list; nothing is cached between calls.
 */
public final class MessageListQuery implements Callable {
    public final ChatDatabase chatDatabase;
    public final QuerySpec querySpec;

    public MessageListQuery(ChatDatabase chatDatabase, QuerySpec querySpec) {
        this.chatDatabase = chatDatabase;
        this.querySpec = querySpec;
    }

    // Maps every row of the query result to a MessageEntity.
    @Override
    public final Object call() {
        String acknowledgementKey;
        String conversationId;
        String rChatId;
        boolean isBot;
        ChatDatabase chatDatabase = this.chatDatabase;
        QuerySpec querySpec = this.querySpec;
        Cursor cursor = DBUtil.query(chatDatabase.database, querySpec);
        try {
            // These indices are computed once, before the loop, and reused for every row.
            int ackKeyIndex = z1_2.E(cursor, "acknowledgement_key");
            int conversationIdIndex = z1_2.E(cursor, "conversation_id");
            int chatIdIndex = z1_2.E(cursor, "chat_id");
            int rChatIdIndex = z1_2.E(cursor, "r_chat_id");
            int sequenceIdIndex = z1_2.E(cursor, "sequence_id");
            int messageTypeIndex = z1_2.E(cursor, "message_type");
            int statusIndex = z1_2.E(cursor, "status");
            int messageIdIndex = z1_2.E(cursor, "message_id");
            int messageUidIndex = z1_2.E(cursor, "message_uid");
            int messageIndex = z1_2.E(cursor, "message");
            int formattedMessageIndex = z1_2.E(cursor, "formatted_message");
            int markdownsIndex = z1_2.E(cursor, "markdowns");
            int senderIndex = z1_2.E(cursor, "sender");
            int displayNameIndex = z1_2.E(cursor, "display_name");
            int attachmentIndex = z1_2.E(cursor, "attachment");
            int metaIndex = z1_2.E(cursor, "meta");
            int respondedMessageIndex = z1_2.E(cursor, "responded_message");
            int isBotIndex = z1_2.E(cursor, "is_bot");
            int readStatusIndex = z1_2.E(cursor, "read_status");
            int isTypingIndex = z1_2.E(cursor, "is_typing");
            int isEditedIndex = z1_2.E(cursor, "is_edited");
            int isDeletedIndex = z1_2.E(cursor, "is_deleted");
            int replyToIndex = z1_2.E(cursor, "reply_to");
            int timeDifferenceIndex = z1_2.E(cursor, "time_difference_content");
            int rightAlignedIndex = z1_2.E(cursor, "is_right_aligned");
            int extrasIndex = z1_2.E(cursor, "extras");
            int serverTimeIndex = z1_2.E(cursor, "server_time");
            int clientTimeIndex = z1_2.E(cursor, "client_time");
            int previousMessageTimeIndex = z1_2.E(cursor, "previous_message_time");
            int editedTimeIndex = z1_2.E(cursor, "edited_time");
            int deletedTimeIndex = z1_2.E(cursor, "deleted_time");
            int formattedClientTimeIndex = z1_2.E(cursor, "formatted_client_time");
            // The list is sized to the row count up front. An empty result gives an empty list,
            // never null.
            ArrayList messages = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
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
                // chat_id, message_id and message_uid are read without an isNull check, unlike
                // their neighbours, so the mapping treats them as always present.
                String chatId = cursor.getString(chatIdIndex);
                if (cursor.isNull(rChatIdIndex)) {
                    rChatId = null;
                } else {
                    rChatId = cursor.getString(rChatIdIndex);
                }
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
                // Any non-zero value counts as true, so 2 maps to true. This flag has no null
                // branch, unlike read_status and the flags after it.
                if (cursor.getInt(isBotIndex) != 0) {
                    isBot = true;
                } else {
                    isBot = false;
                }
                // Arguments are positional and many share a type, so swapping two String columns
                // still compiles. Keep this order in step with the MessageEntity and Time
                // constructors. The nullable Boolean flags keep SQL NULL distinct from false.
                // is_right_aligned and the time columns are read as primitives with no null check.
                messages.add(new MessageEntity(acknowledgementKey, conversationId, chatId, rChatId, sequenceId, messageType, status, messageId, messageUid, message, formattedMessage, markdowns, sender, displayName, attachment, meta, respondedMessage, isBot, cursor.isNull(readStatusIndex) ? null : Boolean.valueOf(cursor.getInt(readStatusIndex) != 0), cursor.isNull(isTypingIndex) ? null : Boolean.valueOf(cursor.getInt(isTypingIndex) != 0), cursor.isNull(isEditedIndex) ? null : Boolean.valueOf(cursor.getInt(isEditedIndex) != 0), cursor.isNull(isDeletedIndex) ? null : Boolean.valueOf(cursor.getInt(isDeletedIndex) != 0), cursor.isNull(replyToIndex) ? null : cursor.getString(replyToIndex), cursor.isNull(timeDifferenceIndex) ? null : cursor.getString(timeDifferenceIndex), cursor.getInt(rightAlignedIndex) != 0, cursor.isNull(extrasIndex) ? null : cursor.getString(extrasIndex), new MessageEntity.Time(cursor.getLong(serverTimeIndex), cursor.getLong(clientTimeIndex), cursor.getLong(previousMessageTimeIndex), cursor.getLong(editedTimeIndex), cursor.getLong(deletedTimeIndex), cursor.isNull(formattedClientTimeIndex) ? null : cursor.getString(formattedClientTimeIndex))));
            }
            // The cursor is closed on both the normal and the failing path. Any new early return
            // must close it too.
            cursor.close();
            return messages;
        } catch (Throwable th) {
            cursor.close();
            // The original throwable is rethrown after closing, so callers see the query or
            // mapping failure.
            throw th;
        }
    }

    /**
     * querySpec is released only when this object is garbage-collected, not after call(). The spec
     * must stay valid for as long as the instance may still be called.
     */
    @Override
    public final void finalize() {
        this.querySpec.release();
    }
}
