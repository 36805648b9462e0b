package handlers;

import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;

import app.chat.cards.BaseMessageHolder;
import app.chat.launch.ChatStartCallback;
import app.chat.launch.ConversationRegistry;
import app.chat.ui.ChatFragment;
import com.zoho.livechat.android.models.SalesIQChat;

/**
 * A tap on a chat row's text, dispatched by kind: 10 is the "input skipped" note, which hands the
 * visitor the chat's input box to answer in text; 11 is the status row's "reopen chat", which asks
 * the chat server's start check to reopen the row's chat, and ChatStartCallback opens the chat
 * screen to reopen it when the check finds it ended.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (kind == 10) {
            ChatFragment fragment = ((BaseMessageHolder) target).chatFragment;
            if (fragment != null && fragment.getView() != null) {
                fragment.chatViewHolder.msgEditText.requestFocus();
                LiveChatUtil.showKeyboard(fragment.chatViewHolder.msgEditText);
            }
        } else if (kind == 11) {
            BaseMessageHolder holder = (BaseMessageHolder) target;
            SalesIQChat chat = holder.chat;
            ConversationRegistry.validateChatStart(chat.getConvID(), true, chat.getDeptid(),
                    new ChatStartCallback(chat.getConvID(), chat.getConvID(), null, null, holder.chatFragment.requireActivity(), null, null), 8);
        }
    }
}
