/*
 * Stand-in for a bag of compiler-merged helper methods that the shrinker placed under this library
 * package name; no served package has it. Only the members the code calls.
 */
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import launcher.LauncherMode;

public final class l0 {
    private l0() {
    }

    /** The name of the launcher mode whose ordinal + 1 is mode. */
    public static String B(int mode) {
        return LauncherMode.values()[mode - 1].name();
    }

    /** Inflates the layout into a row of the parent list. */
    public static View j(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /** The image of the message's display card. */
    public static String n(Message message) {
        return message.getMeta().getDisplayCard().getImage();
    }
}
