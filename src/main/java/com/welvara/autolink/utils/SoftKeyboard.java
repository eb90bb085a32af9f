/*
 * Registers itself as a global layout listener on the given layout when built. On each layout pass
 * it measures how much of the root view lies below the visible window frame. Only changes of the
 * open or closed state reach the callback, which can be set, replaced or cleared at any time.
 */
package com.welvara.autolink.utils;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Tells when the soft keyboard opens or closes over a layout, from the layout's visible height.
 */
public class SoftKeyboard implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardChanged {
        void onSoftKeyboardHide();

        void onSoftKeyboardShow();
    }

    private final ViewGroup mLayout;
    private SoftKeyboardChanged mCallback;
    /**
     * Last reported state; it starts false, so a first layout with the keyboard closed reports
     * nothing.
     */
    private boolean mShown;

    public SoftKeyboard(ViewGroup layout, InputMethodManager inputMethodManager) {
        mLayout = layout;
        mLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setSoftKeyboardCallback(SoftKeyboardChanged callback) {
        mCallback = callback;
    }

    public void unRegisterSoftKeyboardCallback() {
        // Detaches from the layout's tree observer so later layout passes are no longer measured,
        // and drops the callback.
        mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mCallback = null;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mLayout.getWindowVisibleDisplayFrame(visible);
        int screenHeight = mLayout.getRootView().getHeight();
        // the keyboard takes more than a quarter of the screen when it is open
        boolean shown = screenHeight - visible.bottom > screenHeight / 4;
        // Example: a 2000 px root with frame bottom 1200 leaves 800 > 500, so shown; bottom 1950
        // leaves 50, so hidden.
        if (shown != mShown) {
            mShown = shown;
            if (mCallback != null) {
                if (shown) {
                    mCallback.onSoftKeyboardShow();
                } else {
                    mCallback.onSoftKeyboardHide();
                }
            }
        }
    }
}
