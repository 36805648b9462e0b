/* Stand-in for the commit-content listener lambda of androidx.core's InputConnectionCompat, which captures the edit text: only the called member. */
package input;

import android.view.View;

public final class SelectionCallback {
    public final View view;

    public SelectionCallback(View view) {
        this.view = view;
    }
}
