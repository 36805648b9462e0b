package app.chat.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import device.AppConfig;

/**
 * Start of the scroll-to-position chain. If position is already between firstVisible and
 * lastVisible, it calls l0 and waits through ScrollToPositionListener. Otherwise it nudges the
 * list and posts ScrollToPositionRunnable.
 */
public final class ScrollToChatCoroutine extends ic.h_2 implements pc.p_2 {
    public final RecyclerView recyclerView;
    public final int position;
    public final boolean reverse;
    public final ScrollCallback callback;
    public final Integer extraOffset;

    public ScrollToChatCoroutine(RecyclerView recyclerView, int position, boolean reverse, ScrollCallback callback, Integer extraOffset, gc.c_2 continuation) {
        super(2, continuation);
        this.recyclerView = recyclerView;
        this.position = position;
        this.reverse = reverse;
        this.callback = callback;
        this.extraOffset = extraOffset;
    }

    @Override
    public final gc.c_2 create(Object obj, gc.c_2 continuation) {
        int position = this.position;
        boolean reverse = this.reverse;
        return new ScrollToChatCoroutine(this.recyclerView, position, reverse, this.callback, this.extraOffset, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScrollToChatCoroutine)create((Ac.x_2)obj, (gc.c_2)obj2)).invokeSuspend(bc.l.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hc.a_2 suspended = hc.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.G(obj);
        RecyclerView recyclerView = this.recyclerView;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        LinearLayoutManager layoutManager = lm instanceof LinearLayoutManager ? (LinearLayoutManager)lm : null;
        if(layoutManager == null) {
            // The position lookups need a LinearLayoutManager, so any other manager fails here at
            // once.
            throw new IllegalStateException("Need to be used with a LinearLayoutManager or subclass of it");
        }
        // Half the display height, truncated: 1920 px gives 960. The nudge below halves it again
        // to 480, positive unless reverse.
        double offsetRatio = AppConfig.getDisplaySize().y * 0.5;
        int adjustedOffset = new Double(offsetRatio).intValue();
        qc.m_2 firstVisible = new qc.m_2();
        firstVisible.M = layoutManager.a1();
        qc.m_2 lastVisible = new qc.m_2();
        lastVisible.M = layoutManager.c1();
        if(firstVisible.M <= this.position && this.position <= lastVisible.M) {
            recyclerView.l0(this.position);
            final ScrollCallback callback = this.callback;
            final RecyclerView rv = recyclerView;
            final int targetPos = this.position;
            rv.j(new ScrollToPositionListener(layoutManager, targetPos, callback));
        } else {
            int scrollAmount = !this.reverse ? adjustedOffset : -adjustedOffset;
            recyclerView.scrollBy(0, scrollAmount / 2);
            final ScrollCallback callback = this.callback;
            final Integer offset = this.extraOffset;
            final int targetPos = this.position;
            final RecyclerView rv = this.recyclerView;
            final boolean reverse = this.reverse;
            final int adjust = adjustedOffset;
            final LinearLayoutManager manager = layoutManager;
            // The same holder objects are handed on and overwritten by ScrollToPositionRunnable.
            // extraOffset arrives in ScrollOffsetRunnable as its offset.
            final qc.m_2 first = firstVisible;
            final qc.m_2 last = lastVisible;
            rv.post(new ScrollToPositionRunnable(first, manager, last, targetPos, rv, reverse, adjust, callback, offset));
        }
        return bc.l.a;
    }
}
