package scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Runs the threshold's action when the list is scrolled up to within its rows of the top. */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final ScrollThreshold threshold;

    public ScrollListener(ScrollThreshold threshold) {
        this.threshold = threshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (dy < 0 && layoutManager != null && layoutManager.findFirstVisibleItemPosition() <= threshold.rows) {
            threshold.action.invoke();
        }
    }
}
