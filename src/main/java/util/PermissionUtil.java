package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.zoho.livechat.android.R;

import java.util.HashSet;
import java.util.Set;

/** Runtime permissions the visitor refused, and the way to the app's settings to allow them. */
public final class PermissionUtil {
    /** Permissions refused once: asking again shows nothing, so the settings dialog is shown instead. */
    public static final Set<String> deniedPermissions = new HashSet<>();

    private PermissionUtil() {
    }

    /** Shows the message with a button that opens the app's settings page (as request code requestCode). */
    public static AlertDialog showSettingsDialog(Activity activity, int requestCode, String message) {
        return new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.chat_settings, (dialog, which) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)), requestCode))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
