/*
 * A view that draws a ring split into three arcs, good in green, normal in amber and bad in red,
 * over a faint full circle, starting at the top and running clockwise. Each value is read as a
 * percent of 100 and turned into whole degrees. When any value is nonzero, the rounding shortfall
 * below 360 is added to the bad arc. The view is square, sized from the width spec, and each
 * setter stores its values and then calls invalidate, which also rebuilds the paints.
 */
package com.welvara.autolink.ui.driveinfo.lib.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleGraph extends View {
    /**
     * All four paints use this 50px stroke; PROGRES_STROKE_SIZE only insets the arc bounds.
     */
    private final int default_stroke_width = 50;
    private final int default_max = 100;
    private int good_progress = 10;
    private int normal_progress = 20;
    private int bad_progress = 30;

    public static final float PROGRES_STROKE_SIZE = 10;

    private RectF progressBounds = new RectF();
    private Paint goodPaint;
    private Paint normalPaint;
    private Paint badPaint;
    private Paint bgPaint;

    private int goodColor = Color.rgb(21, 167, 75);
    private int normalColor = Color.rgb(255, 197, 0);
    private int badColor = Color.rgb(229, 51, 15);
    private int bgColor = Color.argb(20, 0, 0, 0);
    /**
     * Field initializers run after the View super constructor, so getResources() is already
     * available here.
     */
    private final int min_size = (int) Utils.dp2px(getResources(), 100);
    private int progress = 0;
    private int default_padding;
    {
        // A 9dp inset is added to the stroke size on each side of the arc bounds.
        default_padding = (int) Utils.dp2px(getResources(), 9);
    }

    public CircleGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Chains to the three-argument constructor, which already calls init, so the paints are built
     * again here.
     */
    public CircleGraph(Context context) {
        this(context, null);
        init();
    }

    public CircleGraph(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    private void init() {
        setupProgressPaint();
    }

    public void setGood(int good_progress) {
        this.good_progress = good_progress;
        this.invalidate();
    }

    public void setNormal(int normal_progress) {
        this.normal_progress = normal_progress;
        this.invalidate();
    }

    public void setBad(int bad_progress) {
        this.bad_progress = bad_progress;
        this.invalidate();
    }

    public void setValue(int good_progress, int normal_progress, int bad_progress) {
        this.good_progress = good_progress;
        this.normal_progress = normal_progress;
        this.bad_progress = bad_progress;
        this.invalidate();
    }

    @Override
    public void invalidate() {
        // Paints are rebuilt on every redraw request; their colors are fixed, so the result does
        // not change.
        init();
        super.invalidate();
    }

    /**
     * Set up the paints used to draw the progress
     */
    private void setupProgressPaint() {
        goodPaint = new Paint();
        goodPaint.setAntiAlias(true);
        goodPaint.setStyle(Paint.Style.STROKE);
        goodPaint.setColor(goodColor);
        goodPaint.setStrokeWidth(default_stroke_width);

        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setColor(normalColor);
        normalPaint.setStrokeWidth(default_stroke_width);

        badPaint = new Paint();
        badPaint.setAntiAlias(true);
        badPaint.setStyle(Paint.Style.STROKE);
        badPaint.setColor(badColor);
        badPaint.setStrokeWidth(default_stroke_width);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeWidth(default_stroke_width);
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return min_size;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return min_size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions take the width spec, so the view is always square at its width. For
        // example, at width 300px and density 2 the inset is 10 + 18 = 28, giving bounds from 28
        // to 272.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
        progressBounds.set(PROGRES_STROKE_SIZE + default_padding, PROGRES_STROKE_SIZE + default_padding, MeasureSpec.getSize(widthMeasureSpec) - PROGRES_STROKE_SIZE - default_padding, MeasureSpec.getSize(widthMeasureSpec) - PROGRES_STROKE_SIZE - default_padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        // The integer division runs before Math.ceil, so degrees are truncated. For example, 33
        // gives 11880 / 100 = 118, and 33, 33, 33 sum to 354, so the bad arc grows by 6 to 124.
        double good = (int) Math.ceil((good_progress * 360) / default_max);
        double normal = (int) Math.ceil((normal_progress * 360) / default_max);
        double bad = (int) Math.ceil((bad_progress * 360) / default_max);
        // When all three are zero, nothing is filled, so only the background ring is drawn.
        if ((good != 0) || (normal != 0) || (bad != 0)) {
            double sum = (int) Math.ceil(good + normal + bad);
            // Rounding gaps are filled up with the bad segment
            if (sum < 360) {
                double gap = 360-sum;
                bad = bad + gap;
            }
        }
        //Draw background
        canvas.drawArc(progressBounds, -90, 360, false, bgPaint);
        //Draw good
        canvas.drawArc(progressBounds, -90, (int) Math.ceil(good), false, goodPaint);
        //Draw normal
        canvas.drawArc(progressBounds, (int) Math.ceil(-90+good), (int) Math.ceil(normal), false, normalPaint);
        //Draw bad
        canvas.drawArc(progressBounds, (int) Math.ceil(-90+good+normal), (int) Math.ceil(bad), false, badPaint);
        canvas.save();
        canvas.restore();
    }

}
