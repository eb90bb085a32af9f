/*
 * Shows a service limit alert with cancel and call buttons. Each button first notifies the
 * listener registered through setBtnClickListener, if any, and then dismisses the dialog, so the
 * listener runs while the dialog is still showing. The listener is a plain field, so a dialog
 * recreated by the system has none and its buttons only dismiss.
 */
package com.welvara.autolink.ui.charging.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;

public class ServiceLimitAlertDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = "ServiceLimitAlertDialogFragment";

    private Button serviceLimitAlertCancelBtn, serviceLimitAlertCallBtn;

    private OnBtnClickListener mOnBtnClickListener;

    /**
     * No arguments are set; the listener must be attached after creation through
     * setBtnClickListener.
     */
    public static ServiceLimitAlertDialogFragment newInstance() {
        ServiceLimitAlertDialogFragment dialog = new ServiceLimitAlertDialogFragment();

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_fragment_service_limit_alert, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        serviceLimitAlertCancelBtn = view.findViewById(R.id.btn_service_limit_alert_cancel);
        serviceLimitAlertCancelBtn.setOnClickListener(this);
        serviceLimitAlertCallBtn = view.findViewById(R.id.btn_service_limit_alert_call);
        serviceLimitAlertCallBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_service_limit_alert_cancel: {
                // The null check lets the dialog work without a listener; in that case both
                // buttons just close it.
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.onCancelClick();
                }
                dismiss();
            }
            break;
            case R.id.btn_service_limit_alert_call: {
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.onCallClick();
                }
                dismiss();
            }
            break;
        }
    }

    public void setBtnClickListener(OnBtnClickListener listener) {
        this.mOnBtnClickListener = listener;
    }

    /**
     * Callback for the two buttons; each tap calls exactly one of these methods.
     */
    public interface OnBtnClickListener {
        void onCancelClick();

        void onCallClick();
    }
}
