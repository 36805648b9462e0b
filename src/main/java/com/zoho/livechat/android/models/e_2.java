package com.zoho.livechat.android.models;

/** An icon-and-title row: a the title, b the icon's drawable resource. */
public class e_2 {
    public String a;
    public int b;
}
