/*
 * BaseTextView with the headRegular typeface and all-caps off, applied in both constructors after
 * BaseTextView's own setup.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.welvara.autolink.utils.UserFont;

public class FontHeadRegular extends BaseTextView {

    public FontHeadRegular(Context context) {
        super(context);

        initUi(context);
    }

    public FontHeadRegular(Context context, AttributeSet attrs) {
        super(context, attrs);

        initUi(context);
    }

    private void initUi(Context context) {
        setTypeface(UserFont.headRegular(context));

        setAllCaps(false);
    }
}
