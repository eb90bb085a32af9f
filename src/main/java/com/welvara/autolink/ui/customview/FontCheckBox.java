/*
 * AppCompat check box set to the app's text font with all-caps off. Only the XML inflation
 * constructor exists, so it cannot be built in code from a Context alone.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.welvara.autolink.utils.UserFont;

public class FontCheckBox extends AppCompatCheckBox {

    Context mContext;

    public FontCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUi(context);
    }

    private void initUi(Context context) {
        setTypeface(UserFont.TextFont(context));
        setAllCaps(false);
    }
}
