/*
 * Delivers a PushPayload to a ResultCallback from inside a coroutine body. invokeSuspend wraps the
 * captured payload in a ChatResult and calls onResult once. create copies the callback and payload
 * into a fresh instance, and invoke runs that instance's body immediately with Unit.
 */
package app.chat.launch;

import callbacks.ResultCallback;
import push.PushPayload;
import results.ChatResult;

public final class PayloadEmitter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
    public final ResultCallback $callback;
    public final PushPayload $payload;

    public PayloadEmitter(ResultCallback callback, PushPayload payload, kotlin.coroutines.Continuation continuation) {
        super(1, continuation);
        this.$callback = callback;
        this.$payload = payload;
    }

    @Override
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new PayloadEmitter(this.$callback, this.$payload, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        PayloadEmitter emitter = (PayloadEmitter)this.create((kotlin.coroutines.Continuation)continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        emitter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // The payload is passed on as captured, with no null check; a null payload arrives as a
        // ChatResult wrapping null.
        ChatResult chatResult = new ChatResult(this.$payload);
        this.$callback.onResult(chatResult);
        return kotlin.Unit.INSTANCE;
    }
}
