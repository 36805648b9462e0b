/*
 * Stand-in for the bottom sheet's package-private settle tracker: applyState posts ActionRunnable's
 * settle kind on the sheet's next animation frame, once at a time.
 */
package Ab;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ui.pager.ActionRunnable;

public class SheetHolder {
    public boolean scheduled;
    public final Object behavior;
    public final View sheet;
    public int targetState;

    public SheetHolder(BottomSheetBehavior<?> behavior, View sheet) {
        this.behavior = behavior;
        this.sheet = sheet;
    }

    public void applyState(int state) {
        targetState = state;
        if (!scheduled) {
            ViewCompat.postOnAnimation(sheet, new ActionRunnable(-1, this));
            scheduled = true;
        }
    }
}
