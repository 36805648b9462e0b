/*
 * Stand-in for a task-based token refresher (its library is not served): refresh runs ActionRunnable
 * kind 14, which keeps an unexpired token or fetches a new one from the future source.
 */
package s6;

import executors.TaskExecutor;
import tasks.ExecutorHolder;
import ui.pager.ActionRunnable;

public class TokenRefresher {
    public boolean started;
    public final TokenStore tokenStore;
    public final Object clock = new Object();
    public final Object futureSource;
    public TaskExecutor executor = ExecutorHolder.direct;
    public int scheduledRefreshes;
    public Exception failure;

    public TokenRefresher(TokenStore tokenStore, Object futureSource) {
        this.tokenStore = tokenStore;
        this.futureSource = futureSource;
    }

    public void refresh() {
        executor.execute(new ActionRunnable(14, this));
    }

    /** Only one refresh runs at a time. */
    public synchronized boolean tryStart() {
        return !started;
    }

    /** The token stays until its expiry; the refresh is over. */
    public synchronized void scheduleRefresh() {
        scheduledRefreshes++;
        started = false;
    }

    public interface TokenStore {
        TokenInfo getToken();

        void setToken(TokenInfo token);
    }
}
