/*
 * Holds one message row's view; rowLayout and titleView start null and must be assigned by whoever
 * binds the row.
 */
package app.chat.cards;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import recycler.BaseViewHolder;

public final class MessageViewHolder extends BaseViewHolder {
    public LinearLayout rowLayout;
    public TextView titleView;

    public MessageViewHolder(View view) {
        super(view);
    }
}
