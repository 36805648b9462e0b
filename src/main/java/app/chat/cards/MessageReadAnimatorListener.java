/*
 * Drives the two steps of the read-status animation on a message holder. An instance in any mode
 * other than 0 is attached to an earlier animator; when that animator ends, it starts the holder's
 * fade-in animator from 0.15 to 1.0 and hangs a mode-0 instance on it. The mode-0 instance then
 * finalizes the read state when the fade-in ends. Both steps share the holder's animator fields
 * and its lazily held read-status drawable.
 */
package app.chat.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class MessageReadAnimatorListener extends AnimatorListenerAdapter {
    /**
     * 0 selects the finishing step; every other value selects the step that launches the fade-in.
     */
    public final int mode;
    public final ImageView icon;
    public final BaseMessageHolder fragment;

    public MessageReadAnimatorListener(BaseMessageHolder baseMessageHolder, ImageView imageView, int mode) {
        super();
        this.mode = mode;
        this.fragment = baseMessageHolder;
        this.icon = imageView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(animation, "animation");
                ((Drawable) this.fragment.readStatusDrawable.getValue()).setAlpha(255);
                ImageView imageView = this.icon;
                if (imageView != null) {
                    imageView.setContentDescription("Message read");
                }
                // Clearing all three animator fields marks the sequence finished, so the holder
                // keeps no stale animators.
                this.fragment.fadeOutAnimator = null;
                this.fragment.fadeInAnimator = null;
                this.fragment.readStatusAnimator = null;
                break;
            default:
                Intrinsics.checkNotNullParameter(animation, "animation");
                BaseMessageHolder baseMessageHolder = this.fragment;
                // The fade starts at 0.15, not 0, and lasts 250 ms; the new animator replaces any
                // already held in fadeInAnimator.
                baseMessageHolder.fadeInAnimator = ValueAnimator.ofFloat(0.15f, 1.0f);
                ValueAnimator valueAnimator = baseMessageHolder.fadeInAnimator;
                if (valueAnimator != null) {
                    valueAnimator.setDuration(250L);
                }
                ValueAnimator updateTarget = baseMessageHolder.fadeInAnimator;
                if (updateTarget != null) {
                    updateTarget.addUpdateListener(new MessageReadUpdateListener(0, baseMessageHolder, this.icon));
                }
                ValueAnimator listenerTarget = baseMessageHolder.fadeInAnimator;
                if (listenerTarget != null) {
                    listenerTarget.addListener(new MessageReadAnimatorListener(baseMessageHolder, this.icon, 0));
                }
                ValueAnimator startTarget = baseMessageHolder.fadeInAnimator;
                if (startTarget != null) {
                    startTarget.start();
                }
                break;
        }
    }
}
