/*
 * Chat-server stand-in: SDK init. An app key is registered with the access key it is first used
 * with, and gets a screen name and an Android channel; later inits must give that access key.
 */
package server;

import java.util.HashMap;
import java.util.Map;

public final class InitEndpoints {
    /** An app the server knows: its access key, screen name and Android channel. */
    public static final class App {
        public final String accessKey;
        public final String screenName;
        public final Map<String, Object> androidChannel = new HashMap<>();
        public int initCount;

        App(String accessKey, String screenName, String channelId) {
            this.accessKey = accessKey;
            this.screenName = screenName;
            androidChannel.put("id", channelId);
        }
    }

    public final Map<String, App> apps = new HashMap<>();

    public InitEndpoints(LocalChatServer server) {
        server.route("POST", "visitor/v2/apps/{appKey}/initialise", request -> {
            String appKey = request.params.get("appKey");
            Object accessKey = request.json().get("access_key");
            if (accessKey == null) {
                return LocalChatServer.Response.error(400, 1001, "access_key missing");
            }
            int number = apps.size() + 1;
            App app = apps.computeIfAbsent(appKey, key -> new App(accessKey.toString(), "screen" + number, "channel" + number));
            if (!app.accessKey.equals(accessKey)) {
                return LocalChatServer.Response.error(401, 1002, "Invalid access key");
            }
            app.initCount++;
            Map<String, Object> data = new HashMap<>();
            data.put("screen_name", app.screenName);
            data.put("android_channel", app.androidChannel);
            return LocalChatServer.Response.data(data);
        });
    }
}
