package binding;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

/** Puts a message text into a view with its links clickable; a view with no text is hidden. */
public final class TextBinder {
    public void bindText(TextView view, String text, Message message, boolean linkify, boolean hideEmpty, boolean clickable) {
        if (view == null) {
            return;
        }
        if (text == null || text.isEmpty()) {
            view.setText(null);
            view.setVisibility(hideEmpty ? View.GONE : View.VISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        SpannableString spannable = new SpannableString(text);
        if (linkify) {
            Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        }
        view.setText(spannable);
        if (clickable) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void bind(TextView view, String text, Message message, boolean linkify, boolean hideEmpty, boolean clickable) {
        bindText(view, text, message, linkify, hideEmpty, clickable);
    }

    /** The form with defaults: the text is linkified and its links clickable. */
    public static void bindText(TextView view, String text, Message message, boolean own, boolean hideEmpty, int defaults) {
        MessageBinder.bindContent(view, text, message, own, hideEmpty);
    }
}
