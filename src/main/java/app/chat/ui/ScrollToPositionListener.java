package app.chat.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Scroll listener that waits until position lies between the first and last visible positions. It
 * then removes itself from the list's scroll listeners and invokes the callback, which may be null.
 */
public final class ScrollToPositionListener extends RecyclerView.OnScrollListener {

    public final LinearLayoutManager layoutManager;
    public final int position;
    public final ScrollCallback callback;

    public ScrollToPositionListener(LinearLayoutManager linearLayoutManager, int position, ScrollCallback callback) {
        this.layoutManager = linearLayoutManager;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        LinearLayoutManager layoutManager = this.layoutManager;
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        int targetPosition = this.position;
        if(firstVisiblePosition <= targetPosition && targetPosition <= lastVisiblePosition) {
            recyclerView.removeOnScrollListener(this);
            ScrollCallback callback = this.callback;
            if(callback != null) {
                callback.invoke();
            }
        }
    }
}
