/*
 * Updates a list of selected reply values when the item at a fixed position is tapped, then binds
 * the replies again from that list.
 */
package app.chat.cards;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;

public final class MessageSelectClickListener implements View.OnClickListener {
    public final ReplyHolder replyHolder;
    public final ArrayList selectedValues;
    public final int position;
    public final RepliesBinder repliesBinder;

    public MessageSelectClickListener(ReplyHolder replyHolder, ArrayList selectedValues, int position, RepliesBinder repliesBinder) {
        this.replyHolder = replyHolder;
        this.selectedValues = selectedValues;
        this.position = position;
        this.repliesBinder = repliesBinder;
    }

    @Override
    public final void onClick(View view) {
        ReplyHolder replyHolder = this.replyHolder;
        // The updater is refreshed before the list changes.
        replyHolder.updater.refresh();
        ArrayList selectedValues = this.selectedValues;
        // position must be a valid index into selectedValues, or get throws
        // IndexOutOfBoundsException. The list is the one passed to the constructor and is changed
        // in place.
        Message.RespondedMessage.Value value = (Message.RespondedMessage.Value) selectedValues.get(position);
        // Toggle the value in the selection
        if (!selectedValues.contains(value)) {
            selectedValues.add(value);
        } else {
            selectedValues.remove(value);
        }
        // An empty list also clears the holder's single selectedValue.
        if (selectedValues.isEmpty()) {
            replyHolder.selectedValue = null;
        }
        RepliesBinder repliesBinder = this.repliesBinder;
        repliesBinder.bindReplies(selectedValues, repliesBinder);
    }
}
