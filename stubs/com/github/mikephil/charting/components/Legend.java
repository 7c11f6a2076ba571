// Stand-in for the MPAndroidChart 3.0.0 API (not served here): only what the app calls.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendVerticalAlignment { TOP }

    public enum LegendHorizontalAlignment { RIGHT }

    public enum LegendOrientation { HORIZONTAL }

    private LegendVerticalAlignment mVerticalAlignment;
    private LegendHorizontalAlignment mHorizontalAlignment;
    private LegendOrientation mOrientation;
    private boolean mDrawInside;
    private float mFormSize = 8f, mFormToTextSpace = 5f, mXEntrySpace = 6f;

    public void setVerticalAlignment(LegendVerticalAlignment a) { mVerticalAlignment = a; }

    public void setHorizontalAlignment(LegendHorizontalAlignment a) { mHorizontalAlignment = a; }

    public void setOrientation(LegendOrientation o) { mOrientation = o; }

    public void setDrawInside(boolean value) { mDrawInside = value; }

    public void setFormSize(float size) { mFormSize = size; }

    public void setFormToTextSpace(float space) { mFormToTextSpace = space; }

    public void setXEntrySpace(float space) { mXEntrySpace = space; }
}
