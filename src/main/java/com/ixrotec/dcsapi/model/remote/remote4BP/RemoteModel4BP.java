/*
 * Runs remote vehicle commands and vehicle status queries over the module link and reports each
 * outcome back to the app as a Controller event. action sends seven control commands to the
 * HashMap overload of reqRemoteControl and three status commands to reqOTC. Each path builds a
 * packet under FUNCID, sends it, reads the reply synchronously and accepts it only when its remote
 * index equals the one read from RemoteUtils before sending. A control command the module accepts
 * moves on to checkRemoteStatus, which waits, then polls for the final state and polls again on
 * WAIT. Control commands fill the shared remoteHistoryInfo step by step and end by posting it,
 * encrypted, to a history server through Volley; the send, receive and sleep steps block the
 * calling thread.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.dcsapi.R;
import com.ixrotec.dcsapi.core.AES256Cipher;
import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.core.NativeCore;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.BaseModel;
import com.ixrotec.dcsapi.model.remote.remote4BP.service.AbstractRemoteService;
import com.ixrotec.dcsapi.model.remote.remote4BP.service.RemoteControlService;
import com.ixrotec.dcsapi.model.remote.remote4BP.service.RemoteOTCService;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteParsing4BP;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteResponse;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteUtils;
import com.ixrotec.dcsapi.model.system.DBUpdateParsing;
import com.ixrotec.dcsapi.model.system.VciCertificationParsing;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;
import com.ixrotec.dcsapi.util.network.MyVolley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteModel4BP implements BaseModel, IFrameDataCallBack {

    public static final int LOCK = 0;
    public static final int UNLOCK = 1;
    public static final int HAZARD = 4;

    /**
     * ON and OFF are compared with the CONTROL entry of a parameter map and also give the defrost
     * byte; ENGINE and DOOR are compared with its COMMAND entry.
     */
    public static final int ON = 1;
    public static final int OFF = 0;
    /**
     * Milliseconds that checkRemoteStatus sleeps before every status poll, each retry included.
     */
    public static final int DELAY_TIME = 5000;
    public static final int ENGINE = 1;
    public static final int DOOR = 2;

    public static final int HORN = 5;

    private final String TAG = RemoteModel4BP.class.getSimpleName();

    /**
     * Function id that PacketManager puts on every packet this class sends, whether control,
     * status-poll or vehicle-status request.
     */
    private final short FUNCID = (short) 0x2320;

    /**
     * Result codes read from a module reply; checkRemoteStatus also stores FAIL and SUCCESS as its
     * RESULT value, and the history step turns 0 into F and any other value into S.
     */
    private final int FAIL = 0;
    private final int SUCCESS = 1;
    private final int WAIT = 2;

    /**
     * Must be set through setContext before action runs; without it the package lookup in action
     * throws, the catch only logs, and no event is posted.
     */
    private Context mContext = null;

    private RemoteParsing4BP remoteParsing4BP = null;
    private RemoteUtils remoteUtils = null;
    /**
     * History record of the current control command: action creates it, the request and status
     * steps add the timing, raw data and result, and sendRemoteData reads it, so both control
     * steps rely on action having set it first.
     */
    private RemoteHistoryInfo remoteHistoryInfo;

    private NativeCore nativeCore = null;

    /**
     * Formats reqDate and resDate; SimpleDateFormat is not thread-safe, so two commands must not
     * use this shared instance at the same time.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    /**
     * Looked up on the first action call and kept afterwards, only to supply the app version for
     * history records.
     */
    private PackageInfo info = null;

    private final String HEADER = "RemoteModel4BP";

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Creates the reply parser and takes the shared RemoteUtils, whose remote index every request
     * path reads before it sends.
     */
    public RemoteModel4BP() {
        remoteParsing4BP = new RemoteParsing4BP();
        remoteUtils = RemoteUtils.getInstance();

        nativeCore = new NativeCore();
    }

    /**
     * Does nothing; this model reads each reply through recvDataSyncForCommon right after sending,
     * not through frame callbacks.
     */
    public void onFrameDataUpdate(byte[] data, int dataLength) { }
    /**
     * Counts WAIT replies in the status loop and is recorded as resCount; being static, it is
     * shared by all instances and is reset to 0 only when a control request is accepted.
     */
    public static int retryCount = 0;

    /**
     * Routes a command by its case-insensitive name; unknown names are dropped without an event,
     * and any exception, such as a paramObj that is not a HashMap, is caught and only logged.
     */
    public void action(CmdArgs args) {
        try {
            if (info == null) {
                info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            }
            String appVer = info.versionName;

            String actionId = args.getReqComm();
            HashMap<String, Object> paramObj = (HashMap<String, Object>) args.getParamObj();

            if (actionId.equalsIgnoreCase("ENGINE_ON")
                    || actionId.equalsIgnoreCase("ENGINE_OFF")
                    || actionId.equalsIgnoreCase("DOOR_LOCK")
                    || actionId.equalsIgnoreCase("DOOR_UNLOCK")
                    || actionId.equalsIgnoreCase("DO_HAZARD_ON")
                    || actionId.equalsIgnoreCase("DO_HAZARD_OFF")
                    || actionId.equalsIgnoreCase("DO_HAZARD_HORN")
            ) {
                // Each control command starts a new record carrying the VIN and the app, module
                // and DB versions; the request and response parts are added in reqRemoteControl
                // and checkRemoteStatus.
                remoteHistoryInfo = new RemoteHistoryInfo();

                remoteHistoryInfo.setVinnum(GlobalConstant.vehicleInfo.get_strVinNo());
                remoteHistoryInfo.setAppVer(appVer);
                remoteHistoryInfo.setModuleVer(String.valueOf(VciCertificationParsing.vciModuleVer));
                remoteHistoryInfo.setDbVer(String.valueOf(DBUpdateParsing.slaveDBVer));
                remoteHistoryInfo.setMobileOS("Android");
                remoteHistoryInfo.setControlType(actionId);

                // paramObj is declared as a HashMap here, so Java chooses the HashMap overload of
                // reqRemoteControl rather than the one taking Object.
                reqRemoteControl(actionId, paramObj);

            } else if (actionId.equalsIgnoreCase("CHECK_VEHICLE_STATUS")
                || actionId.equalsIgnoreCase("CHECK_VEHICLE_STATUS_START")
                || actionId.equalsIgnoreCase("CHECK_VEHICLE_STATUS_RESULT")) {
                // Status queries build no history record and pass no parameters on.
                reqOTC(actionId);
            }

        } catch (Exception e) {
            LogHelper.getInstance().logError("devlog", HEADER + " "+ e.getMessage());
        }
    }

    /**
     * Queries the vehicle state and posts one event: RESULT 1 with five status strings, or RESULT
     * 0 with a REASON when the send is refused, the reply is empty, the index does not match or
     * the module reports failure.
     */
    private void reqOTC(String actionId) {
        AbstractRemoteService service = new RemoteOTCService();

        // The index is only read here, never advanced, and the reply must carry the same value to
        // be accepted.
        int remoteIdx = remoteUtils.getRemoteIdx();

        byte[] requestData = PacketManager.makeSendPacketWithData(FUNCID, service.createData(actionId, null));
        int result = CommManager.getInstance(mContext).sendDataSyncForCommon(requestData);

        HashMap<String, Object> controlResult = new HashMap<>();
        String engineStatus = "";
        String doorStatus = "";
        String headLightStatus = "";
        String highBeamStatus = "";
        String brakeStatus = "";

        // A nonzero send result means the module did not take the request, so no reply is read at
        // all.
        if (result != 0) {
            LogHelper.getInstance().logError("devlog", "RemoteModel4BP [reqVehicleStatus] RESULT : NG / Result = " + result);
            controlResult.put("RESULT", 0);
            controlResult.put("REASON", "RE007-1");
        } else {
            LogHelper.getInstance().logError("devlog", "RemoteModel4BP [reqVehicleStatus] RESULT : OK / Result = " + result);
            byte[] response = CommManager.getInstance(mContext).recvDataSyncForCommon();

            // A null or empty reply is treated as a timeout and reported as RE007-1.
            if (response != null && response.length > 0) {
                byte[] responseData = PacketManager.getPacketData(response);
                RemoteResponse remoteRes = remoteParsing4BP.getParsingRemoteRes(responseData);

                // A reply that can't be parsed (null) counts as an index mismatch.
                int responseIdx = remoteRes != null ? remoteRes.getRemoteIdx() : -1;
                int remoteResult = remoteRes != null ? remoteRes.getRemoteResult() : 0;
                String remoteReason = remoteRes != null ? remoteRes.getRemoteReason() : null;

                if (responseIdx == remoteIdx) {
                    if (remoteResult == SUCCESS) {
                        LogHelper.getInstance().logError("devlog", "RemoteModel4BP [reqVehicleStatus] Vehicle Status : SUCCESS");
                        controlResult.put("RESULT", 1);
                        controlResult.put("REASON", "NONE");

                        // Engine status values 0x03 and 0x04 both give ON; every other value, 0
                        // included, gives OFF.
                        if (remoteRes.getEngineStatus() == 0x03 || remoteRes.getEngineStatus() == 0x04) {
                            engineStatus = "ON";
                        } else {
                            engineStatus = "OFF";
                        }

                        // Boolean flags map to fixed strings: door true gives LOCK, head light and
                        // high beam true give ON, and brake true gives PUSH.
                        if (remoteRes.getDoorStatus()) {
                            doorStatus = "LOCK";
                        } else {
                            doorStatus = "UNLOCK";
                        }

                        if (remoteRes.gethLightStatus()) {
                            headLightStatus = "ON";
                        } else {
                            headLightStatus = "OFF";
                        }

                        remoteRes.getHzLightStatus();

                        if (remoteRes.gethBeamStatus()) {
                            highBeamStatus = "ON";
                        } else {
                            highBeamStatus = "OFF";
                        }

                        if (remoteRes.getBrakeStatus()) {
                            brakeStatus = "PUSH";
                        } else {
                            brakeStatus = "NOPUSH";
                        }

                        LogHelper.getInstance().logDebug("devlog", "RemoteModel4BP [reqOTC] engine : " + engineStatus);
                        LogHelper.getInstance().logDebug("devlog", "RemoteModel4BP [reqOTC] door : " + doorStatus);
                        LogHelper.getInstance().logDebug("devlog", "RemoteModel4BP [reqOTC] head light : " + headLightStatus);
                        LogHelper.getInstance().logDebug("devlog", "RemoteModel4BP [reqOTC] high beam : " + highBeamStatus);
                        LogHelper.getInstance().logDebug("devlog", "RemoteModel4BP [reqOTC] brake : " + brakeStatus);

                        controlResult.put("ENGINE_STATUS", engineStatus);
                        controlResult.put("DOOR_STATUS", doorStatus);
                        controlResult.put("HEAD_LIGHT_STATUS", headLightStatus);
                        controlResult.put("HIGH_BEAM_STATUS", highBeamStatus);
                        controlResult.put("BRAKE_STATUS", brakeStatus);

                    } else {
                        LogHelper.getInstance().logError("devlog", "RemoteModel4BP [reqVehicleStatus] Vehicle Status : Response FAIL");
                        controlResult.put("RESULT", 0);
                        // The module's own reason code is passed on unchanged here, without
                        // mapping through RemoteUtils.
                        controlResult.put("REASON", remoteReason);
                    }
                } else {
                    LogHelper.getInstance().logError("devlog", "RemoteModel4BP [reqVehicleStatus] Vehicle Status : Un-match Index");
                    controlResult.put("RESULT", 0);
                    controlResult.put("REASON", "RE007-1");
                }
            } else {
                LogHelper.getInstance().logError("devlog", "RemoteModel4BP [reqVehicleStatus] Vehicle Status : Time-out");
                controlResult.put("RESULT", 0);
                controlResult.put("REASON", "RE007-1");
            }
        }

        LogHelper.getInstance().logDebug("devlog", "Before send data to application");

        CmdArgs cmdArgs = new CmdArgs();
        cmdArgs.setModelName(RemoteModel4BP.class.getName());
        cmdArgs.setReqComm(actionId);
        cmdArgs.setParamObj(controlResult);
        cmdArgs.setResult(null);

        // The outcome travels only in the paramObj map, keyed by RESULT and REASON plus the status
        // keys; setResult stays null.
        Controller.getInstance(mContext).createEvent(cmdArgs);
    }

    /**
     * Sends one control command. An accepted reply hands off to checkRemoteStatus and returns
     * without an event; anything else posts a RESULT 0 event here and uploads the history.
     * Example: DOOR_LOCK whose reply has the matching index and result 1 resets retryCount, sleeps
     * 5 s and polls, while a reply with result 0 reports the module's reason at once.
     */
    private void reqRemoteControl(String actionId, HashMap<String, Object> paramObj) {
        AbstractRemoteService service = new RemoteControlService();

        int remoteIdx = remoteUtils.getRemoteIdx();
        // A payload that can't be built (missing or bad engine options or BT key) is not sent
        // and fails like a refused send.
        byte[] payload = service.createData(actionId, paramObj);
        byte[] requestData = payload != null ? PacketManager.makeSendPacketWithData(FUNCID, payload) : null;
        HashMap<String, Object> controlResult = new HashMap<>();
        // Request time and raw hex are recorded before sending, so the history keeps them even
        // when the send is refused.
        remoteHistoryInfo.setReqDate(dateFormat.format(new Date()));
        remoteHistoryInfo.setReqRaw(StructureConvertHelper.bytesToHexaString2(requestData));

        int result = requestData != null ? CommManager.getInstance(mContext).sendDataSyncForCommon(requestData) : -1;

        if (result != 0) {
            LogHelper.getInstance().logError("devlog", "RemoteModel4BP [reqEngineOn] RESULT : NG / Result = " + result);
            controlResult.put("RESULT", 0);
            controlResult.put("REASON", "RE007-1");
        } else {
            LogHelper.getInstance().logError("devlog", "RemoteModel4BP [reqEngineOn] RESULT : OK / Result = " + result);
            byte[] response = CommManager.getInstance(mContext).recvDataSyncForCommon();

            if (response != null && response.length > 0) {
                byte[] responseData = PacketManager.getPacketData(response);
                RemoteResponse remoteRes = remoteParsing4BP.getParsingRemoteRes(responseData);

                // A reply that can't be parsed (null) counts as an index mismatch.
                int responseIdx = remoteRes != null ? remoteRes.getRemoteIdx() : -1;
                int remoteResult = remoteRes != null ? remoteRes.getRemoteResult() : 0;
                String remoteReason = remoteRes != null ? remoteRes.getRemoteReason() : null;

                if (responseIdx == remoteIdx) {
                    if (remoteResult == SUCCESS) {
                        LogHelper.getInstance().logError("devlog", "RemoteModel4BP [reqEngineOn] Remote Control : SUCCESS");
                        // Each accepted command starts the WAIT count at zero before the status
                        // loop begins.
                        retryCount = 0;

                        // The status loop posts the event and uploads the history itself, so this
                        // path returns to avoid a second event and a second upload.
                        checkRemoteStatus(actionId, paramObj);
                        return;
                    } else {
                        LogHelper.getInstance().logError("devlog", "RemoteModel4BP [reqEngineOn] Remote Control : Response FAIL");
                        controlResult.put("RESULT", 0);
                        controlResult.put("REASON", remoteReason);
                    }
                } else {
                    LogHelper.getInstance().logError("devlog", "RemoteModel4BP [reqEngineOn] Remote Control : Un-match Index");
                    controlResult.put("RESULT", 0);
                    controlResult.put("REASON", "RE007-1");
                }
            } else {
                LogHelper.getInstance().logError("devlog", "RemoteModel4BP [reqEngineOn] Remote Control : Time-out");
                controlResult.put("RESULT", 0);
                controlResult.put("REASON", "RE007-1");
            }
        }

        LogHelper.getInstance().logDebug("devlog2", "[RemoteModel4BP] command = " + actionId + ". reqRemoteControl = " + controlResult.toString());

        CmdArgs cmdArgs = new CmdArgs();
        cmdArgs.setModelName(RemoteModel4BP.class.getName());
        cmdArgs.setReqComm(actionId);
        cmdArgs.setParamObj(controlResult);
        cmdArgs.setResult(null);

        Controller.getInstance(mContext).createEvent(cmdArgs);

        // Only failures reach this point, so the record's result is always F; no status poll took
        // place, which is why resCount and resRaw are blank and failReason is fixed. The app
        // receives its event before the upload is queued.
        remoteHistoryInfo.setResDate(dateFormat.format(new Date()));
        remoteHistoryInfo.setResult(((Integer)controlResult.get("RESULT")) == 0 ? "F" : "S");
        remoteHistoryInfo.setResCount("");
        remoteHistoryInfo.setFailReason("REMOTE CONTROL REQUEST FAIL");
        remoteHistoryInfo.setResRaw("");

        // History 서버에 전송
        sendRemoteData();
    }

    /**
     * Waits DELAY_TIME, then asks the module for the outcome of the same command under the current
     * remote index. A WAIT reply raises retryCount and calls this method again, and only the
     * innermost call posts the event and uploads the history.
     */
    private void checkRemoteStatus(String actionId, HashMap<String, Object> paramObj) {
        byte[] response = null;

        try {
            // Sleeps on the calling thread; an interrupt is only logged, and the poll goes ahead
            // anyway.
            Thread.sleep(DELAY_TIME);
        } catch (Exception e) {
            LogHelper.getInstance().logError("devlog", "RemoteModel4BP [checkRemoteStatus] " + e.getMessage());
        }

        AbstractRemoteService service = new RemoteControlService();

        int remoteIdx = remoteUtils.getRemoteIdx();
        // Built with createStatusData from the original actionId and parameters, so every poll
        // asks about the same command.
        byte[] requestData = PacketManager.makeSendPacketWithData(FUNCID, service.createStatusData(actionId, paramObj));
        HashMap<String, Object> controlResult = new HashMap<>();

        int result = CommManager.getInstance(mContext).sendDataSyncForCommon(requestData);

        if (result != 0) {
            LogHelper.getInstance().logError("devlog", "RemoteModel4BP [checkRemoteStatus] RESULT : NG / Result = " + result);
            controlResult.put("RESULT", FAIL);
            controlResult.put("REASON", "RE007-1");
        } else {
            LogHelper.getInstance().logError("devlog", "RemoteModel4BP [checkRemoteStatus] RESULT : OK / Result = " + result);
            response = CommManager.getInstance(mContext).recvDataSyncForCommon();

            if (response != null && response.length > 0) {
                byte[] responseData = PacketManager.getPacketData(response);
                RemoteResponse remoteRes = remoteParsing4BP.getParsingRemoteRes(responseData);

                // A reply that can't be parsed (null) counts as an index mismatch.
                int responseIdx = remoteRes != null ? remoteRes.getRemoteIdx() : -1;
                int remoteResult = remoteRes != null ? remoteRes.getRemoteResult() : 0;
                String remoteReason = remoteRes != null ? remoteRes.getRemoteReason() : null;

                if (responseIdx == remoteIdx) {
                    if (remoteResult == SUCCESS) {
                        LogHelper.getInstance().logError("devlog", "RemoteModel4BP [checkRemoteStatus] Remote Control : SUCCESS");
                        controlResult.put("RESULT", SUCCESS);
                        controlResult.put("REASON", "NONE");
                    } else if (remoteResult == WAIT) {
                        // Trace: starting from 0, WAIT at counts 0 to 10 recurses, giving at most
                        // 11 retries and 12 polls, with 12 sleeps of 5000 ms, at least 60 s; a
                        // WAIT at count 11 ends as FAIL with RE007-1.
                        if (retryCount <= 10) {
                            retryCount ++;
                            checkRemoteStatus(actionId, paramObj);
                            // Returning here means each outer call ends without its own event or
                            // history upload.
                            return;
                        } else {
                            LogHelper.getInstance().logError("devlog", "RemoteModel4BP [checkRemoteStatus] Remote Control : Retry FAIL");
                            controlResult.put("RESULT", FAIL);
                            controlResult.put("REASON", "RE007-1");
                        }
                    } else {
                        LogHelper.getInstance().logError("devlog", "RemoteModel4BP [checkRemoteStatus] Remote Control : Response FAIL");
                        controlResult.put("RESULT", FAIL);
                        controlResult.put("REASON", remoteReason);
                    }
                } else {
                    LogHelper.getInstance().logError("devlog", "RemoteModel4BP [checkRemoteStatus] Remote Control : Un-match Index");
                    controlResult.put("RESULT", FAIL);
                    controlResult.put("REASON", "RE007-1");
                }
            } else {
                LogHelper.getInstance().logError("devlog", "RemoteModel4BP [checkRemoteStatus] Remote Control : Time-out");
                controlResult.put("RESULT", FAIL);
                controlResult.put("REASON", "RE007-1");
            }
        }

        CmdArgs cmdArgs = new CmdArgs();
        cmdArgs.setModelName(RemoteModel4BP.class.getName());
        cmdArgs.setReqComm(actionId);
        cmdArgs.setParamObj(controlResult);
        cmdArgs.setResult(null);

        Controller.getInstance(mContext).createEvent(cmdArgs);

        // History records the number of WAIT retries and the raw status reply; failReason is NONE
        // on success and otherwise the reported reason.
        remoteHistoryInfo.setResDate(dateFormat.format(new Date()));
        remoteHistoryInfo.setResult(((Integer)controlResult.get("RESULT")) == 0 ? "F" : "S");
        remoteHistoryInfo.setResCount(String.valueOf(retryCount));
        remoteHistoryInfo.setFailReason((String)controlResult.get("REASON"));
        remoteHistoryInfo.setResRaw(StructureConvertHelper.bytesToHexaString2(response));

        // History 서버에 전송
        sendRemoteData();
    }

    /**
     * Builds the control packet directly from the map's COMMAND, CONTROL and engine options, sends
     * it through sendDataSyncForCommon4Remote and reports COMMAND, CONTROL, RESULT and REASON.
     * Unlike the other paths it advances the remote index after a matching successful reply, and
     * it posts no event when the send result is nonzero.
     */
    private void reqRemoteControl(String actionId, Object paramObj) {
        LogHelper.getInstance().logDebug("devlog", "RemoteModel4BP [reqRemote] " + "Remote Command : " + actionId);

        int remoteIdx = remoteUtils.getRemoteIdx();

        HashMap<?,?> remoteControl = null;
        int responseResult = 0;

        int command = 0;
        int control = 0;
        String failReason = null;

        int responseIdx = 0;

        int remoteCmd = 0;
        int remoteCtrl = 0;

        int engineStatus = 0;
        String doorStatus = null;
        String remoteReason = null;

        int result = 0;

        // Define remote control Packet
        byte[] remoteSender = new byte[128];

        // Put data for sendPacket
        try {
            remoteControl = (HashMap<?, ?>) paramObj;

            // Missing or wrongly typed map entries throw on the cast or unboxing and are caught
            // below.
            command = (Integer) remoteControl.get("COMMAND");
            control = (Integer) remoteControl.get("CONTROL");

            // Engine start is the only command with the 8-byte layout: index, command, control,
            // duration, three 0xFF bytes and defrost. Every other command sends only the first
            // three bytes.
            if ((command == ENGINE) && (control == ON)) {
                int duration = (Integer) remoteControl.get("DURATION");
                float temperature = (Float) remoteControl.get("TEMPERATURE");
                boolean defrost = (Boolean) remoteControl.get("DEFROST");

                byte[] packet = new byte[8];

                packet[0] = (byte) remoteIdx;
                packet[1] = (byte) command;
                packet[2] = (byte) control;

                // Only the low 8 bits of duration are kept: 10 gives 0x0A, but 300 (0x12C) gives
                // 0x2C.
                packet[3] = (byte) duration;

                String[] encodingTmp = { "FF", "FF", "FF" };

                byte[] tempByte = new byte[encodingTmp.length];

                // Each hex string is parsed base 16 and masked to a byte; FF gives 0xFF, so bytes
                // 4 to 6 all become 0xFF.
                for (int i = 0; i < tempByte.length; i++) {
                    tempByte[i] = (byte) (Integer.parseInt(encodingTmp[i], 16) & 0xFF);
                }

                byte[] encodingByte = tempByte;

                packet[4] = encodingByte[0];
                packet[5] = encodingByte[1];
                packet[6] = encodingByte[2];

                int defrostNum = OFF;

                if (defrost) {
                    defrostNum = ON;
                }

                // Defrost true gives 1 (ON) and false gives 0 (OFF).
                packet[7] = (byte) defrostNum;

                remoteSender = packet;

            } else {
                byte[] packet = new byte[3];

                packet[0] = (byte) remoteIdx;
                packet[1] = (byte) command;
                packet[2] = (byte) control;

                remoteSender = packet;
            }

            // Send packet to VCI Module including packet data length
            byte[] sendData = PacketManager.makeSendPacketWithData(FUNCID, remoteSender);
            // This path sends through sendDataSyncForCommon4Remote, while the other paths use
            // sendDataSyncForCommon.
            result = CommManager.getInstance(mContext).sendDataSyncForCommon4Remote(sendData);
        } catch (Exception e) {
            LogHelper.getInstance().logError("devlog","ERROR " +  e.getMessage());
            result = 0;
        }

        if (result != 0) {
            LogHelper.getInstance().logError("devlog", "RemoteModel4BP [reqRemote] " + actionId + " RESULT : NG / Result = " + result);
        } else {
            LogHelper.getInstance().logError("devlog", "RemoteModel4BP [reqRemote] " + actionId + " RESULT : OK / Result = " + result);
            byte[] response = CommManager.getInstance(mContext).recvDataSyncForCommon();

            if (response != null && response.length > 0) {
                RemoteInfo4BP remoteRes = null;
                byte[] responseData = PacketManager.getPacketData(response);

                try {
                    // If parsing throws, the defaults set above stay in place: index 0, result 0
                    // and null reasons.
                    remoteRes = remoteParsing4BP.getParsingRemoteResponse(responseData);

                    responseIdx = remoteRes.getRemoteIdx();
                    remoteCmd = remoteRes.getRemoteCmd();
                    remoteCtrl = remoteRes.getRemoteControl();

                    responseResult = remoteRes.getRemoteResult();

                    remoteReason = remoteRes.getRemoteReason();

                    engineStatus = remoteRes.getEngineStatus();

                    // The reply's reason code is mapped through RemoteUtils here, while the other
                    // paths pass it on as received.
                    failReason = remoteUtils.getFailReason(remoteReason);

                    LogHelper.getInstance().logDebug("devlog",
                            "RemoteModel4BP [reqRemote] "
                            + actionId
                            + " Parsing Data : " + "RemoteIdx " + responseIdx + ", "
                            + "RemoteCmd " + remoteCmd + ", "
                            + "RemoteControl " + remoteCtrl + ", "
                            + "RemoteResult " + responseResult + ", "
                            + "RemoteReason " + remoteReason + ", "
                            + "EngineStatus " + engineStatus + ", "
                            + "DoorStatus " + doorStatus);

                } catch (Exception e) {
                    LogHelper.getInstance().logDebug("devlog", "RemoteModel4BP [reqRemote] " + actionId + " Parsing FAIL");
                }

                HashMap<String, Object> controlResult = new HashMap<>();

                controlResult.put("COMMAND", command);
                controlResult.put("CONTROL", control);

                // A mismatched index is reported with the reason RemoteUtils gives for
                // DIFFERENT_REMOTE_IDX.
                if (responseIdx != remoteIdx) {
                    controlResult.put("RESULT", 0);
                    controlResult.put("REASON", remoteUtils.getFailReason("DIFFERENT_REMOTE_IDX"));
                } else {
                    // The index advances only on a matching reply with result 1, so the next
                    // command uses a new index; failed replies keep the old one.
                    if (responseResult == 1) {
                        remoteUtils.addRemoteIdx();
                    }
                    controlResult.put("RESULT", responseResult);
                    controlResult.put("REASON", failReason);
                }

                CmdArgs cmdArgs = new CmdArgs();
                cmdArgs.setModelName(RemoteModel4BP.class.getName());
                cmdArgs.setReqComm(actionId);
                cmdArgs.setParamObj(controlResult);
                cmdArgs.setResult(null);

                Controller.getInstance(mContext).createEvent(cmdArgs);
            } else {
                // An empty reply is reported as RE007-1 and still echoes the command and control
                // values.
                LogHelper.getInstance().logDebug("devlog", "RemoteModel4BP [reqRemote] " + actionId + " Data doesn't sending from Module");

                HashMap<String, Object> controlResult = new HashMap<>();
                controlResult.put("COMMAND", command);
                controlResult.put("CONTROL", control);
                controlResult.put("RESULT", 0);
                controlResult.put("REASON", "RE007-1");

                CmdArgs cmdArgs = new CmdArgs();
                cmdArgs.setModelName(RemoteModel4BP.class.getName());
                cmdArgs.setReqComm(actionId);
                cmdArgs.setParamObj(controlResult);
                cmdArgs.setResult(null);

                Controller.getInstance(mContext).createEvent(cmdArgs);
            }
        }
    }

    /**
     * Uploads remoteHistoryInfo to RC_BASE_URL without blocking: the method returns once the
     * request is queued, and the later reply or error is only logged.
     */
    private void sendRemoteData() {
        final String baseUrl = GlobalConstant.RC_BASE_URL;

        // With no URL configured nothing is uploaded; the record is simply left as it is.
        if (baseUrl == null || baseUrl.equalsIgnoreCase("")) {
            LogHelper.getInstance().logError("devlog", " [sendRemoteData] Base URL for REMOTE CONTROL is Empty");
            return;
        }

        JSONObject sendObject = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("vinnum", remoteHistoryInfo.getVinnum());
            jsonObject.put("appVer", remoteHistoryInfo.getAppVer());
            jsonObject.put("moduleVer", remoteHistoryInfo.getModuleVer());
            jsonObject.put("dbVer", remoteHistoryInfo.getDbVer());
            jsonObject.put("mobileOS", remoteHistoryInfo.getMobileOS());
            jsonObject.put("controlType", remoteHistoryInfo.getControlType());
            jsonObject.put("reqDate", remoteHistoryInfo.getReqDate());
            jsonObject.put("reqRaw", remoteHistoryInfo.getReqRaw());
            jsonObject.put("resDate", remoteHistoryInfo.getResDate());
            jsonObject.put("result", remoteHistoryInfo.getResult());
            jsonObject.put("resCount", remoteHistoryInfo.getResCount());
            jsonObject.put("failReason", remoteHistoryInfo.getFailReason());
            jsonObject.put("resRaw", remoteHistoryInfo.getResRaw());

            // The object is added as a string, so the array holds one quoted JSON string rather
            // than a nested object, and that array text is what gets encrypted.
            JSONArray jsonArray = new JSONArray();

            String params = jsonObject.toString();
            LogHelper.getInstance().logDebug("devlog", " [sendRemoteData] params to String : " + params);
            jsonArray.put(params);

            // Encrypted by AES256Cipher with a key taken from string resources; the request body
            // becomes a JSON object whose only field, dt, holds the ciphertext.
            String encJson = AES256Cipher.AES_Encode(jsonArray.toString(), mContext.getString(R.string.AES_256_KEY));
            LogHelper.getInstance().logDebug("devlog", " [sendRemoteData] encrypt Json: " + encJson);

            sendObject.put("dt", encJson);
        } catch (JSONException e) {
            // If building or encrypting throws, dt is never set and an empty JSON object is still
            // posted.
            LogHelper.getInstance().logDebug("devlog", " [sendRemoteData] Set JSON Object Fail");
        } catch (Exception e) {
            LogHelper.getInstance().logDebug("devlog", " [sendRemoteData] Exception Occurred " + e.getMessage());
        }

        StringRequest historyRequest = new StringRequest(Request.Method.POST, baseUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogHelper.getInstance().logDebug("devlog", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogHelper.getInstance().logDebug("devlog", error.getMessage());
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is encoded with the platform default charset, which is UTF-8 on
                // Android.
                return sendObject.toString().getBytes();
            }
            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // 10 s timeout with one retry; with a backoff multiplier of 1.0, Volley doubles the
        // timeout to 20 s for that retry.
        historyRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

        // Added to the shared queue from MyVolley; the listeners above run only when Volley
        // delivers a reply or error.
        MyVolley.getRequestQueue().add(historyRequest);
    }
}
