/*
 * Task callback that reacts only to errors; onStart and onSuccess do nothing. The callbackType
 * chosen at construction decides how an error is reported.
 */
package app.chat.ui;

import kotlinx.coroutines.BuildersKt;
import livechat.task.TaskCallback;

public final class ChatCallbacks implements TaskCallback {
    public final int callbackType;
    public final ChatFragment chatFragment;

    public ChatCallbacks(int callbackType, ChatFragment chatFragment) {
        this.callbackType = callbackType;
        this.chatFragment = chatFragment;
    }

    private void doNothing() {
    }

    private void skipStep() {
    }

    private void stayIdle() {
    }

    private void noOperation() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onError(int code, String message, String details) {
        // Type 0 shows a toast from a coroutine in the fragment's lifecycle scope, so the
        // coroutine is cancelled along with the fragment's lifecycle. Every other type hands the
        // message and code to ChatFragment.handleCallbackError.
        switch (this.callbackType) {
            case 0:
                ChatFragment chatFragment = this.chatFragment;
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(chatFragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ChatErrorToast(code, chatFragment, null));
                break;
            default:
                ChatFragment.handleCallbackError(this.chatFragment, message, code);
                break;
        }
    }

    @Override
    public final void onSuccess() {
    }
}
