package com.zoho.livechat.android.modules.messages.data.repositories

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.google.gson.Gson
import com.zoho.livechat.android.modules.common.data.local.MobilistenDatabase
import com.zoho.livechat.android.modules.messages.data.local.MessagesLocalDataSource
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

/** The chat's messages as the rest of the app reads and writes them, kept in the app's Room database. */
class MessagesRepository(val localDataSource: MessagesLocalDataSource) {

    /**
     * Stores the messages, under their chat's conversation id; with [replace] a stored message with the
     * same key is overwritten, else kept. Written again, a message keeps the file downloaded for it.
     */
    suspend fun addMessages(messages: List<Message>, replace: Boolean) = localDataSource.run { dao ->
        val conversationIds = HashMap<String, String?>()
        dao.insert(messages.map {
            val chatId = it.chatId ?: ""
            val downloaded = if (replace && it.extras == null) dao.getMessageByUid(chatId, it.uniqueID ?: it.id)?.extras else null
            it.toEntity(conversationIds.getOrPut(chatId) { LiveChatUtil.getChat(chatId)?.convID }, downloaded)
        }, replace)
    }

    /** A sent message's delivery status, found by its acknowledgement key: the id this app gave it. */
    suspend fun updateStatus(chatId: String, acknowledgementKey: String, status: Message.Status) =
        localDataSource.run { it.updateStatusByAcknowledgementKey(chatId, acknowledgementKey, status.ordinal) }

    /** A stored message's delivery status, found by its id: the rows changed, 0 when it is not stored. */
    suspend fun updateStatusById(chatId: String, messageId: String, status: Message.Status) =
        localDataSource.run { it.updateStatus(chatId, messageId, status.ordinal) }

    /** An uploaded file's message: Sent with the attachment the server keeps and the local copy it was read from, or (none) Failed. */
    suspend fun updateUpload(chatId: String, uniqueId: String, attachment: Message.Attachment?, local: Message.Extras?) = localDataSource.run {
        if (attachment != null) it.updateAttachment(uniqueId, GSON.toJson(attachment))
        if (attachment != null && local != null) it.updateExtras(chatId, uniqueId, GSON.toJson(local))
        it.updateStatusByUid(chatId, uniqueId, (if (attachment == null) Message.Status.Failed else Message.Status.Sent).ordinal)
    }

    /** The name the sender's messages show. */
    suspend fun updateDisplayName(sender: String, displayName: String) = localDataSource.run { it.updateDisplayName(sender, displayName) }

    /** The chat's sent messages up to this server time are read. */
    suspend fun markRead(chatId: String, untilServerTime: Long) =
        localDataSource.run { it.updateReadStatus(chatId, Message.Status.Sent.ordinal, untilServerTime, true) }

    /** The visitor read the message: its stored row is read and written back in one transaction, so what changed it meanwhile stays. */
    suspend fun markMessageRead(chatId: String, messageId: String) = localDataSource.run { dao ->
        dao.database.runInTransaction(Runnable { dao.getMessage(chatId, messageId)?.let { dao.insert(listOf(it.copy(readStatus = true)), true) } })
    }

    /** A message's new text, marked as edited. */
    suspend fun editMessage(chatId: String, messageId: String, text: String) =
        localDataSource.run { it.editMessage(chatId, messageId, text, text) }

    suspend fun markDeleted(chatId: String, messageId: String, time: Long) =
        localDataSource.run { it.markDeleted(chatId, messageId, true, time) }

    /** The chat's stored messages in the order they were written; the list is renewed on every change. */
    fun getMessages(chatId: String): LiveData<List<Message>> = MediatorLiveData<List<Message>>().apply {
        addSource(localDataSource.getMessages(chatId)) { entities -> value = entities.map { it.toMessage() } }
    }

    /** The chat's stored messages of one type, as they are now and after each change; fails without a chat id. */
    fun getMessages(conversationId: String?, chatId: String?, type: Message.Type): Result<Flow<List<Message>>> = runCatching {
        val stored = localDataSource.getMessages(chatId!!, type.name)
        callbackFlow {
            val observer = Observer<List<MessageEntity>> { entities -> trySend(entities.map { it.toMessage() }) }
            withContext(Dispatchers.Main) { stored.observeForever(observer) }
            awaitClose { Handler(Looper.getMainLooper()).post { stored.removeObserver(observer) } }
        }
    }

    /** The row of the message; its acknowledgement key is its id. */
    private fun Message.toEntity(conversationId: String?, downloaded: String?): MessageEntity {
        val time = MessageEntity.Time(serverTime ?: 0L, serverTime ?: System.currentTimeMillis(), 0L, 0L, 0L, null)
        return MessageEntity(
            id, conversationId, chatId ?: "", null, null, type.name, status.ordinal, id, uniqueID ?: id, content, null, null,
            sender, senderName, attachment?.let(GSON::toJson), meta?.let(GSON::toJson), null, isBot, isRead, isTyping.takeIf { it }, isEdited, isDeleted, replyTo, null, false,
            extras?.let(GSON::toJson) ?: downloaded, time
        )
    }

    private fun MessageEntity.toMessage() = Message(
        id = messageId,
        chatId = chatId,
        content = message,
        sender = sender,
        serverTime = time.serverTime,
        uniqueID = messageUid,
        isBot = isBot,
        isRead = readStatus,
        status = Message.Status.entries.getOrElse(status ?: -1) { Message.Status.Sent },
        type = Message.Type.entries.firstOrNull { it.name == messageType } ?: Message.Type.Text,
        meta = meta?.let { GSON.fromJson(it, Message.Meta::class.java) },
        attachment = attachment?.let { GSON.fromJson(it, Message.Attachment::class.java) },
        extras = extras?.let { GSON.fromJson(it, Message.Extras::class.java) },
        replyTo = replyTo,
        senderName = displayName,
        isTyping = isTyping == true,
        isEdited = isEdited == true,
        isDeleted = isDeleted == true,
    )

    companion object {
        private val GSON = Gson()

        @Volatile
        private var instance: MessagesRepository? = null

        @JvmStatic
        fun getInstance(context: Context): MessagesRepository = instance ?: synchronized(this) {
            instance ?: MessagesRepository(MessagesLocalDataSource(MobilistenDatabase.getInstance(context).messagesDao())).also { instance = it }
        }
    }
}
