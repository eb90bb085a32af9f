/*
 * An image view that reads the app language code once at construction. When the code is FAR, it
 * scales both axes by minus one, which flips the image upside down and mirrors it.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welvara.autolink.utils.LocaleUtil;

public class MultiLangImageView extends ImageView {
    private String langCodeStr;

    public MultiLangImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        langCodeStr = LocaleUtil.getLangCode(context);
        // Any other code, including null or empty, becomes ENG.
        if(langCodeStr == null || langCodeStr.length() <= 0 || langCodeStr.equals("FAR") == false) {
            langCodeStr = "ENG";
        }

        if(langCodeStr.equals("FAR")) {
            setScaleX(-1);
            setScaleY(-1);
        }
    }
}
