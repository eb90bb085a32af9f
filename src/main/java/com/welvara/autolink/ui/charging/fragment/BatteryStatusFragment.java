/*
 * Shows a battery charge figure in an info-window layout. The factory stores the charge in the
 * argument bundle, and onViewCreated reads it back. It then uses BatteryStatus.isLowBattery to
 * choose the low or the normal icon and text colour, and writes the number as text.
 */
package com.welvara.autolink.ui.charging.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.charging.model.BatteryStatus;

public class BatteryStatusFragment extends Fragment {

    private static final String PARAM_BATTERY_CHARGE = "batteryCharge";

    /**
     * Stays 0 when no arguments are attached, so the view then shows 0 with whatever styling
     * isLowBattery gives for 0.
     */
    private int batteryCharge = 0;


    public static BatteryStatusFragment newInstance(int batteryCharge) {
        BatteryStatusFragment fragment = new BatteryStatusFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_BATTERY_CHARGE, batteryCharge);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.infowindow_battery_status, container, false);
    }

    @Override
    public void onViewCreated(final View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        LinearLayout ll_root = (LinearLayout) v.findViewById(R.id.ll_root);
        ImageView iv_battery_charge_status = (ImageView) v.findViewById(R.id.iv_battery_charge_status);
        TextView tv_battery_charge = (TextView) v.findViewById(R.id.tv_battery_charge);
        TextView tv_percent = (TextView) v.findViewById(R.id.tv_percent);

        if (getArguments() != null) {
            batteryCharge = getArguments().getInt(PARAM_BATTERY_CHARGE);
        }

        // The icon, the number and tv_percent switch together, so the whole readout shares one
        // colour.
        if (BatteryStatus.isLowBattery(batteryCharge)) {
            iv_battery_charge_status.setImageResource(R.drawable.ev_iconstatus_low);
            tv_battery_charge.setTextColor(getResources().getColor(R.color.battery_charging_low));
            tv_percent.setTextColor(getResources().getColor(R.color.battery_charging_low));
        } else {
            iv_battery_charge_status.setImageResource(R.drawable.ev_iconstatus);
            tv_battery_charge.setTextColor(getResources().getColor(R.color.battery_charging_normal));
            tv_percent.setTextColor(getResources().getColor(R.color.battery_charging_normal));
        }
        // Only the number is written here. tv_percent is recoloured but gets no text, so its
        // content comes from the layout.
        tv_battery_charge.setText(String.valueOf(batteryCharge));
    }
}
