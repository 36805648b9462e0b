package app.launcher;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.modules.common.ui.views.MobilistenToggleFAB;

import app.chat.cards.MultiActionClickListener;
import app.chat.launch.LaunchRequest;
import launcher.LauncherState;

/** Shows and hides the launcher button; it notes the request its last hiding served. */
public final class LauncherController {
    /** Marks the launcher button among the views of an activity's content. */
    private static final String TAG = "launcher";

    public Object lastRequest;

    /**
     * Puts the launcher button on a host app's activity, shown or hidden as LauncherState says; the
     * SDK's own screens get none. A tap opens the chat (MultiActionClickListener's launcher case).
     */
    public static void showOn(Activity activity) {
        if (activity == null || activity.getClass().getName().startsWith(R.class.getPackage().getName() + ".")) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        MobilistenToggleFAB fab = content.findViewWithTag(TAG);
        if (fab == null && LauncherState.isVisible()) {
            fab = new MobilistenToggleFAB(new ContextThemeWrapper(activity, R.style.ChatTheme));
            fab.setTag(TAG);
            fab.setImageResource(R.drawable.launcher_icon);
            fab.setContentDescription(activity.getString(R.string.launcher_open_chat));
            fab.setOnClickListener(new MultiActionClickListener(new LauncherController(), fab, new LauncherView(), new LaunchRequest(), 3));
            fab.setOnTouchListener(new DragListener());
            int margin = Math.round(16 * activity.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            params.setMargins(margin, margin, margin, margin);
            content.addView(fab, params);
        }
        if (fab != null) {
            fab.setShown(LauncherState.isVisible(), null);
        }
    }

    /**
     * A press held for LauncherState's minimum press duration drags the button; with drag-to-dismiss
     * on, dropping it past the bottom of the screen hides the launcher. A press let go undragged is a tap.
     */
    static final class DragListener implements View.OnTouchListener {
        private float offsetX, offsetY;
        private boolean dragging;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    offsetX = view.getTranslationX() - event.getRawX();
                    offsetY = view.getTranslationY() - event.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    dragging |= event.getEventTime() - event.getDownTime() >= LauncherState.getMinimumPressDuration();
                    if (dragging) {
                        view.setTranslationX(event.getRawX() + offsetX);
                        view.setTranslationY(event.getRawY() + offsetY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        view.performClick();
                    } else if (LauncherState.getDragToDismiss() && view.getBottom() + view.getTranslationY() > ((View) view.getParent()).getHeight()) {
                        LauncherState.setVisible(false);
                    }
                    break;
            }
            return true;
        }
    }
}
