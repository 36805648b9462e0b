package recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.ui.ScrollCallback;

/** Last step of a scroll to a row that is already in range: puts the row at the top, then calls back. */
public final class ScrollPositionRunnable implements Runnable {
    private final RecyclerView recyclerView;
    private final int position;
    private final LinearLayoutManager layoutManager;
    private final ScrollCallback callback;

    public ScrollPositionRunnable(RecyclerView recyclerView, int position, LinearLayoutManager layoutManager, ScrollCallback callback) {
        this.recyclerView = recyclerView;
        this.position = position;
        this.layoutManager = layoutManager;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (layoutManager.findViewByPosition(position) == null) {
            layoutManager.scrollToPositionWithOffset(position, recyclerView.getPaddingTop());
        }
        if (callback != null) {
            callback.invoke();
        }
    }
}
