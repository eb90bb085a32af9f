/*
 * Runs a repeating exchange with the device to read its saved records. startVciSaveData sends
 * request 0xF080 with a count, and the 0xF080 reply decides whether to wait for 0xF081 records or
 * to re-send with the device's count. Each 0xF081 is parsed into a drive record or a fault-code
 * result, and only those that pass the checks are kept. After the last record, 0xF082 is sent. Its
 * reply publishes the kept records as a READ_SAVED_DATA event through Controller and starts the
 * next cycle. A 10-second main-thread timer re-sends 0xF080 if it is not cancelled first, and
 * stopVciSaveData ends the loop.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.drivegauge.DriveGaugeModel;
import com.ixrotec.dcsapi.model.drivegauge.DriveSavedInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes itself to sendDataForVCISaveData, so replies come back through onFrameDataUpdate.
 */
public class VCISaveDataProcess implements IFrameDataCallBack {
    /**
     * TIME_STAMP is the second payload byte of 0xF080; TOTAL_COUNT is the first request count,
     * restored by setContext.
     */
    public static final int TIME_STAMP = 1;
    public static final int DELAY_TIME = 1000 * 10;    // 10 sec
    public static final int TOTAL_COUNT = 10;
    /**
     * Set from the last 0xF080 reply; until it is true, 0xF081 frames are ignored.
     */
    private boolean isRecvSameRequestCount = false;
    /**
     * Replaced by the device's count on each 0xF080 reply. It is sent as a byte, so only the low 8
     * bits go out, e.g. 300 becomes 44.
     */
    private int reqTotalCount = TOTAL_COUNT;
    /**
     * Counts every 0xF081 frame handled in the current cycle, including records that the checks
     * drop.
     */
    private int index = 0;
    private Context context = null;
    private VCISaveDataProcessParsing vciSaveDataProcessParsing = null;
    /**
     * The timeout Runnable is posted to this handler, so it runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds DriveSavedInfo and DiagResult objects together, hence the element type Object.
     */
    private CopyOnWriteArrayList<Object> vciSavedDataList = null;
    private boolean isStopVciSaveData = false;
    /**
     * Frames coming through onFrameDataUpdate hold analysisDataSyncObj, timeouts hold
     * registerTimeOutSyncObj, and startVciSaveData holds this object. registerTimeOutSyncObj is
     * the same object as analysisDataSyncObj, so frames and timeouts exclude one another.
     */
    private Object analysisDataSyncObj = new Object();
    private Object registerTimeOutSyncObj = analysisDataSyncObj;
    /**
     * Unless the loop has been stopped, restarts the cycle with a new 0xF080. startVciSaveData is
     * synchronized, so the timer then holds both the shared lock and this object's monitor.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            synchronized (registerTimeOutSyncObj) {
                if (isStopVciSaveData) {
                    return;
                }

                LogHelper.getInstance().logError("dcsdev", "# [FCSWorker] [VCISaveDataProcess] registerTimeOut is Run => Passed Time Out 10 sec !!!");
                startVciSaveData();        // VCI Save Data Req 0xF080
            }
        }
    };

    public VCISaveDataProcess() {
        vciSaveDataProcessParsing = new VCISaveDataProcessParsing();
        vciSavedDataList = new CopyOnWriteArrayList<>();
    }

    /**
     * Must be called before startVciSaveData, because every CommManager and Controller call is
     * made with this context; it also resets the count to 10.
     */
    public void setContext(Context ctx) {
        context = ctx;
        isRecvSameRequestCount = false;
        reqTotalCount = TOTAL_COUNT;
    }

    /**
     * Every frame handler and the timer check isStopVciSaveData, and removing the callback keeps
     * later frames from arriving here.
     */
    public void stopVciSaveData() {
        index = 0;
        isStopVciSaveData = true;
        isRecvSameRequestCount = false;
        vciSavedDataList.clear();
        unRegisterTimeOut();
        CommManager.getInstance(context).setFrameDataCallBackForVCISaveData(null);
    }

    /**
     * Resets the per-cycle state and cancels any pending timer before sending. With the count at
     * 10, the payload is {0x0A, 0x01}.
     */
    public synchronized void startVciSaveData() {
        LogHelper.getInstance().logError("dcsdev", "# [VCISaveDataProcess] [reqVCISaveData] reqVCISaveData / Request = 0xF080  /  reqCount = " + reqTotalCount);
        index = 0;
        isStopVciSaveData = false;
        isRecvSameRequestCount = false;
        vciSavedDataList.clear();
        unRegisterTimeOut();
        byte[] dataDLC = new byte[2];
        dataDLC[0] = (byte) reqTotalCount;    // VCI save data Req Count
        dataDLC[1] = (byte) TIME_STAMP;    // VCI save data Req TimeStamp
        CommManager.getInstance(context).sendDataForVCISaveData(PacketManager.makeSendPacketWithData((short) 0xF080, dataDLC), this);
    }

    /**
     * Sent once the last 0xF081 of a cycle is handled; its reply is what publishes the records.
     */
    public void completeVCISaveData() {
        if (isStopVciSaveData) {
            return;
        }

        LogHelper.getInstance().logError("dcsdev", "# [VCISaveDataProcess] [completeVCISaveData] completeVCISaveData / Request = 0xF082 ----------------------------------------------------------------- ");
        CommManager.getInstance(context).sendDataForVCISaveData(PacketManager.makeSendPacket((short) 0xF082), this);
    }

    private void registerTimeOut() {
        if (runnable != null) {
            handler.postDelayed(runnable, DELAY_TIME);
        }
    }

    private void unRegisterTimeOut() {
        LogHelper.getInstance().logDebug("dcsdev", "# [FCSWorker] [VCISaveDataProcess] unRegisterTimeOut is Run ~~~");
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Dispatches on the function id read from the packet; 0xF080, 0xF081 and 0xF082 are the only
     * ones handled.
     */
    public void analysisData(byte[] rData, int cmdId) {
        String strFuncId = PacketManager.getPacketFuncId(rData);
        byte[] data = PacketManager.getPacketData(rData);

        if (strFuncId == null || data == null || isStopVciSaveData) {
            LogHelper.getInstance().logError("dcsdev", "# [VCISaveDataProcess] [analysisData] strFuncId or data is null or isStopVciSaveData = " + isStopVciSaveData + " !!!");
            return;
        }

        if (strFuncId.equalsIgnoreCase("0xF080")) {
            if (isStopVciSaveData) {
                return;
            }

            // The reply is parsed before the count and flag are read back, since both come from
            // that parsed state.
            vciSaveDataProcessParsing.parsingRecvState(data);
            vciSaveDataProcessParsing.setContext(context);
            isRecvSameRequestCount = vciSaveDataProcessParsing.isRecvSameRequestCount();
            reqTotalCount = vciSaveDataProcessParsing.getTotalCount();

            LogHelper.getInstance().logError("dcsdev", "# [VCISaveDataProcess] [analysisData] recv VCISaveData / Response = 0xF080  /  isRecvSameRequestCount = " + isRecvSameRequestCount + "  /  reqCount = " + reqTotalCount);

            // With a matching count, the timer is armed while waiting for 0xF081 frames. With a
            // different non-zero count, the request is re-sent using the device's count. With a
            // count of 0, nothing is sent and no timer is armed, so the loop waits for another
            // startVciSaveData.
            if (isRecvSameRequestCount == true && reqTotalCount > 0) {
                LogHelper.getInstance().logError("dcsdev", "[VCISaveDataProcess] [analysisData] isRecvSameRequestCount => true /  reqTotalCount = " + reqTotalCount);
                registerTimeOut();
            } else if (isRecvSameRequestCount == false && reqTotalCount > 0) {
                LogHelper.getInstance().logError("dcsdev", "[VCISaveDataProcess] [analysisData] isRecvSameRequestCount => false /  reqTotalCount = " + reqTotalCount);
                if (isStopVciSaveData == false) {
                    startVciSaveData();
                }
            } else {
                LogHelper.getInstance().logError("dcsdev", "# [VCISaveDataProcess] [analysisData] VCISaveData Complete - All Done  /  isRecvSameRequestCount = " + isRecvSameRequestCount + "  /  reqCount = " + reqTotalCount);
            }
        } else if (strFuncId.equalsIgnoreCase("0xF081")) {
            if (isStopVciSaveData) {
                return;
            }

            // 0xF081 is only valid after a 0xF080 response
            if (!isRecvSameRequestCount) {
                LogHelper.getInstance().logError("dcsdev", "# [VCISaveDataProcess] [analysisData] First Response is 0xF081 !!!     Device is not send 0xF080 !!!     Wrong Respnse !!! => Do Return !!!");
                return;
            }

            // The timer is cancelled while the record is handled and armed again below, unless
            // this is the last frame.
            unRegisterTimeOut();
            LogHelper.getInstance().logError("dcsdev", "# [VCISaveDataProcess] [analysisData] Recv - VCI Save Data / Response = 0xF081 ------------------------------------ ");
            vciSaveDataProcessParsing.parsingRecvData(data, cmdId);
            if (vciSaveDataProcessParsing.isDriveSaveData()) {
                DriveSavedInfo driveSavedInfo = vciSaveDataProcessParsing.getDriveSavedInfo();
                double fuelEfficiency = driveSavedInfo.get_dFuelEfficiency();
                int fuelRun = driveSavedInfo.get_iEngineRun();
                // A drive record is kept only with fuel efficiency between 0.0 and 99.9 and engine
                // run above 0; e.g. 12.5 with run 30 is kept, while 120.0 is logged and dropped.
                if ((fuelEfficiency < 0.0) || (fuelEfficiency > 99.9) || (fuelRun <= 0)) {
                    LogHelper.getInstance().logDebug("dcsdev", "# [VCISaveDataProcess] [analysisData] fuelEfficiency value is wrong !!!! / fuelEfficiency = " + fuelEfficiency);
                } else {
                    vciSavedDataList.add(driveSavedInfo);
                }
            } else {
                DiagResult diagResult = vciSaveDataProcessParsing.getVCIFcsSaveDataInfo();
                // A fault-code result is kept only when its result is "NG" and it holds at least
                // one DTC.
                if (diagResult != null && diagResult.get_strResult().equalsIgnoreCase("NG")) {  // NG
                    if (diagResult.get_arrDTCInfo().size() > 0) {                            // DTC Size
                        showLogFcs(diagResult);                                            // LOG
                        vciSavedDataList.add(diagResult);                                // vciSavedData Info added
                    }
                }
            }
            index++;
            // With a count of 10, the 10th frame finishes the cycle only if its sequence number is
            // 9. Otherwise the timer is re-armed, and after 10 seconds the cycle starts over.
            if ((index >= reqTotalCount) && ((reqTotalCount - 1) == vciSaveDataProcessParsing.getSequenceNum())) {
                LogHelper.getInstance().logError("dcsdev", "# [VCISaveDataProcess] [analysisData] Recv All Done & Finish / Response = 0xF081 ------------------------------------ ");
                completeVCISaveData();        // Last Req
            } else {
                registerTimeOut();
            }
        } else if (strFuncId.equalsIgnoreCase("0xF082")) {
            if (isStopVciSaveData) {
                return;
            }

            LogHelper.getInstance().logError("dcsdev", "# [VCISaveDataProcess] [analysisData] completeVCISaveData / Response = 0xF082 ------------------------------------ ");
            // Delivers a copy of the collected records, since startVciSaveData below clears
            // vciSavedDataList and begins the next cycle before the event reaches the app.
            if (vciSavedDataList.size() > 0 && isStopVciSaveData == false) {
                CmdArgs cmdArgs = new CmdArgs();
                cmdArgs.setModelName(DriveGaugeModel.class.getName());
                cmdArgs.setResult("");
                cmdArgs.setReqComm("READ_SAVED_DATA");
                cmdArgs.setParamObj(new CopyOnWriteArrayList<>(vciSavedDataList));
                // The event goes out under the DriveGaugeModel class name with request
                // "READ_SAVED_DATA" and an empty result.
                Controller.getInstance(context).createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
            }

            // The next cycle starts right after publishing, whether or not any records were kept.
            if (isStopVciSaveData == false) {
                startVciSaveData();
            }
        } else {
            LogHelper.getInstance().logError("dcsdev", "# [VCISaveDataProcess] [analysisData] Here is not Processe !!! => ETC Function CMD !!!");
        }
    }

    /**
     * Logs one fault-code result and, for each DTC, its freeze-frame entries, with null strings
     * shown as "".
     */
    private void showLogFcs(DiagResult diagResult) {
        if (diagResult == null) {
            return;
        }

        String ecuID = diagResult.get_strEcuID();
        String system = diagResult.get_strSystem();
        String odometer = diagResult.get_sttOdo();
        String result = diagResult.get_strResult();
        String protocolId = diagResult.get_strProtocolID();
        String cdFunType = diagResult.get_strCDFunctionType();
        String fcsTime = diagResult.get_strFCSTime();

        if (ecuID == null) {
            ecuID = "";
        }

        if (system == null) {
            system = "";
        }

        if (odometer == null) {
            odometer = "";
        }

        if (result == null) {
            result = "";
        }

        if (protocolId == null) {
            protocolId = "";
        }

        if (cdFunType == null) {
            cdFunType = "";
        }

        if (fcsTime == null) {
            fcsTime = "";
        }

        String logInfo = "# >>>=save [Lib] [VCISaveDataProcess] [FCS Info] >>  ECUD ID = " + ecuID + " / System = " + system + " / OdoMeter = " + odometer + " / Result = " + result +
                " / ProtocolID =  " + protocolId + " / CDFunctionType = " + cdFunType + " / FCSTime = " + fcsTime + " / is_bShow = " + diagResult.is_bShow() + " / DTC Count = " + diagResult.get_arrDTCInfo().size();
        LogHelper.getInstance().logDebug("dcsdev", logInfo);

        ArrayList<DTCInfo> arrDTCInfo = diagResult.get_arrDTCInfo();

        if (arrDTCInfo == null) {
            return;
        }

        for (int dtcIdx = 0; dtcIdx < arrDTCInfo.size(); dtcIdx++) {
            DTCInfo dtcInfo = arrDTCInfo.get(dtcIdx);

            if (dtcInfo != null) {
                String dtcStatus = dtcInfo.get_strStatus();
                String dtcCode = dtcInfo.get_strDTC();
                String descKey = dtcInfo.get_strDescKey();
                String calsslevel = dtcInfo.get_strClass();

                if (dtcStatus == null) {
                    dtcStatus = "";
                }

                if (dtcCode == null) {
                    dtcCode = "";
                }

                if (descKey == null) {
                    descKey = "";
                }

                if (calsslevel == null) {
                    calsslevel = "";
                }

                LogHelper.getInstance().logDebug("dcsdev", "# >>>=save [Lib] [DTC] => (" + dtcIdx + ") / status = " + dtcStatus + " / descKey = " + descKey + " / dtc = " + dtcCode + " / calsslevel = " + calsslevel + " / FF Size = " + dtcInfo.get_arrFFInfo().size() + "\n");

                ArrayList<FFInfo> arrFFInfo = dtcInfo.get_arrFFInfo();

                if (arrFFInfo == null) {
                    continue;
                }

                for (int ffIdx = 0; ffIdx < arrFFInfo.size(); ffIdx++) {
                    String ffData = arrFFInfo.get(ffIdx).get_strData();
                    String ffDtc = arrFFInfo.get(ffIdx).get_strDTC();
                    String ffIndex = arrFFInfo.get(ffIdx).get_strIndex();
                    String ffSystem = arrFFInfo.get(ffIdx).get_strSystem();
                    String ffUnit = arrFFInfo.get(ffIdx).get_strUnit();

                    if (ffData == null) {
                        ffData = "";
                    }

                    if (ffDtc == null) {
                        ffDtc = "";
                    }

                    if (ffIndex == null) {
                        ffIndex = "";
                    }

                    if (ffSystem == null) {
                        ffSystem = "";
                    }

                    if (ffUnit == null) {
                        ffUnit = "";
                    }

                    LogHelper.getInstance().logDebug("dcsdev", "# >>>=save [Lib] (" + ffIdx + ") Data = " + ffData + " / DTC = " + ffDtc + " / Index = " + ffIndex + " / System = " + ffSystem + " / Unit = " + ffUnit + "\n");
                }
            }
        }
    }

    @Override
    public void onFrameDataUpdate(byte[] frame, int cmdId) {
        synchronized (analysisDataSyncObj) {
            analysisData(frame, cmdId);
        }
    }
}
