// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves here: the legend settings of a chart (the stand-in draws no legend).
package com.github.mikephil.charting.components;

public class Legend {
    private LegendPosition position = LegendPosition.RIGHT_OF_CHART;
    private float xEntrySpace;
    private float yEntrySpace;
    private float yOffset;
    private boolean enabled = true;

    public enum LegendPosition {
        RIGHT_OF_CHART
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
