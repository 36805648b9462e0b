/*
 * Starts a call with the chat's visitor. It returns early when there is no visitor id, then asks
 * CallManager to prepare the call. On success it invokes initiateCallUseCase with the visitor id
 * and attender name; on failure it may show an error message.
 */
package app.chat

import android.app.Application
import android.content.Context
import calls.CallManager
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQError
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import utils.ChatUtils

suspend fun ChatViewModel.InitiateCallForVisitor(
    chat: SalesIQChat,
    context: Context
) {
    // Returning before prepareCall means no call is prepared for a chat without a visitor id.
    if (chat.visitorid == null) return

    val physicalCall = CallManager.prepareCall(context, chat, false)

    if (physicalCall.isSuccess) {
        // a successful check carries no value
        if (physicalCall.data != null) throw ClassCastException()
        initiateCallUseCase.invoke(chat.visitorid!!, chat.attenderName)
    } else {
        // Only the d error shows a message; any other error is dropped without feedback.
        when (physicalCall.error as SalesIQError) {
            SalesIQError.d -> ChatUtils.showErrorMessage(getApplication<Application>().getString(R.string.phone_app_unavailable))
            else -> {}
        }
    }
}
