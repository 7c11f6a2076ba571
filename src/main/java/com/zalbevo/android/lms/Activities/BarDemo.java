/*
 * Shows each stored leave balance record as one stacked bar of its used and closing balance values
 * in a chart fragment. onCreateView styles the chart and reads every record from
 * LeaveBalanceDatabase. When there is at least one record, it hands the list to setData, which
 * builds the bar entries and replaces the x-axis labels with each record's type. Record n of the
 * list is drawn at x = n + 1, and the label formatter maps x back to that record, so both must
 * keep the same offset. getColors supplies one colour per stack value.
 */
package com.zalbevo.android.lms.Activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zalbevo.android.lms.Database.LeaveBalanceDatabase;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.custom.DayAxisValueFormatter;
import com.zalbevo.android.lms.models.LeaveBalance;

import java.util.ArrayList;

public class BarDemo extends Fragment
        implements OnChartValueSelectedListener {

    /**
     * The chart from the inflated layout; setData and onValueSelected read it, so it is only
     * usable after onCreateView.
     */
    protected BarChart mChart;
    /**
     * Reused on each selection so getBarBounds writes into one rectangle instead of allocating a
     * new one.
     */
    protected RectF mOnValueSelectedRectF = new RectF();
    /**
     * Stays null when the table has no rows.
     */
    ArrayList<LeaveBalance> leaveBalances;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_bar_demo, container, false);
        mChart = (BarChart) rootView.findViewById(R.id.chart1);
        mChart.getDescription().setEnabled(false);

        mChart.getXAxis().setTextColor(Color.WHITE);

        mChart.setScaleEnabled(false);

        mChart.setDrawGridBackground(false);

        mChart.getAxisRight().setEnabled(false);

        // A fallback only: setData replaces it with a formatter that prints record types, so it
        // stays in use only when there are no records.
        IAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(mChart);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Fixes the bottom of the axis at zero so bar heights stay proportional to the values.
        leftAxis.setAxisMinimum(0f);

        LeaveBalanceDatabase leaveBalanceDatabase = new LeaveBalanceDatabase(getActivity());

        leaveBalanceDatabase.open();
        // With no rows leaveBalances stays null, and the guard below skips setData, leaving the
        // chart without data.
        if(leaveBalanceDatabase.getAllRecords().size() != 0){
            leaveBalances = leaveBalanceDatabase.getAllRecords();
        }

        // count is the last index: for 3 records count is 2, and setData draws bars at x = 1, 2,
        // 3.
        if (leaveBalances != null && leaveBalances.size() > 0)
            setData(leaveBalances.size() - 1, leaveBalances);

        // Closed only after the records are in the list; setData works from the list alone.
        leaveBalanceDatabase.close();
        mChart.getDescription().setEnabled(false);
        // In MPAndroidChart, value labels are drawn only while fewer than 40 entries are visible.
        mChart.setMaxVisibleValueCount(40);

        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);

        mChart.setDrawValueAboveBar(true);
        mChart.setHighlightFullBarEnabled(false);

        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);
        l.setTextColor(Color.WHITE);

        return rootView;
    }

    /**
     * Two colours because each bar stacks two values; colour i goes to stack value i, so used gets
     * the first colour and balance the second.
     */
    private int[] getColors() {

        int stacksize = 2;

        // have as many colors as stack-values per entry
        int[] colors = new int[stacksize];

        for (int i = 0; i < colors.length; i++) {
            colors[i] = ColorTemplate.MATERIAL_COLORS[i];
        }

        return colors;
    }

    private void setData(int count, final ArrayList<LeaveBalance> leaveBalances) {

        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        // i runs from 1 to count + 1, so x starts at 1 and reads record i - 1; with count 2 it
        // creates x = 1, 2, 3 from records 0, 1, 2.
        for (int i = 1; i < (count + 1) + 1; i++) {


            float used = Float.valueOf(leaveBalances.get(i - 1).getUsed());
            float balance = Float.valueOf(leaveBalances.get(i - 1).getClosingBal());
            // The order of the float array sets the stack order: used is the first segment and
            // balance the second, matching the stack labels and colours.
            yVals.add(new BarEntry(i, new float[]{used, balance}));
        }


        IAxisValueFormatter custom = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Reverses the x offset from the loop above: x = 3.0 rounds to 3 and is labelled
                // with record 2's type. Granularity 1 keeps the axis on whole x values.
                return leaveBalances.get(Math.round(value) - 1).getType();
            }

            @Override
            public int getDecimalDigits() { return 0; }
        };
        mChart.getXAxis().setValueFormatter(custom);

        // On a fresh chart from onCreateView getData is null, so the else branch builds and
        // attaches the data set.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = new BarDataSet(yVals, "leave balance");
            set1.setValues(yVals);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(yVals, "");
            set1.setColors(getColors());
            set1.setStackLabels(new String[]{"used", "balance"});

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);

            // Fewer records get narrower bars: with 1 record a bar takes 0.2 of the one-unit slot
            // between x values, and with 3 or more it takes 0.5.
            if(leaveBalances.size() == 1){
                data.setBarWidth(0.2f);
            }
            else if(leaveBalances.size() == 2){
                data.setBarWidth(0.3f);
            }
            else if(leaveBalances.size() >= 3){
                data.setBarWidth(0.5f);
            }

            data.setValueTextColor(Color.WHITE);
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Zero-height segments get no label, and labels are truncated to whole
                    // numbers, so 2.5 shows as "2".
                    if(value > 0)
                    return String.valueOf((int)value);
                    else
                    return "";
                }
            });
            mChart.setData(data);

        }
    }


    /**
     * Logs the bounds and screen position of a selected bar; getPosition takes a pooled MPPointF,
     * which recycleInstance returns to the pool at the end.
     */
    @Override
    @SuppressLint("NewApi")
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null)
            return;


        RectF bounds = mOnValueSelectedRectF;
        mChart.getBarBounds((BarEntry) e, bounds);
        MPPointF position = mChart.getPosition(e, YAxis.AxisDependency.LEFT);

        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());

        Log.i("x-index",
                "low: " + mChart.getLowestVisibleX() + ", high: "
                        + mChart.getHighestVisibleX());

        MPPointF.recycleInstance(position);
    }

    @Override
    public void onNothingSelected() {
    }
}
