/*
 * Holds the views of one action row, which ActionAdapter.onCreateViewHolder fills in and
 * onBindViewHolder shows, hides and colours.
 */
package app.chat.cards;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import recycler.BaseViewHolder;

public final class ActionViewHolder extends BaseViewHolder {
    public TextView actionText;
    public LinearLayout container;
    public View divider;
    public ProgressBar progressBar;

    public ActionViewHolder(View view) {
        super(view);
    }
}
