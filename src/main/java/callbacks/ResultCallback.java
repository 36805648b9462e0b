package callbacks;

import results.ChatResult;

/** Receives the outcome of a public chat API call. */
public interface ResultCallback {
    void onResult(ChatResult result);
}
