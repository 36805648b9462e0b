package com.zoho.livechat.android.modules.triggers.domain.entities;

/** A trigger the app fires. */
public final class Trigger {
    private Trigger() {
    }

    public enum Type {
        SendChatInvite
    }
}
