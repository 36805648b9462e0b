package com.zoho.livechat.android.listeners;

/**
 * Told once how an SDK init ended.
 */
public interface InitListener {

    void onInitSuccess();

    void onInitError(int errorCode, String errorMessage);
}
