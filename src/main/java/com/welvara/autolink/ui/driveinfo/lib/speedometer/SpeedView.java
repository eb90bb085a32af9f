/*
 * Draws a round gauge and animates its needle. onDraw fits a square dial into the view and fills
 * the background. It then calls drawDial for the scale and draws the needle, its centre cap and
 * the rounded speed with its unit; subclasses replace only drawDial. One Paint is shared by every
 * step, so each step sets the style, width, colour and text settings it needs instead of relying
 * on what the previous step left. speedTo animates the speed field, and each animation frame
 * redraws the view.
 */
package com.welvara.autolink.ui.driveinfo.lib.speedometer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welvara.autolink.R;

/**
 * Speedometer dial over 270 degrees, open at the bottom: low, medium and high speed bands, a mark
 * with its number every tenth of maxSpeed, a needle at the current speed and the speed with its
 * unit under the centre. speedTo moves the needle with an animation.
 */
public class SpeedView extends View {
    /**
     * Canvas angles run clockwise from the positive x axis, so 135 is lower left and 135 + 270 =
     * 405 (that is 45) is lower right, leaving a 90 degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;

    /**
     * Protected so a subclass's drawDial can draw with it; whatever settings it leaves are
     * overwritten by onDraw's next step.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dial = new RectF();
    private int maxSpeed;
    private float speed;
    private int markColor;
    private int textColor;
    private float textSize;
    private int indicatorColor;
    private int centerCircleColor;
    private int backgroundCircleColor;
    private int lowSpeedColor;
    private int mediumSpeedColor;
    private int highSpeedColor;
    private int speedTextColor;
    private float speedTextSize;
    private float speedometerWidth;
    private String unit;
    /**
     * Kept so a later speedTo can cancel the animation still running.
     */
    private ValueAnimator animator;

    public SpeedView(Context context) {
        this(context, null);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpeedView, defStyleAttr, 0);
        // At least 1, as angleOf and the mark values divide by maxSpeed; setMaxSpeed keeps this by
        // ignoring values under 1.
        maxSpeed = Math.max(1, a.getInt(R.styleable.SpeedView_maxSpeed, 100));
        markColor = a.getColor(R.styleable.SpeedView_markColor, Color.WHITE);
        textColor = a.getColor(R.styleable.SpeedView_textColor, Color.BLACK);
        textSize = a.getDimension(R.styleable.SpeedView_textSize, 10 * density);
        indicatorColor = a.getColor(R.styleable.SpeedView_indicatorColor, Color.rgb(0, 44, 95));
        centerCircleColor = a.getColor(R.styleable.SpeedView_centerCircleColor, Color.DKGRAY);
        backgroundCircleColor = a.getColor(R.styleable.SpeedView_backgroundCircleColor, Color.TRANSPARENT);
        lowSpeedColor = a.getColor(R.styleable.SpeedView_lowSpeedColor, Color.rgb(33, 167, 117));
        mediumSpeedColor = a.getColor(R.styleable.SpeedView_mediumSpeedColor, Color.rgb(255, 197, 0));
        highSpeedColor = a.getColor(R.styleable.SpeedView_highSpeedColor, Color.rgb(229, 51, 15));
        speedTextColor = a.getColor(R.styleable.SpeedView_speedTextColor, Color.BLACK);
        speedTextSize = a.getDimension(R.styleable.SpeedView_speedTextSize, 18 * density);
        speedometerWidth = a.getDimension(R.styleable.SpeedView_speedometerWidth, 12 * density);
        unit = a.getString(R.styleable.SpeedView_unit);
        if (unit == null) {
            unit = "km/h";
        }
        a.recycle();
    }

    public void setMaxSpeed(int maxSpeed) {
        if (maxSpeed > 0) {
            this.maxSpeed = maxSpeed;
            // Pulls the current speed down so the needle stays on the new scale.
            speed = Math.min(speed, maxSpeed);
            invalidate();
        }
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMarkColor(int color) {
        markColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    /** Size in px of the mark numbers. */
    public void setTextSize(float size) {
        textSize = size;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    /** The speed the needle shows now, within 0..maxSpeed. */
    public float getSpeed() {
        return speed;
    }

    /** Moves the needle to the given speed (within 0..maxSpeed) over moveDuration ms. */
    public void speedTo(int newSpeed, long moveDuration) {
        // Clamped, so a negative speed shows 0 and one above maxSpeed shows maxSpeed.
        float target = Math.max(0, Math.min(maxSpeed, newSpeed));
        if (animator != null) {
            // Without this, two animators would write speed in turn and the needle would flicker
            // between them.
            animator.cancel();
        }
        // Starts from the speed shown now, which may be partway through a cancelled move, so the
        // needle does not jump back before moving.
        animator = ValueAnimator.ofFloat(speed, target);
        animator.setDuration(moveDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                speed = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    protected float angleOf(float value) {
        // Maps 0..maxSpeed linearly onto 135..405 degrees; with maxSpeed 100, a value of 50 gives
        // 135 + 135 = 270, straight up.
        return START_ANGLE + SWEEP * value / maxSpeed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dial is a centred square of the shorter side, inset by half the band width because a
        // stroke is drawn centred on the rect's edge. For a 200 by 300 view with width 12, the
        // rect runs 6..194 across and 56..244 down.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + speedometerWidth / 2f;
        float top = (getHeight() - size) / 2f + speedometerWidth / 2f;
        dial.set(left, top, left + size - speedometerWidth, top + size - speedometerWidth);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundCircleColor);
        // Radius size / 2 covers the whole square, band included.
        canvas.drawCircle(dial.centerX(), dial.centerY(), size / 2f, paint);
        drawDial(canvas, dial);

        double needle = Math.toRadians(angleOf(speed));
        // The band spans radius width/2 plus or minus speedometerWidth/2, so the needle ends half
        // a band width inside the band's inner edge.
        float radius = dial.width() / 2f - speedometerWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(speedometerWidth / 3f);
        paint.setColor(indicatorColor);
        canvas.drawLine(dial.centerX(), dial.centerY(), dial.centerX() + (float) (radius * Math.cos(needle)),
                dial.centerY() + (float) (radius * Math.sin(needle)), paint);
        // Drawn after the needle so the cap hides the needle's base.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centerCircleColor);
        canvas.drawCircle(dial.centerX(), dial.centerY(), speedometerWidth / 2f, paint);

        paint.setColor(speedTextColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(speedTextSize);
        // A third of the way down from the centre, in the open bottom of the dial; drawText takes
        // y as the baseline.
        float y = dial.centerY() + dial.height() / 3f;
        canvas.drawText(String.valueOf(Math.round(speed)), dial.centerX(), y, paint);
        paint.setTextSize(speedTextSize / 2f);
        canvas.drawText(unit, dial.centerX(), y + speedTextSize * 0.7f, paint);
    }

    /** The bands, the marks and their numbers. */
    protected void drawDial(Canvas canvas, RectF dial) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(speedometerWidth);
        paint.setColor(lowSpeedColor);
        // The three sweeps are 60, 27 and 13 percent of 270 degrees and together cover the whole
        // scale; with maxSpeed 100 they span 0 to 60, 60 to 87 and 87 to 100.
        canvas.drawArc(dial, START_ANGLE, SWEEP * 0.6f, false, paint);
        paint.setColor(mediumSpeedColor);
        canvas.drawArc(dial, START_ANGLE + SWEEP * 0.6f, SWEEP * 0.27f, false, paint);
        paint.setColor(highSpeedColor);
        canvas.drawArc(dial, START_ANGLE + SWEEP * 0.87f, SWEEP * 0.13f, false, paint);

        // The band's inner edge. Each mark runs from there one band width inward, and its number
        // sits a further textSize in.
        float outer = dial.width() / 2f - speedometerWidth / 2f;
        for (int i = 0; i <= 10; i++) {
            // i runs 0 to 10 inclusive, giving 11 marks with both ends included. Integer division
            // truncates, so the values need not be evenly spaced: maxSpeed 25 gives 0, 2, 5, 7,
            // 10, 12, 15, 17, 20, 22 and 25, each drawn at its own truncated value.
            int value = maxSpeed * i / 10;
            double angle = Math.toRadians(angleOf(value));
            float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(speedometerWidth / 6f);
            paint.setColor(markColor);
            canvas.drawLine(dial.centerX() + outer * cos, dial.centerY() + outer * sin,
                    dial.centerX() + (outer - speedometerWidth) * cos, dial.centerY() + (outer - speedometerWidth) * sin, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            float r = outer - speedometerWidth - textSize;
            // drawText's y is the baseline, so adding a third of the text size moves the digits
            // down to sit roughly centred on the point.
            canvas.drawText(String.valueOf(value), dial.centerX() + r * cos, dial.centerY() + r * sin + textSize / 3f, paint);
        }
    }
}
