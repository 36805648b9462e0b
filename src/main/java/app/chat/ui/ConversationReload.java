/*
 * Coroutine body that asks the fragment to reload its conversation with the fixed arguments false
 * and null, then completes with Unit.
 */
package app.chat.ui;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class ConversationReload extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatFragment chatFragment;

    public ConversationReload(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ConversationReload(this.chatFragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ConversationReload task = (ConversationReload) create((CoroutineScope) scope, (Continuation) completion);
        Unit result = Unit.INSTANCE;
        task.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // The arguments are constant, so every run of this task reloads the conversation the same
        // way. The call runs on whatever dispatcher launched the coroutine.
        this.chatFragment.reloadConversation(false, null);
        return Unit.INSTANCE;
    }
}
