package com.zohosalesiq.plugin;

import callbacks.ResultCallback;
import results.ChatResult;
import results.ResultHandler;

/**
 * Answers a start-chat call once: kind 1 a started chat, 2 a chat triggered by a custom action, 3 a
 * triggered chat. pending starts true and is cleared by the first answer.
 */
public final class StartChatReply implements ResultCallback {
    final boolean[] pending;
    final ResultHandler result;
    final int kind;

    public StartChatReply(boolean[] pending, ResultHandler result, int kind) {
        this.pending = pending;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onResult(ChatResult chatResult) {
        if (!pending[0]) return;
        pending[0] = false;
        EnginePlugin.onMain(() -> {
            if (chatResult.isSuccess()) result.success(EnginePlugin.toChannel(chatResult.getData()));
            else result.error(chatResult.getError().name(), chatResult.getError().message, null);
        });
    }
}
