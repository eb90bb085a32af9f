/*
 * Base fragment that subscribes each instance to the BusProvider event bus for its whole lifecycle
 * and logs its creation. It shares one lazily built, non-cancellable progress spinner per
 * fragment, and it forwards alert requests to the hosting BaseActivity.
 */
package com.welvara.autolink.common.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class BaseFragment extends Fragment {

    /**
     * Takes the runtime subclass's simple name, so log lines name the concrete fragment.
     */
    private String BASE_TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.getInstance().logInfo(BASE_TAG, "[onCreate]");

        // Registration here pairs with the unregister call in onDestroy, which keeps the bus from
        // holding destroyed fragments.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    private ProgressDialog progressDialog;
    private ProgressDialog avnProgressDialog;
    /**
     * Does nothing while the host activity is finishing. The dialog is built on the first call and
     * reused, and hiding it only dismisses it when it is actually showing.
     */
    protected void showProgressDialog(boolean isShow) {

        if (getActivity() != null && getActivity().isFinishing()) {
            return ;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext(), R.style.progress_style);
            progressDialog.setMessage(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_vehicle_management/common_wait"));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
        }

        if (isShow) {
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * The host activity must be a BaseActivity; any other host makes this cast throw
     * ClassCastException.
     */
    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    protected void showAlertDialog(String title, String msg, String negativeButton, DialogInterface.OnClickListener onClickListener) {
        getBaseActivity().showAlertDialog(title, msg, negativeButton, onClickListener);
    }
}
