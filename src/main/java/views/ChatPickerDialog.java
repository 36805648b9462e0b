package views;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import java.util.ArrayList;

/** The chat picker: the visitor's other open chats, one of which the visitor opens. */
public final class ChatPickerDialog implements DialogInterface.OnShowListener {
    public ArrayList<SalesIQChat> chats;
    public Activity activity;
    public AlertDialog dialog;
    public RelativeLayout container;
    public RecyclerView recyclerView;

    /** With no chat to pick, there is nothing to open. */
    @Override
    public void onShow(DialogInterface shown) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!chats.isEmpty());
    }

    /** Opens the chat's screen and closes the picker. */
    public void open(SalesIQChat chat) {
        activity.startActivity(new Intent(activity, ChatActivity.class).putExtra("chid", chat.getChid()));
        dialog.dismiss();
    }
}
