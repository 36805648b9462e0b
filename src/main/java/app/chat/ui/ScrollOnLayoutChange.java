/*
 * Layout listener for the chat list that keeps the newest message in view when the list shrinks.
 * It compares the list's measured height with the previous height kept in heightHolder. If the
 * list got shorter and the fragment either wants to scroll to the bottom or already shows the last
 * item in full, it scrolls to the bottom. It then refreshes the fragment's scroll state and stores
 * the new height.
 */
package app.chat.ui;

import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import viewholder.ChatViewHolder;

public final class ScrollOnLayoutChange implements View.OnLayoutChangeListener {
    public final ChatFragment chatFragment;
    public final IntRef heightHolder;

    public ScrollOnLayoutChange(ChatFragment chatFragment, IntRef heightHolder) {
        this.chatFragment = chatFragment;
        this.heightHolder = heightHolder;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ChatFragment chatFragment = this.chatFragment;
        IntRef heightHolder = this.heightHolder;
        ChatViewHolder holder = chatFragment.chatViewHolder;
        if (holder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chatViewHolder");
            throw null;
        }
        int measuredHeight = holder.chatRecyclerView.getMeasuredHeight();
        LiveChatUtil.log("ChatRecyclerView: previous height: " + heightHolder.element + ", current height: " + measuredHeight + ", shouldScrollToBottom: " + chatFragment.shouldScrollToBottom + ", isLastItemCompletelyVisible: " + chatFragment.isLastItemCompletelyVisible);
        // Either flag is enough: a pending scroll request, or a last item that is already fully
        // visible.
        if (chatFragment.shouldScrollToBottom || chatFragment.isLastItemCompletelyVisible) {
            // Only shrinking triggers a scroll: with 1200 stored and 800 measured the list
            // scrolls, while with 800 stored and 1200 measured it does not.
            if (measuredHeight < heightHolder.element) {
                LiveChatUtil.log("ChatRecyclerView: scrolling to bottom");
                chatFragment.scrollToBottom();
            }
        }
        chatFragment.refreshScrollState();
        // The height is saved last, so the next call compares against this layout pass; the first
        // call compares against whatever value heightHolder started with.
        heightHolder.element = measuredHeight;
    }
}
