package app.chat.ui

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import viewholder.ChatViewHolder
import views.ViewUtils

class ChatHeightAnimatorListener(
    val container: ConstraintLayout,
    val mode: Int,
    val fragment: ChatFragment,
    val targetHeight: Int,
    val viewHolder: ChatViewHolder
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * The animator must produce Int values, such as one built with ValueAnimator.ofInt. Otherwise
     * the cast throws on the first frame.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val c = fragment
        val chatBinding = viewHolder
        val targetValue = animation.getAnimatedValue() as Int
        val containerView = container
        val lp = containerView.getLayoutParams()
        lp.height = targetValue
        containerView.setLayoutParams(lp)
        // Only mode 0 reports each intermediate height to the fragment.
        if (mode == 0) {
            c.onContainerResized()
        }
        val holder = c.chatViewHolder
        val chatContainer = holder.chatContainer
        val containerLp = chatContainer.getLayoutParams() as ConstraintLayout.LayoutParams
        val offsetZero = containerLp.verticalBias == 0.0f
        // The offset becomes 0.1 and the input bar is refreshed when the container's verticalBias is exactly
        // 0 and targetHeight differs from the measured height.
        if (offsetZero && targetHeight != containerView.getMeasuredHeight()) {
            c.setPanelOffset(0.1f)
            ViewUtils.refresh(chatBinding.inputBar)
        }
    }
}
