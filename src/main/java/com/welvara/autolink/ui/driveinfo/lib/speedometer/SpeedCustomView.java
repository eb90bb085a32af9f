package com.welvara.autolink.ui.driveinfo.lib.speedometer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The SpeedView needle and speed text over a plain thin ring, for the newer gauges whose layout
 * shows the scale itself (same SpeedView attributes).
 */
public class SpeedCustomView extends SpeedView {

    public SpeedCustomView(Context context) {
        this(context, null);
    }

    public SpeedCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawDial(Canvas canvas, RectF dial) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        paint.setColor(Color.rgb(204, 204, 204));
        canvas.drawArc(dial, angleOf(0), angleOf(getMaxSpeed()) - angleOf(0), false, paint);
    }
}
