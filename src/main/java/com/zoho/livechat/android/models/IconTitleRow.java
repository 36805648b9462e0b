package com.zoho.livechat.android.models;

/** An icon-and-title row: the title and the icon's drawable resource. */
public class IconTitleRow {
    public String title;
    public int icon;
}
