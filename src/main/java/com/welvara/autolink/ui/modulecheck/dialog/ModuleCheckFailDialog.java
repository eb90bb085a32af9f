/*
 * Shows a dismissible dialog with two localized module-check messages formatted as dash bullets.
 * The layout is inflated in onCreateView, the message texts and the close listener are bound in
 * onViewCreated, and onClick dismisses the dialog when the close icon is tapped.
 */
package com.welvara.autolink.ui.modulecheck.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class ModuleCheckFailDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = "ModuleCheckFailDialog";

    public static ModuleCheckFailDialog newInstance() {
        return new ModuleCheckFailDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view returned by the base class is ignored, so only this layout becomes the dialog
        // content. It is inflated without attaching so the fragment framework can add it.
        View view = inflater.inflate(R.layout.dialog_fragment_module_check_fail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String strContent_5 = MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_configuration/module_msg_5");
        String strContent_6 = MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_configuration/module_msg_6");

        // Each message gets a leading bullet unless its text already starts with a dash. For
        // example, "Remove cover" becomes "- Remove cover", while "-Remove cover" is kept as is.
        if (!strContent_5.startsWith("-")) {
            strContent_5 = "- " + strContent_5;
        }
        if (!strContent_6.startsWith("-")) {
            strContent_6 = "- " + strContent_6;
        }

        ((TextView) view.findViewById(R.id.tv_module_check_msg_5)).setText(strContent_5);
        ((TextView) view.findViewById(R.id.tv_module_check_msg_6)).setText(strContent_6);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, so any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
