/*
 * Button that takes its text and size from the BaseTextView styleable attributes. The styleable
 * string at index 2 is treated as a message ID and replaced by its localized text. The float at
 * index 1 is scaled through UISize into pixels. Only the attribute constructor does this.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.welvara.autolink.R;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.UISize;

public class BaseButton extends Button {

    public BaseButton(Context context) {
        super(context);
    }

    public BaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseTextView);
        String msgId = typedArray.getString(2);
        if (msgId != null && msgId.length() > 0) {
            setText(MultiLanguageUtil.getMultiLanguage(context, msgId));
        }

        // The float is truncated before scaling: 14.7 becomes 14, and any value below 1, such as
        // 0.5 or a missing attribute, becomes 0 and leaves the size unchanged.
        int textSize = (int)typedArray.getFloat(1, 0);
        if (textSize>0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(context, textSize));
        }
        // The TypedArray is released only after both reads are done.
        typedArray.recycle();
    }

}
