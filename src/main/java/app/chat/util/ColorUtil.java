package app.chat.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.zoho.livechat.android.R;

/** Theme colours of the chat screen, and the plain backgrounds drawn in them. */
public final class ColorUtil {
    private ColorUtil() {
    }

    /** The colour that the context's theme gives the attribute, or 0 when it gives none. */
    public static int getColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return value.resourceId != 0 ? context.getResources().getColor(value.resourceId, context.getTheme()) : value.data;
    }

    /** The colour a theme attribute resolves to, or black when the theme gives none. */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, value, true)) {
            return 0xFF000000;
        }
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    /** The SDK's accent colour, taken from the theme. */
    public static int getAccentColor(Context context) {
        return resolveColor(context, R.attr.colorAccent);
    }

    public static int getColorFromAttr(Context context, int attr) {
        return getColor(context, attr);
    }

    public static int getThemeColor(Context context, int attr) {
        return getColor(context, attr);
    }

    public static int getAttrColor(Context context, int attr) {
        return getColor(context, attr);
    }

    public static int getAttributeColor(Context context, int attr) {
        return getColor(context, attr);
    }

    /** The colour with the given alpha percentage. */
    public static int applyAlpha(int color, int percent) {
        return Color.argb(Math.round(255 * percent / 100f), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** A rounded background in the colour, with a stroke of the given width and colour. */
    public static Drawable getBackgroundDrawable(Context context, int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        drawable.setCornerRadius(12 * density);
        drawable.setColor(color);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public static Drawable getRoundedDrawable(Context context, int color, int strokeWidth, int strokeColor) {
        return getBackgroundDrawable(context, color, strokeWidth, strokeColor);
    }

    /** A plain oval in the colour. */
    public static Drawable createSolidBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
