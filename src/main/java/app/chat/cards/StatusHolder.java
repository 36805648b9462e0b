/*
 * Shows the chat-reopen text as the content of a status message. It also shows a reopen link that
 * is visible and tappable only when the chat status is 2; for a null chat or any other status the
 * link is hidden.
 */
package app.chat.cards;

import app.chat.ui.ChatFragment;

import android.view.View;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import binding.MessageBinder;
import handlers.ClickHandler;

public final class StatusHolder extends BaseMessageHolder {
    public TextView textView;
    public ChatFragment contentHelper;

    public StatusHolder(View view) {
        super(view);
        // The link view is looked up once here, because bindMessage uses it on every bind.
        textView = view.findViewById(R.id.status_reopen);
    }

    @Override
    public final void bindMessage(SalesIQChat salesIQChat, Message message) {
        super.bindMessage(salesIQChat, message);
        MessageBinder.bindContent(getContext(), getResources().getString(R.string.chat_reopen), message, getContentView());
        TextView textView = this.textView;
        if (salesIQChat == null || salesIQChat.getStatus() != 2) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new ClickHandler(11, this));
        }
    }
}
