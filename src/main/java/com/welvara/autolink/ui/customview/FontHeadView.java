/*
 * BaseTextView with the HeadFont typeface. Unlike its sibling views, it leaves the all-caps
 * setting as XML or defaults give it. Its static mTypeFace is never assigned in this class.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.welvara.autolink.utils.UserFont;

public class FontHeadView extends BaseTextView {
    private static Typeface mTypeFace;

    public FontHeadView(Context context) {
        super(context);

        initUi(context);
    }

    public FontHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initUi(context);
    }

    private void initUi(Context context) {
        setTypeface(UserFont.HeadFont(context));
    }
}
