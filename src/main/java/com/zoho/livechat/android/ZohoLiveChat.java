package com.zoho.livechat.android;

import android.app.Application;
import android.content.SharedPreferences;

import com.zoho.livechat.android.modules.common.data.local.MobilistenDatabase;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import app.init.ChatsTable;

import connectivity.AppConfig;
import jwt.auth.AuthModule;
import keys.PreferenceKey;
import kotlin.jvm.functions.Function0;
import manager.ApplicationManager;
import session.ChatSession;

/**
 * The SDK's runtime entry points.
 */
public final class ZohoLiveChat {
    /** The stored visitor identity that a newly registering visitor must not inherit. */
    private static final String[] VISITOR_KEYS = {"annonid", "insid", "pnskey", "zldp", "cvuid", "avuid"};

    private ZohoLiveChat() {
    }

    public static ApplicationManager getApplicationManager() {
        return MobilistenInitProvider.applicationManager;
    }

    /**
     * Clears the stored visitor identity and the visitor's open chats, chat rows and messages before
     * a visitor registers; with clearAuth also the held JWT auth and its tokens, with clearCredentials
     * also the stored app and access keys. visitorId and visitorName are not used when clearing.
     * Runs onCleared when done, off the main thread (the message store is cleared there).
     */
    public static void clearDataForRegisterVisitor(Application application, boolean clearAuth, boolean clearCredentials, String visitorId, String visitorName, Function0<?> onCleared) {
        SharedPreferences.Editor editor = AppConfig.getPreferences().edit();
        for (String key : VISITOR_KEYS) {
            editor.remove(key);
        }
        if (clearAuth) {
            AuthModule.getSessionStore().getAuthHolder().value = null;
            editor.remove(PreferenceKey.JwtAccessToken.name()).remove(PreferenceKey.JwtRefreshToken.name());
        }
        if (clearCredentials) {
            editor.remove(credentials.StoredCredentials.APP_KEY).remove(credentials.StoredCredentials.ACCESS_KEY);
        }
        editor.commit();
        ChatSession.openChatIds.clear();
        application.getContentResolver().delete(ChatsTable.contentUri, null, null);
        LiveChatUtil.submitTaskToExecutorServiceSafely(() -> {
            MobilistenDatabase.getInstance(application).clearAllTables();
            if (onCleared != null) {
                onCleared.invoke();
            }
        });
    }
}
