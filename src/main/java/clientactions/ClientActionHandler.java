package clientactions;

import app.chat.cards.CardCallback;

/** What a host app registers to run the client actions of card buttons. */
public interface ClientActionHandler {
    /** Runs the action; the host reports its result through callback.complete(status, text). */
    void handleCustomAction(ActionParams params, CardCallback callback);
}
