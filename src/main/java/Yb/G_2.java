package Yb;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.ui.fragments.ConversationFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Hands search results to the conversation list; kind 4 shows them. */
public final class G_2 implements Function1<List<SalesIQChat>, Unit> {
    private final int kind;
    private final ConversationFragment fragment;

    public G_2(int kind, ConversationFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(List<SalesIQChat> chats) {
        if (kind == 4) {
            fragment.showChats(chats);
        }
        return Unit.INSTANCE;
    }
}
