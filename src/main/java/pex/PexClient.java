package pex;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.zoho.livechat.android.utils.LiveChatUtil;

/**
 * The realtime connection: long polls of the chat server, each answered with the events it holds for
 * the visitor, which go to the SDK's handling ({@link PexEvents}). The first poll opens it; then a
 * loop polls while it stays the current one, and a failed poll leaves it down to be reconnected.
 */
public final class PexClient {
    private static final Gson GSON = new Gson();
    /** Where the current connection goes; a loop polling elsewhere ends. */
    private volatile String address;

    public void connect(String url, Map<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            separator = '&';
        }
        String target = query.toString();
        synchronized (this) {
            // Up, or opening, at this address already.
            if (target.equals(address) && PexManager.state != PexState.DISCONNECTED) return;
            address = target;
            PexManager.state = PexState.CONNECTING;
        }
        poll(target);
        Thread loop = new Thread(() -> {
            try {
                while (target.equals(address)) poll(target);
            } catch (IOException e) {
                LiveChatUtil.log(e);
                if (target.equals(address)) PexManager.scheduler.schedule();
            }
        }, "pex-poll");
        loop.setDaemon(true);
        loop.start();
    }

    private void poll(String target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            if (connection.getResponseCode() != 200) throw new IOException("Realtime connection refused: " + connection.getResponseCode());
            String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!target.equals(address)) return;
            PexManager.state = PexState.CONNECTED;
            PexEvents.deliver((List<?>) GSON.fromJson(body, Map.class).get("data"));
        } catch (IOException e) {
            if (target.equals(address)) PexManager.state = PexState.DISCONNECTED;
            throw e;
        } finally {
            connection.disconnect();
        }
    }
}
