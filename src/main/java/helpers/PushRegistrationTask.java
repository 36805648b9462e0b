/*
 * Sends one request to the chat server that registers or removes this device's push token for a
 * visitor, on whatever thread runs the task. The body is the params map as JSON. A 200 reply
 * stores the outcome under "pushstatus" and calls onSuccess. Any other status passes its code and
 * message to onError. A thrown exception is logged and reported to onError with code 0. The
 * callback may be null, and then only the stored setting and the log change.
 */
package helpers;

import com.google.gson.Gson;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import connectivity.AppConfig;
import serialization.JsonSerializer;
import livechat.task.TaskCallback;

/** Registers (or, with register false, removes) this device's push token for the visitor with the chat server. */
public final class PushRegistrationTask implements Runnable {
    public final String annonId;
    public final String screenName;
    public final Map params;
    public final boolean register;
    public final TaskCallback callback;

    public PushRegistrationTask(String annonId, String screenName, Map params, boolean register, TaskCallback callback) {
        this.annonId = annonId;
        this.screenName = screenName;
        this.params = params;
        this.register = register;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The path takes screenName first and annonId second.
            HttpURLConnection connection = (HttpURLConnection) new URL(JsonSerializer.formatUrl("visitor/v2/%1$s/visitors/%2$s/push", screenName, annonId)).openConnection();
            // Register true sends POST and false sends DELETE, with the same JSON body either way.
            connection.setRequestMethod(register ? "POST" : "DELETE");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new Gson().toJson(params).getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response code completes the request and blocks until the server replies.
            int status = connection.getResponseCode();
            if (status == 200) {
                // Kept so that only a new token registers again.
                AppConfig.getPreferences().edit().putBoolean("pushstatus", register).apply();
                if (callback != null) callback.onSuccess();
            } else if (callback != null) {
                callback.onError(status, connection.getResponseMessage(), "Push registration");
            }
        } catch (Exception e) {
            LiveChatUtil.log(e);
            // String.valueOf turns a null exception message into the text "null".
            if (callback != null) callback.onError(0, String.valueOf(e.getMessage()), "Push registration");
        }
    }
}
