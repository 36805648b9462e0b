/*
 * Runs a bound Room query against the database held by the DAO and maps the first row of the
 * result into a single MessageEntity. When no row comes back it returns null instead. The caller
 * supplies the statement already bound. call() looks up each column index by name, reads each
 * value under its own nullability rule, and groups the five timestamps with the formatted client
 * time into a MessageEntity.Time. It then closes the cursor and releases the statement whether
 * mapping succeeds or throws.
 */
package app.db.query;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import com.zoho.livechat.android.modules.common.data.local.MobilistenDatabase_Impl;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

/**
 * Implements the raw Callable, so callers receive an Object that is either a MessageEntity or null
 * and must cast it themselves.
 */
public final class MessageEntityLoader implements Callable {
   /**
    * DAO whose db field supplies the database to query; call() reads only that field.
    */
   public final MessageDaoImpl database;
   /**
    * Bound statement that call() releases in its finally block, so one instance serves a single
    * execution.
    */
   public final RoomSQLiteQuery statement;

   public MessageEntityLoader(MessageDaoImpl database, RoomSQLiteQuery statement) {
      this.database = database;
      this.statement = statement;
   }

   @Override
   public final Object call() {
      MobilistenDatabase_Impl db = this.database.db;
      RoomSQLiteQuery query = this.statement;
      // Everything after the cursor is opened runs inside the try, so the finally block closes it
      // on every outcome.
      Cursor cursor = DBUtil.query(db, query, false);

      Object result;
      try {
         // Indices are looked up by column name rather than by position, so the query may select
         // these columns in any order or add extra ones. A missing column makes
         // getColumnIndexOrThrow throw IllegalArgumentException, and the finally block still
         // closes the cursor.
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
         int isRightAlignedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_right_aligned");
         int extrasIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extras");
         int serverTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_time");
         int clientTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "client_time");
         int previousMessageTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "previous_message_time");
         int editedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edited_time");
         int deletedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted_time");
         int formattedClientTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formatted_client_time");
         // Stays null unless a first row exists, so an empty result makes call() return null
         // rather than throw.
         result = null;
         // Only the first row is mapped; any further rows are ignored.
         if (cursor.moveToFirst()) {
            String ackKey;
            // Nullable text columns all follow this pattern: an SQL NULL becomes a Java null
            // instead of being handed to getString.
            if (cursor.isNull(ackKeyIndex)) {
               ackKey = null;
            } else {
               ackKey = cursor.getString(ackKeyIndex);
            }

            String conversationId;
            if (cursor.isNull(conversationIdIndex)) {
               conversationId = null;
            } else {
               conversationId = cursor.getString(conversationIdIndex);
            }

            // chat_id, message_id and message_uid are read without an isNull check, unlike their
            // neighbours, so the mapping treats them as always present.
            String chatId = cursor.getString(chatIdIndex);
            String rChatId;
            if (cursor.isNull(rChatIdIndex)) {
               rChatId = null;
            } else {
               rChatId = cursor.getString(rChatIdIndex);
            }

            Long sequenceId;
            if (cursor.isNull(sequenceIdIndex)) {
               sequenceId = null;
            } else {
               // The boxed Long keeps an SQL NULL distinct from 0; the getLong result is
               // autoboxed.
               sequenceId = cursor.getLong(sequenceIdIndex);
            }

            String messageType;
            if (cursor.isNull(messageTypeIndex)) {
               messageType = null;
            } else {
               messageType = cursor.getString(messageTypeIndex);
            }

            Integer status;
            if (cursor.isNull(statusIndex)) {
               status = null;
            } else {
               status = cursor.getInt(statusIndex);
            }

            String messageId = cursor.getString(messageIdIndex);
            String messageUid = cursor.getString(messageUidIndex);
            String message;
            if (cursor.isNull(messageIndex)) {
               message = null;
            } else {
               message = cursor.getString(messageIndex);
            }

            String formattedMessage;
            if (cursor.isNull(formattedMessageIndex)) {
               formattedMessage = null;
            } else {
               formattedMessage = cursor.getString(formattedMessageIndex);
            }

            String markdowns;
            if (cursor.isNull(markdownsIndex)) {
               markdowns = null;
            } else {
               markdowns = cursor.getString(markdownsIndex);
            }

            String sender;
            if (cursor.isNull(senderIndex)) {
               sender = null;
            } else {
               sender = cursor.getString(senderIndex);
            }

            String displayName;
            if (cursor.isNull(displayNameIndex)) {
               displayName = null;
            } else {
               displayName = cursor.getString(displayNameIndex);
            }

            String attachment;
            if (cursor.isNull(attachmentIndex)) {
               attachment = null;
            } else {
               attachment = cursor.getString(attachmentIndex);
            }

            String meta;
            if (cursor.isNull(metaIndex)) {
               meta = null;
            } else {
               meta = cursor.getString(metaIndex);
            }

            String respondedMessage;
            if (cursor.isNull(respondedMessageIndex)) {
               respondedMessage = null;
            } else {
               respondedMessage = cursor.getString(respondedMessageIndex);
            }

            boolean isBot;
            // is_bot is read without a null check, and any nonzero integer counts as true: 1 or 2
            // both give true, and 0 gives false.
            if (cursor.getInt(isBotIndex) != 0) {
               isBot = true;
            } else {
               isBot = false;
            }

            // flag is a scratch Integer reused in turn for read_status, is_typing, is_edited and
            // is_deleted. Each column overwrites it just before its conversion, so each read must
            // stay directly above the conversion that consumes it.
            Integer flag;
            if (cursor.isNull(readStatusIndex)) {
               flag = null;
            } else {
               flag = cursor.getInt(readStatusIndex);
            }

            Boolean readStatus;
            if (flag == null) {
               readStatus = null;
            } else {
               // Three-state mapping: NULL gives null, 0 gives false, and any other value such as
               // 1 gives true.
               readStatus = Boolean.valueOf(flag != 0);
            }

            if (cursor.isNull(isTypingIndex)) {
               flag = null;
            } else {
               flag = cursor.getInt(isTypingIndex);
            }

            Boolean isTyping;
            if (flag == null) {
               isTyping = null;
            } else {
               isTyping = Boolean.valueOf(flag != 0);
            }

            if (cursor.isNull(isEditedIndex)) {
               flag = null;
            } else {
               flag = cursor.getInt(isEditedIndex);
            }

            Boolean isEdited;
            if (flag == null) {
               isEdited = null;
            } else {
               isEdited = Boolean.valueOf(flag != 0);
            }

            if (cursor.isNull(isDeletedIndex)) {
               flag = null;
            } else {
               flag = cursor.getInt(isDeletedIndex);
            }

            Boolean isDeleted;
            if (flag == null) {
               isDeleted = null;
            } else {
               isDeleted = Boolean.valueOf(flag != 0);
            }

            String replyTo;
            if (cursor.isNull(replyToIndex)) {
               replyTo = null;
            } else {
               replyTo = cursor.getString(replyToIndex);
            }

            String timeDifference;
            if (cursor.isNull(timeDifferenceIndex)) {
               timeDifference = null;
            } else {
               timeDifference = cursor.getString(timeDifferenceIndex);
            }

            boolean isRightAligned;
            // Like is_bot, is_right_aligned is a primitive boolean where any nonzero value means
            // true.
            if (cursor.getInt(isRightAlignedIndex) != 0) {
               isRightAligned = true;
            } else {
               isRightAligned = false;
            }

            String extras;
            if (cursor.isNull(extrasIndex)) {
               extras = null;
            } else {
               extras = cursor.getString(extrasIndex);
            }

            // The five timestamps are read as primitive longs without null checks, so they never
            // come back as null.
            long serverTime = cursor.getLong(serverTimeIndex);
            long clientTime = cursor.getLong(clientTimeIndex);
            long previousMessageTime = cursor.getLong(previousMessageTimeIndex);
            long editedTime = cursor.getLong(editedTimeIndex);
            long deletedTime = cursor.getLong(deletedTimeIndex);
            String formattedClientTime;
            if (cursor.isNull(formattedClientTimeIndex)) {
               formattedClientTime = null;
            } else {
               formattedClientTime = cursor.getString(formattedClientTimeIndex);
            }

            // The timestamps and the formatted client time are not passed to MessageEntity one by
            // one; they are bundled into a Time value that the entity takes as its last argument.
            MessageEntity.Time time = new MessageEntity.Time(serverTime, clientTime, previousMessageTime, editedTime, deletedTime, formattedClientTime);
            // Constructor arguments are positional and follow the same order as the reads above.
            // Adding or reordering a column means changing the index lookup, the read and this
            // call together.
            result = new MessageEntity(ackKey, conversationId, chatId, rChatId, sequenceId, messageType, status, messageId, messageUid, message, formattedMessage, markdowns, sender, displayName, attachment, meta, respondedMessage, isBot, readStatus, isTyping, isEdited, isDeleted, replyTo, timeDifference, isRightAligned, extras, time);
         }
      } finally {
         // The cursor is closed and then the statement released for a mapped row, an empty result
         // and an exception alike. After release the RoomSQLiteQuery goes back to Room's shared
         // pool and must not be used again by this instance.
         cursor.close();
         query.release();
      }

      return result;
   }
}
