/*
 * Drives a live EV dashboard: a speed gauge with a matching progress arc, RPM text, trip odometer,
 * battery readings, current-trip and today's distance and time, six efficiency bars and an eco
 * score. Data arrives through five broadcast receivers, which onViewCreated registers and
 * onDestroyView unregisters. The drive-info receiver is the main path: it stores the latest record
 * in dataRecord, updates the views and writes running totals back to RbPreference. Today's
 * baseline distance and time come from a local SQLite database through initData and are added to
 * each record's trip values, so onStart runs initData before initUiData. The eco score is computed
 * in DrivieLogAsyncTask.onPostExecute from counts that the etc-info receiver saves in preferences.
 */
package com.welvara.autolink.ui.driveinfo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.UnitConvertUtil;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.ui.driveinfo.lib.circleprogress.ArcCustomProgress;
import com.welvara.autolink.ui.driveinfo.lib.speedometer.SpeedCustomView;
import com.welvara.autolink.ui.drivelog.GasLogActivity;
import com.welvara.autolink.utils.CommonUtil;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DecimalUtil;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

import java.text.DecimalFormat;
import java.util.List;

public class DriveInfoNewFirstEvFragment extends BaseFragment {
    private static String TAG = "DriveInfoNewFirstFragment";

    private static final int MAX_RPM = 8000;
    private static final int MAX_ENGINE_LOAD = 100;
    private static final int MAX_SPEED = 260;

    private static final int ANIMATOR_DURATION = 500;

    private Context mContext;

    /**
     * Holds the single fragment that getInstance hands out; nothing in this class clears it, so
     * the same object and its bound views persist across calls.
     */
    @SuppressLint("StaticFieldLeak")
    private static DriveInfoNewFirstEvFragment instance;

    private SpeedCustomView speedView;
    private ArcCustomProgress rpmProgress;
    private TextView rpmTextView;
    private TextView odoTextView;
    private TextView tvEvBattery;
    private ImageView bluetoothConnectImageView;
    private TextView batteryTextView;

    private TextView driveMileage;
    private TextView driveTime;

    private TextView todayDriveMileage;
    private TextView todayDriveTime;

    private ImageView ecoImage;
    private TextView ecoScore;

    private TextView fuelLevelText;

    private View fuelLevel1;
    private View fuelLevel2;
    private View fuelLevel3;
    private View fuelLevel4;
    private View fuelLevel5;
    private View fuelLevel6;

    private TextView driveFuelAll;

    private TextView testSpeed;
    private TextView testAcc;
    private TextView testBrak;
    private TextView testCorn;
    private TextView testFuel;
    private TextView testFueleffi;
    private TextView testIdling;
    private TextView testVer;
    private TextView testEco;

    private String toDay;
    private static final int LOW_GAS_VALUE = 16;
    /**
     * One-shot guard for the long engine-run alert in mReceiver: it starts false, is set true when
     * the alert is shown and no code here sets it back, so the dialog appears at most once per
     * fragment object.
     */
    private boolean isSendErrorTimeAlert = false;

    /**
     * Lazily creates the shared fragment on the first call and returns that same object
     * afterwards; synchronized so two threads calling at once cannot each create one.
     */
    public static synchronized DriveInfoNewFirstEvFragment getInstance() {
        if (instance == null) {
            instance = new DriveInfoNewFirstEvFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drive_new_first_ev, container, false);
    }

    /**
     * Order matters here: pref and both DecimalFormat fields must exist before initUi, because
     * initSpeedometer reads pref and the receivers format numbers. Receivers are registered only
     * after the views are bound, since every handler writes to them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        pref = new RbPreference(mContext);
        decimalFormat1 = DecimalUtil.getDecimalFormat("0.0");
        decimalFormat2 = DecimalUtil.getDecimalFormat("0.00");

        initUi();

        // From API 26 the registerReceiver overload with a flags argument is used; earlier
        // versions have only the two-argument form. Each receiver listens to the single action
        // from its make...IntentFilter helper.
        if (Build.VERSION.SDK_INT >= 26) {
            getActivity().registerReceiver(mReceiver, makeDcsUpdateIntentFilter(), 4);
            getActivity().registerReceiver(mReceiver2, makeDcsUpdateIntentFilter2(), 4);
            getActivity().registerReceiver(mReceiver3, makeDcsUpdateIntentFilter3(), 4);
            getActivity().registerReceiver(etcInfoReceiver, makeDcsUpdateIntentFilterEtcInfo(), 4);
            getActivity().registerReceiver(broadcastReceiver, makeBTUpdateIntentFilter(), 4);
        } else {
            getActivity().registerReceiver(mReceiver, makeDcsUpdateIntentFilter());
            getActivity().registerReceiver(mReceiver2, makeDcsUpdateIntentFilter2());
            getActivity().registerReceiver(mReceiver3, makeDcsUpdateIntentFilter3());
            getActivity().registerReceiver(etcInfoReceiver, makeDcsUpdateIntentFilterEtcInfo());
            getActivity().registerReceiver(broadcastReceiver, makeBTUpdateIntentFilter());
        }
    }

    /**
     * initData must run before initUiData, which adds todayOdoMeterRun and todayEngineRun from the
     * database to the stored trip values; both rerun on every start, so today's totals are
     * reloaded whenever the screen returns.
     */
    @Override
    public void onStart() {
        super.onStart();
        initData();
        initUiData();
    }

    /**
     * Unregisters the same five receivers that onViewCreated registered; the two lists must stay
     * matched, since unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mReceiver);
        getActivity().unregisterReceiver(mReceiver2);
        getActivity().unregisterReceiver(mReceiver3);
        getActivity().unregisterReceiver(etcInfoReceiver);
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Syncs the Bluetooth icon with the state persisted in preferences; any state other than the
     * disconnected constant shows the connected icon.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pref.getBluetoothState() == DcsConst.MESSAGE_BT_STATE_DISCONNECTED) {
            bluetoothConnectImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bluetooth_dis));
        } else {
            bluetoothConnectImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bluetooth_able));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Binds the views once per created view; initSpeedometer is called only after the gauge, arc
     * and text views are found, because it writes to them at once. The Bluetooth icon is bound
     * last and is first used in onResume.
     */
    private void initUi() {

        speedView = getView().findViewById(R.id.sv_speedometer_ev);
        rpmProgress = getView().findViewById(R.id.ap_rpm_ev);
        rpmTextView = getView().findViewById(R.id.tv_rpm_ev);
        odoTextView = getView().findViewById(R.id.tv_odo_value_ev);
        tvEvBattery = getView().findViewById(R.id.tv_ev_battery_value);
        batteryTextView = getView().findViewById(R.id.drive_battery_text);

        driveMileage = getView().findViewById(R.id.drive_mileage_ev);
        driveTime = getView().findViewById(R.id.drive_time_ev);

        todayDriveMileage = getView().findViewById(R.id.today_drive_mileage_ev);
        todayDriveTime = getView().findViewById(R.id.today_drive_time_ev);

        ecoImage = getView().findViewById(R.id.drive_eco_image_ev);
        ecoScore = getView().findViewById(R.id.drive_eco_score_ev);

        fuelLevelText = getView().findViewById(R.id.drive_fuel_level_ev);

        fuelLevel1 = getView().findViewById(R.id.drive_fuel_level1_ev);
        fuelLevel2 = getView().findViewById(R.id.drive_fuel_level2_ev);
        fuelLevel3 = getView().findViewById(R.id.drive_fuel_level3_ev);
        fuelLevel4 = getView().findViewById(R.id.drive_fuel_level4_ev);
        fuelLevel5 = getView().findViewById(R.id.drive_fuel_level5_ev);
        fuelLevel6 = getView().findViewById(R.id.drive_fuel_level6_ev);

        driveFuelAll = getView().findViewById(R.id.drive_fuel_all_ev);

        testSpeed = getView().findViewById(R.id.txt_sap_speed_ev);
        testAcc = getView().findViewById(R.id.txt_sap_rapacc_ev);
        testBrak = getView().findViewById(R.id.txt_sap_hardbrak_ev);
        testCorn = getView().findViewById(R.id.txt_sap_rapcorn_ev);
        testFuel = getView().findViewById(R.id.txt_sap_fuel_ev);
        testIdling = getView().findViewById(R.id.txt_sap_idling_ev);
        testVer = getView().findViewById(R.id.txt_sap_ver_ev);
        testEco = getView().findViewById(R.id.txt_sap_eco_ev);

        initSpeedometer();

        bluetoothConnectImageView = getView().findViewById(R.id.iv_bt_connect_ev);
    }

    /**
     * Configures the gauge and arc, then paints starting values: speed and RPM at zero, plus trip
     * odometer, EV battery percent and battery value from preferences, so the last known data
     * shows before any broadcast arrives.
     */
    private void initSpeedometer() {
        //setting speedometer
        speedView.setMaxSpeed(MAX_SPEED);
        // setting spped color
        speedView.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.speed_view_indicator));

        // setting rpm progress max
        rpmProgress.setMax(MAX_SPEED);
        // The arc spans 258 degrees; because its max is MAX_SPEED, setSpeedView moves it on the
        // same 0 to 260 scale as the speedometer.
        rpmProgress.setArcAngle(258f);
        rpmProgress.setFinishedStrokeColor(ContextCompat.getColor(getContext(), R.color.rpm_new_progress_finished));
        rpmProgress.setUnfinishedStrokeColor(ContextCompat.getColor(getContext(), R.color.rpm_new_progress_unfinished));

        setSpeedView(0);
        setRpmView(0);
        setOdoView(getOdoMeterTripValue(pref.getOdometerTrip()));
        setEvBatteryView(pref.getBatteryValueEv());
        setBatteryView(pref.getBatteryValue());
    }

    /**
     * Moves the needle over 500 ms and keeps the arc 3 units below the speed. At 0 or below the
     * arc is set to 0 at once; at 260 or more it animates to 260. Speeds from 1 to 3 give 0, which
     * is set without animation. Any other speed, such as 50, animates the arc to 47.
     */
    private void setSpeedView(int value) {
        testSpeed.setText(String.valueOf(value));
        speedView.speedTo(value, 500);
        if (value <= 0){
            rpmProgress.setProgress(0);
        } else if (value >= MAX_SPEED) {
            rpmProgress.setProgressAnimation(MAX_SPEED);
        } else{
            int rapmView = 0;
            if(value > 3){
                rapmView = value - 3 ;
            }
            if(rapmView == 0){
                rpmProgress.setProgress(rapmView);
            }else {
                rpmProgress.setProgressAnimation(rapmView);
            }
        }


    }

    private int mBeforeGasValue = 0;
    private boolean isLowGasPopupShow = false;

    private void setFuelView(int value, boolean pit) {
        mBeforeGasValue = value;
    }

    /**
     * Looks up the vehicle's reference figure in the spec database under the DCS root path, keyed
     * by the MODELCODE, YEAR and ENGINECODE preferences, which default to an empty string. The
     * finally block closes the handler on both the return path and the exception path. Any
     * exception is logged, and the fixed fallback 13.15 is returned instead. A new handler is
     * opened on every call, and setFuelScore, mReceiver and the eco task all call it.
     */
    private float getFuelValue() {
        HmDBHandler dbHandler = null;
        try {
            RbPreference preference = new RbPreference(mContext);
            String path = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/specdb/VehicleSpec.sqlite";
            dbHandler = HmDBHandler.open(mContext, path);

            return dbHandler.getFuelValue(preference.getValue("MODELCODE", ""),
                    preference.getValue("YEAR", ""),
                    preference.getValue("ENGINECODE", ""));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHandler != null)
                dbHandler.close();
        }
        return 13.15f;
    }

    /**
     * Turns the average figure into a percentage of getFuelValue and lights that many of six bars.
     * A result of 100 or more gives 6 bars, 90 to 99 gives 5, 80 to 89 gives 4, 70 to 79 gives 3
     * and 60 to 69 gives 2. From 1 to 59 gives 1 bar, and 0 or below clears the bars and the fuel
     * total. For example, 7.5 against 10.0 is 75, so 3 bars light.
     */
    private void setFuelScore(float percent) {
        // The cast truncates toward zero. If getFuelValue returned 0, a positive input becomes
        // infinity and casts to Integer.MAX_VALUE, which lights 6 bars; an input of 0 gives NaN,
        // which casts to 0.
        int fuelScore = (int) ((percent / getFuelValue()) * 100);

        LogHelper.getInstance().logDebug("AutoLink", "fuelScore, data record : " + dataRecord);

        // The eco score is refreshed on every call, before the bars change. With no drive record
        // yet, or an engine-ready flag of 0, it shows the placeholder; otherwise the task computes
        // the score.
        if (dataRecord != null) {
            LogHelper.getInstance().logDebug("AutoLink", "fuelScore, engine ready : " + dataRecord.get_iEngineReady());
            if (dataRecord.get_iEngineReady() == 0) {
                new DrivieLogAsyncTask(true).execute();
            } else {
                new DrivieLogAsyncTask(false).execute();
            }
        } else {
            new DrivieLogAsyncTask(true).execute();
        }

        if (fuelScore >= 100) {
            fuelLevelText.setText("6");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_on);
        } else if (fuelScore > 89) {
            fuelLevelText.setText("5");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        } else if (fuelScore > 79) {
            fuelLevelText.setText("4");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        } else if (fuelScore > 69) {
            fuelLevelText.setText("3");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        } else if (fuelScore > 59) {
            fuelLevelText.setText("2");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        } else if (fuelScore > 0) {
            fuelLevelText.setText("1");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        } else {
            clearFuelScore();
            driveFuelAll.setText("0.00");
        }
    }

    /**
     * Turns all six bars off and sets the level text to "0"; the fuel total text is left for
     * callers to reset.
     */
    private void clearFuelScore() {
        fuelLevelText.setText("0");
        fuelLevel1.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel2.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel3.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
    }

    private void setRpmView(int value) {
        rpmTextView.setText(String.valueOf(value));
    }

    /**
     * Truncates to a whole number and adds locale grouping, so 12345.7 becomes "12,345" in an
     * English locale; if formatting throws, "0" is shown.
     */
    private void setOdoView(float value) {
        String odoValue = "0";
        try {
            odoValue = String.format("%,d",(int) value);;
        } catch (Exception e) {
            e.printStackTrace();
        }
        odoTextView.setText(odoValue);
    }

    private void setFuelView(float value) {
        String fuelValue = "0";
        try {
            fuelValue = String.format("%,d", (int) value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        driveFuelAll.setText(fuelValue);

    }

    private void setEvBatteryView(int value){
        tvEvBattery.setText(String.valueOf(value));
    }

    /**
     * A value of exactly 0 shows "0". Any other value gets one decimal with half-up rounding, so
     * 12.46 becomes "12.5", using the default locale's decimal separator.
     */
    private void setBatteryView(float value) {
        String batteryValue = "0";
        if(value != 0){
            try {
                batteryValue = String.format("%.1f", value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        batteryTextView.setText(batteryValue);
    }

    /**
     * Shows the trip distance rounded to one decimal: 3.46 becomes round(34.6) = 35, then 3.5.
     * Zero, negatives and NaN, which fails the > 0 test, all show "0.0".
     */
    private void setCurrentDistance(float value) {
        if (value > 0) {
            value = (float) (Math.round(value * 10.0) / 10.0);
            driveMileage.setText(String.valueOf(value));
        } else {
            driveMileage.setText("0.0");
        }
    }

    /**
     * Reads back the text that setCurrentDistance wrote, so initUiData can reuse the rounded
     * value.
     */
    private String getCurrentDistance() {
        return driveMileage.getText().toString();
    }

    /**
     * Rebuilds the trip and today views from preferences when the screen starts. It relies on
     * initData having just loaded todayOdoMeterRun and todayEngineRun. The stored ODOMETER value,
     * which falls back to the stored current distance, and the stored driving time must parse as
     * numbers, because these parse calls are not wrapped in a try.
     */
    private void initUiData() {
        String today = HmDateUtil.getToDay();
        String dataMeterControl = "";
        dataMeterControl = pref.getValue("ODOMETER", pref.getCurrentDistance());
        String bluetoothSate = String.valueOf(pref.getBluetoothState());
        String currentDriving = pref.getCurrentDriving();

        setCurrentDistance(Float.parseFloat(dataMeterControl));
        String currentDistance = getCurrentDistance();
        // A null or empty driving string falls back to the integer that mReceiver stores through
        // setCurrentDrivingToInt.
        if (currentDriving == null || currentDriving.length() <= 0)
            currentDriving = String.valueOf(pref.getCurrentDrivingToInt());

        String curDrivingStr = HmDateUtil.getTime(currentDriving);

        // Today's totals are the database baseline plus the stored trip. For example, 12.3 + 4.56
        // = 16.86, which the rounding below turns into round(168.6) = 169, then 16.9.
        float tempTodayDistance = todayOdoMeterRun + Float.parseFloat(dataMeterControl);
        int tempTodayDriving = todayEngineRun + Integer.parseInt(currentDriving);

        String todayDistance = String.valueOf((Math.round(tempTodayDistance * 10.0) / 10.0));
        todayEngineRunStr = HmDateUtil.getTime(String.valueOf(tempTodayDriving));

        // When the stored date matches today, today's totals are shown while the trip fields
        // restart at zero and the eco score shows its placeholder. On a new day everything
        // restarts at zero, and setFuelScore(0) clears the bars.
        if (today.equals(pref.getToday())) {
            setCurrentDistance(Float.parseFloat(currentDistance));
            setCurrentDistance(0);

            driveTime.setText("00:00");

            todayDriveMileage.setText(todayDistance);
            todayDriveTime.setText(todayEngineRunStr);

            clearFuelScore();

            driveFuelAll.setText("0.00");

            new DrivieLogAsyncTask(true).execute();
        } else {
            setCurrentDistance(0);

            driveTime.setText("00:00");
            todayDriveMileage.setText("0.0");
            todayDriveTime.setText("00:00");

            driveFuelAll.setText("0.00");

            setFuelScore(0);
        }

        // The trip odometer always comes from the stored preference, whichever branch ran above.
        setOdoView(getOdoMeterTripValue(pref.getOdometerTrip()));
    }

    /**
     * Parses stored odometer text; null or non-numeric input throws inside the try and yields 0.
     */
    private float getOdoMeterTripValue(String value){
        float result = 0;
        try{
            result = Float.parseFloat(value);
        }catch(Exception e){
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Last driving key seen by mReceiver. When pref.getKey() differs from it, mReceiver updates it
     * and resets isLowGasPopupShow, so that flag applies per key.
     */
    private String mBeforeKey = "";

    /**
     * Handles Bluetooth link changes, and initData runs first on each of them so today's baseline
     * is fresh. A missing state extra reads as -1 and matches neither branch. On disconnect, the
     * gauges drop to zero, the batteries show stored values, the trip and fuel views reset and the
     * state field returns to 0. On connect, trip and fuel reset and the stored battery and
     * odometer values are shown.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ixrotec.dcs.ble".equals(action)) {
                initData();
                int state = intent.getIntExtra("com.ixrotec.dcs.blestatus.data", -1);
                if (state == DcsConst.MESSAGE_BT_STATE_DISCONNECTED) {
                    setSpeedView(0);
                    setRpmView(0);
                    setEvBatteryView(pref.getBatteryValueEv());
                    setBatteryView(pref.getBatteryValue());
                    setCurrentDistance(0);
                    driveTime.setText("00:00");

                    driveFuelAll.setText("0.00");
                    clearFuelScore();
                    LogHelper.getInstance().logDebug("AutoLink", "set clear!!!!");

                    new DrivieLogAsyncTask(true).execute();

                    LogHelper.getInstance().logDebug("AutoLink", "get time text : " + driveTime.getText());
                    LogHelper.getInstance().logDebug("AutoLink", "get mileage text : " + driveMileage.getText());

                    DriveInfoNewFirstEvFragment.this.state = 0;

                    bluetoothConnectImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bluetooth_dis));

                } else if (state == DcsConst.MESSAGE_BT_STATE_CONNECTED) {
                    setCurrentDistance(0);
                    driveTime.setText("00:00");

                    driveFuelAll.setText("0.00");
                    clearFuelScore();

                    setEvBatteryView(pref.getBatteryValueEv());
                    setBatteryView(pref.getBatteryValue());
                    setOdoView(getOdoMeterTripValue(pref.getOdometerTrip()));

                    new DrivieLogAsyncTask(true).execute();

                    bluetoothConnectImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bluetooth_able));
                }
            }
        }
    };

    /**
     * Takes driving-pattern counts from an ETC record and keeps them in fields. It also saves them
     * as strings in preferences, where DrivieLogAsyncTask later parses them for the eco score. A
     * missing extra ends the call with nothing changed.
     */
    private BroadcastReceiver etcInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ETCInfo etcInfo = (ETCInfo) intent.getSerializableExtra("com.ixrotec.dcs.drive.etc");
            if (etcInfo == null) {
                return;
            }

            break2 = etcInfo.get_iSpd_Retardation_t();   //급감속
            rap2 = etcInfo.get_iSpd_Acceleration_t();//급가속
            corner = etcInfo.get_iCornering();

            inertialDriving = etcInfo.get_fDPattern3();

            LogHelper.getInstance().logDebug("PROTOCOL", "version : " + etcInfo.get_iProtocolVer());

            pref.setHardBraking(String.valueOf(break2));
            pref.setRapidAccel(String.valueOf(rap2));
            pref.setCornering(String.valueOf(corner));
            pref.setInertialDriving(String.valueOf(inertialDriving));

            testAcc.setText(String.valueOf(rap2));
            testBrak.setText(String.valueOf(break2));
            testCorn.setText(String.valueOf(corner));
            testVer.setText(pref.getProtocolVersion());

            // The idling value is (pattern0 - 180) / 60 with integer division: 300 gives 2, 200
            // gives 0, and anything under 180 goes negative, so 60 gives -2.
            int idling = (etcInfo.get_fDPattern0() - 180) / 60;
            testIdling.setText(String.valueOf(idling) + " / " + HmDateUtil.getDayTime(etcInfo.get_fDPattern0()));

            LogHelper.getInstance().logDebug("AutoLink", "fuelScore, data record : " + dataRecord);

            // Same eco refresh rule as in setFuelScore: the placeholder when there is no drive
            // record or the engine-ready flag is 0, otherwise a full computation.
            if (dataRecord != null) {
                LogHelper.getInstance().logDebug("AutoLink", "fuelScore, engine ready : " + dataRecord.get_iEngineReady());
                if (dataRecord.get_iEngineReady() == 0) {
                    new DrivieLogAsyncTask(true).execute();
                } else {
                    new DrivieLogAsyncTask(false).execute();
                }
            } else {
                new DrivieLogAsyncTask(true).execute();
            }
        }
    };

    /**
     * Opens the fill-up screen with the odometer text exactly as displayed, so the text carries
     * any locale grouping such as commas.
     */
    private void showAddFillupView() {
        GasLogActivity.sendAddFillupActivity(mContext, odoTextView.getText().toString());
    }

    /**
     * Computes and shows the eco score. doInBackground returns at once, so all work happens in
     * onPostExecute on the main thread after execute() is called. isInit chooses between the "---"
     * placeholder and a full calculation.
     */
    class DrivieLogAsyncTask extends AsyncTask<Void, Void, Void> {

        boolean isInit;
        List<String> logData;

        public DrivieLogAsyncTask(boolean isInit) {
            this.isInit = isInit;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (isInit) {
                ecoScore.setText("---");

                ecoImage.setVisibility(View.GONE);
            } else {
                // A score appears only once the current trip passes both thresholds set by
                // mReceiver: odoMeter above 2 and engineRun above 300. Before that the placeholder
                // stays. The preference strings read here must parse as numbers, since no parse
                // failure is caught.
                if (odoMeter > 2 && engineRun > 300) {
                    float gasMaxValue = getFuelValue();
                    float displayFuel = Float.parseFloat(pref.getFuelEfficiency());
                    int acc = Integer.parseInt(pref.getRapidAccel());
                    int brk = Integer.parseInt(pref.getHardBraking());
                    int inertialDriving = Integer.parseInt(pref.getInertialDriving());
                    int total = Integer.parseInt(pref.getTotalDriving());
                    int cor = Integer.parseInt(pref.getCornering());

                    int eco = CommonUtil.calcEcoScore(mContext, gasMaxValue, displayFuel, acc, brk, inertialDriving, total, cor);

                    // The fuel part is the average figure as a share of 90% of the reference,
                    // scaled to 60 and clamped to the range 0 to 60. For example, 12 with a
                    // reference of 15 gives 12 / 13.5 * 60 = 53.3, so 53.
                    double gasRate = ((displayFuel / (gasMaxValue * 0.9)) * 100* 0.6);
                    int gasValue = (int) gasRate;
                    if (gasValue < 0) {
                        gasValue = 0;
                    }

                    if (gasValue > 60) {
                        gasValue = 60;
                    }

                    // Each rapid acceleration, and each hard braking below, removes 10 from 100,
                    // with a floor of 0: 3 events give 70, and 12 events give 0.
                    int rapidAccelValue = 100 - (Integer.parseInt(pref.getRapidAccel()) * 10);
                    if (rapidAccelValue < 0) {
                        rapidAccelValue = 0;
                    }

                    int hardBraking = 100 - (Integer.parseInt(pref.getHardBraking()) * 10);
                    if (hardBraking < 0) {
                        hardBraking = 0;
                    }

                    int conti = 0;

                    // The inertial-driving count is taken relative to 20% of total driving, capped
                    // at 100, then scaled to at most 10. For example, 30 of 300 gives 30 / 60 *
                    // 100 = 50, so conti is 5. A total of 0 gives infinity, which is capped to
                    // 100, or NaN when both counts are 0, which casts to 0.
                    double inertialPercent = ((Integer.parseInt(pref.getInertialDriving()) / (Integer.parseInt(pref.getTotalDriving()) * 0.2)) * 100);


                    if (inertialPercent >= 100) inertialPercent = 100;

                    conti = (int) (inertialPercent * 0.1);

                    int conerNumber = 0;
                    // Cornering counts enter the breakdown only when the stored protocol version
                    // is exactly "1"; otherwise that term is 0.
                    if (pref.getProtocolVersion().equals("1")) {
                        conerNumber = 100 - (Integer.parseInt(pref.getCornering()) * 10);
                        if (conerNumber < 0) {
                            conerNumber = 0;
                        }
                    } else {
                        conerNumber = 0;
                    }

                    // The breakdown string puts the parts computed here next to the score from
                    // CommonUtil.calcEcoScore. The displayed score is the one from calcEcoScore,
                    // not the sum of these parts.
                    String ecoText = String.valueOf(gasValue) + "+" + String.valueOf(rapidAccelValue) + "+" + String.valueOf(hardBraking) + "+" + String.valueOf(conti) + "+" + String.valueOf(conerNumber) + "=" + String.valueOf(eco);
                    testEco.setText(ecoText);
                    ecoScore.setText(String.valueOf(eco));

                    // The eco image is shown only for a score of 70 or more; below that it is
                    // hidden.
                    if (eco < 40) {
                        ecoImage.setVisibility(View.GONE);
                    } else if (eco < 70 && eco >= 40) {
                        ecoImage.setVisibility(View.GONE);
                    } else if (eco >= 70) {
                        ecoImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    ecoScore.setText("---");

                    ecoImage.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            return null;
        }
    }

    /**
     * State shared by the receivers and the eco task. dataRecord is the last drive record from
     * mReceiver and is also read by mReceiver2 and the eco decisions. odoMeter and engineRun are
     * the current trip values that gate the eco score. The today fields hold the database baseline
     * from initData, and the baseline plus the trip.
     */
    DriveInfo dataRecord;
    float odoMeter = 0;
    int engineRun = 0;
    float todayOdoMeterRun = 0;
    int todayEngineRun = 0;
    float todayTotOdoMeterRun;
    int todayTotEngineRun;
    RbPreference pref;
    /**
     * Handle for the local database. initData opens it when it is null, then always closes and
     * clears it, so it is non-null only during that call.
     */
    HmDBHandler dbHandler;
    double fuelTot = 0;
    float dAvgUseFule = 0;
    String enginRunStr = null;
    String fuelTotStr = null;
    String dAvgUseFuleStr = null;
    String todayEngineRunStr = null;
    private DecimalFormat decimalFormat1 = null;
    private DecimalFormat decimalFormat2 = null;
    float fuelEffi = 0;
    int maxSpeed = 0;
    /**
     * Set back to 0 when Bluetooth disconnects.
     */
    private int state = 0;
    /**
     * Latest counts from etcInfoReceiver, mirrored into preferences as strings.
     */
    int break2 = 0;
    int rap2 = 0;
    int corner = 0;
    int inertialDriving = 0;


    /**
     * Main path for live drive records. With the engine-ready flag at 0, only the RPM text
     * changes. Otherwise the record updates the trip, today and fuel views plus the gauges, and
     * writes the running totals back to preferences. A missing or wrongly typed extra throws
     * inside the try, and the broadcast is dropped after logging.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                dataRecord = (DriveInfo) intent.getSerializableExtra("com.ixrotec.dcs.drive.data");
                if(dataRecord.get_iEngineReady() == 0){
                    LogHelper.getInstance().logDebug(TAG, "set 0 RPM : "+ dataRecord.get_iRPM());
                    setRpmView(dataRecord.get_iRPM());
                } else {
                    // An engine-run value above 3600000 triggers a one-time alert; the message
                    // falls back to built-in English text when no translation is found.
                    if (dataRecord.get_iEngineRun() > 3600000 && !isSendErrorTimeAlert) {
                        isSendErrorTimeAlert = true;
                        LogHelper.getInstance().logDebug("AutoLink", "Engine Run Time Error driving key : " + pref.getKey());
                        LogHelper.getInstance().logDebug("AutoLink", "Engine Run Time Error Value : " + dataRecord.get_iEngineRun());

                        String failText = MultiLanguageUtil.getMultiLanguage(getActivity(), "autolink_r_driving_info/restart_engine");
                        if (TextUtils.isEmpty(failText)) {
                            failText = "Vehicle data analysis failed\\nTurn off the vehicle and try again later.";
                        }

                        showAlertDialog("", failText, MultiLanguageUtil.getMultiLanguage(getActivity(), "autolink_r_rsa/common_ok"),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }

                    odoMeter = dataRecord.get_iOdometerRun();
                    LogHelper.getInstance().logError(TAG, "Before converter  odoMeter : " + odoMeter);

                    engineRun = dataRecord.get_iEngineRun();
                    LogHelper.getInstance().logError(TAG, "engineRun : " + engineRun);

                    // The baseline is reloaded when the trip reads 0 or the driving key differs
                    // from the stored today key. This check must come before setTodayKey further
                    // down, which lets later records with the same key skip the reload.
                    if (odoMeter == 0 || !pref.getKey().equals(pref.getTodayKey())) {
                        initData();
                    }

                    if(!mBeforeKey.equals(pref.getKey())) {
                        mBeforeKey = pref.getKey();
                        isLowGasPopupShow = false;
                    }

                    fuelTot = dataRecord.get_dTotalFuel();
                    // Rounds the total to two decimals: 1.236 gives round(123.6) = 124, then 1.24.
                    fuelTotStr = String.valueOf((float) (Math.round(fuelTot * 100) / 100.0));

                    dAvgUseFule = pref.getdAvgUseFule();
                    // The fuel bars update only when the stored average is positive and the trip
                    // is at least 0.3; otherwise the average is stored and shown as "--".
                    if (dAvgUseFule > 0) {
                        if (odoMeter >= 0.3F) {
                            fuelEffi = UnitConvertUtil.convertFuelEfficiency(dAvgUseFule);

                            decimalFormat1.format(fuelEffi);

                            dAvgUseFuleStr = String.valueOf(dAvgUseFule);

                            setFuelScore(dAvgUseFule);
                        } else {
                            dAvgUseFuleStr = "--";
                        }
                    } else {
                        dAvgUseFuleStr = "--";
                    }

                    // Negative trip values are clamped to 0 only after the fuel check, so they
                    // never reach setCurrentDistance or the stored totals.
                    if (odoMeter <= 0) {
                        odoMeter = 0;
                    }

                    String fuelEfficient = decimalFormat1.format(getFuelValue()) + "km/l";
                    String averageFuel = decimalFormat1.format(dAvgUseFule) + "km/l";

                    testFuel.setText(fuelEfficient + " / " + averageFuel);

                    driveFuelAll.setText(fuelTotStr);

                    setCurrentDistance(odoMeter);

                    enginRunStr = HmDateUtil.getTime(String.valueOf(engineRun));

                    driveTime.setText(enginRunStr);

                    // Today's distance and time are the database baseline plus this trip, with the
                    // distance rounded to one decimal as in setCurrentDistance. These strings are
                    // saved so initUiData can rebuild the screen later.
                    todayTotOdoMeterRun = todayOdoMeterRun + odoMeter;
                    todayTotEngineRun = todayEngineRun + engineRun;

                    todayTotOdoMeterRun = (float) (Math.round(todayTotOdoMeterRun * 10.0) / 10.0);

                    String todayDistance = String.valueOf(todayTotOdoMeterRun);

                    todayDriveMileage.setText(String.valueOf(todayDistance));

                    todayEngineRunStr = HmDateUtil.getTime(String.valueOf(todayTotEngineRun));

                    todayDriveTime.setText(String.valueOf(todayEngineRunStr));

                    String odoMeterTemp = String.valueOf(odoMeter);

                    pref.setCurrentDistance(odoMeterTemp);
                    pref.setCurrentDrivingToInt(engineRun);

                    pref.setTodayDistance(todayDistance);
                    pref.setTodayDriving(todayEngineRunStr);

                    pref.setAverageFuel(dAvgUseFuleStr);
                    pref.setFuelConsuml(fuelTotStr);

                    pref.setTodayKey(pref.getKey());



                    setSpeedView(dataRecord.get_iSpeed());
                    setRpmView(dataRecord.get_iRPM());

                    // A trip odometer of 0 leaves the last shown value in place.
                    if(dataRecord.get_iOdometerTrip() > 0){
                        setOdoView(dataRecord.get_iOdometerTrip());
                    }


                    testFueleffi.setText("fueleffi : " + dAvgUseFuleStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reads the battery state from a vehicle-state record, then shows it and stores it. It reads
     * dataRecord first, so until mReceiver has stored a record the null access is caught and the
     * broadcast is dropped. It also ignores broadcasts while the engine-ready flag and RPM are
     * both 0, keeping the last stored values.
     */
    private BroadcastReceiver mReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                VehicleStateInfo vData = null;

                if(dataRecord.get_iEngineReady() == 0 && dataRecord.get_iRPM() == 0){
                    LogHelper.getInstance().logDebug("devuser01", ">>> READ_DRIVE_INFO-------- iBartteryVNum no write!");
                }else{
                    vData = (VehicleStateInfo) intent.getSerializableExtra("com.ixrotec.dcs.data");

                    int iBartteryPercent = vData.get_iSocState();
                    pref.setBatteryValueEv(iBartteryPercent);
                    setEvBatteryView(iBartteryPercent);

                    float iBartteryVNum = vData.get_iBatteryV();
                    pref.setBatteryValue(iBartteryVNum);
                    setBatteryView(iBartteryVNum);

                    LogHelper.getInstance().logDebug("devuser01", ">>> READ_DRIVE_INFO-------- iBartteryPercent= " + iBartteryPercent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Updates only the RPM text, from its own drive record. It skips the engine-ready check that
     * mReceiver applies and leaves dataRecord untouched.
     */
    private BroadcastReceiver mReceiver3 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.getInstance().logDebug(TAG, "Receive Receiver3!!!");
            try {
                DriveInfo data = (DriveInfo) intent.getSerializableExtra("com.ixrotec.dcs.drive.data");

                setRpmView(data.get_iRPM());
                LogHelper.getInstance().logDebug(TAG, "Receive Receiver3!!! rpm : "+ data.get_iRPM());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Loads today's baseline distance and running time from the local database. When the current
     * key equals the today key, the per-key queries for today are used; otherwise the whole-day
     * queries are used. The finally block closes and clears the handler, so each call reopens the
     * file. On an exception, the previous baseline values stay.
     */
    private void initData() {
        if (dbHandler == null) {
            String filePath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, filePath);
        }
        try {
            String bdKey = pref.getKey();

            String bdTKey = pref.getTodayKey();


            if (bdKey.equals(bdTKey)) {
                todayOdoMeterRun = dbHandler.getOdoKeyEqual(HmDateUtil.getToDay(), bdKey);
                todayEngineRun = dbHandler.getOdoTimeKeyEqual(HmDateUtil.getToDay(), bdKey);


            } else {
                todayOdoMeterRun = dbHandler.getOdo(HmDateUtil.getToDay());
                todayEngineRun = dbHandler.getOdoTime(HmDateUtil.getToDay());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }
    }

    /**
     * Each factory builds a filter for a single action and serves one receiver: drive info for
     * mReceiver, tire info for mReceiver2, rpm for mReceiver3, etc info for etcInfoReceiver, and
     * ble for broadcastReceiver.
     */
    private static IntentFilter makeDcsUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.dirveInfo");
        return intentFilter;
    }

    private static IntentFilter makeDcsUpdateIntentFilter2() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.tireInfo");
        return intentFilter;
    }

    private static IntentFilter makeDcsUpdateIntentFilter3() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.rpm");
        return intentFilter;
    }

    private static IntentFilter makeDcsUpdateIntentFilterEtcInfo() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.etcInfo");
        return intentFilter;
    }

    private static IntentFilter makeBTUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.ble");

        return intentFilter;
    }


    /**
     * Maps a value to a text colour: 0 or anything above 20 gives black, 11 to 20 gives orange,
     * and 1 to 10 or any negative value gives red.
     */
    private int getFuelTextColor(int gasTot) {
        int resId = R.color.black_font;

        if (gasTot <= 20 && gasTot != 0) {
            if (gasTot > 10) {
                resId = R.color.fuel_progress_orange_color;
            } else {
                resId = R.color.fuel_progress_red_color;
            }
        }

        return resId;
    }
}
