/*
 * Reads a card's input from the JSON in the "data" argument and builds a vertical sheet in code:
 * an optional title, then one button per choice. A tap hands the choice to onChosen and then pops
 * the back stack. If the JSON parses to null or has no input card, the sheet shows no title and no
 * buttons.
 */
package app.chat.sheets;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;
import java.util.List;

import app.chat.callbacks.SelectionCallback;
import app.chat.json.JsonSerializer;

/**
 * A sheet over the chat offering the choices of a card's input (its options, or its values); the
 * one tapped goes to the selection callback and the sheet closes.
 */
public class InputBottomSheet extends Fragment {
    /**
     * Set by the host; when it is null, a tap only closes the sheet.
     */
    public SelectionCallback selectionCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws when the sheet was added without arguments, and Gson returns
        // null for a null "data" string.
        Message.Meta meta = JsonSerializer.instance.fromJson(requireArguments().getString("data"), Message.Meta.class);
        Message.Meta.InputCard card = meta == null ? null : meta.getInputCard();
        LinearLayout sheet = new LinearLayout(requireContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        // The chat under the sheet takes no taps while it shows.
        sheet.setClickable(true);
        // The bottom gravity takes effect only when the container is a FrameLayout.
        sheet.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (card != null && card.getLabel() != null) {
            TextView title = new TextView(requireContext());
            title.setText(card.getLabel());
            sheet.addView(title);
        }
        for (Message.RespondedMessage.Value choice : choices(card)) {
            Button button = new Button(requireContext());
            button.setText(choice.getLabel());
            button.setOnClickListener(v -> {
                onChosen(choice);
                // The callback runs before the pop, so the choice is delivered even though the
                // sheet then closes.
                getParentFragmentManager().popBackStack();
            });
            sheet.addView(button);
        }
        return sheet;
    }

    /**
     * Options take precedence: values are used only when options are null. Each value becomes a
     * choice whose label and value are both the string, so values ["Yes", "No"] give two buttons,
     * Yes and No.
     */
    static List<Message.RespondedMessage.Value> choices(Message.Meta.InputCard card) {
        List<Message.RespondedMessage.Value> choices = new ArrayList<>();
        if (card != null && card.getOptions() != null) {
            choices.addAll(card.getOptions());
        } else if (card != null && card.getValues() != null) {
            for (String value : card.getValues()) {
                choices.add(new Message.RespondedMessage.Value(value, value));
            }
        }
        return choices;
    }

    /**
     * Subclasses can override this to handle a choice in their own way.
     */
    protected void onChosen(Message.RespondedMessage.Value choice) {
        if (selectionCallback != null) {
            selectionCallback.onSelected(choice);
        }
    }
}
