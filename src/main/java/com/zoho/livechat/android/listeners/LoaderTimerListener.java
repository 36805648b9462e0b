package com.zoho.livechat.android.listeners;

import clientactions.CachedAction;

/** Hears the countdown of a pending client action. */
public interface LoaderTimerListener {
    void onTick(int secondsLeft);

    void onFinish(CachedAction cachedAction);
}
