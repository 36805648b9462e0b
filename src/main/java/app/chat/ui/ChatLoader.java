package app.chat.ui;

import com.zoho.livechat.android.utils.LiveChatUtil;

import async.TaskScope;
import coroutineimpl.SuspendBlock;
import coroutines.ContinuationHandle;
import functions.TwoArgFunction;
import intrinsics.SuspendState;
import runtime.UnitValue;

public final class ChatLoader extends SuspendBlock implements TwoArgFunction {
    public final ChatFragment chatFragment;

    public ChatLoader(ChatFragment chatFragment, ContinuationHandle continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle completion) {
        return new ChatLoader(this.chatFragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Unlike the Unit-returning blocks, this returns the body's result, so the launcher
        // receives the chat looked up for chatId.
        return ((ChatLoader) create((TaskScope) scope, (ContinuationHandle) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.G(result);
        // chatId is read when the block runs, not when it is created.
        return LiveChatUtil.getChat(this.chatFragment.chatId);
    }
}
