/*
 * Shows the devices found by the search and lets the user pick one. The chosen name is saved under
 * the DEVICE_NAME preference and AutoFindVinActivity is opened. The list arrives in the
 * "bleDevice" argument as a DataRecord. The current choice is kept both in the DEVICE_NAME field
 * and in the adapter's selected position, and taps and the Next button keep them in step.
 */
package com.welvara.autolink.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.setting.adapter.DeviceModuleAdapter;
import com.welvara.autolink.ui.setting.initprogress.InitProgressView;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SettingThirdFragment extends BaseFragment implements View.OnClickListener, RecyclerViewItemClickListener {

    private static String TAG = SettingThirdFragment.class.getSimpleName();

    TextView settingStartList;
    String odoMeter = "0";
    CopyOnWriteArrayList<BluetoothDeviceWithMsg> device;
    Button settingBtnNext;
    String DEVICE_NAME;
    List<String> items;
    private Context mContext;

    private DeviceModuleAdapter moduleAdapter;
    private RecyclerView recyclerView;
    String readVin;
    TextView textView;
    TextView searchDeviceCnt;
    RbPreference pref;

    @SuppressLint("MissingPermission")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting_third, container, false);
        mContext = getContext();
        // Sets the static page field on BaseActivity.
        BaseActivity.page = "setting";
        settingStartList = v.findViewById(R.id.setting_start_list);
        pref = new RbPreference(mContext);

        // Precondition: the fragment must be created with arguments holding a DataRecord under
        // "bleDevice", as SettingActivity does.
        DataRecord data = (DataRecord) getArguments().getSerializable("bleDevice");
        device = data.getBleDevice();
        searchDeviceCnt = (TextView)v.findViewById(R.id.search_device_cnt);
        // Singapore and India use a string resource and Panama a separate key. Other locales
        // choose by count, so one device shows one_find_obd and two or more show more_find_obd.
        if (LocaleUtil.isSingapore() || LocaleUtil.isIndia()) {
            searchDeviceCnt.setText(getResources().getString(R.string.setting_modules_found));
        } else if (LocaleUtil.isPanama()) {
            searchDeviceCnt.setText(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_configuration/module_module_found"));
        } else {
            if (device.size() == 1) {
                searchDeviceCnt.setText(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_configuration/one_find_obd"));
            } else {
                searchDeviceCnt.setText(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_configuration/more_find_obd"));
            }
        }
        settingBtnNext = (Button) v.findViewById(R.id.setting_btn_next);
        settingBtnNext.setOnClickListener(this);
        items = new ArrayList<>();

        // items keeps the same order as device, so adapter positions index both lists.
        for (BluetoothDeviceWithMsg b : device) {
            String deviceName = b.getBluetoothDevice().getName();
            items.add(deviceName);
        }

        moduleAdapter = new DeviceModuleAdapter(getContext(), items, this);
        // The first device is preselected, so Next works without a tap.
        if (items.size() > 0) {
            DEVICE_NAME  = items.get(0);
            moduleAdapter.setSelectedPosition(0);
        }

        recyclerView = (RecyclerView) v.findViewById(R.id.rv_device_module);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(moduleAdapter);

        new InitProgressView(getContext(), v.findViewById(R.id.vi_init_progress), 1);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_btn_next:
                // With a single item the name is taken from the list again; otherwise it comes
                // from the preselection or the last tap.
                if (items.size() == 1) {
                    DEVICE_NAME  = items.get(0);
                }
                // The name is saved before mainMenuPage checks it, so an empty or null choice is
                // still written.
                pref.put("DEVICE_NAME", DEVICE_NAME);
                mainMenuPage();
                break;
        }
    }

    public void mainMenuPage() {

        // Only a non-empty name leads on to AutoFindVinActivity; otherwise a toast is shown and
        // the user stays here.
        if (DEVICE_NAME != null && DEVICE_NAME.length() > 0) {
            Intent intent = new Intent(mContext, AutoFindVinActivity.class);
            // setFlags replaces all intent flags with NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "Please choice device", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onClickItemListener(View view, int position) {
        // A tap updates both the saved choice and the adapter's highlight for the same position.
        DEVICE_NAME = items.get(position);
        moduleAdapter.setSelectedPosition(position);
    }
}
