/*
 * A coroutine body that, when run with kind 2, stores the tracking flag as true if tracking reads
 * as off. Other kinds do nothing.
 */
package analytics;

import com.zoho.salesiqembed.android.tracking.UTSUtil;

import chat.AppConfig;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** A tracking job; kind 2 turns visitor tracking on when it is off. */
public final class TrackingTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final int kind;

    /**
     * The continuation is not kept; only kind decides what invoke does.
     */
    public TrackingTask(int kind, Continuation<? super Unit> continuation) {
        this.kind = kind;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The check skips the write when tracking is already on. apply() saves the preference
        // without blocking the caller.
        if (kind == 2 && !UTSUtil.isTrackingEnabled()) {
            AppConfig.getPreferences().edit().putBoolean("uts_tracking_enabled", true).apply();
        }
        // Returning Unit completes the coroutine at once, without suspending.
        return Unit.INSTANCE;
    }
}
