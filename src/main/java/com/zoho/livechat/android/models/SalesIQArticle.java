/*
 * A read-only article record: the class declares only private fields and getters, so each value
 * keeps its Java default (null or 0) unless set from outside this class.
 */
package com.zoho.livechat.android.models;

/** A knowledge-base article as the chat server sends it. */
public class SalesIQArticle {
    private String id;
    private String title;
    private String content;
    private String categoryId;
    private String categoryName;
    private String departmentId;
    /**
     * These are plain counts; nothing here keeps them non-negative or consistent with each other.
     */
    private int viewed;
    private int liked;
    private int disliked;
    private long createdTime;
    private long modifiedTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public int getViewed() {
        return viewed;
    }

    public int getLiked() {
        return liked;
    }

    public int getDisliked() {
        return disliked;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }
}
