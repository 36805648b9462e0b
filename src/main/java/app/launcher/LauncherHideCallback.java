package app.launcher;

import app.chat.launch.LaunchRequest;

/** Runs once the launcher button is hidden for a request to open the chat. */
public final class LauncherHideCallback implements Runnable {
    public final LauncherController controller;
    public final LaunchRequest request;

    public LauncherHideCallback(LauncherController controller, LaunchRequest request) {
        this.controller = controller;
        this.request = request;
    }

    @Override
    public void run() {
        controller.lastRequest = request;
    }
}
