package util;

import android.content.Context;
import android.util.TypedValue;

/** Colours of the current theme. */
public final class ColorUtil {
    private ColorUtil() {
    }

    /** The colour a theme attribute resolves to, or black without a context. */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, value, true)) {
            return 0xFF000000;
        }
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }
}
