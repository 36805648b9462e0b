/*
 * Handles a tap on a dialog button: it may start the chat screen on a chat from the list, and it
 * closes the dialog in every case.
 */
package app.chat.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import java.util.ArrayList;

/** The buttons of a chat screen's list dialog; mode 3, the chat picker: open the newest chat, or cancel. */
public final class ChatDialogClickListener implements DialogInterface.OnClickListener {
    public final ChatFragment chatFragment;
    public final ArrayList<SalesIQChat> chats;
    public final int mode;

    public ChatDialogClickListener(ChatFragment chatFragment, ArrayList<SalesIQChat> chats, int mode) {
        this.chatFragment = chatFragment;
        this.chats = chats;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The chat screen opens only on the positive button in mode 3, with at least one chat in
        // the list and the fragment still attached; it opens on chats.get(0).
        if (mode == 3 && which == DialogInterface.BUTTON_POSITIVE && !chats.isEmpty() && chatFragment.getActivity() != null) {
            chatFragment.startActivity(new Intent(chatFragment.getActivity(), ChatActivity.class).putExtra("chid", chats.get(0).getChid()));
        }
        // The dialog is dismissed for every button and every mode.
        dialog.dismiss();
    }
}
