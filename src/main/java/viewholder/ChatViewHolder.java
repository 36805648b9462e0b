/*
 * Looks up the chat screen's views once from the inflated root and keeps them in final fields, so
 * callers reach each view without another findViewById call.
 */
package viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zoho.livechat.android.R;

/** The chat screen's views: the message list in its container, the reply/edit bar and the input bar. */
public final class ChatViewHolder {
    public final View chatContainer;
    public final RecyclerView chatRecyclerView;
    public final View inputBar;
    public final EditText msgEditText;
    public final View sendButton;
    public final View attachButton;
    public final View cameraButton;
    public final View actionBar;
    public final TextView actionText;
    public final View actionBarClose;

    /**
     * Each lookup searches only under root; an id missing from the layout leaves its field null,
     * and a final field stays null for the holder's life.
     */
    public ChatViewHolder(View root) {
        chatContainer = root.findViewById(R.id.chat_container);
        chatRecyclerView = root.findViewById(R.id.chat_recycler_view);
        inputBar = root.findViewById(R.id.chat_input_bar);
        msgEditText = root.findViewById(R.id.chat_message_input);
        sendButton = root.findViewById(R.id.chat_send_button);
        attachButton = root.findViewById(R.id.chat_attach_button);
        cameraButton = root.findViewById(R.id.chat_camera_button);
        // The bar above the input that shows the message being replied to or edited: actionText
        // holds that message's content.
        actionBar = root.findViewById(R.id.chat_action_bar);
        actionText = root.findViewById(R.id.chat_action_text);
        actionBarClose = root.findViewById(R.id.chat_action_close);
    }
}
