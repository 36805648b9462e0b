package callback;

import response.SessionResult;

/**
 * Receives the result of a token refresh.
 */
public interface Callback {

    void onResult(SessionResult result);
}
