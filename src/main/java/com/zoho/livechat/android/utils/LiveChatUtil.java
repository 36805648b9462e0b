package com.zoho.livechat.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.widget.EditText;

import com.zoho.livechat.android.listeners.InitListener;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.salesiqembed.android.tracking.UTSUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import android.app.Activity;
import app.chat.launch.ChatLauncher;
import callbacks.ResultCallback;
import com.zoho.livechat.android.modules.common.ui.activities.SalesIQActivity;
import results.ChatResult;
import java.util.Locale;
import app.init.ChatsTable;
import appcontext.ContextProvider;
import com.zoho.livechat.android.models.SalesIQChat;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import connectivity.AppConfig;
import manager.ApplicationManager;
import session.ChatSession;

/**
 * Shared helpers of the SDK.
 */
public final class LiveChatUtil {
    private static final String TAG = "LiveChat";
    public static final String SCREEN_NAME = "screen_name";
    public static final String ANDROID_CHANNEL = "android_channel";

    private static ExecutorService executorService = Executors.newCachedThreadPool();

    private LiveChatUtil() {
    }

    /** The app's Android channel as the chat server gave it at init (JSON), or null. */
    public static String getAndroidChannel() {
        return AppConfig.getPreferences().getString(ANDROID_CHANNEL, null);
    }

    /** The portal's screen name, which chat-server paths start with. */
    public static String getScreenName() {
        return AppConfig.getPreferences().getString(SCREEN_NAME, null);
    }

    /** Replaces the executor; tasks already handed to the old one still finish. */
    public static synchronized void reInitialiseExecutorService() {
        executorService.shutdown();
        executorService = Executors.newCachedThreadPool();
    }

    public static synchronized void submitTaskToExecutorServiceSafely(Runnable task) {
        try {
            executorService.submit(task);
        } catch (Exception e) {
            log(e);
        }
    }

    public static void triggerInitListener(boolean isSuccess, String errorMessage, InitListener listener) {
        triggerInitListener(isSuccess, -1, errorMessage, listener);
    }

    /** Tells the listener on the main thread how init ended, and drops it from the manager. */
    public static void triggerInitListener(boolean isSuccess, int errorCode, String errorMessage, InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ApplicationManager manager = MobilistenInitProvider.applicationManager;
            if (manager != null && manager.initListener == listener) {
                manager.initListener = null;
            }
            if (listener == null) {
                return;
            }
            if (isSuccess) {
                listener.onInitSuccess();
            } else {
                listener.onInitError(errorCode, errorMessage);
            }
        });
    }

    public static String getString(Object value) {
        return value == null ? null : value instanceof String ? (String) value : String.valueOf(value);
    }

    public static boolean getBoolean(Object value) {
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(value.toString());
    }

    public static int getInteger(Object value) {
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double getDouble(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return value == null ? 0 : Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the SDK is enabled for this app (it is unless the server turned it off). */
    public static boolean isEnabled() {
        return AppConfig.getPreferences().getBoolean("sdk_enabled", true);
    }

    /** Whether knowledge-base articles are shown. */
    public static boolean isArticlesEnabledFromSalesIQ() {
        return AppConfig.getPreferences().getBoolean("enablearticles", true);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    /** Puts the text on the clipboard. */
    public static void copyText(String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ContextProvider.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(text, text));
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

    /** The device's push token, as the app last handed it on (PreferenceKey.FcmToken), or null. */
    public static String getFCMId() {
        return AppConfig.getPreferences().getString("FcmToken", null);
    }

    public static boolean isTestDevice() {
        return AppConfig.getPreferences().getBoolean("istestdevice", false);
    }

    /** The installation id and the _zldp key the chat server gave this device at registration. */
    public static String getInsID() {
        return AppConfig.getPreferences().getString("insid", null);
    }

    public static String getZLDP() {
        return AppConfig.getPreferences().getString("zldp", null);
    }

    /** The name the visitor gave, or null. */
    public static String getVisitorName() {
        return AppConfig.getPreferences().getString("livechatname", null);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Whether the live connection may open without a chat: visitor tracking needs it. */
    public static boolean canConnectToWMS() {
        return UTSUtil.isTrackingEnabled();
    }

    /** The anonymous visitor id, created on first use. */
    public static String getAnnonID() {
        SharedPreferences preferences = AppConfig.getPreferences();
        String id = preferences.getString("annonid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("annonid", id).apply();
        }
        return id;
    }

    public static SalesIQChat getChat(String chid) {
        return findChat(ChatsTable.CHATID + "=?", new String[]{String.valueOf(chid)});
    }

    /** Every stored chat. */
    public static List<SalesIQChat> getChats() {
        List<SalesIQChat> chats = new ArrayList<>();
        Context context = ContextProvider.getAppContext();
        if (context == null) {
            return chats;
        }
        try (Cursor cursor = context.getContentResolver().query(ChatsTable.contentUri, new String[]{ChatsTable.CHATID}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                chats.add(getChat(cursor.getString(0)));
            }
        }
        return chats;
    }

    /**
     * Opens the SDK from its launcher: the chat with chatId, else the SDK's main screen with the
     * visitor's chats; the callback hears once it is open. The launcher's flags and extras change
     * nothing here.
     */
    public static void openChat(Activity activity, String chatId, boolean flagA, boolean flagB, boolean waitForTrigger, boolean flagC, Object extraA, ResultCallback callback, Object extraB) {
        if (activity == null) {
            return;
        }
        if (chatId != null) {
            ChatLauncher.open(chatId);
        } else {
            activity.startActivity(new Intent(activity, SalesIQActivity.class));
        }
        if (callback != null) {
            callback.onResult(new ChatResult(kotlin.Unit.INSTANCE));
        }
    }

    /** The chat whose chat id, conversation id or visitor id is the given id. */
    public static SalesIQChat getChatWithAnyId(String id) {
        return findChat(ChatsTable.CHATID + "=? OR " + ChatsTable.CONVID + "=? OR " + ChatsTable.VISITORID + "=?",
                new String[]{String.valueOf(id), String.valueOf(id), String.valueOf(id)});
    }

    private static SalesIQChat findChat(String selection, String[] args) {
        Context context = ContextProvider.getAppContext();
        if (context == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(ChatsTable.contentUri, null, selection, args, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            SalesIQChat chat = new SalesIQChat(cursor.getString(cursor.getColumnIndexOrThrow(ChatsTable.CHATID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(ChatsTable.CONVID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(ChatsTable.VISITORID)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(ChatsTable.STATUS)));
            chat.setRchatid(cursor.getString(cursor.getColumnIndexOrThrow(ChatsTable.RCHATID)));
            chat.setQuestion(cursor.getString(cursor.getColumnIndexOrThrow(ChatsTable.QUESTION)));
            return chat;
        }
    }

    /** The chat whose conversation id is the given id. */
    public static SalesIQChat getChatFromConvID(String convId) {
        return findChat(ChatsTable.CONVID + "=?", new String[]{String.valueOf(convId)});
    }

    /** The chat id of the chat with this visitor (conversation) id, or null. */
    public static String getChatidfromVisitorID(String visitorId) {
        SalesIQChat chat = findChat(ChatsTable.VISITORID + "=? OR " + ChatsTable.CONVID + "=?", new String[]{String.valueOf(visitorId), String.valueOf(visitorId)});
        return chat == null ? null : chat.getChid();
    }

    public static long getLong(Object value) {
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return value == null ? 0 : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the visitor may have only one open chat at a time. */
    public static boolean isMultipleChatsDisabled() {
        return !AppConfig.getPreferences().getBoolean("allow_multiple_chats", true);
    }

    /** Whether an ended chat may be reopened. */
    public static boolean isReopenEnabled() {
        return AppConfig.getPreferences().getBoolean("reopen_enabled", true);
    }

    public static void showKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Opens a link in the app that handles it. */
    public static void openUrl(String url) {
        Context context = ContextProvider.getAppContext();
        if (context != null && url != null) {
            handleUri(context, url);
        }
    }

    public static void handleUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            log(e);
        }
    }

    /** Gives the view the theme's touch feedback (ripple) as its background. */
    public static void applySelectableItemBackground(View view) {
        android.util.TypedValue value = new android.util.TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        view.setBackgroundResource(value.resourceId);
    }

    /** The done button of a dialog with a text field: the keyboard goes and the dialog closes. */
    public static void closeDialog(EditText editText, android.app.Dialog dialog, View view) {
        hideKeyboard(editText);
        dialog.dismiss();
    }

    /** Asks the visitor, in the activity, for feedback on the chat. */
    public static void showFeedbackDialog(android.app.Activity activity, SalesIQChat chat) {
        if (activity != null && chat != null) {
            new androidx.appcompat.app.AlertDialog.Builder(activity).setMessage(com.zoho.livechat.android.R.string.chat_feedback_question)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The drawable tinted with the colour. */
    public static Drawable changeDrawableColor(Context context, int drawableRes, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /** Whether the portal keeps ended conversations for the visitor (set from the server's settings at init). */
    public static boolean isConversationAllowedFromSalesIQ() {
        return AppConfig.getPreferences().getBoolean("is_conversation_enabled", true);
    }

    /** Whether the activity can still show things: neither finishing nor destroyed. */
    public static boolean isActivityLive(android.app.Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The text with its HTML entities (such as &amp;amp; or &amp;#39;) turned back into characters. */
    public static String unescapeHtml(String text) {
        if (text == null) {
            return null;
        }
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("&#(\\d+);").matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group(1)))));
        }
        matcher.appendTail(out);
        return out.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&nbsp;", " ").replace("&amp;", "&");
    }
}
