package com.zoho.livechat.android.listeners;

import com.zoho.livechat.android.models.SalesIQArticle;

import java.util.ArrayList;

/** Told the FAQ articles, or why they could not be fetched. */
public interface FAQListener {
    void onSuccess(ArrayList<SalesIQArticle> articles);

    void onFailure(int errorCode, String errorMessage);
}
