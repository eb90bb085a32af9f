/*
 * BaseButton with the headMedium font and the normal button text colour, which ignores state list
 * animators. Unlike FontCommonButton, it sets no background in initUi or setEnabled. The only
 * background change is in onTouchEvent, which paints the flat disable colour on touches while
 * mBtnAble is false. mBtnAble follows setEnabled and setBtnAble.
 */
package com.welvara.autolink.ui.customview;

import android.animation.StateListAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.utils.UserFont;

public class FontHeadButton extends BaseButton {
        Context mContext;
        boolean mBtnAble = true;

        public FontHeadButton(Context context) {
            super(context);
            mContext = context;
            initUi(context);
        }

        public FontHeadButton(Context context, AttributeSet attrs) {
            super(context, attrs);
            mContext = context;

            initUi(context);
        }

        private void initUi(Context context) {
            mBtnAble = true;
            setTypeface(UserFont.headMedium(context));

            setTextColor(ContextCompat.getColor(mContext, R.color.common_button_text_normal));

            setAllCaps(false);
        }


        public void setBtnAble (boolean able){
            mBtnAble = able;
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Only the flag and the enabled state change; the background is left as it is.
            mBtnAble=enabled;
            super.setEnabled(enabled);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Each touch while the flag is false repaints the disable colour; all events still
            // reach super.
            if (!mBtnAble) {
                setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_button_disable));
            }
            return super.onTouchEvent(event);
        }

        // Press animations are ignored.
        @Override
        public void setStateListAnimator(StateListAnimator stateListAnimator) {
        }
}
