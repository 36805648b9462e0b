/*
 * A horizontal paging container. The adapter supplies page objects; populate keeps those within
 * OFFSCREEN_PAGES of the current item as ItemInfo records and destroys the rest, and layout places
 * each child at its page index times the client width. Swipes are tracked through the intercept
 * and touch events, resolved to a page by targetPage, and animated by a Scroller that
 * computeScroll drives. Listeners hear selections, scroll offsets and state changes (0 idle, 1
 * dragging, 2 settling). Saved position and adapter state are held until an adapter is set, if
 * none is present yet.
 */
package ui.pager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A view that shows one page of its adapter at a time and moves between pages by swipe or by
 * setCurrentItem. Pages beside the current one are kept ready; others are destroyed.
 */
public class PagerView extends ViewGroup {
    /**
     * Pages kept on each side of the current one; with 1, at most three page objects exist at a
     * time.
     */
    private static final int OFFSCREEN_PAGES = 1;
    /**
     * The fling thresholds are in dp and are multiplied by density in targetPage, so on a
     * density-2 screen a fling needs more than 800 px/s and 50 px of travel.
     */
    private static final int MIN_FLING_VELOCITY = 400;
    private static final int MIN_FLING_DISTANCE = 25;

    /**
     * Records for the live pages, sorted by position after each populate; lookups scan the list,
     * which holds at most three entries.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<>();
    /**
     * Listeners are always called over a copy, so one may add another during a callback.
     */
    private final List<PageChangeListener> listeners = new ArrayList<>();
    /**
     * Run when a settle ends, either posted to the next animation frame or run directly, from
     * completeScroll.
     */
    private final Runnable endScrollRunnable = new ActionRunnable(0, this);
    private final Scroller scroller;
    private final int touchSlop;
    private final float density;
    private PageAdapter adapter;
    private int curItem;
    /**
     * 0 idle, 1 dragging, 2 settling; changed only through setScrollState, so listeners hear each
     * real change once.
     */
    private int scrollState;
    /**
     * Position saved by onRestoreInstanceState while no adapter was set; -1 means nothing waits.
     * setAdapter uses it together with the adapter state and class loader.
     */
    private int restoredCurItem = -1;
    private Parcelable restoredAdapterState;
    private ClassLoader restoredClassLoader;
    /**
     * True while onMeasure populates or onLayout runs, so addView adds children without a layout
     * request and populate skips requestLayout.
     */
    private boolean inLayout;
    /**
     * Set once a horizontal move passes the touch slop, or when a down lands on a settle in
     * progress.
     */
    private boolean beingDragged;
    /**
     * Where the gesture began, used for the slop and fling distance; lastMotionX is the previous
     * move's x, used for the scroll delta.
     */
    private float initialMotionX;
    private float lastMotionX;
    /**
     * Obtained on the first touch event and recycled in endDrag.
     */
    private VelocityTracker velocityTracker;

    public PagerView(Context context) {
        this(context, null);
    }

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // Paging touch slop in pixels: how far a finger must move horizontally before a drag
        // starts.
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        // Screen density, which turns the dp fling thresholds into pixels.
        density = context.getResources().getDisplayMetrics().density;
    }

    public PageAdapter getAdapter() {
        return adapter;
    }

    /** Destroys the old adapter's pages, then shows the new adapter's, at a restored position if one waits. */
    public void setAdapter(PageAdapter newAdapter) {
        // Clearing the old adapter's observer, under the adapter's lock as when it is set, stops
        // that adapter's later changes from rebuilding this pager.
        if (adapter != null) {
            synchronized (adapter) {
                adapter.observer = null;
            }
            // Every old page is destroyed inside one startUpdate/finishUpdate pair; the children
            // and scroll position are then reset to page 0.
            adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.object);
            }
            adapter.finishUpdate(this, null);
            items.clear();
            removeAllViews();
            curItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter == null) {
            return;
        }
        synchronized (adapter) {
            // Both a change and an invalidation rebuild all pages through dataSetChanged.
            adapter.observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    dataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    dataSetChanged();
                }
            };
        }
        // A position restored before any adapter existed is applied now, forced even when it
        // equals curItem; the held values are then cleared so a later adapter does not reuse them.
        if (restoredCurItem >= 0) {
            adapter.restoreState(restoredAdapterState, restoredClassLoader);
            setCurrentItemInternal(restoredCurItem, false, true);
            restoredCurItem = -1;
            restoredAdapterState = null;
            restoredClassLoader = null;
        } else {
            populate();
        }
    }

    public void addOnPageChangeListener(PageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return curItem;
    }

    public int getScrollState() {
        return scrollState;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false);
    }

    /**
     * always forces the populate and scroll even when the item is already current, as restoring
     * state and finishing a drag need: a drag back to the same page must still settle.
     */
    void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        // Clamped into range: with 5 pages, 7 becomes 4 and -2 becomes 0.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        // An empty items list means no pages were built yet, so even the same item is populated.
        if (!always && curItem == item && !items.isEmpty()) {
            return;
        }
        // Listeners get onPageSelected only when the position really changes.
        boolean dispatchSelected = curItem != item;
        populate(item);
        scrollToItem(item, smoothScroll, dispatchSelected);
    }

    /** Rebuilds the pages after the adapter's data changed; the current item stays when it still exists. */
    void dataSetChanged() {
        // All pages are destroyed rather than matched up, so each position still in the window
        // gets a fresh instantiateItem call.
        adapter.startUpdate(this);
        for (ItemInfo ii : items) {
            adapter.destroyItem(this, ii.position, ii.object);
        }
        items.clear();
        adapter.finishUpdate(this, null);
        int count = adapter.getCount();
        // Example: current item 5 with a new count of 3 becomes 2 and counts as a new selection;
        // with a count of 0 it becomes 0 and no scroll follows.
        int newCurItem = Math.max(0, Math.min(curItem, count - 1));
        boolean selected = newCurItem != curItem;
        populate(newCurItem);
        if (count > 0) {
            scrollToItem(newCurItem, false, selected);
        }
        // Requested in every case, so the rebuilt children are measured and placed.
        requestLayout();
    }

    void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        for (PageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrollStateChanged(newState);
        }
    }

    void populate() {
        populate(curItem);
    }

    /** Keeps the pages within one of the current item, destroying the rest. */
    void populate(int newCurrentItem) {
        // curItem is stored even when nothing is built, so the first populate after attaching
        // centres on it.
        curItem = newCurrentItem;
        // Nothing is built before the pager is in a window, so restored state is not overwritten
        // and fragment pages find their container; the first measure populates.
        if (adapter == null || getWindowToken() == null) {
            return;
        }
        adapter.startUpdate(this);
        int count = adapter.getCount();
        // The window of kept positions: with 5 pages, current 0 gives 0..1, current 2 gives 1..3
        // and current 4 gives 3..4. With no pages, end is -1 and every page is destroyed.
        int start = Math.max(0, curItem - OFFSCREEN_PAGES);
        int end = Math.min(count - 1, curItem + OFFSCREEN_PAGES);
        // Pages outside the window are destroyed before any new one is made, inside the same
        // update.
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < start || ii.position > end) {
                adapter.destroyItem(this, ii.position, ii.object);
                it.remove();
            }
        }
        // Only missing positions are instantiated; pages already in the window are kept as they
        // are.
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.widthFactor = 1f;
                ii.object = adapter.instantiateItem(this, pos);
                items.add(ii);
            }
        }
        // After sorting, each page's offset is its position in page widths, which onLayout
        // multiplies by the client width.
        items.sort((a, b) -> a.position - b.position);
        for (ItemInfo ii : items) {
            ii.offset = ii.position;
        }
        ItemInfo cur = infoForPosition(curItem);
        // finishUpdate gets the current page's object, or null when the current position has no
        // page, as with an empty adapter.
        adapter.finishUpdate(this, cur == null ? null : cur.object);
        // Each child's params get its index and, for a non-decor page child, the page's width
        // factor for onMeasure; every page made here has factor 1.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
            lp.childIndex = i;
            ItemInfo ii = infoForChild(child);
            if (!lp.isDecor && ii != null) {
                lp.widthFactor = ii.widthFactor;
            }
        }
        // During onMeasure inLayout is set, so no new layout is requested from inside one.
        if (!inLayout) {
            requestLayout();
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            // The adapter decides which page object a child view belongs to; a child that matches
            // none gets null and onLayout skips it.
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /**
     * Width inside the padding; it is zero before the first measure, which pageScrolled guards
     * against and smoothScrollTo raises to 1.
     */
    private int clientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void scrollToItem(int item, boolean smoothScroll, boolean dispatchSelected) {
        // Pages sit side by side, so page 3 at a width of 1080 px scrolls to x 3240.
        int destX = clientWidth() * item;
        if (dispatchSelected) {
            for (PageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
        if (smoothScroll) {
            smoothScrollTo(destX);
        } else {
            // An instant jump first ends any running settle, then moves and reports the final
            // offset once.
            completeScroll(false);
            scrollTo(destX, 0);
            pageScrolled(destX);
        }
    }

    private void smoothScrollTo(int x) {
        int dx = x - getScrollX();
        // Already at the target: no animation runs, and the state goes straight to idle after
        // repopulating around the current item.
        if (dx == 0) {
            completeScroll(false);
            populate();
            setScrollState(0);
            return;
        }
        setScrollState(2);
        int width = Math.max(1, clientWidth());
        // Duration grows with the distance in page widths: half a page (540 of 1080 px) gives 200
        // + 100 = 300 ms, and from 1.25 pages up it is capped at 600 ms.
        int duration = Math.min((int) (Math.abs(dx) * 400f / width) + 100, 600);
        scroller.startScroll(getScrollX(), 0, dx, 0, duration);
        // Each following frame goes through computeScroll.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves the view, reports the offset and asks for the
        // next frame; once it has finished, completeScroll ends the settle with the end task
        // posted.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            pageScrolled(scroller.getCurrX());
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        completeScroll(true);
    }

    /** Ends a settling scroll at its target; the end-of-scroll task then goes idle and repopulates. */
    private void completeScroll(boolean postEvents) {
        // Only a settling scroll is ended; when dragging or idle this does nothing, so it can run
        // before any instant jump.
        if (scrollState != 2) {
            return;
        }
        scroller.abortAnimation();
        // Snaps to the target if the animation was cut short, and reports that position.
        if (getScrollX() != scroller.getFinalX()) {
            scrollTo(scroller.getFinalX(), 0);
            pageScrolled(scroller.getFinalX());
        }
        // From computeScroll the end task is posted to the next animation frame; otherwise it runs
        // at once, so the jump that follows starts from the idle state.
        if (postEvents) {
            ViewCompat.postOnAnimation(this, endScrollRunnable);
        } else {
            endScrollRunnable.run();
        }
    }

    private void pageScrolled(int xpos) {
        int width = clientWidth();
        if (width == 0) {
            return;
        }
        // Splits x into a page and a fraction: x 1620 at a width of 1080 gives position 1 and
        // offset 0.5.
        int position = xpos / width;
        float offset = (xpos - position * width) / (float) width;
        for (PageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(offset, position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A down during a settle catches the moving pages: the animation stops and the gesture is
        // a drag from the start.
        if (action == MotionEvent.ACTION_DOWN) {
            initialMotionX = lastMotionX = ev.getX();
            beingDragged = scrollState == 2;
            if (beingDragged) {
                scroller.abortAnimation();
                setScrollState(1);
            }
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
            // The child keeps the gesture until the horizontal move passes the slop.
            startDragIfPastSlop(ev.getX());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            beingDragged = false;
        }
        // Returning true takes the rest of the gesture from the child page.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without pages the touch is not consumed, so the parent can handle it.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down on the pager itself stops any running animation where it is.
                scroller.abortAnimation();
                initialMotionX = lastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    startDragIfPastSlop(ev.getX());
                }
                if (beingDragged) {
                    // The drag follows the finger, clamped between the first and last page: with 4
                    // pages at 1080 px, x stays within 0..3240.
                    float maxScroll = clientWidth() * (adapter.getCount() - 1);
                    float scrollX = Math.max(0, Math.min(getScrollX() + lastMotionX - ev.getX(), maxScroll));
                    lastMotionX = ev.getX();
                    scrollTo((int) scrollX, 0);
                    pageScrolled((int) scrollX);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    // Velocity in pixels per second, for the fling test.
                    velocityTracker.computeCurrentVelocity(1000);
                    int width = Math.max(1, clientWidth());
                    // The page at the left edge and how far past it the view is scrolled, as
                    // targetPage expects them.
                    int page = getScrollX() / width;
                    float offset = (getScrollX() - page * width) / (float) width;
                    // Forced, so even a drag that ends on the current page settles there.
                    setCurrentItemInternal(targetPage(page, offset, velocityTracker.getXVelocity(), ev.getX() - initialMotionX), true, true);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    // A cancelled drag settles back on the current page without a selection event.
                    scrollToItem(curItem, true, false);
                }
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragIfPastSlop(float x) {
        if (Math.abs(x - initialMotionX) > touchSlop) {
            beingDragged = true;
            lastMotionX = x;
            setScrollState(1);
            if (getParent() != null) {
                // Once dragging, ancestors stop intercepting this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /** A fling goes one page in its direction; a slow drag settles on the page that shows most. */
    private int targetPage(int page, float offset, float velocity, float deltaX) {
        int target;
        // A fling needs both the distance and the speed above the dp thresholds; positive velocity
        // (finger moving right) goes to the page at the left edge, otherwise to the one after it.
        if (Math.abs(deltaX) > MIN_FLING_DISTANCE * density && Math.abs(velocity) > MIN_FLING_VELOCITY * density) {
            target = velocity > 0 ? page : page + 1;
        } else {
            // Without a fling, a new page must show at least 0.6 of its width. With curItem 2 and
            // a forward drag to 2.5 pages, 2 + (int) 0.9 stays at 2; a back drag to 1.5 gives 1 +
            // (int) 1.1 = 2, still 2; going back to 1 needs an offset below 0.4.
            target = page + (int) (offset + (page >= curItem ? 0.4f : 0.6f));
        }
        // Clamped into range, so a fling past either end stays on the first or last page.
        return Math.max(0, Math.min(target, adapter.getCount() - 1));
    }

    private void endDrag() {
        beingDragged = false;
        if (velocityTracker != null) {
            // The tracker is released and nulled, so the next gesture obtains a fresh one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Params of another type are replaced by full-size pager params, and the given values are
        // dropped.
        if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        // While populating from onMeasure, a child is added without a layout request and flagged,
        // so onLayout measures it if it is still unmeasured.
        if (inLayout) {
            ((PagerLayoutParams) params).needsMeasure = true;
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pager takes the size its parent offers, whatever its children need.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        inLayout = true;
        // Populating here builds the first pages once the pager is attached, with inLayout set so
        // no extra layout is requested.
        populate();
        inLayout = false;
        int width = clientWidth();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
                // Each page is measured exactly at the client width times its factor and at the
                // full inner height.
                int childWidth = (int) (width * (lp.widthFactor > 0 ? lp.widthFactor : 1f));
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                lp.needsMeasure = false;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On a width change any settle is ended and the view jumps to the current page at the new
        // width: page 2 at 720 px goes to x 1440.
        if (w != oldw) {
            completeScroll(false);
            scrollTo(curItem * clientWidth(), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inLayout = true;
        int width = clientWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            // Gone children and children without a page record are skipped.
            if (child.getVisibility() != GONE && ii != null) {
                PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
                if (lp.needsMeasure) {
                    child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
                    lp.needsMeasure = false;
                }
                // The left edge is the page offset in client widths: page 2 at 1080 px starts at
                // the left padding plus 2160.
                int left = getPaddingLeft() + (int) (width * ii.offset);
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
        inLayout = false;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The position and adapter state are saved on top of the base view state.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = curItem;
        if (adapter != null) {
            state.adapterState = adapter.saveState();
        }
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // With an adapter, the state applies now; otherwise it waits in the restored fields until
        // setAdapter.
        if (adapter != null) {
            adapter.restoreState(saved.adapterState, saved.loader);
            setCurrentItemInternal(saved.position, false, true);
        } else {
            restoredCurItem = saved.position;
            restoredAdapterState = saved.adapterState;
            restoredClassLoader = saved.loader;
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children fill the pager by default; onMeasure sets their size anyway.
        return new PagerLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof PagerLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML into the pager get pager params built from their attributes.
        return new PagerLayoutParams(getContext(), attrs);
    }
}
