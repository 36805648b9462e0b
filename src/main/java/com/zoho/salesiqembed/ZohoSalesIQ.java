package com.zoho.salesiqembed;

import android.app.Application;
import android.os.Build;
import android.content.SharedPreferences;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.InitListener;
import com.zoho.livechat.android.listeners.RegisterListener;
import com.zoho.livechat.android.modules.common.ui.models.SalesIQUser;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.listeners.FAQListener;
import com.zoho.livechat.android.models.SalesIQArticle;

import app.chat.launch.ChatLauncher;
import app.init.ClearVisitorDataTask;
import app.init.InitChatTask;
import app.notification.MeasurementTask;
import articles.ResourceListener;
import callbacks.ResultCallback;
import chat.ChatComponent;
import com.zoho.livechat.android.modules.core.domain.entities.Channel;
import connectivity.AppConfig;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import model.SalesIQAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's public API for host apps.
 */
public final class ZohoSalesIQ {

    private ZohoSalesIQ() {
    }

    /**
     * Starts the SDK with the app's keys; call it on the main thread. The listener is told how
     * init ended.
     */
    public static void init(Application application, String appKey, String accessKey, InitListener listener) {
        init(application, appKey, accessKey, null, listener);
    }

    /**
     * Starts the SDK as above, with the visitor signed in by the host's JWT ({@code SalesIQJWTAuth}),
     * which the chat server authenticates; null for no sign-in.
     */
    public static void init(Application application, String appKey, String accessKey, SalesIQAuth auth, InitListener listener) {
        BuildersKt.launch(CoroutineScopeKt.MainScope(), Dispatchers.getMain().getImmediate(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new InitChatTask(auth, appKey, accessKey, application, null, listener, null).execute(continuation));
    }

    /** Chat pushes the app receives and hands on. */
    public static final class Notification {

        private Notification() {
        }

        public static void getPayload(android.os.Bundle extras, ResultCallback callback) {
            ChatLauncher.getPayload(extras, callback);
        }

        public static void handle(android.content.Context context, android.os.Bundle extras) {
            ChatLauncher.showNotification(context, extras, null);
        }

        /** The device's push token, as the push service gave it to the app: stored, and registered for the visitor when it is new. */
        public static void enablePush(String token, boolean testDevice) {
            LiveChatUtil.submitTaskToExecutorServiceSafely(new app.chat.ui.MultiTaskRunnable(3, token, testDevice));
        }
    }

    /**
     * Registers the visitor under the app's own id: the previous visitor's data is cleared, then
     * this device registers again with the chat server and the listener hears the outcome.
     */
    public static void registerVisitor(SalesIQUser user, RegisterListener listener) {
        BuildersKt.launch(CoroutineScopeKt.MainScope(), Dispatchers.getMain().getImmediate(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new ClearVisitorDataTask(MobilistenInitProvider.application).execute(continuation))
                .invokeOnCompletion(failure -> {
                    AppConfig.getPreferences().edit().putString("cvuid", user.getUniqueVisitorId()).commit();
                    ZohoLiveChat.getApplicationManager().registerListener = listener;
                    LiveChatUtil.submitTaskToExecutorServiceSafely(new MeasurementTask(-1, null, Build.MODEL));
                    return Unit.INSTANCE;
                });
    }

    /** The FAQ API. */
    public static final class FAQ {

        private FAQ() {
        }

        /** Gives the listener every FAQ article, or the failure's code and message. */
        public static void getArticles(FAQListener listener) {
            SalesIQApi.getArticles(ResourceType.Articles, null, null, null, 0, 0, new ResourceListener() {
                @Override
                public void onSuccess(Object value) {
                    listener.onSuccess(new ArrayList<>((List<SalesIQArticle>) value));
                }

                @Override
                public void onFailure(int code, String message) {
                    listener.onFailure(code, message);
                }
            });
        }
    }

    /** The chat API. */
    public static final class Chat {

        private Chat() {
        }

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
