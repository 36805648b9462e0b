package app.chat.cards;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Applies the animated alpha of a read receipt to the row's status icon: mode 0 fades the read
 * icon in, in place of the sent one; any other mode fades the sent icon out.
 */
public final class MessageReadUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final BaseMessageHolder holder;
    public final ImageView icon;

    public MessageReadUpdateListener(int mode, BaseMessageHolder holder, ImageView icon) {
        this.mode = mode;
        this.holder = holder;
        this.icon = icon;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int alpha = Math.round((Float) animation.getAnimatedValue() * 255);
        Drawable drawable = (Drawable) (mode == 0 ? holder.readStatusDrawable : holder.sentStatusDrawable).getValue();
        drawable.setAlpha(alpha);
        holder.showStatusDrawable(drawable, icon);
    }
}
