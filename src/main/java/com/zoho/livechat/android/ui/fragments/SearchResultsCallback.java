/*
 * Passes search results to a conversation fragment's showChats when built with kind 4 and drops
 * them for any other kind. It returns Unit in every case.
 */
package com.zoho.livechat.android.ui.fragments;

import com.zoho.livechat.android.models.SalesIQChat;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Hands search results to the conversation list; kind 4 shows them. */
public final class SearchResultsCallback implements Function1<List<SalesIQChat>, Unit> {
    private final int kind;
    private final ConversationFragment fragment;

    public SearchResultsCallback(int kind, ConversationFragment fragment) {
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
