/*
 * Single-button notice dialog. newInstance stores the message, the button label and an optional
 * click callback in plain fields, and onViewCreated reads them to fill the layout. The dialog
 * cannot be dismissed by back press or an outside touch. The only way out is the yes button, which
 * runs the callback when one is set and then dismisses.
 */
package com.welvara.autolink.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;

public class AlertNoticeDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "AlertNoticeDialog";
    private String message;
    private String buttonMessage;

    private View.OnClickListener yesOnClickListener;

    /**
     * The values are kept in fields, not the arguments Bundle, so they must be set before the view
     * is created.
     */
    public static AlertNoticeDialog newInstance(String message, String buttonMessage, View.OnClickListener yesOnClickListener) {
        AlertNoticeDialog fragment = new AlertNoticeDialog();

        fragment.setMessage(message);
        fragment.setButtonMessage(buttonMessage);
        fragment.setYesOnClickListener(yesOnClickListener);
        // Disables back-press and outside-touch dismissal.
        fragment.setCancelable(false);
        return fragment;
    }

    public void setButtonMessage(String buttonMessage) {
        this.buttonMessage = buttonMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public void setYesOnClickListener(View.OnClickListener yesOnClickListener) {
        this.yesOnClickListener = yesOnClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.dialog_fragment_notice, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView alertMessage = (TextView) view.findViewById(R.id.tv_alert_message);

        // A null message set through newInstance reaches setText unchanged.
        alertMessage.setText(message);

        Button yesButton = (Button) view.findViewById(R.id.bt_alert_yes);

        yesButton.setOnClickListener(this);
        yesButton.setText(buttonMessage);

        // The close icon gets the shared listener but is hidden right after, so the yes button is
        // the only visible way to close.
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {

        // A null callback is skipped, and the dialog still dismisses below.
        if (view.getId() == R.id.bt_alert_yes) {
            if( yesOnClickListener!=null){
                yesOnClickListener.onClick(view);
            }
        }

        // Dismissal runs after the callback, so the callback runs while the dialog is still
        // attached.
        dismiss();
    }
}
