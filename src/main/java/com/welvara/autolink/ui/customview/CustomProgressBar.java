/*
 * Progress bar drawn rotated 135 degrees about its centre; measuring, layout and progress handling
 * are left to ProgressBar.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CustomProgressBar extends ProgressBar {
    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void draw(Canvas canvas) {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        canvas.save();
        // The pivot uses integer division: a 200 by 41 view turns about (100, 20). save and
        // restore keep the rotation to this one draw.
        canvas.rotate(135, width / 2, height / 2);
        super.draw(canvas);
        canvas.restore();
    }
}
