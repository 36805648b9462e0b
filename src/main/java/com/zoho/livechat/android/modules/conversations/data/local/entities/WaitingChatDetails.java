package com.zoho.livechat.android.modules.conversations.data.local.entities;

/** A conversation that waits in the queue for an operator. */
public final class WaitingChatDetails {
    public final String conversationId;
    public final int queuePosition;

    public WaitingChatDetails(String conversationId, int queuePosition) {
        this.conversationId = conversationId;
        this.queuePosition = queuePosition;
    }
}
