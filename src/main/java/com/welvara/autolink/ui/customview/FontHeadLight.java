/*
 * BaseTextView set to the app's text font, not a head font, with all-caps off. It keeps
 * BaseTextView's localized text and bidi handling.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.welvara.autolink.utils.UserFont;

public class FontHeadLight extends BaseTextView {

    public FontHeadLight(Context context) {
        super(context);

        initUi(context);
    }

    public FontHeadLight(Context context, AttributeSet attrs) {
        super(context, attrs);

        initUi(context);
    }

    private void initUi(Context context) {
        setTypeface(UserFont.TextFont(context));

        setAllCaps(false);
    }
}
