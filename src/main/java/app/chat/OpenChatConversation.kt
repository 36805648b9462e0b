/*
 * Opens a chat conversation by calling startNewConversation in chat mode. On success it shows a
 * status message for status-3 chats, sends a local "receivelivechat" refresh broadcast and fires
 * the start-chat callback. On failure it maps the error: department, form and operator
 * availability errors trigger a brand-status sync and a form refresh, and other errors only show
 * their message. Each path that finishes removes the registry session for chid and clears
 * chatOpeningApiInProgress.
 */
package app.chat

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import outcome.SalesIQResult
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.LiveChatUtil
import config.ChatConfig
import errors.DepartmentOfflineError
import errors.DepartmentUnavailableError
import errors.Endpoint
import errors.FormChangedError
import errors.GenericError
import errors.OperatorsOfflineError
import mapping.ErrorMapper
import modes.ChatMode
import appcontext.ContextProvider
import session.VisitorSession
import sources.ChatSource
import text.TextResolver
import app.chat.launch.ConversationRegistry
import utils.ChatUtils
import utils.DepartmentUtils

suspend fun ChatViewModel.OpenChatConversation(
    chid: String,
    deptid: String?,
    chatType: Int,
    initiateNewConversation: Boolean,
    ticketid: String?,
    countryCode: String?
) {
    val chatMode = ChatMode.Chat
    // Chat types 5 and 6 give directLink true; any other type, such as 1, gives false.
    val directLink = chatType == 5 || chatType == 6

    val result = startNewConversation.invoke(
        chid,
        null,
        deptid,
        chatMode,
        directLink,
        initiateNewConversation,
        ticketid,
        countryCode,
        VisitorSession.currentPage(),
        null
    )

    when {
        result.isSuccess -> {
            val chat = LiveChatUtil.getChatFromConvID(chid)
            if (chat?.status == 3) {
                ChatUtils.showStatusMessage(0, TextResolver.resolve(ChatConfig.current()))
            }
            val intent = Intent("receivelivechat").apply {
                putExtra("message", "refreshchat")
                // The waiting-timer flag is added only when canShowQueue returns false; a null
                // chat leaves it out because null == false is false.
                if (chat?.canShowQueue() == false) {
                    putExtra("StartWaitingTimer", true)
                }
                putExtra("chid", chat?.chid)
                putExtra("conversation_id", chid)
            }
            LocalBroadcastManager.getInstance(ContextProvider.getAppContext()!!).sendBroadcast(intent)
            invokeStartChatCallback(chid)
            ConversationRegistry.removeSession(chid)
            chatOpeningApiInProgress = false
        }

        else -> {
            // A null error maps to GenericError, so failure always has a value to compare and
            // show.
            val failure = Endpoint.Conversations.let { endpoint ->
                result.error?.let { ErrorMapper.toApiError(it, endpoint) }
                    ?: GenericError
            }
            invokeStartChatCallbackFailure(chid, result.error as? SalesIQResult.Error)
            // Errors outside these four end the flow here with just a message, while the four
            // availability errors fall through to the resync below.
            if (failure != DepartmentUnavailableError &&
                failure != DepartmentOfflineError &&
                failure != FormChangedError &&
                failure != OperatorsOfflineError) {
                failure.message.let(ChatUtils::showErrorMessage)
                ConversationRegistry.removeSession(chid)
                chatOpeningApiInProgress = false
                return
            }
            val chat = LiveChatUtil.getChatWithAnyId(chid)
            val syncBrandStatus = syncBrandStatusUseCase
            syncBrandStatus.invoke(arrayOf(ChatSource.Chat))
            // The department resolved from the chat's deptid (null when no chat is found) selects
            // the app status used to clear and resync the form.
            val rawValue = getAppStatus(chat?.deptid.let(DepartmentUtils::resolve))
            clearFormUseCase.invoke(rawValue)
            syncFormUseCase.formRepository.syncForm(
                true,
                null,
                rawValue,
            )
            handleFormAndDepartmentStatusDiffersFallback(
                chat,
                rawValue,
            )
            ConversationRegistry.removeSession(chid)
            chatOpeningApiInProgress = false
        }
    }
}
