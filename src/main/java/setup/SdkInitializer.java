package setup;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;

import app.notification.MeasurementTask;

import com.google.gson.reflect.TypeToken;
import com.zoho.livechat.android.listeners.InitListener;
import com.zoho.livechat.android.modules.jwt.ui.models.SalesIQJWTAuth;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

import connectivity.AppConfig;
import credentials.StoredCredentials;
import jwt.auth.AuthModule;
import jwt.auth.TokenFetchCoroutine;
import keys.PreferenceKey;
import manager.ApplicationManager;
import model.AuthenticationType;
import model.SalesIQAuth;
import outcome.SalesIQResult;
import prefs.PreferenceStore;
import response.SessionResult;
import serialization.JsonSerializer;
import ui.pager.ActionRunnable;

/**
 * Starts the SDK with the chat server: the server checks the app key and access key and gives the
 * app's details and settings, which are stored with the keys; a JWT sign-in is then authenticated
 * (or refreshed) with the server. Runs off the main thread and tells the manager's init listener
 * how it ended.
 */
public final class SdkInitializer {

    /** The app's settings that init gives as booleans; pushallowed is kept as text. */
    private static final String[] SETTINGS = {"allow_multiple_chats", "reopen_enabled", "is_conversation_enabled", "sdk_enabled", "chat_enabled"};
    private static final String PUSH_ALLOWED = "pushallowed";

    private SdkInitializer() {
    }

    public static void initialise(String appKey, String accessKey, Application application, boolean isAuthManagedByTokenRefresh, boolean isRefreshRequired) {
        InitListener listener = MobilistenInitProvider.applicationManager == null ? null : MobilistenInitProvider.applicationManager.initListener;
        LiveChatUtil.submitTaskToExecutorServiceSafely(() -> start(appKey, accessKey, listener, isAuthManagedByTokenRefresh, isRefreshRequired));
    }

    private static void start(String appKey, String accessKey, InitListener listener, boolean isAuthManagedByTokenRefresh, boolean isRefreshRequired) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(JsonSerializer.formatUrl("visitor/v2/apps/%1$s/initialise", appKey)).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(JsonSerializer.serializer.toJson(Collections.singletonMap("access_key", accessKey)).getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            Map<String, Object> response = read(status == 200 ? connection.getInputStream() : connection.getErrorStream());
            if (status != 200) {
                Map<?, ?> error = (Map<?, ?>) response.get("error");
                LiveChatUtil.triggerInitListener(false, ((Number) error.get("code")).intValue(), (String) error.get("message"), listener);
                return;
            }
            Map<?, ?> data = (Map<?, ?>) response.get("data");
            AppConfig.getPreferences().edit()
                    .putString(StoredCredentials.APP_KEY, appKey)
                    .putString(StoredCredentials.ACCESS_KEY, accessKey)
                    .putString(LiveChatUtil.SCREEN_NAME, (String) data.get("screen_name"))
                    .putString(LiveChatUtil.ANDROID_CHANNEL, JsonSerializer.serializer.toJson(data.get("android_channel")))
                    .commit();
            storeSettings(data);
            reportLibraryProperties(data);
            if (isRefreshRequired) {
                refresh(listener);
                return;
            }
            SalesIQAuth auth = AuthModule.getCurrentAuth();
            boolean signIn = auth != null && (isAuthManagedByTokenRefresh || !AuthModule.isAccessTokenValid());
            finish(signIn ? AuthModule.authenticateBlocking(auth, AuthenticationType.Login) : new SalesIQResult(true), listener);
        } catch (Exception e) {
            LiveChatUtil.log(e);
            LiveChatUtil.triggerInitListener(false, 601, "operation failed", listener);
        }
    }

    /** The app's settings from init, stored where their readers look; one the server leaves out takes its default. */
    private static void storeSettings(Map<?, ?> data) {
        SharedPreferences.Editor editor = AppConfig.getPreferences().edit().putString(PUSH_ALLOWED, String.valueOf(data.get(PUSH_ALLOWED)));
        for (String key : SETTINGS) {
            if (data.get(key) instanceof Boolean) {
                editor.putBoolean(key, (Boolean) data.get(key));
            } else {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /**
     * Init found a JWT sign-in from before and no new one: the stored refresh token is refreshed
     * with the chat server, and the result reaches init through TokenFetchCoroutine.
     */
    private static void refresh(InitListener listener) throws InterruptedException {
        ApplicationManager.tokenRefreshing = true;
        String token = (String) PreferenceStore.read(AuthModule.getSessionStore().getPreferences(), PreferenceKey.JwtRefreshToken.name()).getValue();
        SalesIQResult result = AuthModule.authenticateBlocking(new SalesIQJWTAuth(token), AuthenticationType.Refresh);
        new TokenFetchCoroutine(new SessionResult(result.getValue()), refreshed -> finish(refreshed, listener), null).invoke(null);
    }

    /** Registers the device once the sign-in, if any, succeeded; otherwise init ends with the server's error. */
    private static void finish(SalesIQResult signIn, InitListener listener) {
        if (signIn.isSuccess()) {
            registerDevice(listener);
        } else {
            LiveChatUtil.triggerInitListener(false, signIn.getError().getCode(), signIn.getError().getMessage(), listener);
        }
    }

    /** The app's details from init go to the host's event sink on the main thread (ActionRunnable kind 2). */
    private static void reportLibraryProperties(Map<?, ?> data) {
        Hashtable<Object, Object> properties = new Hashtable<>();
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                properties.put(entry.getKey(), entry.getValue());
            }
        }
        ApplicationManager.getHandler().post(new ActionRunnable(2, properties));
    }

    /**
     * Registers this device with the chat server, which ends init; the registration task (any kind
     * outside the task's numbered jobs) reports the result to the listener. Runs on this worker.
     */
    private static void registerDevice(InitListener listener) {
        // A visitor the host registered before is registered again with this device; its success is
        // the SalesIQUser listener's (common.MultiTypeHolder): the app hears VisitorRegistered.
        ApplicationManager manager = MobilistenInitProvider.applicationManager;
        String registeredVisitor = LiveChatUtil.getCVUID();
        if (registeredVisitor != null && manager != null && manager.registerListener == null) {
            manager.registerListener = new common.MultiTypeHolder(0, new com.zoho.livechat.android.modules.common.ui.models.SalesIQUser(registeredVisitor));
        }
        new MeasurementTask(-1, listener, Build.MODEL).run();
    }

    private static Map<String, Object> read(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            String text = bytes.toString("UTF-8");
            return JsonSerializer.serializer.fromJson(text, new TypeToken<Map<String, Object>>() {}.getType());
        }
    }
}
