/*
 * A small button that starts with a white background and accent text. It swaps to the selected
 * pair on press and to the normal pair on release or cancel. While its able flag is off, it shows
 * a flat disabled colour. Both setEnabled and setBtnAble write that flag, and onTouchEvent reads
 * it on every event. Only setEnabled also repaints at once and passes the state to the base view.
 */
package com.welvara.autolink.ui.customview;

import android.animation.StateListAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.utils.UserFont;

public class FontSmallButton extends BaseButton {
    boolean mBtnAble;
    Context mContext;
    public FontSmallButton(Context context) {
        super(context);
        mContext=context;
        initUi(context);
    }

    public FontSmallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initUi(context);
    }

    private void initUi(Context context){
        mBtnAble=true;
        this.setTypeface(UserFont.textRegular(context));
        this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_button_white));
        this.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        this.setAllCaps(false);
    }

    public void setBtnAble(boolean btnAble){
        this.mBtnAble=btnAble;
    }

    /**
     * Empty, so no state list animator from XML, a style or code is installed.
     */
    @Override
    public void setStateListAnimator(StateListAnimator stateListAnimator) {
    }

    /**
     * Writes the flag before the base call so touch handling sees the new state. Enabling shows
     * the selected background rather than the white starting one and leaves the text colour
     * unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mBtnAble = enabled;
        if(!mBtnAble){
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_button_disable));

        }else{
            this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_button_select));
        }
        super.setEnabled(enabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!mBtnAble){
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_button_disable));
            return super.onTouchEvent(event);
        }

        // Example: a tap sends DOWN, which paints the selected background, then UP, which paints
        // the normal one. Both events still reach the base button.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_BUTTON_PRESS:
                this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_button_select));
                this.setTextColor(ContextCompat.getColor(mContext, R.color.common_button_text_select));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_HOVER_EXIT:
            case MotionEvent.ACTION_BUTTON_RELEASE:
            case MotionEvent.ACTION_UP:
                this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_button_normal));
                this.setTextColor(ContextCompat.getColor(mContext, R.color.common_button_text_normal));
                break;
        }
        return super.onTouchEvent(event);
    }
}
