// Stand-in for the MPAndroidChart 3.0.0 API (not served here): only what the app calls.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
