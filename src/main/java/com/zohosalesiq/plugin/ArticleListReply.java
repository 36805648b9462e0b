package com.zohosalesiq.plugin;

import results.ResultHandler;

/** Answers a call for a list of articles (kind 2). */
public final class ArticleListReply extends ResourceReply {
    public ArticleListReply(ResultHandler result, int kind) {
        super(result, kind);
    }
}
