/*
 * Notice dialog with three tap targets: a close icon and two buttons that each open POIActivity
 * showing gas stations. The two buttons differ only in the boolean ISCALTEX extra, which is true
 * for btn_caltex and false for btn_all. Every click, including the close icon, ends by dismissing
 * the dialog.
 */
package com.welvara.autolink.common.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;
import com.welvara.autolink.ui.poi.activity.POIActivity;

public class AlertLowGasNoticeDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Class.toString adds a prefix, giving "class
     * com.welvara.autolink.common.dialog.AlertLowGasNoticeDialog".
     */
    public static String TAG = AlertLowGasNoticeDialog.class.toString();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_fragment_lowgas_notice, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.btn_caltex).setOnClickListener(this);
        view.findViewById(R.id.btn_all).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Both branches send SHOWGASSTATION=true. Only ISCALTEX changes between them.
        if(view.getId() == R.id.btn_caltex){
            Intent serviceIntent = new Intent(getActivity(), POIActivity.class);
            serviceIntent.putExtra("SHOWGASSTATION", true);
            serviceIntent.putExtra("ISCALTEX", true);
            getActivity().startActivity(serviceIntent);

        }else if(view.getId() == R.id.btn_all){
            Intent serviceIntent = new Intent(getActivity(), POIActivity.class);
            serviceIntent.putExtra("SHOWGASSTATION", true);
            serviceIntent.putExtra("ISCALTEX", false);
            getActivity().startActivity(serviceIntent);
        }

        // Runs for every registered view, so the close icon needs no branch of its own.
        dismiss();
    }
}
