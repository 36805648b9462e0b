package app.chat.ui

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import config.AppConfig
import kotlinx.coroutines.CoroutineScope

class UnreadMessageReadContinuation(
    val chatFragment: ChatFragment
) {
    /**
     * This marks at most one message as read, the first that qualifies in list order. Nothing is
     * sent when coroutineScope is null.
     */
    suspend fun run(coroutineScope: CoroutineScope?) {
        var unreadMessageFound = false
        var target: Message? = null
        val messagesStateFlowValue = chatFragment.viewModel.messagesStateFlow.value
        val messageList: List<Message?>? =
            messagesStateFlowValue as List<Message?>?
        if (messageList != null) {
            for (m in messageList) {
                if (m == null) {
                    continue
                }
                val isNotOwnMessage = m.sender != LiveChatUtil.getAnnonID()
                val isUnread = m.isRead != true
                val isBotMessage = m.isBot
                val hasUniqueId = m.uniqueID != null
                // A message qualifies when it is not from the anonymous visitor, is not read, is
                // not from a bot, and has a uniqueID containing "_".
                if (isNotOwnMessage && isUnread && !isBotMessage && hasUniqueId && m.uniqueID.contains("_")) {
                    target = m
                    break
                }
            }
        }
        if (target != null) {
            val status = chatFragment.currentChat?.status
            val isChatActive = status == 2
            val hasVisitorId = chatFragment.currentChat?.getVisitorid() != null
            val isConnected = AppConfig.getInstance().isConnected

            // A read is reported only for a chat with status 2 and a visitor id, and only while
            // connected.
            if (isChatActive && hasVisitorId && isConnected) {
                unreadMessageFound = true
            }
        }
        // unreadMessageFound is set only after target was found, so target!! holds here.
        if (unreadMessageFound && coroutineScope != null) {
            chatFragment.viewModel.readMessage(
                chatFragment.currentChat?.getVisitorid()!!,
                target!!.uniqueID
            )
        }
    }
}
