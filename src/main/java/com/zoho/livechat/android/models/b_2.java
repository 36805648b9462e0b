package com.zoho.livechat.android.models;

/** A list entry shown as "N (M)": a knowledge-base category, N its name, M its article count. */
public class b_2 {
    public String N;
    public String M;
    /** The category's id, which a tap on the row opens. */
    public String id;
}
