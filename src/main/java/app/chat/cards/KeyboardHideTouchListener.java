/*
 * Touch listener whose behaviour depends on the type given at construction. Type 0 consumes every
 * touch, while any other type hides the soft keyboard and lets the touch continue.
 */
package app.chat.cards;

import android.view.MotionEvent;
import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;

public final class KeyboardHideTouchListener implements View.OnTouchListener {

    public final int type;

    public KeyboardHideTouchListener(int type) {
        this.type = type;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                {
                    int state = MediaViewHolder.TOUCH_STATE;
                    return true;
                }
            default:
                LiveChatUtil.hideKeyboard(view);
                // Returning false lets the view's own touch handling run after the keyboard is
                // hidden.
                return false;
        }
    }
}
