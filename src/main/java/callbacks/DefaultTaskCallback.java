package callbacks;

import com.zoho.livechat.android.utils.LiveChatUtil;

import livechat.task.TaskCallback;

/** The outcome of a task no screen waits for: logged under the task's kind. */
public final class DefaultTaskCallback implements TaskCallback {
    public final int kind;

    public DefaultTaskCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int responseCode, String errorMessage, String message) {
        LiveChatUtil.log("Task " + kind + " failed: " + responseCode + " " + errorMessage + " " + message);
    }

    @Override
    public void onSuccess() {
        LiveChatUtil.log("Task " + kind + " done");
    }
}
