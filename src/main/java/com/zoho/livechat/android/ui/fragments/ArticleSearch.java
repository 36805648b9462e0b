/*
 * Rebuilds the answers tab's shown list from its items, keeping each article whose title contains
 * the trimmed text, ignoring case. It then tells the tab's article adapter to redraw, all in the
 * call itself.
 */
package com.zoho.livechat.android.ui.fragments;

import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource;

import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Searches the answers tab's articles for the text in their titles, ignoring case. */
public final class ArticleSearch implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final String text;
    private final AnswersTabFragment view;

    public ArticleSearch(String text, AnswersTabFragment view, Continuation<? super Unit> continuation) {
        this.text = text;
        this.view = view;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // A blank text trims to empty, which every title contains, so all items are shown.
        String needle = text.trim().toLowerCase(Locale.ROOT);
        view.shown.clear();
        for (SalesIQResource.Data item : view.items) {
            if (String.valueOf(item.getTitle()).toLowerCase(Locale.ROOT).contains(needle)) view.shown.add(item);
        }
        if (view.adapter != null) view.adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
