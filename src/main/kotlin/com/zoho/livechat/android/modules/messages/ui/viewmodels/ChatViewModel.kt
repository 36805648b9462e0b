package com.zoho.livechat.android.modules.messages.ui.viewmodels

import android.app.Application
import android.util.Base64
import androidx.lifecycle.AndroidViewModel
import app.chat.launch.ClearFormUseCase
import app.chat.launch.ConversationRegistry
import app.chat.launch.FormRepository
import app.chat.launch.InitiateCallUseCase
import app.chat.launch.StartNewConversationUseCase
import app.chat.launch.SyncBrandStatusUseCase
import app.chat.launch.SyncFormUseCase
import app.chat.launch.broadcastFormRefresh
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import m9.AvailabilityStatus
import outcome.SalesIQResult
import results.ChatError
import results.ChatResult
import com.google.gson.reflect.TypeToken
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.data.repositories.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import connectivity.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import serialization.JsonSerializer
import sync.SyncMode
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID

/** A use case of the chat screen that works on the message store. */
open class MessagesUseCase(val messagesRepository: MessagesRepository)

/** Stores one message as the chat server sent it; with replace, over the stored copy. */
class SyncMessageUseCase(messagesRepository: MessagesRepository) : MessagesUseCase(messagesRepository) {
    suspend operator fun invoke(message: Message, replace: Boolean) = messagesRepository.addMessages(listOf(message), replace)

    suspend fun processMessage(message: Message, replace: Boolean) = invoke(message, replace)
}

/**
 * State of the chat screen: the conversation's messages (kept in the message store and synced with
 * the chat server), the reply/edit bar and the draft.
 */
class ChatViewModel(application: Application) : AndroidViewModel(application) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val messagesRepository = MessagesRepository.getInstance(application)
    val addMessages = MessagesUseCase(messagesRepository)
    val updateMessageTypingStatus = MessagesUseCase(messagesRepository)
    val syncMessage = SyncMessageUseCase(messagesRepository)
    var chatId: String? = null
    val messagesStateFlow = MutableStateFlow<List<Message>>(emptyList())
    val currentEditMessage = MutableStateFlow<Message?>(null)
    val replyMessage = MutableStateFlow<Message?>(null)
    val originalMessageContent = MutableStateFlow<CharSequence?>(null)
    val draft = MutableStateFlow<String?>(null)
    /** The earliest message of the synced pages while the server may hold messages before it (a page was full). */
    val earliestSynced = MutableStateFlow<Message?>(null)
    private var stored: LiveData<List<Message>>? = null
    private val storedObserver = Observer<List<Message>> { messagesStateFlow.value = it }

    /** Shows the chat's stored messages, kept up to date, and the visitor's draft. */
    fun open(chatId: String?) {
        this.chatId = chatId
        stored?.removeObserver(storedObserver)
        stored = chatId?.let { messagesRepository.getMessages(it) }
        stored?.observeForever(storedObserver)
        loadDraftIntoConversationAsync()
    }

    fun resetMessageActionState() {
        currentEditMessage.value = null
        replyMessage.value = null
        originalMessageContent.value = null
    }

    /**
     * Fetches the conversation's messages from the chat server and merges them into the list:
     * those sent before [fromServerTime] (LoadMore), or the latest when it is null. A closed chat
     * (status 7) is synced by its chat id alone, without the visitor id.
     */
    fun syncMessagesTranscript(
        convId: String?, visitorId: String?, chid: String, rchatId: String?, fromServerTime: Long?,
        toServerTime: Long?, limit: Int?, isClosedChat: Boolean, replace: Boolean, mode: SyncMode,
        onSynced: (() -> Unit)?
    ) {
        scope.launch {
            val query = StringBuilder("?limit=").append(limit ?: 50)
            if (mode == SyncMode.LoadMore && fromServerTime != null) query.append("&from_time=").append(fromServerTime)
            if (toServerTime != null) query.append("&to_time=").append(toServerTime)
            if (!isClosedChat && visitorId != null) query.append("&visitor_id=").append(URLEncoder.encode(visitorId, "UTF-8"))
            if (convId != null) query.append("&conversation_id=").append(URLEncoder.encode(convId, "UTF-8"))
            if (rchatId != null) query.append("&rchat_id=").append(URLEncoder.encode(rchatId, "UTF-8"))
            val body = request("GET", url("visitor/v2/%1\$s/conversations/%2\$s/messages", chid) + query, null) ?: return@launch
            val fetched = (GSON.fromJson<Map<String, Any?>>(body, MAP)["data"] as List<*>).map { toMessage(it as Map<*, *>) }
            // The latest page synced again keeps an earlier page's start.
            if (fromServerTime != null || earliestSynced.value == null) earliestSynced.value = fetched.firstOrNull()?.takeIf { fetched.size >= (limit ?: 50) }
            messagesRepository.addMessages(fetched, true)
            onSynced?.invoke()
        }
    }

    /**
     * Stores the message at once as Sending (one sent again, already stored, only changes its status),
     * then posts it to the chat server: stored as the server returns it, or marked Failed. A message
     * that replies to another names it.
     */
    fun sendMessage(chat: SalesIQChat, message: Message, value: String? = null) {
        scope.launch {
            if (messagesRepository.updateStatusById(chat.chid, message.id, Message.Status.Sending) == 0)
                messagesRepository.addMessages(listOf(message.copy(status = Message.Status.Sending)), true)
            val json = GSON.toJson(mapOf("id" to message.id, "text" to message.content, "sender" to message.sender, "type" to message.type.name, "reply_to" to message.replyTo, "value" to value))
            val body = request("POST", url("visitor/v2/%1\$s/conversations/%2\$s/messages", chat.chid), json)
            if (body == null) messagesRepository.updateStatus(chat.chid, message.id, Message.Status.Failed)
            else messagesRepository.addMessages(listOf(toMessage(GSON.fromJson<Map<String, Any?>>(body, MAP)["data"] as Map<*, *>)), true)
        }
    }

    /** Saves the visitor's edit of an own message: on the chat server, then in the store. */
    fun editMessage(chat: SalesIQChat, message: Message, text: String) {
        scope.launch {
            val body = request("PUT", url("visitor/v2/%1\$s/conversations/%2\$s/messages/%3\$s", chat.chid, message.id), GSON.toJson(mapOf("text" to text)))
            if (body != null) messagesRepository.editMessage(chat.chid, message.id, text)
        }
    }

    /**
     * Uploads a file into the chat as a file message: Uploading, then Sent with the attachment the server
     * keeps and the [local] copy it was read from as its own file, or Failed.
     */
    suspend fun sendFile(chat: SalesIQChat, mimeType: String?, stream: InputStream, name: String?, size: Long, local: java.io.File?) {
        val message = Message(UUID.randomUUID().toString(), chat.chid, name, LiveChatUtil.getAnnonID(), null, status = Message.Status.Uploading, type = Message.Type.File,
            attachment = Message.Attachment(name, size))
        messagesRepository.addMessages(listOf(message), true)
        val bytes = withContext(Dispatchers.IO) { stream.use { it.readBytes() } }
        val json = GSON.toJson(mapOf("id" to message.id, "name" to name, "mime_type" to mimeType, "size" to size,
            "sender" to message.sender, "content" to Base64.encodeToString(bytes, Base64.NO_WRAP)))
        val body = request("POST", url("visitor/v2/%1\$s/conversations/%2\$s/files", chat.chid), json)
        messagesRepository.updateUpload(chat.chid, message.id, body?.let { toMessage(GSON.fromJson<Map<String, Any?>>(it, MAP)["data"] as Map<*, *>).attachment },
            local?.let { downloads.DownloadManager.localCopy(it) })
    }

    /** Sends the read receipt of an agent's message and marks it read here. */
    suspend fun readMessage(visitorId: String, uniqueId: String?) {
        val body = request("PUT", url("visitor/v2/%1\$s/conversations/%2\$s/messages/%3\$s/read", visitorId, uniqueId), "{}")
        if (body != null) messagesStateFlow.value.filter { it.uniqueID == uniqueId && it.chatId != null }.forEach { messagesRepository.markMessageRead(it.chatId!!, it.id) }
    }

    /** Loads the text the visitor left unsent in this conversation. */
    fun loadDraftIntoConversationAsync() {
        scope.launch {
            draft.value = withContext(Dispatchers.IO) { AppConfig.getPreferences().getString("draft_$chatId", null) }
        }
    }

    fun saveDraft(text: String?) {
        AppConfig.getPreferences().edit().putString("draft_$chatId", text)?.apply()
    }

    // Starting the conversation, the pre-chat form and calls: the app/chat extension functions build on these.
    var question: String? = null
    var chatOpeningApiInProgress = false
    val startNewConversation = StartNewConversationUseCase { question }
    val syncBrandStatusUseCase = SyncBrandStatusUseCase()
    val syncFormUseCase = SyncFormUseCase(FormRepository())
    val clearFormUseCase = ClearFormUseCase(syncFormUseCase.formRepository)
    val initiateCallUseCase = InitiateCallUseCase()

    /** Tells the start's callbacks that the conversation with this id started. */
    fun invokeStartChatCallback(conversationId: String) {
        val chat = LiveChatUtil.getChatFromConvID(conversationId)
        ConversationRegistry.deliver(conversationId, ChatResult(chat?.let { ConversationRegistry.toConversation(it) } as Any?))
    }

    /** Tells the start's callbacks that the server refused the conversation. */
    fun invokeStartChatCallbackFailure(conversationId: String, error: SalesIQResult.Error?) {
        val reason = if (error?.code == ConversationRegistry.CODE_CHAT_EXISTS) ChatError.CHAT_ALREADY_EXISTS else ChatError.START_NOT_ALLOWED
        ConversationRegistry.deliver(conversationId, ChatResult(reason))
    }

    fun getAppStatus(department: Channel.Department?): AvailabilityStatus = syncBrandStatusUseCase.statusOf(department?.id)

    /** The department's availability changed under the form: the chat screen shows the form for the new one. */
    fun handleFormAndDepartmentStatusDiffersFallback(chat: SalesIQChat?, status: AvailabilityStatus) = broadcastFormRefresh(chat?.chid ?: chatId, status)

    /** Shows a question of the pre-chat form as the bot's message, then lets the form go on. */
    suspend fun addFormMessage(chat: SalesIQChat, message: Form.Message, replyRequired: Boolean, commitForm: () -> Unit) {
        messagesRepository.addMessages(listOf(Message(message.id, chat.chid, message.text, "bot", System.currentTimeMillis(),
            isBot = true, type = if (replyRequired) Message.Type.Question else Message.Type.Text)), true)
        commitForm()
    }

    /** The visitor's question from the pre-chat form (marked as the question when asked), handed on to the form that sends it. */
    suspend fun sendDorveNoFormQuestion(chat: SalesIQChat, message: Message, meta: Message.Meta?, isQuestion: Boolean, commitDorveNo: (Message) -> Unit) {
        val sent = if (isQuestion) message.copy(type = Message.Type.Question, meta = meta ?: message.meta) else message
        commitDorveNo(sent)
    }

    override fun onCleared() {
        stored?.removeObserver(storedObserver)
        scope.cancel()
    }

    companion object {
        private val GSON = Gson()
        private val MAP = object : TypeToken<Map<String, Any?>>() {}.type

        private fun url(pattern: String, vararg args: Any?) =
            JsonSerializer.formatUrl(pattern, LiveChatUtil.getScreenName(), *args)

        /** The response body of a 2xx answer, or null when the server can't be reached or refuses. */
        suspend fun request(method: String, url: String, json: String?): String? = withContext(Dispatchers.IO) {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = method
                if (json != null) {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(json.toByteArray()) }
                }
                if (connection.responseCode / 100 != 2) null else connection.inputStream.bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                LiveChatUtil.log(e)
                null
            }
        }

        fun toMessage(json: Map<*, *>) = Message(
            id = json["id"] as String,
            chatId = json["chat_id"] as String?,
            content = json["content"] as String?,
            sender = json["sender"] as String?,
            serverTime = (json["time"] as Number?)?.toLong(),
            uniqueID = json["unique_id"] as String?,
            isBot = json["is_bot"] == true,
            isRead = json["read"] as Boolean?,
            type = Message.Type.entries.firstOrNull { it.name == json["type"] } ?: Message.Type.Text,
            meta = json["meta"]?.let { GSON.fromJson(GSON.toJson(it), Message.Meta::class.java) },
            attachment = json["attachment"]?.let { GSON.fromJson(GSON.toJson(it), Message.Attachment::class.java) },
            replyTo = json["reply_to"] as String?,
            senderName = json["sender_name"] as String?,
            isEdited = json["edited"] == true,
            isDeleted = json["deleted"] == true,
        )
    }
}
