/*
 * Shows a full-screen translucent alert with a distance in kilometres that blinks every 500 ms and
 * dismisses itself after about ten seconds. The colour scheme is fixed at construction: a distance
 * above 5 uses the yellow colours, and 5 or less uses the red ones. A Handler-driven Runnable
 * switches the background between that colour and transparent on each tick, and onStop removes any
 * pending tick. Taps on the main layout, the icon or the text all go to the listener passed to the
 * constructor.
 */
package com.welvara.autolink.ui.popup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.welvara.autolink.R;

public class SafetyAlertPopupDialog extends AppCompatDialog {
    /**
     * Distance passed to this dialog's constructor.
     */
    private double distance;
    private LinearLayout mAlertLayout;
    private View mBgView;
    private View mIconView;
    private TextView mTextView;
    private View.OnClickListener mActionListener;
    private Handler mHandler;
    /**
     * Counts the 500 ms ticks so far; even counts show the alert colour and odd counts a
     * transparent background.
     */
    private int secCount = 0;

    public SafetyAlertPopupDialog(Context context, double dist, View.OnClickListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mActionListener = listener;
        distance = dist;
    }

    /**
     * Trace: the first run at 500 ms makes secCount 1 (odd, transparent), the run at 1000 ms makes
     * it 2 (coloured), and so on. At secCount 21, about 10.5 s in, the dialog is dismissed and
     * nothing is posted again.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            secCount ++;

            if(secCount % 2 == 0){
                if(distance > 5){
                    mBgView.setBackgroundColor(getContext().getResources().getColor(R.color.safety_alert_yellow_bg));
                    mTextView.setTextColor(getContext().getResources().getColor(R.color.safety_alert_yellow_text));
                }else{
                    mBgView.setBackgroundColor(getContext().getResources().getColor(R.color.safety_alert_red_bg));
                    mTextView.setTextColor(getContext().getResources().getColor(R.color.safety_alert_red_text));
                }
            }else{
                // Only the background is cleared; the text keeps its alert colour while blinking.
                mBgView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            }
            if(secCount > 20){
                dismiss();
            }else{
                // Re-posting itself forms a repeating 500 ms chain that ends only when the count
                // passes 20 or onStop removes it.
                mHandler.postDelayed(mRunnable, 500);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // FLAG_KEEP_SCREEN_ON keeps the display awake while the alert is shown.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(params);

        setContentView(R.layout.dialog_safety_alert);
        mBgView = findViewById(R.id.safety_alert_bg);
        mAlertLayout = (LinearLayout) findViewById(R.id.safety_alert_main);
        mIconView = findViewById(R.id.safety_alert_icon);
        mTextView = findViewById(R.id.safety_alert_2_middle_text);
        // Formats to one decimal in the default locale; for example, 7.46 becomes "7.5km".
        mTextView.setText(String.format("%.1fkm", distance));

        mAlertLayout.setOnClickListener(mActionListener);
        mIconView.setOnClickListener(mActionListener);
        mTextView.setOnClickListener(mActionListener);



        // The initial colours match an even tick, so the alert appears coloured before blinking
        // starts.
        if(distance > 5){
            mBgView.setBackgroundColor(getContext().getResources().getColor(R.color.safety_alert_yellow_bg));
            mTextView.setTextColor(getContext().getResources().getColor(R.color.safety_alert_yellow_text));
        }else{
            mBgView.setBackgroundColor(getContext().getResources().getColor(R.color.safety_alert_red_bg));
            mTextView.setTextColor(getContext().getResources().getColor(R.color.safety_alert_red_text));
        }

        // 500 ms 단위로 count++
        mHandler = new Handler();
        // The Handler binds to the thread running onCreate, and the first tick fires 500 ms later.
        mHandler.postDelayed(mRunnable, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the tick chain once the dialog is no longer shown, whether it was dismissed by the
        // timer or closed another way.
        mHandler.removeCallbacks(mRunnable);
    }
}
