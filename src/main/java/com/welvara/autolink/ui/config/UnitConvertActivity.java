/*
 * Lets the user pick a fuel efficiency unit and a pressure unit from two lists. Each list has its
 * own UnitConvertAdapter, preselected from the values UnitConvertManager holds, and taps only move
 * that adapter's selection through onClickItemListener. The save button writes both selected
 * positions back through UnitConvertManager, posts a TpmsRefreshEvent on the shared bus and closes
 * the screen. Leaving any other way drops the changes.
 */
package com.welvara.autolink.ui.config;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.config.adapter.UnitConvertAdapter;
import com.welvara.autolink.ui.config.manager.UnitConvertManager;
import com.welvara.autolink.ui.config.view.UnitItemClickListener;
import com.welvara.autolink.ui.driveinfo.event.TpmsRefreshEvent;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class UnitConvertActivity extends BaseActivity implements View.OnClickListener, UnitItemClickListener {


    private UnitConvertAdapter fuelEfficiencyAdapter;
    private UnitConvertAdapter pressureAdapter;
    private RecyclerView fuelEfficiencyRecyclerView;
    private RecyclerView pressureRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_convert_list);

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/unit_setting_title"));
        initFuelEfficiencyView();
        initPressureView();
        findViewById(R.id.unit_save_btn).setOnClickListener(this);
        // The explanatory message is hidden for the target country and shown everywhere else.
        findViewById(R.id.tv_unit_setting_message).setVisibility(AppLocationManager.getInstance().isTargetCountry() ? View.GONE : View.VISIBLE);
    }

    private void initPressureView() {
        pressureRecyclerView = findViewById(R.id.rv_pressure);
        // The activity is passed as the item click listener together with the RecyclerView, so
        // clicks can be told apart by the list's id.
        pressureAdapter = new UnitConvertAdapter(getApplicationContext(), UnitConvertManager.getPressureItems(), this, pressureRecyclerView);
        pressureAdapter.setSelectedPosition(UnitConvertManager.getPressureValue());
        pressureRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        pressureRecyclerView.setAdapter(pressureAdapter);
    }

    private void initFuelEfficiencyView() {
        fuelEfficiencyRecyclerView = findViewById(R.id.rv_fuel_efficiency);
        fuelEfficiencyAdapter = new UnitConvertAdapter(getApplicationContext(), UnitConvertManager.getFuelEfficiencyItems(), this, fuelEfficiencyRecyclerView);
        fuelEfficiencyAdapter.setSelectedPosition(UnitConvertManager.getFuelEfficiencyValue(getApplicationContext()));
        fuelEfficiencyRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        fuelEfficiencyRecyclerView.setAdapter(fuelEfficiencyAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.unit_save_btn) {
            // Stored values are list positions, so they depend on the item order
            // UnitConvertManager returns.
            UnitConvertManager.saveFuelEfficiencyValue(getApplicationContext(), fuelEfficiencyAdapter.getSelectedPosition());
            UnitConvertManager.savePressureValue(getApplicationContext(), pressureAdapter.getSelectedPosition());
            // Posted after both saves, so listeners that refresh tire pressure read the new units.
            BusProvider.getInstance().post(new TpmsRefreshEvent());
            finish();
        }
    }

    @Override
    public void onClickItemListener(RecyclerView recyclerView, View v, int position) {
        // Routes by RecyclerView id; a click from any other list is ignored.
        if (recyclerView.getId() == R.id.rv_fuel_efficiency) {
            fuelEfficiencyAdapter.setSelectedPosition(position);
        } else if (recyclerView.getId() == R.id.rv_pressure) {
            pressureAdapter.setSelectedPosition(position);
        }
    }

}
