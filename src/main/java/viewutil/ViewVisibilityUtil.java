package viewutil;

import android.view.View;

/** Shows and hides views that may be absent. */
public final class ViewVisibilityUtil {
    private ViewVisibilityUtil() {
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
