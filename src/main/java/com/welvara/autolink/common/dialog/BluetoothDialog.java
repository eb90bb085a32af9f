/*
 * Shows the shared notice layout with the Bluetooth-off message; the OK button fires the system
 * request to enable Bluetooth, and both that button and the close icon dismiss the fragment.
 */
package com.welvara.autolink.common.dialog;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;

/**
 * Tells the user that Bluetooth is off; the button asks the system to turn it on.
 */
public class BluetoothDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "BluetoothDialog";

    /**
     * Takes no arguments, so nothing has to survive in a Bundle when the fragment is recreated.
     */
    public static BluetoothDialog newInstance() {
        return new BluetoothDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_notice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_alert_message)).setText(R.string.bluetooth_off_msg);
        Button yesButton = (Button) view.findViewById(R.id.bt_alert_yes);
        yesButton.setText(android.R.string.ok);
        yesButton.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_alert_yes) {
            // startActivity opens the system prompt without waiting for a result, so this dialog
            // never learns whether the user agreed.
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
        // Runs for both listened views, so the dialog closes whether the user accepted or tapped
        // the close icon.
        dismiss();
    }
}
