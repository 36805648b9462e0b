/*
 * Fills a message bubble's TextView through one shared TextBinder, with links detected and
 * clickable, then sets the text colour from the theme attribute of the visitor's side or the other
 * side. The other public methods all lead into bindContent and differ only in how own and
 * hideEmpty are chosen.
 */
package binding;

import android.content.Context;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import app.chat.util.ColorUtil;

/** Binds a message's text into its bubble, in the text colour of the sender's side. */
public final class MessageBinder {
    /**
     * formatter and linkifier point at this same instance, so all three names bind text the same
     * way.
     */
    public static final TextBinder textBinder = new TextBinder();
    public static final TextBinder formatter = textBinder;
    public static final TextBinder linkifier = textBinder;

    private MessageBinder() {
    }

    /** The text with its links; own is the visitor's side, and hideEmpty hides a view with no text. */
    public static void bindContent(TextView view, String text, Message message, boolean own, boolean hideEmpty) {
        if (view == null) {
            return;
        }
        textBinder.bindText(view, text, message, true, hideEmpty, true);
        int color = ColorUtil.getColor(view.getContext(), own ? R.attr.livechat_right_messagetextColor : R.attr.livechat_left_messagetextColor);
        // A colour of 0 leaves the view's existing text colour in place.
        if (color != 0) {
            view.setTextColor(color);
        }
    }

    public static void bindContent(Context context, String text, Message message, TextView view) {
        bindContent(view, text, message, isOwn(message), false);
    }

    public static void setMessageText(TextView view, String text, Message message, boolean own, boolean hideEmpty) {
        bindContent(view, text, message, own, hideEmpty);
    }

    public static void setContentText(TextView view, String text, Message message, boolean own) {
        bindContent(view, text, message, own, false);
    }

    /**
     * A message is the visitor's own when its sender equals the stored anonymous visitor id; a
     * null message or sender counts as the other side.
     */
    private static boolean isOwn(Message message) {
        return message != null && message.getSender() != null && message.getSender().equals(com.zoho.livechat.android.utils.LiveChatUtil.getAnnonID());
    }
}
