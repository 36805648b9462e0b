package common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.chat.theme.ThemeColorResolver;

/** Theme colours and the outlined pill backgrounds of the chat rows. */
public final class ColorUtil {
    private ColorUtil() {
    }

    public static int getColor(Context context, int attr) {
        return ThemeColorResolver.resolveColor(context, attr, -1.0f);
    }

    /** A rounded fill with an outline, as reply chips use. */
    public static Drawable createStrokedBackground(int radius, int strokeColor, int strokeWidth, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
