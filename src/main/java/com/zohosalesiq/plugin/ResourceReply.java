package com.zohosalesiq.plugin;

import articles.ResourceListener;
import results.ResultHandler;

/** Answers a knowledge-base call: kind 0 an opened article, 3 one article, 4 categories. */
public class ResourceReply implements ResourceListener {
    final ResultHandler result;
    final int kind;

    public ResourceReply(ResultHandler result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object value) {
        Object reply = EnginePlugin.toChannel(value);
        EnginePlugin.onMain(() -> result.success(reply));
    }

    /** The code goes as a string: 600 becomes "600". */
    @Override
    public void onFailure(int code, String message) {
        EnginePlugin.onMain(() -> result.error("" + code, message, null));
    }
}
