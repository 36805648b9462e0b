package chat;

import java.util.HashMap;

import events.EventDispatcher;

/** The live-message (WMS) connection and the host event sink. */
public final class TimeUtil {
    public static EventDispatcher dispatcher;
    public static HashMap cache = new HashMap();
    /** The server the live connection was last opened to, or null. */
    public static volatile String connectedUrl;

    private TimeUtil() {
    }

    /** Opens the live connection to the WMS server stored at registration. */
    public static void connect() {
        connectedUrl = AppConfig.getPreferences().getString("wms_server_url", null);
    }
}
