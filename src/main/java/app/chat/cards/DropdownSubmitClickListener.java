/*
 * Submits the choices picked in a dropdown dialog. It checks their count against the minimum, then
 * sends them as a widget message and closes the dialog.
 */
package app.chat.cards;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import app.chat.json.JsonSerializer;
import app.compat.CompatDialog;

public final class DropdownSubmitClickListener implements View.OnClickListener {
    public final ReplyHolder replyHolder;
    public final CompatDialog dialog;

    public DropdownSubmitClickListener(ReplyHolder replyHolder, CompatDialog dialog) {
        this.replyHolder = replyHolder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ReplyHolder replyHolder = this.replyHolder;
        // An empty selection always goes to showSelectionRequired, whatever minSelections is. A
        // non-empty one below the minimum, such as 1 item with minSelections 2, shows a toast
        // built with that minimum and leaves the dialog open.
        if (replyHolder.selectedItems.size() > 0) {
            if (replyHolder.selectedItems.size() < replyHolder.minSelections) {
                View itemView = replyHolder.view;
                Toast.makeText(itemView.getContext(), itemView.getContext().getString(2131820918, Integer.valueOf(replyHolder.minSelections)), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            dialog.dismiss();
            // The visible text joins the labels, for example "Red, Blue", and the full selected
            // values are sent along as JSON. The list is cleared afterwards, so the holder keeps
            // no sent choices.
            replyHolder.actionListener.sendWidgetMessage(TextUtils.join(", ", Message.RespondedMessage.Value.getLabels(replyHolder.selectedItems)),
                    Message.Type.WidgetInputDropdown, JsonSerializer.instance.toJson(replyHolder.selectedItems), null);
            replyHolder.selectedItems.clear();
            return;
        }
        replyHolder.showSelectionRequired(replyHolder.minSelections);
    }
}
