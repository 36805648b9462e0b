package app.compat;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** A dialog over the chat screen, in the app's theme. */
public class CompatDialog extends AlertDialog {
    public CompatDialog(Context context) {
        super(context);
    }
}
