package app.chat.details;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import app.chat.cards.CardDetailsListener;
import app.chat.sheets.InputBottomSheet;

/** The details of an action card over the chat: its input's choices; the one tapped goes to the listener. */
public final class CardDetailsFragment extends InputBottomSheet {
    public CardDetailsListener listener;

    @Override
    protected void onChosen(Message.RespondedMessage.Value choice) {
        if (listener != null) {
            listener.onChosen(choice);
        }
    }
}
