/* Stand-in for MPAndroidChart 2.x (not served): own code written from the app's calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Bars grouped by x index, one bar per data set, each growing from the axis minimum. */
public class BarChart extends Chart<BarData> {
    private boolean drawBarShadow = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    @Override
    protected float xPosition(RectF content, int index) {
        float slot = content.width() / xCount();
        return content.left + slot * (index + 0.5f);
    }

    @Override
    protected void drawData(Canvas canvas, RectF content, float min, float max) {
        int sets = mData.getDataSetCount();
        if (sets == 0) {
            return;
        }
        float slot = content.width() / xCount();
        // Each x slot holds one bar place per set, plus the group space when there are several.
        float groupSpace = sets > 1 ? mData.getGroupSpace() / 100f : 0f;
        float place = slot / (sets + groupSpace);
        for (int s = 0; s < sets; s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            float barWidth = place * (1f - set.getBarSpace());
            int shown = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntryForIndex(i);
                float left = content.left + e.getXIndex() * slot + place * (groupSpace / 2 + s)
                        + (place - barWidth) / 2;
                if (drawBarShadow) {
                    mPaint.setStyle(Paint.Style.FILL);
                    // The shadow here always uses this fixed grey, which is the library's default
                    // shadow colour. MPAndroidChart instead reads each data set's own bar shadow
                    // colour.
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, left + barWidth, content.bottom, mPaint);
                }
                float value = Math.max(min, Math.min(max, e.getVal()));
                float top = content.bottom - content.height() * (value - min) / (max - min) * mPhaseY;
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, top, left + barWidth, content.bottom, mPaint);
                drawValue(canvas, set, s, e, left + barWidth / 2, top);
            }
        }
    }
}
