package app.chat.callbacks;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import app.chat.cards.BaseMessageHolder;
import app.chat.cards.ShowInputSheetRunnable;

/** Mode 13: the choice picked in a button card's input sheet is sent as the visitor's answer. */
public final class SelectionCallback {
    public final int mode;
    public final Object source;

    public SelectionCallback(int mode, Object source) {
        this.mode = mode;
        this.source = source;
    }

    public void onSelected(Message.RespondedMessage.Value choice) {
        send(((ShowInputSheetRunnable) source).holder, choice);
    }

    /** Sends the choice, in the chat the holder's row shows, as the answer to its message. */
    public static void send(BaseMessageHolder holder, Message.RespondedMessage.Value choice) {
        holder.chatFragment.sendWidgetMessage(choice.getLabel(), holder.message.getType(), choice.getValue(), null);
    }
}
