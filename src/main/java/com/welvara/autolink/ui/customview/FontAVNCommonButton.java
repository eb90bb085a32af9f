/*
 * BaseButton with the headRegular typeface and all-caps off, which ignores state list animators.
 * mContext is assigned only in the attribute constructor, and nothing in this class changes
 * mBtnAble after initUi.
 */
package com.welvara.autolink.ui.customview;

import android.animation.StateListAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.welvara.autolink.utils.UserFont;

public class FontAVNCommonButton extends BaseButton  {

    Context mContext;
    boolean mBtnAble = true;

    public FontAVNCommonButton(Context context) {
        super(context);
        initUi(context);
    }

    public FontAVNCommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initUi(context);
    }

    private void initUi(Context context) {
        mBtnAble = true;
        setTypeface(UserFont.headRegular(context));

        setAllCaps(false);
    }

    // Press animations are ignored.
    @Override
    public void setStateListAnimator(StateListAnimator stateListAnimator) {
    }
}
