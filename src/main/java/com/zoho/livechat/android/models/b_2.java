package com.zoho.livechat.android.models;

/** A list entry shown as "N (M)": N its name, M its detail. */
public class b_2 {
    public String N;
    public String M;
}
