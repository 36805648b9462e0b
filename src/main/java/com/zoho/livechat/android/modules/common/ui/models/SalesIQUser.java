package com.zoho.livechat.android.modules.common.ui.models;

import users.VisitorProfile;

/** A visitor the app registers with its own id. */
public class SalesIQUser implements VisitorProfile {
    private final String uniqueVisitorId;

    public SalesIQUser(String uniqueVisitorId) {
        this.uniqueVisitorId = uniqueVisitorId;
    }

    @Override
    public String getUniqueVisitorId() {
        return uniqueVisitorId;
    }
}
