package app.chat.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Scroll listener that waits until position lies between a1() and c1(). It then removes itself
 * from V0, if that list exists, and invokes the callback, which may be null.
 */
public final class ScrollToPositionListener extends T1.S_2 {

    public final LinearLayoutManager layoutManager;
    public final int position;
    public final ScrollCallback callback;

    public ScrollToPositionListener(LinearLayoutManager linearLayoutManager, int position, ScrollCallback callback) {
        this.layoutManager = linearLayoutManager;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final void b(RecyclerView recyclerView, int dx, int dy) {
        qc.h_2.e(recyclerView, "recyclerView");
        LinearLayoutManager layoutManager = this.layoutManager;
        int firstVisiblePosition = layoutManager.a1();
        int lastVisiblePosition = layoutManager.c1();
        int targetPosition = this.position;
        if(firstVisiblePosition <= targetPosition && targetPosition <= lastVisiblePosition) {
            ArrayList list = recyclerView.V0;
            if(list != null) {
                list.remove(this);
            }
            ScrollCallback callback = this.callback;
            if(callback != null) {
                callback.invoke();
            }
        }
    }
}
