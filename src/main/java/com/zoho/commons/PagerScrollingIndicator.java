/*
 * Draws one dot per page of a RecyclerView. pageCount and currentPage are the only drawing state,
 * and setPageCount and setCurrentPage each store a value and invalidate, so onDraw repaints the
 * row from those two fields.
 */
package com.zoho.commons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.indicator.PageIndicatorAnimator;

/** A row of dots under a paged list: one per page, the current page's dot drawn darker. */
public class PagerScrollingIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;
    private PageIndicatorAnimator animator;
    private RecyclerView recyclerView;

    public PagerScrollingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the list's pages through the animator, in place of any list followed before. */
    public void attachToRecyclerView(RecyclerView recyclerView, PageIndicatorAnimator animator) {
        // Detaching must come before the fields are replaced, since it needs the list the old
        // animator was attached to.
        if (this.animator != null) {
            this.animator.detach(this.recyclerView);
        }
        this.recyclerView = recyclerView;
        this.animator = animator;
        animator.attach(this, recyclerView);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // With zero or one page the row is hidden, as there is nothing to switch between.
        setVisibility(pageCount > 1 ? VISIBLE : GONE);
        invalidate();
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots fill the view's height, centres sit three radii apart (a one-radius gap), and the
        // row is centred: height 20, width 200 and three pages give radius 10, step 30, start 70,
        // centres 70, 100 and 130.
        float radius = getHeight() / 2f;
        float step = radius * 3;
        float start = (getWidth() - step * (pageCount - 1)) / 2f;
        for (int i = 0; i < pageCount; i++) {
            // A currentPage outside 0 to pageCount-1 leaves every dot light.
            paint.setColor(i == currentPage ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * step, radius, radius, paint);
        }
    }
}
