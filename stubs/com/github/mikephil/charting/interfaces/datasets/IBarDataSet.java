/* Stand-in for MPAndroidChart 2.x (not served): own code written from the app's calls. */
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet extends IDataSet {
    /** Share (0..1) of an x slot left empty beside the bars. */
    float getBarSpace();
}
