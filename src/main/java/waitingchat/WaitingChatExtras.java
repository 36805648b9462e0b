package waitingchat;

import android.content.Intent;

import com.zoho.livechat.android.modules.conversations.data.local.entities.WaitingChatDetails;

/** The chat screen's extras for a conversation that waits in the queue. */
public final class WaitingChatExtras {
    private WaitingChatExtras() {
    }

    public static void put(Intent intent, boolean showQueue, WaitingChatDetails details) {
        intent.putExtra("StartWaitingTimer", true);
        intent.putExtra("show_queue_position", showQueue);
        intent.putExtra("queue_position", details.queuePosition);
    }
}
