package app.chat.launch

import callbacks.ResultCallback
import com.google.gson.Gson
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import conversations.ConversationInfo
import errors.ErrorParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import results.ChatError
import results.ChatResult
import scopes.AppScopes
import serialization.JsonSerializer
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The chat starts under way: their session keys (moved to the conversation id once there is one),
 * the callbacks waiting for each, and the chat server's check that a chat may start.
 */
object ConversationRegistry {
    /** Server error codes of the start check. */
    const val CODE_CHAT_EXISTS = 1402
    const val CODE_PROCEED_WITH_NEW_CHAT = 1403

    @JvmStatic
    val pendingConversationIds: MutableList<String> = CopyOnWriteArrayList()

    @JvmStatic
    val callbacks: MutableMap<String, ResultCallback> = ConcurrentHashMap()

    /** The app's trigger action of each triggered start, by session key. */
    @JvmStatic
    val triggerActions: MutableMap<String, String> = ConcurrentHashMap()

    @JvmStatic
    val internalCallbacks: MutableMap<String, ResultCallback> = ConcurrentHashMap()

    /** Opens a session for a start: the given chat id, or a new key; a start already under way for the id is refused. */
    @JvmStatic
    suspend fun openSession(chatId: String?): ChatResult = withContext(Dispatchers.Default) {
        val key = chatId ?: UUID.randomUUID().toString()
        synchronized(pendingConversationIds) {
            if (key in pendingConversationIds) ChatResult(ChatError.CHAT_ALREADY_EXISTS)
            else ChatResult(key.also { pendingConversationIds.add(it) } as Any)
        }
    }

    /**
     * Asks the chat server whether a chat with this key may start; the callback gets the answer on
     * the main thread. The trailing mask is the caller's default-argument mask and changes nothing.
     */
    @JvmStatic
    fun validateChatStart(key: String?, reopen: Boolean, departmentId: String?, callback: ResultCallback, mask: Int) {
        AppScopes.resourceScope.launch {
            val body = GSON.toJson(mapOf("conversation_id" to key, "department_id" to departmentId,
                "visitor_id" to LiveChatUtil.getAnnonID(), "reopen" to reopen))
            val result = try {
                val connection = URL(JsonSerializer.formatUrl("visitor/v2/%1\$s/conversations/validate", LiveChatUtil.getScreenName()))
                    .openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
                if (connection.responseCode == 200) ChatResult(Unit as Any)
                else when (ErrorParser.getErrorCode(connection.errorStream?.bufferedReader()?.use { it.readText() })) {
                    CODE_CHAT_EXISTS -> ChatResult(ChatError.CHAT_ALREADY_EXISTS)
                    CODE_PROCEED_WITH_NEW_CHAT -> ChatResult(ChatError.PROCEED_WITH_NEW_CHAT)
                    else -> ChatResult(ChatError.START_NOT_ALLOWED)
                }
            } catch (e: Exception) {
                LiveChatUtil.log(e)
                ChatResult(ChatError.START_NOT_ALLOWED)
            }
            withContext(Dispatchers.Main) { callback.onResult(result) }
        }
    }

    /** Ends a start: its key leaves the pending list and its callbacks are dropped. */
    @JvmStatic
    fun removeSession(key: String?) {
        pendingConversationIds.remove(key)
        callbacks.remove(key)
        internalCallbacks.remove(key)
        triggerActions.remove(key)
    }

    /** Tells the callbacks waiting for this key how the start ended. */
    @JvmStatic
    fun deliver(key: String, result: ChatResult) {
        callbacks[key]?.onResult(result)
        internalCallbacks[key]?.onResult(result)
    }

    @JvmStatic
    fun toConversation(chat: SalesIQChat): ConversationInfo =
        ConversationInfo(chat.convID, chat.chid, chat.visitorid, chat.question, chat.status)

    private val GSON = Gson()
}
