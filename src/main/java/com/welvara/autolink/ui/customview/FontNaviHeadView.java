/*
 * A text view that, in either constructor, sets its typeface to the medium heading font from
 * UserFont after the base view is set up.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.welvara.autolink.utils.UserFont;

public class FontNaviHeadView extends BaseTextView{
    public FontNaviHeadView(Context context) {
        super(context);
        initUi(context);
    }

    public FontNaviHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUi(context);
    }

    private void initUi(Context context){
        this.setTypeface(UserFont.headMedium(context));
    }
}
