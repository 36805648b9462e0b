package pex;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Opens the realtime connection: the chat server answers 200 once it holds the visitor as connected. */
public final class PexClient {
    public void connect(String url, Map<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            separator = '&';
        }
        PexManager.state = PexState.CONNECTING;
        HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
        try {
            PexManager.state = connection.getResponseCode() == 200 ? PexState.CONNECTED : PexState.DISCONNECTED;
        } catch (IOException e) {
            PexManager.state = PexState.DISCONNECTED;
            throw e;
        } finally {
            connection.disconnect();
        }
    }
}
