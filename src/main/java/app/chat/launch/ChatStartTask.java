/*
 * Holds every value a chat start needs as a final field, and create copies them all into a fresh
 * instance bound to the new continuation, so each run works on its own object. The body never
 * suspends: it either reports a refused session straight away or records a triggered start and
 * launches StartChatAction, then returns without waiting for it.
 */
package app.chat.launch;

import android.app.Activity;

import callbacks.ResultCallback;
import com.zoho.livechat.android.modules.core.domain.entities.Channel;
import results.ChatResult;

/**
 * Coroutine body that goes on with a chat start once its session is open: a refused session is
 * reported to the callbacks; otherwise StartChatAction runs on the caller's scope.
 */
public final class ChatStartTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ChatResult sessionResult;
    public final String question;
    public final String key;
    public final boolean triggered;
    public final Channel.Department department;
    public final ResultCallback callback;
    public final ResultCallback internalCallback;
    public final kotlinx.coroutines.CoroutineScope callerScope;
    public final Activity activity;

    /**
     * The 2 given to SuspendLambda is the arity of invoke, which takes a scope and a continuation.
     */
    public ChatStartTask(ChatResult result, String question, String key, boolean triggered, Channel.Department department, ResultCallback callback, ResultCallback internalCallback, kotlinx.coroutines.CoroutineScope callerScope, Activity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.sessionResult = result;
        this.question = question;
        this.key = key;
        this.triggered = triggered;
        this.department = department;
        this.callback = callback;
        this.internalCallback = internalCallback;
        this.callerScope = callerScope;
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ChatStartTask(this.sessionResult, this.question, this.key, this.triggered, this.department, this.callback, this.internalCallback, this.callerScope, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke always builds a new task through create and runs its body at once, leaving this
        // instance unchanged.
        ChatStartTask task = (ChatStartTask) this.create(scope, (kotlin.coroutines.Continuation) continuation);
        return task.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure that was handed to the coroutine on resume, before any session data
        // is read.
        kotlin.ResultKt.throwOnFailure(result);
        if (!this.sessionResult.isSuccess()) {
            // The session was not opened, so there is none to remove under the chat id.
            if (this.callback != null) {
                // Both callbacks get the same refused result, and either one may be null.
                this.callback.onResult(this.sessionResult);
            }
            if (this.internalCallback != null) {
                this.internalCallback.onResult(this.sessionResult);
            }
            return kotlin.Unit.INSTANCE;
        }
        // The data of a successful result is read as the session key; data of any other type fails
        // this cast.
        String sessionKey = (String) this.sessionResult.getData();
        if (this.triggered) {
            // A triggered start files its key under the session key, replacing any key already
            // kept there.
            ConversationRegistry.getTriggerActions().put(sessionKey, this.key);
        }
        StartChatAction action = new StartChatAction(this.activity, sessionKey, this.department, this.question, this.callback, this.internalCallback, sessionKey, null);
        // The launch is tied to the caller's scope, so cancelling that scope cancels the start.
        kotlinx.coroutines.BuildersKt.launch(this.callerScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, action);
        return kotlin.Unit.INSTANCE;
    }
}
