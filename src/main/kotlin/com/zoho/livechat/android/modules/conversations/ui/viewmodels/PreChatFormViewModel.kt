package com.zoho.livechat.android.modules.conversations.ui.viewmodels

import callbacks.ChatActionCallback
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import app.chat.launch.ConversationRegistry
import app.chat.launch.FormRepository
import app.chat.launch.StartNewConversationUseCase
import app.chat.launch.SyncBrandStatusUseCase
import app.chat.launch.broadcastFormRefresh
import app.dorveno.DorveNoSubmitContinuation
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.data.repositories.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.SyncMessageUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import m9.AvailabilityStatus
import modes.ChatMode
import outcome.SalesIQResult
import results.ChatResult
import sources.ChatSource
import utils.ChatUtils

/**
 * The pre-chat form's submit: the visitor's question goes to the chat store and the chat starts on
 * the chat server; a change of availability under the form sends it again or shows the new form.
 */
class PreChatFormViewModel(application: Application) : AndroidViewModel(application) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /** Stores the visitor's messages. */
    val syncMessageUseCase = lazy { SyncMessageUseCase(MessagesRepository.getInstance(application)) }
    /** Starts the conversation on the chat server. */
    val startConversationUseCase = lazy { StartNewConversationUseCase { null } }
    /** Reads the stored messages. */
    val messagesRepository = lazy { MessagesRepository.getInstance(application) }
    /** Whether operators take chats. */
    val brandStatusUseCase = lazy { SyncBrandStatusUseCase() }
    val formRepository = FormRepository()
    /** The last refusal of the chat server, with the availability the form was filled for. */
    var lastError: Pair<AvailabilityStatus, SalesIQResult.Error>? = null
    private var resubmitted = false
    /** The chat the form was last submitted for. */
    private var chat: SalesIQChat? = null

    /** Submits the form: starts the chat in the background; [onDone] gets the submit's job. */
    fun submit(context: Context, chat: SalesIQChat, message: Message?, pendingMessages: List<Message>?, mode: ChatMode,
          callback: ChatActionCallback, onDone: (Any?) -> Unit) {
        this.chat = chat
        onDone(scope.launch {
            DorveNoSubmitContinuation(chat, message, this@PreChatFormViewModel, callback.action, pendingMessages, context, onDone).invoke()
        })
    }

    /** Asks the chat server again whether operators take chats, and syncs the form for the answer. */
    suspend fun refreshAvailability(source: ChatSource, departmentId: String?, triggered: Boolean) {
        brandStatusUseCase.value.refresh(source)
        formRepository.syncForm(true, departmentId, brandStatusUseCase.value.statusOf(departmentId))
    }

    override fun onCleared() {
        scope.cancel()
    }

    companion object {
        /** Ends a submit: a started chat is handed to the start's callbacks and the action runs. */
        @JvmStatic
        suspend fun finishSubmit(action: suspend CoroutineScope.() -> Unit, started: Boolean, chat: SalesIQChat?) {
            if (!started) return
            if (chat?.convID != null) ConversationRegistry.deliver(chat.convID, ChatResult(ConversationRegistry.toConversation(chat) as Any))
            coroutineScope { action() }
        }

        @JvmStatic
        fun contextOf(viewModel: PreChatFormViewModel): Context = viewModel.getApplication()

        /**
         * After the availability changed under the form: true (once) when operators are [expected]
         * again, so the form goes again; when they are [changed], the chat screen shows that form.
         */
        @JvmStatic
        fun shouldResubmit(viewModel: PreChatFormViewModel, pendingMessages: List<Message>?, expected: AvailabilityStatus, changed: AvailabilityStatus): Boolean {
            val status = viewModel.brandStatusUseCase.value.appStatus
            if (status == changed) broadcastFormRefresh(viewModel.chat?.chid, changed)
            if (status != expected || viewModel.resubmitted) return false
            viewModel.resubmitted = true
            return true
        }

        /** Shows the chat server's refusal to the visitor and keeps it. */
        @JvmStatic
        fun showError(viewModel: PreChatFormViewModel, status: AvailabilityStatus, error: SalesIQResult.Error) {
            viewModel.lastError = status to error
            ChatUtils.showErrorMessage(error.message)
        }
    }
}
