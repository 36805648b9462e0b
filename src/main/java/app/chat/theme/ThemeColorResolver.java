package app.chat.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

/** Colours of the current theme. */
public final class ThemeColorResolver {
    private ThemeColorResolver() {
    }

    /** The colour the theme gives the attribute, with the alpha (0..1) applied unless it is negative. */
    public static int resolveColor(Context context, int attr, float alpha) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        int color = value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
        return alpha < 0 ? color : ColorUtils.setAlphaComponent(color, Math.round(alpha * 255));
    }

    /** The drawable, tinted with the colour. */
    public static Drawable getTintedDrawable(Context context, int drawableRes, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }
}
