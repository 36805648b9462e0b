package formatting;

import java.util.Locale;

/** Human-readable values for the chat rows. */
public final class FormatUtil {
    private FormatUtil() {
    }

    /** A byte count as "512 B", "1.5 KB", "2.0 MB" or "1.2 GB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
