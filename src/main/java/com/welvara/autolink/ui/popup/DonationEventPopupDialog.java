/*
 * A translucent full-screen dialog with a close icon, two images that share one action listener,
 * and a "close for today" checkbox whose row and label also toggle it. The constructor only stores
 * the listeners. onCreate runs when the dialog is first shown: it dims the background, inflates
 * dialog_donation_event and attaches each listener that is non-null. Every tap's effect, including
 * dismissing, comes from the caller's listeners.
 */
package com.welvara.autolink.ui.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.welvara.autolink.R;

public class DonationEventPopupDialog extends AppCompatDialog {

    private ImageView mCloseImageView;
    private ImageView mActionImageView;
    private ImageView mMoreImageView;
    private AppCompatCheckBox mTodayClose;
    private LinearLayout mTodayCloseLinearLayout;
    private TextView mTodayCloseTextView;
    private View.OnClickListener mMoreListener;
    private View.OnClickListener mActionListener;
    private View.OnClickListener mTodayCloseListener;
    private View.OnClickListener mCloseClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The dim flag and amount are put on the window before the content is inflated. dimAmount
        // runs from 0 (no dimming) to 1 (fully dark).
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND; //뒷 배경 흐리게
        layoutParams.dimAmount = 0.5f;   //부옇게 되는 정도
        getWindow().setAttributes(layoutParams);

        setContentView(R.layout.dialog_donation_event);

        mCloseImageView = (ImageView) findViewById(R.id.pop_close);
        mActionImageView = (ImageView) findViewById(R.id.action_bg);
        mMoreImageView = (ImageView) findViewById(R.id.more_bg);
        mTodayClose = (AppCompatCheckBox) findViewById(R.id.today_close);
        mTodayCloseLinearLayout = (LinearLayout) findViewById(R.id.today_close_ll);
        mTodayCloseTextView = (TextView) findViewById(R.id.today_close_text);

        // A null listener leaves its view with no click handler at all.
        if(mCloseClickListener != null) {
            mCloseImageView.setOnClickListener(mCloseClickListener);
        }
        if(mActionListener != null) {
            mActionImageView.setOnClickListener(mActionListener);
            mMoreImageView.setOnClickListener(mActionListener);
        }
        if(mTodayCloseListener != null) {
            mTodayClose.setOnClickListener(mTodayCloseListener);
            // performClick toggles the checkbox and then runs mTodayCloseListener, so a tap on the
            // row or the label acts like a tap on the box. These relays are attached only when a
            // today-close listener was given.
            mTodayCloseLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTodayClose.performClick();
                }
            });
            mTodayCloseTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTodayClose.performClick();
                }
            });
        }
    }

    /**
     * Listeners must be passed here, because onCreate reads them only once, on first show. The
     * translucent no-title theme lets the dialog cover the screen with no frame.
     */
    public DonationEventPopupDialog(@NonNull Context context, View.OnClickListener actionListener, View.OnClickListener todayCloseListener, View.OnClickListener closeClickListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mActionListener = actionListener;
        this.mTodayCloseListener = todayCloseListener;
        this.mCloseClickListener = closeClickListener;
    }

}
