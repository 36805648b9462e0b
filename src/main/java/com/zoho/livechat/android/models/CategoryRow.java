package com.zoho.livechat.android.models;

/** A list entry shown as "name (articleCount)": a knowledge-base category. */
public class CategoryRow {
    public String name;
    public String articleCount;
    /** The category's id, which a tap on the row opens. */
    public String id;
}
