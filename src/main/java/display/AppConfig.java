package display;

import android.graphics.Typeface;

import app.chat.dimen.DimenUtil;

/** Display settings of the chat rows: sizes in dp and the fonts. */
public final class AppConfig {
    /** The fonts the chat rows are drawn with. */
    public static final class Fonts {
        public final Typeface regular = Typeface.DEFAULT;
        public final Typeface medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    private static final Fonts FONTS = new Fonts();

    private AppConfig() {
    }

    public static int dp(int dp) {
        return DimenUtil.dpToPx(dp);
    }

    public static int dp(float dp) {
        return DimenUtil.floatDpToPx(dp);
    }

    public static Fonts getFonts() {
        return FONTS;
    }
}
