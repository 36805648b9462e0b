package app.chat.ui;

import app.chat.launch.LaunchRequest;
import app.launcher.LauncherView;
import callbacks.ResultCallback;
import results.ChatResult;

/** Runs once the chat is opened from the launcher (mode 4), for the launcher's view and request. */
public final class OpenChatCallback implements ResultCallback {
    public final int mode;
    public final LauncherView launcherView;
    public final LaunchRequest request;
    public boolean opened;

    public OpenChatCallback(int mode, LauncherView launcherView, LaunchRequest request) {
        this.mode = mode;
        this.launcherView = launcherView;
        this.request = request;
    }

    @Override
    public void onResult(ChatResult result) {
        opened = true;
    }
}
