/*
 * Coroutine body that removes focus from the message input and then scrolls the chat to the
 * bottom.
 */
package app.chat.ui;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import viewholder.ChatViewHolder;

public final class ClearInputFocus extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatFragment chatFragment;

    public ClearInputFocus(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ClearInputFocus(this.chatFragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ClearInputFocus task = (ClearInputFocus) create((CoroutineScope) scope, (Continuation) completion);
        Unit result = Unit.INSTANCE;
        task.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        ChatFragment chatFragment = this.chatFragment;
        // chatViewHolder must be set before this runs; a null holder raises an
        // uninitialized-property exception instead of a NullPointerException.
        ChatViewHolder holder = chatFragment.chatViewHolder;
        if (holder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chatViewHolder");
            throw null;
        }
        // Both steps touch views, which Android allows only from the main thread, so the launching
        // scope must run there.
        holder.msgEditText.clearFocus();
        chatFragment.scrollToBottom();
        return Unit.INSTANCE;
    }
}
