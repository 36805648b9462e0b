/*
 * Starts scrolling a RecyclerView toward position and then returns at once; the rest of the work
 * runs in later posted runnables or scroll callbacks. The visible range is read once. reverse,
 * callback and extraOffset travel unchanged through ScrollToPositionRunnable, ScrollOffsetRunnable
 * and SmoothScrollRunnable, where reverse flips the sign of each nudge.
 */
package app.chat.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.AppConfig;

/**
 * Start of the scroll-to-position chain. If position is already between firstVisible and
 * lastVisible, it calls smoothScrollToPosition and waits through ScrollToPositionListener.
 * Otherwise it nudges the list and posts ScrollToPositionRunnable.
 */
public final class ScrollToChatCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final RecyclerView recyclerView;
    public final int position;
    public final boolean reverse;
    public final ScrollCallback callback;
    /**
     * May be null; it only decides which path ScrollOffsetRunnable takes later.
     */
    public final Integer extraOffset;

    public ScrollToChatCoroutine(RecyclerView recyclerView, int position, boolean reverse, ScrollCallback callback, Integer extraOffset, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.recyclerView = recyclerView;
        this.position = position;
        this.reverse = reverse;
        this.callback = callback;
        this.extraOffset = extraOffset;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // create copies every field into a new instance, so each launch has its own state.
        int position = this.position;
        boolean reverse = this.reverse;
        return new ScrollToChatCoroutine(this.recyclerView, position, reverse, this.callback, this.extraOffset, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScrollToChatCoroutine)create((kotlinx.coroutines.CoroutineScope)obj, (kotlin.coroutines.Continuation)obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        RecyclerView recyclerView = this.recyclerView;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        LinearLayoutManager layoutManager = lm instanceof LinearLayoutManager ? (LinearLayoutManager)lm : null;
        // Any other layout manager, or none, fails here, because the visible-range queries come
        // from LinearLayoutManager.
        if(layoutManager == null) {
            throw new IllegalStateException("Need to be used with a LinearLayoutManager or subclass of it");
        }
        // adjustedOffset is half the display height, truncated: a height of 1920 gives 960, and
        // 1921 also gives 960.
        double offsetRatio = AppConfig.getDisplaySize().y * 0.5;
        int adjustedOffset = new Double(offsetRatio).intValue();
        kotlin.jvm.internal.Ref.IntRef firstVisible = new kotlin.jvm.internal.Ref.IntRef();
        firstVisible.element = layoutManager.findFirstVisibleItemPosition();
        kotlin.jvm.internal.Ref.IntRef lastVisible = new kotlin.jvm.internal.Ref.IntRef();
        lastVisible.element = layoutManager.findLastVisibleItemPosition();
        // Both ends are inclusive, so a target exactly at the first or last visible position
        // counts as visible and takes the smooth-scroll path.
        if(firstVisible.element <= this.position && this.position <= lastVisible.element) {
            recyclerView.smoothScrollToPosition(this.position);
            final ScrollCallback callback = this.callback;
            final RecyclerView rv = recyclerView;
            final int targetPos = this.position;
            rv.addOnScrollListener(new ScrollToPositionListener(layoutManager, targetPos, callback));
        } else {
            int scrollAmount = !this.reverse ? adjustedOffset : -adjustedOffset;
            // Only half of adjustedOffset is used here. With 960 and reverse false, the list moves
            // 480 down, while the full 960 is passed on as the distance for the later steps.
            recyclerView.scrollBy(0, scrollAmount / 2);
            final ScrollCallback callback = this.callback;
            final Integer offset = this.extraOffset;
            final int targetPos = this.position;
            final RecyclerView rv = this.recyclerView;
            final boolean reverse = this.reverse;
            final int adjust = adjustedOffset;
            final LinearLayoutManager manager = layoutManager;
            final kotlin.jvm.internal.Ref.IntRef first = firstVisible;
            final kotlin.jvm.internal.Ref.IntRef last = lastVisible;
            // The two IntRefs are handed over so that ScrollToPositionRunnable can overwrite them
            // with fresh positions when it runs.
            rv.post(new ScrollToPositionRunnable(first, manager, last, targetPos, rv, reverse, adjust, callback, offset));
        }
        return kotlin.Unit.INSTANCE;
    }
}
