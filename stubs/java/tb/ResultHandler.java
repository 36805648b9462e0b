/* Stand-in for the token refresher's completion listener (its library is not served): stores the new token or keeps the failure, and ends the refresh. */
package tb;

import s6.TokenInfo;
import s6.TokenRefresher;
import tasks.CompleteListener;
import tasks.ResultTask;

public final class ResultHandler implements CompleteListener {
    public final TokenRefresher refresher;
    public final ResultTask result;

    public ResultHandler(TokenRefresher refresher, ResultTask result) {
        this.refresher = refresher;
        this.result = result;
    }

    @Override
    public void onComplete(ResultTask task) {
        synchronized (refresher) {
            Exception failure = result.getException();
            if (failure == null) {
                refresher.tokenStore.setToken((TokenInfo) result.getResult());
            }
            refresher.failure = failure;
            refresher.started = false;
        }
    }
}
