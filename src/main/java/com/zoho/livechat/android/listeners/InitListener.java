package com.zoho.livechat.android.listeners;

/** Told once whether SDK initialisation succeeded. */
public interface InitListener {
    void onInitSuccess();

    void onInitError(int errorCode, String errorMessage);
}
