package app.chat.cards;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

/** One row of a choice list: a checkbox with the choice's label. */
public final class ChoiceItemViewHolder extends RecyclerView.ViewHolder {
    public final View view;
    public final CheckBox checkBox;

    public ChoiceItemViewHolder(View view) {
        super(view);
        this.view = view;
        this.checkBox = view.findViewById(com.zoho.livechat.android.R.id.choice_check);
    }
}
