/* Stand-in for the source of the two tasks a token refresh waits for (the task library is not served). */
package i6;

import tasks.ResultTask;

public interface FutureSource {
    ResultTask getFirst();

    ResultTask getSecond();
}
