/*
 * Formats chart axis values as text with thousands grouping and exactly one decimal place, reusing
 * one DecimalFormat for every call.
 */
package com.zalbevo.android.lms.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyAxisValueFormatter implements IAxisValueFormatter {

    private DecimalFormat mFormat;

    public MyAxisValueFormatter() {
        // For example, 1234.56 becomes "1,234.6" and 0.04 becomes "0.0"; the separators follow the
        // default locale.
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return "" + mFormat.format(value);
    }

    @Override
    public int getDecimalDigits() {
        return 1;
    }
}
