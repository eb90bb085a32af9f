/*
 * Presents a two-button confirmation dialog. The constructor keeps an OK listener and a Cancel
 * listener. onCreate then dims the window behind to half strength, inflates the layout and
 * attaches each listener to its button. What each choice does, including closing the dialog, is
 * left entirely to the caller's listeners.
 */
package com.welvara.autolink.ui.rsa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.welvara.autolink.R;

public class DialogAccidentSaveQuestion extends Dialog {
    private Button mOkButton;
    private Button mCancelButton;
    private View.OnClickListener mOKClickListener;
    private View.OnClickListener mCancelClickListener;

    /**
     * Either listener may be null, and both are held until onCreate, when the buttons first exist.
     */
    public DialogAccidentSaveQuestion(Context context, View.OnClickListener okClickListener, View.OnClickListener cancelClickListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mOKClickListener = okClickListener;
        mCancelClickListener = cancelClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting a new LayoutParams with FLAG_DIM_BEHIND and dimAmount 0.5 dims the screen behind
        // this transparent-themed window to half.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);

        setContentView(R.layout.dialog_accident_save_question);

        mOkButton = (Button) findViewById(R.id.ok_btn);
        mCancelButton = (Button) findViewById(R.id.cancel_btn);

        // Each listener is attached only if present, and a null one leaves its button inert with
        // no default dismiss.
        if(mOKClickListener != null){
            mOkButton.setOnClickListener(mOKClickListener);
        }

        if(mCancelClickListener != null){
            mCancelButton.setOnClickListener(mCancelClickListener);
        }
    }
}
