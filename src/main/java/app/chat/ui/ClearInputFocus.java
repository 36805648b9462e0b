package app.chat.ui;

import async.TaskScope;
import coroutineimpl.SuspendBlock;
import coroutines.ContinuationHandle;
import functions.TwoArgFunction;
import intrinsics.SuspendState;
import jvmsupport.NullChecks;
import runtime.UnitValue;
import viewholder.ChatViewHolder;

/**
 * Drops focus from the message field and scrolls the chat to its last item.
 */
public final class ClearInputFocus extends SuspendBlock implements TwoArgFunction {
    public final ChatFragment chatFragment;

    public ClearInputFocus(ChatFragment chatFragment, ContinuationHandle continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle completion) {
        return new ClearInputFocus(this.chatFragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ClearInputFocus task = (ClearInputFocus) create((TaskScope) scope, (ContinuationHandle) completion);
        UnitValue result = UnitValue.INSTANCE;
        task.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.G(result);
        ChatFragment chatFragment = this.chatFragment;
        // The holder is read when the block runs, so this acts on the current view.
        ChatViewHolder holder = chatFragment.chatViewHolder;
        // Must run only after the fragment's view holder is set; otherwise this throws instead of
        // returning.
        if (holder == null) {
            NullChecks.throwUninitialized("chatViewHolder");
            throw null;
        }
        holder.msgEditText.clearFocus();
        chatFragment.scrollToBottom();
        return UnitValue.INSTANCE;
    }
}
