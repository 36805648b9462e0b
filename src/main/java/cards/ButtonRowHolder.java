package cards;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import recycler.BaseViewHolder;

/** A row with one text button, such as an article of a display card. The adapter assigns the views. */
public final class ButtonRowHolder extends BaseViewHolder {
    public RelativeLayout buttonLayout;
    public TextView buttonText;

    public ButtonRowHolder(View view) {
        super(view);
    }
}
