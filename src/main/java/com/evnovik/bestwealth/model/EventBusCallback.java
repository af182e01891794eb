package com.evnovik.bestwealth.model;

/**
 * EventBus event between the order screens. from is the caller code (1000 order list,
 * 1001 order detail, 1002 address list, ...), action what happened (2000 contract address
 * bound, 2001 proof uploaded, 2002 order cancelled, 2003 proof deleted, 1003 address saved),
 * and data the order id concerned, when there is one.
 */
public class EventBusCallback {
    private final int mFrom;
    private final int mAction;
    private final int mCode;
    private String mData;

    public EventBusCallback(int from, int action, int code) {
        mFrom = from;
        mAction = action;
        mCode = code;
    }

    public int getFrom() {
        return mFrom;
    }

    public int getAction() {
        return mAction;
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }
}
