package dialogs;

import android.content.DialogInterface;

/** Hands a cancelled dialog to the part that showed it. */
public final class DialogCancelHandler {
    private DialogCancelHandler() {
    }

    public static void onCancel(DialogOwner owner, DialogInterface dialog) {
        owner.onDialogCancelled(dialog);
    }
}
