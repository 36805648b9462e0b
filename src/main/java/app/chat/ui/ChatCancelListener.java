/*
 * Dialog cancel listener that puts a given message back into the chat input field when the dialog
 * is cancelled. Every mode value leads to the same restoreMessage call.
 */
package app.chat.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import viewholder.ChatViewHolder;

public final class ChatCancelListener implements DialogInterface.OnCancelListener {
    public final int mode;
    public final ChatFragment chatFragment;
    public final String message;

    public ChatCancelListener(ChatFragment chatFragment, String message, int mode) {
        this.mode = mode;
        this.chatFragment = chatFragment;
        this.message = message;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                restoreMessage(this.chatFragment, this.message);
                break;
            case 1:
                restoreMessage(this.chatFragment, this.message);
                break;
            default:
                restoreMessage(this.chatFragment, this.message);
                break;
        }
    }

    /**
     * The text is restored only when no overlay is active. chatViewHolder must already be set,
     * otherwise an uninitialized-property exception is thrown rather than a NullPointerException.
     */
    private static void restoreMessage(ChatFragment fragment, String message) {
        if (fragment.activeOverlay == null) {
            ChatViewHolder holder = fragment.chatViewHolder;
            if (holder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("chatViewHolder");
                throw null;
            }
            EditText msgEditText = holder.msgEditText;
            fragment.fillEditText(msgEditText, message);
        }
    }
}
