/*
 * A title text view that, after base setup, applies the heading font from UserFont and black text
 * and sets no background.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.utils.UserFont;

public class FontTitleConciergeView extends BaseTextView {
    public FontTitleConciergeView(Context context) {
        super(context);
        initUi(context);
    }

    public FontTitleConciergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUi(context);
    }

    /**
     * Runs after the base constructor, so this font and colour override any given in layout
     * attributes.
     */
    private void initUi(Context context) {
        this.setTypeface(UserFont.HeadFont(context));
        this.setTextColor(ContextCompat.getColor(context, R.color.black_font));
    }
}
