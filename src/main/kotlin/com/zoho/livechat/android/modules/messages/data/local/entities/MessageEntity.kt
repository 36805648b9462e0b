/*
 * Defines the Room row in which a chat message is stored. Its primary key is the pair of chat id
 * and message uid, so a message uid is unique only within one chat. The nested time group is
 * flattened into columns of the same row rather than kept in its own table. The companion holds
 * the table name that the entity annotation uses.
 */
package com.zoho.livechat.android.modules.messages.data.local.entities

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity

/**
 * One row of the message table. The columns are in the order the row mappers in app.db.query read
 * them; the time group is embedded last. attachment, meta, extras and the like are stored as text.
 */
@Entity(tableName = MessageEntity.TABLE, primaryKeys = ["chat_id", "message_uid"])
data class MessageEntity(
    @ColumnInfo(name = "acknowledgement_key") val acknowledgementKey: String?,
    @ColumnInfo(name = "conversation_id") val conversationId: String?,
    @ColumnInfo(name = "chat_id") val chatId: String,
    @ColumnInfo(name = "r_chat_id") val rChatId: String?,
    @ColumnInfo(name = "sequence_id") val sequenceId: Long?,
    @ColumnInfo(name = "message_type") val messageType: String?,
    @ColumnInfo(name = "status") val status: Int?,
    @ColumnInfo(name = "message_id") val messageId: String,
    @ColumnInfo(name = "message_uid") val messageUid: String,
    @ColumnInfo(name = "message") val message: String?,
    @ColumnInfo(name = "formatted_message") val formattedMessage: String?,
    @ColumnInfo(name = "markdowns") val markdowns: String?,
    @ColumnInfo(name = "sender") val sender: String?,
    @ColumnInfo(name = "display_name") val displayName: String?,
    @ColumnInfo(name = "attachment") val attachment: String?,
    @ColumnInfo(name = "meta") val meta: String?,
    @ColumnInfo(name = "responded_message") val respondedMessage: String?,
    @ColumnInfo(name = "is_bot") val isBot: Boolean,
    @ColumnInfo(name = "read_status") val readStatus: Boolean?,
    @ColumnInfo(name = "is_typing") val isTyping: Boolean?,
    @ColumnInfo(name = "is_edited") val isEdited: Boolean?,
    @ColumnInfo(name = "is_deleted") val isDeleted: Boolean?,
    @ColumnInfo(name = "reply_to") val replyTo: String?,
    @ColumnInfo(name = "time_difference_content") val timeDifferenceContent: String?,
    @ColumnInfo(name = "is_right_aligned") val isRightAligned: Boolean,
    @ColumnInfo(name = "extras") val extras: String?,
    @Embedded val time: Time
) {
    // Because this group is embedded, its column names share one namespace with the outer columns
    // and must not repeat any of them. The five times are non-null, so every row stores a number
    // for each of them.
    data class Time(
        @ColumnInfo(name = "server_time") val serverTime: Long,
        @ColumnInfo(name = "client_time") val clientTime: Long,
        @ColumnInfo(name = "previous_message_time") val previousMessageTime: Long,
        @ColumnInfo(name = "edited_time") val editedTime: Long,
        @ColumnInfo(name = "deleted_time") val deletedTime: Long,
        @ColumnInfo(name = "formatted_client_time") val formattedClientTime: String?
    )

    companion object {
        /**
         * This has to be a compile-time constant so the entity annotation can take it as its table
         * name. Changing the value changes the name of the table that Room creates.
         */
        const val TABLE = "messages"
    }
}
