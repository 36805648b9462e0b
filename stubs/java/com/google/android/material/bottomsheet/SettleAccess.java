/* Reaches the bottom sheet behaviour's package-private drag helper and state setter, which its copied settle task uses. */
package com.google.android.material.bottomsheet;

import androidx.customview.widget.ViewDragHelper;

public final class SettleAccess {
    private SettleAccess() {
    }

    public static ViewDragHelper dragHelper(BottomSheetBehavior<?> behavior) {
        return behavior.viewDragHelper;
    }

    public static void setStateInternal(BottomSheetBehavior<?> behavior, int state) {
        behavior.setStateInternal(state);
    }
}
