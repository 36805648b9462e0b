package app.lifecycle;

import android.app.Activity;

/** The activity in the foreground, if any. */
public final class ActivityTracker {
    public static Activity currentActivity;

    private ActivityTracker() {
    }
}
