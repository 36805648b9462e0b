package app.chat.ui;

import async.TaskScope;
import coroutineimpl.SuspendBlock;
import coroutines.ContinuationHandle;
import functions.TwoArgFunction;
import intrinsics.SuspendState;
import runtime.UnitValue;

/**
 * Reloads the conversation on the fragment when launched.
 */
public final class ConversationReload extends SuspendBlock implements TwoArgFunction {
    public final ChatFragment chatFragment;

    public ConversationReload(ChatFragment chatFragment, ContinuationHandle continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle completion) {
        return new ConversationReload(this.chatFragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ConversationReload task = (ConversationReload) create((TaskScope) scope, (ContinuationHandle) completion);
        UnitValue result = UnitValue.INSTANCE;
        task.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.G(result);
        // The body never suspends, so invoke returns Unit only after this call returns.
        this.chatFragment.reloadConversation(false, null);
        return UnitValue.INSTANCE;
    }
}
