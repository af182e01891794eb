/*
 * Styles an MPAndroidChart PieChart as a ring with a 75% hole, no slice or center text, touch
 * rotation and tap highlighting, a 1400 ms Y animation and no visible legend. setPievalue applies
 * this styling and fills the chart through setData, which turns four counts into four slices
 * colored in order from VORDIPLOM_COLORS.
 */
package com.evnovik.bestwealth.util;

import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

public class PieUtil {
	public final static int[] VORDIPLOM_COLORS = {
			Color.rgb(254,119,118), Color.rgb(148,196,240), Color.rgb(254,214,122), Color.rgb(255,255,255)
	};
	
	public static void setPievalue(PieChart mChart, float count1, float count2, float count3, float count4){
		// Values are expressed as percentages of the sum of the four counts.
		mChart.setUsePercentValues(true);
		mChart.setDescription("");
		mChart.setExtraOffsets(5f, 10f, 5f, 5f);

		mChart.setDragDecelerationFrictionCoef(0.95f);
		mChart.setDrawHoleEnabled(true);
		mChart.setHoleColorTransparent(true);

		mChart.setTransparentCircleColor(Color.WHITE);
		mChart.setTransparentCircleAlpha(110);

		mChart.setHoleRadius(75f);
		mChart.setTransparentCircleRadius(78f);

		mChart.setDrawCenterText(false);
		mChart.setDrawSliceText(false);

		mChart.setRotationAngle(0);
		// enable rotation of the chart by touch
		mChart.setRotationEnabled(true);
		mChart.setHighlightPerTapEnabled(true);


		PieData data = setData(count1, count2, count3, count4);
		mChart.setData(data);

		mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(0f);
		l.setYOffset(0f);
		// Position and spacing are set above, but the chart shows no legend.
		l.setEnabled(false);
	}
	
	public static PieData setData(float count1, float count2, float count3, float count4) {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		// The x indices 0 to 3 pair each count with a blank label in xVals; slice angles follow
		// each count's share of the sum, so 1, 1, 2, 0 give a quarter, a quarter, a half and an
		// empty slice.
		yVals1.add(new Entry(count1, 0));
		yVals1.add(new Entry(count2, 1));
		yVals1.add(new Entry(count3, 2));
		yVals1.add(new Entry(count4, 3));

		ArrayList<String> xVals = new ArrayList<String>();
		xVals.add(" ");
		xVals.add(" ");
		xVals.add(" ");
		xVals.add(" ");
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(0f);
		dataSet.setSelectionShift(5f);
		ArrayList<Integer> colors = new ArrayList<Integer>();
		for (int c : VORDIPLOM_COLORS)
			colors.add(c);
		colors.add(ColorTemplate.getHoloBlue());
		dataSet.setColors(colors);
		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setDrawValues(false);
		data.setValueTextColor(Color.WHITE);
		return data;
	}
}
