/*
 * Counts down the answer window in one-second ticks, telling each registered listener the whole
 * seconds left, and on expiry hands them the CachedAction this timer belongs to.
 */
package cache;

import android.os.CountDownTimer;

import com.zoho.livechat.android.listeners.LoaderTimerListener;

import java.util.ArrayList;
import java.util.List;

import clientactions.CachedAction;

/** Counts down the time a host app has to answer a client action, then reports the timeout. */
public final class ActionTimer extends CountDownTimer {
    public final List<LoaderTimerListener> listeners = new ArrayList<>();
    public final CachedAction cachedAction;

    public ActionTimer(long millisInFuture, CachedAction cachedAction) {
        super(millisInFuture, 1000);
        this.cachedAction = cachedAction;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Iterating a copy lets a listener add or remove listeners during its callback without a
        // ConcurrentModificationException.
        for (LoaderTimerListener listener : new ArrayList<>(listeners)) {
            // Integer division truncates: 4500 ms left reports 4.
            listener.onTick((int) (millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        for (LoaderTimerListener listener : new ArrayList<>(listeners)) {
            listener.onFinish(cachedAction);
        }
    }
}
