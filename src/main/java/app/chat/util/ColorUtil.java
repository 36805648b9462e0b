package app.chat.util;

import android.content.Context;

import androidx.core.graphics.ColorUtils;

import app.chat.theme.ThemeColorResolver;

/** Theme colours of the chat rows. */
public final class ColorUtil {
    private ColorUtil() {
    }

    public static int getAttributeColor(Context context, int attr) {
        return ThemeColorResolver.resolveColor(context, attr, -1.0f);
    }

    public static int getColorFromAttr(Context context, int attr) {
        return getAttributeColor(context, attr);
    }

    /** The colour with the given opacity, in percent. */
    public static int applyAlpha(int color, int percent) {
        return ColorUtils.setAlphaComponent(color, percent * 255 / 100);
    }
}
