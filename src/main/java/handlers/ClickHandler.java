package handlers;

import android.view.View;

/** Taps on a chat row's part, chosen by mode: 11 is the reopen-chat text of a status row. */
public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ClickHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
    }
}
