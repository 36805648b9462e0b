package com.zohosalesiq.plugin;

import callbacks.ResultCallback;
import results.ChatResult;
import results.ResultHandler;

/** Answers a get-chat call (kind 0) with the chat, or null when there is none. */
public final class ChatReply implements ResultCallback {
    final ResultHandler result;
    final int kind;

    public ChatReply(ResultHandler result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onResult(ChatResult chatResult) {
        EnginePlugin.onMain(() -> {
            if (chatResult.isSuccess()) result.success(EnginePlugin.toChannel(chatResult.getData()));
            else result.error(chatResult.getError().name(), chatResult.getError().message, null);
        });
    }
}
