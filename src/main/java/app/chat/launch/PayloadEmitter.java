package app.chat.launch;

import callbacks.ResultCallback;
import push.PushPayload;
import results.ChatResult;

/**
 * Coroutine body that hands a push payload to a callback.
 */
public final class PayloadEmitter extends ic.h_2 implements pc.l {
    public final ResultCallback $callback;
    public final PushPayload $payload;

    public PayloadEmitter(ResultCallback callback, PushPayload payload, gc.c_2 continuation) {
        super(1, continuation);
        this.$callback = callback;
        this.$payload = payload;
    }

    @Override
    public final gc.c_2 create(gc.c_2 continuation) {
        return new PayloadEmitter(this.$callback, this.$payload, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        PayloadEmitter emitter = (PayloadEmitter)this.create((gc.c_2)continuation);
        bc.l unit = bc.l.a;
        emitter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        com.bumptech.glide.d_2.G(result);
        // The payload is wrapped as it is, so a null payload is delivered as a result with null.
        ChatResult chatResult = new ChatResult(this.$payload);
        this.$callback.onResult(chatResult);
        return bc.l.a;
    }
}
