package setup;

import android.app.Application;
import android.os.Build;

import app.notification.MeasurementTask;

import com.google.gson.reflect.TypeToken;
import com.zoho.livechat.android.listeners.InitListener;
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
import manager.ApplicationManager;
import serialization.JsonSerializer;
import ui.pager.ActionRunnable;

/**
 * Starts the SDK with the chat server: the server checks the app key and access key and gives the
 * app's details, which are stored with the keys. Runs off the main thread and tells the manager's
 * init listener how it ended.
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void initialise(String appKey, String accessKey, Application application, boolean isAuthManagedByTokenRefresh, boolean isRefreshRequired) {
        InitListener listener = MobilistenInitProvider.applicationManager == null ? null : MobilistenInitProvider.applicationManager.initListener;
        LiveChatUtil.submitTaskToExecutorServiceSafely(() -> start(appKey, accessKey, listener));
    }

    private static void start(String appKey, String accessKey, InitListener listener) {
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
            reportLibraryProperties(data);
            registerDevice(listener);
        } catch (Exception e) {
            LiveChatUtil.log(e);
            LiveChatUtil.triggerInitListener(false, 601, "operation failed", listener);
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
