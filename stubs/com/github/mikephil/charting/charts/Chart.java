/* Stand-in for MPAndroidChart 2.x (not served): own code written from the app's calls. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Base of the bar and line charts: axes, legend, value labels and the grow-in animation. The
 * subclass draws the data into the content rectangle.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet>> extends View {
    protected T mData;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true;
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoom = true;
    private boolean pinchZoom = false;
    private boolean highlightPerTap = true;
    private boolean highlightPerDrag = true;
    private final float[] extraOffsets = new float[4];
    /** Share (0..1) of the values drawn along x and of their height, for the grow-in. */
    protected float mPhaseX = 1f, mPhaseY = 1f;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public void setNoDataText(String text) {
        noDataText = text == null ? "" : text;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * This setter and the five after it only store a flag that nothing in this stub reads, so the
     * chart takes no touch at all; MPAndroidChart's bar and line charts drag, zoom and highlight
     * by touch under these settings.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    /** Extra space around the content, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void animateX(int durationMillis) {
        animate(durationMillis, true);
    }

    public void animateY(int durationMillis) {
        animate(durationMillis, false);
    }

    private void animate(int durationMillis, final boolean alongX) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (alongX) {
                    mPhaseX = phase;
                } else {
                    mPhaseY = phase;
                }
                invalidate();
            }
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Number of x slots: the labels, or more if an entry lies beyond them. */
    protected int xCount() {
        int count = mData.getXValCount();
        for (IDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                count = Math.max(count, set.getEntryForIndex(i).getXIndex() + 1);
            }
        }
        return Math.max(count, 1);
    }

    /** Screen x of the label of x index i. */
    protected abstract float xPosition(RectF content, int index);

    protected abstract void drawData(Canvas canvas, RectF content, float min, float max);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        if (mData == null) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        // Both axes are drawn with the left axis's range of all the data here, whereas
        // MPAndroidChart gives the right axis the range of the data sets that depend on it.
        float[] range = axisLeft.range(mData.getYMin(), mData.getYMax());
        RectF content = contentRect(range);
        mViewPortHandler.setContent(content.left, content.top, content.right, content.bottom);
        if (drawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        drawYAxis(canvas, content, range, axisLeft, content.left);
        drawYAxis(canvas, content, range, axisRight, content.right);
        drawXAxis(canvas, content);
        drawData(canvas, content, range[0], range[1]);
        drawLegend(canvas, content);
        if (description.length() > 0) {
            textPaint(Color.BLACK, 9f, null, Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - dp(10), getHeight() - dp(10), mPaint);
        }
    }

    private RectF contentRect(float[] range) {
        float left = dp(extraOffsets[0]) + getPaddingLeft();
        float top = dp(extraOffsets[1]) + getPaddingTop() + dp(5);
        float right = getWidth() - dp(extraOffsets[2]) - getPaddingRight();
        float bottom = getHeight() - dp(extraOffsets[3]) - getPaddingBottom();
        left += yLabelWidth(axisLeft, range);
        right -= yLabelWidth(axisRight, range);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            float height = dp(xAxis.getTextSize()) + dp(xAxis.getYOffset());
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= height;
            } else {
                top += height;
            }
        }
        if (legend.isEnabled() && legend.getPosition() == Legend.LegendPosition.BELOW_CHART_LEFT) {
            bottom -= dp(legend.getTextSize()) + dp(legend.getYOffset());
        }
        return new RectF(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    private float yLabelWidth(YAxis axis, float[] range) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        textPaint(axis.getTextColor(), axis.getTextSize(), axis.getTypeface(), Paint.Align.LEFT);
        return mPaint.measureText(axis.getFormattedLabel(range[1])) + dp(axis.getXOffset()) * 2;
    }

    private void drawYAxis(Canvas canvas, RectF content, float[] range, YAxis axis, float x) {
        if (!axis.isEnabled()) {
            return;
        }
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float value = range[0] + (range[1] - range[0]) * i / (count - 1);
            float y = content.bottom - content.height() * i / (count - 1);
            if (axis.isDrawGridLinesEnabled()) {
                linePaint(axis.getGridColor());
                canvas.drawLine(content.left, y, content.right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
                textPaint(axis.getTextColor(), axis.getTextSize(), axis.getTypeface(),
                        left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float offset = dp(axis.getXOffset());
                canvas.drawText(axis.getFormattedLabel(value), left ? x - offset : x + offset,
                        y + mPaint.getTextSize() / 3, mPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            linePaint(axis.getAxisLineColor());
            canvas.drawLine(x, content.top, x, content.bottom, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas, RectF content) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float y = bottom ? content.bottom : content.top;
        List<String> labels = mData.getXVals();
        for (int i = 0; i < labels.size(); i++) {
            float x = xPosition(content, i);
            if (xAxis.isDrawGridLinesEnabled()) {
                linePaint(xAxis.getGridColor());
                canvas.drawLine(x, content.top, x, content.bottom, mPaint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                textPaint(xAxis.getTextColor(), xAxis.getTextSize(), xAxis.getTypeface(), Paint.Align.CENTER);
                float offset = dp(xAxis.getYOffset());
                canvas.drawText(labels.get(i), x, bottom ? y + offset + mPaint.getTextSize() : y - offset, mPaint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            linePaint(xAxis.getAxisLineColor());
            canvas.drawLine(content.left, y, content.right, y, mPaint);
        }
    }

    private void drawLegend(Canvas canvas, RectF content) {
        if (!legend.isEnabled()) {
            return;
        }
        float form = dp(legend.getFormSize());
        float lineHeight = dp(legend.getTextSize()) + dp(legend.getYEntrySpace()) + dp(2);
        // Only the inside-right position is treated apart in this stub; every other position draws
        // one row along the bottom-left edge (and only below-chart-left reserves space for it),
        // unlike MPAndroidChart, which places the legend by each of its positions.
        boolean inside = legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART_INSIDE;
        float x = inside ? content.right - dp(legend.getXOffset()) : content.left;
        float y = inside ? content.top + dp(legend.getYOffset()) + lineHeight : getHeight() - dp(2);
        for (IDataSet set : mData.getDataSets()) {
            String label = set.getLabel() == null ? "" : set.getLabel();
            textPaint(legend.getTextColor(), legend.getTextSize(), legend.getTypeface(), Paint.Align.LEFT);
            float width = form + dp(4) + mPaint.measureText(label);
            float left = inside ? x - width : x;
            mPaint.setColor(set.getColor(0));
            float mid = y - mPaint.getTextSize() / 3;
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(left + form / 2, mid, form / 2, mPaint);
            } else if (legend.getForm() == Legend.LegendForm.LINE) {
                canvas.drawRect(left, mid - dp(1), left + form, mid + dp(1), mPaint);
            } else {
                canvas.drawRect(left, mid - form / 2, left + form, mid + form / 2, mPaint);
            }
            mPaint.setColor(legend.getTextColor());
            canvas.drawText(label, left + form + dp(4), y, mPaint);
            if (inside) {
                y += lineHeight;
            } else {
                x += width + dp(8);
            }
        }
    }

    /** Draws the formatted value of entry e of set index setIndex, centred above (x, y). */
    protected void drawValue(Canvas canvas, IDataSet set, int setIndex, Entry e, float x, float y) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        ValueFormatter formatter = set.getValueFormatter();
        String text = formatter != null ? formatter.getFormattedValue(e.getVal(), e, setIndex, mViewPortHandler)
                : new DecimalFormat("###,###,##0.0").format(e.getVal());
        textPaint(set.getValueTextColor(), set.getValueTextSize(), set.getValueTypeface(), Paint.Align.CENTER);
        canvas.drawText(text, x, y - dp(4), mPaint);
    }

    private void textPaint(int color, float sizeDp, android.graphics.Typeface typeface, Paint.Align align) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        mPaint.setTextSize(dp(sizeDp));
        mPaint.setTypeface(typeface);
        mPaint.setTextAlign(align);
    }

    private void linePaint(int color) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(color);
    }
}
