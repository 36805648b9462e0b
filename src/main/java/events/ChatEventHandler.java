package events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.chat.ui.ChatEventCallback;

/** Receives the SDK's chat broadcasts ("receivelivechat") for an open chat screen. */
public final class ChatEventHandler extends BroadcastReceiver {
    public final ChatEventCallback callback;

    public ChatEventHandler(ChatEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.onChatEvent(intent);
    }
}
