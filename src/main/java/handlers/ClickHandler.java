package handlers;

import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;

import app.chat.cards.BaseMessageHolder;
import app.chat.ui.ChatFragment;

/**
 * A tap on a chat row's text, dispatched by kind: 10 is the "input skipped" note, which hands the
 * visitor the chat's input box to answer in text.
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
        }
    }
}
