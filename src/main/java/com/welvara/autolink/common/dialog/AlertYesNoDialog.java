/*
 * Two-button confirmation dialog with an optional title bar. The factory stores the title,
 * message, button labels and the two optional callbacks in fields, and onViewCreated reads them to
 * fill the layout. A click on yes or no runs the matching callback when it is non-null. Any click,
 * including the close icon, then dismisses. Unlike AlertNoticeDialog it leaves the cancelable flag
 * at its default.
 */
package com.welvara.autolink.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;

public class AlertYesNoDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "AlertYesNoDialog";
    private String title;
    private String message;
    private String yesButtonMessage;
    private String noButtonMessage;

    private View.OnClickListener yesOnClickListener;
    private View.OnClickListener noOnClickListener;

    /**
     * Passes a null title, which hides the title bar in onViewCreated.
     */
    public static AlertYesNoDialog newInstance(String message, String yesButtonMessage, String noButtonMessage, View.OnClickListener yesOnClickListener, View.OnClickListener noOnClickListener) {
        return newInstance(null, message, yesButtonMessage, noButtonMessage, yesOnClickListener, noOnClickListener);
    }

    /**
     * Each setter runs before the fragment is shown. Nothing is put in the arguments Bundle.
     */
    public static AlertYesNoDialog newInstance(String title, String message, String yesButtonMessage, String noButtonMessage, View.OnClickListener yesOnClickListener, View.OnClickListener noOnClickListener) {
        AlertYesNoDialog fragment = new AlertYesNoDialog();
        fragment.setTitle(title);
        fragment.setMessage(message);
        fragment.setYesButtonMessage(yesButtonMessage);
        fragment.setNoButtonMessage(noButtonMessage);
        fragment.setYesOnClickListener(yesOnClickListener);
        fragment.setNoOnClickListener(noOnClickListener);
        return fragment;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNoButtonMessage(String noButtonMessage) {
        this.noButtonMessage = noButtonMessage;
    }

    public void setYesButtonMessage(String yesButtonMessage) {
        this.yesButtonMessage = yesButtonMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNoOnClickListener(View.OnClickListener noOnClickListener) {
        this.noOnClickListener = noOnClickListener;
    }

    public void setYesOnClickListener(View.OnClickListener yesOnClickListener) {
        this.yesOnClickListener = yesOnClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.dialog_fragment_yes_no, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvAlertMessage = (TextView) view.findViewById(R.id.tv_alert_message);
        // The title bar is hidden only for null. An empty-string title still shows the bar with
        // empty text.
        if (title == null) {
            ((RelativeLayout) view.findViewById(R.id.rl_dialog_yes_no_title)).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.tv_alert_title)).setText(title);
        }

        ((TextView) view.findViewById(R.id.tv_alert_message)).setText(message);

        Button btYes = (Button) view.findViewById(R.id.bt_alert_yes);
        Button btNo = (Button) view.findViewById(R.id.bt_alert_no);

        btYes.setText(yesButtonMessage);
        btNo.setText(noButtonMessage);

        btYes.setOnClickListener(this);
        btNo.setOnClickListener(this);

        // The close icon has no branch in onClick and only dismisses, without calling either
        // callback.
        view.findViewById(R.id.iv_close).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // Each button's callback runs only when non-null. The view passed on is the button that
        // was tapped.
        if (view.getId() == R.id.bt_alert_yes) {
            if( yesOnClickListener!=null){
                yesOnClickListener.onClick(view);
            }
        } else if (view.getId() == R.id.bt_alert_no) {
            if( noOnClickListener!=null){
                noOnClickListener.onClick(view);
            }
        }

        // Reached on every path, after any callback has returned.
        dismiss();
    }
}
