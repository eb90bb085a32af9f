/*
 * A title label that, after base setup, applies the heading font from UserFont, the common title
 * background colour and black text. These override the same values given in layout attributes.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.utils.UserFont;

public class FontTitleView extends BaseTextView {
    public FontTitleView(Context context) {
        super(context);
        initUi(context);
    }

    public FontTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUi(context);
    }

    private void initUi(Context context){
        this.setTypeface(UserFont.HeadFont(context));
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.common_title));
        this.setTextColor(ContextCompat.getColor(context, R.color.black_font));

    }
}
