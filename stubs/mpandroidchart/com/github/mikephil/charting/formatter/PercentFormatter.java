// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves here: the value format of a chart (the stand-in draws no value texts).
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
