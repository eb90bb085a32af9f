/*
 * EditText with the app's text font and all-caps off; only the XML inflation constructor exists.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.welvara.autolink.utils.UserFont;

public class FontEditText extends EditText {

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initUi(context);
    }

    private void initUi(Context context) {
        setTypeface(UserFont.TextFont(context));

        setAllCaps(false);
    }
}
