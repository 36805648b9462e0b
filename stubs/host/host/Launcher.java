/*
 * Stand-in for a host app: the start command runs this under Robolectric (Android's host here). It starts
 * the local chat server, initialises the SDK with an app key and an access key as a host app would, opens
 * the chat screen and prints the text the screen shows.
 */
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Launcher {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(HostApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
