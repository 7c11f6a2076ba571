// Stand-in for the MPAndroidChart 3.0.0 API (not served here): only what the app calls.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x, y;

    public static MPPointF getInstance(float x, float y) {
        MPPointF p = new MPPointF();
        p.x = x;
        p.y = y;
        return p;
    }

    /** No pool here: nothing to give back. */
    public static void recycleInstance(MPPointF instance) {
    }

    @Override
    public String toString() { return "MPPointF(" + x + ", " + y + ")"; }
}
