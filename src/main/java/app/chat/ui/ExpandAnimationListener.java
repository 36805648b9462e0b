/*
 * Animation listener for an expanding message layout, where only the end event does any work. When
 * the animation ends, the layout returns to content height, the message is bound into the view
 * holder and, if flag is 0, the chat scrolls to the bottom.
 */
package app.chat.ui;

import android.animation.Animator;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import viewholder.ChatViewHolder;

public final class ExpandAnimationListener implements Animator.AnimatorListener {
    public final ChatViewHolder chatViewHolder;
    /**
     * A value of 0 makes the end of the animation scroll the chat to the bottom; any other value
     * leaves the scroll position alone.
     */
    public final int flag;
    public final ChatFragment chatFragment;
    public final Message message;
    public final ConstraintLayout layout;

    public ExpandAnimationListener(ConstraintLayout constraintLayout, int flag, ChatFragment chatFragment, Message message, ChatViewHolder chatViewHolder) {
        this.layout = constraintLayout;
        this.flag = flag;
        this.chatFragment = chatFragment;
        this.message = message;
        this.chatViewHolder = chatViewHolder;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ConstraintLayout constraintLayout = this.layout;
        // After the animated height, the layout goes back to sizing itself to its content.
        constraintLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        constraintLayout.requestLayout();
        // The message is bound after the height reset and layout request, so binding works on a
        // layout that is no longer held at the animated height.
        ChatFragment.applyMessageToHolder(this.message, this.chatViewHolder);
        if (this.flag == 0) {
            this.chatFragment.scrollToBottom();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
