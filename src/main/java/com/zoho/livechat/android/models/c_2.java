package com.zoho.livechat.android.models;

/**
 * A place the location search suggests: a latitude, b longitude, d street, e city, f country,
 * g the address line shown, h the label.
 */
public class c_2 {
    public String a;
    public String b;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
}
