/*
 * Step 1 and the default branch behave the same, so step 2 (posted from step 0) and step 1 (posted
 * from ScrollOffsetRunnable) end identically. Only step 0 does an instant scrollBy and posts
 * another runnable. Any follow-up is built with the same distance, reverse, position and callback.
 */
package app.chat.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Last steps of the scroll chain. Step 0 scrolls distance once more and reposts itself as step 2.
 * Any other step calls smoothScrollBy with distance of the opposite sign to step 0's scrollBy. It then
 * registers a ScrollToPositionListener, which fires the callback.
 */
public final class SmoothScrollRunnable implements Runnable {
    public final int step;
    public final int distance;
    public final RecyclerView recyclerView;
    public final boolean reverse;
    public final LinearLayoutManager layoutManager;
    public final int position;
    public final ScrollCallback callback;

    /**
     * step is the last constructor argument but is stored first; any value other than 0 or 1
     * reaches the default branch.
     */
    public SmoothScrollRunnable(int distance, RecyclerView recyclerView, boolean reverse, LinearLayoutManager layoutManager, int position, ScrollCallback callback, int step) {
        this.step = step;
        this.distance = distance;
        this.recyclerView = recyclerView;
        this.reverse = reverse;
        this.layoutManager = layoutManager;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0: {
                // With distance 960 and reverse false, this scrolls -960 at once, and step 2 then
                // smooth-scrolls +960.
                int amount = this.reverse ? this.distance : -this.distance;
                recyclerView.scrollBy(0, amount);
                recyclerView.post(new SmoothScrollRunnable(this.distance, recyclerView, this.reverse, layoutManager, this.position, this.callback, 2));
                return;
            }
            case 1: {
                int scrollAmount = this.reverse ? -this.distance : this.distance;
                recyclerView.smoothScrollBy(0, scrollAmount);
                // The listener is added after smoothScrollBy starts. It fires only on a later
                // onScrolled call that finds position in view.
                recyclerView.addOnScrollListener(new ScrollToPositionListener(layoutManager, this.position, this.callback));
                return;
            }
            default: {
                int scrollAmount = this.reverse ? -this.distance : this.distance;
                recyclerView.smoothScrollBy(0, scrollAmount);
                recyclerView.addOnScrollListener(new ScrollToPositionListener(layoutManager, this.position, this.callback));
                return;
            }
        }
    }
}
