/*
 * Filters the model's chats by the trimmed key, ignoring case. It hands the matches to onResult
 * only if the model's searchKey still equals this search's key, so a stale search's result is
 * dropped. A null or blank key matches every chat, and a chat with a null question matches only in
 * that case.
 */
package com.zoho.livechat.android.ui.fragments;

import com.zoho.livechat.android.models.SalesIQChat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Searches the conversations: those whose question holds the key, ignoring case; an empty key
 * matches all. A result is dropped when a newer search has started.
 */
public final class ConversationSearch implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final Function1<List<SalesIQChat>, Unit> onResult;
    private final ConversationViewModel model;
    private final String key;

    public ConversationSearch(Function1<List<SalesIQChat>, Unit> onResult, ConversationViewModel model, String key, Continuation<? super Unit> continuation) {
        this.onResult = onResult;
        this.model = model;
        this.key = key;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        String needle = key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
        List<SalesIQChat> found = new ArrayList<>();
        for (SalesIQChat chat : model.chats) {
            String question = chat.getQuestion();
            if (needle.isEmpty() || (question != null && question.toLowerCase(Locale.ROOT).contains(needle))) {
                found.add(chat);
            }
        }
        // E.g. a search for "ab" runs after searchKey has become "abc": it finds the matches for
        // "ab", but since "ab" differs from "abc", onResult is never called.
        if (key == null ? model.searchKey == null : key.equals(model.searchKey)) {
            onResult.invoke(found);
        }
        return Unit.INSTANCE;
    }
}
