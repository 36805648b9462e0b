package dialog;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/** The SDK's dialogs: built in the screen's Material theme. */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static MaterialAlertDialogBuilder createBuilder(Context context) {
        return new MaterialAlertDialogBuilder(context);
    }
}
