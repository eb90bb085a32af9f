/*
 * Acts as the app-facing singleton for a Bluetooth device link. It forwards connect, search,
 * disconnect and RSSI requests to CommManager, most of them on a fresh background thread each. A
 * receiver registered in the constructor tracks adapter on/off changes in the shared
 * GlobalConstant.isBTTurnOn flag. When the adapter turns on, that receiver can restart auto
 * connection using the device name stored in shared preferences. State updates arriving through
 * onBluetoothStateUpdate go to the registered device callback on the main thread and to the module
 * sleep callback. getInstance must come first; release unregisters the receiver and drops the
 * instance, so the next getInstance rebuilds it.
 */
package com.ixrotec.dcsapi.offerapi;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IBluetoothStateCallback;
import com.ixrotec.dcsapi.observer.ModuleSleepCallback;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.offerapi.type.UserType;
import com.ixrotec.dcsapi.util.SharedPreferencesHelper;
import com.ixrotec.dcsapi.util.ValidCheckHelper;

public class DcsDeviceCtrl implements IBluetoothStateCallback {
    private static final String TAG = "[DcsDeviceCtrl] ";

    private static DcsDeviceCtrl dcsDeviceCtrl = null;
    private Context context = null;
    /**
     * Bound to the looper of the thread that first calls getInstance, so that call needs a looper
     * thread; readRssi schedules its polling passes here.
     */
    private Handler handler = new Handler();

    /**
     * Always the main looper, so device callbacks from onBluetoothStateUpdate run on the UI thread
     * whatever thread reports the state.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Static, so one callback serves whichever instance is live and it survives release.
     */
    private static IDeviceCtrlCallBack iDeviceCtrlCallBack;

    private static IBluetoothStateCallback iBluetoothStateCallback;
    /**
     * Static like the device callback; notified synchronously from onBluetoothStateUpdate and
     * reqModuleSleepCallback.
     */
    private static ModuleSleepCallback moduleSleepCallback;
    public void setModuleSleepCallback(ModuleSleepCallback moduleSleepCallback) {
        DcsDeviceCtrl.moduleSleepCallback = moduleSleepCallback;
    }

    private DcsDeviceCtrl(Context pContext){
        context = pContext;

        LogHelper.getInstance().setFileSaveMode(GlobalConstant.isSaveLogFile);
        LogHelper.getInstance().setShowLogMode(GlobalConstant.isShowLogMode);

        // Matched by unregisterReceiver in release; each new instance after release registers the
        // receiver again.
        context.registerReceiver(broadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        LogHelper.getInstance().logError("devlog", "# " + TAG + "[DcsDeviceCtrl] Library Version = Lib - 2.0.0");
        LogHelper.getInstance().logError("devlog", "# " + TAG + "[DcsDeviceCtrl] registerReceiver broadcastReceiver --- ");
    }

    private void stateOnStartAutoConnect(){
        // Falls back to an empty name when none has been stored.
        String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
        startAutoConnection(deviceNameForAutoConnect);
        GlobalConstant.isBTTurnOn = true;
    }

    public static DcsDeviceCtrl getInstance(Context pContext) {
       // Only the first call's context is kept; later calls reuse the instance but still pass
       // their own context to CommManager.getInstance and refresh the on/off flag.
       if(dcsDeviceCtrl == null) {
           dcsDeviceCtrl = new DcsDeviceCtrl(pContext);
       }
       CommManager.getInstance(pContext);
       dcsDeviceCtrl.checkBTState();
       return dcsDeviceCtrl;
    }

    private void checkBTState(){
        // Resyncs the shared flag with the adapter's current state on every getInstance call,
        // since the receiver only sees changes after it is registered.
        GlobalConstant.isBTTurnOn = ValidCheckHelper.isBTTuenON();
    }

    public void release(){
        // Releases the comm layer before unregistering; clearing the static instance makes the
        // next getInstance build and register afresh.
        CommManager.getInstance(context).release();
        context.unregisterReceiver(broadcastReceiver);
        dcsDeviceCtrl = null;
        LogHelper.getInstance().logError("devlog", "# " + TAG + "[DcsDeviceCtrl] unregisterReceiver broadcastReceiver --- ");
    }

    public void setDeviceCtrlCallBack(IDeviceCtrlCallBack pCallBack){
        iDeviceCtrlCallBack = pCallBack;
        // Kept here for onBluetoothStateUpdate and also handed to CommManager.
        CommManager.getInstance(context).setDeviceCtrlCallBack(pCallBack);
    }

    public void startAutoConnection(final String deviceName){
        // Each call starts its own thread and returns at once, so back-to-back requests carry no
        // ordering guarantee; the flag is read when the thread runs, and an off adapter only logs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(GlobalConstant.isBTTurnOn)
                    CommManager.getInstance(context).startAutoConnection(deviceName);
                else
                    LogHelper.getInstance().logError("devlog", "# " + TAG + "[startAutoConnection] " + "BT is turn OFF !!!");
            }
        }).start();
    }

    public void connect(final String deviceName){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Logs the requested name before delegating, and only while the flag is on.
                if(GlobalConstant.isBTTurnOn){
                    LogHelper.getInstance().logError("devlog", "# " + TAG + "[connect] " + "connect : deviceName = " + deviceName);
                    CommManager.getInstance(context).connect(deviceName);
                }else{
                    LogHelper.getInstance().logError("devlog", "# " + TAG + "[connect] " + "BT is turn OFF !!!");
                }
            }
        }).start();
    }

    public void disConnect(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Disconnects regardless of the flag; the flag only decides whether to log that
                // Bluetooth is off.
                CommManager.getInstance(context).disConnectAndNothingAutoConnect();
                if(!GlobalConstant.isBTTurnOn)
                    LogHelper.getInstance().logError("devlog", "# " + TAG + "[disConnect] " + "BT is turn OFF !!!");
            }
        }).start();
    }

    public void disConnectAndAgainAutoConnect(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommManager.getInstance(context).disConnectAndAgainAutoConnect();
                if(!GlobalConstant.isBTTurnOn)
                    LogHelper.getInstance().logError("devlog", "# " + TAG + "[disConnectAndAgainAutoConnect] " + "BT is turn OFF !!!");
            }
        }).start();
    }

    public void deviceSearch(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(GlobalConstant.isBTTurnOn)
                    CommManager.getInstance(context).deviceSearch();
                else
                    LogHelper.getInstance().logError("devlog", "# " + TAG + "[deviceSearch] " + "BT is turn OFF !!!");

            }
        }).start();
    }

    /**
     * Passes scanPeriod unchanged to CommManager; no range is checked here.
     */
    public void deviceSearch(final int scanPeriod){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(GlobalConstant.isBTTurnOn)
                    CommManager.getInstance(context).deviceSearch(scanPeriod);
                else
                    LogHelper.getInstance().logError("devlog", "# " + TAG + "[deviceSearch - param] " + "BT is turn OFF !!!");
            }
        }).start();
    }

    public void deviceSearchStop(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checks the adapter directly instead of the cached isBTTurnOn flag used by the
                // other requests.
                if(!BluetoothAdapter.getDefaultAdapter().isEnabled())
                    LogHelper.getInstance().logError("devlog", "# " + TAG + "[deviceSearchStop] " + "BT is turn OFF !!!");
                else
                    CommManager.getInstance(context).deviceSearchStop();
            }
        }).start();
    }

    public int getBleState(){
        // Delegates to CommManager; readRssi and the receiver both rely on this value.
        return CommManager.getInstance(context).getBleState();
    }

    private void setBleState(int state){
        CommManager.getInstance(context).setBleState(state);
    }

    public void readRssi(final boolean doWork){
        // Polls only while the state equals 16, checked anew on every call. Each pass waits 1000
        // ms, reads RSSI and calls readRssi again, so the loop ends when doWork is false or the
        // state changes. Example: state 16 and doWork true gives one RSSI read per second.
        if (getBleState() == 16) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (doWork) {
                        try {
                            CommManager.getInstance(context).getRSSI();
                            readRssi(doWork);
                        } catch (IllegalThreadStateException e) {
                            // When the state is still 16 this schedules one more pass, but that
                            // pass only logs the stop.
                            readRssi(false);
                            LogHelper.getInstance().logDebug("devtrace", "# " + TAG + "Stop readRssi THREAD");
                        }

                    } else {
                        LogHelper.getInstance().logDebug("devtrace", "# " + TAG + "Stop readRssi THREAD");
                    }
                }
            }, 1000);
        }
    }

    public void setIsBackground(boolean isBackground){
        CommManager.getInstance(context).setIsBackground(isBackground);
    }

    public void restTest(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommManager.getInstance(context).resetTest();
            }
        }).start();
    }

    public void setInterval(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommManager.getInstance(context).setInterval();
            }
        }).start();
    }

    /**
     * Runs for the context it is registered with; the onReceive parameter shadows the context
     * field, so the preference read below uses the broadcast's context.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogHelper.getInstance().logDebug("devtrace", TAG + "[broadcastReceiver] action : " + action);
            if(action.equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the fallback when the extra is missing; it reaches the default branch
                // and does nothing.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                LogHelper.getInstance().logDebug("devtrace", TAG + "[broadcastReceiver] state : " + state);

                switch (state) {
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        // Disconnects and marks Bluetooth off, so later connect and search
                        // requests only log.
                        disConnect();
                        GlobalConstant.isBTTurnOn = false;
                        break;
                    // a raw state of 0 starts auto connection with the stored device name
                    case 0:
                        String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
                        LogHelper.getInstance().logError("devlog", "# " + TAG + "[broadcastReceiver] BluetoothAdapter.STATE_ON ----- / deviceNameForAutoConnect = " + deviceNameForAutoConnect);
                        startAutoConnection(deviceNameForAutoConnect);
                        GlobalConstant.isBTTurnOn = true;
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Auto connection restarts only for user types outside the three
                        // installation types; for those three, the state is merely queried and no
                        // reconnect happens.
                        if (GlobalConstant.USER_TYPE != UserType.INSTALLATION_DEFAULT
                                && GlobalConstant.USER_TYPE != UserType.INSTALLATION_FLEET
                                && GlobalConstant.USER_TYPE != UserType.INSTALLATION_WIBBLE) {
                            stateOnStartAutoConnect();
                            break;
                        }
                        getBleState();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        // The flag goes up while the adapter is still turning on, before STATE_ON
                        // arrives.
                        GlobalConstant.isBTTurnOn = true;
                        break;
                    case BluetoothAdapter.STATE_OFF:

                        // A new Handler on the receiver's thread resets the comm state to 1 after
                        // a 1000 ms delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setBleState(1);
                            }
                        }, 1000);
                        break;
                    default:
                        break;
                }

            }
        }
    };

    @Override
    public void onBluetoothStateUpdate(final String pDeviceCtrlState, final Object pObj) {
        // The null check happens here, and the posted runnable reads the static field again when
        // it runs on the main thread.
        if(iDeviceCtrlCallBack != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    iDeviceCtrlCallBack.onDeviceCtrlUpdate(pDeviceCtrlState,pObj);
                }
            });
        }
        // Called synchronously on the reporting thread, unlike the device callback.
        if(moduleSleepCallback != null)
            moduleSleepCallback.onBluetoothStatusCallback(pDeviceCtrlState);
    }

    /**
     * Lets callers push a status string to the module sleep callback without a state update from
     * CommManager.
     */
    public void reqModuleSleepCallback(String bluetoothStatus){
        if(moduleSleepCallback != null)
            moduleSleepCallback.onBluetoothStatusCallback(bluetoothStatus);
    }
    public void setDefaultBTNameForInstallation() {
        // Overwrites the stored name with the empty string, the same value getValue returns when
        // nothing is stored, so later auto connects receive an empty name.
        SharedPreferencesHelper.setValue(context, "VciDeviceName", "DeviceName", "");
    }
}
