/*
 * Button that draws its own normal, pressed and disabled look instead of relying on state lists.
 * initUi sets the headRegular font, the normal drawable and the normal text colour. onTouchEvent
 * switches to the select drawable and text colour on press and back on release or cancel, but only
 * while mBtnAble is true. setEnabled updates that flag and the background. State list animators
 * are ignored.
 */
package com.welvara.autolink.ui.customview;

import android.animation.StateListAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.utils.UserFont;

public class FontCommonButton extends BaseButton  {

    /**
     * Assigned before initUi in both constructors, because initUi reads it.
     */
    Context mContext;
    boolean mBtnAble = true;

    public FontCommonButton(Context context) {
        super(context);
        mContext = context;
        initUi(context);
    }

    public FontCommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initUi(context);
    }

    private void initUi(Context context) {
        mBtnAble = true;
        setTypeface(UserFont.headRegular(context));
        setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_button_normal));
        setTextColor(ContextCompat.getColor(mContext, R.color.common_button_text_normal));

        setAllCaps(false);
    }


    /**
     * Sets only the flag. With false, later touches paint the disabled colour while the view stays
     * enabled and clickable.
     */
    public void setBtnAble (boolean able){
        mBtnAble = able;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the background changes here; the text colour keeps whatever the last touch set.
        mBtnAble=enabled;

        if (!mBtnAble) {
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_button_disable));
        } else {
            setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_button_normal));
        }
        super.setEnabled(enabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is still passed to super, so clicks depend on the view's enabled state, not
        // on this flag.
        if (!mBtnAble) {
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_button_disable));
        } else {
            // getAction is compared without masking, so ACTION_MOVE and multi-pointer actions
            // match no case and keep the current look.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_BUTTON_PRESS: // 선택 이미지 표시
                    setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_button_select));
                    setTextColor(ContextCompat.getColor(mContext, R.color.common_button_text_select));

                    break;

                case MotionEvent.ACTION_HOVER_EXIT:
                case MotionEvent.ACTION_BUTTON_RELEASE:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: //  일반 버튼 이미지, 으로 표시
                    setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_button_normal));
                    setTextColor(ContextCompat.getColor(mContext, R.color.common_button_text_normal));
                    break;
            }
        }
        // Always forwarded, so click and focus handling stay with Button.
        return super.onTouchEvent(event);
    }



    // Press animations are ignored.
    @Override
    public void setStateListAnimator(StateListAnimator stateListAnimator) {
    }
}
