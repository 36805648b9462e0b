package com.zohosalesiq.plugin;

import results.ResultHandler;

/** Answers a call for a list of articles (kind 2). */
public final class h_2 extends d_2 {
    public h_2(ResultHandler result, int kind) {
        super(result, kind);
    }
}
