/*
 * A text view that, after base setup in either constructor, applies the regular text font from
 * UserFont and turns off all-caps so text shows as written.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.welvara.autolink.utils.UserFont;

public class FontTextRegular extends BaseTextView {
    public FontTextRegular(Context context) {
        super(context);
        initUi(context);
    }

    public FontTextRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUi(context);
    }

    private void initUi(Context context){
        this.setTypeface(UserFont.textRegular(context));
        this.setAllCaps(false);
    }
}
