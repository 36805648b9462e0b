package app.chat.ui;

import android.app.Application;
import android.content.Context;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import app.init.ConversationManager;
import appcontext.ContextProvider;

/**
 * Coroutine body that deletes the fragment's chat only when conversations are not allowed and the
 * chat's status is 4 or 3. A missing chat or any other status leaves everything untouched.
 */
public final class ChatCleanupCoroutine extends ic.h_2 implements pc.p_2 {

    public final ChatFragment fragment;

    public ChatCleanupCoroutine(ChatFragment chatFragment, gc.c_2 continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public final gc.c_2 create(Object obj, gc.c_2 continuation) {
        return new ChatCleanupCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChatCleanupCoroutine)create((Ac.x_2)obj, (gc.c_2)obj2)).invokeSuspend(bc.l.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.d_2.G(obj);
        if(!LiveChatUtil.isConversationAllowedFromSalesIQ()) {
            SalesIQChat chat = LiveChatUtil.getChat(this.fragment.chatId);
            if(chat != null && chat.getStatus() == 4 || chat != null && chat.getStatus() == 3) {
                ConversationManager conversationManager = ConversationManager.INSTANCE;
                Application application = MobilistenInitProvider.application;
                Context context = ContextProvider.getAppContext();
                // With no app context a null resolver is passed rather than the delete being
                // skipped. The flags are passed as true, false.
                conversationManager.deleteConversation(context == null ? null : context.getContentResolver(), chat.getVisitorid(), chat.getChid(), true, false);
            }
        }
        return bc.l.a;
    }
}
