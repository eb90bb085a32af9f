/* Stand-in for MPAndroidChart 2.x (not served): own code written from the app's calls. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/** A value axis: its range, label count and label text. */
public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency side;
    private int labelCount = 6;
    private boolean forceLabels = false;
    private float spaceTop = 10f;
    private Float axisMax;
    private Float axisMin;
    private YAxisValueFormatter valueFormatter;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }

    /** Number of labels; with force, exactly that many evenly spread over the range. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    /** Room above the largest value, in percent of the range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    public void setAxisMaxValue(float max) {
        axisMax = max;
    }

    public void setAxisMinValue(float min) {
        axisMin = min;
    }

    /** The range to draw for data whose values lie in [dataMin, dataMax]: {min, max}. */
    public float[] range(float dataMin, float dataMax) {
        float min = axisMin != null ? axisMin : Math.min(0f, dataMin);
        float max = axisMax != null ? axisMax : dataMax + Math.abs(dataMax - min) * spaceTop / 100f;
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return new DecimalFormat("###,###,##0.#").format(value);
    }
}
