package com.zoho.salesiqembed;

/** Kinds of knowledge-base resources. */
public enum f_2 {
    Articles
}
