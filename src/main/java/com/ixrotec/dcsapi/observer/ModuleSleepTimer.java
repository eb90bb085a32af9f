/*
 * Watches engine, Bluetooth and command events and runs a 30-minute countdown. When the countdown
 * runs out, it disconnects the module without auto-reconnect and raises a PREVENT_DISCHARGE_EVENT.
 * The single instance registers itself as the sleep callback of four collaborators. Their
 * callbacks only post message codes to a main-looper Handler, which alone creates, restarts and
 * cancels the shared countDownTimer. A countdown starts when the engine goes or stays off,
 * restarts on each command while it runs, and stops on engine on or disconnect; prevEngineStatus
 * holds the last engine state these decisions compare against.
 */
package com.ixrotec.dcsapi.observer;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.model.observer.EngineStatusData;
import com.ixrotec.dcsapi.model.observer.EngineStatusModel;
import com.ixrotec.dcsapi.model.system.VciCertification;
import com.ixrotec.dcsapi.offerapi.DcsAPI;
import com.ixrotec.dcsapi.offerapi.DcsAPICmdList;
import com.ixrotec.dcsapi.offerapi.DcsDeviceCtrl;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.util.concurrent.TimeUnit;

public class ModuleSleepTimer implements ModuleSleepCallback {
    private static final String TAG = "[ModuleSleepTimer] ";
    /**
     * 30 minutes is 1,800,000 ms, which fits in an int; with the 60,000 ms interval below, the
     * timer ticks about once a minute for 30 ticks before onFinish.
     */
    private static final int TOTAL_CONNECTION_TIMEOUT = (int) TimeUnit.MINUTES.toMillis(30);
    private static final int INTERVAL_TIME = (int) TimeUnit.MINUTES.toMillis(1);
    private static final int TEST_TIME = (int) TimeUnit.MINUTES.toMillis(1);
    private static final int TEST_INTERVAL_TIME = (int) TimeUnit.SECONDS.toMillis(6);
    /**
     * Message what-codes posted to handler; only their distinctness matters to handleMessage.
     */
    private static final int INIT_TIMER_CODE = 1000;
    private static final int START_TIMER_CODE = 2000;
    private static final int END_TIMER_CODE = 3000;
    private static final int REFRESH_TIMER_CODE = 4000;
    private static final int MODULE_TYPE_NONE = 0;
    /**
     * Module type values for which the handler acts on messages; type 10 is checked as a bare
     * number in handleMessage.
     */
    private static final int MODULE_TYPE_BASIC_PLUS_PREMIUM = 8;
    private static final int MODULE_TYPE_PREMIUM = 6;
    private static final int MODULE_TYPE_PREMIUM_WITH_AIROHA = 11;

    /**
     * Created on the first getInstance call and kept afterwards.
     */
    private static ModuleSleepTimer moduleSleepTimer;

    private Context mContext;
    private EngineStatusModel engineStatusModel = null;
    /**
     * Starts as ENGINE_OFF, so before any engine report an ON status counts as an OFF -> ON change
     * and the no-argument engine callback starts a timer.
     */
    private EngineStatusData.EngineStatus prevEngineStatus = EngineStatusData.EngineStatus.ENGINE_OFF;
    private DcsAPI dcsAPI = null;
    private DcsDeviceCtrl dcsDeviceCtrl = null;
    private VciCertification vciCertification = null;
    /**
     * Non-null only while a countdown exists; read and written only inside handleMessage, which
     * runs on the main thread.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * Field initializers, including handler, run before this body, so handler already exists when
     * the collaborators receive this instance as their callback.
     */
    private ModuleSleepTimer(Context context) {
        this.mContext = context;

        engineStatusModel = EngineStatusModel.getInstance(mContext);
        engineStatusModel.setModuleSleepCallback(this);

        dcsAPI = DcsAPI.getInstance(mContext);
        dcsAPI.setModuleSleepCallback(this);

        dcsDeviceCtrl = DcsDeviceCtrl.getInstance(mContext);
        dcsDeviceCtrl.setModuleSleepCallback(this);

        vciCertification = VciCertification.getInstance(mContext);
        vciCertification.setModuleSleepCallback(this);
    }

    /**
     * Only the first call's context is used; later arguments are ignored once the instance exists.
     */
    public static ModuleSleepTimer getInstance(Context context) {
        if (moduleSleepTimer == null) {
            moduleSleepTimer = new ModuleSleepTimer(context);
        }

        return moduleSleepTimer;
    }

    /**
     * Seeds the baseline without posting any message, so the timer does not change now; the next
     * onEngineStatusCallback(status) compares against this value.
     */
    public void setCurrentEngineStatus(final EngineStatusData.EngineStatus status) {
        prevEngineStatus = status;
    }

    @Override
    public void onBluetoothStatusCallback(String status) {
        // Switching on a String throws NullPointerException for a null status; statuses other than
        // the two cases below are ignored.
        switch (status) {
            case "STATE_WRITE_SERVICE_SUCC": {
                LogHelper.getInstance().logDebug("seosh", TAG + "[onBluetoothStatusCallback] status : " + status);
                LogHelper.getInstance().logDebug("seosh", TAG + "[onBluetoothStatusCallback] engineStatus : " + prevEngineStatus.toString());
                // A service write success clears the timer reference only when the engine is known
                // to be on; with the engine off nothing is sent.
                if (prevEngineStatus == EngineStatusData.EngineStatus.ENGINE_ON) {
                    LogHelper.getInstance().logDebug("seosh", TAG + "[onBluetoothStatusCallback] Send INIT_TIMER_CODE");
                    handler.sendEmptyMessage(INIT_TIMER_CODE);
                }
                break;
            }

            case "STATE_DISCONNECTED": {
                LogHelper.getInstance().logDebug("seosh", TAG + "[onBluetoothStatusCallback] status : " + status);
                LogHelper.getInstance().logDebug("seosh", TAG + "[onBluetoothStatusCallback] Send END_TIMER_CODE");
                handler.sendEmptyMessage(END_TIMER_CODE);
                break;
            }
        }
    }

    @Override
    public void onCommandStatusCallback() {
        LogHelper.getInstance().logDebug("seosh", TAG + "[onCommandStatusCallback] Send REFRESH_TIMER_CODE");
        // Each command restarts the countdown only if one is running; a refresh never starts a new
        // one.
        handler.sendEmptyMessage(REFRESH_TIMER_CODE);
    }

    @Override
    public void onEngineStatusCallback() {
        LogHelper.getInstance().logDebug("seosh", TAG + "[onEngineStatusCallback]");

        // Does not update prevEngineStatus; each call while off posts START, which replaces any
        // running timer with a fresh 30-minute one.
        if (prevEngineStatus == EngineStatusData.EngineStatus.ENGINE_OFF) { // (Engine OFF -> Engine OFF)
            LogHelper.getInstance().logDebug("seosh", TAG + "[onEngineStatusCallback] engineStatus : " + prevEngineStatus.toString());
            LogHelper.getInstance().logDebug("seosh", TAG + "[onEngineStatusCallback] Send START_TIMER_CODE");

            handler.sendEmptyMessage(START_TIMER_CODE);
        }
    }

    @Override
    public void onEngineStatusCallback(EngineStatusData.EngineStatus status) {
        LogHelper.getInstance().logDebug("seosh", TAG + "[onEngineStatusCallback]");

        // Only real transitions act: ON -> ON and OFF -> OFF leave the timer alone. For example,
        // prev OFF with status ON posts END, and prev then becomes ON.
        if (prevEngineStatus == EngineStatusData.EngineStatus.ENGINE_OFF
                && status == EngineStatusData.EngineStatus.ENGINE_ON) {
            LogHelper.getInstance().logDebug("seosh", TAG + "[onEngineStatusCallback] Engine Status Changed : OFF -> ON");
            LogHelper.getInstance().logDebug("seosh", TAG + "[onEngineStatusCallback] Send END_TIMER_CODE");

            handler.sendEmptyMessage(END_TIMER_CODE);
        } else if (prevEngineStatus == EngineStatusData.EngineStatus.ENGINE_ON
                && status == EngineStatusData.EngineStatus.ENGINE_OFF) {
            LogHelper.getInstance().logDebug("seosh", TAG + "[onEngineStatusCallback] Engine Status Changed : ON -> OFF");
            LogHelper.getInstance().logDebug("seosh", TAG + "[onEngineStatusCallback] Send START_TIMER_CODE");

            handler.sendEmptyMessage(START_TIMER_CODE);
        }

        // Stored after the comparison on every call, so the next call sees this as its previous
        // state.
        prevEngineStatus = status;
    }

    /**
     * Bound to the main looper, so posted messages and the CountDownTimer callbacks created here
     * run on the main thread in posting order.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Timer control is only handled for module types 8, 10, 6 and 11
            if (GlobalConstant.moudleType == MODULE_TYPE_BASIC_PLUS_PREMIUM
                    || GlobalConstant.moudleType == 10
                    || GlobalConstant.moudleType == MODULE_TYPE_PREMIUM
                    || GlobalConstant.moudleType == MODULE_TYPE_PREMIUM_WITH_AIROHA) {
                // Clearing the reference means a later REFRESH does nothing until START creates a
                // new timer.
                if (msg.what == INIT_TIMER_CODE) {
                    LogHelper.getInstance().logDebug("seosh", TAG + "[handler] INIT_TIMER_CODE");
                    countDownTimer = null;
                } else if (msg.what == START_TIMER_CODE) {
                    LogHelper.getInstance().logDebug("seosh", TAG + "[handler] START_TIMER_CODE");
                    // Cancelling the old timer first keeps at most one countdown running; an
                    // uncancelled one would still reach onFinish.
                    if (countDownTimer != null) {
                        LogHelper.getInstance().logDebug("seosh", TAG + "[handler] CountDownTimer is already exist. Init CountDownTimer");
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }

                    countDownTimer = new CountDownTimer(TOTAL_CONNECTION_TIMEOUT, INTERVAL_TIME) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            LogHelper.getInstance().logDebug("CountDownTimer", "1[onTick] time : " + millisUntilFinished);
                            LogHelper.getInstance().logDebug("seosh", TAG + "[handler] [onTick] time : " + millisUntilFinished);
                        }

                        @Override
                        public void onFinish() {
                            LogHelper.getInstance().logDebug("seosh", TAG + "[handler] [onFinish]");
                            // Disconnects first, then notifies the application through Controller,
                            // using the EngineStatusModel class name as the model and passing no
                            // parameter or result.
                            CommManager.getInstance(mContext).disConnectAndNothingAutoConnect();
                            LogHelper.getInstance().logDebug("seosh", TAG + "[handler] [onFinish] Disconnect and do not auto-connect");

                            CmdArgs cmdArgs = new CmdArgs();
                            cmdArgs.setModelName(EngineStatusModel.class.getName());
                            cmdArgs.setReqComm(DcsAPICmdList.PREVENT_DISCHARGE_EVENT);
                            cmdArgs.setParamObj(null);
                            cmdArgs.setResult(null);
                            Controller.getInstance(mContext).createEvent(cmdArgs);
                            LogHelper.getInstance().logDebug("seosh", TAG + "[handler] [onFinish] Send PREVENT_DISCHARGE_EVENT to Application");
                        }
                    }.start();
                } else if (msg.what == END_TIMER_CODE) {
                    LogHelper.getInstance().logDebug("seosh", TAG + "[handler] END_TIMER_CODE");
                    // Nothing happens when no timer is running, so repeated END messages have no
                    // effect.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        LogHelper.getInstance().logDebug("seosh", TAG + "[handler] CountDownTimer cancel");
                        countDownTimer = null;
                        LogHelper.getInstance().logDebug("seosh", TAG + "[handler] Init CountDownTimer");
                    }
                } else if (msg.what == REFRESH_TIMER_CODE) {
                    LogHelper.getInstance().logDebug("seosh", TAG + "[handler] REFRESH_TIMER_CODE");
                    // Calling cancel and then start on the same CountDownTimer begins the full
                    // 30-minute period again from now; with no timer, the refresh is dropped.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        LogHelper.getInstance().logDebug("seosh", TAG + "[handler] CountDownTimer cancel");
                        countDownTimer.start();
                        LogHelper.getInstance().logDebug("seosh", TAG + "[handler] CounDownTimer start");
                    }
                }
            } else if (GlobalConstant.moudleType == MODULE_TYPE_NONE) {
                // Messages for module type 0 or any other unlisted type are only logged, and the
                // timer is not touched for them.
                LogHelper.getInstance().logError("seosh", String.format(TAG + "[handler] Module type is none (Module : %d)", GlobalConstant.moudleType));
            } else {
                LogHelper.getInstance().logError("seosh", String.format(TAG + "[handler] This module is not basic plus premium. (Module : %d)", GlobalConstant.moudleType));
            }
        }
    };
}
