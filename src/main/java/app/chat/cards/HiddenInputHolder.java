package app.chat.cards;

import app.chat.ui.ChatFragment;

import android.view.View;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import binding.MessageBinder;
import handlers.ClickHandler;

public final class HiddenInputHolder extends BaseMessageHolder {
    public TextView textView;
    public ChatFragment contentHelper;

    public HiddenInputHolder(View view) {
        super(view);
    }

    @Override
    public final void bindMessage(SalesIQChat salesIQChat, Message message) {
        super.bindMessage(salesIQChat, message);
        MessageBinder.bindContent(getContext(), message.getContent(), message, getContentView());
        this.textView.setText(R.string.livechat_message_skiped);
        // The skip text is shown only on the last message whose meta sets hideInput to true, and
        // only while the chat status is 1, 5, 6 or 7. Otherwise it is gone.
        if (message.isLastMessage() && message.getMeta() != null && Boolean.TRUE.equals(message.getMeta().getHideInput()) && (salesIQChat.getStatus() == 1 || salesIQChat.getStatus() == 7 || salesIQChat.getStatus() == 6 || salesIQChat.getStatus() == 5)) {
            this.textView.setVisibility(View.VISIBLE);
            this.textView.setOnClickListener(new ClickHandler(10, this));
        } else {
            this.textView.setVisibility(View.GONE);
        }
    }
}
