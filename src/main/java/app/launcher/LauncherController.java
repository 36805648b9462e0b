package app.launcher;

import android.app.Activity;
import android.view.Gravity;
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
            int margin = Math.round(16 * activity.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            params.setMargins(margin, margin, margin, margin);
            content.addView(fab, params);
        }
        if (fab != null) {
            fab.v(LauncherState.isVisible(), null);
        }
    }
}
