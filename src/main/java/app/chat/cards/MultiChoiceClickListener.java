/*
 * Handles a tap on a choice item much like ChoiceItemClickListener. The difference is that it
 * matches selectedValue by its value, not its label, and clears it only when the tapped item is
 * the one removed. Each tap updates the shared ReplyHolder selection and the item's checkbox, then
 * binds the replies again.
 */
package app.chat.cards;

import android.view.View;
import android.widget.Toast;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class MultiChoiceClickListener implements View.OnClickListener {
    public final String label;
    public final ChoiceContext binding;
    public final ChoiceItemViewHolder holder;
    public final Message.RespondedMessage.Value value;

    public MultiChoiceClickListener(ChoiceContext context, Message.RespondedMessage.Value value,
                                    ChoiceItemViewHolder holder, String label) {
        this.binding = context;
        this.value = value;
        this.holder = holder;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        final boolean multiSelect = binding.replyHolder.multiSelect;
        if (multiSelect) {
            if (binding.replyHolder.selectedItems.contains(value)) {
                holder.checkBox.setChecked(false);
                binding.replyHolder.selectedItems.remove(value);
                // Removing an item also clears selectedValue when its value equals this item's
                // label, ignoring case. A null selectedValue or a null value skips the check.
                if (binding.replyHolder.selectedValue != null && binding.replyHolder.selectedValue.getValue() != null && binding.replyHolder.selectedValue.getValue().equalsIgnoreCase(label)) {
                    binding.replyHolder.selectedValue = null;
                }
            } else {
                // A maxSelections of 0 allows any number of items. With a limit of 2 and two items
                // chosen, the tap shows a toast and sets the checkbox unchecked, so the checkbox
                // matches the unchanged list.
                if (binding.replyHolder.maxSelections == 0 || binding.replyHolder.selectedItems.size() != binding.replyHolder.maxSelections) {
                    holder.checkBox.setChecked(true);
                    binding.replyHolder.selectedItems.add(value);
                } else {
                    Toast.makeText(holder.view.getContext(), 2131820862, Toast.LENGTH_SHORT).show();
                    holder.checkBox.setChecked(false);
                }
            }
        } else {
            // Single-select keeps at most one item: tapping the chosen item empties the list, and
            // tapping another replaces it. Unlike ChoiceItemClickListener, selectedValue is kept
            // when the tap switches to a different item.
            if (binding.replyHolder.selectedItems.contains(value)) {
                binding.replyHolder.selectedItems.clear();
                holder.checkBox.setChecked(false);
                if (binding.replyHolder.selectedValue != null && binding.replyHolder.selectedValue.getValue() != null && binding.replyHolder.selectedValue.getValue().equalsIgnoreCase(label)) {
                    binding.replyHolder.selectedValue = null;
                }
            } else {
                binding.replyHolder.selectedItems.clear();
                binding.replyHolder.selectedItems.add(value);
                holder.checkBox.setChecked(true);
            }
            // The updater is refreshed only in single-select mode.
            binding.replyHolder.updater.refresh();
        }
        binding.repliesBinder.bindReplies(binding.replyHolder.selectedItems, binding.repliesBinder);
    }
}
