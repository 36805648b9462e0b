package com.zoho.livechat.android;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

import manager.ApplicationManager;

/** The SDK facade. */
public final class ZohoLiveChat {
    private ZohoLiveChat() {
    }

    /** The application manager installed by the last init, or null before init. */
    public static ApplicationManager getApplicationManager() {
        return MobilistenInitProvider.applicationManager;
    }
}
