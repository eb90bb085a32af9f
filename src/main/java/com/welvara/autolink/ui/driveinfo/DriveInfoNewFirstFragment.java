/*
 * Shows live vehicle data on a dashboard screen: speed, RPM, engine load, trip odometer, fuel
 * level, battery voltage, current and today's mileage and drive time, fuel use, a six-step
 * fuel-efficiency bar and an eco score. Six broadcast receivers are registered in onViewCreated
 * and removed in onDestroyView. They push incoming data into the views and also into RbPreference,
 * which later restores the screen in initUiData. initData reads today's stored totals from a local
 * SQLite database into todayOdoMeterRun and todayEngineRun, and the drive-data receiver adds the
 * current trip to those totals. Lifecycle callbacks, connection events and engine on/off events
 * reset the screen through initUiData and initDataWhenEngineOFF, and DrivieLogAsyncTask refreshes
 * the eco score.
 */
package com.welvara.autolink.ui.driveinfo;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixrotec.dcsapi.manager.PacketManager;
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

public class DriveInfoNewFirstFragment extends BaseFragment {
    private static String TAG = "DriveInfoNewFirstFragment";
    /**
     * Set by getInstance and cleared in onDestroy, but only when the destroyed fragment is this
     * same object.
     */
    private static DriveInfoNewFirstFragment instance = null;

    /**
     * One shared instance until it is destroyed, created on first call, so fields such as
     * isSendErrorTimeAlert survive re-attaching the fragment.
     */
    public static synchronized DriveInfoNewFirstFragment getInstance() {
        if (null == instance) {
            instance = new DriveInfoNewFirstFragment();
        }
        return instance;
    }

    private Context mContext;

    /**
     * Passed as the duration both to speedTo and to the engine-load ValueAnimator, which takes
     * milliseconds.
     */
    private static final int ANIMATOR_DURATION = 500;
    /**
     * Upper bound of the speedometer and also of the arc progress, because setSpeedView drives
     * that arc with speed values.
     */
    private static final int MAX_SPEED = 260;
    private static final int MAX_RPM = 8000;
    private static final int MAX_ENGINE_LOAD = 100;
    private static final int LOW_GAS_VALUE = 16;

    private SpeedCustomView speedView;
    private ArcCustomProgress rpmProgress;
    private TextView rpmTextView;
    private TextView odoTextView;
    private ImageView fuelIconImageView;
    private TextView fuelTextView;
    private TextView fuelUnitTextView;
    private SeekBar engineLoadSeekBar;
    private TextView engineLoadTextView;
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
    private TextView testIdling;
    private TextView testVer;
    private TextView testEco;

    private ImageView bluetoothConnectImageView;

    private String toDay;

    /**
     * Set once the engine-run alert in mReceiver has been shown. The shown code never resets it,
     * so the alert appears at most once per fragment object.
     */
    private boolean isSendErrorTimeAlert = false;

    /**
     * Latest trip values written by mReceiver; DrivieLogAsyncTask reads odoMeter and engineRun to
     * decide whether an eco score may be shown.
     */
    float odoMeter = 0;    //주행거리
    int engineRun = 0;        //주행시간
    /**
     * Sums of the database totals for today plus the current trip, rebuilt on every drive packet.
     */
    float todayTotOdoMeterRun=0;
    int todayTotEngineRun=0;
    /**
     * Today's totals read from the database by initData; they exclude the trip in progress, which
     * mReceiver adds on top.
     */
    float todayOdoMeterRun=0;    //금일 주행거리
    int todayEngineRun=0;        //금일 주행시간
    double fuelTot=0;        //총연료소모량
    float dAvgUseFule=0;        //평균연비
    String enginRunStr=null;    //주행시간
    String fuelTotStr=null;        //총연료소모량
    String dAvgUseFuleStr=null;    //평균연비
    String todayEngineRunStr = null;
    /**
     * Built in onViewCreated, so these are null until the view exists. mReceiver and initUiData
     * both need decimalFormat1.
     */
    private DecimalFormat decimalFormat1 = null;
    private DecimalFormat decimalFormat2 = null;

    /**
     * Opened lazily inside initData and closed and nulled in its finally block, so it is non-null
     * only while initData runs.
     */
    HmDBHandler dbHandler;

    int maxSpeed = 0;
    RbPreference pref;
    float fuelEffi = 0;

    private int state = 0;
    /**
     * Driving-event counts from the latest ETCInfo. They are also stored in preferences as
     * strings, which the eco score code parses back with Integer.parseInt.
     */
    int break2 = 0;
    int rap2 = 0;
    int corner = 0;
    int inertialDriving = 0;

    /**
     * Latest DriveInfo from mReceiver, null until the first packet arrives. etcInfoReceiver,
     * mReceiver2 and setFuelScore use it to tell whether the engine is running.
     */
    DriveInfo dataRecord;


    /**
     * Reset to false whenever mReceiver sees a drive key different from mBeforeKey.
     */
    private boolean isLowGasPopupShow = false;
    private int mBeforeGasValue = 0;
    /**
     * Starts empty, so the first packet that carries a non-empty drive key counts as a key change.
     */
    private String mBeforeKey = "";


    /**
     * Handles connection-state broadcasts. initData runs first for every state, so the later
     * initUiData call adds the current trip to freshly read database totals. On disconnect the
     * gauges are zeroed, the odometer is restored from the saved trip value, the trip and fuel
     * fields are cleared, and the screen is rebuilt. On connect only the trip and fuel fields are
     * cleared.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if("com.ixrotec.dcs.ble".equals(action)) {

                initData();


                // The default of -1 matches neither branch, so a broadcast without this extra only
                // reloads the database totals.
                int connectionState = intent.getIntExtra("com.ixrotec.dcs.blestatus.data", -1);
                if(DcsConst.MESSAGE_BT_STATE_DISCONNECTED == connectionState) {

                    setSpeedView(0);
                    setRpmView(0);
                    LogHelper.getInstance().logDebug("AutoLink", "data, msg, init engine load3");
                    setEngineLoadView(0);
                    setOdoView(getOdoMeterTripValue(pref.getOdometerTrip()));
                    setCurrentDistance(0);
                    driveTime.setText("00:00");
                    driveFuelAll.setText("0.00");
                    clearFuelScore();

                    LogHelper.getInstance().logDebug("AutoLink", "set clear!!!!");
                    // isInit true makes the task show "---" and hide the eco image.
                    new DrivieLogAsyncTask(true).execute();

                    initUiData();
                    // Looks up the views again and re-runs initSpeedometer, which zeroes the
                    // gauges and fuel bars once more.
                    initUi();

                    LogHelper.getInstance().logDebug("AutoLink", "get time text : " + driveTime.getText());
                    LogHelper.getInstance().logDebug("AutoLink", "get mileage text : " + driveMileage.getText());

                    state = 0;

                    bluetoothConnectImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bluetooth_dis));
                } else if(DcsConst.MESSAGE_BT_STATE_CONNECTED == connectionState) {
                    setCurrentDistance(0);
                    driveTime.setText("00:00");
                    driveFuelAll.setText("0.00");
                    clearFuelScore();
                    new DrivieLogAsyncTask(true).execute();


                    bluetoothConnectImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bluetooth_able));
                }
            }
        }
    };

    /**
     * Receives driving-event counts and stores them in both fields and preferences. It then
     * recomputes the eco score only while the last drive record shows the engine ready or a
     * non-zero RPM.
     */
    private BroadcastReceiver etcInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ETCInfo etcInfo = (ETCInfo) intent.getSerializableExtra("com.ixrotec.dcs.drive.etc");
            break2=etcInfo.get_iSpd_Retardation_t();
            rap2=etcInfo.get_iSpd_Acceleration_t();
            corner=etcInfo.get_iCornering();
            inertialDriving=etcInfo.get_fDPattern3();

            LogHelper.getInstance().logDebug("PROTOCOL", "version : " + etcInfo.get_iProtocolVer());

            pref.setHardBraking(String.valueOf(break2));
            pref.setRapidAccel(String.valueOf(rap2));
            pref.setCornering(String.valueOf(corner));
            pref.setInertialDriving(String.valueOf(inertialDriving));
            testAcc.setText(String.valueOf(rap2));
            testBrak.setText(String.valueOf(break2));
            testCorn.setText(String.valueOf(corner));
            testVer.setText(pref.getProtocolVersion());

            int iDIdlingTime = etcInfo.get_fDPattern0();
            // This local String hides the driveTime TextView field inside this method.
            String driveTime = HmDateUtil.getDayTime(iDIdlingTime);
            // The raw value is formatted first and then converted with integer division. For
            // example, 600 gives (600-180)/60 = 7, while any value below 180 gives a negative
            // result or zero.
            iDIdlingTime = (iDIdlingTime - 180) / 60;
            testIdling.setText(iDIdlingTime+" / "+driveTime);

            if(dataRecord != null) {
                if(dataRecord.get_iEngineReady() > 0 || dataRecord.get_iRPM() > 0) {

                    new DrivieLogAsyncTask(false).execute();
                }
            }

        }
    };



    /**
     * Main drive-data handler. The engine counts as stopped if, for protocol version 2 or later,
     * the engine-ready flag is 0, or, for older versions, RPM is below 50. In that case only the
     * RPM text changes. Otherwise every trip, today and gauge view is refreshed and copied into
     * preferences. Any exception is printed and drops the rest of the update for that broadcast.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try
            {
                dataRecord = (DriveInfo) intent.getSerializableExtra("com.ixrotec.dcs.drive.data");


                Log.e("DcsService", "bluetoothState : " + pref.getBluetoothState() + ", engineReady : " + dataRecord.get_iEngineReady() + ", rpm : " + dataRecord.get_iRPM());


                if((PacketManager.PROTOCOL_VER >= 2 && dataRecord.get_iEngineReady() == 0) || (PacketManager.PROTOCOL_VER < 2 && dataRecord.get_iRPM() < 50)) {


                    LogHelper.getInstance().logDebug("DcsService", "set 0 RPM : " + dataRecord.get_iRPM());

                    setRpmView(dataRecord.get_iRPM());
                } else {

                    // The threshold is compared with the raw run counter. The flag is set before
                    // the dialog is shown, so later packets do not stack further dialogs.
                    if(dataRecord.get_iEngineRun() > 3600000 && !isSendErrorTimeAlert) {

                        isSendErrorTimeAlert = true;

                        LogHelper.getInstance().logDebug("AutoLink", "Engine Run Time Error driving key : " + pref.getKey());
                        LogHelper.getInstance().logDebug("AutoLink", "Engine Run Time Error Value : " + dataRecord.get_iEngineRun());

                        String message = MultiLanguageUtil.getMultiLanguage(getActivity(), "autolink_r_driving_info/restart_engine");
                        // Falls back to fixed English text when the localized string lookup
                        // returns nothing.
                        if(TextUtils.isEmpty(message)) {

                            message = "Vehicle data analysis failed\nTurn off the vehicle and try again later.";
                        }
                        showAlertDialog("", message, MultiLanguageUtil.getMultiLanguage(getActivity(), "autolink_r_rsa/common_ok"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });
                    }

                    odoMeter=dataRecord.get_iOdometerRun();
                    LogHelper.getInstance().logDebug("AutoLink", "Before converter  odoMeter : " + odoMeter);


                    engineRun=dataRecord.get_iEngineRun();

                    // A zero trip distance, or a drive key different from the one saved at the end
                    // of the last update, reloads today's totals from the database. Without this
                    // reload, a new drive would add its trip to totals that were read for the
                    // previous one.
                    if(odoMeter == 0 || !pref.getKey().equals(pref.getTodayKey())) {

                        initData();
                    }

                    if(!mBeforeKey.equals(pref.getKey())) {
                        mBeforeKey = pref.getKey();

                        isLowGasPopupShow = false;
                    }

                    fuelTot=dataRecord.get_dTotalFuel();

                    //주행거리
                    if(odoMeter<=0)
                    {
                        odoMeter=(float)0;
                    }

                    // Rounds to two decimals: 1.23456 gives Math.round(123.456) = 123, which
                    // becomes 1.23.
                    fuelTotStr= String.valueOf((float)(Math.round(fuelTot*100)/100.0));//소수점두자리

                    dAvgUseFule=pref.getdAvgUseFule();
                    // The average is shown only when it is positive and the trip has reached 0.3.
                    // In every other case "--" is stored as the average fuel.
                    if(dAvgUseFule>0)
                    {
                        if(odoMeter >= 0.3F){

                            fuelEffi= UnitConvertUtil.convertFuelEfficiency(dAvgUseFule);
                            decimalFormat1.format(fuelEffi);
                            dAvgUseFuleStr=String.valueOf(dAvgUseFule);

                            // setFuelScore redraws the efficiency bars and also starts an eco
                            // score update.
                            setFuelScore(dAvgUseFule);

                        } else {

                            dAvgUseFuleStr = "--";
                        }

                    } else {

                        dAvgUseFuleStr = "--";
                    }

                    String fuelTest = decimalFormat1.format(getFuelValue()) + "km/l";
                    String avgUseFuel = decimalFormat1.format(dAvgUseFule) + "km/l";
                    testFuel.setText(fuelTest + " / " + avgUseFuel);
                    driveFuelAll.setText(fuelTotStr);
                    setCurrentDistance(odoMeter);
                    enginRunStr=HmDateUtil.getTime(String.valueOf(engineRun));
                    driveTime.setText(enginRunStr);
                    // Today's figures are the database totals plus this trip. For example, 12.34 +
                    // 0.5 = 12.84 rounds to one decimal as Math.round(128.4) / 10.0 = 12.8.
                    todayTotOdoMeterRun=todayOdoMeterRun+odoMeter;
                    todayTotEngineRun=todayEngineRun+engineRun;
                    todayTotOdoMeterRun=(float)(Math.round(todayTotOdoMeterRun*10.0)/10.0);//소수점첫째자리
                    String todayMileageStr = String.valueOf(todayTotOdoMeterRun);
                    todayDriveMileage.setText(String.valueOf(todayMileageStr));
                    todayEngineRunStr=HmDateUtil.getTime(String.valueOf(todayTotEngineRun));
                    todayDriveTime.setText(String.valueOf(todayEngineRunStr));

                    String odoMeterStr = String.valueOf(odoMeter);

                    pref.setCurrentDistance(odoMeterStr);
                    pref.setCurrentDrivingToInt(engineRun);
                    pref.setTodayDistance(todayMileageStr);
                    pref.setTodayDriving(todayEngineRunStr);
                    pref.setAverageFuel(dAvgUseFuleStr);
                    pref.setFuelConsuml(fuelTotStr);
                    // Saving the current key as today's key is what lets the check above skip the
                    // database reload on later packets of the same drive.
                    pref.setTodayKey(pref.getKey());

                    setSpeedView(dataRecord.get_iSpeed());

                    setRpmView(dataRecord.get_iRPM());

                    // A trip odometer of zero or less leaves the previously shown odometer in
                    // place.
                    if(dataRecord.get_iOdometerTrip() > 0) {
                        setOdoView(dataRecord.get_iOdometerTrip());
                    }

                    LogHelper.getInstance().logDebug("AutoLink", "data, msg, set engine load : " + dataRecord.get_iEngineLoad());
                    setEngineLoadView(dataRecord.get_iEngineLoad());

                    LogHelper.getInstance().logDebug("AutoLink", "driveInfo, set fuel 0 : " + dataRecord.get_iFuelLevel());
                    setFuelView(dataRecord.get_iFuelLevel(), false);
                }




            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reads battery voltage from a VehicleStateInfo extra. It updates the view and preference only
     * when the last DriveInfo from mReceiver, not this intent, shows the engine ready or a
     * non-zero RPM, so the last reading stays on screen while the engine is off.
     */
    private BroadcastReceiver mReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try
            {
                VehicleStateInfo dataRecord2;

                if(dataRecord.get_iEngineReady() != 0 || dataRecord.get_iRPM() != 0) {
                    dataRecord2 = (VehicleStateInfo) intent.getSerializableExtra("com.ixrotec.dcs.data");
                    float bartteryNum = dataRecord2.get_iBatteryV();
                    pref.setBatteryValue(bartteryNum);

                    setBatteryView(bartteryNum);

                    LogHelper.getInstance().logDebug("tester01", ">>> READ_DRIVE_INFO-------- iBartteryVNum= " + bartteryNum);
                } else {

                    LogHelper.getInstance().logDebug("tester01", ">>> READ_DRIVE_INFO-------- iBartteryVNum no write!");
                }

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    //회전수Rpm broadcast reciever
    private BroadcastReceiver mReceiver3 = new BroadcastReceiver() {
        // Updates only the RPM text, with no engine-state check.
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.getInstance().logDebug("DcsService", "Receive Receiver3!!!");
            try
            {
                DriveInfo dataRecord3;

                            dataRecord3 = (DriveInfo) intent.getSerializableExtra("com.ixrotec.dcs.drive.data");
                            int rpmNum = dataRecord3.get_iRPM();
                            setRpmView(rpmNum);
                LogHelper.getInstance().logDebug("DcsService", "Receive Receiver3!!! rpm : " + rpmNum);

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    private BroadcastReceiver mDrivingEngineInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            LogHelper.getInstance().logDebug(TAG, "receiver, engine info!");
            // A missing extra reads as 0, which checkEngineOnOff treats as engine on.
            drivingEngineInfo = intent.getIntExtra("com.ixrotec.dcs.driving.engine.info", 0);


            LogHelper.getInstance().logDebug(TAG, "engine, info : " + drivingEngineInfo);

            checkEngineOnOff();
        }
    };

    /**
     * Starts at -1, which matches neither branch of checkEngineOnOff, so onResume changes nothing
     * about the engine state until the first engine-info broadcast arrives.
     */
    private int drivingEngineInfo = -1;

    // 0: engine on, 2: engine off
    private void checkEngineOnOff() {

        // For engine on, the database totals are reloaded before initUiData so today's sums use
        // fresh values. Any value other than 0 or 2 leaves the screen unchanged.
        if(drivingEngineInfo == 0) {

            initData();
            initUiData();
        } else if(drivingEngineInfo == 2){

            initDataWhenEngineOFF();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_drive_new_first, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // pref and the decimal formats must exist before initUi runs, since initUi reads pref.
        // They must also exist before any receiver fires, because every handler uses them.
        super.onViewCreated(view, savedInstanceState);

        mContext = getContext();
        pref = new RbPreference(mContext);

        decimalFormat1 = DecimalUtil.getDecimalFormat("0.0");
        decimalFormat2 = DecimalUtil.getDecimalFormat("0.00");

        initUi();

        // The registerReceiver overload with a flags argument exists from API 26.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // O버전 이상
            getActivity().registerReceiver(mReceiver, makeDcsUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
            getActivity().registerReceiver(mReceiver2, makeDcsUpdateIntentFilter2(), Context.RECEIVER_NOT_EXPORTED);
            getActivity().registerReceiver(mReceiver3, makeDcsUpdateIntentFilter3(), Context.RECEIVER_NOT_EXPORTED);
            getActivity().registerReceiver(etcInfoReceiver, makeDcsUpdateIntentFilterEtcInfo(), Context.RECEIVER_NOT_EXPORTED);
            getActivity().registerReceiver(broadcastReceiver, makeBTUpdateIntentFilterEtcInfo(), Context.RECEIVER_NOT_EXPORTED);
            getActivity().registerReceiver(mDrivingEngineInfoReceiver, makeDrivingEngineInfoFilter(), Context.RECEIVER_NOT_EXPORTED);
        }else {
            getActivity().registerReceiver(mReceiver, makeDcsUpdateIntentFilter());
            getActivity().registerReceiver(mReceiver2, makeDcsUpdateIntentFilter2());
            getActivity().registerReceiver(mReceiver3, makeDcsUpdateIntentFilter3());
            getActivity().registerReceiver(etcInfoReceiver, makeDcsUpdateIntentFilterEtcInfo());
            getActivity().registerReceiver(broadcastReceiver, makeBTUpdateIntentFilterEtcInfo());
            getActivity().registerReceiver(mDrivingEngineInfoReceiver, makeDrivingEngineInfoFilter());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Matches the six registrations in onViewCreated one for one. Unregistering a receiver
        // that is not registered throws IllegalArgumentException, so the two lists must stay in
        // step.
        getActivity().unregisterReceiver(mReceiver);
        getActivity().unregisterReceiver(mReceiver2);
        getActivity().unregisterReceiver(mReceiver3);
        getActivity().unregisterReceiver(etcInfoReceiver);
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(mDrivingEngineInfoReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The identity check stops an old fragment being destroyed from clearing a newer instance
        // that getInstance has already created.
        synchronized (DriveInfoNewFirstFragment.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // initData must come first, because initUiData adds the saved trip to todayOdoMeterRun and
        // todayEngineRun.
        initData();
        initUiData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The saved connection state chooses the icon. Disconnected applies the engine-off reset;
        // connected defers to the last engine-info value.
        if(getContext() != null){
            if(pref.getBluetoothState() == DcsConst.MESSAGE_BT_STATE_DISCONNECTED) {
                bluetoothConnectImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bluetooth_dis));

                initDataWhenEngineOFF();
            } else {
                bluetoothConnectImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bluetooth_able));

                checkEngineOnOff();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Needs getView() to be non-null, which holds from onViewCreated until onDestroyView. It is
     * also called again on disconnect.
     */
    private void initUi() {
        speedView = (SpeedCustomView) getView().findViewById(R.id.sv_speedometer);
        rpmProgress = (ArcCustomProgress) getView().findViewById(R.id.ap_rpm);
        rpmTextView = (TextView) getView().findViewById(R.id.tv_rpm);
        odoTextView = (TextView) getView().findViewById(R.id.tv_odo_value);
        fuelIconImageView = (ImageView) getView().findViewById(R.id.iv_fuel_icon);
        fuelIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAddFillupView();
            }
        });
        fuelTextView = (TextView) getView().findViewById(R.id.tv_fuel_value);
        fuelUnitTextView = (TextView) getView().findViewById(R.id.tv_fuel_unit);
        engineLoadSeekBar = (SeekBar) getView().findViewById(R.id.drive_engineload_seekbar);
        engineLoadTextView = (TextView) getView().findViewById(R.id.tv_engine_load);
        // Returning true consumes every touch, so the engine-load bar only displays values and the
        // user cannot drag it.
        engineLoadSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        batteryTextView = (TextView) getView().findViewById(R.id.drive_battery_text);
        driveMileage = (TextView) getView().findViewById(R.id.drive_mileage);
        driveTime = (TextView) getView().findViewById(R.id.drive_time);
        todayDriveMileage = (TextView) getView().findViewById(R.id.today_drive_mileage);
        todayDriveTime = (TextView) getView().findViewById(R.id.today_drive_time);
        ecoImage = (ImageView) getView().findViewById(R.id.drive_eco_image);
        ecoScore = (TextView) getView().findViewById(R.id.drive_eco_score);
        fuelLevelText = (TextView) getView().findViewById(R.id.drive_fuel_level);
        fuelLevel1 = getView().findViewById(R.id.drive_fuel_level1);
        fuelLevel2 = getView().findViewById(R.id.drive_fuel_level2);
        fuelLevel3 = getView().findViewById(R.id.drive_fuel_level3);
        fuelLevel4 = getView().findViewById(R.id.drive_fuel_level4);
        fuelLevel5 = getView().findViewById(R.id.drive_fuel_level5);
        fuelLevel6 = getView().findViewById(R.id.drive_fuel_level6);
        driveFuelAll = (TextView) getView().findViewById(R.id.drive_fuel_all);
        testSpeed = (TextView) getView().findViewById(R.id.txt_sap_speed);
        testAcc = (TextView) getView().findViewById(R.id.txt_sap_rapacc);
        testBrak = (TextView) getView().findViewById(R.id.txt_sap_hardbrak);
        testCorn = (TextView) getView().findViewById(R.id.txt_sap_rapcorn);
        testFuel = (TextView) getView().findViewById(R.id.txt_sap_fuel);
        testIdling = (TextView) getView().findViewById(R.id.txt_sap_idling);
        testVer = (TextView) getView().findViewById(R.id.txt_sap_ver);
        testEco = (TextView) getView().findViewById(R.id.txt_sap_eco);

        initSpeedometer();

        bluetoothConnectImageView = (ImageView) getView().findViewById(R.id.iv_bt_connect);

        // The odometer block is hidden for the listed vehicle code or for a model description
        // containing HEV.
        if(pref.getValue("vc_code", "").equals("0003") || pref.getValue("MODELDESC", "").contains("HEV")) {
            getView().findViewById(R.id.ll_new_odo_layout).setVisibility(View.GONE);
        }
    }

    /**
     * The arc sweeps 258 degrees and uses MAX_SPEED as its maximum, because setSpeedView feeds it
     * speed values. setFuelScore(0) clears the efficiency bars and starts an initial eco update
     * that shows "---".
     */
    private void initSpeedometer(){
        speedView.setMaxSpeed(MAX_SPEED);
        speedView.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.speed_view_indicator));

        rpmProgress.setMax(MAX_SPEED);
        rpmProgress.setArcAngle(258);
        rpmProgress.setFinishedStrokeColor(ContextCompat.getColor(getContext(), R.color.rpm_new_progress_finished));
        rpmProgress.setUnfinishedStrokeColor(ContextCompat.getColor(getContext(), R.color.rpm_new_progress_unfinished));

        engineLoadSeekBar.setMax(MAX_ENGINE_LOAD);

        setSpeedView(0);
        setRpmView(0);
        LogHelper.getInstance().logDebug("AutoLink", "data, msg, init engine load4");
        setEngineLoadView(0);

        LogHelper.getInstance().logDebug("AutoLink", "driveInfo, set fuel 2 is init!");
        setFuelScore(0);
    }

    /**
     * The arc shows the speed minus 3, never below 0 or above MAX_SPEED. For example, speed 2 sets
     * 0 with no animation, 50 animates to 47, and 300 animates to 260. Zero or negative speeds set
     * 0 directly.
     */
    private void setSpeedView(int speed) {
        testSpeed.setText(String.valueOf(speed));
        speedView.speedTo(speed, ANIMATOR_DURATION);

        int rpm = speed;
        if(speed <= 0){
            rpmProgress.setProgress(0);
        }else{
            if(speed >= MAX_SPEED){

                rpmProgress.setProgressAnimation(MAX_SPEED);

            }else{

                if(rpm > 3) {
                    rpm = rpm - 3;
                } else {
                    rpm = 0;
                }

                if(rpm == 0) {
                    rpmProgress.setProgress(rpm);
                } else {

                    rpmProgress.setProgressAnimation(rpm);
                }

            }
        }

    }

    /**
     * Values of 1 or less leave the previous number and color on screen. The isClear argument is
     * not read here.
     */
    private void setFuelView(int gasValue, boolean isClear) {
        mBeforeGasValue = gasValue;

        LogHelper.getInstance().logDebug("AutoLink", "driveInfo, gas : " + gasValue);

        if(gasValue > 1) {

            fuelTextView.setText(String.valueOf(gasValue));
            // The text color comes from getFuelTextColor: 15 is orange, 8 is red and 45 is black.
            fuelTextView.setTextColor(ContextCompat.getColor(getContext(), getFuelTextColor(gasValue)));
            fuelUnitTextView.setTextColor(ContextCompat.getColor(getContext(), getFuelTextColor(gasValue)));
        }
    }


    /**
     * Opens the vehicle spec database on every call and looks up a reference value by the model
     * code, year and engine code stored in preferences. The finally block closes the handler even
     * after the return. Any exception, including a failed open, returns 13.15.
     */
    private float getFuelValue(){

        HmDBHandler dbHanlder = null;

        try {

            RbPreference pref = new RbPreference(mContext);

            String fullPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/specdb/VehicleSpec.sqlite";
            dbHanlder = HmDBHandler.open(mContext, fullPath);

            float fuelValue = dbHanlder.getFuelValue(pref.getValue("MODELCODE", ""), pref.getValue("YEAR", ""),
                    pref.getValue("ENGINECODE", ""));

            return fuelValue;

        } catch(Exception e) {
            e.printStackTrace();
        } finally {

            if(dbHanlder != null) {
                dbHanlder.close();
            }
        }

        return 13.15f;
    }

    /**
     * Turns an efficiency into a percentage of the reference value, truncated. For example, 11.0 /
     * 13.15 * 100 = 83.6 gives 83 and level 4. The bands are: 100 and up is 6, 90–99 is 5, 80–89
     * is 4, 70–79 is 3, 60–69 is 2, 1–59 is 1, and 0 or below clears everything. A reference of 0
     * gives Infinity, which casts to Integer.MAX_VALUE and level 6, or NaN, which casts to 0 and
     * clears.
     */
    private void setFuelScore(float score){

        int fuelEffi = (int)(score/getFuelValue()*100);

        // The eco task computes a real score only while the last record shows the engine ready or
        // RPM above 50. With no record yet, it shows "---".
        if(dataRecord != null){
            if(dataRecord.get_iEngineReady() > 0 || dataRecord.get_iRPM() > 50) {

                new DrivieLogAsyncTask(false).execute();
            } else {

                new DrivieLogAsyncTask(true).execute();
            }
        } else {
            new DrivieLogAsyncTask(true).execute();
        }

        if(fuelEffi>=100){
            fuelLevelText.setText("6");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_on);
        }else if(fuelEffi>89){
            fuelLevelText.setText("5");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        }else if(fuelEffi>79){
            fuelLevelText.setText("4");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        }else if(fuelEffi>69){
            fuelLevelText.setText("3");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        }else if(fuelEffi>59){
            fuelLevelText.setText("2");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        }else if(fuelEffi>0){
            fuelLevelText.setText("1");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        }else{
            clearFuelScore();
            driveFuelAll.setText("0.00");
        }


    }

    /**
     * Also resets the saved fuel efficiency to "0", which the eco score calculation reads back.
     */
    private void clearFuelScore(){

        pref.setFuelEfficiency("0");
        pref.setFuelConsuml("0.00");

        fuelLevelText.setText("0");
        fuelLevel1.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel2.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel3.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
    }

    private void setRpmView(int rpm) {
        rpmTextView.setText(String.valueOf(rpm));
    }

    /**
     * Animates from the bar's current progress to the new value, while the text changes at once.
     * SeekBar clamps progress to its maximum of MAX_ENGINE_LOAD.
     */
    private void setEngineLoadView(int engineLoad) {
        ValueAnimator animator = ValueAnimator.ofInt(engineLoadSeekBar.getProgress(), engineLoad);
        animator.setDuration(ANIMATOR_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();

                engineLoadSeekBar.setProgress(value);
            }
        });
        animator.start();
        engineLoadTextView.setText(String.valueOf(engineLoad));
        
    }

    /**
     * Truncates to a whole number with locale grouping separators, so 12345.9 shows as "12,345" in
     * an English locale.
     */
    private void setOdoView(float odo) {

        String odoMeter = "0";
        try {
            odoMeter = String.format("%,d", (int)odo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        odoTextView.setText(odoMeter);
    }

    /**
     * Exactly 0 shows "0". Other values show one decimal in the default locale, so 12.46 shows
     * "12.5".
     */
    private void setBatteryView(float battery) {

        String batteryText = "0";
        try {

            if(battery != 0) {
                batteryText = String.format("%.1f", battery);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        batteryTextView.setText(batteryText);
    }

    /**
     * Rounds to one decimal, so 3.456 gives Math.round(34.56) / 10.0 = 3.5. Zero or negative
     * values show "0.0".
     */
    private void setCurrentDistance(float odo) {

        if(odo > 0) {

            odo = (float) (Math.round(odo * 10.0) / 10.0);
            driveMileage.setText(String.valueOf(odo));
        } else {

            driveMileage.setText("0.0");
        }
    }

    private String getCurrentDistance() {

        return driveMileage.getText().toString();
    }

    /**
     * Rebuilds the screen from preferences and today's database totals. The saved distance must
     * parse as a float and the drive time as an int, because these parses have no catch here. Both
     * branches below reset the current trip display and the fuel bars.
     */
    private void initUiData() {

        String toDay = HmDateUtil.getToDay();

        RbPreference pref = this.pref;

        String currentOdoMeterValue = pref.getValue("ODOMETER", pref.getCurrentDistance());

        int currentBluetoothState = pref.getBluetoothState();

        String drivingTime = pref.getCurrentDriving();

        setCurrentDistance(Float.parseFloat(currentOdoMeterValue));

        getCurrentDistance();

        if(drivingTime == null || drivingTime.length() <= 0) {

            drivingTime = String.valueOf(pref.getCurrentDrivingToInt());
        }
        String driveTimeStr = HmDateUtil.getTime(drivingTime);


        // Adds the saved trip to the database total and rounds to one decimal, like mReceiver does
        // while driving.
        double todayMileageValue = Math.round((todayOdoMeterRun + Float.parseFloat(currentOdoMeterValue)) * 10.0) / 10.0;
        int todayEngineRunValue = todayEngineRun + Integer.parseInt(drivingTime);
        String todayMileageStr = String.valueOf(todayMileageValue);
        todayEngineRunStr = HmDateUtil.getTime(String.valueOf(todayEngineRunValue));

        // When a saved day exists and differs from today, today's figures are zeroed. An empty
        // saved day keeps the sums computed above.
        if(!"".equals(pref.getToday()) && !toDay.equals(pref.getToday())) {            // 결과값이 없으면 초기화 안함.

            setCurrentDistance((float)0);
            driveTime.setText("00:00");

            new DrivieLogAsyncTask(true).execute();

            todayDriveMileage.setText("0.0");
            todayDriveTime.setText("00:00");
            driveFuelAll.setText("0.00");

            clearFuelScore();

        } else {



            setCurrentDistance((float)0);
            driveTime.setText("00:00");

            new DrivieLogAsyncTask(true).execute();

            todayDriveMileage.setText(todayMileageStr);

            todayDriveTime.setText(todayEngineRunStr);

            float dAvgUseFulePush = 0;
            try {
                dAvgUseFulePush = Float.parseFloat(pref.getAverageFuel());
            } catch (NumberFormatException e) {
                try {
                    LogHelper.getInstance().logError("AutoLink", "NumberFormat Exception parsing fuel average : " + e.toString());
                } catch (NumberFormatException ex) {
                }
            }

            String dAvgUseFuleStrPush = null;
            try {
                dAvgUseFuleStrPush = String.valueOf(decimalFormat1.format(UnitConvertUtil.convertFuelEfficiency(dAvgUseFulePush)));
            } catch (NumberFormatException ex) {
            }

            driveFuelAll.setText("0.00");

            clearFuelScore();
        }

        // The saved trip odometer string becomes 0 if it cannot be parsed.
        setOdoView(getOdoMeterTripValue(pref.getOdometerTrip()));

        LogHelper.getInstance().logDebug("AutoLink", "driveInfo, set fuel 1 : " + pref.getFuelLevel());
        setFuelView(pref.getFuelLevel(), true);
        setBatteryView(pref.getBatteryValue());


        LogHelper.getInstance().logDebug("AutoLink", "data, msg, init engine load0");
        setEngineLoadView(0);
    }

    /**
     * Resets only the trip figures, RPM, engine load and fuel bars. Speed, today's totals,
     * odometer, battery and fuel level keep their last values.
     */
    private void initDataWhenEngineOFF() {

        LogHelper.getInstance().logDebug("AutoLink", "data, msg, call init data when engine off fun");


        setCurrentDistance((float)0);
        driveTime.setText("00:00");
        setRpmView(0);
        LogHelper.getInstance().logDebug("AutoLink", "data, msg, init engine load1");
        setEngineLoadView(0);
        clearFuelScore();
        LogHelper.getInstance().logDebug("AutoLink", "data, msg, init fuel consumption");
        driveFuelAll.setText("0.00");
    }

    /**
     * Any parse failure, including a null string, is caught and gives 0.
     */
    private float getOdoMeterTripValue(String odoTripValue) {
        float value = 0;
        try {
            value = Float.parseFloat(odoTripValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * When the current drive key equals the key saved by the last mReceiver update, today's totals
     * come from the key-matching queries; otherwise the date-only queries are used. After an
     * exception the previous totals are kept. The handler is closed and nulled in every case, so
     * the next call opens it again.
     */
    private void initData() {

        if(dbHandler == null) {

            String fullPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, fullPath);
        }

        try {

            String driveKey = pref.getKey();

            if (driveKey.equals(pref.getTodayKey())) {

                this.todayOdoMeterRun = dbHandler.getOdoKeyEqual(HmDateUtil.getToDay(), driveKey);
                this.todayEngineRun = dbHandler.getOdoTimeKeyEqual(HmDateUtil.getToDay(), driveKey);
            } else {

                this.todayOdoMeterRun = dbHandler.getOdo(HmDateUtil.getToDay());
                this.todayEngineRun = dbHandler.getOdoTime(HmDateUtil.getToDay());
            }



        } catch(Exception e) {
            e.printStackTrace();
        } finally {

            if(dbHandler != null) {

                dbHandler.close();
                dbHandler = null;
            }
        }
    }

    /**
     * Each filter holds one action, and the action string must match the sending side exactly as
     * spelled.
     */
    private static IntentFilter makeDcsUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.dirveInfo");
        return intentFilter;
    }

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
    private static IntentFilter makeBTUpdateIntentFilterEtcInfo() {

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.ble");
        return intentFilter;
    }

    private static IntentFilter makeDrivingEngineInfoFilter() {

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.message.driving.engine.info");

        return intentFilter;
    }

    /**
     * Passes the odometer text exactly as displayed, grouping separators included, to the fill-up
     * screen.
     */
    private void showAddFillupView() {
        String odoText = odoTextView.getText().toString();
        GasLogActivity.sendAddFillupActivity(mContext, odoText);
    }

    /**
     * Returns a color resource, not a color. Values 11–20 give orange; 1–10 and any negative value
     * give red; 0 and anything above 20 give black.
     */
    private int getFuelTextColor(int gasValue) {

        if(gasValue <= 20 && gasValue != 0) {
            if(gasValue > 10) {

                return R.color.fuel_progress_orange_color;
            } else {
                return R.color.fuel_progress_red_color;
            }
        } else {

            return R.color.black_font;
        }
    }

    /**
     * doInBackground does nothing, so execute only posts onPostExecute to the UI thread, where all
     * the work happens.
     */
    class DrivieLogAsyncTask extends AsyncTask<Void, Void, Void> {

        List<String> logData;
        boolean isInit = false;

        public DrivieLogAsyncTask(boolean isInit) {

            this.isInit = isInit;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            if(isInit) {

                ecoScore.setText("---");
                ecoImage.setVisibility(View.GONE);
            } else {

                // A score is computed only once the trip distance is above 2.0 and the run value
                // above 300. Otherwise "---" is shown.
                if(odoMeter > 2.0F && engineRun > 300) {

                    // calcEcoScore supplies the displayed score. The parts below are computed
                    // separately only for the breakdown text in testEco. Every preference read
                    // here must hold a numeric string, or parsing throws inside onPostExecute.
                    int ecoScoreResult = CommonUtil.calcEcoScore(mContext, getFuelValue(), Float.parseFloat(pref.getFuelEfficiency()), Integer.parseInt(pref.getRapidAccel()),
                            Integer.parseInt(pref.getHardBraking()), Integer.parseInt(pref.getInertialDriving()), Integer.parseInt(pref.getTotalDriving()), Integer.parseInt(pref.getCornering()));

                    // Fuel part: efficiency divided by 90% of the reference, times 60, clamped to
                    // 0–60. For example, 11.835 / (13.15 * 0.9) = 1.0 gives 60.
                    double value = Float.parseFloat(pref.getFuelEfficiency()) / (getFuelValue() * 0.9);


                    double fuelTemp = value * 100 * 0.6;
                    int fuelEco = (int) fuelTemp;
                    if(fuelEco < 0) {
                        fuelEco = 0;
                    }
                    if(fuelEco > 60) {
                        fuelEco = 60;
                    }

                    // Each event costs 10 points, with a floor of 0: 3 rapid accelerations give
                    // 70, and 12 give 0.
                    int acc = 100 - (Integer.parseInt(pref.getRapidAccel()) * 10);

                    if(acc < 0) acc = 0;

                    int hardBreak = 100 - (Integer.parseInt(pref.getHardBraking()) * 10);

                    if(hardBreak < 0) {
                        hardBreak = 0;
                    }

                    // Inertial driving as a percentage of 20% of total driving, capped at 100 and
                    // then scaled to 0–10. For example, 30 / (300 * 0.2) * 100 = 50 gives 5. A
                    // total of 0 gives Infinity and thus 10, or NaN and thus 0.
                    value = Integer.parseInt(pref.getInertialDriving()) / ((Integer.parseInt(pref.getTotalDriving()) * 0.2)) * 100;
                    if(value >= 100) {

                        value = 100;
                    }
                    double tempDouble = value * 0.1;
                    int inerita = (int) tempDouble;

                    int testCorner = 100;

                    // The cornering penalty applies only when the saved protocol version is "1";
                    // otherwise this part stays 100.
                    if(pref.getProtocolVersion().equals("1")) {

                        testCorner = 100 - (Integer.parseInt(pref.getCornering()) * 10);

                        if(testCorner < 0) {
                            testCorner = 0;
                        }

                    }

                    String acconuntResult = String.valueOf(fuelEco) + "+" + String.valueOf(acc) + "+" + String.valueOf(hardBreak) + "+" +String.valueOf(inerita) + "+" + String.valueOf(testCorner) + "=" + String.valueOf(ecoScoreResult);
                    testEco.setText(acconuntResult);
                    ecoScore.setText(String.valueOf(ecoScoreResult));

                    // Only scores of 70 or more show the eco image.
                    if(ecoScoreResult < 40) {
                        ecoImage.setVisibility(View.GONE);
                    } else if(ecoScoreResult < 70 && ecoScoreResult >= 40){
                        ecoImage.setVisibility(View.GONE);
                    } else if(ecoScoreResult >= 70) {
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
}
