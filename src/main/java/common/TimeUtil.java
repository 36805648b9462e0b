package common;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.net.HttpURLConnection;
import java.net.URL;

import serialization.JsonSerializer;

/** The chat server's clock, as an offset from the device's. */
public final class TimeUtil {
    public static volatile long serverOffset;

    private TimeUtil() {
    }

    /** Reads the server's time from the Date of its answer, in the background, and keeps the offset. */
    public static void sync() {
        LiveChatUtil.submitTaskToExecutorServiceSafely(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(JsonSerializer.formatUrl("")).openConnection();
                connection.setRequestMethod("HEAD");
                long serverTime = connection.getDate();
                if (connection.getResponseCode() > 0 && serverTime > 0) {
                    serverOffset = serverTime - System.currentTimeMillis();
                }
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }
        });
    }

    public static long now() {
        return System.currentTimeMillis() + serverOffset;
    }
}
