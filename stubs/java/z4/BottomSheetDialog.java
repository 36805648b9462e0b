/* Stand-in for the bottom-sheet dialog internals the copied inset code reaches (its edge-to-edge callback, behavior callbacks and sheet view): only the called members. */
package z4;

import android.view.View;
import android.view.Window;

import java.util.ArrayList;

public class BottomSheetDialog {
    public EdgeToEdgeCallback Y;
    public final Behavior R = new Behavior();
    public final View U;
    private final Window window;

    public BottomSheetDialog(View bottomSheet, Window window) {
        this.U = bottomSheet;
        this.window = window;
    }

    public Window getWindow() {
        return window;
    }

    public static final class Behavior {
        public final ArrayList<Object> W_3 = new ArrayList<>();
    }
}
