package waitingchat;

import android.app.Activity;
import android.content.Intent;

import kotlin.jvm.internal.Ref;

/** Opens the chat screen on a conversation. */
public final class ChatScreenLauncher {
    private ChatScreenLauncher() {
    }

    /** chid and conversationId hold the conversation's ids; focus whether the screen opens on the waiting chat. */
    public static void launch(Intent intent, Ref.ObjectRef chid, Ref.ObjectRef conversationId, Ref.BooleanRef focus, Activity activity) {
        intent.putExtra("chid", (String) chid.element);
        intent.putExtra("conversation_id", (String) conversationId.element);
        intent.putExtra("focus_waiting_chat", focus.element);
        activity.startActivity(intent);
    }
}
