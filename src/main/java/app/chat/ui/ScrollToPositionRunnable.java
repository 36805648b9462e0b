/*
 * The second step of the scroll-to-position chain: after the first nudge, it re-reads the visible
 * range and picks a path. If the target is now visible, it partly undoes the nudge and hands off
 * to recycler.ScrollPositionRunnable. Otherwise it jumps the layout manager to the target and
 * hands off to ScrollOffsetRunnable.
 */
package app.chat.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import recycler.ScrollPositionRunnable;

public final class ScrollToPositionRunnable implements Runnable {

    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;
    public final kotlin.jvm.internal.Ref.IntRef firstVisible;
    public final kotlin.jvm.internal.Ref.IntRef lastVisible;
    public final int targetPosition;
    public final int scrollOffset;
    public final ScrollCallback onComplete;
    public final Integer offsetOverride;
    public final boolean reverse;

    public ScrollToPositionRunnable(kotlin.jvm.internal.Ref.IntRef firstVisible, LinearLayoutManager layoutManager, kotlin.jvm.internal.Ref.IntRef lastVisible, int position, RecyclerView recyclerView, boolean reverse, int scrollOffset, ScrollCallback onComplete, Integer offsetOverride) {
        this.firstVisible = firstVisible;
        this.layoutManager = layoutManager;
        this.lastVisible = lastVisible;
        this.targetPosition = position;
        this.recyclerView = recyclerView;
        this.reverse = reverse;
        this.scrollOffset = scrollOffset;
        this.onComplete = onComplete;
        this.offsetOverride = offsetOverride;
    }

    @Override
    public final void run() {
        LinearLayoutManager layoutManager = this.layoutManager;
        // The results go into the shared IntRefs, replacing the values that ScrollToChatCoroutine
        // read.
        this.firstVisible.element = layoutManager.findFirstVisibleItemPosition();
        this.lastVisible.element = layoutManager.findLastVisibleItemPosition();
        if(this.firstVisible.element <= this.targetPosition && this.targetPosition <= this.lastVisible.element) {
            RecyclerView recyclerView = this.recyclerView;
            // The sign is the opposite of the first nudge's. With scrollOffset 960 and reverse
            // false, the first nudge was +480, so this scrolls -480.
            int scrollAmount = this.reverse ? this.scrollOffset : -this.scrollOffset;
            recyclerView.scrollBy(0, scrollAmount / 2);
            this.recyclerView.post(new ScrollPositionRunnable(this.recyclerView, this.targetPosition, layoutManager, this.onComplete));
            return;
        }
        layoutManager.scrollToPosition(this.targetPosition);
        // offsetOverride, which may be null, and the full scrollOffset go on unchanged as the
        // offset and the distance.
        this.recyclerView.post(new ScrollOffsetRunnable(this.offsetOverride, this.recyclerView, this.reverse, this.scrollOffset, layoutManager, this.targetPosition, this.onComplete));
    }
}
