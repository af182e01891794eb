package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

/**
 * Top level of every server reply: {"status":..,"dataBody":{..}}. Subclasses declare their own
 * dataBody field and getter.
 */
public class ServerResult {

    @Expose
    private int status;

    public int getStatus() {
        return status;
    }
}
