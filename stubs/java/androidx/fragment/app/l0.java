/*
 * Stand-in for a bag of compiler-merged helper methods that the shrinker placed under this library
 * package name; no served package has it. Only the member the code calls.
 */
package androidx.fragment.app;

import launcher.LauncherMode;

public final class l0 {
    private l0() {
    }

    /** The name of the launcher mode whose ordinal + 1 is mode. */
    public static String B(int mode) {
        return LauncherMode.values()[mode - 1].name();
    }
}
