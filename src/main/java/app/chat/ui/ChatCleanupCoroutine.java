/*
 * When LiveChatUtil reports that conversations are not allowed from SalesIQ, looks up the
 * fragment's chat by chatId and, if its status is 4 or 3, deletes it through ConversationManager.
 * create copies only the fragment reference into a new instance, and invoke runs that copy with
 * Unit, so each launch works on a fresh object. The body has no suspension point, so it finishes
 * in one call.
 */
package app.chat.ui;

import android.app.Application;
import android.content.Context;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import app.init.ConversationManager;
import appcontext.ContextProvider;

public final class ChatCleanupCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ChatFragment fragment;

    public ChatCleanupCoroutine(ChatFragment chatFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ChatCleanupCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChatCleanupCoroutine)create((kotlinx.coroutines.CoroutineScope)obj, (kotlin.coroutines.Continuation)obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        if(!LiveChatUtil.isConversationAllowedFromSalesIQ()) {
            SalesIQChat chat = LiveChatUtil.getChat(this.fragment.chatId);
            // && binds tighter than ||, so this reads as a non-null chat with status 4, or a
            // non-null chat with status 3. A null chat, or any other status, deletes nothing.
            if(chat != null && chat.getStatus() == 4 || chat != null && chat.getStatus() == 3) {
                ConversationManager conversationManager = ConversationManager.INSTANCE;
                Application application = MobilistenInitProvider.application;
                Context context = ContextProvider.getAppContext();
                // When the app context is null, a null content resolver is passed on.
                conversationManager.deleteConversation(context == null ? null : context.getContentResolver(), chat.getVisitorid(), chat.getChid(), true, false);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
