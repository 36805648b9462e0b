package app.chat.ui;

import android.content.DialogInterface;

import util.CameraState;

/** Dismissal of a dialog the chat screen showed instead of an action: mode 0, the camera's settings dialog. */
public final class ChatDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final ChatFragment chatFragment;

    public ChatDismissListener(int mode, ChatFragment chatFragment) {
        this.mode = mode;
        this.chatFragment = chatFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mode == 0) {
            // No photo is taken this time: the file prepared for it is dropped.
            CameraState.capturedImageUri = null;
        }
    }
}
