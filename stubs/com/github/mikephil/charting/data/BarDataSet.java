/* Stand-in for MPAndroidChart 2.x (not served): own code written from the app's calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private float barSpace = 0.15f;
    private int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        setHighLightColor(Color.BLACK);
    }

    /** Percent of each x slot left as space; the bars share the rest. */
    public void setBarSpacePercent(float percent) {
        barSpace = percent / 100f;
    }

    @Override
    public float getBarSpace() {
        return barSpace;
    }

    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }

    public int getHighLightAlpha() {
        return highLightAlpha;
    }
}
