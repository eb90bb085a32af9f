/*
 * A text view that, after base setup in either constructor, applies the bold text font from
 * UserFont and turns off all-caps so text shows as written.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.welvara.autolink.utils.UserFont;

public class FontTextBold extends BaseTextView{
    public FontTextBold(Context context) {
        super(context);
        initUi(context);
    }

    public FontTextBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUi(context);
    }

    private void initUi(Context context){
        this.setTypeface(UserFont.textBold(context));
        this.setAllCaps(false);
    }
}
