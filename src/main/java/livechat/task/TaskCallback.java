/*
 * Lifecycle hooks for a task: start, error with code and messages, success.
 */
package livechat.task;

public interface TaskCallback {

    void onStart();

    void onError(int responseCode, String errorMessage, String message);

    void onSuccess();
}
