package com.welvara.autolink.ui.driveinfo.lib.circleprogress;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    /**
     * This method converts density independent pixels to device specific pixels.
     *
     * @param res A Resource object to access to the application resources
     * @param dp   A 'density independent pixel' unit
     * @return A float value to represent device specific pixels
     * according to the current device display density
     */
    public static float dp2px(Resources res, float dp) {
        // The added 0.5 makes a later int cast round to nearest. At density 2.75, 9dp gives 24.75
        // + 0.5 = 25.25, which casts to 25.
        final float scale = res.getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    /**
     * This method converts scale independent pixels to device specific pixels.
     *
     * @param res A Resource object to access to the application resources
     * @param sp  Scale-independent pixel which is scaled by the user font size
     * @return    A float value to represent device specific pixels
     *            according to the current device display scale factor
     */
    public static float sp2px(Resources res, float sp) {
        // No rounding offset here. scaledDensity also follows the user's font size setting.
        final float scale = res.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

}
