package network;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Opens the SDK's connections to the chat server, with the visitor's headers. */
public final class ConnectionFactory {
    private ConnectionFactory() {
    }

    /** doOutput when the call sends a body; useCaches when an earlier answer may serve. */
    public static HttpURLConnection openConnection(String url, boolean doOutput, boolean useCaches) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(doOutput);
        connection.setUseCaches(useCaches);
        connection.setRequestProperty("Content-Type", "application/json");
        String visitorId = LiveChatUtil.getAnnonID();
        if (visitorId != null) {
            connection.setRequestProperty("X-Visitor-Id", visitorId);
        }
        return connection;
    }
}
