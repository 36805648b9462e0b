package app.chat.cards;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import app.chat.callbacks.SelectionCallback;

/** The choice made in an action card's details is sent as the visitor's answer to the card. */
public final class CardDetailsListener {
    public final OpenDisplayCardRunnable runnable;

    public CardDetailsListener(OpenDisplayCardRunnable runnable) {
        this.runnable = runnable;
    }

    public void onChosen(Message.RespondedMessage.Value choice) {
        SelectionCallback.send(runnable.holder, choice);
    }
}
