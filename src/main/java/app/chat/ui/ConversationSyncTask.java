/*
 * Coroutine body that hands the fragment's current SalesIQChat to
 * ConversationManager.syncConversation and then completes with Unit.
 */
package app.chat.ui;

import app.init.ConversationManager;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class ConversationSyncTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatFragment chatFragment;

    public ConversationSyncTask(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ConversationSyncTask(this.chatFragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ConversationSyncTask task = (ConversationSyncTask) create((CoroutineScope) scope, (Continuation) completion);
        Unit result = Unit.INSTANCE;
        task.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // salesIQChat is read when the coroutine runs and can be null, for example after
        // ChatDeleteCancelListener clears it; syncConversation receives it unchanged.
        ConversationManager.INSTANCE.syncConversation(this.chatFragment.salesIQChat);
        return Unit.INSTANCE;
    }
}
