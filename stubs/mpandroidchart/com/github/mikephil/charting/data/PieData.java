// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves here: the data a PieChart shows (the stand-in draws no value texts).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

public class PieData {
    private final List<String> xVals;
    private final PieDataSet dataSet;
    private PercentFormatter valueFormatter;
    private float valueTextSize;
    private boolean drawValues = true;
    private int valueTextColor;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public void setValueFormatter(PercentFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
