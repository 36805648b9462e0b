/*
 * Dialog click handler that dismisses the dialog and then runs the fragment's action for the
 * stored message. All three modes do the same thing, except that mode 0 also accepts a null
 * dialog.
 */
package app.chat.ui;

import android.content.DialogInterface;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class MessageActionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ChatFragment chatFragment;
    public final Message message;

    public MessageActionClickListener(ChatFragment chatFragment, Message message, int mode) {
        this.mode = mode;
        this.chatFragment = chatFragment;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                this.chatFragment.performMessageAction(this.message);
                break;
            case 1:
                dialogInterface.dismiss();
                this.chatFragment.performMessageAction(this.message);
                break;
            default:
                dialogInterface.dismiss();
                this.chatFragment.performMessageAction(this.message);
                break;
        }
    }
}
