package app.chat.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.customviews.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import app.chat.ui.ChatFragment;
import binding.MessageBinder;
import app.compat.CompatDialog;

/**
 * A bot's question with choices. On the chat's latest message its button opens the choice list:
 * the picked values show as removable chips above the rows, and the dialog's button sends them.
 */
public final class ReplyHolder extends BaseMessageHolder {
    public final View view;
    public final TextView chooseButton;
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
        chooseButton.setOnClickListener(v -> openChoices());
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
        }
        boolean open = message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 5 || chat.getStatus() == 6);
        chooseButton.setVisibility(open && !options.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Opens the choice list with the chips of what is picked so far. */
    public void openChoices() {
        View picker = LayoutInflater.from(view.getContext()).inflate(R.layout.livechat_choice_picker, null);
        RepliesBinder binder = new RepliesBinder(this, picker.findViewById(R.id.choices_flow),
                picker.findViewById(R.id.choices_hint), picker.findViewById(R.id.choices_hint));
        updater = new ChoiceContext(this, options, binder);
        RecyclerView list = picker.findViewById(R.id.choices_list);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(updater);
        binder.bindReplies(selectedItems, binder);
        CompatDialog dialog = new CompatDialog(view.getContext());
        dialog.setView(picker);
        picker.findViewById(R.id.choices_submit).setOnClickListener(new DropdownSubmitClickListener(this, dialog));
        dialog.show();
    }

    /** Tells the visitor how many values to pick before sending. */
    public void showSelectionRequired(int minimum) {
        Toast.makeText(view.getContext(), view.getContext().getString(2131820918, Math.max(minimum, 1)), Toast.LENGTH_SHORT).show();
    }
}
