/*
 * When a bot delay is given, stores the messages and then shows each one as typing for a timed
 * pause; otherwise it syncs each message with no pause.
 */
package app.chat

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import kotlinx.coroutines.delay

suspend fun ChatViewModel.UpdateMessagesTypingStatus(
    addBotMessageDelay: Long?,
    messages: List<Message>
) {

    if (addBotMessageDelay != null) {
        // All messages are stored first, then each in turn is flagged as typing, held and
        // unflagged, so every pause waits for the ones before it.
        addMessages.messagesRepository.addMessages(messages, true)
        for (message in messages) {
            val msgChatId = message.chatId
            val msgId = message.id
            updateMessageTypingStatus.messagesRepository.localDataSource.updateTypingStatus(
                msgChatId,
                msgId,
                true
            )
            // Delays are in seconds: a typingDelay of 2 gives 2000 ms, and without one an
            // addBotMessageDelay of 3 gives 3000 ms.
            val messageDelay =
                message.meta?.typingDelay?.toLong()?.times(1000)
                    ?: addBotMessageDelay.times(1000)
            delay(messageDelay)
            updateMessageTypingStatus.messagesRepository.localDataSource.updateTypingStatus(
                msgChatId,
                msgId,
                null
            )
        }
    } else {
        for (message in messages) {
            syncMessage.invoke(
                message,
                false
            )
        }
    }
}
