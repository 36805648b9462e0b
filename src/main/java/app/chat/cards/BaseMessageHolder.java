package app.chat.cards;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import app.chat.theme.ThemeColorResolver;
import display.AppConfig;

/** Base of every chat message row: keeps the message and binds its text and time. */
public abstract class BaseMessageHolder extends RecyclerView.ViewHolder {
    public Message message;

    public BaseMessageHolder(View itemView) {
        super(itemView);
    }

    public void bindMessage(SalesIQChat chat, Message message) {
        bind(chat, message);
    }

    public void bind(SalesIQChat chat, Message message) {
        this.message = message;
    }

    public TextView getContentView() {
        return itemView.findViewById(R.id.message_text);
    }

    public TextView getMessageTextView() {
        return getContentView();
    }

    public boolean isOwnMessage() {
        return message != null && message.getSender() != null && message.getSender().equals(LiveChatUtil.getAnnonID());
    }

    public boolean isSender() {
        return isOwnMessage();
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Resources getResources() {
        return itemView.getResources();
    }

    public int smallPadding() {
        return AppConfig.dp(4);
    }

    public int smallSize() {
        return AppConfig.dp(20);
    }

    /** Shows the message's time in the footer, or hides the footer. */
    public void bindMessageStatus(Message message, boolean hide, TextView footer) {
        if (footer == null) {
            return;
        }
        footer.setVisibility(hide ? View.GONE : View.VISIBLE);
        if (message.getServerTime() != null) {
            footer.setText(DateFormat.getTimeFormat(footer.getContext()).format(message.getServerTime()));
        }
    }

    public void bindFooter(Message message, boolean hide, TextView footer) {
        bindMessageStatus(message, hide, footer);
    }

    public static void applyBackground(View view, int attr) {
        view.setBackgroundColor(ThemeColorResolver.resolveColor(view.getContext(), attr, -1.0f));
    }
}
