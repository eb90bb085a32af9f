/* Stand-in for MPAndroidChart 2.x (not served): own code written from the app's calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Each data set as a line through its values, with a circle at every value. */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float xPosition(RectF content, int index) {
        int count = xCount();
        return count < 2 ? content.centerX() : content.left + content.width() * index / (count - 1);
    }

    @Override
    protected void drawData(Canvas canvas, RectF content, float min, float max) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = mData.getDataSetByIndex(s);
            int shown = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            float[] xs = new float[shown];
            float[] ys = new float[shown];
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntryForIndex(i);
                // Each value is clamped into the axis range, so a value outside it is drawn on the
                // edge of the content area; the library does not clamp such values.
                float value = Math.max(min, Math.min(max, e.getVal()));
                xs[i] = xPosition(content, e.getXIndex());
                ys[i] = content.bottom - content.height() * (value - min) / (max - min) * mPhaseY;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor(0));
            for (int i = 1; i < shown; i++) {
                canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], mPaint);
            }
            for (int i = 0; i < shown; i++) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()) / 2, mPaint);
                }
                drawValue(canvas, set, s, set.getEntryForIndex(i), xs[i], ys[i] - dp(set.getCircleRadius()));
            }
        }
    }
}
