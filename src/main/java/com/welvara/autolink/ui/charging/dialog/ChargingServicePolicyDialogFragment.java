/*
 * Shows a service policy dialog with a title, three text sections and a single OK button that
 * dismisses it. Texts come from setContents, which only stores them in fields, and onViewCreated
 * copies any non-null ones into the views. A null leaves the layout's own text in place. The
 * strings are plain fields rather than arguments or saved state, so a recreated dialog shows only
 * the layout text.
 */
package com.welvara.autolink.ui.charging.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;

public class ChargingServicePolicyDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = "ChargingServicePolicyDialogFragment";

    private TextView titleTv, purposeTv, collectedTv, periodTv;
    private String titleStr, purposeStr, collectedStr, periodStr;

    /**
     * Takes no arguments; the content is supplied afterwards through setContents.
     */
    public static ChargingServicePolicyDialogFragment newInstance() {
        ChargingServicePolicyDialogFragment dialog = new ChargingServicePolicyDialogFragment();

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_fragment_charging_service_policy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTv = view.findViewById(R.id.service_policy_title);
        purposeTv = view.findViewById(R.id.service_policy_purpose_desc);
        collectedTv = view.findViewById(R.id.service_policy_collection_desc);
        periodTv = view.findViewById(R.id.service_policy_period_desc);

        if (titleStr != null) {
            titleTv.setText(titleStr);
        }

        if (purposeStr != null) {
            purposeTv.setText(purposeStr);
        }

        if (collectedStr != null) {
            collectedTv.setText(collectedStr);
        }

        if (periodStr != null) {
            periodTv.setText(periodStr);
        }

        view.findViewById(R.id.btn_service_policy_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_service_policy_ok: {
                dismiss();
            }
            break;
        }
    }

    /**
     * Must run before the view is created. Values set later are not shown until the view is
     * rebuilt, because only onViewCreated reads them.
     */
    public void setContents(String infoTitle, String purposeTxt, String collectionTxt, String periodTxt) {
        this.titleStr = infoTitle;
        this.purposeStr = purposeTxt;
        this.collectedStr = collectionTxt;
        this.periodStr = periodTxt;
    }
}
