package com.zoho.livechat.android.models;

import java.util.List;

/** A labelled row of images: the label and the image URLs. */
public class ImageGridRow {
    public String label;
    public List<String> imageUrls;
}
