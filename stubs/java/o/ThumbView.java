/*
 * Stand-in for app-compat's package-private drop-down list: leaving it with the pointer posts
 * ActionRunnable kind 10, and its drawable state is refreshed only when no such task is pending.
 */
package o;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

import ui.pager.ActionRunnable;

public class ThumbView extends ListView {
    public Object pressedState;

    public ThumbView(Context context) {
        super(context);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT && pressedState == null) {
            ActionRunnable resolve = new ActionRunnable(10, this);
            pressedState = resolve;
            post(resolve);
        }
        return super.onHoverEvent(event);
    }

    @Override
    public void drawableStateChanged() {
        if (pressedState == null) {
            super.drawableStateChanged();
        }
    }
}
