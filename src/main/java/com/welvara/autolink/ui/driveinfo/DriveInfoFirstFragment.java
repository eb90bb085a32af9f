/*
 * A dashboard fragment for a connected vehicle: live gauges (speed, RPM, engine load, trip
 * odometer, fuel level, battery voltage, hard-brake and rapid-acceleration counts) and text for
 * the current drive's and today's distance, time and fuel figures. Five broadcast receivers are
 * registered in onViewCreated and unregistered in onDestroyView. The drive-data receiver updates
 * the gauges and writes the running totals to RbPreference. onStart first loads today's earlier
 * totals from a SQLite database into todayOdoMeterRun and todayEngineRun, then rebuilds the text
 * from preferences. Today's figures are always those database totals plus the current drive's
 * values, so the database load must come first.
 */
package com.welvara.autolink.ui.driveinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.UnitConvertUtil;
import com.welvara.autolink.R;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.service.DcsService;
import com.welvara.autolink.ui.driveinfo.lib.circleprogress.ArcProgress;
import com.welvara.autolink.ui.driveinfo.lib.speedometer.SpeedView;
import com.welvara.autolink.ui.driveinfo.view.FuelScoreView;
import com.welvara.autolink.ui.drivelog.GasLogActivity;
import com.welvara.autolink.ui.popup.activity.DrivingResultPopupActivity;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DecimalUtil;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UISize;

import java.text.DecimalFormat;

/**
 * Fields here are shared between lifecycle callbacks and receivers, which Android runs on the main
 * thread, so they are read and written without locking.
 */
public class DriveInfoFirstFragment extends Fragment {
    private static String TAG = "DriveInfoFirstFragment";
    private DcsService mDcsService;
    private TextView driveMileage = null; // 누적거리
    private TextView driveTime = null; // 누적시간
    private TextView todayDriveMileage = null; // 누적거리
    private TextView todayDriveTime = null; // 누적시간
    private TextView driveGas = null; // 평균누비
    private TextView driveGasUnit = null; // 평균누비단위
    private TextView driveFuelAll = null; // 총누비(L)

    private DecimalFormat decimalFormat1 = null; // "0.0" 설정용 (평균누비)
    private DecimalFormat decimalFormat2 = null; // "0.00" 설정용 (총누비(L))

    float odoMeter = 0.0f; // 주행거리
    int engineRun = 0; // 주행시간

    /**
     * Distance already stored in the database for today, loaded by initData; the current drive's
     * distance is added to it to give today's total.
     */
    float todayOdoMeterRun = 0.0f;
    /**
     * Engine-run value already stored for today, loaded together with todayOdoMeterRun and summed
     * with the current drive's engineRun.
     */
    int todayEngineRun = 0;

    double fuelTot = 0.0; // 총누비
    float dAvgUseFule = 0.0f; // 평균누비
    String enginRunStr = null; // 주행시간 포맷용
    String fuelTotStr = null; // 총누비 포맷용
    String dAvgUseFuleStr = null; // 평균누비 포맷용
    String todayEngineRunStr = null; // 주행시간 포맷용

    private Context mContext;
    private String toDay;
    HmDBHandler dbHandler;
    RbPreference pref;

    /**
     * Today's database total plus the current drive; recomputed on every drive-data broadcast and
     * then saved to preferences.
     */
    int todayTotEngineRun;
    float todayTotOdoMeterRun;
    /**
     * Most recent drive record received; each drive-data broadcast replaces it.
     */
    DriveInfo dataRecord;
    /**
     * Highest value passed to setSpeedView since this object was created; the shown code only ever
     * raises it.
     */
    int maxSpeed = 0;
    /**
     * Last average fuel efficiency after unit conversion, set only when an average is actually
     * displayed.
     */
    float fuelEffi = 0.0f;

    private SpeedView speedView;
    private ArcProgress rpmProgress;
    private ArcProgress engineLoadProgress;
    private TextView rpmTextView;
    private TextView engineLoadTextView;
    private TextView odoTextView;
    private TextView fuelTextView;
    private TextView fuelUnitTextView;
    private ImageView fuelIconImageView;
    private ProgressBar fuelProgress;
    private TextView batteryTextView;
    private TextView hardBrakesTextView;
    private TextView rapidAccelsTextView;
    private TextView hardBrakesUnitTextView;
    private TextView rapidAccelsUnitTextView;
    private FuelScoreView fuelScoreView;
    private TextView testFuelTextView;
    private TextView myTestFuleTextView;

    /**
     * Upper bounds given to the speed, RPM and engine-load gauges in initSpeedometer.
     */
    private static final int MAX_SPEED = 260;
    private static final int MAX_RPM = 8000;
    private static final int MAX_ENGINE_LOAD = 100;
    private static final int ANIMATOR_DURATION = 500;
    /**
     * Set to 0 when the Bluetooth link reports a disconnect.
     */
    private int state = 0;

    /**
     * Latest hard-braking and rapid-acceleration counts from the etc-info broadcast; they are also
     * saved to preferences as strings.
     */
    int break2 = 0;
    int rap2 = 0;

    /**
     * Single shared fragment handed out by getInstance; onDestroy clears it only while it still
     * points at the fragment being destroyed.
     */
    private static DriveInfoFirstFragment instance;

    /**
     * Returns the same fragment object on every call once it has been created, until that
     * fragment is destroyed.
     */
    public static synchronized DriveInfoFirstFragment getInstance() {
        // The synchronized static method locks the class object, which is the same monitor
        // onDestroy uses, so creation and clearing cannot interleave.
        if(instance == null) instance = new DriveInfoFirstFragment();
        return instance;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_drive_first, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured once here; the receivers and click handlers reuse this context later instead of
        // calling getContext again.
        mContext = getContext();
        pref = new RbPreference(mContext);
        decimalFormat1 = DecimalUtil.getDecimalFormat("0.0");
        decimalFormat2 = DecimalUtil.getDecimalFormat("0.00");
        initUi();
        // On API 26 and later the three-argument overload marks every receiver as not exported, so
        // broadcasts from other apps are not delivered; older versions use the two-argument form.
        // mReceiver1 and broadcastReceiver use the same action, so each Bluetooth status broadcast
        // reaches both.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            getActivity().registerReceiver(mReceiver, makeDcsUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
            getActivity().registerReceiver(mReceiver1, makeDcsUpdateIntentFilter1(), Context.RECEIVER_NOT_EXPORTED);
            getActivity().registerReceiver(mReceiver2, makeDcsUpdateIntentFilter2(), Context.RECEIVER_NOT_EXPORTED);
            getActivity().registerReceiver(etcInfoReceiver, makeDcsUpdateIntentFileterEtcInfo(), Context.RECEIVER_NOT_EXPORTED);
            getActivity().registerReceiver(broadcastReceiver, makeBTUpdateIntentFilterEtcInfo(), Context.RECEIVER_NOT_EXPORTED);
        }else {
            getActivity().registerReceiver(mReceiver, makeDcsUpdateIntentFilter());
            getActivity().registerReceiver(mReceiver1, makeDcsUpdateIntentFilter1());
            getActivity().registerReceiver(mReceiver2, makeDcsUpdateIntentFilter2());
            getActivity().registerReceiver(etcInfoReceiver, makeDcsUpdateIntentFileterEtcInfo());
            getActivity().registerReceiver(broadcastReceiver, makeBTUpdateIntentFilterEtcInfo());
        }
    }

    /**
     * Needs getView to be non-null, so it can only run from onViewCreated or later. Every view is
     * looked up before initSpeedometer and setEcoInfoView, because both write to these views.
     */
    private void initUi(){
        driveMileage = getView().findViewById(R.id.drive_mileage);
        driveTime = getView().findViewById(R.id.drive_time);
        todayDriveMileage = getView().findViewById(R.id.today_drive_mileage);
        todayDriveTime = getView().findViewById(R.id.today_drive_time);
        driveGas = getView().findViewById(R.id.drive_gas);
        driveGasUnit = getView().findViewById(R.id.drive_gas_l);
        driveFuelAll = getView().findViewById(R.id.drive_fuel_all);
        driveGasUnit.setText(UnitConvertUtil.getFuelEfficiencyUnit());

        speedView = getView().findViewById(R.id.sv_speedometer);
        rpmProgress = getView().findViewById(R.id.ap_rpm);
        engineLoadProgress = getView().findViewById(R.id.ap_engine_load);
        rpmTextView = getView().findViewById(R.id.tv_rpm);
        engineLoadTextView = getView().findViewById(R.id.tv_engine_load);
        odoTextView = getView().findViewById(R.id.tv_odo_value);
        fuelTextView = getView().findViewById(R.id.tv_fuel_value);
        fuelUnitTextView = getView().findViewById(R.id.tv_fuel_unit);
        fuelProgress = getView().findViewById(R.id.pb_fuel_value);
        fuelIconImageView = getView().findViewById(R.id.iv_fuel_icon);
        // Tapping the fuel icon opens the fill-up screen, prefilled with the odometer text
        // currently shown.
        fuelIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddFillupView();
            }
        });
        batteryTextView = getView().findViewById(R.id.tv_battery_value);
        hardBrakesTextView = getView().findViewById(R.id.tv_hard_brake_value);
        rapidAccelsTextView = getView().findViewById(R.id.tv_rapid_accels_value);
        hardBrakesUnitTextView = getView().findViewById(R.id.tv_hard_brake_units);
        rapidAccelsUnitTextView = getView().findViewById(R.id.tv_rapid_accels_units);

        initSpeedometer();
        setEcoInfoView(0, 0);
        // Built after the other views are found; it receives the whole root view and works on its
        // own part of it.
        fuelScoreView = new FuelScoreView(getContext(), getView(), true);

        testFuelTextView = getView().findViewById(R.id.tv_test_fuel);
        myTestFuleTextView = getView().findViewById(R.id.tv_test_my_fuel);

        // Both debug labels are hidden, but the drive-data receiver still updates their text and
        // the click handler stays attached.
        testFuelTextView.setVisibility(View.GONE);
        myTestFuleTextView.setVisibility(View.GONE);

        testFuelTextView.setClickable(true);
        testFuelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Integer.parseInt needs the stored counts to be numeric strings; etcInfoReceiver
                // stores them with String.valueOf.
                DrivingResultPopupActivity.sendActivity(mContext, (Integer.parseInt(pref.getHardBraking())),(Integer.parseInt(pref.getRapidAccel())));
            }
        });
    }

    /**
     * Sets the maximums, arc angles, colours and icons of the three gauges, then pushes zero into
     * every live reading so the screen starts blank. A fuel level of 0 also selects the red fuel
     * style.
     */
    private void initSpeedometer() {
        speedView.setMaxSpeed(MAX_SPEED);
        speedView.setMarkColor(ContextCompat.getColor(getContext(), R.color.speed_view_mark));
        speedView.setTextColor(ContextCompat.getColor(getContext(), R.color.speed_view_mark));
        speedView.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.speed_view_indicator));
        speedView.setTextSize(UISize.GetTextSize(getContext(), 35));

        rpmProgress.setMax(MAX_RPM);
        rpmProgress.setArcAngle(247f);
        rpmProgress.setFinishedStrokeColor(ContextCompat.getColor(getContext(), R.color.rpm_progress_finished));
        rpmProgress.setUnfinishedStrokeColor(ContextCompat.getColor(getContext(), R.color.rpm_progress_unfinished));
        rpmProgress.setDotIcon(R.drawable.gauge_speed);

        engineLoadProgress.setMax(MAX_ENGINE_LOAD);
        engineLoadProgress.setArcAngle(235f);
        // Turns the engine-load arc a quarter turn so that it sits differently from the RPM arc;
        // the two also have different sweep angles.
        engineLoadProgress.setRotation(90f);
        engineLoadProgress.setFinishedStrokeColor(ContextCompat.getColor(getContext(), R.color.engine_progress_finished));
        engineLoadProgress.setUnfinishedStrokeColor(ContextCompat.getColor(getContext(), R.color.engine_progress_unfinished));
        engineLoadProgress.setDotIcon(R.drawable.gauge_engine);

        rapidAccelsTextView.setText("0");
        hardBrakesTextView.setText("0");

        setSpeedView(0);
        setRpmView(0);
        setEngineLoadView(0);
        setOdoView(0);
        setFuelView(0);
        setBatteryView(0);
    }

    /**
     * One level value drives the text, text colour, bar progress, bar drawable and icon. For
     * example, 15 gives orange text, the orange bar and the yellow icon, while 25 gives the normal
     * style. The bar's maximum comes from the layout.
     */
    private void setFuelView(int value) {
        fuelTextView.setText(String.valueOf(value));
        fuelTextView.setTextColor(ContextCompat.getColor(getContext(), getFuelTextColor(value)));
        fuelUnitTextView.setTextColor(ContextCompat.getColor(getContext(), getFuelTextColor(value)));
        fuelProgress.setProgress(value);
        fuelProgress.setProgressDrawable(ContextCompat.getDrawable(getContext(), getFuelProgressColor(value)));
        fuelIconImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), getFuelIcon(value)));
    }

    /**
     * Records a new peak in maxSpeed before the speedometer animates to the value over
     * ANIMATOR_DURATION.
     */
    private void setSpeedView(int value) {
        if(maxSpeed < value) maxSpeed = value;
        speedView.speedTo(value, ANIMATOR_DURATION);
    }

    private void setRpmView(int value) {
        rpmProgress.setProgressAnimation(value);
        rpmTextView.setText(String.valueOf(value));
    }

    private void setEngineLoadView(int value) {
        engineLoadProgress.setProgressAnimation(value);
        engineLoadTextView.setText(String.valueOf(value));
    }

    private void setOdoView(float value) {
        odoTextView.setText(getOdoFromat(value));
    }

    /**
     * The cast truncates toward zero before formatting with locale grouping. For example, 12345.9
     * becomes 12345 and then "12,345" in a locale that groups with commas. If formatting throws,
     * "0" is returned.
     */
    private String getOdoFromat(float odo){
        String ret = null;
        try {
            int nOdoMeterRun = (int)odo;
            ret = String.format("%,d", nOdoMeterRun);
        }
        catch (Exception e){
            e.printStackTrace();
            ret = "0";
        }
        return ret;
    }
    private void setBatteryView(float value) {
        batteryTextView.setText(getBatteryFromat(value));
    }

    /**
     * Exactly 0 returns "0" with no decimal. Other values are rounded to one decimal in the
     * default locale, so 12.46 gives "12.5". If formatting throws, "0.0" is returned.
     */
    private String getBatteryFromat(float battery){
        String ret = null;
        try {
            if(battery == 0){
                return "0";
            }
            ret = String.format("%.1f", battery);
        }catch (Exception e){
            e.printStackTrace();
            ret = "0.0";
        }
        return ret;
    }

    /**
     * Uses the plural unit string only when a count is above 1, so 0 and 1 both use the singular
     * form.
     */
    private void setEcoInfoView(int hard, int rapid) {
        LogHelper.getInstance().logDebug("lkc4885","setEcoInfoView:" + hard + "::" + rapid);
        hardBrakesTextView.setText(String.valueOf(hard));
        rapidAccelsTextView.setText(String.valueOf(rapid));
        hardBrakesUnitTextView.setText(hard > 1 ?
                MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_driving_info/units_times") :
                MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_driving_info/units_time"));
        rapidAccelsUnitTextView.setText(rapid > 1 ?
                MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_driving_info/units_times") :
                MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_driving_info/units_time"));
    }

    //누적거리 설정
    private void setCurrentDistance(float dist){
        // Values of 0 or less, and NaN, fall through to "0.0". For example, 12.34 becomes
        // round(123.4)=123 and then 12.3. The local odoMeter hides the field of the same name and
        // leaves the field unchanged.
        if(dist > 0){
            double round_odometer = Math.round(dist * 10.0);
            float odoMeter = (float)(round_odometer/10); // n.n 으로
            LogHelper.getInstance().logDebug(TAG, "After converter  odoMeter : " + odoMeter);
            driveMileage.setText(String.valueOf(odoMeter));
        }else{
            driveMileage.setText("0.0");
        }
    }
    //누적거리 가져오기
    private String getCurrentDistance(){
        // Returns whatever text setCurrentDistance last displayed; initUiData parses this text
        // back into a number.
        return driveMileage.getText().toString();
    }

    /**
     * Restores all text from preferences when the stored day is today, and otherwise shows zeros
     * and "--". The Float.parseFloat and Integer.parseInt calls outside the inner try need numeric
     * strings in the stored distance, driving, efficiency and count values.
     */
    private void initUiData(){
        String today = HmDateUtil.getToDay();
        String currentDistance = pref.getCurrentDistance();
        String toDay = pref.getValue("ODOMETER", currentDistance);
        pref.getBluetoothState();
        String currentDriving = pref.getCurrentDriving();
        setCurrentDistance(Float.parseFloat(toDay));
        String distance = getCurrentDistance();
        // An empty string driving value falls back to the integer stored by
        // setCurrentDrivingToInt.
        if(currentDriving == null || currentDriving.length() <= 0){
            currentDriving = String.valueOf(pref.getCurrentDrivingToInt());
        }
        final String driving = HmDateUtil.getTime(currentDriving);
        // Adds the stored current-drive figures to today's database totals from initData. For
        // example, 5.2 + 3.46 = 8.66, which rounds to round(86.6)=87 and is shown as "8.7".
        float todayMile = todayOdoMeterRun + Float.parseFloat(toDay);
        int todayDriving = todayEngineRun + Integer.parseInt(currentDriving);

        double round_odometer = Math.round(todayMile * 10.0);
        String strTodayMile = String.valueOf(round_odometer/10); // n.n 으로

        todayEngineRunStr = HmDateUtil.getTime(String.valueOf(todayDriving)); // 주행시간 포맷
        if(today.equals(pref.getToday())){
            setCurrentDistance(Float.parseFloat(distance));

            driveTime.setText(driving);
            LogHelper.getInstance().logDebug("AutoLink", "today mile set2 : " + strTodayMile);
            todayDriveMileage.setText(strTodayMile);
            todayDriveTime.setText(todayEngineRunStr);

            try{
                float tmpAvgFuel = 0;
                // After "--" has been saved at 556, this parse fails and the outer catch shows the
                // stored "--".
                try {
                    tmpAvgFuel = Float.parseFloat(pref.getAverageFuel());
                }catch (NumberFormatException e){
                    LogHelper.getInstance().logError(TAG, "NumberFormat Exception parsing fuel average : " + e.toString());
                    throw e;
                }
                // The stored average is converted to the display unit first and then formatted to
                // one decimal.
                String avgFuelStr = String.valueOf(decimalFormat1.format(UnitConvertUtil.convertFuelEfficiency(tmpAvgFuel))); // 평균누비
                driveGas.setText(avgFuelStr);
            }catch (NumberFormatException e){
                driveGas.setText(pref.getAverageFuel());
            }
            driveGasUnit.setText(UnitConvertUtil.getFuelEfficiencyUnit());
            driveFuelAll.setText(pref.getFuelConsuml());
            // Non-zero efficiency is lowered by 0.1 when above 1, the same adjustment the
            // drive-data receiver applies; zero clears the score view instead.
            float fuel = Float.parseFloat(pref.getFuelEfficiency());
            if (fuel != 0.0f) {
                if(fuel > 1) fuel = fuel -0.1f;
                fuelScoreView.setFuel(fuel);
            } else {
                fuelScoreView.clearFuel();
            }
            setEcoInfoView(
                    Integer.parseInt(pref.getHardBraking())
                    , Integer.parseInt(pref.getRapidAccel()));
        }else {
            // A stored day other than today resets every per-day field to its empty display, while
            // the gauges below are still restored.
            setCurrentDistance(0.0f);
            driveTime.setText("00:00");
            LogHelper.getInstance().logDebug("AutoLink", "today mile, time init0");
            todayDriveMileage.setText("0.0");
            todayDriveTime.setText("00:00");
            driveGas.setText("--");
            driveGasUnit.setText(UnitConvertUtil.getFuelEfficiencyUnit());
            driveFuelAll.setText("0.00");
            setEcoInfoView(0, 0);
        }

        // The trip odometer string is parsed leniently, so a missing or malformed value shows 0.
        setOdoView(getOdoMeterTripValue(pref.getOdometerTrip()));
        setFuelView(pref.getFuelLevel());
    }

    /**
     * Any parse failure, including a null string, is caught and gives 0.0.
     */
    private float getOdoMeterTripValue(String dist){
        float value = 0.0f;
        try {
            value = Float.parseFloat(dist);
        }catch (Exception e){
            e.printStackTrace();
            value = 0.0f;
        }

        return value;
    }

    @Override
    public void onStart() {
        super.onStart();

        // initData must run first because initUiData adds the database totals that initData loads.
        initData();
        initUiData();
    }

    /**
     * Opens the database only when no handler is held, then always closes it and sets it to null,
     * so each call reopens it. When the current key equals the key stored with today's data, the
     * query is limited to that key; otherwise it covers the whole day. If the query throws, the
     * two today fields keep their previous values.
     */
    private void initData(){
        if(dbHandler == null){
            String dbPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, dbPath);
        }
        try{
            String key = pref.getKey();
            if(key.equals(pref.getTodayKey())){
                todayOdoMeterRun = dbHandler.getOdoKeyEqual(HmDateUtil.getToDay(), key);
                todayEngineRun = dbHandler.getOdoTimeKeyEqual(HmDateUtil.getToDay(), key);
            }else{
                todayOdoMeterRun = dbHandler.getOdo(HmDateUtil.getToDay());
                todayEngineRun = dbHandler.getOdoTime(HmDateUtil.getToDay());
            }
        }catch(Exception e){
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }finally{
            if(dbHandler != null){
                dbHandler.close();
                dbHandler = null;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the same five receivers that onViewCreated registered, so each view lifetime
        // registers them once.
        getActivity().unregisterReceiver(mReceiver);
        getActivity().unregisterReceiver(mReceiver1);
        getActivity().unregisterReceiver(mReceiver2);
        getActivity().unregisterReceiver(etcInfoReceiver);
        getActivity().unregisterReceiver(broadcastReceiver);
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
        synchronized (DriveInfoFirstFragment.class) {
            // Compares against this object so that a newer instance created by getInstance is not
            // dropped.
            if (instance == this) instance = null;
        }
    }

    /**
     * On disconnect only the live gauges go back to zero. On connect only the current-drive text
     * and eco counts are cleared; today's totals are kept.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ixrotec.dcs.ble".equals(action)) {
                // Falls back to -1 when the extra is missing.
                int value = intent.getIntExtra("com.ixrotec.dcs.blestatus.data", -1);

                if (value == DcsConst.MESSAGE_BT_STATE_DISCONNECTED) {
                    // 실시간 게이지 초기화
                    setSpeedView(0);
                    setRpmView(0);
                    setEngineLoadView(0);
                    state = 0;
                } else if (value == DcsConst.MESSAGE_BT_STATE_CONNECTED) {
                    // 주행 정보 초기화
                    setCurrentDistance(0.0f);
                    driveTime.setText("00:00");
                    driveFuelAll.setText("0.00");
                    fuelScoreView.clearFuel();
                    setEcoInfoView(0, 0);
                }
            }
        }
    };

    /**
     * Reloads today's database totals on each Bluetooth status broadcast, alongside
     * broadcastReceiver, which handles the same action.
     */
    private BroadcastReceiver mReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };
    private BroadcastReceiver etcInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The counts are both displayed and saved as strings, so initUiData and the debug
            // popup can parse them later.
            ETCInfo info = (ETCInfo)intent.getSerializableExtra("com.ixrotec.dcs.drive.etc");
            break2 = info.get_iSpd_Retardation_t();
            rap2 = info.get_iSpd_Acceleration_t();
            setEcoInfoView(break2, rap2);
            pref.setHardBraking(String.valueOf(break2));
            pref.setRapidAccel(String.valueOf(rap2));
        }
    };

    /**
     * Main update path for each drive record. It refreshes the current and today text, saves the
     * figures that initUiData restores on the next start, and then moves the live gauges. An
     * exception at any step skips the rest, but updates made before it stay on screen.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                dataRecord = (DriveInfo)intent.getSerializableExtra("com.ixrotec.dcs.drive.data"); // 주행정보
                odoMeter = dataRecord.get_iOdometerRun();
                LogHelper.getInstance().logDebug(TAG, "Before converter  odoMeter : " + odoMeter);
                engineRun = dataRecord.get_iEngineRun();
                // A zero distance or a changed key reloads the database totals, so the today sums
                // below use the right base.
                if (odoMeter == 0 || !pref.getKey().equals(pref.getTodayKey())) {
                    initData();
                }


                fuelTot = dataRecord.get_dTotalFuel(); // 총누비
                fuelTotStr = String.valueOf(decimalFormat2.format(fuelTot)); // 총누비 포맷

                // 평균누비
                dAvgUseFule = pref.getdAvgUseFule();
                // An average is shown only when it is positive and the drive has reached 0.3. For
                // example, 15.0 is lowered to 14.9 before conversion, while 0.8 stays 0.8. In all
                // other cases "--" is displayed and saved.
                if (dAvgUseFule > 0.0f) {
                    if (odoMeter >= 0.3f) {
                        if(dAvgUseFule > 1){
                            dAvgUseFule = dAvgUseFule - 0.1f;
                        }
                        fuelEffi = UnitConvertUtil.convertFuelEfficiency(dAvgUseFule);
                        String fuelEffiency = String.valueOf(decimalFormat1.format(fuelEffi));
                        dAvgUseFuleStr = String.valueOf(dAvgUseFule);
                        driveGas.setText(fuelEffiency);
                        fuelScoreView.setFuel(dAvgUseFule);
                    } else {
                        dAvgUseFuleStr = "--";
                        driveGas.setText(dAvgUseFuleStr);
                    }
                } else {
                    dAvgUseFuleStr = "--";
                    driveGas.setText(dAvgUseFuleStr);
                }

                // Negative distances are clamped only after the reload check, so they never
                // trigger initData.
                if (odoMeter <= 0) {
                    odoMeter = 0.0f;
                }

                testFuelTextView.setText("기준연비 : " + decimalFormat1.format(fuelScoreView.getFuelValue()) + " km/l");
                myTestFuleTextView.setText("내연비 : " + decimalFormat1.format(dAvgUseFule) + " km/l");
                driveFuelAll.setText(fuelTotStr); // 총누비
                setCurrentDistance(odoMeter);
                enginRunStr = HmDateUtil.getTime(String.valueOf(engineRun));
                driveTime.setText(enginRunStr); // 누적시간
                // Today's total is the database base plus this drive, rounded to one decimal. For
                // example, 5.2 + 3.46 = 8.66, which becomes 8.7.
                todayTotOdoMeterRun = todayOdoMeterRun + odoMeter;
                todayTotEngineRun = todayEngineRun + engineRun;

                double round_odometer1 = Math.round(todayTotOdoMeterRun * 10.0);
                todayTotOdoMeterRun = (float)(round_odometer1/10); // n.n 으로

                String str = String.valueOf(todayTotOdoMeterRun);

                LogHelper.getInstance().logDebug("AutoLink", "today mile set : " + str);
                todayDriveMileage.setText(String.valueOf(str));
                todayEngineRunStr = HmDateUtil.getTime(String.valueOf(todayTotEngineRun));
                todayDriveTime.setText(String.valueOf(todayEngineRunStr));

                str = String.valueOf(odoMeter);
                pref.setCurrentDistance(str);
                pref.setCurrentDrivingToInt(engineRun);
                str = String.valueOf(todayTotOdoMeterRun);
                pref.setTodayDistance(str);
                pref.setTodayDriving(todayEngineRunStr);
                pref.setAverageFuel(dAvgUseFuleStr);
                pref.setFuelConsuml(fuelTotStr);
                // Storing the current key as today's key means later records skip the reload
                // unless the key changes or the distance is zero.
                pref.setTodayKey(pref.getKey());
                setSpeedView(dataRecord.get_iSpeed());
                setRpmView(dataRecord.get_iRPM());
                setOdoView(dataRecord.get_iOdometerTrip());
                setEngineLoadView(dataRecord.get_iEngineLoad());
                setFuelView(dataRecord.get_iFuelLevel());
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Reads only the battery voltage from the vehicle-state record and shows it with one decimal.
     */
    private BroadcastReceiver mReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                VehicleStateInfo dataTireInfo = null;
                dataTireInfo = (VehicleStateInfo)intent.getSerializableExtra("com.ixrotec.dcs.data");
                float iBartteryVNum = dataTireInfo.get_iBatteryV();

                setBatteryView(iBartteryVNum);
                LogHelper.getInstance().logDebug("lkc48810",">>> READ_DRIVE_INFO-------- iBartteryVNum= " + iBartteryVNum);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private static IntentFilter makeDcsUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.dirveInfo");
        return intentFilter;
    }

    /**
     * Uses the same action as makeBTUpdateIntentFilterEtcInfo; both filters are registered.
     */
    private static IntentFilter makeDcsUpdateIntentFilter1() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.ble");
        return intentFilter;
    }

    private static IntentFilter makeDcsUpdateIntentFilter2() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.tireInfo");
        return intentFilter;
    }

    private static IntentFilter makeDcsUpdateIntentFileterEtcInfo() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.etcInfo");
        return intentFilter;
    }

    private static IntentFilter makeBTUpdateIntentFilterEtcInfo() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixrotec.dcs.ble");
        return filter;
    }

    private void showAddFillupView(){
        // Passes the displayed odometer text, which keeps the grouping separators added by
        // getOdoFromat.
        GasLogActivity.sendAddFillupActivity(mContext, odoTextView.getText().toString());
    }

    /**
     * The fuel-level thresholds here match getFuelProgressColor and getFuelTextColor: above 20 is
     * normal, 11 to 20 is the middle band, and 10 or below is red.
     */
    private int getFuelIcon(int level){
        if(level > 20){
            return R.drawable.fuel_add_normal;
        }else if(level > 10){
            return R.drawable.fuel_add_yellow;
        }else{
            return R.drawable.fuel_add_red;
        }
    }

    private int getFuelProgressColor(int level){
        if(level > 20){
            return R.drawable.drive_fuel_progress_normal;
        }else if(level > 10){
            return R.drawable.drive_fuel_progress_orange;
        }else{
            return R.drawable.drive_fuel_progress_red;
        }
    }

    private int getFuelTextColor(int level){
        if(level > 20){
            return R.color.black_font;
        }else if(level > 10){
            return R.color.fuel_progress_orange_color;
        }else{
            return R.color.fuel_progress_red_color;
        }
    }
}
