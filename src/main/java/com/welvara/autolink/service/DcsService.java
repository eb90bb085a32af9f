/*
 * Runs as a long-lived Android service that links the app to a vehicle adapter over Bluetooth LE.
 * DcsDeviceCtrl reports connection events to onDeviceCtrlUpdate, and DcsAPI answers reqComm
 * commands through onDcsResultUpdate. Most results are copied into RbPreference, sent out again as
 * intents for the screens, and turned into popups or notifications by the main-thread
 * AlarmHandler. On protocol 2 and later, an engine-ready change from 0 to 1 resets the trip state
 * and binds GpsService; a change from 1 to 0 writes the trip into the local SQLite database, sends
 * it to the server and shows a driving result. GpsService and this service exchange messages
 * through a pair of Messengers, and location readings come back as points stored under the current
 * drive key. Trip state lives in fields and preferences that these callbacks share, so the order
 * of steps inside each branch matters.
 */
package com.welvara.autolink.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.datastore.StartEndData;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.diagnosis.DTCInfo;
import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.EvStateInfo;
import com.ixrotec.dcsapi.model.drivegauge.UnitInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.model.vehicle.VehicleInfo;
import com.ixrotec.dcsapi.offerapi.DcsAPI;
import com.ixrotec.dcsapi.offerapi.DcsDeviceCtrl;
import com.ixrotec.dcsapi.offerapi.IDcsResultCallBack;
import com.ixrotec.dcsapi.offerapi.IDeviceCtrlCallBack;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.GsonBuilder;
import com.welvara.autolink.MainSelect;
import com.welvara.autolink.R;
import com.welvara.autolink.SplashActivity;
import com.welvara.autolink.VciSaveData.VciSaveDataManager;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.common.manager.FleetDataManager;
import com.welvara.autolink.common.network.GoogleMapNetworkManager;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.pushReceiver.fcm.manager.AutoLinkNotificationManager;
import com.welvara.autolink.ui.charging.activity.ChargingVehicleLocationActivity;
import com.welvara.autolink.ui.charging.activity.DeliveryChargingServiceDetailActivity;
import com.welvara.autolink.ui.charging.activity.MyLocationSelectMapActivity;
import com.welvara.autolink.ui.charging.model.RequestStatus;
import com.welvara.autolink.ui.config.activity.UserTypeSettingPopupActivity;
import com.welvara.autolink.ui.driveinfo.manager.TPMSManager;
import com.welvara.autolink.ui.config.manager.UnitConvertManager;
import com.welvara.autolink.ui.drivelog.manager.DriveLogManager;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.ui.popup.DoorStatusActivity;
import com.welvara.autolink.ui.popup.DtcStatusActivity;
import com.welvara.autolink.ui.popup.LowBatteryNoticePopupActivity;
import com.welvara.autolink.ui.popup.ServiceRequestAlertPopupActivity;
import com.welvara.autolink.ui.popup.UpdateStatusActivity;
import com.welvara.autolink.ui.popup.activity.DrivingResultPopupActivity;
import com.welvara.autolink.ui.popup.activity.TPMSAlertPopupActivity;
import com.welvara.autolink.ui.rsa.emergency.activity.EmergencyAssistPopupActivity;
import com.welvara.autolink.ui.rsa.emergency.model.EmergencyCrash;
import com.welvara.autolink.utils.AppStatus;
import com.welvara.autolink.utils.CommonUtil;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.FleetDataUtil;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefDriveInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.UtilNetwork;
import com.welvara.autolink.volley.app.App_Volley;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both adapter callback interfaces, so one instance receives connection events and
 * command results. setupBLE and initService register it with DcsDeviceCtrl, and setupAPI registers
 * it with every new DcsAPI it builds. Nearly all trip state is kept in instance fields and
 * RbPreference values that these callbacks read and overwrite.
 */
public class DcsService extends Service implements IDeviceCtrlCallBack, IDcsResultCallBack {

    /**
     * Returned by onBind through mBinder. A component bound in the same process calls getService
     * to reach this instance and call its public methods directly, with no messaging in between.
     */
    public class LocalBinder extends Binder {
        public DcsService getService() {
            LogHelper.getInstance().logDebug(TAG, "# DcsService.Service.LocalBinder - getService()");
            return DcsService.this;
        }
    }

    public class ServiceBinder extends Binder {
        public DcsService getService() {
            return DcsService.this;
        }
    }

    private static final String TAG = "DcsService";

    /**
     * Static, so a later binding reuses the last connected messenger. onServiceConnected sets it
     * and onServiceDisconnected clears it. Every send goes through a try/catch, because the field
     * is null until the first binding completes; in that case the NullPointerException is logged
     * and the message is dropped.
     */
    private static Messenger mGpsServiceMessenger;

    private int mBeforeGasValue = 0;
    private String mBeforeKey = "";
    /**
     * Lets the stored start/end payload go to the server once per connection. It starts true, and
     * a disconnect sets it back to true. Whichever comes first clears it: onDeviceCtrlUpdate
     * finding end data, or READ_DRIVE_INFO finding start data. Only that one of the two is sent
     * until the next disconnect.
     */
    private boolean isDataOriSend = true;
    private static final int LOW_GAS_VALUE = 16;

    /**
     * Read from preferences by setupBLE. When it holds the empty string, no automatic connection
     * is started.
     */
    String DEVICE_NAME;
    private Context mContext = null;
    private DcsAPI dcsAPI = null;
    /**
     * True by default, so a COMPLETED_FCS result with an active code raises the DTC alarm.
     * fcsDcsApi clears it, and its results then go to the screen as a broadcast, followed by a
     * delayed restart of drive info. Only STATE_DISCONNECTED sets it back to true, so every scan
     * result until then takes the broadcast path.
     */
    private boolean dtcPop = true;
    private boolean mFCSCancel = false;

    private DcsDeviceCtrl dcsDeviceCtrl = null;
    private CopyOnWriteArrayList<BluetoothDevice> device = null;
    RbPreference pref;
    private static final int SIMULATION_TIMER_DELAY = 0; // 스케줄 실행시 실행 딜레이 시간 설정
    private static final int SIMULATION_TIMER_PERIOD = 10000; // 스케줄 실행 주기 설정
    private boolean isFirst = false;
    /**
     * Set when START_DRIVE_INFO returns a key that differs from the stored one. The first positive
     * trip-odometer reading after that becomes the start odometer, and the flag is then cleared.
     */
    private boolean isNewDrivingKey = false;
    /**
     * Engine-ready value of the previous READ_DRIVE_INFO packet. It is compared with the current
     * packet to detect engine start (0 to 1) and engine stop (1 to 0), so it must be updated only
     * after those checks.
     */
    private int mPrevEngineReady = 0;
    private int mPrevRpm = 0;
    private ServerRequest serverRequest = null;

    /**
     * The same LocalBinder is handed to every client that binds.
     */
    private final IBinder mBinder = new LocalBinder();
    Handler handler = new Handler();
    /**
     * Cleared on the first running packet of a drive that has an end-parking location stored,
     * which clears the lng/lat preferences once. It returns to true when rpm reads 0 or
     * START_DRIVE_INFO arrives.
     */
    private boolean isEngineStart = true;

    public static boolean testbool = false;

    /**
     * Built in initialize from onStartCommand, which runs on the main thread, so its alarms,
     * toasts and popups run on the main looper. It stays null until the first start command.
     */
    private AlarmHandler mAlarmHandler;
    /**
     * On protocol 2 and later, it holds the last DriveInfo seen while the engine stayed ready; on
     * older protocols, it holds every packet. beforeSaveAction and showDrivingResult read its
     * odometer and engine-run values to decide whether to compute an eco score.
     */
    private DriveInfo mPrevDriveInfo;
    /**
     * Last ETCInfo worth scoring. On protocol 2 and later, packets with a zero high or average
     * speed do not replace it. Score inputs and insertStatisticsInfo read it.
     */
    private ETCInfo mPrevEtcInfo;
    /**
     * Set by boardcastUpdate whenever a VehicleStateInfo passes through. The COMPLETED_FCS upload
     * uses its malfunction flag, or "-1" while no vehicle state has arrived yet.
     */
    private VehicleStateInfo vehicleStateInfo;
    /**
     * Drive key for which a low-battery notice was last handled. sendSocState compares against it,
     * so each key gets at most one notice per branch that checks it.
     */
    private String mPrevKey = "";

    int startLoop;
    int endLoop;
    /**
     * startTime is derived from the drive key in initStartDriveData. endDate and endTime are
     * recomputed whenever a drive record is built or GpsService reports end of time; most other
     * uses are log lines.
     */
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;

    /**
     * Reply target handed to GpsService. Its handler is created while the service is constructed,
     * so replies are handled on the main thread.
     */
    private final Messenger mMessenger = new Messenger(new IncomingFromGpsServiceHandler());
    /**
     * Connection to GpsService. Binding completes asynchronously, so code that sends right after
     * bindService may still find the messenger null.
     */
    ServiceConnection mGpsConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iservice) {
            LogHelper.getInstance().logDebug(TAG, "GpsService.onServiceConnected! : service");
            mGpsServiceMessenger = new Messenger(iservice);
            try {
                LogHelper.getInstance().logDebug(TAG, "GpsService.MSG_CONNECT!");
                // 0 : register this service as the reply target of GpsService
                Message msg = Message.obtain(null, GpsService.MSG_CONNECT);
                // Without replyTo, GpsService could not send location, end-time and unbind
                // messages back to this service.
                msg.replyTo = mMessenger;
                mGpsServiceMessenger.send(msg);
            } catch (Exception e) {
                LogHelper.getInstance().logError(TAG, "service connected send msg Exception : " + e.toString());
            }
            LogHelper.getInstance().logDebug(TAG, "============ GpsService.Service Connected ============");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Runs only when the connection is lost unexpectedly, not on unbindService, so after
            // an explicit unbind the static messenger keeps its last value.
            mGpsServiceMessenger = null;
            LogHelper.getInstance().logDebug(TAG, "============ GpsService.Service DisConnected ============");
        }
    };


    /**
     * Cleared on each START_DRIVE_INFO result and set when the user-type prompt is handled, so the
     * preference check in READ_DRIVE_INFO runs at most once per drive-info start.
     */
    private boolean isSaveUserType;

    public static void setTestbool(boolean t) {
        LogHelper.getInstance().logDebug("AutoLink", "set test bool : " + t);
        testbool = t;
    }

    /**
     * Handles in-app requests from the screens. Each diagnostic request first stops the live
     * drive-info stream with STOP_DRIVE_INFO and then issues its own command. The result comes
     * back through onDcsResultUpdate, which broadcasts it again with the command name as the
     * action.
     */
    private BroadcastReceiver BRDcsService = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            LogHelper.getInstance().logDebug(TAG, "savedata, BRDcsService : " + action);

            if (BR_START_DRIVE_INFO.equals(action)) {
                // Goes through handlerDcsService instead of calling initData here, so the BLE
                // state is checked when the message is handled. initData runs only if the write
                // service is up at that moment.
                handlerDcsService.sendMessage(Message.obtain(null, HandlerDcsService.HANDLE_START_DRIVE_INFO, null));

            } else if (BT_MODULE_CHECK.equals(action)) {
                dcsAPI.reqComm("STOP_DRIVE_INFO", null);
                dcsAPI.reqComm("VCI_CERTIFICATION", "manual");


            } else if (COMMUNICATION_CHECK.equals(action)) {
                dcsAPI.reqComm("STOP_DRIVE_INFO", null);
                dcsAPI.reqComm("READ_AUTOVIN", null);


            } else if (RECOVERY_CHECK.equals(action)) {
                dcsAPI.reqComm("STOP_DRIVE_INFO", null);
                dcsAPI.reqComm("RECOVERY_VERSION_CHECK", null);

            } else if (RECOVERY_ALL_UPDATE.equals(action)) {
                // Tells AlarmHandler not to open UpdateStatusActivity when the START_FW_UPDATE
                // result arrives for this request. The handler clears the flag after reading it.
                isModuleCheck = true;
                dcsAPI.reqComm("STOP_DRIVE_INFO", null);
                dcsAPI.reqComm("RECOVERY_ALL_UPDATE", null);

            } else if (RECOVERY_FW_UPDATE.equals(action)) {
                // The RECOVERY_CHECK that offered this update has already stopped the drive info.
                // A second stop here would hold the library's one synchronous request while the
                // update's first requests run on another thread, so those were refused and the
                // update never started.
                isModuleCheck = true;
                dcsAPI.reqComm("START_FW_UPDATE", null);


            } else if (START_DRIVE_INFO.equals(action)) {
                DcsService.this.dcsAPI.reqComm("START_DRIVE_INFO", null);

            } else if (LOCATION_PROVIDERS_CHANGED.equals(action)) {
                // Restarts GPS only while a drive key exists, through locationProvidersChanged.
                locationProvidersChanged();
            } else if (COLLISION_TEST.equals(action)) {
                // Sends the action into the result callback with a null payload. The
                // COLLISION_TEST branch there takes no action.
                onDcsResultUpdate(COLLISION_TEST, null, "");
            } else if ("test_make_savedata".equals(action)) {
                LogHelper.getInstance().logDebug("AutoLink", "savedata, action is make save data");
                DcsService.this.dcsAPI.reqComm("TEST_MAKE_SAVEDATA", null);
            }

        }
    };

    /**
     * Totals for the five drive-pattern buckets. insertStatisticsInfo writes them from the adapter
     * statistics, patternSave reads them into the database, and initPattern zeroes them after a
     * trip is saved.
     */
    public static final String PREF_KEY_PATTERN0 = "totPattern0";
    public static final String PREF_KEY_PATTERN1 = "totPattern1";
    public static final String PREF_KEY_PATTERN2 = "totPattern2";
    public static final String PREF_KEY_PATTERN3 = "totPattern3";
    public static final String PREF_KEY_PATTERN4 = "totPattern4";

    /**
     * Speed-bucket totals. With protocol version 0, insertStatisticsInfo folds the sixteen adapter
     * buckets into keys 0 to 4. With version 1, it copies all sixteen into keys 0 to 15. speedSave
     * reads back whichever set matches the stored protocol version.
     */
    public static final String PREF_KEY_SPEED0 = "totSpeed0";
    public static final String PREF_KEY_SPEED1 = "totSpeed1";
    public static final String PREF_KEY_SPEED2 = "totSpeed2";
    public static final String PREF_KEY_SPEED3 = "totSpeed3";
    public static final String PREF_KEY_SPEED4 = "totSpeed4";
    public static final String PREF_KEY_SPEED5 = "totSpeed5";
    public static final String PREF_KEY_SPEED6 = "totSpeed6";
    public static final String PREF_KEY_SPEED7 = "totSpeed7";
    public static final String PREF_KEY_SPEED8 = "totSpeed8";
    public static final String PREF_KEY_SPEED9 = "totSpeed9";
    public static final String PREF_KEY_SPEED10 = "totSpeed10";
    public static final String PREF_KEY_SPEED11 = "totSpeed11";
    public static final String PREF_KEY_SPEED12 = "totSpeed12";
    public static final String PREF_KEY_SPEED13 = "totSpeed13";
    public static final String PREF_KEY_SPEED14 = "totSpeed14";
    public static final String PREF_KEY_SPEED15 = "totSpeed15";

    /**
     * Values of the latest packet, written by currentSLOW1DataSet under current_ keys so live
     * screens can read them. They are kept separate from the trip totals above and initPattern
     * does not reset them.
     */
    public static final String PREF_KEY_CURRENT_PATTERN0 = "current_totPattern0";
    public static final String PREF_KEY_CURRENT_PATTERN1 = "current_totPattern1";
    public static final String PREF_KEY_CURRENT_PATTERN2 = "current_totPattern2";
    public static final String PREF_KEY_CURRENT_PATTERN3 = "current_totPattern3";
    public static final String PREF_KEY_CURRENT_PATTERN4 = "current_totPattern4";

    public static final String PREF_KEY_CURRENT_SPEED0 = "current_totSpeed0";
    public static final String PREF_KEY_CURRENT_SPEED1 = "current_totSpeed1";
    public static final String PREF_KEY_CURRENT_SPEED2 = "current_totSpeed2";
    public static final String PREF_KEY_CURRENT_SPEED3 = "current_totSpeed3";
    public static final String PREF_KEY_CURRENT_SPEED4 = "current_totSpeed4";
    public static final String PREF_KEY_CURRENT_SPEED5 = "current_totSpeed5";
    public static final String PREF_KEY_CURRENT_SPEED6 = "current_totSpeed6";
    public static final String PREF_KEY_CURRENT_SPEED7 = "current_totSpeed7";
    public static final String PREF_KEY_CURRENT_SPEED8 = "current_totSpeed8";
    public static final String PREF_KEY_CURRENT_SPEED9 = "current_totSpeed9";
    public static final String PREF_KEY_CURRENT_SPEED10 = "current_totSpeed10";
    public static final String PREF_KEY_CURRENT_SPEED11 = "current_totSpeed11";
    public static final String PREF_KEY_CURRENT_SPEED12 = "current_totSpeed12";
    public static final String PREF_KEY_CURRENT_SPEED13 = "current_totSpeed13";
    public static final String PREF_KEY_CURRENT_SPEED14 = "current_totSpeed14";
    public static final String PREF_KEY_CURRENT_SPEED15 = "current_totSpeed15";


    int bleStatusStep;

    @Override
    public void onCreate() {
        LogHelper.getInstance().logDebug(TAG, "# DcsService.Service - onCreate() starts here");
        mContext = getApplicationContext();
        pref = new RbPreference(mContext);
        pref.setBluetoothState(DcsConst.MESSAGE_BT_STATE_DISCONNECTED);


        serverRequest = new ServerRequest(mContext);
        startLoop = 0;
        endLoop = 0;

        // Any failure while preparing the save folder is swallowed, so the service still registers
        // its receiver and can run without saved-file support.
        try {
            VciSaveDataManager.getInstance(mContext).makeVciSaveFileFolderAfterCheck();
            VciSaveDataManager.getInstance(mContext).setServerRequestObj(serverRequest);
        } catch (Exception e) {
        }


        // Every action the receiver handles is listed here except "test_make_savedata".
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BR_START_DRIVE_INFO);
        intentFilter.addAction(BT_MODULE_CHECK);
        intentFilter.addAction(COMMUNICATION_CHECK);
        intentFilter.addAction(RECOVERY_CHECK);
        intentFilter.addAction(RECOVERY_ALL_UPDATE);
        intentFilter.addAction(RECOVERY_FW_UPDATE);
        intentFilter.addAction(START_DRIVE_INFO);
        intentFilter.addAction(LOCATION_PROVIDERS_CHANGED);
        intentFilter.addAction(COLLISION_TEST);

        // These are in-app actions. RECEIVER_NOT_EXPORTED is honoured from API 33 on; below that,
        // a signature permission that only this app holds keeps other apps' broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(BRDcsService, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(BRDcsService, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.getInstance().logDebug(TAG, "# DcsService.Service - onStartCommand() starts here");

        initialize();
        if (intent != null && intent.getAction() != null) {
            LogHelper.getInstance().logDebug(TAG, "onStartCommand : " + intent.getAction());
            if (intent.getAction().equals("START_FCS")) {
                fcsDcsApi();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogHelper.getInstance().logDebug(TAG, "# DcsService.Service - onConfigurationChanged() starts here");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogHelper.getInstance().logDebug(TAG, "# DcsService.Service - onBind()");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogHelper.getInstance().logDebug(TAG, "# DcsService.Service - onUnbind()");
        // Returning true asks the system to call onRebind, not onBind, when clients bind again.
        return true;
    }

    @Override
    public void onDestroy() {
        LogHelper.getInstance().logDebug(TAG, "# DcsService.Service - onDestroy()");
        unregisterReceiver(BRDcsService);
        unBindGpsService();
    }

    @Override
    public void onLowMemory() {
        LogHelper.getInstance().logDebug(TAG, "# DcsService.Service - onLowMemory()");
    }

    // Process Lifecycle Event Listener
    // - Background or Foreground
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() {
        LogHelper.getInstance().logDebug("jdoe", "Check app's status : BACKGROUND");
        dcsDeviceCtrl.setIsBackground(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForegrounded() {
        LogHelper.getInstance().logDebug("jdoe", "Check app's status : FOREGROUND");
        dcsDeviceCtrl.setIsBackground(false);
    }

    /**
     * Starts a fault-code scan with dtcPop cleared. The COMPLETED_FCS result is then broadcast to
     * the screen that asked for it, and drive info is restarted two seconds later instead of
     * raising a popup.
     */
    public void fcsDcsApi() {
        mFCSCancel = false;
        dtcPop = false;
        dcsAPI.reqComm("START_FCS", null);
    }

    public void fcsDcsStopApi() {
        mFCSCancel = true;
    }

    /**
     * Prepares the service for a start command: a new AlarmHandler, a Bluetooth check when the app
     * is in front, and the adapter objects. With no DcsAPI yet, setupBLE also starts
     * auto-connection. Otherwise only a new API is built and both callbacks are set again.
     */
    private void initialize() {
        LogHelper.getInstance().logDebug(TAG, "# DcsService.Service - initialize()");
        // A fresh handler on the same main looper; messages already queued on an earlier instance
        // are still delivered by that instance.
        mAlarmHandler = new AlarmHandler();
        mFCSCancel = false;
        if (!backgroundCheck()) {
            //Ble가 켜져있는지 체크
            UtilNetwork.bleCheck(mContext);
        }
        else {
            // In the background, the adapter is told so directly, because the Bluetooth check is
            // skipped there.
            if (getApplicationContext() != null) {
                DcsDeviceCtrl.getInstance(getApplicationContext()).setIsBackground(true);
            }
        }
        LogHelper.getInstance().logDebug(TAG, "# DcsService.dcsAPI - dcsAPI:" + dcsAPI);
        if (dcsAPI == null) {
            LogHelper.getInstance().logDebug(TAG, "# DcsService.Service.LocalBinder - setupBLE()");
            setupBLE();
        } else {
            LogHelper.getInstance().logDebug(TAG, "# DcsService.Service.dcsDeviceCtrl - " + dcsDeviceCtrl);
            LogHelper.getInstance().logDebug(TAG, "# DcsService.Service.dcsAPI - " + dcsAPI);
            setupAPI();
            dcsDeviceCtrl.setDeviceCtrlCallBack(DcsService.this);
            dcsAPI.setDcsResultCallBack(DcsService.this);
        }
    }

    /**
     * Gets the shared DcsDeviceCtrl and registers this service before auto-connection starts, so
     * no connection event is missed. The BLE state is read before connecting. If it already equals
     * the write-service state, initData starts the stream at once instead of waiting for
     * STATE_WRITE_SERVICE_SUCC.
     */
    public void setupBLE() {
        try {
            dcsDeviceCtrl = DcsDeviceCtrl.getInstance(mContext);
            dcsDeviceCtrl.setDeviceCtrlCallBack(DcsService.this);
            DEVICE_NAME = pref.getValue("DEVICE_NAME", "");
            LogHelper.getInstance().logDebug(TAG, "### DEVICE_NAME " + DEVICE_NAME);


            final int nState = dcsDeviceCtrl.getBleState();

            // An empty stored name means no device has been chosen, so no connection is attempted.
            if (!DEVICE_NAME.equals("")) {
                dcsDeviceCtrl.startAutoConnection(DEVICE_NAME);
            }
            setupAPI();
            LogHelper.getInstance().logDebug(TAG, "### BleState " + nState);

            // 16 : write service succeeded
            if (nState == 16) {
                initData();
            }
        } catch (Exception e) {
            LogHelper.getInstance().logError("AutoLink", "setup of ble Exception : " + e.toString() + ", key : " + driveKey);
            boardcastUpdate("com.ixrotec.dcs.app.restart", null, driveKey);
        }
    }

    /**
     * Builds a new DcsAPI on every call and loads the stored vehicle profile into it. Absent
     * preference values become empty strings. Units use the stored pressure unit ID and fixed
     * codes for speed, distance and volume. Callers must set DcsDeviceCtrl callbacks separately.
     */
    public void setupAPI() {
        dcsAPI = new DcsAPI(this);
        dcsAPI.initDcsApi();
        dcsAPI.setDcsResultCallBack(DcsService.this);
        String modelCode = pref.getValue("MODELCODE", "");
        String scanDB = pref.getValue("SCANDB", "");
        String fcsDB = pref.getValue("FCSDB", "");
        String area = pref.getValue("AREA", "");
        String modelDesc = pref.getValue("MODELDESC", "");
        String modelYear = pref.getValue("YEAR", "");
        String engineCode = pref.getValue("ENGINECODE", "");
        String engineDesc = pref.getValue("ENGINEDESC", "");

        VehicleInfo vi = new VehicleInfo();
        vi.set_strModelCode(modelCode);
        vi.set_strScanDB(scanDB);
        vi.set_strFcsDB(fcsDB);
        vi.set_strArea(area);
        vi.set_strModelDesc(modelDesc);
        vi.set_strModelYr(modelYear);
        vi.set_strEngineCode(engineCode);
        vi.set_strEngineDesc(engineDesc);

        dcsAPI.setVehicleInfo(vi);
        // vc_code falls back to 0 when absent or not numeric. For example, "" makes
        // Integer.parseInt throw and parseInt returns 0.
        dcsAPI.setVehicleType(parseInt(pref.getValue("vc_code", ""), 0));

        UnitInfo unitInfo = new UnitInfo();
        unitInfo.set_strPressure(String.valueOf(pref.getPressureID()));
        unitInfo.set_strSpeed("06");
        unitInfo.set_strDistance("34");
        unitInfo.set_strVolume("70");
        dcsAPI.setUnitInfo(unitInfo);
        dcsAPI.setRCBaseUrl(ServerPathInfo.redirect(this, DcsConst.DCS_URL));
        dcsAPI.setAutoLinkBasicApp(true);

        dcsAPI.setProtocolVersion(3); // protocol version
    }

    /**
     * Registers an app-wide activity callback. Every activity start marks the adapter as
     * foreground, and every activity stop marks it as background. Each call adds another callback.
     */
    public void setBackgroundCheckCallBack() {
        try {
            getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    LogHelper.getInstance().logDebug("jdoe", "[DcsService] Check App's Status : FOREGROUND");
                    dcsDeviceCtrl.setIsBackground(false);
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    LogHelper.getInstance().logDebug("jdoe", "[DcsService] Check App's Status : BACKGROUND");
                    LogHelper.getInstance().logError("jdoe", "[DcsService] Force to make Foreground");
                    dcsDeviceCtrl.setIsBackground(true);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        } catch (Exception e) {
            LogHelper.getInstance().logError("jdoe", "Error in BackgroundCheckCallBack");
        }
    }

    /**
     * Parses p, or returns nD for any failure, including null and text such as "12a". For example,
     * parseInt("7", 0) is 7 and parseInt("", 0) is 0.
     */
    private int parseInt(String p, int nD) {
        int nRet;

        try {
            nRet = Integer.parseInt(p);
        } catch (Exception e) {
            e.printStackTrace();
            nRet = nD;
        }

        return nRet;
    }

    @Override
    public void onDeviceCtrlUpdate(String command, Object pObject) {
        if (command == "STATE_WRITE_SERVICE_SUCC") {
            initData();
        } else if (command == "STATE_CONNECT_FAIL")
            mAlarmHandler.obtainMessage(DcsConst.MESSAGE_BT_STATE_CONNECT_FAIL).sendToTarget(); // 블루투스 연결 실패
        else if (command == "STATE_CONNECT_SUCC") {
            LogHelper.getInstance().logDebug(TAG, "###0 [Service] => STATE_CONNECTED !");
            // The connection time is read back at engine start, where it is only logged.
            pref.setTimeOfBtConnection(System.currentTimeMillis());
            // 블루투스 연결 성공
            mAlarmHandler.obtainMessage(DcsConst.MESSAGE_BT_STATE_CONNECTED).sendToTarget();
            boardcastBle("com.ixrotec.dcs.ble", DcsConst.MESSAGE_BT_STATE_CONNECTED);
            // Binding is asynchronous, so the GPS start that bindGpsService sends right away can
            // fail on a first connect. The READ_ETC_INFO branch retries startGpsService until a
            // send succeeds.
            bindGpsService();
            // Sends the saved drive and DTC files while connected; STATE_DISCONNECTED stops it.
            VciSaveDataManager.getInstance(mContext).startProcessSaveFile();
        } else if (command == "STATE_DISCONNECTED") {

            // The driving timers are stopped only in countries where AppLocationManager reports EV
            // support.
            if (AppLocationManager.getInstance().isEvSupportCountry()) {
                stopDrivingTimer();
            }

            // Re-arms the DTC popup and the tyre-pressure alert for the next connection, and
            // stores today's date.
            dtcPop = true;
            pref.setToday(HmDateUtil.getToDay());
            pref.setPressureAlertCheck(true);

            LogHelper.getInstance().logDebug(TAG, "###0 [Service] => STATE_DISCONNECTED !");
            // 블루투스 연결 해제
            mAlarmHandler.obtainMessage(DcsConst.MESSAGE_BT_STATE_DISCONNECTED).sendToTarget();
            boardcastBle("com.ixrotec.dcs.ble", DcsConst.MESSAGE_BT_STATE_DISCONNECTED);
            try {
                VciSaveDataManager.getInstance(mContext).stopProcessSaveFile();
            } catch (Exception e) {
            }
            // Lets the next connection send its stored start or end data once more.
            isDataOriSend = true;
        }

        // Sends the end data the first time any device event finds it non-empty after a
        // disconnect. The flag then blocks the start data as well until the next disconnect.
        if (isDataOriSend) {
            if (!StartEndData.getInstance(mContext).getE_s2Data().isEmpty()) {
                serverRequest.sendStartEndData("end");
                isDataOriSend = false;
            }
        }
    }

    /**
     * Limits of the battery bands used by sendSocState. A charge above LOW is ignored. From LOW
     * down to just above VERY_LOW is the low band. From VERY_LOW down is the very-low band, whose
     * lower end depends on the branch.
     */
    public static int BATTERY_STATUS_LOW_VALUE = 13;
    public static final int BATTERY_STATUS_VERY_LOW_VALUE = 5;
    public static final int BATTERY_STATUS_LOWEST_VALUE = 0;

    /**
     * When true, the foreground low-battery popup is skipped; the background notification does not
     * check it.
     */
    private static boolean isShowLowBatteryPopup;
    /**
     * Resets every per-trip counter and trip preference, then announces the write-service success
     * and asks for the live stream. It runs on the write-service event, on the start-drive
     * broadcast and on each engine start. The reset must come before START_DRIVE_INFO, so that the
     * first packets land on clean state.
     */
    private void initData() {
        LogHelper.getInstance().logDebug(TAG, "initData() !!!!!!!!!!!!!!!! ");
        startDriveAddr = "";
        pref.put("lng", "");
        pref.put("lat", "");
        totSpeed0 = 0;
        totSpeed1 = 0;
        totSpeed2 = 0;
        totSpeed3 = 0;
        totSpeed4 = 0;
        totPattern0 = 0;
        totPattern1 = 0;
        totPattern2 = 0;
        totPattern3 = 0;
        totPattern4 = 0;

        pref.setDrivingInfoServerSend("N");
        pref.put("endCurrentDate", "0");

        rapidAccel = 0;
        hardBraking = 0;
        cornering = 0;

        pref.setRapidAccel(String.valueOf(rapidAccel));
        pref.setHardBraking(String.valueOf(hardBraking));
        pref.setCornering(String.valueOf(cornering));

        pref.setFuelEfficiency("0");
        pref.setCurrentDriving("0");
        pref.setFuelTot(0.0f);

        // Uses the last stored odometer as the start odometer. For a new drive key,
        // READ_DRIVE_INFO replaces it with the first positive trip reading.
        pref.setStartOdometer(pref.getOdometer());

        // New empty objects, so the timers and the save path never see null before the first
        // packet arrives.
        driveInfo = new DriveInfo();
        etcInfo = new ETCInfo();
        currentEtcInfo = new ETCInfo();

        drivingVehicleStateInfo = new VehicleStateInfo();
        drivingEvStateInfo = new EvStateInfo();

        // Overwrites the current_ preference values with those of the freshly built ETCInfo, so
        // live screens do not show figures from the previous trip.
        currentSLOW1DataSet(etcInfo);

        boardcastBle("com.ixrotec.dcs.ble", DcsConst.STATE_WRITE_SERVICE_SUCC);
        mAlarmHandler.obtainMessage(DcsConst.STATE_WRITE_SERVICE_SUCC).sendToTarget();
        dcsAPI.reqComm("START_DRIVE_INFO", null);				//주행, 엔진ON 상태 실시간 정보 요청

    }

    /**
     * Returns 0 for null or non-numeric text. For example, "300" gives 300 and "3.5" gives 0.
     */
    private int parseInt(String value) {
        int ret;

        try {
            ret = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            ret = 0;
        }

        return ret;
    }

    /**
     * Rounds to the nearest int, with halves going up: 12.5f gives 13 and 2.4f gives 2. A null
     * Float throws inside the try and yields 0.
     */
    private int parseInt(Float value) {
        int ret;

        try {
            ret = Math.round(value.floatValue());
        } catch (Exception e) {
            e.printStackTrace();
            ret = 0;
        }

        return ret;
    }

    @Override
    public void onDcsResultUpdate(final String command, final Object pObject, String Data) {
        LogHelper.getInstance().logDebug(TAG, "# DcsService.pReqComm" + command);

        if (command == "READ_AUTOVIN") {
            LogHelper.getInstance().logDebug(TAG, "READ_AUTOVIN : " + pObject + ", " + Data);

            // With no VIN read, nothing is broadcast, so listeners get no answer.
            if (pObject == null) return;
            String autoVin = (String) pObject;
            LogHelper.getInstance().logDebug(TAG, "READ_AUTOVIN = " + autoVin);

            // Screens wait for an intent whose action is the command name itself.
            Intent intent = new Intent(command);
            intent.putExtra("com.ixrotec.dcs.data", autoVin);
            sendBroadcast(intent);
        } else if (command.equalsIgnoreCase("START_DRIVE_INFO")) {
            if (pObject == null) return;
            if (pObject instanceof String) {
                // The drive key of the running session. Position saves, uploads, the user-type
                // prompt and the saved records all use it.
                driveKey = (String) pObject;
                LogHelper.getInstance().logDebug("AutoLink", "driveHist, first key : " + driveKey + ", s time : " + startTime + ", e time : " + endTime);
                // Allows saveLocation to store one standing position for this key again.
                gpsPosCnt = 0;

                // Only a key that differs from the stored one resets the start date, start time,
                // engine time and odometer. For example, a reconnect that reports the same key
                // keeps the running totals; a new key starts them over.
                if(!pref.getKey().equals(driveKey)){
                    initStartDriveData();
                    isNewDrivingKey = true;
                }

                LogHelper.getInstance().logDebug("AutoLink", "driveHist, pref set key : " + driveKey + ", s time : " + startTime + ", e time : " + endTime);
                pref.setKey(driveKey);

                LogHelper.getInstance().logDebug(TAG, "### driveHist, DcsService.key " + driveKey);
                // Clears the last accepted location and re-arms the per-start flags for the next
                // drive packets.
                tempLocation = null;
                isEngineStart = true;
                isSaveUserType = false;
                LogHelper.getInstance().logError(TAG, "START_DRIVE_INFO!!!!");

                pref.userSettingCheck();
            }
        } else if (command.equalsIgnoreCase("READ_DRIVE_INFO")) {
            if (pObject == null) return;
            if (pObject instanceof DriveInfo) {
                LogHelper.getInstance().logError(TAG, "READ_DRIVE_INFO");
                // driveInfo is replaced by each drive packet. The save path, timers and result
                // display read its latest values.
                driveInfo = (DriveInfo) pObject;
                speed = driveInfo.get_iSpeed();
                mRpm = driveInfo.get_iRPM();
                rpmNoInit = driveInfo.get_iRPM();
                // Kept after the transition checks below and read by sendCarStatusAlarm and the
                // ETC branch.
                engineReady = driveInfo.get_iEngineReady();
                pref.setEngineReady(engineReady);

                LogHelper.getInstance().logError(TAG, "READ_DRIVE_INFO speed : " + speed + ", rpm : " + mRpm);
                LogHelper.getInstance().logDebug(TAG, "prev Engine Ready : " + mPrevEngineReady);

                LogHelper.getInstance().logDebug(TAG, "simul speed : " + driveInfo.get_iSpeed());
                LogHelper.getInstance().logDebug(TAG, "simul rpm : " + driveInfo.get_iRPM());
                LogHelper.getInstance().logDebug(TAG, "simul get_iEngineReady : " + driveInfo.get_iEngineReady());
                LogHelper.getInstance().logDebug(TAG, "simul get_dTotalFuel : " + driveInfo.get_dTotalFuel());
                LogHelper.getInstance().logDebug(TAG, "simul get_iOdometerTrip : " + driveInfo.get_iOdometerTrip());
                LogHelper.getInstance().logDebug(TAG, "simul get_iFuelLevel : " + driveInfo.get_iFuelLevel());
                LogHelper.getInstance().logDebug(TAG, "simul get_iOdometerRun : " + driveInfo.get_iOdometerRun());
                LogHelper.getInstance().logDebug(TAG, "simul get_iEngineRun : " + driveInfo.get_iEngineRun());
                LogHelper.getInstance().logDebug(TAG, "simul get gear : " + driveInfo.get_strGearMode());
                LogHelper.getInstance().logDebug(TAG, "simul get break : " + driveInfo.get_iBrakePedal());
                LogHelper.getInstance().logDebug(TAG, "simul PacketManager.PROTOCOL_VER : " + (int) PacketManager.PROTOCOL_VER);

                pref.put("rpmNoInit", rpmNoInit);
                // On protocol 2 and later, rpm is broadcast with every packet. The trip values are
                // stored only while the previous and current packets both report the engine ready,
                // so the packet that reports start or stop does not overwrite them.
                if (PacketManager.PROTOCOL_VER >= 2) {
                    pref.setRpm(driveInfo.get_iRPM());
                    boardcastUpdate("com.ixrotec.dcs.rpm", pObject, driveKey);

                    if (mPrevEngineReady == 1 && driveInfo.get_iEngineReady() == 1) {
                        mPrevDriveInfo = driveInfo;
                        pref.setFuelTot(mPrevDriveInfo.get_dTotalFuel());
                        pref.setdAvgUseFule(driveInfo.get_dFueEfficiency());
                        pref.setFuelEfficiency(String.valueOf(driveInfo.get_dFueEfficiency()));

                        // only update the trip distance while it is positive
                        if (driveInfo.get_iOdometerTrip() > 0) {
                            // The first positive trip reading under a new key becomes the start
                            // odometer and replaces the value that initData copied.
                            if(isNewDrivingKey){
                                isNewDrivingKey = false;
                                pref.setStartOdometer(String.valueOf(driveInfo.get_iOdometerTrip()));
                            }

                            pref.setOdometerTrip(String.valueOf(driveInfo.get_iOdometerTrip()));
                        }
                        // ignore fuel level readings of 0 or 1
                        if (driveInfo.get_iFuelLevel() > 1) {
                            pref.setFuelLevel(driveInfo.get_iFuelLevel());
                        }
                        // Total and current distance both take the running odometer, and current
                        // driving takes the engine-run time that createDriveLogDataRecord later
                        // reads as the drive time.
                        pref.setOdometer(String.valueOf(driveInfo.get_iOdometerRun()));


                        pref.setCurrentDistance(String.valueOf(driveInfo.get_iOdometerRun()));
                        pref.setCurrentDriving(String.valueOf(driveInfo.get_iEngineRun()));
                    }
                    boardcastUpdate("com.ixrotec.dcs.dirveInfo", pObject, driveKey);


                } else {
                    if(mRpm > 50){

                    // ignore fuel level readings of 0 or 1
                    if(driveInfo.get_iFuelLevel() > 1)
                        pref.setFuelLevel(driveInfo.get_iFuelLevel());
                    pref.setOdometer(String.valueOf(driveInfo.get_iOdometerRun()));

                        pref.setFuelTot(driveInfo.get_dTotalFuel());
                        pref.setdAvgUseFule(driveInfo.get_dFueEfficiency());
                        pref.setFuelEfficiency(String.valueOf(driveInfo.get_dFueEfficiency()));
                        pref.setOdometerTrip(String.valueOf(driveInfo.get_iOdometerTrip()));
                    }

                    pref.setCurrentDriving(String.valueOf(driveInfo.get_iEngineRun()));
                    pref.setRpm(driveInfo.get_iRPM());
                    boardcastUpdate("com.ixrotec.dcs.rpm", pObject, driveKey);
                    boardcastUpdate("com.ixrotec.dcs.dirveInfo", pObject, driveKey);
                }

                // The else branch runs only when the engine is running, the flag is still set, and
                // an end-parking location exists. It clears the flag and the stored lng/lat once.
                // For example, after a restart with a stored parking spot, the first packet at 800
                // rpm clears lng/lat, and later packets leave them alone until rpm reads 0.
                if ((mRpm <= 0 && driveInfo.get_iEngineReady() != 1) || !isEngineStart
                        || PrefDriveInfoUtil.getEndParkingLat(mContext).equals("")
                        || PrefDriveInfoUtil.getEndParkingLng(mContext).equals("")) {
                    if (mRpm == 0) isEngineStart = true;
                } else {
                    isEngineStart = false;
                    pref.put("lng", "");
                    pref.put("lat", "");
                }


                LogHelper.getInstance().logDebug(TAG, "###3 driveHist, DcsService.key " + driveKey);
                // The user-type prompt appears at most once per drive-info start, through
                // isSaveUserType, and once per key, through the stored selection value. In the
                // background it is a notification that opens the settings popup; in front it opens
                // the popup directly.
                if (mRpm > 0) {
                    if (!isSaveUserType) {
                        if (pref.isUseUserType()) {
                            isSaveUserType = true;
                            LogHelper.getInstance().logDebug(TAG, "###4 driveHist, DcsService.key " + driveKey);
                            int requestUserTypeSelect = pref.getDrivingTypeSelect(driveKey);
                            if (backgroundCheck() && requestUserTypeSelect == 0) {
                                pref.setDrivingTypeSelect(driveKey, 1);
                                String title = "Corporate user";
                                String contentText = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/driving_type_select_msg");
                                Intent intent = UserTypeSettingPopupActivity.getUserTypeSettingPopupActivity(mContext, driveKey);
                                AutoLinkNotificationManager.sendNotification(mContext, title, contentText, intent);
                            } else if (!backgroundCheck() && requestUserTypeSelect == 0) {
                                UserTypeSettingPopupActivity.sendUserTypeSettingPopupActivity(mContext, driveKey);
                                pref.setDrivingTypeSelect(driveKey, 1);
                            }
                        }
                    }
                }

                LogHelper.getInstance().logInfo(TAG, "app protocol ver : " + PacketManager.APP_PROTOCOL_VER);
                LogHelper.getInstance().logInfo(TAG, "protocol ver : " + (int) PacketManager.PROTOCOL_VER);
                // Detects engine transitions on protocol 2 and later. For example, previous 1 and
                // current 0 ends the trip; previous 0 and current 1 starts a new one; equal values
                // do nothing. The trip is saved by beforeSaveAction before showDrivingResult reads
                // it, and GPS is stopped only after both.
                if (PacketManager.PROTOCOL_VER >= 2) {
                    LogHelper.getInstance().logInfo(TAG, "=================== Engine Ready ===================");
                    LogHelper.getInstance().logDebug(TAG, "prev Engine Ready : " + mPrevEngineReady);
                    LogHelper.getInstance().logDebug(TAG, "curnt Engine Ready : " + driveInfo.get_iEngineReady());

                    if (mPrevEngineReady == 1 && driveInfo.get_iEngineReady() == 0) {
                        pref.setTimeOfEngineStop(System.currentTimeMillis());
                        beforeSaveAction();
                        showDrivingResult();
                        stopGpsService();
                        LogHelper.getInstance().logDebug(TAG, "engine off, call engine info!!");
                        boardcastUpdate("com.ixrotec.dcs.message.driving.engine.info", DRIVING_ENGINE_INFO_STOP, driveKey);
                    } else if (mPrevEngineReady != 1 || driveInfo.get_iEngineReady() != 1) {
                        if (mPrevEngineReady == 0 && driveInfo.get_iEngineReady() == 1) {
                            LogHelper.getInstance().logInfo(TAG, "=================== Engine Start =================== : " + driveKey);
                            long engineStopTime = pref.getTimeOfEngineStop();
                            long btConnTime = pref.getTimeOfBTConnection();
                            LogHelper.getInstance().logInfo(TAG, "== bt connection time : " + btConnTime + ", engine stop time : " + engineStopTime);
                            LogHelper.getInstance().logInfo(TAG, "make key!!!");

                            // Resets the trip state and requests the stream again, then binds
                            // GpsService so positions are collected for the new drive.
                            initData();
                            bindGpsService();

                            boardcastUpdate("com.ixrotec.dcs.message.driving.engine.info", DRIVING_ENGINE_INFO_START, driveKey);
                        }
                    }
                } else {
                    // Older protocols get no start or stop handling here. Their result is shown
                    // through showDrivingResult when the link drops.
                    mPrevDriveInfo = driveInfo;
                }
                // Both previous values must be updated after the transition checks above, or an
                // edge would be compared with itself and never seen. The engine state is the one
                // the packet reported: an engine start's initData has replaced driveInfo by then.
                mPrevEngineReady = engineReady;
                mPrevRpm = driveInfo.get_iRPM();

                mTimeOfPacket = System.currentTimeMillis();
                // Every drive packet marks the link as connected, the state that DrivingTimerTask
                // checks.
                pref.setBluetoothState(DcsConst.MESSAGE_BT_STATE_CONNECTED);
                // The start data is sent only when no start or end data has been sent since the
                // last disconnect.
                if (isDataOriSend) {
                    if (!StartEndData.getInstance(mContext).getS_s2Data().isEmpty()) {
                        serverRequest.sendStartEndData("start");
                        isDataOriSend = false;
                    }
                }
            }
        } else if (command.equalsIgnoreCase("READ_ETC_INFO")) {
            if (pObject == null) return;
            if (pObject instanceof ETCInfo) {
                etcInfo = (ETCInfo) pObject;
                // Both fields point to the same packet object, so later code reading either one
                // sees the same values.
                currentEtcInfo = etcInfo;

                pref.setProtocolVersion(String.valueOf(etcInfo.get_iProtocolVer()));
                // Retries the GPS start with every ETC packet until a send succeeds or the user
                // setting allows it.
                if (!isGpsServiceConnected) {
                    startGpsService();
                }

                // Shows at most one emergency popup per collision episode. The popup sets the
                // shown flag, and only a packet reporting no collision clears it. For example,
                // collision flags 0,1,1,0,1 open two popups.
                if (etcInfo.get_iCollision() == 1 && pref.isEmergencyAssistEnable() && !pref.isShowEmergencyAssistPopup()) {
                    pref.setShowEmergencyAssistPopup(true);

                    // Both stay 0 when the stored text cannot be parsed. If the first parse fails,
                    // the second is never tried.
                    Float dist = new Float(0f);
                    Float odo = new Float(0f);

                    try {
                        dist = Float.parseFloat(pref.getCurrentDistance());
                        odo = Float.parseFloat(pref.getOdometerTrip());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LogHelper.getInstance().logDebug(TAG, "distance : " + parseInt(dist));
                    LogHelper.getInstance().logDebug(TAG, "odo : " + parseInt(odo));
                    EmergencyCrash eCrash = EmergencyCrash.getInstance(driveKey, pref.getVinNumber(), speed, mRpm, dist, parseInt(pref.getCurrentDriving()), parseInt(odo));
                    EmergencyAssistPopupActivity.sendActivity(mContext, eCrash);

                } else if (etcInfo.get_iCollision() == 0)
                    pref.setShowEmergencyAssistPopup(false);

                // On protocol 2 and later, a packet with zero high speed or zero average speed
                // keeps the earlier statistics for scoring. On older protocols every packet
                // replaces them.
                if (PacketManager.PROTOCOL_VER >= 2) {
                    LogHelper.getInstance().logInfo(TAG, "etc high speed = [" + etcInfo.get_iHighSpeed() + "], avg = [" + etcInfo.get_iAvgSpeed() + "], fueltal = [" + etcInfo.get_iFuelTotal() + "]");
                    if (etcInfo.get_iHighSpeed() != 0 && etcInfo.get_iAvgSpeed() != 0)
                    {
                        mPrevEtcInfo = etcInfo;	//SLOW2
                    }
                } else {
                    mPrevEtcInfo = etcInfo;	//SLOW1
                }

                currentSLOW1DataSet(etcInfo);


                // On protocol 2 and later, the trip totals come from the last scoring packet,
                // which may be older than this one. No totals are written until a packet with both
                // speeds non-zero has arrived.
                if (PacketManager.PROTOCOL_VER >= 2) {
                    if (mPrevEtcInfo != null)
                        insertStatisticsInfo(mPrevEtcInfo);
                } else {
                    insertStatisticsInfo(pObject);
                }

                LogHelper.getInstance().logDebug("AutoLink", "driveHist, BLE UPDATE key : " + driveKey + ", s time : " + startTime + ", e time : " + endTime);
                // Live ETC figures reach the screens only while the engine runs.
                if (mRpm > 50 || engineReady == 1) {
                    boardcastUpdate("com.ixrotec.dcs.etcInfo", pObject, driveKey);
                }
            }
        } else if (command.equalsIgnoreCase("READ_VEHICLE_INFO")) {
            if (pObject == null) return;
            if (pObject instanceof VehicleStateInfo) {
                // Stored for the timers and the save path. The broadcast also passes through
                // boardcastUpdate, which runs the door, bonnet and tyre alarms, so those alarms
                // are checked only above 50 rpm.
                drivingVehicleStateInfo = (VehicleStateInfo) pObject;
                LogHelper.getInstance().logError(TAG, "READ_VEHICLE_INFO iSocState : " + drivingVehicleStateInfo.get_iSocState());
                LogHelper.getInstance().logDebug(TAG, "driveHist, ble update 2 key : " + driveKey + ", s time : " + startTime + ", e time : " + endTime);
                if (mRpm > 50) {
                    boardcastUpdate("com.ixrotec.dcs.tireInfo", pObject, driveKey);
                }
            }
        } else if (command.equalsIgnoreCase("READ_EV_INFO")) {
            if (pObject == null) return;
            if (pObject instanceof EvStateInfo) {
                // EV state is only stored. The fleet path and the save path read it.
                drivingEvStateInfo = (EvStateInfo) pObject;
            }
        } else if (command.equalsIgnoreCase("READ_DTC")) {
            // nothing to do
        } else if (command.equalsIgnoreCase("COMPLETED_FCS")) {
            // The payload is the list of diagnostic results. It is kept in pObjValue for the DTC
            // upload.
            ArrayList<DiagResult> diagResultList = (ArrayList<DiagResult>) pObject;
            pObjValue = pObject;
            LogHelper.getInstance().logDebug("rdoe", "[FCS] dtc.diagResultList------" + diagResultList.size());

            String dtcResult = "";
            boolean isActive = false;

            // stops at the first result that has an active DTC
            searchActive:
            for (int i = 0; i < diagResultList.size(); i++) {

                String dtcResult_tmp = diagResultList.get(i).get_strResult();
                LogHelper.getInstance().logDebug("rdoe", "[FCS] dtc.dtcResult------" + dtcResult_tmp);

                // A result marked "NG" sets the summary even without an active code. For example,
                // one "NG" result with only stored codes uploads the DTCs but raises no popup,
                // because isActive stays false.
                if ("NG".equals(dtcResult_tmp)) {
                    dtcResult = "NG";
                }

                LogHelper.getInstance().logDebug("AutoLink","[FCS] dtc info length : " + diagResultList.get(i).get_arrDTCInfo());
                for(DTCInfo info:diagResultList.get(i).get_arrDTCInfo()){
                    LogHelper.getInstance().logDebug("AutoLink","[FCS] item status: "+info.get_strStatus());
                    if (info != null && "ACTIVE".equalsIgnoreCase(info.get_strStatus())) {
                        diagResultList.get(i).set_strResult("NG");
                        dtcResult = "NG";
                        isActive = true;
                        break searchActive;
                    }
                }
            }

            LogHelper.getInstance().logDebug("rdoe", "[FCS] dtcPop: " + dtcPop);
            if (diagResultList.size() > 0) {
                LogHelper.getInstance().logDebug("rdoe", "[FCS] isShow, pop: " + dtcPop + ", dtcNg : " + dtcResult + ", active : " + isActive);
                // The popup needs three things: no scan started by fcsDcsApi since the last
                // disconnect, an "NG" summary, and an active code.
                if (dtcPop && "NG".equals(dtcResult) && isActive) {
                    mAlarmHandler.obtainMessage(DcsConst.MESSAGE_DTC_Alarm, diagResultList).sendToTarget();
                }

                if ("NG".equals(dtcResult)) {
                    // The malfunction flag comes from the last vehicle state, or "-1" before one
                    // has been received.
                    serverRequest.sendServerDtc(pObjValue, vehicleStateInfo != null ? String.valueOf(vehicleStateInfo.get_iMalFunction()) : "-1");
                }

            }



            // A scan started by fcsDcsApi returns its list to the waiting screen. The live stream
            // restarts two seconds later on handlerDcsService. A posted Runnable runs directly and
            // never reaches the HandlerDcsService callback.
            if (!dtcPop) {
                Intent intent = new Intent("com.ixrotec.dcs.dtcInfo");
                intent.putExtra("com.ixrotec.dcs.dtc.data", diagResultList);
                sendBroadcast(intent);

                handlerDcsService.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        dcsAPI.reqComm("START_DRIVE_INFO", null);

                    }
                }, 2000);
            }

        } else if (command.equalsIgnoreCase("START_FW_UPDATE")) {
            LogHelper.getInstance().logDebug(TAG, ">>> START_FW_UPDATE");
            // AlarmHandler decides whether to show the update screen, based on isModuleCheck and
            // the app state.
            mAlarmHandler.obtainMessage(DcsConst.MESSAGE_FW_UPDATE_START).sendToTarget();

        } else if (command.equalsIgnoreCase("COMPLETED_FW")) {
            LogHelper.getInstance().logDebug(TAG, ">>> COMPLETED_FW");

            // Completion is always reported as "ok". The payload is cast to String and passed
            // along as the data extra.
            Intent intent = new Intent("com.ixrotec.dcs.fwupdate");
            intent.putExtra("com.ixrotec.dcs.fw.data", "ok");
            intent.putExtra("com.ixrotec.dcs.data", (String) pObject);
            sendBroadcast(intent);
        } else if (command.equalsIgnoreCase("READ_SAVED_DATA")) {

            // Saved data read from the adapter is passed on to VciSaveDataManager for storage and
            // sending.
            VciSaveDataManager.getInstance(mContext).doSaveFileFromVCIData(pObject);

        } else if (command.equalsIgnoreCase(COLLISION_TEST)) {
            // nothing to do
        } else if ("VCI_CERTIFICATION".equals(command)) {

            LogHelper.getInstance().logDebug("DcsService", "VCI_CERTIFICATION : " + pObject + ", " + Data);

            // String.valueOf turns a null result into the text "null", so listeners always receive
            // a string.
            Intent intent = new Intent(command);
            intent.putExtra("com.ixrotec.dcs.data", String.valueOf(pObject));
            sendBroadcast(intent);


        } else if ("RECOVERY_VERSION_CHECK".equals(command)) {

            LogHelper.getInstance().logDebug("DcsService", "RECOVERY_VERSION_CHECK : " + pObject + ", " + Data);

            Intent intent = new Intent(command);
            // Here the cast keeps a null payload as a null extra.
            intent.putExtra("com.ixrotec.dcs.data", (String) pObject);
            sendBroadcast(intent);


        } else if ("SET_MODULE_TYPE".equals(command)) {

            LogHelper.getInstance().logDebug("KSA", " return to UI : SET_MODULE_TYPE");
            LogHelper.getInstance().logDebug("KSA", " return EXTRA_DATA : " + pObject.toString());

            Intent intent = new Intent(command);
            intent.putExtra("com.ixrotec.dcs.data", String.valueOf(pObject));
            sendBroadcast(intent);

        }

    }

    /**
     * Builds one intent for the action. It adds the extra for that action and sends it, then
     * checks the payload type on its own. A VehicleStateInfo, DiagResult or ETCInfo payload adds
     * its own extra and sends the same intent again. For example, the ETC action with an ETCInfo
     * matches no action branch and is sent once by the type check.
     */
    public void boardcastUpdate(String action, Object pObject, String key) {
        Intent intent = new Intent(action);
        if (action.equals("com.ixrotec.dcs.dirveInfo")) {
            if (pObject instanceof DriveInfo) {
                DriveInfo info = (DriveInfo) pObject;
                // The last broadcast packet sets mEngineRunTime and mOdoMeter. mOdoMeter gates the
                // tyre alert and the driving-result display.
                mEngineRunTime = info.get_iEngineRun();
                mOdoMeter = info.get_iOdometerRun();
                intent.putExtra("com.ixrotec.dcs.drive.data", info);
                sendBroadcast(intent);
            }
        } else if (action.equals("com.ixrotec.dcs.lowgas")) {
            intent.putExtra("com.ixrotec.dcs.lowgas", true);
            sendBroadcast(intent);
        } else if (action.equals("com.ixrotec.dcs.coupon")) {
            intent.putExtra("com.ixrotec.dcs.coupon", true);
            sendBroadcast(intent);
        } else if (action.equals("com.ixrotec.dcs.rpm")) {
            if (pObject instanceof DriveInfo) {
                DriveInfo info = (DriveInfo) pObject;
                mEngineRunTime = info.get_iEngineRun();
                LogHelper.getInstance().logDebug(TAG, "driveHist, use engine run time1 : " + mEngineRunTime + ", s time : " + startTime + ", e time : " + endTime);
                mOdoMeter = info.get_iOdometerRun();
                intent.putExtra("com.ixrotec.dcs.drive.data", info);
                sendBroadcast(intent);
            }
        } else if ("com.ixrotec.dcs.app.restart".equals(action)) {
            intent.putExtra(action, true);
            sendBroadcast(intent);
        } else if (action.equals("com.ixrotec.dcs.message.driving.engine.info")) {
            // The payload must be an Integer: DRIVING_ENGINE_INFO_START or
            // DRIVING_ENGINE_INFO_STOP in this class.
            intent.putExtra("com.ixrotec.dcs.driving.engine.info", ((Integer) pObject).intValue());
            sendBroadcast(intent);
        }
        // Keeps the state for the DTC upload and checks door, bonnet and tyre alarms before the
        // intent goes out.
        if (pObject instanceof VehicleStateInfo) {
            vehicleStateInfo = (VehicleStateInfo) pObject;
            intent.putExtra("com.ixrotec.dcs.data", vehicleStateInfo);
            sendCarStatusAlarm(vehicleStateInfo);
            sendBroadcast(intent);
        }
        if (pObject instanceof DiagResult) {
            intent.putExtra("com.ixrotec.dcs.dtc.data", (ArrayList) pObject);
            sendBroadcast(intent);
        }
        // Replaces etcInfo, which the save path sends with the trip.
        if (pObject instanceof ETCInfo) {
            etcInfo = (ETCInfo) pObject;
            intent.putExtra("com.ixrotec.dcs.drive.etc", etcInfo);
            sendBroadcast(intent);
        }
    }

    /**
     * Sends a connection state as an int extra. The connect and disconnect events use DcsConst
     * message values, and initData uses the write-service value.
     */
    public void boardcastBle(String action, int state) {
        Intent intent = new Intent(action);
        intent.putExtra("com.ixrotec.dcs.blestatus.data", state);
        sendBroadcast(intent);
    }

    /**
     * Values carried in the engine-info broadcast to tell the screens about a start or a stop.
     */
    public static final int DRIVING_ENGINE_INFO_START = 0;
    public static final int DRIVING_ENGINE_INFO_RUN = 1;
    public static final int DRIVING_ENGINE_INFO_STOP = 2;

    public static final int DRIVING_RESULT_ENGINERUN = 5;
    /**
     * A drive must exceed this odometer value before a score is computed or a result is shown.
     */
    public static final float DRIVING_RESULT_ODOMETER = 2.0F;

    /**
     * Same key as the literal extra name that sendSocState puts on its notification intents.
     */
    public static final String EXTRA_DELIVERY_STATUS_REQUEST = "extra.delivery.service.status.request";
    public static final String MESSAGE_DELIVERY_SERVICE_REQUEST = "message.delivery.service.request";

    private Timer drivingTimer;
    private DrivingTimerTask drivingTimerTask;
    private int timerCnt = 0;
    private boolean isDrivingTimerStarted = false;


    /**
     * Both timers run their first task after one period. The fleet timer runs every second and the
     * driving timer every ten seconds.
     */
    private static final int FLEET_DATA_TIMER_DELAY_TIME = 1 * 1000;
    private static final int DRIVING_TIMER_DELAY_TIME = 10 * 1000;

    private static final int FLEET_DATA_TIMER_SEND_COUNT = 60;
    private Timer fleetDataTimer;
    private FleetDataTimerTask fleetDataTimerTask;
    private int fleetDataTimerCnt = 0;

    /**
     * Runs on the Timer thread every ten seconds. It reports the battery charge only while the
     * link is connected, the timers are flagged as started, the stored vc_code is "0005", and the
     * last drive packet shows the engine ready.
     */
    class DrivingTimerTask extends TimerTask {
        @Override
        public void run() {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
            LogHelper.getInstance().logDebug(TAG, "DrivingTimerTask : " + sdf.format(date));

            // Timer.cancel does not stop a task that is already running, so the flag check makes a
            // late run after stopDrivingTimer do nothing.
            if (pref.getBluetoothState() == DcsConst.MESSAGE_BT_STATE_CONNECTED && isDrivingTimerStarted) {
                LogHelper.getInstance().logDebug(TAG, "MESSAGE_BT_STATE_CONNECTED");
                LogHelper.getInstance().logDebug(TAG, "vc code : " + pref.getValue("vc_code", "") + ", dinfo : " + driveInfo + ", engineReady : " + (driveInfo == null ? "InfoisNull" : driveInfo.get_iEngineReady()));

                if (pref.getValue("vc_code", "").equals("0005") && driveInfo != null && driveInfo.get_iEngineReady() > 0) {
                    pref.setBatteryValueEv(drivingVehicleStateInfo.get_iSocState());
                    sendSocState(drivingVehicleStateInfo.get_iSocState());
                }
            }
        }
    }

    class FleetDataTimerTask extends TimerTask {
        @Override
        public void run() {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
            LogHelper.getInstance().logDebug(TAG, "fleetData, Data Timer Task : " + sdf.format(date));

            if (pref.getBluetoothState() == DcsConst.MESSAGE_BT_STATE_CONNECTED && isDrivingTimerStarted) {
                LogHelper.getInstance().logDebug(TAG, "fleetData, start send data");
            }
        }
    }

    private String driveKey;
    /**
     * Stops any earlier pair first, so only one driving timer and one fleet timer exist. A
     * cancelled java.util.Timer cannot be scheduled again, so new Timer objects are created each
     * time.
     */
    private void startDrivingTimer() {
        stopDrivingTimer();
        timerCnt = 0;
        fleetDataTimerCnt = 0;
        isDrivingTimerStarted = true;
        drivingTimer = new Timer();
        drivingTimerTask = new DrivingTimerTask();
        drivingTimer.schedule(drivingTimerTask, DRIVING_TIMER_DELAY_TIME, DRIVING_TIMER_DELAY_TIME);


        fleetDataTimer = new Timer();
        fleetDataTimerTask = new FleetDataTimerTask();
        fleetDataTimer.schedule(fleetDataTimerTask, FLEET_DATA_TIMER_DELAY_TIME, FLEET_DATA_TIMER_DELAY_TIME);
    }

    /**
     * Clears the flag first, so a task already running sees it and does nothing. Each step is
     * null-checked, so the call works even when no timer was started.
     */
    private void stopDrivingTimer() {
        isDrivingTimerStarted = false;
        if (drivingTimer != null) {
            drivingTimer.cancel();
            drivingTimer.purge();
            drivingTimer = null;
        }
        if (drivingTimerTask != null) {
            drivingTimerTask.cancel();
            drivingTimerTask = null;
        }

        if (fleetDataTimer != null) {
            fleetDataTimer.cancel();
            fleetDataTimer.purge();
            fleetDataTimer = null;
        }
        if (fleetDataTimerTask != null) {
            fleetDataTimerTask.cancel();
            fleetDataTimerTask = null;
        }
    }

    private void collectFleetData(){
        fleetDataTimerCnt++;
        String key = pref.getKey();
        if (key != null && key.length() > 0) {
            float fuelPer =  Float.parseFloat(pref.getFuelEfficiency());
            int calcFuelVal = (int)(fuelPer / getFuelValue() * 100f);
            LogHelper.getInstance().logDebug("AutoLink", "fleetData, fleet data timer task in create file key : " + key+ ", s time : " + startTime + ", e time : " + endTime + ", count : " + fleetDataTimerCnt);
            FleetDataUtil fleetUtil = new FleetDataUtil(mContext);
            fleetUtil.getFleetDataForSendServer(key, calcFuelVal, speed, mRpm, null, driveInfo, currentEtcInfo, drivingEvStateInfo, drivingVehicleStateInfo);
            if(fleetDataTimerCnt > FLEET_DATA_TIMER_SEND_COUNT ){
                fleetDataTimerCnt = 0;
                sendToServerFleetData();
            }
        }
    }

    private void sendToServerFleetData(){
        try {
            LogHelper.getInstance().logDebug("AutoLink", "fleetData, send to server before!");
            boolean resultSend = FleetDataManager.sendToServer(mContext, serverRequest, pref.getVinNumber());
            if (resultSend) {
                LogHelper.getInstance().logDebug("AutoLink", "fleetData, send to server success");
            } else {
                LogHelper.getInstance().logDebug("AutoLink", "fleetData, send to server fail");
            }
        } catch (Exception ex) {
            LogHelper.getInstance().logError("AutoLink", "fleetData, send server Exception : " + ex.toString());
        }
    }

    // true when none of the charging screens is shown in the foreground
    private boolean isChargingScreenHidden() {
        // Each clause is true when its screen is not alive or not resumed. For example, a map
        // screen that is alive but paused does not block the notice.
        return (!DeliveryChargingServiceDetailActivity.IS_LIVE || !DeliveryChargingServiceDetailActivity.Is_Resume)
                && (!MyLocationSelectMapActivity.IS_ALIVE || !MyLocationSelectMapActivity.isResume)
                && (!ChargingVehicleLocationActivity.IS_ALIVE || !ChargingVehicleLocationActivity.isResume);
    }

    private int iSocState = 0;
    /**
     * Sends the battery charge and the last accepted position to the server; position fields stay
     * empty without a location. The reply decides what to show. Empty data, or data of only
     * separators, leads to a low-battery notice once per key. Otherwise a status field selects
     * between a low-battery notice and a delivery request notice. Nothing is sent without a drive
     * key.
     */
    private void sendSocState(final int socState){
        LogHelper.getInstance().logError(TAG, "driveHist, sendSocState key : "+driveKey);
        if(TextUtils.isEmpty(driveKey)) return;

        String latitude = "";
        String longitude = "";

        if(tempLocation != null) {
            latitude = String.valueOf(tempLocation.getLatitude());
            longitude = String.valueOf(tempLocation.getLongitude());
        }

        LogHelper.getInstance().logError(TAG, "sendSocState latitude : "+latitude+", longitude : "+longitude+", iSocState : "+socState);

        serverRequest.sendSocState(socState, latitude, longitude, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty reply ends handling. A reply whose RESULT is not 0 is also ignored.
                if(response == null || response.length() == 0){LogHelper.getInstance().logError(TAG, "sendSocState response error "); return;}

                LogHelper.getInstance().logError(TAG, "sendSocState response : "+response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int nResult = (Integer) obj.get("RESULT");

                    if (nResult == 0) {
                        String data = (String)obj.get("DATA");
                        LogHelper.getInstance().logError(TAG, "sendSocState data : "+data);
                        // Data that is empty or only three separators is handled as having no
                        // request data.
                        if(data == null || data.isEmpty() || data.equals("|||")){

                            // Only the first reply for a drive key can raise this notice; later
                            // replies for the same key return here.
                            if (mPrevKey.equals(pref.getKey())) {
                                return;
                            }
                            mPrevKey = pref.getKey();
                            LogHelper.getInstance().logDebug("AutoLink", "driveHist, get prev1 key : " + mPrevKey + ", s time : " + startTime + ", e time : " + endTime);

                            if (isChargingScreenHidden()) {
                                // Bands for this path. For example, 13 and 6 fall in the low band,
                                // 5 and 1 in the very-low band, and 0 or any value above 13 shows
                                // nothing.
                                if (socState <= BATTERY_STATUS_LOW_VALUE
                                        && socState > BATTERY_STATUS_VERY_LOW_VALUE) {
                                    // In the background, a notification opens SplashActivity with
                                    // the charge and the request status. In front, a popup opens
                                    // unless isShowLowBatteryPopup is set.
                                    if(isAppIsInBackground(getApplicationContext())){
                                        Intent Dialogintent = new Intent(mContext, SplashActivity.class);
                                        Dialogintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        Dialogintent.putExtra("iSocState", socState);
                                        Dialogintent.putExtra("extra.delivery.service.status.request", String.valueOf(RequestStatus.Value.NORMAL.getNumber()));
                                        String title = String.valueOf(socState)+"% Battery left.";
                                        String contentText = "Please ask for Delivery charging services.";
                                        AutoLinkNotificationManager.sendNotification(getApplicationContext(), title, contentText, Dialogintent, 4112);
                                    } else {
                                        if(!isShowLowBatteryPopup)
                                            LowBatteryNoticePopupActivity.sendLowBatteryNoticePopupActivity(getApplicationContext(), socState, RequestStatus.Value.NORMAL.getNumber());
                                    }
                                }else if (socState <= BATTERY_STATUS_VERY_LOW_VALUE
                                        && socState > BATTERY_STATUS_LOWEST_VALUE) {
                                    if(isAppIsInBackground(getApplicationContext())) {
                                        Intent Dialogintent = new Intent(mContext, SplashActivity.class);
                                        Dialogintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        Dialogintent.putExtra("iSocState", socState);
                                        Dialogintent.putExtra("extra.delivery.service.status.request", String.valueOf(RequestStatus.Value.NORMAL.getNumber()));
                                        String title = String.valueOf(socState)+"% Battery left.";
                                        String contentText = "Please ask for Delivery charging services.";
                                        AutoLinkNotificationManager.sendNotification(getApplicationContext(), title, contentText, Dialogintent, 4112);
                                    } else {
                                        if(!isShowLowBatteryPopup)
                                            LowBatteryNoticePopupActivity.sendLowBatteryNoticePopupActivity(getApplicationContext(), socState, RequestStatus.Value.NORMAL.getNumber());
                                    }
                                }
                            }
                        } else {

                            // Splits on the literal pipe, which has to be escaped for the regex.
                            // For example, "5|42|A|Y" gives status "5", request index 42,
                            // driveType "A" and callcenterYn "Y". String.split drops trailing
                            // empty fields, so "5|42||" has two parts; reading driveType then
                            // throws, and the outer catch logs it.
                            String delivery[] = data.split("\\|");

                            // These status values lead to the same once-per-key low-battery flow.
                            // Here the very-low band also takes a charge of 0.
                            if (delivery[0].equals("-1") || delivery[0].equals("50")) {

                                LogHelper.getInstance().logError(TAG, "DeliveryChargingServiceDetailActivity IS_LIVE : "+DeliveryChargingServiceDetailActivity.IS_LIVE+", Is_Resume : "+DeliveryChargingServiceDetailActivity.Is_Resume);
                                LogHelper.getInstance().logError(TAG, "MyLocationSelectMapActivity IS_LIVE : "+MyLocationSelectMapActivity.IS_ALIVE+", Is_Resume : "+MyLocationSelectMapActivity.isResume);
                                LogHelper.getInstance().logError(TAG, "ChargingVehicleLocationActivity IS_LIVE : "+ChargingVehicleLocationActivity.IS_ALIVE+", Is_Resume : "+ChargingVehicleLocationActivity.isResume);
                                LogHelper.getInstance().logError(TAG, "isAppIsInBackground : "+isAppIsInBackground(getApplicationContext()));

                                if (mPrevKey.equals(pref.getKey())) {
                                    return;
                                }
                                mPrevKey = pref.getKey();
                                LogHelper.getInstance().logDebug("AutoLink", "driveHist, get prev key : " + mPrevKey + ", s time : " + startTime + ", e time : " + endTime);

                                if (isChargingScreenHidden()) {
                                    if (socState <= BATTERY_STATUS_LOW_VALUE
                                            && socState > BATTERY_STATUS_VERY_LOW_VALUE) {
                                        if(isAppIsInBackground(getApplicationContext())){
                                            Intent Dialogintent = new Intent(mContext, SplashActivity.class);
                                            Dialogintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            Dialogintent.putExtra("iSocState", socState);
                                            Dialogintent.putExtra("extra.delivery.service.status.request", String.valueOf(RequestStatus.Value.NORMAL.getNumber()));
                                            String title = String.valueOf(socState)+"% Battery left.";
                                            String contentText = "Please ask for Delivery charging services.";
                                            AutoLinkNotificationManager.sendNotification(getApplicationContext(), title, contentText, Dialogintent, 4112);
                                        } else {
                                            if(!isShowLowBatteryPopup)
                                                LowBatteryNoticePopupActivity.sendLowBatteryNoticePopupActivity(getApplicationContext(), socState, RequestStatus.Value.NORMAL.getNumber());
                                        }
                                    }else if (socState <= BATTERY_STATUS_VERY_LOW_VALUE
                                            && socState >= BATTERY_STATUS_LOWEST_VALUE) {
                                        if(isAppIsInBackground(getApplicationContext())) {
                                            Intent Dialogintent = new Intent(mContext, SplashActivity.class);
                                            Dialogintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            Dialogintent.putExtra("iSocState", socState);
                                            Dialogintent.putExtra("extra.delivery.service.status.request", String.valueOf(RequestStatus.Value.NORMAL.getNumber()));
                                            String title = String.valueOf(socState)+"% Battery left.";
                                            String contentText = "Please ask for Delivery charging services.";
                                            AutoLinkNotificationManager.sendNotification(getApplicationContext(), title, contentText, Dialogintent, 4112);
                                        } else {
                                            if(!isShowLowBatteryPopup)
                                                LowBatteryNoticePopupActivity.sendLowBatteryNoticePopupActivity(getApplicationContext(), socState, RequestStatus.Value.NORMAL.getNumber());
                                        }
                                    }
                                }

                            } else if ((delivery[0].equals("0") || delivery[0].equals("5")) && isChargingScreenHidden()) {
                                pref.setChargingServiceRequestIdx(Integer.valueOf(delivery[1]));

                                if(isAppIsInBackground(getApplicationContext())){
                                    Intent Dialogintent = new Intent(mContext, SplashActivity.class);
                                    Dialogintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    Dialogintent.putExtra("extra.delivery.service.status.request", delivery[0]);
                                    Dialogintent.putExtra("driveType", delivery[2]);
                                    if(delivery.length >= 4){
                                        Dialogintent.putExtra("callcenterYn", delivery[3]);
                                    }
                                    String title = "Call Center requested a Delivery for you.";
                                    String contentText = "Please wait for the delivery charging service.";
                                    AutoLinkNotificationManager.sendNotification(getApplicationContext(), title, contentText, Dialogintent, 4112);

                                } else {
                                    ServiceRequestAlertPopupActivity.sendServiceRequestAlertPopupActivity(getApplicationContext(), Integer.valueOf(delivery[0]));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogHelper.getInstance().logError(TAG, "exception : "+e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogHelper.getInstance().logError(TAG, "error : "+error.getMessage());
            }
        });
    }

    /**
     * Returns false only if a process with foreground importance lists this package. Every other
     * case, including none found, counts as background.
     */
    private boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }

        return isInBackground;
    }

    private Timer simulationCheckTimer;
    private TimerTask simulationTimerTask;

    private void startSimulation() {
        LogHelper.getInstance().logError(TAG, "startSimulation");
        iSocState = 15;
        driveKey = "1";
        cancelSimulationTimer();
        startSimulationTimer();
    }

    private void stopSimulation() {
        iSocState = 15;
        cancelSimulationTimer();
    }

    private void startSimulationTimer() {
        simulationTimerTask = new TimerTask() {
            @Override
            public void run() {
                setBatteryChargeAndShowDialogBySimulationMode();
            }
        };
        simulationCheckTimer = new Timer();
        simulationCheckTimer.schedule(simulationTimerTask, SIMULATION_TIMER_DELAY, SIMULATION_TIMER_PERIOD);
    }

    private void cancelSimulationTimer() {
        if (simulationCheckTimer != null) {
            simulationCheckTimer.cancel();
            simulationCheckTimer.purge();
            simulationCheckTimer = null;
        }
    }

    private void setBatteryChargeAndShowDialogBySimulationMode() {
    }


    // Messages received from GpsService
    class IncomingFromGpsServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GpsService.MSG_SAVE_LOCATION: // location update
                    if (!(msg.obj instanceof Location)) {
                        LogHelper.getInstance().logWarn(TAG, "receive value is not Location!!");
                        return;
                    }
                    Location location = (Location) msg.obj;
                    // Each accepted position goes through saveLocation's filters before anything
                    // is stored.
                    saveLocation(location);
                    break;
                case GpsService.MSG_END_TIMEDATA: // driving time is up
                    // Stores end date and time from the drive key and the engine-run time.
                    setEndTimeData();
                    break;
                case GpsService.MSG_DRIVE_LOG_SAVE:
                    break;
                case GpsService.MSG_GPS_TO_ADDRESS: // address request
                    if (!(msg.obj instanceof String)) {
                        LogHelper.getInstance().logWarn(TAG, "receive value is not String for gps to address");
                        return;
                    }
                    String key = (String) msg.obj;
                    LogHelper.getInstance().logDebug("AutoLink", "driveHist, gps to add0 key : " + key + ", s time : " + startTime + ", e time : " + endTime);
                    LogHelper.getInstance().logDebug("AutoLink", "driveHist, gps to add1 key : " + key + ", s time : " + startTime + ", e time : " + endTime);
                    break;
                case GpsService.MSG_UNBIND_SERVICE: // gps stop request
                    // Stopping the foreground service and unbinding are tried separately, so a
                    // failed send still lets the unbind go ahead.
                    try {
                        LogHelper.getInstance().logDebug(TAG, "call unbind gps service");
                        mGpsServiceMessenger.send(Message.obtain(null, GpsService.MSG_STOP_FOREGROUND_SERVICE));
                    } catch (Exception e) {
                        LogHelper.getInstance().logError(TAG, "stop gps foreground service Excetpion : " + e.toString());
                    }
                    try {
                        LogHelper.getInstance().logDebug(TAG, "call unbind gps service");
                        unBindGpsService();
                    } catch (Exception e) {
                        LogHelper.getInstance().logError(TAG, "unbind gps service Excetpion : " + e.toString());
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Turns queued alarm messages into popups, notifications and toasts on the main thread. It
     * checks the app state once per message. Doors raise a popup only in front. Tailgate and
     * bonnet fall back to notifications with their own ids in the background, so neither replaces
     * the other.
     */
    public class AlarmHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            boolean isInBackground = backgroundCheck();

            switch (msg.what) {
                case DcsConst.MESSAGE_Tailgate:
                    if (!isInBackground) {
                        carStatusPop();
                    } else {
                        String message = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/msg_open_trunk");
                        DcsService.this.onBtnBigText(message, 5);
                    }

                    break;
                case DcsConst.MESSAGE_Door_FL:
                    if (!isInBackground) {
                        carStatusPop();
                    }

                    break;
                case DcsConst.MESSAGE_Door_FR:
                    if (!isInBackground) {
                        carStatusPop();
                    }

                    break;
                case DcsConst.MESSAGE_Door_RL:
                    if (!isInBackground) {
                        carStatusPop();
                    }

                    break;
                case DcsConst.MESSAGE_Door_RR:
                    if (!isInBackground) {
                        carStatusPop();
                    }

                    break;
                case DcsConst.MESSAGE_DTC_Alarm:
                    // dtcPop is checked again because fcsDcsApi may have cleared it between
                    // posting and handling. While a splash or update screen is on top, or the app
                    // is in the background, a notification is shown instead of the popup.
                    if (dtcPop) {
                        if (!isInBackground && !"SplashActivity".equals(AppStatus.getTopActivityName(mContext)) && !"UpdateDbActivity".equals(AppStatus.getTopActivityName(mContext))) {
                            dtcStatusPop((ArrayList<DiagResult>) msg.obj);
                        } else {
                            DcsService.this.onBtnBigText(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_vehicle_management/check_visit"), 10);
                        }
                    }

                    break;
                case DcsConst.MESSAGE_BT_STATE_CONNECTED:
                    LogHelper.getInstance().logDebug(TAG, "MESSAGE_BT_STATE_CONNECTED");
                    // The toast is shown on the main looper. The stored state is what the timers
                    // and packet handling read.
                    pref.setBluetoothState(DcsConst.MESSAGE_BT_STATE_CONNECTED);
                    Toast.makeText(getApplicationContext(), "It is connected to the device.", Toast.LENGTH_SHORT).show();
                    break;
                case DcsConst.MESSAGE_BT_STATE_CONNECT_FAIL:
                    LogHelper.getInstance().logDebug(TAG, "MESSAGE_BT_STATE_CONNECT_FAIL");
                    pref.setBluetoothState(DcsConst.MESSAGE_BT_STATE_CONNECT_FAIL);
                    Toast.makeText(getApplicationContext(), "Device Connection Failed.", Toast.LENGTH_SHORT).show();
                    break;
                case DcsConst.MESSAGE_BT_STATE_DISCONNECTED:
                    LogHelper.getInstance().logDebug(TAG, "MESSAGE_BT_STATE_DISCONNECTED");
                    pref.setBluetoothState(DcsConst.MESSAGE_BT_STATE_DISCONNECTED);
                    Toast.makeText(getApplicationContext(), "Device is disconnected..", Toast.LENGTH_SHORT).show();
                    // On a disconnect the driving result is shown. For older protocols this is the
                    // only place that shows it.
                    showDrivingResult();
                    break;
                case DcsConst.STATE_WRITE_SERVICE_SUCC:
                    LogHelper.getInstance().logDebug(TAG, "write_service..." + pref.userSettingCheck());

                    // GPS starts only if the user setting allows it. A null messenger at this
                    // point is caught and logged.
                    if (pref.userSettingCheck()) {
                        try {
                            mGpsServiceMessenger.send(Message.obtain(null, GpsService.MSG_GPS_START));
                        } catch (Exception e) {
                            LogHelper.getInstance().logError(TAG, "send message to GpsService for gps start Exception : " + e.toString());
                        }
                    }
                    break;
                case DcsConst.MESSAGE_FW_UPDATE_START:
                    if (!isInBackground) {
                        // A firmware update started by the recovery actions shows no update
                        // screen. The flag is cleared for the next update either way.
                        if (!isModuleCheck)
                            fwStatusPop();
                    }

                    isModuleCheck = false;
                    break;

                case DcsConst.MESSAGE_Bonnet:
                    if (isInBackground) {
                        String message = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/msg_open_hood");
                        DcsService.this.onBtnBigText(message, 16);
                    } else {
                        carStatusPop();

                    }
                    break;
                case DcsConst.MESSAGE_PRESSURE_ALERT:
                    if (!isInBackground) {
                        // The tyre popup opens only in front; in the background the alert is
                        // dropped. The pressure check was already disarmed by sendCarStatusAlarm.
                        showTPMSAlertPopup((VehicleStateInfo) msg.obj);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Returning false lets the Handler also run its own handleMessage, which is empty by default.
     * The BLE state is checked when the message is handled, not when it is posted.
     */
    class HandlerDcsService implements Handler.Callback {
        public static final int HANDLE_START_DRIVE_INFO = 1;

        @Override
        public boolean handleMessage(Message message) {
            // 16 : write service succeeded
            if (message.what == HANDLE_START_DRIVE_INFO && dcsDeviceCtrl.getBleState() == 16) {
                initData();
            }

            return false;
        }
    }

    /**
     * Created while the service is constructed, on the main thread, so both the start-drive
     * message and the delayed drive-info restart run on the main looper.
     */
    private Handler handlerDcsService = new Handler(new HandlerDcsService());

    /**
     * Uses the "CARSTATUS" preference as a gate. The popup opens only while it holds "0", and this
     * method stores "1", so later calls do nothing while the value stays "1". The popup opens one
     * second later on the calling thread's looper.
     */
    public void carStatusPop() {
        if ("0".equals(pref.getValue("CARSTATUS", "0"))) {
            pref.put("CARSTATUS", "1");

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    carStatusActionPop();
                }
            }, 1000);
        }
    }

    public void carStatusActionPop() {
        // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(this, DoorStatusActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Opens the DTC screen one second after the alarm, with the list passed as an extra.
     */
    public void dtcStatusPop(final ArrayList<DiagResult> diagResultList) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dtcStatusActionPop(diagResultList);
            }
        }, 1000);
    }

    public void dtcStatusActionPop(ArrayList<DiagResult> diagResultList) {
        Intent intent = new Intent(this, DtcStatusActivity.class);
        intent.putExtra("com.ixrotec.dcs.dtc.data", diagResultList);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * Opens the firmware-update screen one second after the alarm.
     */
    public void fwStatusPop() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fwStatusActionPop();
            }
        }, 1000);
    }

    public void fwStatusActionPop() {
        Intent intent = new Intent(this, UpdateStatusActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Set to the empty string by initData and initDriveData and assigned nowhere else here, so
     * saveLocation's address check finds it empty.
     */
    private String startDriveAddr;
    private String endDriveAddr;
    /**
     * Shared by the database helpers. Each one opens the local database when this is null and
     * closes and nulls it in finally, so no connection is held between calls.
     */
    HmDBHandler dbHandler;

    /**
     * Filters a GPS reading and stores it as a drive point. Readings that are inaccurate or
     * exactly equal to one fixed coordinate pair are dropped. While moving with history saving on,
     * every accepted reading is stored. While standing still, at most one point per drive key is
     * stored.
     */
    private void saveLocation(Location l) {
        String lng = String.valueOf(l.getLongitude());
        String lat = String.valueOf(l.getLatitude());
        float accuracy = l.getAccuracy();
        LogHelper.getInstance().logDebug(TAG, "saveLocation : " + l.getLatitude() + ", " + l.getLongitude());

        if ("28.538931".equals(lat) && "77.2882086".equals(lng)) {
            return;
        }

        LogHelper.getInstance().logDebug(TAG, "onLocationChanged lng : " + String.valueOf(l.getLongitude()) + ", lat : " + String.valueOf(l.getLatitude()));
        LogHelper.getInstance().logDebug(TAG, "onLocationChanged time : " + l.getTime() + ", speed : " + l.getSpeed());
        LogHelper.getInstance().logDebug(TAG, "onLocationChanged accuracy : " + l.getAccuracy() + ", bearing" + l.getBearing());
        LogHelper.getInstance().logDebug(TAG, "onLocationChanged provider : " + l.getProvider());

        // getAccuracy is a radius in metres, so readings less precise than 25 m are dropped.
        if (lat == null || lng == null || accuracy > 25.0f)
            return;

        // The first reading is accepted. Later readings replace it only within 200 m of the last
        // accepted one. For example, a reading 150 m away replaces it, while one 250 m away leaves
        // the old location in place.
        if (tempLocation == null) {
            tempLocation = l;
        } else {
            try {
                int distance = (int) tempLocation.distanceTo(l);
                if (distance < 200) {
                    tempLocation = l;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // While moving with history saving on, every reading is stored with the latest event
        // counts. The lng/lat preferences follow it only while rpm is non-zero.
        if (speed > 0 && pref.isDrivingHistorySave()) {
            LogHelper.getInstance().logDebug("rdoe", "onLocationChanged provider, speed : " + speed);
            if (mRpm != 0) {
                LogHelper.getInstance().logDebug("rdoe", "onLocationChanged provider, mRpm != 0");
                pref.put("lng", lng);
                pref.put("lat", lat);
            }
            driveLogPosSave(lat, lng, speed, rapidAccel, hardBraking, HmDateUtil.getCurrentDate(), cornering, inertialDriving);

        } else {
            // Once a standing point exists for the key, later standing readings return here before
            // touching lng/lat. For example, a new key stores its first standing reading; the next
            // call finds a count of 1, sets gpsPosCnt and stores nothing more.
            if (gpsPosCnt > 0)
                return;
            if (getDriveHistPosSaveCheck(driveKey) > 0) {
                gpsPosCnt = 1;
            }

            if (gpsPosCnt <= 0) {
                LogHelper.getInstance().logDebug("AutoLink", "driveHist, key for drive log save : " + driveKey + ", s time : " + startTime + ", e time : " + endTime);
                driveLogPosSave(lat, lng, speed, rapidAccel, hardBraking, HmDateUtil.getCurrentDate(), cornering, inertialDriving);
            }
        }

        // startDriveAddr is always empty here, so every reading that gets this far updates
        // lng/lat.
        if (startDriveAddr == null || startDriveAddr.length() <= 0) {
            pref.put("lng", lng);
            pref.put("lat", lat);

            LogHelper.getInstance().logDebug("AutoLink", "driveHist, key gps to address : " + driveKey + ", s time : " + startTime + ", e time : " + endTime);
        }
    }

    /**
     * Fetches a geocode reply in the background and returns the first formatted address. It reads
     * the reply line by line, takes the part after the first colon on the first line naming
     * formatted_address, and keeps the text between its first two double quotes. For example, a
     * line with the key and the value "12 Main St, Town" yields 12 Main St, Town. It returns null
     * when no such line is found or reading fails.
     */
    private class GeoAddrLoaderTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(String... params) {
            URL url = null;
            new GsonBuilder().serializeNulls().create();
            try {
                url = new URL(ServerPathInfo.redirect(DcsService.this, params[0]));
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }

            BufferedReader rd = null;
            try {
                URLConnection urlConnection = url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isr = new InputStreamReader(inputStream, "utf-8");
                rd = new BufferedReader(isr);

                String line = null;
                String addr;
                int s, e;
                while ((line = rd.readLine()) != null) {
                    if (line.contains("formatted_address")) {
                        String[] line2 = line.split(":");
                        addr = line2[1];

                        if (addr != null) {
                            s = line2[1].indexOf("\"");
                            e = line2[1].indexOf("\"", s + 1);
                        } else {
                            s = e = -1;
                        }

                        // Skips lines with no quoted value, or with empty quotes such as "".
                        if (s == -1 || e == -1 || e - s <= 1)
                            continue;

                        return line2[1].substring(s + 1, e);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (rd != null) {
                    try {
                        rd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }
    }

    /**
     * Shows a high-priority notification that opens the main screen when tapped and is removed
     * once tapped. The id keeps alarm kinds apart: a second notice with the same id replaces the
     * first.
     */
    public void onBtnBigText(String message, int id) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, MainSelect.getMainClass());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, CommonUtil.getPendingIntentFlag());
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(CommonUtil.getSmallIcon());
        builder.setTicker("Notification.Builder");
        builder.setWhen(System.currentTimeMillis());
        builder.setNumber(10);
        builder.setContentTitle(getApplicationContext().getString(R.string.app_name));
        builder.setContentText(message);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        notificationManager.notify(id, builder.build());
    }

    /**
     * Counts the app as foreground only for IMPORTANCE_FOREGROUND; any lower importance, such as
     * visible, counts as background.
     */
    public boolean backgroundCheck() {
        boolean isBack;
        int importance = AppStatus.AppImportance(mContext);
        if (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            isBack = false;
        } else isBack = true;

        LogHelper.getInstance().logDebug(TAG, "isApp Back:" + isBack);
        return isBack;
    }

    /**
     * Sets isGpsServiceConnected only when the start message is actually sent. While the user
     * setting denies GPS nothing changes, so the READ_ETC_INFO branch calls this again with each
     * packet.
     */
    private void startGpsService() {
        LogHelper.getInstance().logDebug(TAG, "write_service..." + pref.userSettingCheck());
        if (pref.userSettingCheck()) {
            try {
                // 2 : start gps
                mGpsServiceMessenger.send(Message.obtain(null, GpsService.MSG_GPS_START));
                isGpsServiceConnected = true;
            } catch (Exception e) {
                LogHelper.getInstance().logError(TAG, "send message to GpsService for gps start Exception : " + e.toString());
                isGpsServiceConnected = false;
            }
        }
    }

    /**
     * Last accepted location. It is reset on each START_DRIVE_INFO and sent with the battery
     * charge.
     */
    private Location tempLocation;

    /**
     * Stops repeated GPS start requests once one send has succeeded. stopGpsService clears it.
     */
    private boolean isGpsServiceConnected = false;

    /**
     * Sends only when a messenger exists. The flag is cleared only when the send succeeds.
     */
    private void stopGpsService() {
        if (mGpsServiceMessenger != null) {
            try {
                LogHelper.getInstance().logDebug(TAG, "call unbind gps service");
                // 4 : stop the gps foreground service
                mGpsServiceMessenger.send(Message.obtain(null, GpsService.MSG_STOP_FOREGROUND_SERVICE));
                isGpsServiceConnected = false;
            } catch (Exception e) {
                LogHelper.getInstance().logError(TAG, "stop gps foreground service Excetpion : " + e.toString());
            }
        }
    }

    /**
     * Saves the finished trip at engine stop. It builds the record and eco list from preferences,
     * then computes an eco score when the last kept packet shows an odometer above
     * DRIVING_RESULT_ODOMETER and an engine run above 300. Otherwise the score is "-". For
     * example, an odometer of 5.3 with an engine run of 420 is scored, while 1.8 is not.
     */
    private void beforeSaveAction() {
        DataRecord dr = createDriveLogDataRecord();
        ArrayList<String> ecoList = getEcoDriveArray(dr);

        // createDriveLogDataRecord returns an empty record rather than null. A null time means no
        // key, no VIN or no engine time, and then nothing is saved.
        if (dr == null || dr.getTime() == null) return;
        int driveTime = Integer.parseInt(dr.getTime());

        LogHelper.getInstance().logInfo(TAG, "show result for driving, odoMeter > criteriaOdo = [" + mOdoMeter + " > " + DRIVING_RESULT_ODOMETER + "]");
        LogHelper.getInstance().logDebug(TAG, "show result for driving, time > criteriaTime = [" + 5 + " > " + (driveTime * 60) + "]");
        LogHelper.getInstance().logDebug(TAG, "show result for driving, current Odo = [" + Float.parseFloat(pref.getOdometer()) + "], Current Time : [" + Integer.parseInt(pref.getCurrentDriving()) + "]");
        LogHelper.getInstance().logDebug(TAG, "show result for driving, prev Odo = [" + (mPrevDriveInfo != null ? mPrevDriveInfo.get_iOdometerRun() : "-") + "], prev Time : [" + (mPrevDriveInfo != null ? mPrevDriveInfo.get_iEngineRun() : "-") + "]");
        String resdrivingRecodeCard = "-";
        if (mPrevDriveInfo != null && mPrevDriveInfo.get_iOdometerRun() > DRIVING_RESULT_ODOMETER && mPrevDriveInfo.get_iEngineRun() > 300) {
            int harshAcceleration = 0;
            int harshBrake = 0;
            int longAcceleration = 0;
            int discrete = 0;
            int cornering = 0;

            // Score inputs come from the last scoring ETC packet; they stay 0 when none was kept.
            // The discrete count adds pattern buckets 2, 3 and 4.
            if (mPrevEtcInfo != null) {
                mPrevEtcInfo.get_iHighSpeed();
                harshAcceleration = mPrevEtcInfo.get_iSpd_Acceleration_t();
                harshBrake = mPrevEtcInfo.get_iSpd_Retardation_t();
                longAcceleration = mPrevEtcInfo.get_fDPattern3();
                discrete = mPrevEtcInfo.get_fDPattern2() +
                        mPrevEtcInfo.get_fDPattern3() +
                        mPrevEtcInfo.get_fDPattern4();
                cornering = mPrevEtcInfo.get_iCornering();
            }

            float fe = 0.0f;
            try {
                fe = pref.getdAvgUseFule();
            } catch (NumberFormatException e) {
                LogHelper.getInstance().logError(TAG, "NumberFormat Exception parsing fuel average : " + e.toString());
            }


            int sum = CommonUtil.calcEcoScore(mContext, getFuelValue(),
                    fe,
                    harshAcceleration,
                    harshBrake,
                    longAcceleration,
                    discrete,
                    cornering);

            resdrivingRecodeCard = String.valueOf(sum);
        }


        // BLESaveAction saves the record, sends it to the server and resets the trip preferences.
        if (dr.getKey() != null && dr.getTime() != null) {
            Log.e(TAG, "dr.getTime : " + dr.getTime());
            BLESaveAction(13, dr, ecoList, resdrivingRecodeCard);
        }
    }

    /**
     * Shows the driving result after engine stop or disconnect. It is shown only when the user
     * setting allows; otherwise the GPS foreground service is stopped. The result is shown when
     * the last broadcast odometer exceeds DRIVING_RESULT_ODOMETER and the drive time exceeds 300,
     * and only once rpm reads 0. A missing kept packet makes mPrevDriveInfo null, and the outer
     * catch ends the method with a warning.
     */
    private void showDrivingResult() {
        LogHelper.getInstance().logInfo(TAG, "show result for driving!!");
        try {
            LogHelper.getInstance().logDebug(TAG, "Setting user Check : " + pref.userSettingCheck());
            if (pref.userSettingCheck()) {
                DataRecord dr = createDriveLogDataRecord();
                ArrayList<String> ecoList = getEcoDriveArray(dr);
                if (dr == null || dr.getTime() == null) return;
                int driveTime = Integer.parseInt(dr.getTime());

                LogHelper.getInstance().logInfo(TAG, "show result for driving, odoMeter > criteriaOdo = [" + mOdoMeter + " > " + DRIVING_RESULT_ODOMETER + "]");
                LogHelper.getInstance().logDebug(TAG, "show result for driving, time > criteriaTime = [" + 5 + " > " + (driveTime * 60) + "]");
                LogHelper.getInstance().logDebug(TAG, "show result for driving, current Odo = [" + Float.parseFloat(pref.getOdometer()) + "], Current Time : [" + Integer.parseInt(pref.getCurrentDriving()) + "]");
                LogHelper.getInstance().logDebug(TAG, "show result for driving, prev Odo = [" + mPrevDriveInfo.get_iOdometerRun() + "], prev Time : [" + mPrevDriveInfo.get_iEngineRun() + "]");
                String resdrivingRecodeCard = "-";
                int sum = 0;
                if (mPrevDriveInfo.get_iOdometerRun() > DRIVING_RESULT_ODOMETER && mPrevDriveInfo.get_iEngineRun() > 300) {
                    int harshAcceleration = 0;
                    int harshBrake = 0;
                    int longAcceleration = 0;
                    int discrete = 0;
                    int cornering = 0;

                    if (mPrevEtcInfo != null) {
                        mPrevEtcInfo.get_iHighSpeed();
                        harshAcceleration = mPrevEtcInfo.get_iSpd_Acceleration_t();
                        harshBrake = mPrevEtcInfo.get_iSpd_Retardation_t();
                        longAcceleration = mPrevEtcInfo.get_fDPattern3();
                        discrete = mPrevEtcInfo.get_fDPattern2() +
                                mPrevEtcInfo.get_fDPattern3() +
                                mPrevEtcInfo.get_fDPattern4();
                        cornering = mPrevEtcInfo.get_iCornering();
                    }

                    float fe = 0.0f;
                    try {
                        fe = pref.getdAvgUseFule();
                    } catch (NumberFormatException e) {
                        LogHelper.getInstance().logError(TAG, "NumberFormat Exception parsing fuel average : " + e.toString());
                    }

                    sum = CommonUtil.calcEcoScore(mContext, getFuelValue(),
                            fe,
                            harshAcceleration,
                            harshBrake,
                            longAcceleration,
                            discrete,
                            cornering);

                    resdrivingRecodeCard = String.valueOf(sum);
                }

                // beforeSaveAction has saved and sent this drive already; a second save would
                // send it again with the statistics that its save reset.
                if (dr.getKey() == null || dr.getTime() == null) return;
                Log.e(TAG, "dr.getTime : " + dr.getTime());

                if (mOdoMeter > DRIVING_RESULT_ODOMETER && driveTime > 300) {
                    String resMemo;

                    // Score bands: below 40 is bad, 40 to 69 normal, 70 or more good. For example,
                    // 65 gives normal and 70 gives good.
                    if (sum < 40) resMemo = mContext.getString(R.string.bad_driving_str);
                    else if (sum < 70 && sum >= 40)
                        resMemo = mContext.getString(R.string.normal_driving_str);
                    else if (sum >= 70)
                        resMemo = mContext.getString(R.string.good_driving_str);
                    else
                        resMemo = "";
                    Log.e(TAG, "sum : " + sum +
                            ", resMemo : " + resMemo + ", backgroundCheck : " + backgroundCheck() + ", rpm : " + rpmNoInit);
                    // In the background, a notification opens the main screen. A good result adds
                    // one of ten descriptions chosen at random: (int)(Math.random() * 10) + 1
                    // gives 1 to 10.
                    if (backgroundCheck() && rpmNoInit == 0) {
                        Intent intent = new Intent(mContext, MainSelect.getMainClass());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        String title = "Driving result : " + resMemo + " driving";
                        String contentText = "";
                        if (resMemo.equals(mContext.getString(R.string.good_driving_str))) {
                            contentText = MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_driving_info/driving_info_good_desc_" + ((int) (Math.random() * 10) + 1));
                        }
                        AutoLinkNotificationManager.sendNotification(mContext, title, contentText, intent);
                    } else if (rpmNoInit == 0) {
                        // In front, the popup receives the trip's hard-braking,
                        // rapid-acceleration, cornering and pattern-3 counts.
                        DrivingResultPopupActivity.sendActivity(mContext, resMemo, hardBraking, rapidAccel, cornering, totPattern3);
                    }

                }
            }
            else {
                try {
                    LogHelper.getInstance().logDebug(TAG, "call unbind gps service");
                    mGpsServiceMessenger.send(Message.obtain(null, GpsService.MSG_STOP_FOREGROUND_SERVICE));
                } catch (Exception e) {
                    LogHelper.getInstance().logError(TAG, "stop gps foreground service Excetpion : " + e.toString());
                }

            }
        } catch (Exception e) {
            LogHelper.getInstance().logWarn(TAG, "show driving result Exception : " + e.toString());
        }
    }

    /**
     * Opens the tyre alert one second later on the calling thread's looper.
     */
    private void showTPMSAlertPopup(final VehicleStateInfo vehicleStateInfo){
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TPMSAlertPopupActivity.sendAlertPopupActivity(mContext, vehicleStateInfo);
            }
        }, 1000);
    }


    /**
     * Saves a finished trip. It parses the stored figures, writes the history row, and sends the
     * trip to the server when the drive time is positive. It then stores patterns, speeds,
     * odometer, engine time and eco data. Any parse failure or save failure outside the inner try
     * skips all later saves. The GPS stop and the preference reset still run, and the reset must
     * stay last because the saves read those preferences.
     */
    public void BLESaveAction(int bleStatusStep, DataRecord dr, ArrayList<String> ecoList, String etcStatusStep) {
        LogHelper.getInstance().logDebug(TAG, "BLESaveAction..." + bleStatusStep);
        this.bleStatusStep = bleStatusStep;
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy h:mm aa", Locale.ENGLISH);
        // The update time is stored before anything else, so it changes even when no key exists.
        pref.put("vehicle_database_update_time", sdf.format(new Date()));
        String key = dr.getKey();
        LogHelper.getInstance().logDebug("AutoLink", "driveHist, get key for bleSave Action : " + key + ", s time : " + startTime + ", e time : " + endTime);
        if (key != null && key.length() > 0) {
            try {
                int driveTime = Integer.parseInt(dr.getTime());
                float startodo = Float.parseFloat(pref.getStartOdometer());
                float odoMeter = Float.parseFloat(pref.getOdometerTrip());
                float avgUseFule = Float.parseFloat(dr.getAvgFuel());
                float fuelTot = Float.parseFloat(dr.getTotFuel());
                // Fuel percentage, truncated. For example, an average of 10.52 with a fuel value
                // of 13.15 gives 80.
                int fuelPer = (int) (avgUseFule / getFuelValue() * 100);

                String e_date = HmDateUtil.getCurrentDateTime();

                try {
                    driveLogSave(dr);
                    LogHelper.getInstance().logDebug("AutoLink", "driveHist,  key for driveLogSave : " + driveKey + ", s time : " + dr.getSTime() + ", e time : " + dr.getETime());
                } catch (Exception ex) {
                    LogHelper.getInstance().logError("AutoLink", "log Save Exception e : " + ex.toString());
                }
                // A trip with no drive time is kept only locally: no server send and no history
                // file.
                if (driveTime > 0) {
                    float _dMomentUseFule = 0f;
                    int _driveBrakeVal = 0, _driveGearVal = 0, _driveAccelVal = 0;
                    String engineRun = "N";
                    if (driveInfo != null) {
                        _dMomentUseFule = driveInfo.get_dMomentUseFule();
                        _driveBrakeVal = driveInfo.get_iBrakePedal();
                        _driveGearVal = driveInfo.get_iGearStage();
                        _driveAccelVal = driveInfo.get_iAccelPos();
                        engineRun = (driveInfo.get_iRPM() > 0 || driveInfo.get_iEngineReady() > 0) ? "Y" : "N";
                    }
                    // The engine counts as running when the last packet shows rpm or engine-ready
                    // above 0.
                    serverRequest.sendDriveInfo(key, odoMeter, driveTime, avgUseFule, fuelPer, fuelTot, startodo, speed, mRpm, "N", engineRun, etcStatusStep, _dMomentUseFule, _driveBrakeVal, _driveGearVal, _driveAccelVal, e_date, etcInfo, drivingEvStateInfo);
                    LogHelper.getInstance().logDebug("AutoLink", "driveHist, create history file key : " + key + ", s time : " + startTime + ", e time : " + endTime);
                    DriveLogManager.createDriveHistoryFile(mContext, key);
                }
                patternSave();
                speedSave();
                odoSave(dr);
                endRunSave(dr);
                ecoDriveSave(ecoList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            LogHelper.getInstance().logDebug(TAG, "GpsService.MSG_GPS_STOP!");
            LogHelper.getInstance().logDebug("AutoLink", "driveHist, key gps stop : " + key + ", s time : " + startTime + ", e time : " + endTime);
            // 3 : stop gps for the given driving key
            Message msg = Message.obtain(null, GpsService.MSG_GPS_STOP, key);
            mGpsServiceMessenger.send(msg);
        } catch (Exception e) {
            LogHelper.getInstance().logError(TAG, "send message to GpsService for gps stop Exception : " + e.toString());
        }
        initDriveData();

    }

    /**
     * Computes the end date and time from the drive key and the stored engine-run time, and stores
     * them in preferences. Non-numeric engine time throws out of the GPS message handler.
     */
    private void setEndTimeData() {
        endDate = HmDateUtil.getToDay();
        endTime = HmDateUtil.getEndTime(driveKey, Integer.parseInt(pref.getCurrentDriving()));
        LogHelper.getInstance().logDebug("AutoLink", "driveHist, set endtime date key : " + driveKey + ", end date : " + endDate + ", e time : " + endTime);
        pref.setEndDate(endDate);
        pref.setEndTime(endTime);
        pref.setEndCurrentDate(HmDateUtil.getCurrentDate());
    }

    /**
     * Raw rpm of the last drive packet, never reset by initData. showDrivingResult shows nothing
     * while it is above 0.
     */
    private int rpmNoInit;

    /**
     * Per-trip event counts. insertStatisticsInfo copies them from the latest statistics, initData
     * zeroes the first three, and saveLocation stores them with each point.
     */
    int rapidAccel;
    int hardBraking;
    int inertialDriving;
    int cornering;
    int iCornering;
    int totalDriving;

    public static final int ENGINE_RUN_ERROR_TIME = 60 * 60 * 1000;

    /**
     * Makes sure the device control and a new DcsAPI exist, with this service as callback for
     * both. Unlike setupBLE, it starts no auto-connection and no stream.
     */
    public void initService() {
        LogHelper.getInstance().logDebug(TAG, "# DcsService.Service - initService()");

        if (dcsAPI == null) {
            dcsDeviceCtrl = DcsDeviceCtrl.getInstance(mContext);
            dcsDeviceCtrl.setDeviceCtrlCallBack(DcsService.this);
            setupAPI();
        } else {
            LogHelper.getInstance().logDebug(TAG, "# DcsService.Service.dcsDeviceCtrl - " + dcsDeviceCtrl);
            LogHelper.getInstance().logDebug(TAG, "# DcsService.Service.dcsAPI - " + dcsAPI);
            setupAPI();
            dcsDeviceCtrl.setDeviceCtrlCallBack(DcsService.this);
            dcsAPI.setDcsResultCallBack(DcsService.this);
        }
    }

    /**
     * Passes the first user odometer to the adapter, then releases and drops the API. The next
     * onStartCommand rebuilds it through setupBLE.
     */
    public void setFirstUserOdoMeter(int odoMeter) {
        LogHelper.getInstance().logDebug(TAG, "# [GCS-UI] [DcsService] [BroadcastReceiver BRDcsService] OdoMeter is First Save / userOdoMeter = " + odoMeter );
        dcsAPI.setUserOdoMeter(odoMeter);

        dcsAPI.releaseDcsApi();
        dcsAPI = null;
    }

    /**
     * Passes an updated odometer to the adapter, then stops the stream with "SYNC" and starts it
     * again so new packets use the new value.
     */
    public void setUpdateUserOdoMeter(int odoMeter) {
        LogHelper.getInstance().logDebug(TAG, "# [GCS-UI] [DcsService] [BroadcastReceiver BRDcsService] OdoMeter is Update Save / userOdoMeter = " + odoMeter );

        dcsAPI.setUserOdoMeter(odoMeter);
        dcsAPI.reqComm("STOP_DRIVE_INFO", "SYNC");
        dcsAPI.reqComm("START_DRIVE_INFO", null);
    }
    /**
     * Set by the recovery update actions. It makes AlarmHandler skip the update screen for one
     * START_FW_UPDATE result.
     */
    private boolean isModuleCheck = false;

    /**
     * Actions for the in-app receiver. On API 33 and later it is registered not exported; below
     * that, a permission scoped to this package protects it.
     */
    public static final String START_DRIVE_INFO = "com.welvara.autolink.START_DRIVE_INFO";
    public static final String BT_MODULE_CHECK = "com.welvara.autolink.BT_MODULE_CHECK";
    public static final String COMMUNICATION_CHECK = "com.welvara.autolink.COMMUNICATION_CHECK";
    public static final String RECOVERY_CHECK = "com.welvara.autolink.RECOVERY_CHECK";
    public static final String RECOVERY_ALL_UPDATE = "com.welvara.autolink.RECOVERY_ALL_UPDATE";
    public static final String RECOVERY_FW_UPDATE = "com.welvara.autolink.RECOVERY_FW_UPDATE";
    public static final String LOCATION_PROVIDERS_CHANGED = "com.welvara.autolink.LOCATION_PROVIDERS_CHANGED";
    public static final String COLLISION_TEST = "com.welvara.autolink.COLLISION_TEST";
    public static final String BR_START_DRIVE_INFO = "DcsService.Start.Drive.Info";
    public static final String TEST_MAKE_SAVEDATA = "test_make_savedata";
    /**
     * Payload of the last COMPLETED_FCS result, sent with the DTC upload.
     */
    private Object pObjValue;

    /**
     * BIND_AUTO_CREATE creates GpsService if it is not running. The start request right after the
     * bind can fail while the connection is pending; it is caught and logged.
     */
    private void bindGpsService() {
        try {
            Context ctx = getBaseContext();
            Intent bindIntent = new Intent(ctx, GpsService.class);
            LogHelper.getInstance().logDebug(TAG, "###0 [Service] => start gpsService : " + bindIntent);
            ctx.bindService(bindIntent, mGpsConn, Context.BIND_AUTO_CREATE);
            startGpsService();
        } catch (Exception e) {
            LogHelper.getInstance().logError(TAG, "bind gps service Exception : " + e.toString());
        }
    }

    /**
     * Unbinds first, then sends MSG_DISCONNECT. An explicit unbind does not trigger
     * onServiceDisconnected, so the static messenger still holds the last value for this send.
     */
    private void unBindGpsService() {
        LogHelper.getInstance().logDebug(TAG, "unbindGpsService!");
        Context ctx = getBaseContext();
        try {
            if (mGpsConn != null) {
                LogHelper.getInstance().logDebug(TAG, "real unbind action!!");
                ctx.unbindService(mGpsConn);
            }
        } catch (Exception e) {
            LogHelper.getInstance().logError(TAG, "unBind gps service Exception : " + e.toString());
        }
        try {
            LogHelper.getInstance().logDebug(TAG, "disconnect Action");
            // 1 : unregister this service from GpsService
            Message msg = Message.obtain(null, GpsService.MSG_DISCONNECT);
            msg.replyTo = mMessenger;
            mGpsServiceMessenger.send(msg);
        } catch (Exception e) {
            LogHelper.getInstance().logError(TAG, "service connected send msg Exception : " + e.toString());
        }
    }

    /**
     * Restarts GPS after the location providers change, but only during a drive, that is, once a
     * key exists.
     */
    private void locationProvidersChanged() {
        LogHelper.getInstance().logDebug(TAG, "locationProvidersChanged()");
        if (TextUtils.isEmpty(driveKey)) return;

        LogHelper.getInstance().logDebug(TAG, "locationProvidersChanged!");
        try {
            mGpsServiceMessenger.send(Message.obtain(null, GpsService.MSG_GPS_START));
        } catch (Exception e) {
            LogHelper.getInstance().logError(TAG, "send message to GpsService for gps start Exception : " + e.toString());
        }
    }


    /**
     * Rpm of the last drive packet. Thresholds read from it gate the ETC and tyre broadcasts
     * (above 50), the user prompt and the door alarms (above 0), and the stored lng/lat.
     */
    private int mRpm;
    private int speed;
    /**
     * Running odometer from the last broadcast drive packet. It gates the tyre alert (above 0.5)
     * and the result display (above DRIVING_RESULT_ODOMETER).
     */
    private float mOdoMeter = 0;
    private int mEngineRunTime = 0;
    private long mTimeOfPacket = 0;

    /**
     * Pattern-bucket counts of the latest statistics. totPattern3 goes into the driving-result
     * popup.
     */
    int totPattern0;
    int totPattern1;
    int totPattern2;
    int totPattern3;
    int totPattern4;

    /**
     * Latest packets of each kind. initData replaces them with empty objects at every trip start.
     */
    private DriveInfo driveInfo;
    private ETCInfo currentEtcInfo;
    private ETCInfo etcInfo;

    private VehicleStateInfo drivingVehicleStateInfo;
    private EvStateInfo drivingEvStateInfo;

    /**
     * Protocol-0 speed groups and the raw speed buckets of the latest statistics, plus the
     * over-speed time derived from them.
     */
    int totSpeed0;
    int totSpeed1;
    int totSpeed2;
    int totSpeed3;
    int totSpeed4;
    int accSpeed0;
    int accSpeed1;
    int accSpeed2;
    int accSpeed3;
    int accSpeed4;
    int accSpeed5;
    int accSpeed6;
    int accSpeed7;
    int accSpeed8;
    int accSpeed9;
    int accSpeed10;
    int accSpeed11;
    int accSpeed12;
    int accSpeed13;
    int accSpeed14;
    int accSpeed15;
    int overTime;

    int maxSpeed;
    int avgSpeed;
    int avgRpm;
    int maxRpm;

    /**
     * Standing-point gate for saveLocation: 0 allows one check-and-store, 1 blocks further
     * standing points for the key.
     */
    int gpsPosCnt;

    /**
     * Engine-ready value reported by the current packet. It is copied into mPrevEngineReady after
     * the transition checks.
     */
    private int engineReady;

    int protocolVer;

    /**
     * Copies the adapter's trip statistics into fields and trip preferences. With protocol 0,
     * speed buckets 0 to 14 are folded into five groups and buckets 11 to 14 form the over-speed
     * time. With protocol 1, all sixteen buckets are stored and 13 to 15 form it. Any other
     * version writes no speed keys and keeps the previous over-speed time. For example, buckets 0
     * to 2 holding 10, 20 and 30 give a first group of 60.
     */
    public void insertStatisticsInfo(Object pObject) {
        etcInfo = (ETCInfo) pObject;
        accSpeed0 = etcInfo.get_fAccSpeed0();
        accSpeed1 = etcInfo.get_fAccSpeed1();
        accSpeed2 = etcInfo.get_fAccSpeed2();
        accSpeed3 = etcInfo.get_fAccSpeed3();
        accSpeed4 = etcInfo.get_fAccSpeed4();
        accSpeed5 = etcInfo.get_fAccSpeed5();
        accSpeed6 = etcInfo.get_fAccSpeed6();
        accSpeed7 = etcInfo.get_fAccSpeed7();
        accSpeed8 = etcInfo.get_fAccSpeed8();
        accSpeed9 = etcInfo.get_fAccSpeed9();
        accSpeed10 = etcInfo.get_fAccSpeed10();
        accSpeed11 = etcInfo.get_fAccSpeed11();
        accSpeed12 = etcInfo.get_fAccSpeed12();
        accSpeed13 = etcInfo.get_fAccSpeed13();
        accSpeed14 = etcInfo.get_fAccSpeed14();
        accSpeed15 = etcInfo.get_fAccSpeed15();

        if (etcInfo.get_iProtocolVer() == 0) {
            totSpeed0 = accSpeed0 + accSpeed1 + accSpeed2;
            totSpeed1 = accSpeed3 + accSpeed4 + accSpeed5 + accSpeed6;
            totSpeed2 = accSpeed7 + accSpeed8 + accSpeed9 + accSpeed10;
            totSpeed3 = accSpeed11 + accSpeed12;
            totSpeed4 = accSpeed13 + accSpeed14;


            pref.put(PREF_KEY_SPEED0, totSpeed0);
            pref.put(PREF_KEY_SPEED1, totSpeed1);
            pref.put(PREF_KEY_SPEED2, totSpeed2);
            pref.put(PREF_KEY_SPEED3, totSpeed3);
            pref.put(PREF_KEY_SPEED4, totSpeed4);
            overTime = accSpeed11 + accSpeed12 + accSpeed13 + accSpeed14;
        } else if (etcInfo.get_iProtocolVer() == 1) {
            pref.put(PREF_KEY_SPEED0, etcInfo.get_fAccSpeed0());
            pref.put(PREF_KEY_SPEED1, etcInfo.get_fAccSpeed1());
            pref.put(PREF_KEY_SPEED2, etcInfo.get_fAccSpeed2());
            pref.put(PREF_KEY_SPEED3, etcInfo.get_fAccSpeed3());
            pref.put(PREF_KEY_SPEED4, etcInfo.get_fAccSpeed4());
            pref.put(PREF_KEY_SPEED5, etcInfo.get_fAccSpeed5());
            pref.put(PREF_KEY_SPEED6, etcInfo.get_fAccSpeed6());
            pref.put(PREF_KEY_SPEED7, etcInfo.get_fAccSpeed7());
            pref.put(PREF_KEY_SPEED8, etcInfo.get_fAccSpeed8());
            pref.put(PREF_KEY_SPEED9, etcInfo.get_fAccSpeed9());
            pref.put(PREF_KEY_SPEED10, etcInfo.get_fAccSpeed10());
            pref.put(PREF_KEY_SPEED11, etcInfo.get_fAccSpeed11());
            pref.put(PREF_KEY_SPEED12, etcInfo.get_fAccSpeed12());
            pref.put(PREF_KEY_SPEED13, etcInfo.get_fAccSpeed13());
            pref.put(PREF_KEY_SPEED14, etcInfo.get_fAccSpeed14());
            pref.put(PREF_KEY_SPEED15, etcInfo.get_fAccSpeed15());

            overTime = accSpeed13
                    + accSpeed14
                    + accSpeed15;
        }
        totPattern0 = etcInfo.get_fDPattern0();
        totPattern1 = etcInfo.get_fDPattern1();
        totPattern2 = etcInfo.get_fDPattern2();
        totPattern3 = etcInfo.get_fDPattern3();
        totPattern4 = etcInfo.get_fDPattern4();

        pref.put(PREF_KEY_PATTERN0, totPattern0);
        pref.put(PREF_KEY_PATTERN1, totPattern1);
        pref.put(PREF_KEY_PATTERN2, totPattern2);
        pref.put(PREF_KEY_PATTERN3, totPattern3);
        pref.put(PREF_KEY_PATTERN4, totPattern4);


        maxSpeed = etcInfo.get_iHighSpeed();
        avgSpeed = etcInfo.get_iAvgSpeed();
        maxRpm = etcInfo.get_iRpm_Max();
        avgRpm = etcInfo.get_iRpm_Aver();
        rapidAccel = etcInfo.get_iSpd_Acceleration_t();
        hardBraking = etcInfo.get_iSpd_Retardation_t();
        inertialDriving = etcInfo.get_fDPattern3();

        // The total counts pattern buckets 2, 3 and 4.
        totalDriving = (etcInfo.get_fDPattern2() + etcInfo.get_fDPattern3() + etcInfo.get_fDPattern4());


        pref.setMaxSpeed(String.valueOf(maxSpeed));
        pref.setAvgSpeed(String.valueOf(avgSpeed));
        pref.setMaxRpm(String.valueOf(maxRpm));
        pref.setAvgRpm(String.valueOf(avgRpm));
        pref.setIdlingTime(String.valueOf(totPattern0));
        pref.setOverTime(String.valueOf(overTime));
        pref.setRapidAccel(String.valueOf(rapidAccel));
        pref.setHardBraking(String.valueOf(hardBraking));
        pref.setInertialDriving(String.valueOf(inertialDriving));
        pref.setTotalDriving(String.valueOf(totalDriving));
        // Cornering is read last but stored with the other counts, and beforeSaveAction reads it
        // for scoring.
        cornering = etcInfo.get_iCornering();
        pref.setCornering(String.valueOf(cornering));

        LogHelper.getInstance().logError(TAG, "kdoe rapidAccel : " + rapidAccel
                + ", hardBraking : " + hardBraking
                + ", corenring : " + cornering);
    }

    /**
     * Same derivation as insertStatisticsInfo, but into the current_ preference keys and local
     * variables only, so the trip fields and trip totals are left untouched.
     */
    private void currentSLOW1DataSet(ETCInfo pObject) {

        int accSpeed0 = pObject.get_fAccSpeed0();
        int accSpeed1 = pObject.get_fAccSpeed1();
        int accSpeed2 = pObject.get_fAccSpeed2();
        int accSpeed3 = pObject.get_fAccSpeed3();
        int accSpeed4 = pObject.get_fAccSpeed4();
        int accSpeed5 = pObject.get_fAccSpeed5();
        int accSpeed6 = pObject.get_fAccSpeed6();
        int accSpeed7 = pObject.get_fAccSpeed7();
        int accSpeed8 = pObject.get_fAccSpeed8();
        int accSpeed9 = pObject.get_fAccSpeed9();
        int accSpeed10 = pObject.get_fAccSpeed10();
        int accSpeed11 = pObject.get_fAccSpeed11();
        int accSpeed12 = pObject.get_fAccSpeed12();
        int accSpeed13 = pObject.get_fAccSpeed13();
        int accSpeed14 = pObject.get_fAccSpeed14();
        int accSpeed15 = pObject.get_fAccSpeed15();

        int currentOverTime = 0;
        if (pObject.get_iProtocolVer() == 0) {
            int totSpeed0 = accSpeed0 + accSpeed1 + accSpeed2;
            int totSpeed1 = accSpeed3 + accSpeed4 + accSpeed5 + accSpeed6;
            int totSpeed2 = accSpeed7 + accSpeed8 + accSpeed9 + accSpeed10;
            int totSpeed3 = accSpeed11 + accSpeed12;
            int totSpeed4 = accSpeed13 + accSpeed14;

            pref.put(PREF_KEY_CURRENT_SPEED0, totSpeed0);
            pref.put(PREF_KEY_CURRENT_SPEED1, totSpeed1);
            pref.put(PREF_KEY_CURRENT_SPEED2, totSpeed2);
            pref.put(PREF_KEY_CURRENT_SPEED3, totSpeed3);
            pref.put(PREF_KEY_CURRENT_SPEED4, totSpeed4);

            currentOverTime = accSpeed11 + accSpeed12 + accSpeed13 + accSpeed14;
        } else if (pObject.get_iProtocolVer() == 1) {
            pref.put(PREF_KEY_CURRENT_SPEED0, pObject.get_fAccSpeed0());
            pref.put(PREF_KEY_CURRENT_SPEED1, pObject.get_fAccSpeed1());
            pref.put(PREF_KEY_CURRENT_SPEED2, pObject.get_fAccSpeed2());
            pref.put(PREF_KEY_CURRENT_SPEED3, pObject.get_fAccSpeed3());
            pref.put(PREF_KEY_CURRENT_SPEED4, pObject.get_fAccSpeed4());
            pref.put(PREF_KEY_CURRENT_SPEED5, pObject.get_fAccSpeed5());
            pref.put(PREF_KEY_CURRENT_SPEED6, pObject.get_fAccSpeed6());
            pref.put(PREF_KEY_CURRENT_SPEED7, pObject.get_fAccSpeed7());
            pref.put(PREF_KEY_CURRENT_SPEED8, pObject.get_fAccSpeed8());
            pref.put(PREF_KEY_CURRENT_SPEED9, pObject.get_fAccSpeed9());
            pref.put(PREF_KEY_CURRENT_SPEED10, pObject.get_fAccSpeed10());
            pref.put(PREF_KEY_CURRENT_SPEED11, pObject.get_fAccSpeed11());
            pref.put(PREF_KEY_CURRENT_SPEED12, pObject.get_fAccSpeed12());
            pref.put(PREF_KEY_CURRENT_SPEED13, pObject.get_fAccSpeed13());
            pref.put(PREF_KEY_CURRENT_SPEED14, pObject.get_fAccSpeed14());
            pref.put(PREF_KEY_CURRENT_SPEED15, pObject.get_fAccSpeed15());

            currentOverTime = accSpeed13
                    + accSpeed14
                    + accSpeed15;
        }

        int totPattern0 = pObject.get_fDPattern0();
        int totPattern1 = pObject.get_fDPattern1();
        int totPattern2 = pObject.get_fDPattern2();
        int totPattern3 = pObject.get_fDPattern3();
        int totPattern4 = pObject.get_fDPattern4();

        pref.put(PREF_KEY_CURRENT_PATTERN0, totPattern0);
        pref.put(PREF_KEY_CURRENT_PATTERN1, totPattern1);
        pref.put(PREF_KEY_CURRENT_PATTERN2, totPattern2);
        pref.put(PREF_KEY_CURRENT_PATTERN3, totPattern3);
        pref.put(PREF_KEY_CURRENT_PATTERN4, totPattern4);


        int currentMaxSpeed = pObject.get_iHighSpeed();
        int currentAvgSpeed = pObject.get_iAvgSpeed();
        int currentMaxRpm = pObject.get_iRpm_Max();
        int currentAvgRpm = pObject.get_iRpm_Aver();
        int currentRapidAccel = pObject.get_iSpd_Acceleration_t();
        int currentHardBraking = pObject.get_iSpd_Retardation_t();
        int currentInertialDriving = pObject.get_fDPattern3();
        int currentTotalDriving = (pObject.get_fDPattern2() + pObject.get_fDPattern3() + pObject.get_fDPattern4());


        pref.setCurrentMaxSpeed(String.valueOf(currentMaxSpeed));
        pref.setCurrentAvgSpeed(String.valueOf(currentAvgSpeed));
        pref.setCurrentMaxRpm(String.valueOf(currentMaxRpm));
        pref.setCurrentAvgRpm(String.valueOf(currentAvgRpm));
        pref.setCurrentIdlingTime(String.valueOf(totPattern0));
        pref.setCurrentOverTime(String.valueOf(currentOverTime));
        pref.setCurrentRapidAccel(String.valueOf(currentRapidAccel));
        pref.setCurrentHardBraking(String.valueOf(currentHardBraking));
        pref.setCurrentInertialDriving(String.valueOf(currentInertialDriving));
        pref.setCurrentTotalDriving(String.valueOf(currentTotalDriving));
        int currentCornering = pObject.get_iCornering();
        pref.setCurrentCornering(String.valueOf(currentCornering));
        LogHelper.getInstance().logError(TAG, "current rapidAccel : " + currentRapidAccel
                + ", hardBraking : " + currentHardBraking
                + ", corenring : " + currentCornering);
    }


    /**
     * Looks up the stored start position of the current key and turns it into an address. Without
     * a key or VIN it returns "-". Without a start row it returns "-" and stores nothing. A failed
     * lookup stores and returns a "-$latlng=" fallback built from the stored coordinates.
     * AsyncTask.get blocks the calling thread until the request finishes.
     */
    public String startAddrCheck() {
        String callAddr = "-";
        String keyInfo = pref.getKey();
        LogHelper.getInstance().logDebug("AutoLink", "driveHist, get key for start addr check : " + keyInfo + ", s time : " + startTime + ", e time : " + endTime);
        if (keyInfo != null && keyInfo.length() > 0) {
            String vin = pref.getVinNumber();

            if (vin != null && vin.length() > 0) {
                if (dbHandler == null) {
                    String dbPath = DcsConst.getDcsRootPath(this) + "/dvci/DB/localdb/dcs.sqlite";
                    dbHandler = HmDBHandler.open(mContext, dbPath);
                }

                ArrayList<DataRecord> driveHist = null;
                try {
                    driveHist = dbHandler.getDriveStartHisCheck(keyInfo);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Closed and cleared in finally, so the next helper opens its own connection.
                    if (dbHandler != null) {
                        dbHandler.close();
                        dbHandler = null;
                    }
                }


                if (driveHist != null && driveHist.size() > 0) {
                    String posX = driveHist.get(0).getsPosx();
                    String posY = driveHist.get(0).getsPosy();
                    String geocodeUrl = "";
                    geocodeUrl = "https://maps.googleapis.com/maps/api/geocode/json?latlng="
                            + posX
                            + ","
                            + posY
                            + "&" + "key="
                            + GoogleMapNetworkManager.getGoogleMapKey() + "&"
                            + "language"
                            + "=" + LocaleUtil.getLocaleLanguege(App_Volley.getApplication());

                    try {
                        LogHelper.getInstance().logDebug("AutoLink", "geocode, getGeocode url dcsservice");
                        GeoAddrLoaderTask geo = new GeoAddrLoaderTask();
                        // A failure inside the task, such as an unparsable URL, surfaces here from
                        // get and is logged. callAddr then keeps "-".
                        callAddr = geo.execute(geocodeUrl).get();
                    } catch (Exception e) {
                        LogHelper.getInstance().logDebug(TAG, "MapGeocoder.exception--->" + e);
                        e.printStackTrace();
                    }

                    if (callAddr == null || callAddr.length() <= 0) {
                        callAddr = "-$" + "latlng=" + posY + "," + posX;
                        pref.setStartDriveAddr(callAddr);
                    } else {
                        pref.setStartDriveAddr(callAddr);
                    }
                }
                return callAddr;
            }
        }

        return "-";
    }

    /**
     * Builds the trip record from preferences: engine time, odometer, fuel, average speed, and
     * start and end dates. As a side effect it stores the end date and time. An empty DataRecord,
     * with null key and time, signals no key, no VIN or zero engine time. Non-numeric engine time
     * throws to the caller.
     */
    private DataRecord createDriveLogDataRecord() {
        LogHelper.getInstance().logDebug(TAG, "# GpsService.Service - driveLogSave()");

        String key = pref.getKey();
        LogHelper.getInstance().logDebug(TAG, "# driveHist, driveLogSave(), key : " + key);
        if (key != null && key.length() > 0) {
            String vin = pref.getVinNumber();
            LogHelper.getInstance().logDebug(TAG, "# driveLogSave(), vin : " + vin);
            if (vin != null && vin.length() > 0) {
                String kph = pref.getAvgSpeed();
                String mile = pref.getOdometer();
                String time = pref.getCurrentDriving();

                int ti = Integer.parseInt(time);
                endDate = HmDateUtil.getToDay();
                endTime = HmDateUtil.getEndTime(key, ti);
                LogHelper.getInstance().logDebug("AutoLink", "driveHist, get key for end time : " + driveKey + ", e date : " + endDate + ", e time : " + endTime);

                pref.setEndDate(endDate);
                pref.setEndTime(endTime);
                String upDate = pref.getEndDate();
                String eTime = pref.getEndTime();
                String regDate = pref.getStartDate();

                String totFuel = String.valueOf(pref.getFuelTot());
                float avgUseFule = pref.getdAvgUseFule();
                // A stored average of zero or below becomes "0.0".
                String avgFuel = (avgUseFule > 0) ? String.valueOf(avgUseFule) : "0.0";

                int engTime = Integer.parseInt(time);
                LogHelper.getInstance().logDebug(TAG, "# driveLogSave(), engine run : " + engTime);
                if (engTime > 0) {
                    LogHelper.getInstance().logDebug("AutoLink", "driveHist, get key for startStr : " + key + ", s time : " + startTime + ", e time : " + endTime);
                    // Start time is derived from the key itself, so records with the same key
                    // share a start time.
                    String startStr = HmDateUtil.geTimeFromKey(key);
                    DataRecord record = new DataRecord();
                    record.setVinNumber(vin);
                    record.setKey(key);
                    record.setMile(mile);
                    record.setTime(time);
                    record.setKph(kph);
                    record.setTotFuel(totFuel);
                    record.setAvgFuel(avgFuel);
                    record.setStartAddr("-");
                    record.setEndAddr("-");
                    record.setRegDate(regDate);
                    record.setSTime(startStr);
                    record.setUpDate(upDate);
                    record.setETime(eTime);
                    return record;
                }
                return new DataRecord();
            }
            return new DataRecord();
        }
        return new DataRecord();
    }

    /**
     * Inserts the trip row with the start odometer, the chosen drive type and the comment; the
     * type is "personal" when none is stored. Insert failures are logged, and the connection is
     * closed either way.
     */
    private void driveLogSave(DataRecord record) {

        LogHelper.getInstance().logDebug(TAG, "# driveLogSave(), db handle : " + dbHandler);
        if (dbHandler == null) {
            String dbPath = DcsConst.getDcsRootPath(this) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, dbPath);
        }

        try {
            LogHelper.getInstance().logDebug(TAG, "# driveLogSave(), before db insert for driving history !!");

            String type = TextUtils.isEmpty(pref.getHistoryDriveType()) ? "personal" : pref.getHistoryDriveType();
            int recCnt = dbHandler.drivingHistInsert(record, pref.getStartOdometer(), type, pref.getHistoryComment());
            LogHelper.getInstance().logDebug(TAG, "# driveLogSave(), db insert result : " + recCnt);
        } catch (Exception e) {
            LogHelper.getInstance().logError(TAG, "drive log save Exception : " + e.toString());
            e.printStackTrace();
            e.getMessage();
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }
    }

    /**
     * Resets engine time and odometer for a new key, and stores a start date of today with a start
     * time derived from the key.
     */
    private void initStartDriveData() {
        pref.setCurrentDriving("0");
        pref.setOdometer("0");
        startDate = HmDateUtil.getToDay();
        startTime = HmDateUtil.geTimeFromKey(driveKey);
        LogHelper.getInstance().logDebug("AutoLink", "driveHist, update key : " + driveKey+ ", s date : " + startDate + ", s time : " + startTime);
        pref.setStartDate(startDate);
        pref.setStartTime(startTime);
    }

    /**
     * Clears the trip preferences after a trip is saved, so the next trip starts from zero. Fuel
     * values and the current_ keys are not touched.
     */
    private void initDriveData() {
        pref.setMaxSpeed("0");
        pref.setMaxRpm("0");
        pref.setAvgRpm("0");
        pref.setOverTime("0");
        startDriveAddr = "";
        pref.setStartDriveAddr("");
        pref.setHistoryDriveType("", "");

        pref.setAvgSpeed("0");
        initPattern();
        pref.put("lng", "");
        pref.put("lat", "");
    }

    /**
     * Both branches zero speed keys 0 to 4. Any stored version other than "0" also zeroes keys 5
     * to 15, matching what speedSave reads.
     */
    private void initPattern() {
        if (pref.getProtocolVersion().equals("0")) {
            pref.put(PREF_KEY_SPEED0, 0);
            pref.put(PREF_KEY_SPEED1, 0);
            pref.put(PREF_KEY_SPEED2, 0);
            pref.put(PREF_KEY_SPEED3, 0);
            pref.put(PREF_KEY_SPEED4, 0);
        } else {
            pref.put(PREF_KEY_SPEED0, 0);
            pref.put(PREF_KEY_SPEED1, 0);
            pref.put(PREF_KEY_SPEED2, 0);
            pref.put(PREF_KEY_SPEED3, 0);
            pref.put(PREF_KEY_SPEED4, 0);
            pref.put(PREF_KEY_SPEED5, 0);
            pref.put(PREF_KEY_SPEED6, 0);
            pref.put(PREF_KEY_SPEED7, 0);
            pref.put(PREF_KEY_SPEED8, 0);
            pref.put(PREF_KEY_SPEED9, 0);
            pref.put(PREF_KEY_SPEED10, 0);
            pref.put(PREF_KEY_SPEED11, 0);
            pref.put(PREF_KEY_SPEED12, 0);
            pref.put(PREF_KEY_SPEED13, 0);
            pref.put(PREF_KEY_SPEED14, 0);
            pref.put(PREF_KEY_SPEED15, 0);
        }
        pref.put(PREF_KEY_PATTERN0, 0);
        pref.put(PREF_KEY_PATTERN1, 0);
        pref.put(PREF_KEY_PATTERN2, 0);
        pref.put(PREF_KEY_PATTERN3, 0);
        pref.put(PREF_KEY_PATTERN4, 0);
    }

    /**
     * Returns how many points are stored for the key, or 0 for an empty key or a database failure.
     */
    public int getDriveHistPosSaveCheck(String key){
        int cnt = 0;
        if (key != null && key.length() > 0) {

            if (dbHandler == null) {
                String dbPath = DcsConst.getDcsRootPath(this) + "/dvci/DB/localdb/dcs.sqlite";
                dbHandler = HmDBHandler.open(mContext, dbPath);
            }

            try {
                LogHelper.getInstance().logDebug("AutoLink", "driveHist, get pos save check key : " + key + ", s time : " + startTime + ", e time : " + endTime);
                cnt = dbHandler.getDriveHistPosSaveCheck(key);

                LogHelper.getInstance().logDebug("AutoLink", "driveHist, cnt key : " + cnt + ", key : " + key);


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dbHandler != null) {
                    dbHandler.close();
                    dbHandler = null;
                }
            }
        }

        return cnt;
    }

    /**
     * Stores one drive point under the current drive key and does nothing without a key. The last
     * parameter receives the inertial-driving count. Insert failures are not caught here and reach
     * the caller, but the connection is still closed.
     */
    public void driveLogPosSave(String lat, String lng, int speed, int accel, int brake, String regDate, int speed_cornering, int speed_t_pattern3) {

        LogHelper.getInstance().logDebug("rdoe", "[driveLogPosSave]start ");
        if (driveKey == null || driveKey.length() <= 0) {
            LogHelper.getInstance().logDebug("rdoe", "[driveLogPosSave] key == null ");
            return;
        }

        LogHelper.getInstance().logError(TAG, "kdoe lat : " + lat + ", lng : " + lng + ", accel : " + accel + ", brake : " + brake + ", corner : " + speed_cornering + ", regDate : " + regDate);
        if (dbHandler == null) {
            String dbPath = DcsConst.getDcsRootPath(this) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, dbPath);
        }

        try {
            LogHelper.getInstance().logDebug("AutoLink", "driveHist, get key for pos insert : " + driveKey + ", s time : " + startTime + ", e time : " + endTime);
            dbHandler.drviceHistPosInsert(driveKey, lat, lng, speed, accel, brake, regDate, speed_cornering, speed_t_pattern3);
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }
    }

    /**
     * Packs one bucket for the driveInfoInsert lists: the status is the bucket index and sec holds
     * its value.
     */
    public DataRecord driveInfoArray(int status, float sec) {
        DataRecord record = new DataRecord();
        record.setStatus(status);
        record.setSec(sec);

        return record;
    }

    /**
     * Last reported open state of each part. An alarm is raised only when a part changes to open.
     */
    private int beforeTailgate = 0;
    private int beforeDoorFL = 0;
    private int beforeDoorFR = 0;
    private int beforeDoorRL = 0;
    private int beforeDoorRR = 0;
    private int beforeBonnet = 0;


    /**
     * Raises door, tailgate and bonnet alarms and a tyre alert from a vehicle state. For the
     * listed vc_codes the engine must be ready; for all others rpm must be above 0. For example,
     * tailgate readings 0,1,1,0,1 raise two alarms. Values other than 0 and 1 leave the stored
     * state as it was.
     */
    private void sendCarStatusAlarm(VehicleStateInfo info) {
        if(!pref.getValue("vc_code","").equals("0003")
                && !pref.getValue("vc_code","").equals("0004")
                && !pref.getValue("vc_code","").equals("0005")
                && !pref.getValue("vc_code","").equals("0006")) {
            if (mRpm <= 0) return;
        } else {
            if(engineReady == 0) return;
        }

        int tailgate = info.get_iTailgate();
        int door_fl = info.get_iDoor_FL();
        int door_fr = info.get_iDoor_FR();
        int door_rl = info.get_iDoor_RL();
        int door_rr = info.get_iDoor_RR();
        int bonnet = info.get_iUcBonnect();

        // alarm only when a part changes to open
        if (tailgate == 1) {
            if (beforeTailgate != tailgate) {
                mAlarmHandler.obtainMessage(DcsConst.MESSAGE_Tailgate).sendToTarget();
                beforeTailgate = tailgate;
            }
        } else if (tailgate == 0) {
            beforeTailgate = 0;
        }

        if (door_fl == 1) {
            if (beforeDoorFL != door_fl) {
                mAlarmHandler.obtainMessage(DcsConst.MESSAGE_Door_FL).sendToTarget();
                beforeDoorFL = door_fl;
            }
        } else if (door_fl == 0) {
            beforeDoorFL = 0;
        }

        if (door_fr == 1) {
            if (beforeDoorFR != door_fr) {
                mAlarmHandler.obtainMessage(DcsConst.MESSAGE_Door_FR).sendToTarget();
                beforeDoorFR = door_fr;
            }
        } else if (door_fr == 0) {
            beforeDoorFR = 0;
        }

        if (door_rl == 1) {
            if (beforeDoorRL != door_rl) {
                mAlarmHandler.obtainMessage(DcsConst.MESSAGE_Door_RL).sendToTarget();
                beforeDoorRL = door_rl;
            }
        } else if (door_rl == 0) {

            beforeDoorRL = 0;
        }

        if (door_rr == 1) {
            if (beforeDoorRR != door_rr) {
                mAlarmHandler.obtainMessage(DcsConst.MESSAGE_Door_RR).sendToTarget();
                beforeDoorRR = door_rr;
            }
        } else if (door_rr == 0) {
            beforeDoorRR = 0;
        }

        if (bonnet == 1) {
            if (beforeBonnet != bonnet) {
                mAlarmHandler.obtainMessage(DcsConst.MESSAGE_Bonnet).sendToTarget();
                beforeBonnet = bonnet;
            }
        } else if (bonnet == 0) {
            beforeBonnet = 0;
        }
        // At most one tyre alert per connection: the check is disarmed here and re-armed on
        // disconnect. It also needs an odometer above 0.5 and a reading that is not all zero.
        if (pref.isPressureAlertCheck() && mOdoMeter > 0.5f && !TPMSManager.isZeroValue(info)) {
            float minPressureValue = TPMSManager.getMinPressureValue(mContext);
            // the readings are kPa; the minimum is in the unit set, to which the tyre page converts them
            boolean isLowPressure = TPMSManager.checkPressure(minPressureValue, UnitConvertManager.fromKpa(info.get_iPressure_FL()), mOdoMeter)
                    || TPMSManager.checkPressure(minPressureValue, UnitConvertManager.fromKpa(info.get_iPressure_FR()), mOdoMeter)
                    || TPMSManager.checkPressure(minPressureValue, UnitConvertManager.fromKpa(info.get_iPressure_RL()), mOdoMeter)
                    || TPMSManager.checkPressure(minPressureValue, UnitConvertManager.fromKpa(info.get_iPressure_RR()), mOdoMeter);

            if (isLowPressure) {
                mAlarmHandler.obtainMessage(DcsConst.MESSAGE_PRESSURE_ALERT, info).sendToTarget();
                pref.setPressureAlertCheck(false);
            }
        }
    }

    private String checkPressure(float minimumPressure, float pressure, String frontRear) {
        if (pressure < minimumPressure && pressure > 0) {
            float pressureGap = minimumPressure - pressure;
            return TPMSManager.getPressureMessage(mContext, frontRear, pressureGap);
        }
        return "";
    }

    /**
     * Stores the trip distance under the key when it is positive. Only IllegalStateException is
     * caught here. An unparsable distance throws into BLESaveAction's catch and skips the
     * engine-time and eco saves after it.
     */
    public void odoSave(DataRecord dr) {

        String key = dr.getKey();
        if (key != null && key.length() > 0) {
            if (dbHandler == null) {
                String dbPath = DcsConst.getDcsRootPath(this) + "/dvci/DB/localdb/dcs.sqlite";
                dbHandler = HmDBHandler.open(mContext, dbPath);
            }

            try {
                int sec = HmDateUtil.getToDayInt();
                float driveReg = Float.parseFloat(dr.getMile());

                if (driveReg > 0) {
                    LogHelper.getInstance().logDebug("AutoLink", "odo, save odo, key : " + key + ", odo : " + driveReg + ", date : " + sec);
                    dbHandler.odoInfoInsert(key, driveReg, sec);
                }
            } catch (IllegalStateException ex) {
                System.out.println("ex-----" + ex);
            } finally {
                if (dbHandler != null) {
                    dbHandler.close();
                    dbHandler = null;
                }
            }
        }

    }

    /**
     * Stores the engine-run time under the key when it is positive, with today's date value.
     */
    public void endRunSave(DataRecord dr) {

        String key = dr.getKey();
        if (key != null && key.length() > 0) {
            if (dbHandler == null) {
                String dbPath = DcsConst.getDcsRootPath(this) + "/dvci/DB/localdb/dcs.sqlite";
                dbHandler = HmDBHandler.open(mContext, dbPath);
            }

            try {
                int sec = HmDateUtil.getToDayInt();
                int endTime = Integer.parseInt(dr.getTime());

                if (endTime > 0) {
                    dbHandler.odoTimeInfoInsert(key, endTime, sec);
                }
            } catch (IllegalStateException ex) {
                System.out.println("ex-----" + ex);
            } finally {
                if (dbHandler != null) {
                    dbHandler.close();
                    dbHandler = null;
                }
            }
        }
    }

    /**
     * Stores the five pattern totals from preferences as type-1 rows for the current key.
     */
    public void patternSave() {

        String key = pref.getKey();
        if (key != null && key.length() > 0) {
            if (dbHandler == null) {
                String dbPath = DcsConst.getDcsRootPath(this) + "/dvci/DB/localdb/dcs.sqlite";
                dbHandler = HmDBHandler.open(mContext, dbPath);
            }

            try {
                int sec = HmDateUtil.getToDayInt();
                ArrayList<DataRecord> driveInfoInserList = new ArrayList<>();
                int pattern0 = pref.getIntValue(PREF_KEY_PATTERN0, 0);
                int pattern1 = pref.getIntValue(PREF_KEY_PATTERN1, 0);
                int pattern2 = pref.getIntValue(PREF_KEY_PATTERN2, 0);
                int pattern3 = pref.getIntValue(PREF_KEY_PATTERN3, 0);
                int pattern4 = pref.getIntValue(PREF_KEY_PATTERN4, 0);

                driveInfoInserList.add(driveInfoArray(0, pattern0));
                driveInfoInserList.add(driveInfoArray(1, pattern1));
                driveInfoInserList.add(driveInfoArray(2, pattern2));
                driveInfoInserList.add(driveInfoArray(3, pattern3));
                driveInfoInserList.add(driveInfoArray(4, pattern4));
                if (driveInfoInserList.size() > 0) {
                    dbHandler.driveInfoInsert(key, driveInfoInserList, sec, 1);
                }

            } catch (IllegalStateException ex) {
                System.out.println("ex-----" + ex);
            } finally {
                if (dbHandler != null) {
                    dbHandler.close();
                    dbHandler = null;
                }
            }
        }
    }

    /**
     * Builds the eco row as 17 strings in a fixed order: key, total fuel, average fuel, distance,
     * time, the event and speed/rpm figures, idling and over-speed times, today's date, then
     * cornering, inertial and total driving. Index 9 is the max rpm that ecoDriveSave checks.
     * Without a key it returns null.
     */
    private ArrayList<String> getEcoDriveArray(DataRecord dr) {
        String key = dr.getKey();
        if(key == null || key.length() <= 0 ) return null;

        String regDate = HmDateUtil.getToDay();

        ArrayList<String> resultArray = new ArrayList<>();

        String totFule = String.valueOf(dr.getTotFuel());
        // Average fuel comes from preferences, not from the record.
        String avgFule = String.valueOf(pref.getdAvgUseFule());

        String mile = dr.getMile();
        String time = dr.getTime();
        String rapidAccel = pref.getRapidAccel();
        String hardBraking = pref.getHardBraking();
        String maxSpd = pref.getMaxSpeed();
        String avgSpd = pref.getAvgSpeed();
        String maxRpm = pref.getMaxRpm();
        String avgRpm = pref.getAvgRpm();
        String idlingTime = pref.getIdlingTime();
        String overTime = pref.getOverTime();
        String corner = pref.getCornering();
        String inertialDriving = pref.getInertialDriving();
        String totalDriving = pref.getTotalDriving();

        resultArray.add(key);
        resultArray.add(totFule);
        resultArray.add(avgFule);
        resultArray.add(mile);
        resultArray.add(time);
        resultArray.add(rapidAccel);
        resultArray.add(hardBraking);
        resultArray.add(maxSpd);
        resultArray.add(avgSpd);
        resultArray.add(maxRpm);
        resultArray.add(avgRpm);
        resultArray.add(idlingTime);
        resultArray.add(overTime);
        resultArray.add(regDate);

        resultArray.add(corner);
        resultArray.add(inertialDriving);
        resultArray.add(totalDriving);

        return resultArray;
    }

    /**
     * Inserts the eco row. The connection opens before the checks, so a skipped row still reaches
     * the close in finally.
     */
    public void ecoDriveSave(ArrayList<String> saveDataItem) {

        try {
            if (dbHandler == null) {
                String dbPath = DcsConst.getDcsRootPath(this) + "/dvci/DB/localdb/dcs.sqlite";
                dbHandler = HmDBHandler.open(mContext, dbPath);
            }

            // index 9 holds the max rpm; skip records without engine activity
            if (saveDataItem == null || saveDataItem.size() <= 0 || saveDataItem.get(9).equals("0")) return;

            dbHandler.ecoDriveInfoInsert(saveDataItem);
        } catch (IllegalStateException ex) {
            System.out.println("ex-----" + ex);
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }
    }

    /**
     * Stores the speed buckets from preferences as type-0 rows: five when the stored protocol
     * version is "0", otherwise sixteen.
     */
    public void speedSave() {
        String key = pref.getKey();
        if (key != null && key.length() > 0) {
            if (dbHandler == null) {
                String dbPath = DcsConst.getDcsRootPath(this) + "/dvci/DB/localdb/dcs.sqlite";
                dbHandler = HmDBHandler.open(mContext, dbPath);
            }

            try {
                int sec = HmDateUtil.getToDayInt();
                ArrayList<DataRecord> driveInfoInserList = new ArrayList<>();

		/* Protocol Version 0(SLOW1), Array size : 5 */
                if (pref.getProtocolVersion().equals("0")) {
                    int speed0 = pref.getIntValue(PREF_KEY_SPEED0, 0);
                    int speed1 = pref.getIntValue(PREF_KEY_SPEED1, 0);
                    int speed2 = pref.getIntValue(PREF_KEY_SPEED2, 0);
                    int speed3 = pref.getIntValue(PREF_KEY_SPEED3, 0);
                    int speed4 = pref.getIntValue(PREF_KEY_SPEED4, 0);

                    driveInfoInserList.add(driveInfoArray(0, speed0));
                    driveInfoInserList.add(driveInfoArray(1, speed1));
                    driveInfoInserList.add(driveInfoArray(2, speed2));
                    driveInfoInserList.add(driveInfoArray(3, speed3));
                    driveInfoInserList.add(driveInfoArray(4, speed4));
                } else {
                    // protocol 1
                    driveInfoInserList.add(driveInfoArray(0, pref.getIntValue(PREF_KEY_SPEED0, 0)));
                    driveInfoInserList.add(driveInfoArray(1, pref.getIntValue(PREF_KEY_SPEED1, 0)));
                    driveInfoInserList.add(driveInfoArray(2, pref.getIntValue(PREF_KEY_SPEED2, 0)));
                    driveInfoInserList.add(driveInfoArray(3, pref.getIntValue(PREF_KEY_SPEED3, 0)));
                    driveInfoInserList.add(driveInfoArray(4, pref.getIntValue(PREF_KEY_SPEED4, 0)));
                    driveInfoInserList.add(driveInfoArray(5, pref.getIntValue(PREF_KEY_SPEED5, 0)));
                    driveInfoInserList.add(driveInfoArray(6, pref.getIntValue(PREF_KEY_SPEED6, 0)));
                    driveInfoInserList.add(driveInfoArray(7, pref.getIntValue(PREF_KEY_SPEED7, 0)));
                    driveInfoInserList.add(driveInfoArray(8, pref.getIntValue(PREF_KEY_SPEED8, 0)));
                    driveInfoInserList.add(driveInfoArray(9, pref.getIntValue(PREF_KEY_SPEED9, 0)));
                    driveInfoInserList.add(driveInfoArray(10, pref.getIntValue(PREF_KEY_SPEED10, 0)));
                    driveInfoInserList.add(driveInfoArray(11, pref.getIntValue(PREF_KEY_SPEED11, 0)));
                    driveInfoInserList.add(driveInfoArray(12, pref.getIntValue(PREF_KEY_SPEED12, 0)));
                    driveInfoInserList.add(driveInfoArray(13, pref.getIntValue(PREF_KEY_SPEED13, 0)));
                    driveInfoInserList.add(driveInfoArray(14, pref.getIntValue(PREF_KEY_SPEED14, 0)));
                    driveInfoInserList.add(driveInfoArray(15, pref.getIntValue(PREF_KEY_SPEED15, 0)));

                }

                if (driveInfoInserList.size() > 0) {
                    LogHelper.getInstance().logDebug("AutoLink", "driveHist, drive speed info insert key : " + key + ", s time : " + startTime + ", e time : " + endTime);
                    dbHandler.driveInfoInsert(key, driveInfoInserList, sec, 0);
                }
            } catch (IllegalStateException ex) {
                System.out.println("ex-----" + ex);
            } finally {
                if (dbHandler != null) {
                    dbHandler.close();
                    dbHandler = null;
                }
            }
        }

    }

    /**
     * Looks up the vehicle's fuel value in the spec database, using the stored model code, year
     * and engine code. Any failure returns the fixed fallback 13.15. Its local pref and dbHandler
     * shadow the fields, so the shared connection is not disturbed.
     */
    private float getFuelValue() {
        HmDBHandler dbHandler = null;
        try {
            RbPreference pref = new RbPreference(mContext);
            String dbPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/specdb/VehicleSpec.sqlite";
            dbHandler = HmDBHandler.open(mContext, dbPath);

            return dbHandler.getFuelValue(pref.getValue("MODELCODE", ""), pref.getValue("YEAR", ""), pref.getValue("ENGINECODE", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
            return 13.15f;
        } finally {
            if (dbHandler != null) dbHandler.close();
        }

    }

    /**
     * Resolves the stored lng/lat to an address through the server. gb 0 stores a start address;
     * gb 1 stores an end address in preferences and on the key's history row. Nothing happens
     * while either coordinate is empty. A null reply, a non-zero RESULT, a JSON error or a network
     * error all store a "-$latlng=" fallback.
     */
    public void gpsToAddress(final int gb, final String keyInfo) {
        String Lng = pref.getValue("lng", "");
        String Lat = pref.getValue("lat", "");

        if (Lng.length() <= 0 || Lat.length() <= 0) return;

        LogHelper.getInstance().logDebug(TAG, "address start");
        Lng = (Lng.length() > 0) ? Lng : "0";
        Lat = (Lat.length() > 0) ? Lat : "0";
        LogHelper.getInstance().logDebug("AutoLink", "geocode, getGeocode url 1");
        LogHelper.getInstance().logDebug("gpsCheck", "drive! start of driving get address, lat : " + Lat + ", " + Lng);

        final String finalLat = Lat;
        final String finalLng = Lng;
        serverRequest.getGPStoAddress(GeoPointModel.newInstance(new LatLng(Double.parseDouble(Lat), Double.parseDouble(Lng))), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    saveAddress(gb, "-$" + "latlng=" + Double.parseDouble(finalLat) + "," + Double.parseDouble(finalLng), keyInfo);
                    return;
                }
                try {
                    int retCode = response.getInt("RESULT");
                    if (retCode == 0) {
                        saveAddress(gb, response.getString("DATA"), keyInfo);
                    } else {
                        saveAddress(gb, "-$" + "latlng=" + Double.parseDouble(finalLat) + "," + Double.parseDouble(finalLng), keyInfo);
                    }
                } catch (JSONException e) {
                    saveAddress(gb, "-$" + "latlng=" + Double.parseDouble(finalLat) + "," + Double.parseDouble(finalLng), keyInfo);
                    Log.w("googlemapapi", "dcsservice get address from gps Exception for setEndDriveAddr : " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                saveAddress(gb, "-$" + "latlng=" + Double.parseDouble(finalLat) + "," + Double.parseDouble(finalLng), keyInfo);
            }
        });
    }

    /**
     * gb selects the target: 0 for the start address, 1 for the end address plus the database row.
     * Any other value stores nothing.
     */
    private void saveAddress(int gb, String addr, String key) {
        if (gb == 0) {
            pref.setStartDriveAddr(addr);
        } else if (gb == 1) {
            pref.setEndDriveAddr(addr);
            if (dbHandler == null) {
                String dbPath = DcsConst.getDcsRootPath(this) + "/dvci/DB/localdb/dcs.sqlite";
                dbHandler = HmDBHandler.open(mContext, dbPath);
            }

            try {
                LogHelper.getInstance().logDebug("AutoLink", "driveHist, save address key : " + key + ", s time : " + startTime + ", e time : " + endTime);
                dbHandler.setEndAddress(key, addr);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (dbHandler != null) {
                    dbHandler.close();
                    dbHandler = null;
                }
            }
        }
    }

}
