/*
 * Click listener for a card message holder; which constructor built it decides what a click does.
 * The constructor that takes the listener first sets kind 1, which forwards the holder's message
 * to onMessageAction. The constructor that takes the holder first sets kind 0, which calls
 * onMessageClick only when both the message and the listener are non-null.
 */
package app.chat.cards;

import app.chat.ui.ChatFragment;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class CardClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
        BaseMessageHolder cardMessageHolder = holder;
        Message message = cardMessageHolder.message;
        if (message != null) {
            ChatFragment actionListener = listener;
            if (actionListener != null) {
                actionListener.onMessageClick(message);
                return;
            }
            return;
        }
        return;
            default:
        BaseMessageHolder cardMessageHolder2 = holder;
        ChatFragment actionListener2 = listener;
        // Kind 1 checks only the listener; the message is passed on even if it is null.
        if (actionListener2 != null) {
            actionListener2.onMessageAction(cardMessageHolder2.message);
        }
        }
    }

    public final ChatFragment listener;
    public final CardMessageHolder holder;
    public final int kind;
    public CardClickListener(ChatFragment chatActionListener, CardMessageHolder cardMessageHolder) {
        this.kind = 1;
        this.listener = chatActionListener;
        this.holder = cardMessageHolder;
    }

    public CardClickListener(CardMessageHolder cardMessageHolder, ChatFragment chatActionListener) {
        this.kind = 0;
        this.holder = cardMessageHolder;
        this.listener = chatActionListener;
    }
}
