/*
 * Stand-in for a bag of compiler-merged helper methods that the shrinker placed under this library
 * package name; no served package has it. Only the members the code calls.
 */
package androidx.fragment.app;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import launcher.LauncherMode;

public final class l0 {
    private l0() {
    }

    /** The name of the launcher mode whose ordinal + 1 is mode. */
    public static String B(int mode) {
        return LauncherMode.values()[mode - 1].name();
    }

    /** The image of the message's display card, or null. */
    public static String n(Message message) {
        Message.Meta meta = message.getMeta();
        return meta == null || meta.getDisplayCard() == null ? null : meta.getDisplayCard().getImage();
    }
}
