/*
 * Shows a notice dialog that explains the driving score, choosing between a safety-score layout
 * and an eco-score layout from LocaleUtil.isSafetyScore(). Only the eco layout gets its
 * description loaded at runtime from MultiLanguageUtil. Because newInstance makes the dialog
 * non-cancelable, the close icon is the only way to dismiss it.
 */
package com.welvara.autolink.ui.driveinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class EcoScoreNoticeDialog extends BaseDialogFragment implements View.OnClickListener {

    public static String TAG = EcoScoreNoticeDialog.class.toString();

    public static EcoScoreNoticeDialog newInstance() {
        EcoScoreNoticeDialog ecoScoreNoticeDialog = new EcoScoreNoticeDialog();
        // Blocks dismissal by the back key or by a touch outside, leaving iv_close as the exit.
        ecoScoreNoticeDialog.setCancelable(false);
        return ecoScoreNoticeDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        int layoutId;
        if(LocaleUtil.isSafetyScore())
            layoutId = R.layout.activity_safety_score_notice_dialog;
        else
            layoutId = R.layout.activity_eco_score_notice_dialog;

        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same check as in onCreateView; txt_comment1 is only looked up for the eco layout, so
        // both checks must agree.
        if(!LocaleUtil.isSafetyScore()){
            TextView textView = view.findViewById(R.id.txt_comment1);
            textView.setText(
                    MultiLanguageUtil.getMultiLanguage(getContext(),
                            "autolink_r_driving_info/eco_score_specification_desc")
            );
        }

        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
