/*
 * Chat-server stand-in: SDK init. An app key is registered with the access key it is first used
 * with, and gets a screen name and an Android channel; later inits must give that access key.
 * Init also gives the app's settings, kept per app key. A visitor signs in with a JWT: three
 * dot-separated parts whose middle one is base64url JSON with an expiry "exp" in seconds; the
 * answer carries an access token and the JWT as the refresh token.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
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
    /** The apps' settings by app key, as init gives them; a test or a run changes them before init. */
    public final Map<String, Map<String, Object>> settings = new HashMap<>();
    /** The JWTs signed in with, with the kind of sign-in (Login or Refresh), in order. */
    public final List<String> signIns = new ArrayList<>();

    /** The app's settings: everything allowed until changed. */
    public Map<String, Object> settings(String appKey) {
        return settings.computeIfAbsent(appKey, key -> new HashMap<>(Map.of("pushallowed", true, "allow_multiple_chats", true,
                "reopen_enabled", true, "is_conversation_enabled", true, "sdk_enabled", true, "chat_enabled", true)));
    }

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
            data.putAll(settings(appKey));
            return LocalChatServer.Response.data(data);
        });
        server.route("POST", "visitor/v2/{screen}/authenticate", request -> {
            Map<String, Object> body = request.json();
            String token = String.valueOf(body.get("token"));
            String[] parts = token.split("\\.");
            Map<?, ?> claims;
            try {
                claims = parts.length == 3 ? LocalChatServer.GSON.fromJson(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8), Map.class) : null;
            } catch (RuntimeException e) {
                claims = null;
            }
            if (claims == null || !(claims.get("exp") instanceof Number expiry)) {
                return LocalChatServer.Response.error(401, 1101, "Invalid JWT");
            }
            if (expiry.longValue() * 1000 < System.currentTimeMillis()) {
                return LocalChatServer.Response.error(401, 1102, "JWT expired");
            }
            signIns.add(body.get("type") + " " + token);
            Map<String, Object> data = new HashMap<>();
            data.put("access_token", "access-" + signIns.size());
            data.put("refresh_token", token);
            return LocalChatServer.Response.data(data);
        });
    }
}
