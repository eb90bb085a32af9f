/*
 * Subclasses get event bus registration tied to onCreate and onDestroy, plus one lazily built,
 * non-cancelable spinner dialog that they show or hide through showProgressDialog.
 */
package com.welvara.autolink.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.MultiLanguageUtil;

/**
 * Base of the app's dialog fragments: it is on the event bus while it lives and shows the
 * common wait dialog.
 */
public class BaseDialogFragment extends DialogFragment {

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister pairs with the register in onCreate, so the bus stops delivering events
        // to a fragment that has been destroyed.
        BusProvider.getInstance().unregister(this);
    }

    protected void showProgressDialog(boolean isShow) {
        // With no activity, or one that is finishing, there is no window to show the dialog in, so
        // the call does nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The dialog is built once and reused, so repeated calls toggle the same instance.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext(), R.style.progress_style);
            progressDialog.setMessage(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_vehicle_management/common_wait"));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
        }
        if (isShow) {
            progressDialog.show();
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
