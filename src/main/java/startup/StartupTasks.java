package startup;

import manager.ApplicationManager;

/**
 * The steps each full init takes once the new application manager is in place.
 */
public final class StartupTasks {

    private StartupTasks() {
    }

    public static void run() {
        ApplicationManager.applicationActive = true;
    }
}
