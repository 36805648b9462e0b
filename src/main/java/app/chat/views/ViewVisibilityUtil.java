package app.chat.views;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Shows, hides and draws the backgrounds of the chat's views. */
public final class ViewVisibilityUtil {
    private ViewVisibilityUtil() {
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /** A rounded background of the fill colour with an outline of the given width and colour. */
    public static void setRoundedBorder(View view, int radius, int fillColor, int strokeWidth, int strokeColor, boolean ripple) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        view.setBackground(drawable);
    }

    /**
     * A background of the colour; radii (eight corner values) round it when given. The bits of
     * defaults mark the arguments the caller left out.
     */
    public static void applyBackground(View view, int color, float[] radii, Object stroke, int strokeWidth, int defaults) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (radii != null) {
            drawable.setCornerRadii(radii);
        }
        view.setBackground(drawable);
    }

    /** Sets the drawable as the view's background when one is given, and tints the background with the colour. */
    public static void setBackgroundWithTint(View view, Drawable drawable, Object tintMode, int color) {
        if (drawable != null) {
            view.setBackground(drawable);
        }
        if (view.getBackground() != null) {
            view.getBackground().mutate().setTint(color);
        } else {
            view.setBackgroundColor(color);
        }
    }
}
