/* Stand-in for the UI engine's focus query on a platform view; the engine is not here. */
package views;

import android.view.View;

public interface FocusChecker {
    boolean isViewFocused(View view);
}
