package com.welvara.autolink.ui.driveinfo.lib.circleprogress;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The ArcProgress arc with rounded ends, for the newer gauges (same arc_* attributes).
 */
public class ArcCustomProgress extends ArcProgress {

    public ArcCustomProgress(Context context) {
        this(context, null);
    }

    public ArcCustomProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcCustomProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeCap = Paint.Cap.ROUND;
    }
}
