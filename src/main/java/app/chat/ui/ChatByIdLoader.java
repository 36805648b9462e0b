package app.chat.ui;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import async.TaskScope;
import coroutineimpl.SuspendBlock;
import coroutines.ContinuationHandle;
import functions.TwoArgFunction;
import intrinsics.SuspendState;
import runtime.UnitValue;

public final class ChatByIdLoader extends SuspendBlock implements TwoArgFunction {
    public final ChatFragment chatFragment;

    public ChatByIdLoader(ChatFragment chatFragment, ContinuationHandle continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle completion) {
        return new ChatByIdLoader(this.chatFragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Returns the body's result, so the launcher receives the looked-up chat rather than Unit.
        return ((ChatByIdLoader) create((TaskScope) scope, (ContinuationHandle) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.G(result);
        SalesIQChat salesIQChat = this.chatFragment.salesIQChat;
        // Looks up by conversation id, and with no current chat the lookup gets null. The chat is
        // read when the block runs.
        return LiveChatUtil.getChatWithAnyId(salesIQChat != null ? salesIQChat.getConvID() : null);
    }
}
