/*
 * Filters the choice picker's list as the visitor types. On the first change it copies the
 * holder's current values as the full list. On every change it rebuilds the shown list in place
 * from that copy, keeping each value whose label contains the trimmed query, ignoring case. It
 * then refreshes the picker and shows the no-results text when nothing matches.
 */
package inputs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.chat.cards.ReplyHolder;

/**
 * The search box of the choice picker (mode 1): the picker lists only the choices whose label
 * holds the typed text, and the "no results" text shows when none does.
 */
public final class FilterTextWatcher implements TextWatcher {
    public final int mode;
    public final ReplyHolder holder;
    public final TextView noResultsView;
    private List<Message.RespondedMessage.Value> all;

    public FilterTextWatcher(int mode, ReplyHolder holder, TextView noResultsView) {
        this.mode = mode;
        this.holder = holder;
        this.noResultsView = noResultsView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        List<Message.RespondedMessage.Value> shown = holder.updater.values;
        // The copy is taken only once, so values later added to the holder's list never reach the
        // filter.
        if (all == null) {
            all = new ArrayList<>(shown);
        }
        String query = text.toString().trim().toLowerCase(Locale.getDefault());
        // The updater draws this same list, so it is cleared and refilled in place rather than
        // replaced.
        shown.clear();
        for (Message.RespondedMessage.Value value : all) {
            String label = value.getLabel();
            // An empty query matches every label, so clearing the box restores all choices; values
            // with a null label never show.
            if (label != null && label.toLowerCase(Locale.getDefault()).contains(query)) {
                shown.add(value);
            }
        }
        holder.updater.refresh();
        noResultsView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
