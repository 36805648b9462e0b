package app.chat.ui;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

/**
 * Coroutine that looks the chat up again by its chid. The result of LiveChatUtil.getChat is
 * returned as is, with no null check.
 */
public final class FetchChatCoroutine extends ic.h_2 implements pc.p_2 {

    public final SalesIQChat chat;

    public FetchChatCoroutine(SalesIQChat chat, gc.c_2 continuation) {
        super(2, continuation);
        this.chat = chat;
    }

    @Override
    public final gc.c_2 create(Object obj, gc.c_2 continuation) {
        FetchChatCoroutine fetchChatCoroutine = new FetchChatCoroutine(this.chat, continuation);
        return fetchChatCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchChatCoroutine)create((Ac.x_2)obj, (gc.c_2)obj2)).invokeSuspend(bc.l.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.d_2.G(obj);
        return LiveChatUtil.getChat(this.chat.getChid());
    }
}
