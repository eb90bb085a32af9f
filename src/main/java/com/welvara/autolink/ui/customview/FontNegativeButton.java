/*
 * A negative-action button. It starts with the normal background and text colour, swaps to the
 * selected pair while pressed, and returns to the normal pair on release or cancel. Once
 * setBtnAble turns the flag off, it shows a flat grey background instead. The flag and the stored
 * context are shared by setup and the touch handler.
 */
package com.welvara.autolink.ui.customview;

import android.animation.StateListAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.utils.UserFont;

public class FontNegativeButton extends BaseButton {
    /**
     * When false, touches skip the press styling but still reach the base button, so clicks keep
     * firing.
     */
    boolean mBtnAble;
    Context mContext;
    public FontNegativeButton(Context context) {
        super(context);
        mContext=context;
        initUi(context);
    }

    public FontNegativeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initUi(context);
    }

    private void initUi(Context context){
        mBtnAble=true;
        this.setTypeface(UserFont.headRegular(context));
        this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.negative_button_normal));
        this.setTextColor(ContextCompat.getColor(mContext, R.color.negative_button_text_normal));
        this.setAllCaps(false);
    }

    public void setBtnAble(boolean btnAble){
        this.mBtnAble=btnAble;
    }

    /**
     * Left empty, so no state list animator is ever installed, whether it comes from XML, a style
     * or code.
     */
    @Override
    public void setStateListAnimator(StateListAnimator stateListAnimator) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!mBtnAble){
            setBackgroundColor(getResources().getColor(R.color.grey_font));
            return super.onTouchEvent(event);
        }

        // Only the listed actions change the look. Moves and other actions keep whatever the last
        // press or release painted.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_BUTTON_PRESS:
                this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.negative_button_select));
                this.setTextColor(ContextCompat.getColor(mContext, R.color.negative_button_text_select));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_HOVER_EXIT:
            case MotionEvent.ACTION_BUTTON_RELEASE:
            case MotionEvent.ACTION_UP:
                this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.negative_button_normal));
                this.setTextColor(ContextCompat.getColor(mContext, R.color.negative_button_text_normal));
                break;
        }
        return super.onTouchEvent(event);
    }
}
