/*
 * App-update prompt in two modes chosen by the type field. In mandatory mode it shows only a
 * confirm button. In any other mode it shows an upgrade button and a "Next time" button. Both
 * buttons report their constant to the optional OnVersionCheckClickListener and then dismiss. The
 * dialog is always non-cancellable, so the buttons are the only way to close it.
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

public class VersionCheckDialogFragment extends BaseDialogFragment {

    /**
     * Class.toString gives "class com.welvara.autolink.common.dialog.VersionCheckDialogFragment".
     */
    public static final String TAG = VersionCheckDialogFragment.class.toString();
    /**
     * Only TYPE_MANDATORY is ever compared. TYPE_OPTIONAL and any other non-null string choose the
     * two-button layout.
     */
    public static final String TYPE_MANDATORY = "mandatory_type";
    public static final String TYPE_OPTIONAL = "optional_type";
    /**
     * These strings are sent to OnVersionCheckClickListener.onClick so the caller can tell which
     * button was pressed.
     */
    public static final String BTN_VERSION_CHECK_CANCEL = "version_check_cancel_btn";
    public static final String BTN_VERSION_CHECK_OK = "version_check_ok_btn";

    private OnVersionCheckClickListener mOnVersionCheckClickListener;

    private TextView descTv;
    private Button okBtn;
    private Button cancelBtn;

    /**
     * Defaults to mandatory, so a dialog shown without setType offers only the confirm button.
     */
    private String type = TYPE_MANDATORY;

    /**
     * Receives BTN_VERSION_CHECK_OK or BTN_VERSION_CHECK_CANCEL.
     */
    public interface OnVersionCheckClickListener {
        void onClick(String buttonType);
    }

    public void setOnVersionCheckClickListener(OnVersionCheckClickListener onVersionCheckClickListener) {
        this.mOnVersionCheckClickListener = onVersionCheckClickListener;
    }

    /**
     * Must be called before the view is created and must not be null, since onViewCreated calls
     * type.equals.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_fragment_version_check, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        descTv = view.findViewById(R.id.tv_version_check_desc);
        cancelBtn = view.findViewById(R.id.bt_dialog_version_check_cancel);
        okBtn = view.findViewById(R.id.bt_dialog_version_check_ok);

        // With "optional_type", for example, the equals check fails and the else branch shows the
        // cancel button.
        if (type.equals(TYPE_MANDATORY)) {
            descTv.setText("Auto Link app has been updated.\nMove to upgrade.");
            cancelBtn.setVisibility(View.GONE);
            okBtn.setText("Confirm");
        } else {
            descTv.setText("Auto Link app has been updated.");
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText("Next time");
            okBtn.setText("Move to upgrade");
        }
        // Set here, during view setup, so back press and outside touches cannot skip the choice in
        // either mode.
        setCancelable(false);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. Without one, the button only dismisses.
                if (mOnVersionCheckClickListener != null) {
                    mOnVersionCheckClickListener.onClick(BTN_VERSION_CHECK_OK);
                }
                dismiss();
            }
        });

        // In mandatory mode this listener is still attached, but the button is GONE and cannot be
        // tapped.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVersionCheckClickListener != null) {
                    mOnVersionCheckClickListener.onClick(BTN_VERSION_CHECK_CANCEL);
                }
                dismiss();
            }
        });
    }
}
