package app.chat.util;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/** Makes the links in a card's texts clickable. */
public final class ChatMovementMethod {
    private ChatMovementMethod() {
    }

    public static MovementMethod getInstance() {
        return LinkMovementMethod.getInstance();
    }
}
