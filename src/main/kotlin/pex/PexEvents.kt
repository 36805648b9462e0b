package pex

import android.app.Application
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.chat.UpdateMessagesTypingStatus
import app.init.ConversationManager
import chat.ConversationSyncTask
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The SDK's handling of the events the realtime connection brings: new, typed, edited and deleted
 * messages and the agent's reads go to the message store, which the open chat screen lists; a chat
 * taken or ended changes the stored chat, and its screen reloads it.
 */
object PexEvents {
    // One batch at a time, in the order the polls brought them: an edit never runs before its message is stored.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))
    private var model: ChatViewModel? = null

    @JvmStatic
    fun deliver(events: List<*>?) {
        if (events.isNullOrEmpty()) return
        scope.launch { for (event in events) handle(event as Map<*, *>) }
    }

    /** The chat screen's message handling, kept for the app: events come with or without a screen open. */
    private fun model(): ChatViewModel {
        val application = MobilistenInitProvider.application
        return model?.takeIf { it.getApplication<Application>() === application } ?: ChatViewModel(application).also { model = it }
    }

    private suspend fun handle(event: Map<*, *>) {
        val chatId = event["chat_id"] as String
        val messages = model().messagesRepository
        when (event["type"]) {
            "message" -> {
                val message = ChatViewModel.toMessage(event["message"] as Map<*, *>)
                model().UpdateMessagesTypingStatus(null, listOf(message))
                // The sender's earlier messages show the name it has now.
                if (message.sender != null && message.senderName != null) messages.updateDisplayName(message.sender, message.senderName)
            }
            // Shown as being typed for the message's typing delay first.
            "typing" -> model().UpdateMessagesTypingStatus(0L, listOf(ChatViewModel.toMessage(event["message"] as Map<*, *>)))
            "edit" -> messages.editMessage(chatId, event["message_id"] as String, event["content"] as String)
            "delete" -> messages.markDeleted(chatId, event["message_id"] as String, (event["time"] as Number).toLong())
            "read" -> messages.markRead(chatId, (event["time"] as Number).toLong())
            "status" -> {
                val chat = LiveChatUtil.getChat(chatId) ?: return
                chat.status = ConversationSyncTask.toLocalStatus(event["status"] as String?)
                ConversationManager.syncConversation(chat)
                LocalBroadcastManager.getInstance(MobilistenInitProvider.application)
                    .sendBroadcast(Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chatId))
            }
        }
    }
}
