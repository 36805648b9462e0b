package pex;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Map;

import reconnect.ReconnectScheduler;

/** The realtime connection to the chat server: where it goes, its state, and the reconnects while it is down. */
public final class PexManager {
    public static final PexClient client = new PexClient();
    public static final ReconnectScheduler scheduler = new ReconnectScheduler();
    public static volatile String connectUrl;
    public static volatile Map<String, String> connectParams;
    /** Reconnects tried since the connection went down, at most 4: it sets the wait before the next one. */
    public static volatile int reconnectCount;
    public static volatile PexState state = PexState.DISCONNECTED;

    private PexManager() {
    }

    /** Connects in the background; while the server can't be reached, reconnects are scheduled. */
    public static void connect(String url, Map<String, String> params) {
        connectUrl = url;
        connectParams = params;
        reconnectCount = 0;
        LiveChatUtil.submitTaskToExecutorServiceSafely(() -> {
            try {
                client.connect(url, params);
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }
            if (state != PexState.CONNECTED) {
                scheduler.schedule();
            }
        });
    }
}
