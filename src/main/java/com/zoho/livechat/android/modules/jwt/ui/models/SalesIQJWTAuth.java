package com.zoho.livechat.android.modules.jwt.ui.models;

import model.SalesIQAuth;

/**
 * An authentication by a JSON web token that the host app's backend issued.
 */
public final class SalesIQJWTAuth extends SalesIQAuth {
    private final String token;

    public SalesIQJWTAuth(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
