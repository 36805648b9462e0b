/*
 * Click handler on a selected-reply chip that flips one value in the shared list of chosen
 * replies.
 */
package app.chat.cards;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;

public final class ReplyToggleListener implements View.OnClickListener {
    public final ReplyHolder holder;
    public final ArrayList selected;
    public final Message.RespondedMessage.Value value;

    public ReplyToggleListener(ReplyHolder holder, ArrayList selected, Message.RespondedMessage.Value value) {
        this.holder = holder;
        this.selected = selected;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        // The holder's updater is refreshed before the list changes.
        this.holder.updater.refresh();
        ArrayList selectedValues = this.selected;
        Message.RespondedMessage.Value clickedValue = this.value;
        // Adds the value if it is absent, otherwise removes its first equal entry. Once the list
        // is empty, the holder's selected value is cleared as well, so the next bind adds no
        // selected chip.
        if (!selectedValues.contains(clickedValue)) {
           selectedValues.add(clickedValue);

        } else {

           selectedValues.remove(clickedValue);
        }

        if (selectedValues.isEmpty()) {
            this.holder.selectedValue = null;
        }

    }

}
