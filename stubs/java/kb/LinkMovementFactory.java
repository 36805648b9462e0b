/*
 * Stand-in for the link movement library's movement method (not served): a tap on a link clicks it,
 * and a press held for the long-press timeout runs ActionRunnable kind 1 instead.
 */
package kb;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import Ab.LinkActionHolder;
import W0.SpanClickEvent;
import ui.pager.ActionRunnable;

public class LinkMovementFactory extends LinkMovementMethod {
    public boolean longPressed;
    public LinkActionHolder actionHolder;
    private ActionRunnable pendingPress;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            int offset = widget.getOffsetForPosition(event.getX(), event.getY());
            ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (spans.length == 0) {
                return super.onTouchEvent(widget, buffer, event);
            }
            longPressed = false;
            Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
            pendingPress = new ActionRunnable();
            pendingPress.payload = new SpanClickEvent(this, widget, spans[0]);
            widget.postDelayed(pendingPress, ViewConfiguration.getLongPressTimeout());
            return true;
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pendingPress != null) {
            widget.removeCallbacks(pendingPress);
            // The click goes to the span found at ACTION_DOWN, unlike LinkMovementMethod, which
            // looks up the span under the ACTION_UP position.
            if (action == MotionEvent.ACTION_UP && !longPressed) {
                ((ClickableSpan) ((SpanClickEvent) pendingPress.payload).span).onClick(widget);
            }
            pendingPress = null;
            startLinkPress(widget);
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /** Removes the pressed link's highlight. */
    public void startLinkPress(TextView view) {
        if (view.getText() instanceof Spannable) {
            Selection.removeSelection((Spannable) view.getText());
        }
    }
}
