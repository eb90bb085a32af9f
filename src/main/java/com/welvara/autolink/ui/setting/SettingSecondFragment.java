/*
 * Runs a timed Bluetooth scan through DcsDeviceCtrl. onCreateView registers the fragment as the
 * controller's callback, starts the spinner and calls searchBLE, which arms a 5-second message on
 * searchHandler. While scanning, onDeviceCtrlUpdate keeps the latest discovered list in
 * bluetoothDevicesWithMsg. When the message fires, searchEndProgress stops the scan and filters
 * the list. It then either offers retry or back, or posts the devices on the bus so
 * SettingActivity opens SettingThirdFragment. Message 0 is the shared timer that cancel and
 * onDestroy remove.
 */
package com.welvara.autolink.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;
import com.ixrotec.dcsapi.offerapi.DcsDeviceCtrl;
import com.ixrotec.dcsapi.offerapi.IDeviceCtrlCallBack;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.setting.event.SendThirdFragmentEvent;
import com.welvara.autolink.ui.setting.initprogress.InitProgressView;
import com.welvara.autolink.utils.Logs;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class SettingSecondFragment extends BaseFragment implements IDeviceCtrlCallBack {

    public static String TAG = SettingSecondFragment.class.getSimpleName();
    Animation anim;
    ImageView searchProgress;
    TextView settingStartList;
    ImageView imageProgress;
    private Context mContext;
    private DcsDeviceCtrl dcsDeviceCtrl = null;
    /**
     * The last list reported with the discovery state. It is null until the first report, and each
     * report replaces it rather than merging.
     */
    private CopyOnWriteArrayList<BluetoothDeviceWithMsg> bluetoothDevicesWithMsg = null;

    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the
     * fragment. Any message it receives ends the search.
     */
    private Handler searchHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            searchEndProgress();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting_second, container, false);
        mContext = getContext();

        settingStartList = v.findViewById(R.id.setting_start_list);
        imageProgress = v.findViewById(R.id.setting_progress);
        searchProgress = v.findViewById(R.id.search_progress);
        // Starts the spinner on a later pass of the looper, after onCreateView has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                searchStartProgress();
            }
        });


        dcsDeviceCtrl = DcsDeviceCtrl.getInstance(mContext);
        // The callback is set before searchBLE so discovery reports reach this fragment.
        dcsDeviceCtrl.setDeviceCtrlCallBack(this);
        searchBLE();
        v.findViewById(R.id.setting_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing message 0 cancels the pending timer, so searchEndProgress does not run
                // after the user leaves.
                searchHandler.removeMessages(0);
                dcsDeviceCtrl.deviceSearchStop();
                Intent intent = new Intent(mContext, SettingFirstActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        new InitProgressView(getContext(), v.findViewById(R.id.vi_init_progress), 1);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of loginFragment");
        Logs.d(TAG, "# DcsService.Service - onPause()");
        super.onPause();
        Log.e("DEBUG", "dcsDeviceCtrl:" + dcsDeviceCtrl);
    }

    @Override
    public void onDestroy() {
        Logs.d(TAG, "# DcsService.Service - onDestroy()");
        // Cancels the timer and the scan. The null check covers a fragment destroyed before
        // onCreateView assigned the controller.
        searchHandler.removeMessages(0);
        if (dcsDeviceCtrl != null) {
            dcsDeviceCtrl.deviceSearchStop();
        }
        super.onDestroy();
    }


    public void searchStartProgress(){
        // Rotates from 10 to 360 degrees about the view's centre once a second, repeating until
        // searchEndProgress clears it; the retry button restarts this same anim.
        anim = new RotateAnimation(10f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        searchProgress.startAnimation(anim);
    }

    public void searchEndProgress(){
        // The scan is stopped at the 5-second mark, so only devices reported before then are
        // considered.
        dcsDeviceCtrl.deviceSearchStop();
        searchProgress.setAnimation(null);
        CopyOnWriteArrayList<BluetoothDeviceWithMsg> searchBleList = new CopyOnWriteArrayList<>();

        if (bluetoothDevicesWithMsg != null) {
            for (BluetoothDeviceWithMsg b : bluetoothDevicesWithMsg) {
                String deviceName = b.getBluetoothDevice().getName();
                // Keeps only non-empty names exactly 8 characters long whose first letter is C, D,
                // A, W or R. For example, "W1234567" is kept, while "W123456" (7 characters) and
                // "X1234567" are dropped.
                if ((!TextUtils.isEmpty(deviceName) && (deviceName.startsWith("C") || deviceName.startsWith("D") || deviceName.startsWith("A") ||deviceName.startsWith("W") ||deviceName.startsWith("R"))) && deviceName.length() == 8) {
                    searchBleList.add(b);
                }
            }
        }

        if (searchBleList.size() <= 0) {
            String text1 = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/retry");
            String text2 = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_vehicle_management/common_ok");
            MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_vehicle_management/common_no");
            // Casts mContext to Activity, which holds while the fragment is attached to its host.
            // No dialog is shown if that activity is finishing.
            if (!((Activity) mContext).isFinishing()) {
                // Not cancelable, so the user must pick retry or OK.
                new AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setMessage(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/no_device_found"))
                        .setPositiveButton(text1,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Retry restarts the spinner and runs a new disconnect,
                                        // search and 5-second timer.
                                        searchProgress.startAnimation(anim);
                                        searchBLE();
                                    }
                                })
                        .setNegativeButton(text2,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(mContext, SettingFirstActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                    }
                                })
                        .show();
            }

        } else if (searchBleList.size() > 0) {
            // Wraps the filtered list in a DataRecord stored as a Serializable under "bleDevice",
            // the key SettingThirdFragment reads.
            Bundle firstToSecond = new Bundle();
            DataRecord dataRecord = new DataRecord();
            dataRecord.setBleDevice(searchBleList);
            firstToSecond.putSerializable("bleDevice", dataRecord);
            try {
                LogHelper.getInstance().logDebug("AutoLink", "busProvider, device list : " + searchBleList);
                LogHelper.getInstance().logDebug("AutoLink", "busProvider, bus : " + BusProvider.getInstance() + ", fragment : " + new SendThirdFragmentEvent(firstToSecond));
                BusProvider.getInstance().post(new SendThirdFragmentEvent(firstToSecond));
            } catch (Exception e) {
                LogHelper.getInstance().logError("AutoLink", "busProvider, to send third Exception : " + e.toString());
                getActivity().finish();
            }
        }
    }

    private void bleFindList() {
        // In 5000 ms message 0 reaches searchHandler, which calls searchEndProgress.
        searchHandler.sendEmptyMessageDelayed(0,5000);// send -> 메시지발생
    }
    public void searchBLE(){
        LogHelper.getInstance().logDebug("TEST1","SettingSecondFragment searchBLE() ---> disconnect");
        // Order matters: drop any connection, start discovery, then arm the timer that ends it.
        dcsDeviceCtrl.disConnect();
        dcsDeviceCtrl.deviceSearch();
        bleFindList();
    }

    @Override
    public void onDeviceCtrlUpdate(String state, Object args) {

        if (state == "STATE_DISCONVERED") {
            if (args == null) return;

            bluetoothDevicesWithMsg = (CopyOnWriteArrayList<BluetoothDeviceWithMsg>) args;
            for (BluetoothDeviceWithMsg b : bluetoothDevicesWithMsg) {
                Log.d("lkc4888", "### [UI] => STATE_DISCONVERED / deviceName = " + b.getBluetoothDevice().getName() + " / deviceAddr = " + b.getBluetoothDevice().getAddress());
            }
            Log.d("lkc4888", "### [UI] => STATE_DISCONVERED / deviceCount = " + bluetoothDevicesWithMsg.size());
        } else if (state == "STATE_CONNECT_SUCC") {
            Log.d("lkc4888", "### [UI] => STATE_CONNECT_SUCC !");
        } else if (state == "STATE_CONNECT_FAIL") {
            Log.d("lkc4888", "### [UI] => STATE_CONNECT_FAIL !");
        } else if (state == "STATE_DISCONNECTED") {
            Log.d("lkc4888", "### [UI] => STATE_DISCONNECTED !");
        }
    }

    /**
     * Called by SettingActivity just before it replaces this fragment, so the old view does not
     * show during the swap.
     */
    public void setViewVisibility(){
        // 이전 프레그먼트 안보이게하기
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }

    }
}
