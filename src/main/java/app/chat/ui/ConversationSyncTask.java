package app.chat.ui;

import app.init.ConversationManager;
import async.TaskScope;
import coroutineimpl.SuspendBlock;
import coroutines.ContinuationHandle;
import functions.TwoArgFunction;
import intrinsics.SuspendState;
import runtime.UnitValue;

/**
 * Syncs the fragment's conversation when launched.
 */
public final class ConversationSyncTask extends SuspendBlock implements TwoArgFunction {
    public final ChatFragment chatFragment;

    public ConversationSyncTask(ChatFragment chatFragment, ContinuationHandle continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle completion) {
        return new ConversationSyncTask(this.chatFragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ConversationSyncTask task = (ConversationSyncTask) create((TaskScope) scope, (ContinuationHandle) completion);
        UnitValue result = UnitValue.INSTANCE;
        task.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.G(result);
        // salesIQChat is read when the block runs, so a chat set or cleared after launch is the
        // one synced. The body never suspends; invoke returns Unit afterwards.
        ConversationManager.INSTANCE.syncConversation(this.chatFragment.salesIQChat);
        return UnitValue.INSTANCE;
    }
}
