/*
 * Runs an FCS cycle on the connected device and turns its answer frames into a list of DiagResult
 * objects, which is published as a COMPLETED_FCS event. START_FCS clears old results and sends
 * 0xF020. That answer reaches analysisData through onFrameDataUpdate, which sends 0xF035 and arms
 * a 7 second timeout on a main-looper handler. Each 0xF036 frame cancels the timeout, becomes one
 * DiagResult enriched from DiagnosisDBParsing and DiagnosisLevelParsing, and re-arms it. A 0xF037
 * frame, or the one the timeout builds, hands the list to a background completion thread. The
 * result list, the shared freeze-index list and isUserFCSClick are touched by processCmd,
 * analysisData and that thread.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.BLEManager;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.diagnosis.db.addfunction.AddFunction;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.Dtc;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.DtcItemTree;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.FreezeIndex;
import com.ixrotec.dcsapi.model.drivegauge.DriveGaugeModel;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.simulation.SimulConfig;
import com.ixrotec.dcsapi.simulation.SimulationFcs;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.ArrayList;

/**
 * Receives device frames as an IFrameDataCallBack. It passes itself as the listener for its 0xF020
 * and 0xF035 sends, and hands the common callback back to iFrameDataCallBack when a real run
 * finishes.
 */
public class FCSWorker implements IFrameDataCallBack
{
    /**
     * Milliseconds (7 * 1000 = 7000) between a start request, or any 0xF036 frame, and the timeout
     * that ends the run if nothing cancels it.
     */
    private final static int DELAY_TIME = 7 * 1000;
    /**
     * Stays null if the constructor gets null. It is passed to every singleton lookup and can be
     * replaced through setContext.
     */
    private Context context = null;
    /**
     * Bound to the main looper, so timeOutRunnable and the analysisData call it makes run on the
     * main thread, whichever thread armed it.
     */
    private Handler handler = null;
    /**
     * Holds the parse state of the latest 0xF036 frame. Its ECU id, DTC, commcode, state, odometer
     * and time values are read right after getParsingData. The commcode and DTCInfo lists are read
     * with the same index.
     */
    private FCSParsing fcsParsing = null;
    /**
     * Used only by the completion thread, to read freeze frames for each DiagResult that has DTCs.
     */
    private DTCWorker dtcWorker = null;
    /**
     * One entry per 0xF036 frame of the current run. Cleared on START_FCS, at the start of a
     * simulated completion, and after a real completion publishes its copy.
     */
    private ArrayList<DiagResult> diagResultList = null;
    /**
     * True from START_FCS until the completion thread resets it. While true, the completion thread
     * skips the duplication check and the synchronous drive stop, and does not restart drive
     * information.
     */
    private boolean isUserFCSClick = false;
    /**
     * Loaded per system by checkClassLevel. Its DB DTC, level and description lists are read with
     * one shared index.
     */
    private DiagnosisLevelParsing diagnosisLevelParsing = null;
    /**
     * The listener CommManager gets back when a real run ends. It also receives the
     * startDriveInfoSync answer.
     */
    private IFrameDataCallBack iFrameDataCallBack = null;
    /**
     * Created on the first READ_SAVED_DATA. It is stopped and dropped when a real-mode completion
     * thread starts.
     */
    private VCISaveDataProcess vciSaveDataProcess = null;
    /**
     * A second lock. analysisData takes it inside its own synchronized method, so frame callbacks
     * and the main-thread timeout never parse at the same time.
     */
    private Object analysisDataSyncObj = new Object();
    /**
     * The thread that finishes the last run after its 0xF037. While it is alive, a further 0xF037
     * is dropped as part of the same run, and START_FCS waits for it before clearing the results.
     */
    private volatile Thread completionThread = null;

    /**
     * A null context leaves the field null, but DTCWorker and DiagnosisLevelParsing still receive
     * the parameter as given.
     */
    public FCSWorker(Context context)
    {
        if(context != null) { this.context = context; }

        fcsParsing = new FCSParsing();
        dtcWorker = new DTCWorker(context);
        diagResultList = new ArrayList<DiagResult>();
        diagnosisLevelParsing = new DiagnosisLevelParsing(context);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only this field changes. DTCWorker keeps its construction-time context, while
     * diagnosisLevelParsing and vciSaveDataProcess are given the current one before each use.
     */
    public void setContext(Context context)
    {
        this.context = context;
    }

    /**
     * Store this before a run ends, because both the completion thread and startDriveInfoSync pass
     * the stored value on.
     */
    public void setFrameDataCallBack(IFrameDataCallBack iFrameDataCallBack)
    {
        this.iFrameDataCallBack = iFrameDataCallBack;
    }

    /**
     * processes a FCS command
     *
     * @param cmdArgs - object of cmdArgs
     */
    public void processCmd(CmdArgs cmdArgs)
    {
        // getReqComm() must not be null, since each branch calls equalsIgnoreCase on it.
        LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [processCmd] cmd = " + cmdArgs.getReqComm());

        // Matching ignores case. An unknown request does nothing.
        if(cmdArgs.getReqComm().equalsIgnoreCase("START_FCS"))
        {
            LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData] User Clicked START_FCS ~~~~~~~~~~~~~~~~~~~~~~~~");

            // A run that is still finishing is waited for first, so it reports its own results and
            // does not clear this run's results or flag.
            try
            {
                // Blocks the caller until the previous completion thread ends. In real mode that
                // thread can include a synchronous drive stop and freeze-frame reads. A null or
                // already finished thread returns at once.
                if (completionThread != null) { completionThread.join(); }
            }
            catch (InterruptedException e)
            {
                // An interrupt only prints the trace, and the new run goes ahead.
                e.printStackTrace();
            }

            // Set before the 0xF020 request, so the completion thread of this run follows the user
            // path.
            isUserFCSClick = true;
            diagResultList.clear();

            // This list holds one entry per DTC that the masked branch of analysisData adds. It is
            // cleared together with diagResultList so the two stay in step.
            DiagnosisDBParsing.getInstance(context).freezeIndexOfDtcItemTreeList.clear();
            // Only starts the chain. The 0xF020 answer comes back to onFrameDataUpdate, and
            // analysisData answers it with startStopFCS(true).
            stopDriveInfo();
        }
        else if(cmdArgs.getReqComm().equalsIgnoreCase("STOP_FCS"))
        {
        }
        else if(cmdArgs.getReqComm().equalsIgnoreCase("READ_SAVED_DATA"))
        {
            // Reuses an existing VCISaveDataProcess and refreshes its context before starting it.
            startVciSaveData();
        }
    }

    /**
     *  before start fcs, stop drive information
     */
    private void stopDriveInfo()
    {
        // Payload is 8 bytes: byte 0 is the option (0 here), then the bytes from
        // currentDateToBytes copied from offset 1. Any unused tail stays 0.
        LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [stopDriveInfo] Request stopDriveInfo ~~~");

        byte[] arrProtocolCommand = new byte[8];

        byte tempOpt = 0;
        // The option byte is 0 here and 1 in startDriveInfoSync. That byte, sync versus async
        // sending, and the listener are the only differences between the three 0xF020 builders.
        tempOpt = 0;
        arrProtocolCommand[0] = tempOpt;
        byte[] arrCurrentDate = StructureConvertHelper.currentDateToBytes();
        // The date array must be at most 7 bytes, or arraycopy throws IndexOutOfBoundsException
        // when it passes the end of the 8-byte buffer.
        System.arraycopy(arrCurrentDate, 0, arrProtocolCommand, 1, arrCurrentDate.length);

        // Passing this as the listener routes the answer into analysisData, where a 0xF020 frame
        // starts FCS.
        CommManager.getInstance(context).sendDataForCommon(PacketManager.makeSendPacketWithData((short)0xF020, arrProtocolCommand), this);
    }

    /**
     * stops drive information synchronously
     *
     * @return true if the device accepted the request
     */
    private boolean stopDriveInfoSync()
    {
        // Same payload as stopDriveInfo, but sent with sendDataSyncForCommon, so the completion
        // thread blocks until the send returns a result code.
        LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [stopDriveInfoSync] Request stopDriveInfo ~~~");

        byte[] arrProtocolCommand = new byte[8];

        byte tempOpt = 0;
        tempOpt = 0;
        arrProtocolCommand[0] = tempOpt;
        byte[] arrCurrentDate = StructureConvertHelper.currentDateToBytes();
        System.arraycopy(arrCurrentDate, 0, arrProtocolCommand, 1, arrCurrentDate.length);

        int result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short)0xF020, arrProtocolCommand));

        // A result of 0 counts as accepted. Any other value is a failure, and the caller then
        // publishes without freeze frames or a drive restart.
        if(result != 0)
        {
            LogHelper.getInstance().logError("devlog01", "# [FCSWorker] [stopDriveInfoSync] auto fcs DriveStop is error / Result = " + result);
            return false;
        }
        else
        {
            LogHelper.getInstance().logError("devlog01", "# [FCSWorker] [stopDriveInfoSync] auto fcs DriveStop Result = " + result);
            return true;
        }
    }

    /**
     * after stop fcs, start drive information
     */
    private boolean startDriveInfoSync()
    {
        // Option byte 1. Despite the name, the send is asynchronous and the method returns true
        // whatever happens.
        LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [startDriveInfoSync] Request startDriveInfoSync ~~~");

        byte[] arrProtocolCommand = new byte[8];

        byte tempOpt = 0;
        tempOpt = 1;
        arrProtocolCommand[0] = tempOpt;
        byte[] arrCurrentDate = StructureConvertHelper.currentDateToBytes();
        System.arraycopy(arrCurrentDate, 0, arrProtocolCommand, 1, arrCurrentDate.length);

        // The listener is iFrameDataCallBack, not this. With this as listener, analysisData would
        // take the 0xF020 answer as the signal to start FCS again.
        CommManager.getInstance(context).sendDataForCommon(PacketManager.makeSendPacketWithData((short)0xF020, arrProtocolCommand), this.iFrameDataCallBack);

        return true;
    }

    /**
     * Start/Stop FCS (for Auto FCS)
     *
     * @param isStart - true: start, false: stop
     */
    public void startStopFCS(boolean isStart)
    {
        // One parameter byte under 0xF035: 1 to start, 0 to stop.
        byte[] arrParam = new byte[1];

        if(isStart)
        {
            LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [startStopFCS] Request start FCS ~~~");
            arrParam[0] = 1;
        }
        else
        {
            LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [startStopFCS] Request stop FCS ~~~");
            arrParam[0] = 0;
        }

        CommManager.getInstance(context).sendDataForCommon(PacketManager.makeSendPacketWithData((short)0xF035, arrParam), this);

        // Only a start arms the timeout, and a stop leaves it alone. Each call posts one more copy
        // of the runnable, and unRegisterTimeOut removes every pending copy at once.
        if(isStart)
        {
            registerTimeOut();
        }
    }

    /**
     * runs when no FCS answer arrives in time: stops FCS and finishes with 0xF037
     */
    private Runnable timeOutRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Runs on the main looper when no answer came within DELAY_TIME. It sends the stop
            // request, then feeds a locally built 0xF037 packet with no payload into analysisData.
            // The null-payload allowance for 0xF037 there still lets it publish the collected
            // results.
            startStopFCS(false);
            LogHelper.getInstance().logError("devlog01", "# [FCSWorker] [registerTimeOut] Over Time Out 5 sec !!! -> Call do it 0xF037 ");

            analysisData(PacketManager.makeSendPacket((short)0xF037));
        }
    };

    /**
     * to set start time out period
     */
    private void registerTimeOut()
    {
        // timeOutRunnable is set when it is declared and never reassigned in this class, so the
        // check always passes here.
        if(timeOutRunnable != null)
        {
            // Fires after DELAY_TIME = 7000 ms unless unRegisterTimeOut removes it first.
            handler.postDelayed(timeOutRunnable, DELAY_TIME);
        }

        LogHelper.getInstance().logError("devlog01", "# [FCSWorker] [registerTimeOut] registerTimeOut Start ~~~");
    }

    /**
     * to set stop time out period
     */
    private void unRegisterTimeOut()
    {
        LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [unRegisterTimeOut] unRegisterTimeOut (TimeOut Cancel) ~~~");

        if(timeOutRunnable != null)
        {
            // Removes every pending post of the runnable and does nothing when none is pending.
            handler.removeCallbacks(timeOutRunnable);
        }
    }

    /**
     * adds the freeze frame index of the VCI DTC at index i
     *
     * @param tempDtcItemTreeList - DTC item tree list of the DB
     * @param diagResult - diagResult
     * @param i -      index of the VCI DTC
     */
    private void setFreezeIndexOfDtcItemTree(ArrayList<DtcItemTree> tempDtcItemTreeList, DiagResult diagResult, int i)
    {
        // Searches the DB items for the first whose commcode equals, ignoring case, the VCI
        // commcode at index i. Then it appends one FFIndexInfo of system, DTC and index. With a
        // match, the index comes from that item's first FreezeIndex; without one, it is "". Index
        // i must be valid in both the commcode and DTCInfo lists, and a matched item must have at
        // least one FreezeIndex.
        ArrayList<FreezeIndex> tempFreezeIndexList = null;

        String vciDTCCommCode = fcsParsing.getCommCodeList().get(i);
        DtcItemTree tempDtcItemTree = null;
        boolean isMatch = false;

        int j=0;
        // After a loop with no match, tempDtcItemTree still holds the last item, which is why
        // isMatch, not the variable, decides the branch.
        for(j=0; j<tempDtcItemTreeList.size(); j++)
        {
            tempDtcItemTree = tempDtcItemTreeList.get(j);

            if(vciDTCCommCode.equalsIgnoreCase(tempDtcItemTree.getCommcode()) == true)
            {
                isMatch = true;
                break;
            }
        }

        if(isMatch == true)
        {
            tempFreezeIndexList = tempDtcItemTree.getFreezeIndexList();
            FreezeIndex freezeIndex = tempFreezeIndexList.get(0);

            DiagnosisDBParsing.getInstance(context).freezeIndexOfDtcItemTreeList.add(new FFIndexInfo(diagResult.get_strSystem(), fcsParsing.getDTCInfoList().get(i).get_strDTC(), freezeIndex.getIndex()));
        }
        else
        {
            DiagnosisDBParsing.getInstance(context).freezeIndexOfDtcItemTreeList.add(new FFIndexInfo(diagResult.get_strSystem(), fcsParsing.getDTCInfoList().get(i).get_strDTC(), ""));
        }
    }

    /**
     * to check if the FCS result was already reported; marks the first MIL / auto FCS as done
     */
    private boolean isDuplication()
    {
        // Returns false at most once per flag. With isMilFCS false and malFunction 1, it sets
        // isMilFCS and returns false. With isMilFCS false, another malFunction and isAutoFCS
        // false, it sets isAutoFCS and returns false. Every other case returns true. Example from
        // all flags false and malFunction 0: the first call returns false, the second true. After
        // malFunction becomes 1, the next call returns false once.
        boolean ret = true;

        if(GlobalConstant.isMilFCS == false)
        {
            if(GlobalConstant.malFunction == 1)
            {
                GlobalConstant.isMilFCS = true;
                ret = false;
            }
            else
            {
                if(GlobalConstant.isAutoFCS == false)
                {
                    GlobalConstant.isAutoFCS = true;
                    ret = false;
                }
            }
        }

        LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [isDuplication] isDuplication() => isMilFCS = " +
                GlobalConstant.isMilFCS + " / malFunction = " + GlobalConstant.malFunction + " / isAutoFCS = " + GlobalConstant.isAutoFCS + " / ret = " + ret);

        return ret;
    }

    /**
     * for FCS Log
     */
    private void showLogFcs(ArrayList<DiagResult> diagResultList)
    {
        // Log output only. Null strings print as "", and null list entries and null DTC or
        // freeze-frame lists are skipped.
        if((diagResultList != null) && (diagResultList.size() > 0))
        {
            for(int i=0; i<diagResultList.size(); i++)
            {
                DiagResult diagResult = diagResultList.get(i);

                if(diagResult != null)
                {
                    String strEcuID = diagResult.get_strEcuID();
                    strEcuID = strEcuID != null ? strEcuID : "";
                    String strSystem = diagResult.get_strSystem();
                    strSystem = strSystem != null ? strSystem : "";
                    String strOdo = diagResult.get_sttOdo();
                    strOdo = strOdo != null ? strOdo : "";
                    String strResult = diagResult.get_strResult();
                    strResult = strResult != null ? strResult : "";
                    String strProtocolID = diagResult.get_strProtocolID();
                    strProtocolID = strProtocolID != null ? strProtocolID : "";
                    String strCDFunctionType = diagResult.get_strCDFunctionType();
                    strCDFunctionType = strCDFunctionType != null ? strCDFunctionType : "";
                    String strFCSTime = diagResult.get_strFCSTime();
                    strFCSTime = strFCSTime != null ? strFCSTime : "";
                    LogHelper.getInstance().logDebug("devlog01", " >>> [Lib] [FCSWorker][showLogFcs] [FCS Info]   ECUD ID = " + strEcuID + " / System = " + strSystem + " / OdoMeter = " + strOdo + " / Result = " + strResult + " / ProtocolID =  " + strProtocolID + " / CDFunctionType = " + strCDFunctionType + " / FCSTime = " + strFCSTime + " / is_bShow = " + diagResultList.get(i).is_bShow() + " / DTC Count = " + diagResultList.get(i).get_arrDTCInfo().size());

                    ArrayList<DTCInfo> dtcInfoArrayList = diagResultList.get(i).get_arrDTCInfo();

                    if(dtcInfoArrayList != null)
                    {
                        for(int j=0; j<dtcInfoArrayList.size(); j++)
                        {
                            DTCInfo dtcInfo = dtcInfoArrayList.get(j);

                            if(dtcInfo != null)
                            {
                                String strStatus = dtcInfo.get_strStatus();
                                strStatus = strStatus != null ? strStatus : "";
                                String strDTC = dtcInfo.get_strDTC();
                                strDTC = strDTC != null ? strDTC : "";
                                String strDescKey = dtcInfo.get_strDescKey();
                                strDescKey = strDescKey != null ? strDescKey : "";
                                String strClass = dtcInfo.get_strClass();
                                strClass = strClass != null ? strClass : "";

                                LogHelper.getInstance().logDebug("devlog01", " >>> [Lib] [FCSWorker][showLogFcs] [DTC] => (" + j + ") / status = " + strStatus + " / descKey = " + strDescKey + " / dtc = " + strDTC + " / calsslevel = " + strClass + " / FF Size = " + dtcInfo.get_arrFFInfo().size() + "\n");

                                ArrayList<FFInfo> ffInfoArrayList = dtcInfo.get_arrFFInfo();

                                if(ffInfoArrayList != null)
                                {
                                    for(int k=0; k<ffInfoArrayList.size(); k++)
                                    {
                                        String strData = ffInfoArrayList.get(k).get_strData();
                                        strData = strData != null ? strData : "";
                                        String strDtc = ffInfoArrayList.get(k).get_strDTC();
                                        strDtc = strDtc != null ? strDtc : "";
                                        String strIndex = ffInfoArrayList.get(k).get_strIndex();
                                        strIndex = strIndex != null ? strIndex : "";
                                        String strSys = ffInfoArrayList.get(k).get_strSystem();
                                        strSys = strSys != null ? strSys : "";
                                        String strUnit = ffInfoArrayList.get(k).get_strUnit();
                                        strUnit = strUnit != null ? strUnit : "";

                                        LogHelper.getInstance().logDebug("devlog01", " >>> (" + k + ") Data = " + strData + " / DTC = " + strDtc + " / Index = " + strIndex +" / System = " + strSys + " / Unit = " + strUnit + "\n");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The instance survives between calls. Only stopVciSaveData drops it.
     */
    private void startVciSaveData()
    {
        LogHelper.getInstance().logError("devlog01", "#  startVciSaveData --- startVciSaveData --- startVciSaveData --- startVciSaveData ---");

        if(vciSaveDataProcess == null)
        {
            vciSaveDataProcess = new VCISaveDataProcess();
        }

        vciSaveDataProcess.setContext(context);
        vciSaveDataProcess.startVciSaveData();
    }

    /**
     * Setting the field to null means the next READ_SAVED_DATA builds a new process. A real-mode
     * completion thread calls this first.
     */
    private void stopVciSaveData()
    {
        if(vciSaveDataProcess != null)
        {
            LogHelper.getInstance().logError("devlog01", "#  stopVciSaveData --- stopVciSaveData --- stopVciSaveData --- stopVciSaveData ---");
            vciSaveDataProcess.stopVciSaveData();
            vciSaveDataProcess = null;
        }
    }

    /**
     * handles FCS frames (0xF020, 0xF036, 0xF037)
     *
     * @param data - frame data
     */
    public synchronized void analysisData(byte[] data)
    {
        // Callers include the CommManager frame callback and the main-looper timeout. Both locks
        // make them run one after another. The completion threads started below run after both
        // locks are released.
        synchronized (analysisDataSyncObj)
        {
            String strFuncId = PacketManager.getPacketFuncId(data);
            byte[] packetData = PacketManager.getPacketData(data);

            // Needs a function id and either a payload or the id 0xF037, because the 0xF037 built
            // by timeOutRunnable has no payload.
            if((strFuncId != null) && ((packetData != null) || ((strFuncId != null) && (strFuncId.equalsIgnoreCase("0xF037")))))
            {
                // Any other function id reaches the error log at the end and changes nothing.
                if (strFuncId.equalsIgnoreCase("0xF036") || strFuncId.equalsIgnoreCase("0xF037") || strFuncId.equalsIgnoreCase("0xF020"))
                {
                    if (strFuncId.equalsIgnoreCase("0xF020"))
                    {
                        // drive information stopped: start FCS (registers the answer timeout)
                        startStopFCS(true);
                    }
                    else if (strFuncId.equalsIgnoreCase("0xF036"))
                    {
                        // TimeOut Registration Cancel in Answer Data
                        unRegisterTimeOut();

                        try
                        {
                            // A parse error is logged and the frame is dropped. The timeout is
                            // armed again so the run still finishes.
                            fcsParsing.getParsingData(packetData, context);
                        }
                        catch (Exception e)
                        {
                            LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData] 0xF036 => fcsParsing.getParsingData(data) occur exception !!!!!!!!!!!!!!!! / e = " + e.toString());
                            registerTimeOut();
                            return;
                        }

                        // Each accepted 0xF036 frame yields exactly one DiagResult, even when it
                        // ends up with no DTCs.
                        DiagResult diagResult = new DiagResult();

                        String strEcuId = fcsParsing.getEcuId();
                        // The stored ECU id gets the area from GlobalConstant.vehicleInfo. The DB
                        // lookups below use the raw id.
                        diagResult.set_strEcuID(StructureConvertHelper.getEcuIdWithArea(GlobalConstant.vehicleInfo.get_strArea(), strEcuId));

                        String strSystem = DiagnosisDBParsing.getInstance(context).getFindSystem(strEcuId);
                        diagResult.set_strSystem(strSystem);

                        diagnosisLevelParsing.setContext(context);
                        // Loads the DB DTC, level and description lists for this system, which the
                        // loop below reads at the same index j.
                        diagnosisLevelParsing.checkClassLevel(strSystem);
                        ArrayList<DTCInfo> dtcInfoArrayList = fcsParsing.getDTCInfoList();

                        // For each parsed DTC, takes the first DB DTC that equals it ignoring
                        // case, copies its level (null becomes "") and description, and sets bShow
                        // if that DTC is ACTIVE. DTCs missing from the DB keep their parsed
                        // values. Example: HISTORY P1 and ACTIVE P2, both in the DB, give bShow
                        // true. With P2 absent from the DB, this loop does not set bShow.
                        for(int i=0; i<dtcInfoArrayList.size(); i++) {
                            String dtc = dtcInfoArrayList.get(i).get_strDTC();
                            ArrayList<String> dtcList = diagnosisLevelParsing.getDBDtcList();
                            LogHelper.getInstance().logDebug("devlog01", "[FCSWorker] [analysisData] isFind : false, dtc size : " + dtcList.size());

                            for (int j = 0; j < dtcList.size(); j++) {
                                String dtcdb = dtcList.get(j);

                                LogHelper.getInstance().logDebug("devlog01", "[FCSWorker] [analysisData] dtc list in, vci dtc : " + dtc + ", db dtc : " + dtcdb);
                                if (dtc.equalsIgnoreCase(dtcdb) == false) {
                                    continue;
                                }

                                String level = diagnosisLevelParsing.getlevelList().get(j);
                                LogHelper.getInstance().logWarn("devlog01", "[FCSWorker] [analysisData] dtc level : " + level);
                                if (level == null) {
                                    dtcInfoArrayList.get(i).set_strClass("");
                                } else {
                                    dtcInfoArrayList.get(i).set_strClass(level);
                                }
                                // msg set
                                String dtcmsg = diagnosisLevelParsing.getDesList().get(j);
                                dtcInfoArrayList.get(i).set_strTmsMsg(dtcmsg);
                                LogHelper.getInstance().logWarn("devlog01", "[FCSWorker] [analysisData] dtc desc : " + dtcmsg);

                                String strStatus = dtcInfoArrayList.get(i).get_strStatus();
                                if (strStatus.equalsIgnoreCase("HISTORY") == true || strStatus.equalsIgnoreCase("PENDING") == true)
                                {
                                    LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData] DTC_TYPE_HISTORY or DTC_TYPE_PENDING ");
                                }
                                else if (strStatus.equalsIgnoreCase("ACTIVE") == true)
                                {
                                    LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData] DTC_TYPE_ACTIVE / fisFind = true => bShow(true)");
                                    diagResult.set_bShow(true);
                                }
                                // Only the first matching DB row is used.
                                break;
                            }
                        }

                        diagResult.set_sttOdo(fcsParsing.getOdoMeter());

                        String resultValue = "";

                        // State "0" gives FAIL, "1" OK and "2" NG. Any other value leaves the
                        // result "".
                        if(fcsParsing.getState().equalsIgnoreCase("0") == true)
                        {
                            resultValue = "FAIL";
                        }
                        else if(fcsParsing.getState().equalsIgnoreCase("1") == true)
                        {
                            resultValue = "OK";
                        }
                        else if(fcsParsing.getState().equalsIgnoreCase("2") == true)
                        {
                            resultValue = "NG";
                        }

                        diagResult.set_strResult(resultValue);

                        String strProtocol = DiagnosisDBParsing.getInstance(context).getFindProtocolID(strEcuId);
                        diagResult.set_strProtocolID(strProtocol);
                        String functiontype = DiagnosisDBParsing.getInstance(context).getFindCDFunctionType(strEcuId);
                        // A null function type is stored as "".
                        functiontype = functiontype != null ? functiontype : "";
                        diagResult.set_strCDFunctionType(functiontype);
                        diagResult.set_strFCSTime(fcsParsing.getFcsTime());

                        // With no Dtc record for this ECU, no DTCs are added to the DiagResult at
                        // all. The enrichment above only changed the parser's DTCInfo objects.
                        Dtc dtc = DiagnosisDBParsing.getInstance(context).getFindDtc(strEcuId);

                        if (dtc != null)
                        {
                            //테이블의 해당 DTC 정보가 없으면 바로 추가
                            if (dtc.getDtcItemTreeList().size() == 0)
                            {
                                LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData] dtcCount = 0  >>> do add All DTC / fcsParsing.getDTCInfoList() = " + fcsParsing.getDTCInfoList().size());
                                // This branch records no freeze-index entries.
                                diagResult.get_arrDTCInfo().addAll(fcsParsing.getDTCInfoList());
                            }
                            // otherwise add each VCI DTC unless its DB commcode has the masking value 000000
                            else
                            {
                                // Index i addresses both this commcode list and getDTCInfoList, so
                                // the two must be the same length and order.
                                ArrayList<String> vciDTCArrayList = fcsParsing.getCommCodeList();

                                for (int i = 0; i<vciDTCArrayList.size(); i++)
                                {
                                    boolean isMatch = false;
                                    String vciDTCCommCode = vciDTCArrayList.get(i);

                                    ArrayList<DtcItemTree> tempDtcItemTreeList = dtc.getDtcItemTreeList();
                                    DtcItemTree tempDtcItemTree = null;

                                    // Same first-match search as setFreezeIndexOfDtcItemTree,
                                    // which repeats it for the freeze index.
                                    for (int j = 0; j<tempDtcItemTreeList.size(); j++) {
                                        tempDtcItemTree = tempDtcItemTreeList.get(j);

                                        if (vciDTCCommCode.equalsIgnoreCase(tempDtcItemTree.getCommcode()) == true) {
                                            isMatch = true;
                                            break;
                                        }
                                    }

                                    if (isMatch == true) {
                                        String maskingValue = tempDtcItemTree.getMaskingvalue();

                                        // Only a matched item whose masking value is "000000"
                                        // drops the DTC. Example: a match with "000000" is skipped
                                        // and gets no freeze-index entry. A match with any other
                                        // value is added with its first FreezeIndex, and no match
                                        // is added with index "".
                                        if (maskingValue.equalsIgnoreCase("000000") == true) {
                                            LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData] VCI Commcode \" " + vciDTCCommCode + " \" is found from DB commcode => DB maskingvalue = " + maskingValue + " >>> do not add DTC ~~~");
                                            continue;
                                        }

                                        LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData] Maskingvalue is unkown value = " + maskingValue);
                                    }

                                    LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData] VCI Commcode \" " + vciDTCCommCode + " \"is not Found >>> do add DTC ~~~");
                                    DTCInfo gl_DTCInfo = fcsParsing.getDTCInfoList().get(i);
                                    diagResult.get_arrDTCInfo().add(gl_DTCInfo);
                                    // One freeze-index entry per added DTC, appended in the same
                                    // order as the DTCs.
                                    setFreezeIndexOfDtcItemTree(tempDtcItemTreeList, diagResult, i);
                                }
                            }
                        }

                        // Collected until the 0xF037 completion publishes or clears the list.
                        diagResultList.add(diagResult);

                        // Send Stop FCS call TimeOut Registration in Answer Data
                        registerTimeOut();
                    }
                    else
                    {
                        // ETC Function CMD
                        if(strFuncId.equalsIgnoreCase("0xF037") == false)
                        {
                            LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData] return... Here is not Processe !!! => ETC Function CMD !!!");
                            return;
                        }

                        LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData] Received 0xF037 OK  /   diagResultList = " + diagResultList.size());

                        // 0xF036 Return 0xF037 Cancel TimeOut Registration in Answer Data
                        unRegisterTimeOut();

                        // A second 0xF037 of the same run, such as the device's own after the
                        // timeout built one, is dropped while the first is still being finished.
                        if (completionThread != null && completionThread.isAlive())
                        {
                            return;
                        }

                        // The simulated thread discards any frames already collected and publishes
                        // a single simulated result instead.
                        if(GlobalConstant.isSimulationMode == true)
                        {
                            completionThread = new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    diagResultList.clear();
                                    DiagnosisDBParsing.getInstance(context).freezeIndexOfDtcItemTreeList.clear();

                                    DiagResult diagResult = SimulationFcs.getDiagResult();

                                    diagResultList.add(diagResult);

                                    diagnosisLevelParsing.setContext(context);
                                    // The system is fixed to "ENGINE" for level lookup, whatever
                                    // the simulated result holds.
                                    diagnosisLevelParsing.checkClassLevel("ENGINE");
                                    ArrayList<DTCInfo> dtcInfoArrayList = diagResult.get_arrDTCInfo();

                                    // Same enrichment as the 0xF036 branch, with i and j swapped:
                                    // j walks the simulated DTCs, and i the DB lists.
                                    for (int j = 0; j < dtcInfoArrayList.size(); j++) {
                                        String dtc = dtcInfoArrayList.get(j).get_strDTC();
                                        ArrayList<String> dtcList = diagnosisLevelParsing.getDBDtcList();

                                        for (int i = 0; i < dtcList.size(); i++) {
                                            String dtcdb = dtcList.get(i);

                                            if (dtc.equalsIgnoreCase(dtcdb) == false) {
                                                continue;
                                            }

                                            String level = diagnosisLevelParsing.getlevelList().get(i);

                                            if (level == null) {
                                                dtcInfoArrayList.get(j).set_strClass("");
                                            } else {
                                                dtcInfoArrayList.get(j).set_strClass(level);
                                            }
                                            // msg set
                                            String dtcmsg = diagnosisLevelParsing.getDesList().get(i);
                                            dtcInfoArrayList.get(j).set_strTmsMsg(dtcmsg);

                                            String strStatus = dtcInfoArrayList.get(j).get_strStatus();
                                            if (strStatus.equalsIgnoreCase("HISTORY") == true || strStatus.equalsIgnoreCase("PENDING") == true)
                                            {
                                                LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData] DTC_TYPE_HISTORY or DTC_TYPE_PENDING ");
                                            }
                                            else if (strStatus.equalsIgnoreCase("ACTIVE") == true)
                                            {
                                                LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData] DTC_TYPE_ACTIVE / fisFind = true => bShow(true)");
                                                diagResult.set_bShow(true);
                                            }
                                            break;
                                        }
                                    }

                                    // A user run waits a fixed 3000 ms before publishing.
                                    if (isUserFCSClick == true)
                                    {
                                        try
                                        {
                                            Thread.sleep(3000);
                                        }
                                        catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                    else {
                                        // An auto run on this BLE type that isDuplication rejects
                                        // ends the thread without publishing. Its result stays in
                                        // the list until START_FCS or the next simulated run
                                        // clears it.
                                        if(BLEManager.getInstance(context).getBLEType().equalsIgnoreCase("DIALOG") == true)
                                        {
                                            if (isDuplication() == true)
                                            {
                                                return;
                                            }
                                        }

                                        try
                                        {
                                            // Delay in seconds from SimulConfig key "fcs_auto".
                                            // "0" ends without publishing, and "5" sleeps 5000 ms.
                                            // A non-numeric value throws NumberFormatException,
                                            // which the InterruptedException catch does not
                                            // handle, so the thread ends.
                                            int sec = Integer.valueOf(SimulConfig.getValueFromKey("fcs_auto"));
                                            if (sec == 0)
                                            {
                                                return;
                                            }
                                            Thread.sleep(1 * sec * 1000);
                                        }
                                        catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                    // for FCS Log
                                    showLogFcs(diagResultList);

                                    LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] Simulation FCS Response ---> UI Send ---------------------- ");

                                    CmdArgs taskCmdArgs = new CmdArgs();
                                    taskCmdArgs.setModelName(DriveGaugeModel.class.getName());
                                    taskCmdArgs.setResult(null);
                                    taskCmdArgs.setReqComm("COMPLETED_FCS");
                                    // Here the live list is passed rather than a copy, and it is
                                    // not cleared afterwards.
                                    taskCmdArgs.setParamObj(diagResultList);

                                    Controller.getInstance(context).createEvent(taskCmdArgs.getModelName(), taskCmdArgs.getReqComm(), taskCmdArgs.getParamObj(), taskCmdArgs.getResult());

                                    isUserFCSClick = false;
                                }
                            });
                            // Assigned before start, so a later 0xF037 sees it alive and is
                            // dropped.
                            completionThread.start();
                        }
                        else
                        {
                            // non simulation mode, real service mode
                            if (GlobalConstant.isProductionTestMode == false)
                            {
                                completionThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        stopVciSaveData();

                                        // With no results, everything up to the publishing step is
                                        // skipped, and an empty copy is still published.
                                        if (diagResultList.size() > 0) {
                                            if (isUserFCSClick == false) {
                                                if(BLEManager.getInstance(context).getBLEType().equalsIgnoreCase("DIALOG") == true)
                                                {
                                                    // A rejected auto run clears its results, restores
                                                    // the common callback and ends without an event.
                                                    if (isDuplication() == true) {
                                                        isUserFCSClick = false;
                                                        diagResultList.clear();
                                                        DiagnosisDBParsing.getInstance(context).freezeIndexOfDtcItemTreeList.clear();
                                                        CommManager.getInstance(context).setFrameDataCallBackForCommon(iFrameDataCallBack);

                                                        LogHelper.getInstance().logDebug("devlog01", ">>> # isDuplication is returned !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ");
                                                        return;
                                                    }
                                                }

                                                LogHelper.getInstance().logDebug("devlog01", ">>> # For FCS => DO STOP DRIVE & DO FCS ------------------------------------------- ");
                                                // Drive information must be stopped before freeze
                                                // frames are read. If the device refuses, the
                                                // results are published as they are, with no freeze
                                                // frames and no drive restart.
                                                if (stopDriveInfoSync() == false) {
                                                    isUserFCSClick = false;

                                                    CommManager.getInstance(context).setFrameDataCallBackForCommon(iFrameDataCallBack);

                                                    showLogFcs(diagResultList);

                                                    LogHelper.getInstance().logDebug("devlog01", ">>> # [FCSWorker] [analysisData] Lib -> UI Send COMPLETED FCS ~~~~~~~~~~~~~~~~~~~");

                                                    // A copy is published because the shared list is
                                                    // cleared right after the event is created.
                                                    ArrayList<DiagResult> tempDiagResultList = new ArrayList<DiagResult>();
                                                    tempDiagResultList.addAll(diagResultList);

                                                    CmdArgs taskCmdArgs = new CmdArgs();
                                                    taskCmdArgs.setModelName(DriveGaugeModel.class.getName());
                                                    taskCmdArgs.setResult(null);
                                                    taskCmdArgs.setReqComm("COMPLETED_FCS");
                                                    taskCmdArgs.setParamObj(tempDiagResultList);

                                                    LogHelper.getInstance().logDebug("devlog01", ">>> # [FCSWorker] [createEvent]");
                                                    Controller.getInstance(context).createEvent(taskCmdArgs.getModelName(), taskCmdArgs.getReqComm(), taskCmdArgs.getParamObj(), taskCmdArgs.getResult());

                                                    diagResultList.clear();
                                                    DiagnosisDBParsing.getInstance(context).freezeIndexOfDtcItemTreeList.clear();

                                                    return;
                                                }
                                            }

                                            // Freeze frames are read only when some system with
                                            // DTCs has an add function with a non-empty function
                                            // index.
                                            if(checkFreezeFrameFound(diagResultList)) {
                                                DiagnosisComm.getInstace().setContext(context);
                                                // 0 means success. Any other result skips the
                                                // freeze-frame loop, but the run still publishes.
                                                int result = DiagnosisComm.getInstace().writeThruMsgStart();

                                                if (result == 0) {
                                                    LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData] writeThruMsgStart Success ~~~ ");

                                                    LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData] FreezeFrame calculation start  --------------------------------------------");
                                                    for (int i = 0; i < diagResultList.size(); i++) {
                                                        LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData]  onBackgroundFreezeFrame index = " + i);
                                                        DiagResult diagResult = diagResultList.get(i);

                                                        // Entries without DTCs are logged and skipped.
                                                        if (diagResult.get_arrDTCInfo().size() > 0) {
                                                            dtcWorker.setDiagResult(diagResult);
                                                            dtcWorker.onBackgroundFreezeFrame();
                                                        } else {
                                                            LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData]  Have No DTC Code ~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                                                        }
                                                    }

                                                    LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData] FreezeFrame calculation finish  --------------------------------------------");
                                                }
                                                else {
                                                    LogHelper.getInstance().logDebug("devlog01", "# [FCSWorker] [analysisData] return... writeThruMsgStart result = " + result);
                                                }
                                            }

                                            // Only auto runs restart drive information. A user
                                            // run, which stopped it through START_FCS, does not
                                            // restart it here.
                                            if ((isUserFCSClick == false)) {

                                                LogHelper.getInstance().logDebug("devlog01", "# fcs stop =====> startDriveinfoSync() --------------- ");

                                                startDriveInfoSync();
                                            }
                                        }
                                        else {
                                            LogHelper.getInstance().logDebug("devlog01", ">>> # [FCSWorker] [analysisData] FCS diagResultList.size() => " + diagResultList.size() + "!!! ");
                                        }


                                        // Reset before publishing, so a waiting START_FCS sees the
                                        // flag cleared once this thread ends.
                                        isUserFCSClick = false;

                                        // The common frame callback goes back to
                                        // iFrameDataCallBack on every path through this thread
                                        // except an empty early return.
                                        CommManager.getInstance(context).setFrameDataCallBackForCommon(iFrameDataCallBack);

                                        // for FCS Log
                                        showLogFcs(diagResultList);

                                        LogHelper.getInstance().logDebug("devlog01", ">>> # [FCSWorker] [analysisData] Lib -> UI Send COMPLETED FCS ~~~~~~~~~~~~~~~~~~~");

                                        ArrayList<DiagResult> tempDiagResultList = new ArrayList<DiagResult>();
                                        // Copy first, because the clear below would otherwise
                                        // empty the list the event carries.
                                        tempDiagResultList.addAll(diagResultList);

                                        CmdArgs taskCmdArgs = new CmdArgs();
                                        taskCmdArgs.setModelName(DriveGaugeModel.class.getName());
                                        taskCmdArgs.setResult(null);
                                        taskCmdArgs.setReqComm("COMPLETED_FCS");
                                        taskCmdArgs.setParamObj(tempDiagResultList);

                                        LogHelper.getInstance().logDebug("devlog01", ">>> # [FCSWorker] [createEvent]");
                                        Controller.getInstance(context).createEvent(taskCmdArgs.getModelName(), taskCmdArgs.getReqComm(), taskCmdArgs.getParamObj(), taskCmdArgs.getResult());

                                        // Both lists are cleared together so the next run starts
                                        // with matching, empty lists.
                                        diagResultList.clear();
                                        DiagnosisDBParsing.getInstance(context).freezeIndexOfDtcItemTreeList.clear();
                                    }

                                });
                                completionThread.start();
                            }
                        }
                    }//else
                }
                else
                {
                    // Any frame other than 0xF020, 0xF036 or 0xF037 ends up here and is ignored.
                    LogHelper.getInstance().logError("devlog01", "# [FCSWorker] [analysisData] Data is not 0xF036 or 0xF037 !!! funcId = " + strFuncId);
                }
            }
            else
            {
                // Reached when the function id is missing, or when a frame other than 0xF037 has
                // no payload.
                LogHelper.getInstance().logError("devlog01", "# [FCSWorker] [analysisData] strFuncId or data is null !!!");
            }
        }//synchronized
    }//func end

    /**
     * checks whether any system with DTCs has an additional function with a function index
     *
     * @param diagResultList -      list of diagResult
     * @return true if found
     */
    private boolean checkFreezeFrameFound(ArrayList<DiagResult> diagResultList) {
        // For each result with DTCs, selects that system's tree in the DB by name and scans its
        // add functions. The first non-empty function index sets found. The break leaves only the
        // inner loop, so later systems are still selected. The DB is left on the last system with
        // DTCs. Example: [ENGINE with DTCs and an index, BODY without DTCs] returns true with
        // ENGINE still selected.
        boolean found = false;

        DiagnosisDBParsing dbParsing = DiagnosisDBParsing.getInstance(context);

        ArrayList<DTCInfo> dtscodeList;
        for (DiagResult diagResult : diagResultList) {
            dtscodeList = diagResult._arrDTCInfo;
            if (dtscodeList == null || dtscodeList.isEmpty()) {

            } else {
                // Must come before getAddFunctionList, which reads the system that was selected.
                dbParsing.setSystemTreeIndexFromSystemName(diagResult.get_strSystem());
                ArrayList<AddFunction> dbAddFunctionList = dbParsing.getAddFunctionList();
                if (dbAddFunctionList != null) {
                    for (AddFunction addFunction : dbAddFunctionList) {
                        if (addFunction == null) {

                        } else {
                            // TextUtils.isEmpty is true for both null and "", so either counts as
                            // no function index.
                            if (TextUtils.isEmpty(addFunction.getFuctionindex())) {

                            } else {
                                found = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        LogHelper.getInstance().logDebug("devlog01", ">>> # [FCSWorker] checkFreezeFrameFound: " + found);

        return found;
    }

    /**
     * dataSrc is ignored. Every frame goes to analysisData on the caller's thread.
     */
    @Override
    public void onFrameDataUpdate(byte[] data, int dataSrc) {
        analysisData(data);
    }
}
