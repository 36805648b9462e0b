package com.zoho.salesiqembed;

import android.app.Application;

import com.zoho.livechat.android.listeners.InitListener;

import app.init.InitChatTask;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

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
        BuildersKt.launch(CoroutineScopeKt.MainScope(), Dispatchers.getMain().getImmediate(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new InitChatTask(null, appKey, accessKey, application, null, listener, null).execute(continuation));
    }

    /** The chat API. */
    public static final class Chat {

        private Chat() {
        }
    }
}
