/* Stand-in for MPAndroidChart 2.x (not served): own code written from the app's calls. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

/** Text drawn for one label of a y axis. */
public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
