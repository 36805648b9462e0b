package com.zoho.livechat.android.models;

import java.util.List;

/** A labelled row of images: a the label, b the image URLs. */
public class j_2 {
    public String a;
    public List<String> b;
}
