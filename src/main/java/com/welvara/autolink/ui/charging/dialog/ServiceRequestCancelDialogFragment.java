/*
 * Shows why a service request was cancelled and offers two follow-ups. newInstance stores a caller
 * context and a reason code and memo in plain fields, and onViewCreated turns the code into
 * display text through getReasonStr. The list button notifies an optional OnCancelClickListener
 * and the call button starts a call; both then dismiss. None of these fields are saved, so after
 * recreation the reason falls back to the empty defaults and the listener is gone.
 */
package com.welvara.autolink.ui.charging.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;
import com.welvara.autolink.utils.CallServiceUtil;

public class ServiceRequestCancelDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = "ServiceRequestCancelDialogFragment";

    private Button serviceRequestCancelListBtn, serviceRequestCancelCallBtn;

    private Context mContext;
    private OnCancelClickListener mOnCancelClickListener;

    /**
     * The empty defaults give an empty reason when setReason was never called; a null passed to
     * setReason is handled in getReasonStr.
     */
    private String reasonCode = "", reasonMemo = "";

    public static ServiceRequestCancelDialogFragment newInstance(Context context, String reasonCode, String reasonMemo) {
        ServiceRequestCancelDialogFragment dialog = new ServiceRequestCancelDialogFragment();
        dialog.setContext(context);
        dialog.setReason(reasonCode, reasonMemo);

        return dialog;
    }


    public void setCancelClickListener(OnCancelClickListener listener) {
        this.mOnCancelClickListener = listener;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Must be called before the view is created, since the reason is read only once, in
     * onViewCreated.
     */
    public void setReason(String reasonCode, String reasonMemo) {
        this.reasonCode = reasonCode;
        this.reasonMemo = reasonMemo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_fragment_service_request_cancel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        serviceRequestCancelCallBtn = view.findViewById(R.id.btn_service_request_cancel_call);
        serviceRequestCancelCallBtn.setOnClickListener(this);
        serviceRequestCancelListBtn = view.findViewById(R.id.btn_service_request_cancel_list);
        serviceRequestCancelListBtn.setOnClickListener(this);

        TextView reasonTv = view.findViewById(R.id.service_request_cancel_reason_desc);
        reasonTv.setText(getReasonStr());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_service_request_cancel_list: {
                if (mOnCancelClickListener != null) {
                    mOnCancelClickListener.onClick();
                }
                dismiss();
            }
            break;
            case R.id.btn_service_request_cancel_call: {
                // Calls through the context passed to newInstance, or the fragment's own
                // context when that was not restored.
                CallServiceUtil.startCall(mContext != null ? mContext : getContext(), "");
                dismiss();
            }
            break;
        }
    }

    /**
     * Maps codes 2 to 4 to fixed texts and code 5 to the memo, falling back to "Other" when the
     * memo is null; for example, code "5" with memo "Late" shows "Late". Any other code, including
     * null, gives an empty string.
     */
    private String getReasonStr() {
        if (reasonCode != null) {
            if (reasonCode.equals("2")) {
                return "Change of mind from customer";
            } else if (reasonCode.equals("3")) {
                return "Unable to contact customer";
            } else if (reasonCode.equals("4")) {
                return "Distance is too far";
            } else if (reasonCode.equals("5")) {
                return reasonMemo != null ? reasonMemo : "Other";
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Fired only by the list button, just before the dialog dismisses.
     */
    public interface OnCancelClickListener {
        void onClick();
    }
}
