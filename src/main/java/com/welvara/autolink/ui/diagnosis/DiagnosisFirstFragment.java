/*
 * Start screen of the health check. While resumed, it keeps the latest gear, rpm and speed from
 * drive-data broadcasts in fields. When the start button is pressed, it checks the user settings
 * and, for India, the connection and engine state. It then replaces itself with
 * DiagnosisSecondFragment if the vehicle counts as parked, or with DiagnosisPFragment if not. Both
 * go on the back stack so they can pop back here.
 */
package com.welvara.autolink.ui.diagnosis;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

public class DiagnosisFirstFragment extends Fragment {

    private Context mContext;
    private TextView txtCheckStart;
    private ImageView mMainImg;
    DriveInfo dataRecord;
    /**
     * Stays null until the first broadcast arrives; isParkingMode then returns false and the
     * button leads to DiagnosisPFragment.
     */
    String gearStr = null;

    /**
     * Both values start at 0 and are only updated by the receiver.
     */
    private int rpmValue;
    private int speedValue;

    private RbPreference pref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_diagnosis_first, parent, false);

        mContext = getContext();
        mMainImg = (ImageView) v.findViewById(R.id.diagnosis_first_img);

        pref = new RbPreference(getActivity());

        txtCheckStart = (TextView) v.findViewById(R.id.tv_diagnosis_first_check_start);

        setMultilang();

        Button btn = (Button) v.findViewById(R.id.diagnosis_btn_start);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the settings check fails, the tap does nothing further.
                if(!pref.userSettingCheck()) return;

                // The India-only gate uses stored preference values, not the broadcast fields. On
                // protocol 2 or later, it needs an engine-ready flag other than 0. Before protocol
                // 2, a stored rpm of 50 or more passes it; 40, for example, shows the alert.
                if(LocaleUtil.isIndia() && (!isBluetoothConnect() || (PacketManager.PROTOCOL_VER >= 2 && pref.getEngineReady() == 0) || (PacketManager.PROTOCOL_VER < 2 && pref.getRpm() < 50))){
                    // The dialog has only a negative button with a null listener, so pressing it
                    // just dismisses the dialog.
                    showAlertDialog(getResources().getString(R.string.diagnosis_bt_alert), MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/common_ok"), null);
                    return;
                }

                LogHelper.getInstance().logDebug("AutoLink", "[Vehicle health check] gear : " + gearStr);
                if (isParkingMode(gearStr)) {


                    DiagnosisSecondFragment secondFragment = new DiagnosisSecondFragment();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.diagnosis_relative, secondFragment);
                    // The back-stack entry lets the popBackStack calls in the next screens return
                    // here.
                    ft.addToBackStack(null);
                    ft.commit();
                } else {
                    DiagnosisPFragment pFragment = new DiagnosisPFragment();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.diagnosis_relative, pFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }

            }
        });
        return v;
    }

    private void setMultilang(){
        // replaceAll treats "2." as a regex whose dot matches any character: "2. Start" becomes
        // "3. Start", and "25" would become "3." as well.
        txtCheckStart.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_vehicle_management/check_start").replaceAll("2.", "3."));
    }

    private boolean isBluetoothConnect() {
        RbPreference pref = new RbPreference(getContext());
        // 11: connected state
        if (pref.getBluetoothState() == DcsConst.MESSAGE_BT_STATE_CONNECTED)
            return true;
        else
            return false;
    }

    /**
     * The parameter shadows the field of the same name; the button passes the field. Protocol 2 or
     * later needs speed 0, gear P or N, and engine-ready 1. Older protocols need speed 0, gear P
     * or N, and rpm above 0. For example, speed 0, gear "N" and engine-ready 1 on protocol 2 gives
     * true, while gear "D" gives false.
     */
    private boolean isParkingMode(String gearStr) {

        LogHelper.getInstance().logDebug("Diagnosis","rpm : "+rpmValue+", speed : "+speedValue+", gear : "+gearStr+", pver : "+PacketManager.APP_PROTOCOL_VER + ", engienR : "+pref.getEngineReady());
        if (PacketManager.PROTOCOL_VER >= 2) {
            LogHelper.getInstance().logDebug("Diagnosis","p2~");
            // "P".equals(gearStr) is used so that a null gear compares as false instead of
            // throwing.
            return ((speedValue == 0 && ("P".equals(gearStr) || "N".equals(gearStr)) && pref.getEngineReady() == 1) ? true : false);
        } else {
            LogHelper.getInstance().logDebug("Diagnosis","p01");
            return ((speedValue == 0 && ("P".equals(gearStr) || "N".equals(gearStr))&& rpmValue > 0) ? true : false);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without a DriveInfo extra is ignored, so the previous readings are kept.
            DriveInfo received = (DriveInfo) intent.getSerializableExtra("com.ixrotec.dcs.drive.data");
            if (received == null) {
                return;
            }
            dataRecord = received;
            gearStr = dataRecord.get_strGearMode();
            rpmValue = dataRecord.get_iRPM();
            speedValue = dataRecord.get_iSpeed();
            LogHelper.getInstance().logDebug("Diagnosis","rpm : "+rpmValue+", speed : "+speedValue+", gear : "+gearStr);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The flags overload exists from API 26; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(mReceiver, makeDcsUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mReceiver, makeDcsUpdateIntentFilter());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The drawable is held only between onStart and onStop; onStop clears it.
        mMainImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.system_diagnose_pic2));
    }

    @Override
    public void onStop() {
        super.onStop();
        mMainImg.setImageDrawable(null);
    }

    @Override
    public void onPause() {
        // This matches the registration in onResume. Readings stop updating while paused, but the
        // last values stay in the fields.
        getActivity().unregisterReceiver(mReceiver);
        super.onPause();
    }

    private static IntentFilter makeDcsUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        // This is the only action accepted; onReceive reads the DriveInfo from the extra.
        intentFilter.addAction("com.ixrotec.dcs.dirveInfo");

        return intentFilter;
    }

    /**
     * The negative button is the dialog's only button; a null listener just closes it.
     */
    protected void showAlertDialog(String msg, String btnNegativeLabel, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

        alertBuilder.setMessage(msg);
        alertBuilder.setNegativeButton(btnNegativeLabel, negativeListener);

        alertBuilder.show();
    }
}
