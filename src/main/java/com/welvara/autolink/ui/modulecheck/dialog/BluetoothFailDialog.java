/*
 * Shows a fixed Bluetooth failure layout as a dialog fragment and closes it when its close icon is
 * tapped. newInstance builds it with no arguments, onCreateView inflates the layout and registers
 * the dialog itself as the click listener, and onClick dismisses it.
 */
package com.welvara.autolink.ui.modulecheck.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;

/**
 * Tells the user that Bluetooth is off, so the module check cannot run; the close icon dismisses it.
 */
public class BluetoothFailDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = "BluetoothFailDialog";

    public static BluetoothFailDialog newInstance() {
        return new BluetoothFailDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_fragment_bluetooth_fail, container, false);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
