package helpers;

import android.content.Context;
import com.zoho.livechat.android.R;

/** The SDK's accent colour, taken from the theme. */
public final class ColorUtil {
    private ColorUtil() {
    }

    public static int getAccentColor(Context context) {
        return util.ColorUtil.resolveColor(context, R.attr.colorAccent);
    }
}
