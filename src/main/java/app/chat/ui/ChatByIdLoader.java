/*
 * Coroutine body that looks up a chat through LiveChatUtil.getChatWithAnyId, using the
 * conversation ID of the fragment's current SalesIQChat, and returns that chat as the coroutine
 * result.
 */
package app.chat.ui;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class ChatByIdLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatFragment chatFragment;

    public ChatByIdLoader(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ChatByIdLoader(this.chatFragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Unlike the tasks in this package that return Unit, invoke passes through the value from
        // invokeSuspend, so the caller receives the loaded chat.
        return ((ChatByIdLoader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        SalesIQChat salesIQChat = this.chatFragment.salesIQChat;
        // When the fragment has no current chat, null is passed as the ID.
        return LiveChatUtil.getChatWithAnyId(salesIQChat != null ? salesIQChat.getConvID() : null);
    }
}
