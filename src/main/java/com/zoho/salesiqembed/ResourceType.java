package com.zoho.salesiqembed;

/** Kinds of knowledge-base resources. */
public enum ResourceType {
    Articles
}
