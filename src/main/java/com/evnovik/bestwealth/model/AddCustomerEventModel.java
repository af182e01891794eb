/*
 * Immutable event carrying a single int code fixed at construction.
 */
package com.evnovik.bestwealth.model;

public class AddCustomerEventModel {
    private final int mWhich;

    public AddCustomerEventModel(int which) {
        mWhich = which;
    }

    public int getWhich() {
        return mWhich;
    }
}
