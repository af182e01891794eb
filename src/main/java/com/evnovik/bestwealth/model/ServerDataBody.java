package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

/**
 * Common part of a reply's dataBody: flag (1 = success), message and, after login, token.
 * Subclasses add their own jsonData.
 */
public class ServerDataBody {

    @Expose
    private int flag;
    @Expose
    private String message;
    @Expose
    private String token;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
