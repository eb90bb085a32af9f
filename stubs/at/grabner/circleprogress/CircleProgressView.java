/* Stand-in for CircleProgressView (at.grabner.circleprogress, not served): own code written from
 * the app's calls. A ring (the rim) with an arc (the bar) from 12 o'clock for value / max, and
 * the value or a set text in the middle. */
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private float maxValue = 100f;
    private float value = 0f;
    private int[] barColors = {Color.rgb(94, 174, 218)};
    private int rimColor = Color.argb(170, 131, 131, 131);
    private float barWidth = 40f;
    private float rimWidth = 40f;
    private int textColor = Color.BLACK;
    private String text;
    private Paint.Cap barStrokeCap = Paint.Cap.BUTT;
    private float innerContourSize = 1f;
    private float outerContourSize = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public float getMaxValue() {
        return maxValue;
    }

    /** The value, kept within 0..max. */
    public void setValue(float value) {
        this.value = Math.max(0f, Math.min(maxValue, value));
        invalidate();
    }

    public float getValue() {
        return value;
    }

    /** One colour, or several blended along the bar. */
    public void setBarColor(int... colors) {
        barColors = colors;
        invalidate();
    }

    public void setRimColor(int color) {
        rimColor = color;
        invalidate();
    }

    /** Bar width in px. */
    public void setBarWidth(int width) {
        barWidth = width;
        invalidate();
    }

    /** Rim width in px. */
    public void setRimWidth(int width) {
        rimWidth = width;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    /** Text in the middle in place of the value; null shows the value again. */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setBarStrokeCap(Paint.Cap cap) {
        barStrokeCap = cap;
        invalidate();
    }

    /** Width in px of the thin line along the inside of the ring; 0 draws none. */
    public void setInnerContourSize(float size) {
        innerContourSize = size;
        invalidate();
    }

    /** Width in px of the thin line along the outside of the ring; 0 draws none. */
    public void setOuterContourSize(float size) {
        outerContourSize = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = Math.max(barWidth, rimWidth);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + width / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + width / 2;
        RectF ring = new RectF(left, top, left + size - width, top + size - width);

        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(rimColor);
        paint.setStrokeWidth(rimWidth);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.argb(60, 0, 0, 0));
        if (outerContourSize > 0) {
            paint.setStrokeWidth(outerContourSize);
            RectF outer = new RectF(ring);
            outer.inset(-width / 2, -width / 2);
            canvas.drawArc(outer, 0, 360, false, paint);
        }
        if (innerContourSize > 0) {
            paint.setStrokeWidth(innerContourSize);
            RectF inner = new RectF(ring);
            inner.inset(width / 2, width / 2);
            canvas.drawArc(inner, 0, 360, false, paint);
        }

        float sweep = maxValue > 0 ? 360f * value / maxValue : 0f;
        if (sweep > 0) {
            paint.setStrokeWidth(barWidth);
            paint.setStrokeCap(barStrokeCap);
            if (barColors.length > 1) {
                SweepGradient gradient = new SweepGradient(ring.centerX(), ring.centerY(), barColors, null);
                android.graphics.Matrix matrix = new android.graphics.Matrix();
                matrix.setRotate(-90, ring.centerX(), ring.centerY());
                gradient.setLocalMatrix(matrix);
                paint.setShader(gradient);
            } else {
                paint.setColor(barColors[0]);
            }
            canvas.drawArc(ring, -90, sweep, false, paint);
            paint.setShader(null);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ring.height() / 4);
        String shown = text != null ? text : String.valueOf(Math.round(value));
        canvas.drawText(shown, ring.centerX(), ring.centerY() + paint.getTextSize() / 3, paint);
    }
}
