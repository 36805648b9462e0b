/*
 * Runs the start-chat step after a pre-chat form submit. It syncs the given message and the
 * conversation, works out the question text, asks the start-conversation use case to start a chat,
 * and reports the outcome through PreChatFormViewModel.finishSubmit with the given action. On
 * failure the local conversation is deleted first, and then the error code decides between a
 * possible resubmit through viewModel.submit and an error report.
 */
package app.dorveno

import session.VisitorSession
import kotlinx.coroutines.flow.first
import callbacks.ChatActionCallback
import modes.ChatMode
import sources.ChatSource
import android.content.Context
import app.init.ConversationManager
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.ui.viewmodels.PreChatFormViewModel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import utils.ChatUtils
import kotlinx.coroutines.CoroutineScope
import m9.AvailabilityStatus
import outcome.SalesIQResult.Error as ErrorResult
import text.TextResolver
import config.ChatConfig

class DorveNoSubmitContinuation(
    val chat: SalesIQChat,
    val message: Message?,
    val viewModel: PreChatFormViewModel,
    val action: suspend CoroutineScope.() -> Unit,
    val pendingMessages: List<Message>?,
    val context: Context,
    val onDone: (Any?) -> Unit
) {
    suspend operator fun invoke() {
        // Without a department id nothing is synced or started, and the submit is finished as
        // unsuccessful.
        val deptid = chat.deptid ?: run {
            PreChatFormViewModel.finishSubmit(action, false, null)
            return
        }
        if (message != null) {
            viewModel.syncMessageUseCase.value.processMessage(message, false)
        }
        ConversationManager.syncConversation(chat)
        val sender = viewModel.startConversationUseCase.value
        val convId = chat.convID
        // Falls back to the content of the stored question message when the given message has none.
        val content = message?.content
            ?: run {
                // getMessages gives a result holding a flow; first() suspends until one emission
                // and only its first question message is used, so a failed lookup or an empty list
                // leaves content as "".
                val convHandle = viewModel.messagesRepository.value.getMessages(chat.convID, chat.chid, Message.Type.Question).getOrNull()
                if (convHandle == null) null else (convHandle.first() as List<Message>?)?.firstOrNull()?.content
            }
            ?: ""
        val config = VisitorSession.currentPage()
        val result = sender.startChat(
            convId,
            content,
            deptid,
            ChatMode.Chat,
            chat.isTriggeredChat,
            false,
            null,
            null,
            config,
            null
        )
        if (result.isSuccess()) {
            // The chat is read again by conversation id after the start call, so finishSubmit gets
            // the stored record, which may be null.
            val chatWithAnyId = LiveChatUtil.getChatWithAnyId(chat.convID)
            PreChatFormViewModel.finishSubmit(action, true, chatWithAnyId)
            // The status message and the brand status refresh happen only when that stored chat
            // exists and has status 3.
            if (chatWithAnyId != null && chatWithAnyId.status == 3) {
                ChatUtils.showStatusMessage(0, TextResolver.resolve(ChatConfig.current()))
                viewModel.brandStatusUseCase.value.refresh(ChatSource.Chat)
            }
        } else {
            // The cast assumes a failed result always carries an ErrorResult; any other type would
            // throw ClassCastException.
            val error = result.errorOrNull() as ErrorResult
            // Deletion comes before both error branches, so the failed conversation is removed
            // whether or not a resubmit follows.
            ConversationManager.deleteConversation(PreChatFormViewModel.contextOf(viewModel).contentResolver, null, chat.chid, true, false)
            // Code 1421 re-checks availability and may hand off to viewModel.submit with the same
            // callbacks. Any other code reports the error and finishes as not started.
            if (error.code == 1421) {
                viewModel.refreshAvailability(ChatSource.Chat, null, chat.isTriggeredChat)
                val shouldShowBverify = PreChatFormViewModel.shouldResubmit(
                    viewModel,
                    pendingMessages,
                    AvailabilityStatus.Online,
                    AvailabilityStatus.Offline
                )
                if (shouldShowBverify) {
                    // The resubmit reuses the same chat, message, pending messages and onDone, and
                    // wraps action in ChatActionCallback with 4.
                    viewModel.submit(
                        context,
                        chat,
                        message,
                        pendingMessages,
                        ChatMode.Chat,
                        ChatActionCallback(4, action),
                        onDone
                    )
                } else {
                    PreChatFormViewModel.finishSubmit(action, false, null)
                }
            } else {
                PreChatFormViewModel.showError(viewModel, AvailabilityStatus.Online, error)
                PreChatFormViewModel.finishSubmit(action, false, null)
            }
        }
    }
}
