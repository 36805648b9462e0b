package dialogs;

import android.content.DialogInterface;

/** A screen part that shows a dialog and is told when the visitor cancels it. */
public interface DialogOwner {
    void onDialogCancelled(DialogInterface dialog);
}
