/*
 * Tests several widget helpers under Robolectric. They cover LinkMovementFactory's long-press and
 * tap handling on link spans, ThumbView's delayed hover-exit handling, and ActionRunnable kinds
 * that open a toolbar's overflow menu and settle a bottom sheet. They also check a
 * NotificationCallbackHolder used as an AppBarLayout insets listener. shown lays a view out in a
 * 400 by 100 activity and drains the main looper. press sends a down event, advances the main
 * looper's clock by the hold time, then sends an up event at the same point, so long-press
 * callbacks posted with a delay fire only when the hold is long enough.
 */
package ui.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import app.notification.NotificationCallbackHolder;

import com.google.android.material.appbar.AppBarLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.SettleAccess;
import com.zoho.livechat.android.provider.MobilistenInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import Ab.LinkActionHolder;
import Ab.SheetHolder;
import kb.LinkMovementFactory;
import o.ThumbView;

@RunWith(RobolectricTestRunner.class)
public class WidgetInternalsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private TextView linkText(ClickableSpan span, LinkMovementFactory method) {
        TextView view = new TextView(context);
        SpannableString text = new SpannableString("link");
        // The span covers all four characters, so the touch point below lands on it.
        text.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        view.setMovementMethod(method);
        // The view must be laid out for the movement method to map the touch to a character
        // offset.
        shown(view);
        return view;
    }

    private void shown(View view) {
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view, new ViewGroup.LayoutParams(400, 100));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(TextView view, long heldMillis) {
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 2f, 5f, 0));
        // idleFor moves the clock forward, running anything posted with a delay up to the hold
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldMillis));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + heldMillis, MotionEvent.ACTION_UP, 2f, 5f, 0));
    }

    @Test
    public void longPressOnALinkCopiesItsAddressOrClicksWithoutAHolder() {
        Robolectric.setupContentProvider(MobilistenInitProvider.class);
        LinkMovementFactory copying = new LinkMovementFactory();
        // With a bound message, a long press copies the link's address with its URL scheme
        // removed, as the clipboard check below shows.
        copying.actionHolder = new LinkActionHolder(new Ea.MessageBinder());
        press(linkText(new URLSpan("mailto:someone@example.com"), copying), 1000);
        assertTrue(copying.longPressed);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("someone@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A holder without a bound message copies nothing; without a holder the span is clicked.
        LinkMovementFactory unbound = new LinkMovementFactory();
        // A holder with no message copies nothing, so the clipboard still holds the earlier
        // address.
        unbound.actionHolder = new LinkActionHolder(null);
        press(linkText(new URLSpan("tel:12345"), unbound), 1000);
        assertEquals("someone@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        int[] clicks = new int[1];
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicks[0]++;
            }
        };
        // With no holder at all, a long press falls back to clicking the span once.
        press(linkText(span, new LinkMovementFactory()), 1000);
        assertEquals(1, clicks[0]);
        // A short tap clicks once too, and is no long press.
        LinkMovementFactory tapped = new LinkMovementFactory();
        // A 50 ms hold is shorter than the long-press delay, so the span is clicked and
        // longPressed stays false.
        press(linkText(span, tapped), 50);
        assertEquals(2, clicks[0]);
        assertFalse(tapped.longPressed);
    }

    @Test
    public void hoverExitResolvesOnTheNextLoop() {
        ThumbView list = new ThumbView(context);
        shown(list);
        list.onHoverEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_EXIT, 0f, 0f, 0));
        // Hover exit only records a pending pressed state. Clearing it is posted to the main
        // looper, so it is null after the next idle.
        assertNotNull(list.pressedState);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(list.pressedState);
    }

    @Test
    public void toolbarTaskShowsTheOverflowMenu() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Toolbar toolbar = new Toolbar(activity);
        toolbar.getMenu().add("More");
        activity.setContentView(toolbar);
        shadowOf(Looper.getMainLooper()).idle();
        new ActionRunnable(11, toolbar).run();
        // Drained after the task so anything it posted to the main thread has run before the menu
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toolbar.isOverflowMenuShowing());
    }

    @Test
    public void settleTaskSetsTheTargetStateOnceTheSheetNoLongerMoves() {
        BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>();
        // The sheet view is never attached or laid out, so nothing moves it. Settling is forced
        // directly so the task sees a sheet that has stopped moving.
        SettleAccess.setStateInternal(behavior, BottomSheetBehavior.STATE_SETTLING);
        SheetHolder holder = new SheetHolder(behavior, new View(context));
        // Marks the settle as already scheduled. Running the task clears the mark and applies
        // targetState.
        holder.scheduled = true;
        holder.targetState = BottomSheetBehavior.STATE_EXPANDED;
        new ActionRunnable(-1, holder).run();
        assertFalse(holder.scheduled);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
    }

    @Test
    public void appBarDrawsItsStatusBarOnlyWithInsetsItKeepsWhenFittingSystemWindows() {
        AppBarLayout bar = new AppBarLayout(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        bar.setStatusBarForeground(new ColorDrawable(Color.BLUE));
        NotificationCallbackHolder listener = new NotificationCallbackHolder(15, bar);
        // A 24 px top inset for the status bar.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build();
        bar.setFitsSystemWindows(true);
        // The listener returns the same insets object. While fitting system windows, the bar keeps
        // the inset and so must draw its status-bar foreground.
        assertSame(insets, listener.onApplyWindowInsets(bar, insets));
        assertFalse(bar.willNotDraw());
        bar.setFitsSystemWindows(false);
        listener.onApplyWindowInsets(bar, insets);
        // Without fitting system windows, the bar has no inset area to paint, so it is set not to
        // draw.
        assertTrue(bar.willNotDraw());
    }
}
