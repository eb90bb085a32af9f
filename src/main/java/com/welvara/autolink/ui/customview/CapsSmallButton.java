/*
 * BaseButton with all-caps off that swaps its background when enabled or disabled and ignores
 * state list animators. When disabled it shows a flat disable colour; when enabled it shows the
 * common_button_select drawable. mBtnAble records the last value given to setEnabled or
 * setBtnAble.
 */
package com.welvara.autolink.ui.customview;

import android.animation.StateListAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;

public class CapsSmallButton extends BaseButton  {

    Context mContext;
    boolean mBtnAble = true;

    public CapsSmallButton(Context context) {
        super(context);
        mContext = context;
        initUi(context);
    }

    public CapsSmallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initUi(context);
    }

    private void initUi(Context context) {
        mBtnAble = true;

        setAllCaps(false);
    }


    /**
     * Changes only the flag; the background and the view's enabled state stay as they are.
     */
    public void setBtnAble (boolean able){
        mBtnAble = able;
    }

    @Override
    public void setEnabled(boolean enabled) {
        mBtnAble=enabled;
        if (!mBtnAble) {
            // A solid colour replaces any drawable, so enabling must set the drawable again, which
            // the other branch does.
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_button_disable));
        } else {
            setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_button_select));
        }
        super.setEnabled(enabled);
    }

    // Press animations are ignored.
    @Override
    public void setStateListAnimator(StateListAnimator stateListAnimator) {
    }
}
