package app.chat

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

suspend fun ChatViewModel.SendDorveNoQuestion(
    chat: SalesIQChat,
    message: Message,
    commitDorveNo: (Message) -> Unit
) {
    // Forwards to sendDorveNoFormQuestion with null and true fixed as the third and fourth
    // arguments; commitDorveNo passes through unchanged.
    sendDorveNoFormQuestion(
        chat,
        message,
        null,
        true,
        commitDorveNo
    )
}
