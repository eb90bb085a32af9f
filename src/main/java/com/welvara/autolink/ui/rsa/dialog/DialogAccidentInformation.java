/*
 * Shows a full-screen translucent dialog with the window behind it dimmed to half, inflates its
 * layout and attaches the listener given at construction to its single OK button. The dialog does
 * nothing on that click by itself, so any dismissing is up to the caller's listener.
 */
package com.welvara.autolink.ui.rsa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.welvara.autolink.R;

public class DialogAccidentInformation extends Dialog {
    private Button mOkButton;
    private View.OnClickListener mOKClickListener;


    /**
     * The listener is only stored here, because the button does not exist until onCreate inflates
     * the layout.
     */
    public DialogAccidentInformation(Context context, View.OnClickListener btnClickListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mOKClickListener = btnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window's attributes, so FLAG_DIM_BEHIND with dimAmount
        // 0.5 darkens whatever is behind the dialog to half.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);

        setContentView(R.layout.dialog_accident_information);

        mOkButton = (Button) findViewById(R.id.ok_btn);

        // A null listener leaves the button without a click handler, so tapping it does nothing.
        if(mOKClickListener != null){
            mOkButton.setOnClickListener(mOKClickListener);
        }
    }
}
