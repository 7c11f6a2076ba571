// Stand-in for the MPAndroidChart 3.0.0 API (not served here): only what the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {

    private List<BarEntry> mValues;
    private String mLabel;
    private int[] mColors = {Color.rgb(140, 234, 255)};
    private String[] mStackLabels;

    public BarDataSet(List<BarEntry> yVals, String label) {
        mValues = yVals;
        mLabel = label;
    }

    public void setValues(List<BarEntry> values) { mValues = values; }

    public void setColors(int... colors) { mColors = colors; }

    public void setStackLabels(String[] labels) { mStackLabels = labels; }

    @Override
    public int getEntryCount() { return mValues.size(); }

    @Override
    public BarEntry getEntryForIndex(int index) { return mValues.get(index); }

    /** Colours repeat when there are fewer than stack values. */
    @Override
    public int getColor(int index) { return mColors[index % mColors.length]; }
}
