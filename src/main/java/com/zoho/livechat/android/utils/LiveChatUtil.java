package com.zoho.livechat.android.utils;

import android.os.Looper;
import android.util.Log;

import com.zoho.livechat.android.listeners.InitListener;
import com.zoho.salesiqembed.android.tracking.UTSUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import chat.AppConfig;
import manager.ApplicationManager;
import session.ChatSession;

/** The SDK's shared helpers. */
public final class LiveChatUtil {
    private static final String TAG = "LiveChat";

    private LiveChatUtil() {
    }

    /** Reports init success to the listener, on the main thread. */
    public static void triggerInitListener(boolean success, String message, InitListener listener) {
        triggerInitListener(success, success ? 0 : 600, message, listener);
    }

    /** Reports the init result to the listener on the main thread; a null listener hears nothing. */
    public static void triggerInitListener(boolean success, int code, String message, InitListener listener) {
        if (listener == null) {
            return;
        }
        Runnable report = () -> {
            if (success) {
                listener.onInitSuccess();
            } else {
                listener.onInitError(code, message);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            report.run();
        } else {
            ApplicationManager.getHandler().post(report);
        }
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    /** The chat screen name the app was initialised with. */
    public static String getScreenName() {
        return AppConfig.getPreferences().getString("screenname", null);
    }

    public static String getCVUID() {
        return AppConfig.getPreferences().getString("cvuid", null);
    }

    public static String getAVUID() {
        return AppConfig.getPreferences().getString("avuid", null);
    }

    public static Collection<String> getAllOpenChatIds() {
        return new ArrayList<>(ChatSession.openChatIds);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Whether the live connection may open without a chat: visitor tracking needs it. */
    public static boolean canConnectToWMS() {
        return UTSUtil.isTrackingEnabled();
    }

    public static String getString(Object value) {
        return value == null ? null : value.toString();
    }
}
