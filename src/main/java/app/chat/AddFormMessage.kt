/*
 * Extension on ChatViewModel that passes its four arguments unchanged to addFormMessage and
 * suspends until that call returns.
 */
package app.chat

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

suspend fun ChatViewModel.AddFormMessage(
    chat: SalesIQChat,
    message: Form.Message,
    replyRequired: Boolean,
    commitForm: () -> Unit
) {
    addFormMessage(chat, message, replyRequired, commitForm)
}
