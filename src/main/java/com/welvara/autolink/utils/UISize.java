package com.welvara.autolink.utils;

import android.content.Context;

/**
 * Text sizes are given in pixels of a 1080 px wide design and scaled to the screen's width.
 */
public class UISize {

    private static final float DESIGN_WIDTH = 1080f;

    private UISize() {
    }

    public static int GetTextSize(Context context, int designPx) {
        return Math.round(designPx * context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH);
    }
}
