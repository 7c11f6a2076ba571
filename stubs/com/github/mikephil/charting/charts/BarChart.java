// Stand-in for the MPAndroidChart 3.0.0 API (not served here): only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Keeps the data it is given and draws it plainly: one rectangle per stack value in the data
 * set's colours, bars one x unit apart, and under each bar the x-axis formatter's label.
 * Styling setters only keep their value; no animation, zoom or touch.
 */
public class BarChart extends View {

    private BarData mData;
    private final Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean mScaleEnabled = true, mPinchZoom, mDrawGridBackground = true, mDrawBarShadow,
            mDrawValueAboveBar = true, mHighlightFullBar;
    private int mMaxVisibleCount = 100;

    // x range shown, highest stack and the bottom of the bars (px), set by calc()
    private float mLo, mHi, mTop, mBottom;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return mDescription; }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public Legend getLegend() { return mLegend; }

    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }

    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }

    public void setDrawValueAboveBar(boolean enabled) { mDrawValueAboveBar = enabled; }

    public void setHighlightFullBarEnabled(boolean enabled) { mHighlightFullBar = enabled; }

    public void setMaxVisibleValueCount(int count) { mMaxVisibleCount = count; }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getData() { return mData; }

    /**
     * Only redraws here; MPAndroidChart's notifyDataSetChanged also recalculates the axis ranges
     * and legend from the data.
     */
    public void notifyDataSetChanged() { invalidate(); }

    /**
     * Computed on every call from the entries' x values ±0.5, ignoring zoom and axis bounds, which
     * MPAndroidChart takes into account.
     */
    public float getLowestVisibleX() {
        calc();
        return mLo;
    }

    public float getHighestVisibleX() {
        calc();
        return mHi;
    }

    public void getBarBounds(BarEntry e, RectF outputRect) {
        calc();
        float half = mData.getBarWidth() / 2f;
        outputRect.set(px(e.getX() - half), py(e.getY()), px(e.getX() + half), py(0f));
    }

    /**
     * The axis argument is ignored; MPAndroidChart maps the point with the left or right axis it
     * names.
     */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        calc();
        return MPPointF.getInstance(px(e.getX()), py(e.getY()));
    }

    private void calc() {
        mLo = Float.MAX_VALUE;
        mHi = -Float.MAX_VALUE;
        mTop = 0f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                mLo = Math.min(mLo, e.getX() - 0.5f);
                mHi = Math.max(mHi, e.getX() + 0.5f);
                mTop = Math.max(mTop, e.getY());
            }
        }
        if (mTop <= 0f) mTop = 1f;
        mPaint.setTextSize(10f * getResources().getDisplayMetrics().density);
        mBottom = getHeight() - mPaint.getTextSize() * 1.5f;
    }

    private float px(float x) { return (x - mLo) / (mHi - mLo) * getWidth(); }

    private float py(float y) { return mBottom - y / mTop * mBottom; }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) return;
        calc();
        float half = mData.getBarWidth() / 2f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] vals = e.getYVals();
                float y = 0f;
                for (int k = 0; k < vals.length; k++) {
                    mPaint.setColor(set.getColor(k));
                    canvas.drawRect(px(e.getX() - half), py(y + vals[k]), px(e.getX() + half), py(y), mPaint);
                    y += vals[k];
                }
                mPaint.setColor(mXAxis.getTextColor());
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(e.getX(), mXAxis),
                        px(e.getX()), getHeight() - mPaint.getTextSize() * 0.3f, mPaint);
            }
        }
    }
}
