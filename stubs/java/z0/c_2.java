/* Stand-in for an internal of the media library that no served package has: only the members the copied code calls. */
package z0;

import android.media.AudioAttributes;

public final class c_2 {
    private c_2() {
    }

    public static void a(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }
}
