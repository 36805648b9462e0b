/* Stand-in for the play-services wake lock wrapper (not served): a counted partial wake lock that a timeout force-releases through ActionRunnable kind 12. */
package r4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import ui.pager.ActionRunnable;

/**
 * Counts acquires over one non-counted partial wake lock, which is released only when the count
 * falls back to zero.
 */
public class WakeLockHolder {
    public final Object lock = new Object();
    public final String tag;
    public int refCount;
    private final PowerManager.WakeLock wakeLock;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WakeLockHolder(Context context, String tag) {
        this.tag = tag;
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        wakeLock.setReferenceCounted(false);
    }

    public boolean isHeld() {
        return refCount > 0;
    }

    public void acquire() {
        synchronized (lock) {
            refCount++;
            wakeLock.acquire();
        }
    }

    public void acquire(long timeoutMillis) {
        acquire();
        handler.postDelayed(new ActionRunnable(12, this), timeoutMillis);
    }

    public void release() {
        synchronized (lock) {
            if (refCount > 0 && --refCount == 0) {
                wakeLock.release();
            }
        }
    }
}
