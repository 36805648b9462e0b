package manager;

import android.app.Activity;
import android.app.Application;

/** The SDK's application state: the host app, its current activity and whether init has finished. */
public class ApplicationManager {
    public static Application application;
    public static Activity currentActivity;
    public static volatile boolean initialised;
}
