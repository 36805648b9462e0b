/* Stand-in for the token refresher's continuation (its library is not served): kind 7 makes the new token from the first task's value and the second task's expiry. */
package A3;

import java.util.Date;

import s6.TokenInfo;
import s6.TokenRefresher;
import tasks.ContinuationTask;
import tasks.ResultTask;
import tasks.TaskImpl;

public final class ExecutionTask implements ContinuationTask.Continuation {
    public final TokenRefresher refresher;
    public final ResultTask first;
    public final ResultTask second;
    public final int kind;

    public ExecutionTask(TokenRefresher refresher, ResultTask first, ResultTask second, int kind) {
        this.refresher = refresher;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    /** Fails with the first failed task's exception; getResult throws it. */
    @Override
    public Object transform(ResultTask all) {
        TaskImpl token = new TaskImpl();
        token.setResult(new TokenInfo(first.getResult(), (Date) second.getResult()));
        return token;
    }
}
