/*
 * Coroutine body that loads the chat whose ID is held in the fragment's chatId field and returns
 * it as the coroutine result.
 */
package app.chat.ui;

import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class ChatLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatFragment chatFragment;

    public ChatLoader(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ChatLoader(this.chatFragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // invoke returns the loaded chat from invokeSuspend rather than Unit, so callers can use
        // the value directly.
        return ((ChatLoader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // chatId is read when the coroutine runs, not when it is created, so a change to the field
        // before then is picked up.
        return LiveChatUtil.getChat(this.chatFragment.chatId);
    }
}
