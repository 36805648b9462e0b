/*
 * Runnable that focuses an EditText and shows the soft keyboard. Mode 0 also clicks the field
 * first, while any other mode only focuses it.
 */
package app.chat.ui;

import android.widget.EditText;

import com.zoho.livechat.android.utils.LiveChatUtil;

public final class FocusKeyboardRunnable implements Runnable {
    public final EditText targetView;
    public final int mode;

    /**
     * Mode 0 is the variant that DialogShowListener posts.
     */
    public FocusKeyboardRunnable(EditText editText, int mode) {
        this.mode = mode;
        this.targetView = editText;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                focusEmailField(this.targetView);
                break;
            default:
                focusEditText(this.targetView);
                break;
        }
    }

    private static void focusEmailField(EditText emailEditText) {
        emailEditText.requestFocus();
        emailEditText.performClick();
        LiveChatUtil.showKeyboard(emailEditText);
    }

    private static void focusEditText(EditText editText) {
        editText.requestFocus();
        LiveChatUtil.showKeyboard(editText);
    }
}
