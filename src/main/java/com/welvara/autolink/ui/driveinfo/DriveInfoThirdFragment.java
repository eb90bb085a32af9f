/*
 * Shows live battery readings on a fragment screen: current and voltage to one decimal, capacity
 * as an integer, and the charge value. The view starts with "-" placeholders and a looping battery
 * animation. While the fragment is resumed, a broadcast receiver listens for one action, pulls a
 * VehicleStateInfo from the intent, stores its values in fields and writes them into the text
 * views. The class also serves as a chart value formatter that prints whole numbers with grouping
 * and a percent suffix.
 */
package com.welvara.autolink.ui.driveinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.welvara.autolink.R;

import java.text.DecimalFormat;

public class DriveInfoThirdFragment extends Fragment implements ValueFormatter {

    private static String TAG = DriveInfoThirdFragment.class.getSimpleName();

    private TextView            iBatteryC                    = null;          // 충전 전류
    private TextView            iBatteryV                    = null;      // 계산 전압
    private TextView            iBatteryCapacity             = null;   // 배터리 용량
    /**
     * Clamped to at most 100 on each update; no lower bound is applied.
     */
    int iBatteryAging     =   0;    // 배터리 열화도
    /**
     * Last received charge value, read by setBottomLayout to fill the charge text.
     */
    int iBatteryCharge    =   0;    // 배터리 충전량

    /**
     * Last values copied from the broadcast, kept for display and debug logging.
     */
    float       iBartteryCNum = 0.0f;
    float       iBartteryVNum = 0.0f;
    int         iBartterCapVNum = 0;

    private TextView        textSoc;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drive_third, container, false);
        return  view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        iBatteryC = view.findViewById(R.id.iBattery_c);        // 충전 전류
        iBatteryV = view.findViewById(R.id.iBattery_v);        // 계산 전압
        iBatteryCapacity = view.findViewById(R.id.iBattery_capacity);         // 배터리 용량

        textSoc = view.findViewById(R.id.drive_soc_text);

        // One-shot listener: on the first global layout pass it unregisters itself and does
        // nothing else.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                    getView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        ImageView aniImg = view.findViewById(R.id.iv_bettery);
        aniImg.setBackgroundResource(R.drawable.battery_animation);
        // The cast needs the background to be an AnimationDrawable; start() then runs its frames.
        AnimationDrawable anim =   (AnimationDrawable)aniImg.getBackground();
        anim.start();

        // Placeholders shown until the first broadcast arrives.
        iBatteryC.setText("-");
        iBatteryV.setText("-");
        iBatteryCapacity.setText("-");
        textSoc.setText("-");
    }
    private void setBottomLayout(){

        //soc 배터리 charge
        String valueString = String.valueOf(iBatteryCharge);
        // Shows the number alone, without the percent sign the receiver adds.
        textSoc.setText(valueString);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration here pairs with unregistration in onPause, so values arrive only while the
        // fragment is in the foreground; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= 26) {
            getActivity().registerReceiver(mReceiver, makeDcsUpdateIntentFilter(),Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(mReceiver, makeDcsUpdateIntentFilter());
        }
    }


    @Override
    public void onPause() {
        getActivity().unregisterReceiver(mReceiver);
        super.onPause();
    }

    /**
     * The filter holds a single tire-info action, so broadcasts with other actions do not reach
     * the receiver.
     */
    private static IntentFilter makeDcsUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.tireInfo");
        return intentFilter;
    }


    /***
     * Broadcast로 단말에서 보내준 값을 전달받는 Receiver
     * */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing extra makes the first getter throw, and an extra of another type makes
                // the cast throw. In both cases the catch below swallows the error before any
                // field or view changes, so the last good update stays on screen.
                VehicleStateInfo vehicleStateInfo = (VehicleStateInfo) intent.getSerializableExtra("com.ixrotec.dcs.data");

                iBartteryCNum = vehicleStateInfo.get_iBatteryC();
                iBartteryVNum = vehicleStateInfo.get_iBatteryV();
                iBartterCapVNum = vehicleStateInfo.get_iBatteryCapacity();

                // %.1f uses the default locale, so 12.34 shows as "12.3", or with a comma as the
                // decimal separator in some locales.
                iBatteryC.setText(String.format("%.1f",iBartteryCNum));
                iBatteryV.setText(String.format("%.1f",iBartteryVNum));
                iBatteryCapacity.setText(String.valueOf(iBartterCapVNum));

                iBatteryAging = vehicleStateInfo.get_iBatteryAging();
                // Example: a reported 120 is stored as 100.
                if( iBatteryAging > 100 ) iBatteryAging = 100;

                iBatteryCharge = vehicleStateInfo.get_iBatteryCharge();
                textSoc.setText(iBatteryCharge+"%");

                LogHelper.getInstance().logDebug("lkc48810", ">>> READ_DRIVE_INFO-------- iBartteryCNum= " + iBartteryCNum);
                LogHelper.getInstance().logDebug("lkc48810", ">>> READ_DRIVE_INFO-------- iBartteryVNum= " + iBartteryVNum);
                LogHelper.getInstance().logDebug("lkc48810", ">>> READ_DRIVE_INFO-------- iBartterCapVNum= " + iBartterCapVNum);
                LogHelper.getInstance().logDebug("lkc48810", ">>> READ_DRIVE_INFO-------- iBatteryAging= " + iBatteryAging);
                LogHelper.getInstance().logDebug("lkc48810", ">>> READ_DRIVE_INFO-------- iBatteryCharge= " + iBatteryCharge);

                // Overwrites the text set just above, so the charge ends up shown as a plain
                // number such as "80".
                setBottomLayout();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /***
     * 값을 천 단위 구분 정수로 표시하고 " %"를 붙인다.
     */
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Applies grouping with no fraction digits and DecimalFormat's default HALF_EVEN rounding:
        // 12345.4f gives "12,345 %" and 2.5f gives "2 %".
        DecimalFormat format = new DecimalFormat("###,###,###");

        return format.format(value)+" %";
    }

}
