/*
 * Custom View that draws a gauge arc centred on the top. Every setter updates a field and calls
 * invalidate, so onDraw repaints from the current values. Initial values come from XML attributes
 * read in the constructor. setProgress jumps to a value, while setProgressAnimation runs a
 * ValueAnimator that writes progress on each frame. Both clamp into 0..max and cancel any running
 * animation, so two updates never compete for the field.
 */
package com.welvara.autolink.ui.driveinfo.lib.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;

/**
 * Gauge arc of arc_angle degrees, open at the bottom: the unfinished colour for the whole arc and
 * the finished colour from its start up to progress / max, with an optional dot icon at the tip.
 * The progress number (with its suffix) is drawn only when arc_text_size is set, the bottom text
 * only when arc_bottom_text is.
 */
public class ArcProgress extends View {
    /**
     * Length of the progress animation, in milliseconds.
     */
    private static final int ANIMATION_MS = 300;

    /**
     * One Paint is shared by the arcs and the text, so onDraw sets style, colour and alignment
     * before each use because these carry over.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();
    private float strokeWidth;
    private float arcAngle;
    private int max;
    private int progress;
    private int finishedStrokeColor;
    private int unfinishedStrokeColor;
    private int textColor;
    private float textSize;
    private String suffixText;
    private float suffixTextSize;
    private float suffixTextPadding;
    private String bottomText;
    private float bottomTextSize;
    /**
     * When null there is no dot and no extra inset around the arc.
     */
    private Drawable dotIcon;
    /**
     * Kept so the next progress change can cancel an animation still running.
     */
    private ValueAnimator animator;
    /**
     * Protected so ArcCustomProgress can switch to round ends in its constructor; onDraw applies
     * it on every draw.
     */
    protected Paint.Cap strokeCap = Paint.Cap.BUTT;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcProgress, defStyleAttr, 0);
        // The default 288 degrees leaves a 72-degree gap at the bottom.
        arcAngle = a.getFloat(R.styleable.ArcProgress_arc_angle, 288f);
        finishedStrokeColor = a.getColor(R.styleable.ArcProgress_arc_finished_color, Color.WHITE);
        unfinishedStrokeColor = a.getColor(R.styleable.ArcProgress_arc_unfinished_color, Color.rgb(72, 106, 176));
        // Any value of 0 or less becomes 1, so the division in onDraw never divides by zero.
        max = Math.max(1, a.getInt(R.styleable.ArcProgress_arc_max, 100));
        // Unlike the setters, the XML value is taken without clamping into 0..max.
        progress = a.getInt(R.styleable.ArcProgress_arc_progress, 0);
        strokeWidth = a.getDimension(R.styleable.ArcProgress_arc_stroke_width, Utils.dp2px(getResources(), 4));
        textColor = a.getColor(R.styleable.ArcProgress_arc_text_color, Color.WHITE);
        // A default of 0 turns the number off, because onDraw draws it only when textSize > 0.
        textSize = a.getDimension(R.styleable.ArcProgress_arc_text_size, 0);
        suffixText = a.getString(R.styleable.ArcProgress_arc_suffix_text);
        suffixTextSize = a.getDimension(R.styleable.ArcProgress_arc_suffix_text_size, Utils.sp2px(getResources(), 15));
        suffixTextPadding = a.getDimension(R.styleable.ArcProgress_arc_suffix_text_padding, Utils.dp2px(getResources(), 4));
        bottomText = a.getString(R.styleable.ArcProgress_arc_bottom_text);
        bottomTextSize = a.getDimension(R.styleable.ArcProgress_arc_bottom_text_size, Utils.sp2px(getResources(), 10));
        a.recycle();
    }

    public void setMax(int max) {
        // Zero or a negative max is ignored, which keeps the max >= 1 rule.
        if (max > 0) {
            this.max = max;
            // Pulls progress into the new range. Going through setProgress also cancels an
            // animation whose target was clamped against the old, larger max.
            if (progress > max) {
                setProgress(max);
            }
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    /** Shows the progress at once, within 0..max. */
    public void setProgress(int progress) {
        if (animator != null) {
            animator.cancel();
        }
        // With max 100, -5 becomes 0 and 130 becomes 100.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** Moves the progress to the given value over a short animation. */
    public void setProgressAnimation(int value) {
        // The target is clamped against the max at call time; a later setMax does not re-clamp it.
        final int target = Math.max(0, Math.min(max, value));
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current value, which may be mid-animation, so the arc continues from
        // where it is drawn instead of jumping.
        animator = ValueAnimator.ofInt(progress, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writes the field directly, because calling setProgress would cancel this very
                // animator.
                progress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setArcAngle(float arcAngle) {
        // onDraw derives the start angle from this value, so the arc stays centred on the top at
        // any angle.
        this.arcAngle = arcAngle;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedStrokeColor = color;
        invalidate();
    }

    /** Drawable resource drawn at the tip of the finished arc. */
    public void setDotIcon(int drawableRes) {
        // Setting an icon also widens the inset in onDraw by 6dp, making room for the dot.
        dotIcon = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke keeps the stroke inside the view. With a dot, the extra 6dp leaves room
        // for an icon whose half size is at least 6dp.
        float inset = strokeWidth / 2f + (dotIcon != null ? Utils.dp2px(getResources(), 6) : 0);
        rectF.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Example: arcAngle 288 gives a start of 126 degrees. The arc runs clockwise through the
        // top at 270 to 54, leaving the gap centred at the bottom at 90.
        float startAngle = 270 - arcAngle / 2f;
        // Example: progress 50, max 100 and arcAngle 288 give a sweep of 144 degrees.
        float finishedSweep = arcAngle * progress / max;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(strokeCap);
        paint.setColor(unfinishedStrokeColor);
        // The full arc is painted in the unfinished colour first, and the finished part is painted
        // over it.
        canvas.drawArc(rectF, startAngle, arcAngle, false, paint);
        if (finishedSweep > 0) {
            paint.setColor(finishedStrokeColor);
            canvas.drawArc(rectF, startAngle, finishedSweep, false, paint);
        }

        if (dotIcon != null) {
            // The tip lies at start plus sweep. Because the canvas y axis points down, cos and sin
            // give the point on the oval; for example, 270 degrees gives the top centre.
            double angle = Math.toRadians(startAngle + finishedSweep);
            float x = rectF.centerX() + (float) (rectF.width() / 2 * Math.cos(angle));
            float y = rectF.centerY() + (float) (rectF.height() / 2 * Math.sin(angle));
            // The dot's half size is the larger of the stroke width and 6dp, so it is at least
            // twice the stroke wide.
            int half = (int) Math.max(strokeWidth, Utils.dp2px(getResources(), 6));
            dotIcon.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
            dotIcon.draw(canvas);
        }

        // Switches to fill, because leaving STROKE on would draw the glyphs as outlines.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        if (textSize > 0) {
            String text = String.valueOf(progress);
            paint.setTextSize(textSize);
            float textWidth = paint.measureText(text);
            // The baseline sits below the glyphs, so moving it a third of the text size below
            // centre roughly centres the digits vertically.
            float baseline = rectF.centerY() + textSize / 3;
            canvas.drawText(text, rectF.centerX(), baseline, paint);
            if (!TextUtils.isEmpty(suffixText)) {
                paint.setTextSize(suffixTextSize);
                paint.setTextAlign(Paint.Align.LEFT);
                // The suffix starts half the number's width right of centre plus the padding, left
                // aligned on the same baseline.
                canvas.drawText(suffixText, rectF.centerX() + textWidth / 2 + suffixTextPadding, baseline, paint);
                // Restores centre alignment for the bottom text drawn next.
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
        if (!TextUtils.isEmpty(bottomText)) {
            paint.setTextSize(bottomTextSize);
            // The baseline sits half a text size above the view's bottom edge, in the gap under
            // the arc.
            canvas.drawText(bottomText, rectF.centerX(), getHeight() - bottomTextSize / 2, paint);
        }
    }
}
