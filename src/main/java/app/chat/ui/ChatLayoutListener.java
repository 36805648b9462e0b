package app.chat.ui;

import android.view.ViewTreeObserver;

import com.zoho.livechat.android.utils.LiveChatUtil;

import views.ChatViewHolder;

/**
 * Global-layout callback on the chat list. With no messages it detaches itself; otherwise it
 * scrolls to the bottom. Either way isLayoutCompleted ends up true.
 */
public final class ChatLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

    public final ChatActionListener fragment;

    public ChatLayoutListener(ChatActionListener chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onGlobalLayout() {
        ChatActionListener fragment = this.fragment;
        LiveChatUtil.log("OnGlobalLayoutListener of recyclerView");
        boolean isEmpty = fragment.getMessageCount() == 0;
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = fragment.globalLayoutListener;
        if(isEmpty) {
            // The flag keeps removal to a single attempt and is cleared afterwards.
            if(fragment.isLayoutListenerAdded) {
                ChatViewHolder chatViewHolder = fragment.chatViewHolder;
                if(chatViewHolder == null) {
                    // An unset chatViewHolder ends here in an exception (throw null).
                    qc.h_2.i("chatViewHolder");
                    throw null;
                }
                chatViewHolder.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                fragment.isLayoutListenerAdded = false;
            }
        } else {
            fragment.scrollToBottom();
        }
        fragment.isLayoutCompleted = true;
    }
}
