package app.chat.cards;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import viewholder.BaseViewHolder;

/**
 * The constructor sets neither field; both stay null until assigned after construction.
 */
public final class MessageViewHolder extends BaseViewHolder {
    public LinearLayout container;
    public TextView label;

    public MessageViewHolder(View view) {
        super(view);
    }
}
