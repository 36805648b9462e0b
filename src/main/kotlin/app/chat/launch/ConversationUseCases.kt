package app.chat.launch

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.init.ConversationManager
import appcontext.ContextProvider
import chat.ConversationSyncTask
import com.google.gson.Gson
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import m9.AvailabilityStatus
import modes.ChatMode
import outcome.SalesIQResult
import serialization.JsonSerializer
import session.ChatSession
import sources.ChatSource
import java.net.HttpURLConnection
import java.net.URL

private val GSON = Gson()

/** Calls the chat server: the status and the body (of the answer or of the error), or 0 when it can't be reached. */
suspend fun callServer(method: String, path: String, body: Map<String, Any?>?, vararg args: Any?): Pair<Int, Map<*, *>?> =
    withContext(Dispatchers.IO) {
        try {
            val connection = URL(JsonSerializer.formatUrl(path, LiveChatUtil.getScreenName(), *args)).openConnection() as HttpURLConnection
            connection.requestMethod = method
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(GSON.toJson(body).toByteArray()) }
            }
            val status = connection.responseCode
            val text = (if (status / 100 == 2) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }
            status to text?.let { GSON.fromJson(it, Map::class.java) }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            0 to null
        }
    }

fun failure(status: Int, body: Map<*, *>?): SalesIQResult {
    val error = body?.get("error") as Map<*, *>?
    return SalesIQResult(SalesIQResult.Error((error?.get("code") as Number?)?.toInt() ?: status, error?.get("message") as String? ?: "Chat server unreachable"))
}

/**
 * Starts the conversation with this id on the chat server and stores it as the visitor's chat; a
 * null question takes the one the chat screen was opened with.
 */
class StartNewConversationUseCase(private val pendingQuestion: () -> String?) {
    suspend fun invoke(
        conversationId: String, question: String?, departmentId: String?, mode: ChatMode, directLink: Boolean,
        initiateNewConversation: Boolean, ticketId: String?, countryCode: String?, page: String?, extra: Any?
    ): SalesIQResult {
        val body = mapOf("conversation_id" to conversationId, "question" to (question ?: pendingQuestion()),
            "department_id" to departmentId, "visitor_id" to LiveChatUtil.getAnnonID(), "mode" to mode.name,
            "direct_link" to directLink, "new_conversation" to initiateNewConversation, "ticket_id" to ticketId,
            "country_code" to countryCode, "page" to page, "trigger_action" to ConversationRegistry.triggerActions[conversationId])
        val (status, answer) = callServer("POST", "visitor/v2/%1\$s/conversations", body)
        if (status != 200) return failure(status, answer)
        val data = answer!!["data"] as Map<*, *>
        // The chat stored under the conversation id before the server named it (a pre-chat form's) is replaced.
        ConversationManager.deleteConversation(null, null, conversationId, true, false)
        val chat = SalesIQChat(data["chat_id"] as String, conversationId, data["visitor_id"] as String?,
            ConversationSyncTask.toLocalStatus(data["status"] as String?))
        chat.question = data["question"] as String?
        chat.deptid = departmentId
        ConversationManager.syncConversation(chat)
        ChatSession.openChatIds.add(chat.chid)
        val position = (data["queue_position"] as Number?)?.toInt() ?: 0
        if (position > 0) core.TimeUtil.conversationRepository.queuePositions[conversationId] = position
        return SalesIQResult(chat)
    }

    /** The pre-chat form's name for [invoke]. */
    suspend fun startChat(conversationId: String, question: String?, departmentId: String?, mode: ChatMode, directLink: Boolean,
        initiateNewConversation: Boolean, ticketId: String?, countryCode: String?, page: String?, extra: Any?) =
        invoke(conversationId, question, departmentId, mode, directLink, initiateNewConversation, ticketId, countryCode, page, extra)
}

/** Keeps whether the app and each department take chats, as the chat server last said. */
class SyncBrandStatusUseCase {
    var appStatus = AvailabilityStatus.Online
    val departmentStatus = HashMap<String, AvailabilityStatus>()

    suspend fun invoke(sources: Array<ChatSource>) {
        val (status, answer) = callServer("GET", "visitor/v2/%1\$s/status", null)
        val data = answer?.get("data") as Map<*, *>? ?: return
        if (status != 200) return
        appStatus = toStatus(data["app_status"])
        (data["departments"] as Map<*, *>?)?.forEach { (id, value) -> departmentStatus[id as String] = toStatus(value) }
    }

    suspend fun refresh(source: ChatSource) = invoke(arrayOf(source))

    fun statusOf(departmentId: String?): AvailabilityStatus = departmentId?.let { departmentStatus[it] } ?: appStatus

    private fun toStatus(value: Any?) = if (value == "online") AvailabilityStatus.Online else AvailabilityStatus.Offline
}

/** The pre-chat forms, one for each availability, as the chat server gives them. */
class FormRepository {
    val forms = HashMap<AvailabilityStatus, List<*>>()

    suspend fun syncForm(force: Boolean, departmentId: String?, status: AvailabilityStatus) {
        if (!force && forms.containsKey(status)) return
        val (code, answer) = callServer("GET", "visitor/v2/%1\$s/forms/%2\$s", null, status.name.lowercase())
        if (code == 200) forms[status] = answer!!["data"] as List<*>
    }
}

class SyncFormUseCase(val formRepository: FormRepository)

class ClearFormUseCase(private val formRepository: FormRepository) {
    fun invoke(status: AvailabilityStatus) {
        formRepository.forms.remove(status)
    }
}

/** Asks the chat server to have an operator call the visitor. */
class InitiateCallUseCase {
    suspend fun invoke(visitorId: String, attenderName: String?): SalesIQResult {
        val (status, answer) = callServer("POST", "visitor/v2/%1\$s/visitors/%2\$s/calls", mapOf("attender_name" to attenderName), visitorId)
        return if (status == 200) SalesIQResult(answer!!["data"]) else failure(status, answer)
    }
}

/** Tells the chat screen that the pre-chat form must be shown again for the new availability. */
fun broadcastFormRefresh(chid: String?, status: AvailabilityStatus) {
    val context = ContextProvider.getAppContext() ?: return
    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("receivelivechat")
        .putExtra("message", "refreshform").putExtra("chid", chid).putExtra("app_status", status.name))
}
