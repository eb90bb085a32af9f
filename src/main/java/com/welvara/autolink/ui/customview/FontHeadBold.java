/*
 * BaseTextView with the headBold typeface and all-caps off, applied after BaseTextView's
 * constructor, so it keeps that class's localized text and bidi handling.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.welvara.autolink.utils.UserFont;

public class FontHeadBold extends BaseTextView {

    public FontHeadBold(Context context) {
        super(context);

        initUi(context);
    }

    public FontHeadBold(Context context, AttributeSet attrs) {
        super(context, attrs);

        initUi(context);
    }

    private void initUi(Context context) {
        setTypeface(UserFont.headBold(context));

        setAllCaps(false);
    }
}
