/*
 * Runs when an AlertDialog appears. It tints the positive button with the theme's colorAccent and,
 * after an 80 ms delay, focuses the dialog's EditText and shows the keyboard.
 */
package app.chat.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import app.chat.util.ColorUtil;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final ChatFragment chatFragment;
    public final LinearLayout container;
    public final EditText editText;

    public DialogShowListener(AlertDialog dialog, ChatFragment chatFragment, LinearLayout linearLayout, EditText editText) {
        this.dialog = dialog;
        this.chatFragment = chatFragment;
        this.container = linearLayout;
        this.editText = editText;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ChatFragment fragment = this.chatFragment;
        LinearLayout container = this.container;
        EditText editText = this.editText;
        AlertDialog dialog = this.dialog;
        // An AlertDialog's buttons exist only once the dialog is shown, so the tint is applied
        // here rather than while the dialog is being built.
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Context context = fragment.getContext();
        int intColorFromAttribute = ColorUtil.resolveColor(context, com.zoho.livechat.android.R.attr.colorAccent);
        button.setTextColor(intColorFromAttribute);
        // The delay is posted through the container view. FocusKeyboardRunnable mode 0 also clicks
        // the field before showing the keyboard.
        container.postDelayed(new FocusKeyboardRunnable(editText, 0), 80L);
    }
}
