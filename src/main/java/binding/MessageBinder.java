package binding;

import android.content.Context;
import android.widget.TextView;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

/** Puts a message's text on its row. */
public final class MessageBinder {
    private MessageBinder() {
    }

    public static void bindContent(TextView view, String content, Message message, boolean own, boolean notLast) {
        if (view != null) {
            view.setText(content);
        }
    }

    public static void bindContent(Context context, String content, Message message, TextView view) {
        bindContent(view, content, message, false, false);
    }
}
