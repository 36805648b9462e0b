/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package com.google.android.gms.internal.measurement;

/** The holder of the trigger-URI flag, touched before that flag is read. */
public final class TriggerUriFlags {
    private TriggerUriFlags() {
    }

    public static Object get() {
        return null;
    }
}
