// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves here: one value of a data set.
package com.github.mikephil.charting.data;

public class Entry {
    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }
}
