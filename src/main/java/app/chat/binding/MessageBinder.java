/*
 * Binds a message row's text by passing every argument unchanged to the shared binder in the
 * binding package.
 */
package app.chat.binding;

import android.widget.TextView;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

/** Puts a message's text on its row. */
public final class MessageBinder {
    private MessageBinder() {
    }

    public static void setMessageText(TextView view, String content, Message message, boolean own, boolean notLast) {
        binding.MessageBinder.bindContent(view, content, message, own, notLast);
    }
}
