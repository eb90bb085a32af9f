/*
 * A text view that, after base setup in either constructor, applies the TextFont typeface from
 * UserFont and turns off all-caps so text shows as written.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.welvara.autolink.utils.UserFont;

public class FontTextView extends BaseTextView {
    public FontTextView(Context context) {
        super(context);
        initUi(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUi(context);
    }

    private void initUi(Context context){
        this.setTypeface(UserFont.TextFont(context));
        this.setAllCaps(false);
    }
}
