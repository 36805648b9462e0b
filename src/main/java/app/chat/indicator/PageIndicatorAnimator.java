package app.chat.indicator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.commons.PagerScrollingIndicator;

/**
 * Links a page indicator to a paged RecyclerView: the indicator gets one dot per item and marks the
 * page whose middle is nearest the list's middle as the list scrolls.
 */
public class PageIndicatorAnimator extends RecyclerView.OnScrollListener {
    private PagerScrollingIndicator indicator;

    public void attach(PagerScrollingIndicator indicator, RecyclerView recyclerView) {
        this.indicator = indicator;
        recyclerView.addOnScrollListener(this);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        indicator.setPageCount(adapter == null ? 0 : adapter.getItemCount());
        indicator.setCurrentPage(currentPage(recyclerView));
    }

    public void detach(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(this);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        indicator.setCurrentPage(currentPage(recyclerView));
    }

    /** The page whose middle is nearest the middle of the list, or 0 before layout. */
    public static int currentPage(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return 0;
        }
        int middle = recyclerView.getWidth() / 2;
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            android.view.View child = layoutManager.getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - middle);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = layoutManager.getPosition(child);
            }
        }
        return best;
    }
}
