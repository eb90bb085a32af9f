/*
 * Shows one status point as an image: an empty or full drawable for those states, and a blinking
 * drawable for the current state. One alpha animation is built in init and reused. setStatus
 * starts or cancels it, and the window attach and detach callbacks restart or clear it, so the
 * blink comes back after the view rejoins a window.
 */
package com.welvara.autolink.ui.charging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.welvara.autolink.R;

/**
 * 베이스 뷰 - 포인트 뷰
 */
public class RequestStatusPointView extends AppCompatImageView {

    /**
     * Starts as null, so the first setStatus call with any value passes the equality check; until
     * then the empty image set in init is shown.
     */
    private Status status;

    private AlphaAnimation blinkAnimation;

    public RequestStatusPointView(Context context) {
        super(context);
        init();
    }

    public RequestStatusPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RequestStatusPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 초기 설정
     */
    private void init() {
        // Must run before any setStatus call, because the CURRENT branch passes this field to
        // startAnimation.
        setBlinkAnimation();
        // 이미지 설정
        setImageResource(R.drawable.delivery_charging_point_empty);
    }

    /**
     * 상태값 변경
     * @param status 변경할 값
     */
    public void setStatus(Status status) {
        // A repeated CURRENT call returns here, so a point that is already blinking is not
        // restarted.
        if (this.status == status)
            return;

        this.status = status;
        if (Status.CURRENT == status) {
            setImageResource(R.drawable.ev_status_able);
            startAnimation(blinkAnimation);

        } else if (Status.FULL == status) {
            setImageResource(R.drawable.delivery_charging_point_full);
            if (blinkAnimation != null)
                blinkAnimation.cancel();

        } else {
            setImageResource(R.drawable.delivery_charging_point_empty);
            if (blinkAnimation != null)
                blinkAnimation.cancel();
        }
    }

    private void setBlinkAnimation() {
        // Fades from fully opaque to 10% alpha in 500 ms; with REVERSE and INFINITE it fades back
        // again, one full pulse per second, until cancelled or cleared.
        blinkAnimation = new AlphaAnimation(1, 0.1f);
        blinkAnimation.setDuration(500);
        blinkAnimation.setInterpolator(new LinearInterpolator());
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching clears the animation, so a point that is still CURRENT when it returns to a
        // window starts blinking again here.
        if (Status.CURRENT == status && blinkAnimation != null)
            startAnimation(blinkAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 애니메이션 초기화
        clearAnimation();
        if (blinkAnimation != null)
            blinkAnimation.setAnimationListener(null);
    }

    public enum Status {
        /**
         * 빈상태
         */
        EMPTY,
        /**
         * 채움 상태
         */
        FULL,
        /**
         * 현재 상태
         */
        CURRENT;
    }
}
