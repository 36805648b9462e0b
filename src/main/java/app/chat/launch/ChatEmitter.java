package app.chat.launch;

import callbacks.ResultCallback;
import com.zoho.livechat.android.models.SalesIQChat;
import conversations.ConversationInfo;
import results.ChatResult;

/**
 * Coroutine body that reports a chat to a callback as a ConversationInfo.
 */
public final class ChatEmitter extends ic.h_2 implements pc.l {
    public final ResultCallback $callback;
    public final SalesIQChat $chat;

    public ChatEmitter(ResultCallback callback, SalesIQChat chat, gc.c_2 continuation) {
        super(1, continuation);
        this.$callback = callback;
        this.$chat = chat;
    }

    @Override
    public final gc.c_2 create(gc.c_2 continuation) {
        return new ChatEmitter(this.$callback, this.$chat, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        ChatEmitter emitter = (ChatEmitter)this.create((gc.c_2)continuation);
        bc.l unit = bc.l.a;
        emitter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        com.bumptech.glide.d_2.G(result);
        SalesIQChat chat = this.$chat;
        ConversationInfo conversation;
        // A null chat still reaches the callback, as a result carrying null.
        if (chat != null) {
            conversation = ConversationRegistry.toConversation(chat);
        } else {
            conversation = null;
        }

        ChatResult chatResult = new ChatResult(conversation);
        // $callback must be non-null, because it is called without a check.
        this.$callback.onResult(chatResult);
        return bc.l.a;
    }
}
