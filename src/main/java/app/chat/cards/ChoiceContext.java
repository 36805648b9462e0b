package app.chat.cards;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a choice widget; a tap on a row selects or deselects its value (ChoiceItemClickListener
 * when one value may be picked, MultiChoiceClickListener when several may).
 */
public final class ChoiceContext extends RecyclerView.Adapter<ChoiceItemViewHolder> {
    public final ReplyHolder replyHolder;
    public final List<Message.RespondedMessage.Value> values;
    public final RepliesBinder repliesBinder;

    public ChoiceContext(ReplyHolder replyHolder, List<Message.RespondedMessage.Value> values, RepliesBinder repliesBinder) {
        this.replyHolder = replyHolder;
        this.values = new ArrayList<>(values);
        this.repliesBinder = repliesBinder;
    }

    /** Redraws the rows, so their checkboxes follow the selection. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public ChoiceItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoiceItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.livechat_choice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ChoiceItemViewHolder holder, int position) {
        Message.RespondedMessage.Value value = values.get(position);
        holder.checkBox.setText(value.getLabel());
        holder.checkBox.setChecked(replyHolder.selectedItems.contains(value));
        holder.view.setOnClickListener(replyHolder.multiSelect ? new MultiChoiceClickListener(this, value, holder, value.getLabel())
                : new ChoiceItemClickListener(this, value, holder, value.getLabel()));
    }
}
