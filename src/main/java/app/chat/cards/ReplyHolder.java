package app.chat.cards;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;


import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;
import java.util.List;

import app.chat.ui.ChatClickListener;
import app.chat.ui.ChatFragment;
import binding.MessageBinder;

/**
 * A bot's question with choices. On the chat's latest message its button opens the choice picker
 * (ChatClickListener 12): the picked values show as removable chips above the rows, and the
 * picker's send button sends them. A card's plain values are buttons that send their value.
 */
public final class ReplyHolder extends BaseMessageHolder {
    public final View view;
    public final TextView chooseButton;
    /** The buttons of a card's plain values, each sent as it is. */
    public final ViewGroup valuesView;
    public ChatFragment actionListener;
    public ChoiceContext updater;
    public Message.RespondedMessage.Value selectedValue;
    public final ArrayList<Message.RespondedMessage.Value> selectedItems = new ArrayList<>();
    public List<Message.RespondedMessage.Value> options = new ArrayList<>();
    public boolean multiSelect;
    public int maxSelections;
    public int minSelections;
    /** The title of the choice picker; the picker's own title when empty. */
    public String dialogTitle;

    public ReplyHolder(View view) {
        super(view);
        this.view = view;
        chooseButton = view.findViewById(R.id.choices_open);
        valuesView = view.findViewById(R.id.choices_values);
    }

    @Override
    public void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        MessageBinder.bindContent(getContentView(), message.getContent(), message, isOwnMessage(), !message.isLastMessage());
        Message.Meta.InputCard card = message.getMeta() == null ? null : message.getMeta().getInputCard();
        if (card != null && card.getOptions() != null) {
            options = card.getOptions();
            multiSelect = card.getMultiple();
            maxSelections = card.getMaxSelections();
            minSelections = card.getMinSelections();
            // The card's default value is the choice picked before the visitor picks.
            selectedValue = null;
            for (Message.RespondedMessage.Value option : options) {
                if (option.getValue() != null && option.getValue().equals(card.getDefaultValue())) selectedValue = option;
            }
        }
        boolean open = message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 5 || chat.getStatus() == 6);
        chooseButton.setVisibility(open && !options.isEmpty() ? View.VISIBLE : View.GONE);
        // The choice picker opens with that value picked, if any.
        chooseButton.setOnClickListener(new ChatClickListener(12, this, selectedValue));
        valuesView.removeAllViews();
        if (open && card != null && card.getValues() != null) {
            for (String value : card.getValues()) {
                Button button = new Button(view.getContext());
                button.setText(value);
                button.setOnClickListener(new ChatClickListener(16, this, value));
                valuesView.addView(button);
            }
        }
    }

    /** Tells the visitor how many values to pick before sending. */
    public void showSelectionRequired(int minimum) {
        Toast.makeText(view.getContext(), view.getContext().getString(2131820918, Math.max(minimum, 1)), Toast.LENGTH_SHORT).show();
    }
}
