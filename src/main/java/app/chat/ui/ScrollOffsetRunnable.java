/*
 * The middle step of the scroll-to-position chain, run after the layout manager has jumped to the
 * target. It nudges the list and posts a SmoothScrollRunnable, and the step it posts depends on
 * whether an extra offset was supplied.
 */
package app.chat.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollOffsetRunnable implements Runnable {
    public final Integer offset;
    public final RecyclerView recyclerView;
    public final boolean reverse;
    public final int distance;
    public final LinearLayoutManager layoutManager;
    public final int position;
    public final ScrollCallback callback;

    public ScrollOffsetRunnable(Integer offset, RecyclerView recyclerView, boolean reverse, int distance, LinearLayoutManager layoutManager, int position, ScrollCallback callback) {
        this.offset = offset;
        this.recyclerView = recyclerView;
        this.reverse = reverse;
        this.distance = distance;
        this.layoutManager = layoutManager;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final void run() {
        LinearLayoutManager layoutManager = this.layoutManager;
        Integer offset = this.offset;
        RecyclerView recyclerView = this.recyclerView;
        boolean reverse = this.reverse;
        int offsetValue = this.distance;
        int targetPosition = this.position;
        ScrollCallback callback = this.callback;
        // With an offset, it scrolls by that amount and posts step 0. Offset 100, distance 960 and
        // reverse false give scrollBy 100 here, then -960 in step 0, then a smooth +960.
        if(offset != null) {
            int value = this.offset.intValue();
            int scrollAmount = !this.reverse ? value : -this.offset.intValue();
            recyclerView.scrollBy(0, scrollAmount);
            recyclerView.post(new SmoothScrollRunnable(offsetValue, recyclerView, reverse, layoutManager, targetPosition, callback, 0));
            return;
        }
        // Without an offset, distance 960 with reverse false scrolls -960 here, and step 1
        // smooth-scrolls +960 back.
        int amount = reverse ? offsetValue : -offsetValue;
        recyclerView.scrollBy(0, amount);
        recyclerView.post(new SmoothScrollRunnable(offsetValue, recyclerView, reverse, layoutManager, targetPosition, callback, 1));
    }
}
