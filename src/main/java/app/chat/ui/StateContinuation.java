/*
 * Continuation that keeps the state of ChatFragment.fetchChatState across suspension. Its fields
 * hold values saved between steps, label records the step reached, and invokeSuspend re-enters
 * fetchChatState with this same object.
 */
package app.chat.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public ChatFragment fragment;
    public Object value;
    public Object rawResult;
    public int label;
    public final ChatFragment outerFragment;

    public StateContinuation(ChatFragment chatFragment, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.outerFragment = chatFragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resume value is stored so that fetchChatState can read it when it continues.
        this.rawResult = result;
        // The sign bit marks this continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        return ChatFragment.fetchChatState(outerFragment, this);
    }
}
