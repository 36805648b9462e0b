package com.zoho.salesiqembed;

import android.content.SharedPreferences;

import app.chat.launch.ChatLauncher;
import callbacks.ResultCallback;
import chat.ChatComponent;
import com.zoho.livechat.android.modules.core.domain.entities.Channel;
import config.AppConfig;

/** The SDK's public API. */
public class ZohoSalesIQ {

    /** Chats: starting and opening them, and the chat screen's settings. */
    public static class Chat {
        public static void start(String question, String chatId, Channel.Department department, ResultCallback callback) {
            ChatLauncher.start(question, chatId, department, null, callback);
        }

        /** Starts a chat triggered by the app's custom action. */
        public static void startWithTrigger(String actionName, String chatId, Channel.Department department, ResultCallback callback) {
            ChatLauncher.start(null, chatId, department, actionName, callback);
        }

        public static void startWithTrigger(String chatId, String departmentName, ResultCallback callback) {
            ChatLauncher.start(null, chatId, departmentName == null ? null : new Channel.Department(null, departmentName), "", callback);
        }

        public static void get(String chatId, ResultCallback callback) {
            ChatLauncher.get(chatId, callback);
        }

        public static void open(String chatId) {
            ChatLauncher.open(chatId);
        }

        /** Shows the feedback form for this many seconds after a chat ends. */
        public static void showFeedback(int upToDuration) {
            store("chat_feedback_up_to_duration", upToDuration);
        }

        public static void showFeedbackAfterSkip(boolean enable) {
            store("chat_feedback_after_skip", enable);
        }

        /** Seconds a visitor waits for an operator before the chat is missed. */
        public static void setWaitingTime(int seconds) {
            store("chat_waiting_time", seconds);
        }

        public static void hideQueueTime(boolean hide) {
            store("chat_hide_queue_time", hide);
        }

        public static void setVisibility(ChatComponent component, boolean visible) {
            store("chat_component_" + component.name(), visible);
        }

        private static void store(String key, Object value) {
            SharedPreferences preferences = AppConfig.getPreferences();
            if (preferences == null) return;
            SharedPreferences.Editor editor = preferences.edit();
            if (value instanceof Integer) editor.putInt(key, (Integer) value);
            else editor.putBoolean(key, (Boolean) value);
            editor.apply();
        }
    }
}
