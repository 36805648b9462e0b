/*
 * Wraps an optional chat into a ChatResult and hands it to a callback from inside a coroutine
 * body. invokeSuspend turns a non-null chat into a ConversationInfo through ConversationRegistry,
 * or uses null when there is no chat. It then calls onResult exactly once. create copies both
 * captured values into a fresh instance, and invoke runs that instance's body at once with Unit.
 */
package app.chat.launch;

import callbacks.ResultCallback;
import com.zoho.livechat.android.models.SalesIQChat;
import conversations.ConversationInfo;
import results.ChatResult;

public final class ChatEmitter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
    public final ResultCallback $callback;
    public final SalesIQChat $chat;

    public ChatEmitter(ResultCallback callback, SalesIQChat chat, kotlin.coroutines.Continuation continuation) {
        super(1, continuation);
        this.$callback = callback;
        this.$chat = chat;
    }

    @Override
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new ChatEmitter(this.$callback, this.$chat, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        ChatEmitter emitter = (ChatEmitter)this.create((kotlin.coroutines.Continuation)continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        emitter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        SalesIQChat chat = this.$chat;
        ConversationInfo conversation;
        // A null chat still reaches the callback, as a ChatResult wrapping null rather than a
        // skipped call.
        if (chat != null) {
            conversation = ConversationRegistry.toConversation(chat);
        } else {
            conversation = null;
        }

        ChatResult chatResult = new ChatResult(conversation);
        this.$callback.onResult(chatResult);
        return kotlin.Unit.INSTANCE;
    }
}
