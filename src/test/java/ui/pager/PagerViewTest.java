/*
 * Tests PagerView with Pages, an adapter whose pages are TextViews it adds to and removes from the
 * pager itself, and whose count survives state saving. laidOut installs the adapter and a listener
 * that records selections and scroll states, in order, into events. It then places the pager in a
 * 400 by 300 activity and drains the main looper so the first layout creates pages. The tests
 * cover a smooth scroll settling, the adapter shrinking after notifyDataSetChanged, and position
 * plus adapter state surviving a Parcel round trip.
 */
package ui.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerViewTest {
    /**
     * Shared by the listener and the assertions. Entries keep call order, which the scroll test
     * checks exactly.
     */
    private final List<String> events = new ArrayList<>();

    /** Text pages whose count is saved with the pager. */
    static final class Pages extends PageAdapter {
        /**
         * Mutable so a test can shrink the adapter before calling notifyDataSetChanged.
         */
        int count;
        final List<Integer> destroyed = new ArrayList<>();

        Pages(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(PagerView pager, int position) {
            // The returned view is both the child added to the pager and the key that
            // isViewFromObject matches by identity.
            TextView page = new TextView(pager.getContext());
            page.setText("page " + position);
            pager.addView(page);
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(PagerView pager, int position, Object object) {
            pager.removeView((View) object);
            // Records positions in removal order, so the test can tell which far pages were
            // dropped.
            destroyed.add(position);
        }

        @Override
        public void finishUpdate(PagerView pager, Object object) {
        }

        @Override
        public Parcelable saveState() {
            // Only the count is saved. restoreState casts back to Bundle, so it accepts only state
            // produced here.
            Bundle state = new Bundle();
            state.putInt("count", count);
            return state;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            count = ((Bundle) state).getInt("count");
        }
    }

    private PagerView laidOut(PagerView pager, PageAdapter adapter) {
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageScrolled(float offset, int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                events.add("state " + state);
            }

            @Override
            public void onPageSelected(int position) {
                events.add("selected " + position);
            }
        });
        // The 400 px width makes each page 400 px wide, so page n sits at a scroll x of 400 times
        // n.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(pager, new ViewGroup.LayoutParams(400, 300));
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    @Test
    public void smoothScrollSettlesAndItsEndTaskGoesIdleAndDropsFarPages() {
        Pages pages = new Pages(5);
        PagerView pager = laidOut(new PagerView(RuntimeEnvironment.getApplication()), pages);
        // At item 0, only pages 0 and 1 exist.
        assertEquals(2, pager.getChildCount());

        // A smooth move reports scroll state 2 while settling.
        pager.setCurrentItem(2, true);
        assertEquals(2, pager.getScrollState());
        // SystemClock.sleep advances Robolectric's clock, so the scroller has reached its end when
        // computeScroll runs.
        SystemClock.sleep(1000);
        pager.computeScroll();
        pager.computeScroll();
        // The end of the scroll is posted: until it runs the pager is still settling.
        assertEquals(2, pager.getScrollState());
        // Runs the posted end-of-scroll task, which sets the idle state and drops far pages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(0, pager.getScrollState());
        // Page 2 at 400 px per page gives 800.
        assertEquals(800, pager.getScrollX());
        assertEquals(List.of("selected 2", "state 2", "state 0"), events);
        // At item 2, pages 1 to 3 are kept; page 0 is more than one away, so it is the only page
        // destroyed.
        assertEquals(List.of(0), pages.destroyed);
        assertEquals(3, pager.getChildCount());
    }

    @Test
    public void dataSetChangeReachesThePagerAndTheAdaptersObservers() {
        Pages pages = new Pages(5);
        PagerView pager = laidOut(new PagerView(RuntimeEnvironment.getApplication()), pages);
        // Jumps without animation to the last page, index 4.
        pager.setCurrentItem(4, false);
        int[] observed = new int[1];
        pages.observable.registerObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                observed[0]++;
            }
        });

        // Shrinking to 2 pages leaves item 4 out of range. The pager clamps it to 1 (the last
        // index), fires a selection, and keeps two children.
        pages.count = 2;
        pages.notifyDataSetChanged();

        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getChildCount());
        assertTrue(events.contains("selected 1"));
        // The outside observer on the adapter's observable is notified once, alongside the pager.
        assertEquals(1, observed[0]);
    }

    @Test
    public void savedPositionAndAdapterStateComeBackThroughAParcel() {
        PagerView pager = laidOut(new PagerView(RuntimeEnvironment.getApplication()), new Pages(6));
        pager.setCurrentItem(3, false);
        SavedState saved = (SavedState) pager.onSaveInstanceState();
        // toString shows a hex identity and the saved position.
        assertTrue(saved.toString().matches("FragmentPager\\.SavedState\\{[0-9a-f]+ position=3}"));

        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // The data position is reset to 0 so reading starts at the beginning of what was just
        // written.
        parcel.setDataPosition(0);
        // The ClassLoaderCreator form supplies a class loader for the nested adapter Bundle.
        SavedState read = ((Parcelable.ClassLoaderCreator<SavedState>) SavedState.CREATOR).createFromParcel(parcel, getClass().getClassLoader());
        parcel.recycle();

        PagerView restored = new PagerView(RuntimeEnvironment.getApplication());
        // State is restored before any adapter exists. Once laidOut sets the adapter, the saved
        // adapter state raises its count from 1 to 6, so position 3 becomes valid and is applied.
        restored.onRestoreInstanceState(read);
        Pages pages = new Pages(1);
        laidOut(restored, pages);
        assertEquals(6, pages.count);
        assertEquals(3, restored.getCurrentItem());
    }
}
