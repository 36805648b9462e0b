package chat;

import java.util.Collections;
import java.util.HashMap;

import com.zoho.livechat.android.utils.LiveChatUtil;

import events.EventDispatcher;
import pex.PexManager;

/** The live-message (WMS) connection and the host event sink. */
public final class TimeUtil {
    public static EventDispatcher dispatcher;
    public static HashMap cache = new HashMap();

    private TimeUtil() {
    }

    /** Opens the realtime connection, for the registered visitor, to the server stored at registration. */
    public static void connect() {
        String url = AppConfig.getPreferences().getString("wms_server_url", null);
        if (url != null) {
            PexManager.connect(url, Collections.singletonMap("visitor_id", LiveChatUtil.getAnnonID()));
        }
    }
}
