/*
 * Warns about a low battery charge and offers a route to the delivery charging service.
 * newInstance puts the charge and a request status into the fragment arguments. onCreate reads
 * them from the arguments on first creation or from the saved state afterwards, and
 * onSaveInstanceState writes them back, so both survive recreation. The message text is derived
 * from the charge, and the service button passes the request status on to the detail screen before
 * dismissing.
 */
package com.welvara.autolink.ui.charging.dialog;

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
import com.welvara.autolink.ui.charging.activity.DeliveryChargingServiceDetailActivity;
import com.welvara.autolink.ui.charging.model.BatteryStatus;
import com.welvara.autolink.ui.charging.model.RequestStatus;

public class LowBatteryNoticeDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = "LowBatteryNoticeDialogFragment";

    private static final String PARAM_BATTERY_CHARGE = "batteryCharge";

    private TextView lowBatteryMessageTextView;
    private Button deliveryChargingServiceButton;

    private int iBatteryCharge = 0;
    /**
     * Only a starting value: onCreate overwrites it on both of its paths.
     */
    private int requestStatus = RequestStatus.Value.NORMAL.getNumber() ;

    public static LowBatteryNoticeDialogFragment newInstance(int batteryCharge, int requestStatus) {
        LowBatteryNoticeDialogFragment noticeDialogFragment = new LowBatteryNoticeDialogFragment();

        Bundle extras = new Bundle();
        extras.putInt(PARAM_BATTERY_CHARGE, batteryCharge);
        // This key is written as a literal here, in onCreate and in onSaveInstanceState, and all
        // three must match.
        extras.putInt("requestStatus", requestStatus);
        noticeDialogFragment.setArguments(extras);

        return noticeDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means first creation, so the values come from the arguments. This relies
        // on the fragment having been built through newInstance, since getArguments is read
        // without a null check.
        if (savedInstanceState == null) {
            iBatteryCharge = getArguments().getInt(PARAM_BATTERY_CHARGE);
            requestStatus = getArguments().getInt("requestStatus");
        } else {
            iBatteryCharge = savedInstanceState.getInt(PARAM_BATTERY_CHARGE);
            requestStatus = savedInstanceState.getInt("requestStatus");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_fragment_low_battery_notice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lowBatteryMessageTextView = view.findViewById(R.id.tv_low_battery_message);
        deliveryChargingServiceButton = view.findViewById(R.id.btn_delivery_charging_services);
        deliveryChargingServiceButton.setOnClickListener(this);

        view.findViewById(R.id.iv_close).setOnClickListener(this);

        // Uses the charge restored in onCreate, so the message stays the same after recreation.
        lowBatteryMessageTextView.setText(BatteryStatus.getMessage(iBatteryCharge));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(PARAM_BATTERY_CHARGE, iBatteryCharge);
        outState.putInt("requestStatus", requestStatus);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.btn_delivery_charging_services) {
            // The detail screen is started before dismissing, using the status captured at
            // creation rather than a fresh value.
            DeliveryChargingServiceDetailActivity.sendDeliveryChargingServiceDetailActivity(getActivity(), requestStatus);
            dismiss();
        }
    }
}
