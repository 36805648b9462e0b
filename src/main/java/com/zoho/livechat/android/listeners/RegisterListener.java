package com.zoho.livechat.android.listeners;

/** Told whether a pending registration with the chat server succeeded. */
public interface RegisterListener {
    void onSuccess();

    void onFailure(int errorCode, String errorMessage);
}
