// Stand-in for the MPAndroidChart 3.0.0 API (not served here): only what the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {

    private List<IBarDataSet> mDataSets;
    private float mBarWidth = 0.85f;
    private float mValueTextSize = 10f;
    private int mValueTextColor;
    private IValueFormatter mValueFormatter;

    public BarData(List<IBarDataSet> dataSets) { mDataSets = dataSets; }

    public void setBarWidth(float width) { mBarWidth = width; }

    public float getBarWidth() { return mBarWidth; }

    public void setValueTextSize(float size) { mValueTextSize = size; }

    public void setValueTextColor(int color) { mValueTextColor = color; }

    public void setValueFormatter(IValueFormatter f) { mValueFormatter = f; }

    public List<IBarDataSet> getDataSets() { return mDataSets; }

    public IBarDataSet getDataSetByIndex(int index) { return mDataSets.get(index); }

    public int getDataSetCount() { return mDataSets.size(); }

    public int getEntryCount() {
        int n = 0;
        for (IBarDataSet set : mDataSets) n += set.getEntryCount();
        return n;
    }

    /** Nothing is cached from the entries, so there is nothing to recompute. */
    public void notifyDataChanged() {
    }
}
