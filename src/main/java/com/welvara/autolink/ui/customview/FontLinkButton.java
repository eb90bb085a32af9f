/*
 * Plain Button, not a BaseButton, styled as a text link. It uses the regular text font, a
 * transparent background and the link colour, and is clickable. It reads the same BaseTextView
 * styleable as BaseButton, but wraps the localized text in an underline tag through Html.fromHtml.
 * No bidi formatting is applied.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.UISize;
import com.welvara.autolink.utils.UserFont;

public class FontLinkButton extends Button {

    public FontLinkButton(Context context) {
        super(context);
        initUi(context);
    }

    public FontLinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Runs after the superclass has applied XML attributes, so the background and text colour
        // set in initUi replace any given in XML.
        initUi(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseTextView);
        String msgId = typedArray.getString(2);
        if (msgId != null && msgId.length() > 0) {
            // The localized string goes into the HTML unescaped, so a translation containing < or
            // & is parsed as markup.
            setText(Html.fromHtml("<u>"+MultiLanguageUtil.getMultiLanguage(context, msgId)+"</u>"));
        }

        // Truncated the same way as in BaseButton: values below 1 leave the size unchanged.
        int textSize = (int) typedArray.getFloat(1, 0);
        if (textSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(context, textSize));
        }
        typedArray.recycle();
    }

    private void initUi(Context context) {
        setTypeface(UserFont.textRegular(context));

        setAllCaps(false);

        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        setClickable(true);
        setTextColor(ContextCompat.getColor(context, R.color.text_link_color));
    }

}
