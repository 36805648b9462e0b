/* Stand-in for the bottom-sheet dialog edge-to-edge callback: the sheet, the insets it was built for and its window. */
package z4;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;

public class EdgeToEdgeCallback {
    public final View bottomSheet;
    public final WindowInsetsCompat insets;
    public Window window;

    public EdgeToEdgeCallback(View bottomSheet, WindowInsetsCompat insets) {
        this.bottomSheet = bottomSheet;
        this.insets = insets;
    }

    public void e(Window window) {
        this.window = window;
    }
}
