package com.zalbevo.android.lms.custom;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Labels the x axis with the whole x value. BarDemo replaces it with leave type names as soon as
 * it has data, so it only labels an empty chart.
 */
public class DayAxisValueFormatter implements IAxisValueFormatter {

    private BarChart chart;

    public DayAxisValueFormatter(BarChart chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return String.valueOf(Math.round(value));
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }
}
