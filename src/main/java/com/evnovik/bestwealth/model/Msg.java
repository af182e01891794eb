package com.evnovik.bestwealth.model;

/**
 * EventBus event for the red dots: count new items of a type.
 * type 1 = customer intention, 2 = message centre, 3 = orders; 0, -1 and -2 reset those
 * three counters.
 */
public class Msg {
    private final int mCount;
    private final int mType;

    public Msg(int count, int type) {
        mCount = count;
        mType = type;
    }

    public int getCount() {
        return mCount;
    }

    public int getType() {
        return mType;
    }
}
