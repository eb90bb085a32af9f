/*
 * Shows a notice with a remaining task count and two call buttons, each of which starts a call and
 * dismisses. newInstance stores the context and the task count in fields, and onViewCreated
 * renders the count as text. The count is not saved, so a recreated dialog shows the default of 0.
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

public class ServiceRequestMultiAcceptNoticeDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = "ServiceRequestMultiAcceptNoticeDialogFragment";

    private Button callCenterBtn, callEngineerBtn;

    /**
     * Set only through newInstance and not restored after recreation. Both calls use this context,
     * or the fragment's own context when it was not restored.
     */
    private Context mContext;

    /**
     * Stays zero until setTaskNo runs, and it must be set before onViewCreated to be displayed.
     */
    private int taskNo = 0;

    public static ServiceRequestMultiAcceptNoticeDialogFragment newInstance(Context context, int taskNo) {
        ServiceRequestMultiAcceptNoticeDialogFragment dialog = new ServiceRequestMultiAcceptNoticeDialogFragment();
        dialog.setContext(context);
        dialog.setTaskNo(taskNo);

        return dialog;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setTaskNo(int taskNo) { this.taskNo = taskNo;}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_fragment_service_request_multi_accept_notice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        callCenterBtn = view.findViewById(R.id.btn_multi_accept_call_center);
        callCenterBtn.setOnClickListener(this);
        callEngineerBtn = view.findViewById(R.id.btn_multi_accept_call_engineer);
        callEngineerBtn.setOnClickListener(this);

        TextView taskTv = view.findViewById(R.id.multi_accept_remain_task);
        // Formats the count as "<n> tasks"; for example, 3 becomes "3 tasks", and 1 becomes "1
        // tasks" because there is no singular form.
        taskTv.setText(String.valueOf(taskNo) +" tasks");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_multi_accept_call_center: {
                CallServiceUtil.startCall(mContext != null ? mContext : getContext(), "");
                dismiss();
            }
            break;
            // Both buttons call startCall with the same arguments, so they differ only in which
            // view was tapped.
            case R.id.btn_multi_accept_call_engineer: {
                CallServiceUtil.startCall(mContext != null ? mContext : getContext(), "");
                dismiss();
            }
            break;
        }
    }
}
