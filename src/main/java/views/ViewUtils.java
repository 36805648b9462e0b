package views;

import android.view.View;

/** Small view jobs of the chat screen. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Lays the view out and draws it again, after its size or its neighbours changed. */
    public static void refresh(View view) {
        view.requestLayout();
        view.invalidate();
    }
}
