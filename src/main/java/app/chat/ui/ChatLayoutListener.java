package app.chat.ui;

import android.view.ViewTreeObserver;

import com.zoho.livechat.android.utils.LiveChatUtil;

import viewholder.ChatViewHolder;

/**
 * Global-layout callback on the chat list. Once messages show, it scrolls to the bottom and detaches
 * itself; while the list is empty it waits. Either way isLayoutCompleted ends up true.
 */
public final class ChatLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

    public final ChatFragment fragment;

    public ChatLayoutListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onGlobalLayout() {
        ChatFragment fragment = this.fragment;
        LiveChatUtil.log("OnGlobalLayoutListener of recyclerView");
        boolean isEmpty = fragment.getMessageCount() == 0;
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = fragment.globalLayoutListener;
        if(!isEmpty) {
            fragment.scrollToBottom();
            // The flag keeps removal to a single attempt and is cleared afterwards.
            if(fragment.isLayoutListenerAdded) {
                ChatViewHolder chatViewHolder = fragment.chatViewHolder;
                if(chatViewHolder == null) {
                    // An unset chatViewHolder ends here in an exception (throw null).
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("chatViewHolder");
                    throw null;
                }
                chatViewHolder.chatRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                fragment.isLayoutListenerAdded = false;
            }
        } else {
            fragment.scrollToBottom();
        }
        fragment.isLayoutCompleted = true;
    }
}
