/*
 * Dialog click handler that resends a stored message. It hides the fragment's active overlay,
 * clears the input state, then calls resendMessage with the stored chat, message and shouldRetry
 * flag.
 */
package app.chat.ui;

import android.content.DialogInterface;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import app.chat.views.ViewVisibilityUtil;

public final class ResendMessageClickListener implements DialogInterface.OnClickListener {
    public final ChatFragment chatFragment;
    public final SalesIQChat chat;
    public final Message message;
    public final boolean shouldRetry;

    public ResendMessageClickListener(ChatFragment chatFragment, SalesIQChat salesIQChat, Message message, boolean shouldRetry) {
        this.chatFragment = chatFragment;
        this.chat = salesIQChat;
        this.message = message;
        this.shouldRetry = shouldRetry;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ChatFragment fragment = this.chatFragment;
        // The overlay and the input are reset before resendMessage runs, so the resend starts from
        // a cleared input area.
        ViewVisibilityUtil.hide(fragment.activeOverlay);
        fragment.clearInputState();
        Message message = this.message;
        boolean shouldRetry = this.shouldRetry;
        fragment.resendMessage(this.chat, message, shouldRetry);
    }
}
