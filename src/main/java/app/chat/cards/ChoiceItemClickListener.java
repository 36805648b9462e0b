/*
 * Handles a tap on one choice item. It changes the shared selection in the ChoiceContext's
 * ReplyHolder and the item's checkbox, then binds the replies again from that selection. In
 * multi-select mode the item is toggled within a limit, and in single-select mode the list keeps
 * at most one item.
 */
package app.chat.cards;

import android.view.View;
import android.widget.Toast;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class ChoiceItemClickListener implements View.OnClickListener {
    public final ChoiceContext binding;
    public final ChoiceItemViewHolder holder;
    public final String label;
    public final Message.RespondedMessage.Value value;

    public ChoiceItemClickListener(ChoiceContext context, Message.RespondedMessage.Value value,
                                   ChoiceItemViewHolder holder, String label) {
        this.binding = context;
        this.value = value;
        this.holder = holder;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        boolean isMulti = binding.replyHolder.multiSelect;
        if (isMulti) {
            if (binding.replyHolder.selectedItems.contains(value)) {
                // Remove if already selected
                holder.checkBox.setChecked(false);
                binding.replyHolder.selectedItems.remove(value);
                // When the removed item's label matches the label of the holder's selectedValue,
                // ignoring case, that selectedValue is cleared as well.
                if (binding.replyHolder.selectedValue != null && binding.replyHolder.selectedValue.getLabel() != null && binding.replyHolder.selectedValue.getLabel().equalsIgnoreCase(label)) {
                    binding.replyHolder.selectedValue = null;
                }
            } else {
                // Add if not already selected and max selection not reached
                if (binding.replyHolder.maxSelections == 0 || binding.replyHolder.selectedItems.size() != binding.replyHolder.maxSelections) {
                    holder.checkBox.setChecked(true);
                    binding.replyHolder.selectedItems.add(value);

                } else {
                    Toast.makeText(holder.view.getContext(), 2131820862, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Single-select clears selectedValue on every tap. It then either empties the list
            // (the chosen item was tapped again) or replaces the list's content with this item, so
            // the list never holds more than one value.
            binding.replyHolder.selectedValue = null;
            if (binding.replyHolder.selectedItems.contains(value)) {
                binding.replyHolder.selectedItems.clear();
                holder.checkBox.setChecked(false);
            } else {
                binding.replyHolder.selectedItems.clear();
                binding.replyHolder.selectedItems.add(value);
                holder.checkBox.setChecked(true);
            }
            // Only single-select mode refreshes the updater, but both modes bind the replies again
            // below.
            binding.replyHolder.updater.refresh();
        }
        binding.repliesBinder.bindReplies(binding.replyHolder.selectedItems, binding.repliesBinder);
    }
}
