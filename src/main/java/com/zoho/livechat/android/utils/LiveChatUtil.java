package com.zoho.livechat.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import app.init.ChatsTable;
import appcontext.ContextProvider;
import com.zoho.livechat.android.models.SalesIQChat;
import java.util.UUID;

/** SDK-wide helpers: logging, the visitor's ids, chat look-ups in the local store, opening links. */
public final class LiveChatUtil {
    private static final String TAG = "LiveChat";

    private LiveChatUtil() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static SharedPreferences getPreferences() {
        Context context = ContextProvider.getAppContext();
        return context == null ? null : context.getSharedPreferences("livechat", Context.MODE_PRIVATE);
    }

    /** The app's screen name on the chat server (set at init). */
    public static String getScreenName() {
        SharedPreferences preferences = getPreferences();
        return preferences == null ? null : preferences.getString("screenname", null);
    }

    /** The anonymous visitor id, created on first use. */
    public static String getAnnonID() {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return null;
        }
        String id = preferences.getString("annonid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("annonid", id).apply();
        }
        return id;
    }

    public static String getString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    public static SalesIQChat getChat(String chid) {
        return findChat(ChatsTable.CHATID + "=?", new String[]{String.valueOf(chid)});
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
}
