package reconnect;

import java.util.Timer;

import app.chat.ui.ReconnectTimerTask;
import pex.PexManager;

/** Schedules the next reconnect of the realtime connection, waiting longer after each failed one. */
public final class ReconnectScheduler {
    private final Timer timer = new Timer("pex-reconnect", true);

    public void schedule() {
        timer.schedule(new ReconnectTimerTask(1, this), 500L << PexManager.reconnectCount);
    }
}
