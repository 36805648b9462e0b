/*
 * Re-reads a chat from LiveChatUtil by the stored chat's chid and returns that lookup as the
 * coroutine's result. create copies the chat into a new instance for each launch, and invoke runs
 * it with Unit.
 */
package app.chat.ui;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class FetchChatCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final SalesIQChat chat;

    public FetchChatCoroutine(SalesIQChat chat, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.chat = chat;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        FetchChatCoroutine fetchChatCoroutine = new FetchChatCoroutine(this.chat, continuation);
        return fetchChatCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchChatCoroutine)create((kotlinx.coroutines.CoroutineScope)obj, (kotlin.coroutines.Continuation)obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // There is no suspension point, so the result comes back in one call. chat must be
        // non-null, since getChid is called on it.
        return LiveChatUtil.getChat(this.chat.getChid());
    }
}
