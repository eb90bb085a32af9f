/*
 * Turns a remote vehicle request into a command packet for the connected device, waits
 * synchronously for the device's reply, and reports the outcome to the application as an event
 * through Controller. action chooses the path from the request name. "REMOTE_CONTROL" goes to
 * reqRemoteControl, which hands an accepted command to checkRemoteStatus; that method polls until
 * the vehicle reports success, failure, or the retry limit is reached. "OTC_INSPECTION" goes to
 * reqOTCStart or reqVehicleStatus. Each request carries the session index from RemoteUtils, and a
 * reply counts only when it echoes that index; every success advances the index. Remote-control
 * attempts also fill a RemoteHistoryInfo record, which sendRemoteData encrypts and posts to a
 * server when the attempt ends.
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
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteParsing4BP;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteUtils;
import com.ixrotec.dcsapi.model.system.DBUpdateParsing;
import com.ixrotec.dcsapi.model.system.VciCertificationParsing;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;
import com.ixrotec.dcsapi.util.network.MyVolley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model driven through BaseModel: setContext must run before action, because the package lookup,
 * CommManager, Controller and string resources all read mContext.
 */
public class RemoteModel4BP2 implements BaseModel, IFrameDataCallBack {
    private final String HEADER = "RemoteModel4BP2";
    /**
     * Function ID passed to PacketManager.makeSendPacketWithData for every outgoing packet, so all
     * request kinds share one frame type and differ only in their payload bytes.
     */
    private final short funcID = 8992;
    /**
     * FAIL, SUCCESS and WAIT are compared with the result value parsed from a reply; FAIL is also
     * the RESULT stored on every failure, and the history maps a RESULT of 0 to "F".
     */
    private final int FAIL = 0;
    private final int SUCCESS = 1;
    private final int WAIT = 2;

    private Context mContext = null;
    private RemoteParsing4BP remoteParsing4BP = null;
    private RemoteUtils remoteUtils = null;

    /**
     * These public values overlap (LOCK, STOP, OFF and OTC are all 0; UNLOCK, ENGINE, START and ON
     * are all 1), so each one only has meaning next to the COMMAND or CONTROL field it is compared
     * with.
     */
    public static final int LOCK = 0;
    public static final int UNLOCK = 1;
    public static final int ENGINE = 1;
    public static final int DOOR = 2;
    public static final int START = 1;
    public static final int STOP = 0;
    public static final int HAZARD = 4;
    public static final int HORN = 5;
    public static final int ON = 1;
    public static final int OFF = 0;
    public static final int OTC = 0;
    /**
     * Delay in milliseconds that checkRemoteStatus sleeps between polls while the vehicle answers
     * WAIT.
     */
    public static final int DELAY_TIME = 3000;
    /**
     * CHECKRESULT and CHECKSTATUS are CONTROL values that action routes to reqVehicleStatus.
     */
    public static final int CHECKRESULT = 2;
    public static final int CHECKSTATUS = 3;

    private NativeCore nativeCore = null;

    String reqDate = null;
    String resDate = null;
    /**
     * Static, so one count is shared by every instance; reqRemoteControl resets it to 0 before
     * polling, and checkRemoteStatus raises it once per WAIT reply and writes it to the history as
     * resCount.
     */
    public static int retryCount = 0;
    /**
     * Created fresh in action for each REMOTE_CONTROL request, filled by reqRemoteControl and
     * checkRemoteStatus, then read by sendRemoteData.
     */
    private RemoteHistoryInfo remoteHistoryInfo;
    /**
     * Shared formatter for history timestamps, giving the date, a space, then the time to the
     * second.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    /**
     * Cached statically after the first action call, so the version name is looked up once per
     * process.
     */
    private static PackageInfo info = null;

    public RemoteModel4BP2() {
        remoteParsing4BP = new RemoteParsing4BP();
        remoteUtils = RemoteUtils.getInstance();
        nativeCore = new NativeCore();
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Any exception from the lookups, casts or request paths below is caught at the end and only
     * logged, so in that case no event reaches the application.
     */
    @Override
    public void action(CmdArgs cmdArgs) {
        try {
            // The package lookup needs mContext, which is why setContext has to come first.
            if (info == null) {
                info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            }
            String versionName = info.versionName;

            String Service = cmdArgs.getReqComm();
            int GetRemoteIdx = remoteUtils.getRemoteIdx();
            // COMMAND and CONTROL must be present as Integer values; a missing key fails on
            // unboxing and ends in the catch below.
            HashMap hashMap = (HashMap) cmdArgs.getParamObj();
            int command = (int) hashMap.get("COMMAND");
            int control = (int) hashMap.get("CONTROL");

            // Service names are matched case-insensitively; any other name does nothing.
            if (Service.equalsIgnoreCase("REMOTE_CONTROL")) {
                // The record gets the vehicle, app, module and DB identifiers now; request and
                // response fields are added later on the remote-control path.
                remoteHistoryInfo = new RemoteHistoryInfo();
                remoteHistoryInfo.setVinnum(GlobalConstant.vehicleInfo.get_strVinNo());
                remoteHistoryInfo.setAppVer(versionName);
                remoteHistoryInfo.setModuleVer(VciCertificationParsing.vciModuleVer + "");
                remoteHistoryInfo.setDbVer(DBUpdateParsing.slaveDBVer + "");
                remoteHistoryInfo.setMobileOS("Android");
                remoteHistoryInfo.setControlType(checkControlType(command, control));

                reqRemoteControl(Service, GetRemoteIdx, command, control, hashMap);

            } else if (Service.equalsIgnoreCase("OTC_INSPECTION")) {
                // START (1) begins an inspection; CHECKSTATUS (3) and CHECKRESULT (2) query
                // vehicle status; any other control value sends nothing and raises no event.
                if (control == START) {
                    reqOTCStart(Service, GetRemoteIdx, command, control);
                } else if (control == CHECKSTATUS || control == CHECKRESULT) {
                    reqVehicleStatus(Service, GetRemoteIdx, command, control);
                }
            }
        } catch (Exception e) {
            LogHelper.getInstance().logError("remote_dbg", HEADER + " " + e.getMessage());
        }
    }

    /**
     * One send-and-receive exchange with the status flag set. The outcome goes back to the app as
     * a map with COMMAND, CONTROL, RESULT and REASON.
     */
    private void reqOTCStart(final String service, final int index, final int command, final int control) {
        LogHelper.getInstance().logDebug("remote_dbg", HEADER + " [reqOTCStart] session : " + index + " command : " + command + " control : " + control);

        int result = 0;
        Integer res = FAIL;

        byte[] payload = makePayload(index, command, control, true);
        byte[] sendPacket = PacketManager.makeSendPacketWithData(funcID, payload);

        // A return of 0 means the packet was sent; any other value fails at once with reason
        // "RE007-1" and skips the receive.
        result = CommManager.getInstance(mContext).sendDataSyncForCommon(sendPacket);

        HashMap hashMap = new HashMap();
        hashMap.put("COMMAND", command);
        hashMap.put("CONTROL", control);

        if (result != 0) {
            LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqOTCStart] RESULT : NG / Result = " + result);
            hashMap.put("RESULT", res);
            hashMap.put("REASON", "RE007-1");
        } else {
            LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqOTCStart] RESULT : OK / Result = " + result);
            // Blocks until the reply arrives; a null or empty packet is treated as a timeout.
            byte[] packet = CommManager.getInstance(mContext).recvDataSyncForCommon();

            if (packet != null && packet.length > 0) {
                byte[] recvData = PacketManager.getPacketData(packet);
                RemoteInfo4BP parsingData = remoteParsing4BP.getParsingRemoteResponse(recvData);
                int remoteIdx = parsingData.getRemoteIdx();
                parsingData.getRemoteCmd();
                parsingData.getRemoteControl();
                int remoteRet = parsingData.getRemoteResult();
                String remoteReason = parsingData.getRemoteReason();

                // A reply whose index differs from the one sent is rejected even if it reports
                // success, so a late answer to an earlier session is not taken as this one.
                if (remoteIdx == index) {
                    if (remoteRet == SUCCESS) {
                        LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqVehicleStatus] Remote Control : SUCCESS");
                        // The index advances only on success, so the next request goes out under a
                        // new session index.
                        remoteUtils.addRemoteIdx();
                        hashMap.put("RESULT", SUCCESS);
                        hashMap.put("REASON", "NONE");
                    } else {
                        LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqVehicleStatus] Remote Control : Response FAIL");
                        hashMap.put("RESULT", res);
                        hashMap.put("REASON", remoteReason);
                    }
                } else {
                    LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqVehicleStatus] Remote Control : Un-match Index");
                    hashMap.put("RESULT", res);
                    hashMap.put("REASON", "RE007-1");
                }
            } else {
                LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqVehicleStatus] Remote Control : Time-out");
                hashMap.put("RESULT", res);
                hashMap.put("REASON", "RE007-1");
            }
        }

        // The event carries this class name and the original service name so the receiver can pair
        // it with the request; the outcome travels only in the map, so the result is null.
        CmdArgs cmdArgs = new CmdArgs();
        cmdArgs.setModelName(RemoteModel4BP2.class.getName());
        cmdArgs.setReqComm(service);
        cmdArgs.setParamObj(hashMap);
        cmdArgs.setResult(null);
        Controller.getInstance(mContext).createEvent(cmdArgs);
    }

    /**
     * Same exchange as reqOTCStart, but a successful reply also copies the six vehicle status
     * fields into the event map; the failure and timeout paths leave those keys out.
     */
    private void reqVehicleStatus(final String service, final int index, final int command, final int control) {
        LogHelper.getInstance().logDebug("remote_dbg", HEADER + " [reqVehicleStatus] session : " + index + " command : " + command + " control : " + control);

        int result = 0;
        Integer res = FAIL;

        byte[] payload = makePayload(index, command, control, true);
        byte[] sendPacket = PacketManager.makeSendPacketWithData(funcID, payload);

        result = CommManager.getInstance(mContext).sendDataSyncForCommon(sendPacket);

        HashMap hashMap = new HashMap();
        hashMap.put("COMMAND", command);
        hashMap.put("CONTROL", control);

        if (result != 0) {
            LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqVehicleStatus] RESULT : NG / Result = " + result);

            hashMap.put("RESULT", res);
            hashMap.put("REASON", "RE007-1");
        } else {
            LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqVehicleStatus] RESULT : OK / Result = " + result);
            byte[] packet = CommManager.getInstance(mContext).recvDataSyncForCommon();

            if (packet != null && packet.length > 0) {
                byte[] recvData = PacketManager.getPacketData(packet);
                RemoteInfo4BP parsingData = remoteParsing4BP.getParsingRemoteResponse(recvData);
                int remoteIdx = parsingData.getRemoteIdx();
                parsingData.getRemoteCmd();
                parsingData.getRemoteControl();
                int remoteRet = parsingData.getRemoteResult();
                String remoteReason = parsingData.getRemoteReason();

                if (remoteIdx == index) {
                    if (remoteRet == SUCCESS) {
                        LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqVehicleStatus] Vehicle Status : SUCCESS");
                        remoteUtils.addRemoteIdx();
                        hashMap.put("RESULT", SUCCESS);
                        hashMap.put("REASON", "NONE");

                        LogHelper.getInstance().logDebug("remote_dbg", "engine : " + parsingData.getEngineStatus());
                        LogHelper.getInstance().logDebug("remote_dbg", "door : " + (parsingData.getDoorStatus() ? "LOCK" : "UNLOCK"));

                        LogHelper.getInstance().logDebug("remote_dbg", "head light : " + (parsingData.gethLightStatus() ? "ON" : "OFF"));
                        LogHelper.getInstance().logDebug("remote_dbg", "hazard light : " + (parsingData.getHzLightStatus() ? "ON" : "OFF"));
                        LogHelper.getInstance().logDebug("remote_dbg", "high beam : " + (parsingData.gethBeamStatus() ? "ON" : "OFF"));
                        LogHelper.getInstance().logDebug("remote_dbg", "brake : " + (parsingData.getBrakeStatus() ? "PUSH" : "NONE"));

                        // Keys the application reads for status; apart from ENGINE_STATUS, the
                        // values are booleans, and the logging above shows how they read (door
                        // true is LOCK, brake true is PUSH).
                        hashMap.put("ENGINE_STATUS", parsingData.getEngineStatus());
                        hashMap.put("DOOR_STATUS", parsingData.getDoorStatus());
                        hashMap.put("HEAD_LIGHT_STATUS", parsingData.gethLightStatus());
                        hashMap.put("HAZARD_LIGHT_STATUS", parsingData.getHzLightStatus());
                        hashMap.put("HIGH_BEAM_STATUS", parsingData.gethBeamStatus());
                        hashMap.put("BRAKE_STATUS", parsingData.getBrakeStatus());
                    } else {
                        LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqVehicleStatus] Vehicle Status : Response FAIL");
                        hashMap.put("RESULT", res);
                        hashMap.put("REASON", remoteReason);
                    }
                } else {
                    LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqVehicleStatus] Vehicle Status : Un-match Index");
                    hashMap.put("RESULT", res);
                    hashMap.put("REASON", "RE007-1");
                }
            } else {
                LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqVehicleStatus] Vehicle Status : Time-out");
                hashMap.put("RESULT", res);
                hashMap.put("REASON", "RE007-1");
            }
        }

        LogHelper.getInstance().logDebug("remote_dbg", "Before send data to application");
        CmdArgs cmdArgs = new CmdArgs();
        cmdArgs.setModelName(RemoteModel4BP2.class.getName());
        cmdArgs.setReqComm(service);
        cmdArgs.setParamObj(hashMap);
        cmdArgs.setResult(null);
        Controller.getInstance(mContext).createEvent(cmdArgs);
    }

    /**
     * Sends the control command and records it in the history. Only failures are reported from
     * here: on an accepted reply, control passes to checkRemoteStatus, which raises the final
     * event and uploads the history.
     */
    private void reqRemoteControl(final String service, final int index, final int command, final int control, HashMap hashMap) {
        LogHelper.getInstance().logDebug("remote_dbg", HEADER + " [reqEngineOn] session : " + index + " command : " + command + " control : " + control);

        int result = 0;
        Integer res = FAIL;
        byte[] payload = null;

        // Only ENGINE with ON (both 1) uses the extended payload; every other command and control
        // pair uses the plain 12-byte payload with the status flag cleared.
        if (command == ENGINE && control == ON) {
            // The caller's map must also hold DURATION (Integer), TEMPERATURE (String) and DEFROST
            // (Boolean) for engine start.
            int duration = (int) hashMap.get("DURATION");
            String temperature = (String) hashMap.get("TEMPERATURE");
            boolean defrost = (boolean) hashMap.get("DEFROST");
            int defrostval = defrost ? 1 : 0;

            LogHelper.getInstance().logDebug("remote_dbg", "Duration : " + duration + ", temperature : " + temperature + ", defrost(true[1] false[0]) : " + defrostval);

            payload = makePayloadForEngineOn(index, command, control, duration, temperature, defrostval);
        } else {
            payload = makePayload(index, command, control, false);
        }

        byte[] sendPacket = PacketManager.makeSendPacketWithData(funcID, payload);

        // Request time and hex dump are recorded before sending, so the history has them even when
        // the send fails.
        remoteHistoryInfo.setReqDate(dateFormat.format(new Date()));
        remoteHistoryInfo.setReqRaw(StructureConvertHelper.bytesToHexaString2(sendPacket));

        result = CommManager.getInstance(mContext).sendDataSyncForCommon(sendPacket);

        // A separate map is built for the result event; the caller's map is only read here.
        HashMap hashMap1 = new HashMap();
        hashMap1.put("COMMAND", command);
        hashMap1.put("CONTROL", control);

        if (result != 0) {
            LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqEngineOn] RESULT : NG / Result = " + result);
            hashMap1.put("RESULT", res);
            hashMap1.put("REASON", "RE007-1");
        } else {
            LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqEngineOn] RESULT : OK / Result = " + result);
            byte[] packet = CommManager.getInstance(mContext).recvDataSyncForCommon();

            if (packet != null && packet.length > 0) {
                byte[] recvData = PacketManager.getPacketData(packet);
                RemoteInfo4BP parsingData = remoteParsing4BP.getParsingRemoteResponse(recvData);
                int remoteIdx = parsingData.getRemoteIdx();
                parsingData.getRemoteCmd();
                parsingData.getRemoteControl();
                int remoteRet = parsingData.getRemoteResult();
                String remoteReason = parsingData.getRemoteReason();

                if (remoteIdx == index) {
                    if (remoteRet == SUCCESS) {
                        LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqEngineOn] Remote Control : SUCCESS");
                        // No event yet: the vehicle has only accepted the command, so the retry
                        // counter is reset and checkRemoteStatus polls for the actual outcome,
                        // then reports it and sends the history.
                        remoteUtils.addRemoteIdx();

                        retryCount = 0;
                        checkRemoteStatus(service, index, command, control);

                        // Skips the failure report below, which would otherwise send a second
                        // event for the same request.
                        return;
                    } else {
                        LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqEngineOn] Remote Control : Response FAIL");
                        hashMap1.put("RESULT", res);
                        hashMap1.put("REASON", remoteReason);
                    }
                } else {
                    LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqEngineOn] Remote Control : Un-match Index");
                    hashMap1.put("RESULT", res);
                    hashMap1.put("REASON", "RE007-1");
                }
            } else {
                LogHelper.getInstance().logError("remote_dbg", HEADER + " [reqEngineOn] Remote Control : Time-out");
                hashMap1.put("RESULT", res);
                hashMap1.put("REASON", "RE007-1");
            }
        }

        // Reached only on failure paths, so RESULT here is always FAIL (0).
        CmdArgs cmdArgs1 = new CmdArgs();
        cmdArgs1.setModelName(RemoteModel4BP2.class.getName());
        cmdArgs1.setReqComm(service);
        cmdArgs1.setParamObj(hashMap1);
        cmdArgs1.setResult(null);
        Controller.getInstance(mContext).createEvent(cmdArgs1);

        remoteHistoryInfo.setResDate(dateFormat.format(new Date()));
        // Since RESULT is 0 on this path, the history result is always "F".
        remoteHistoryInfo.setResult((int) hashMap1.get("RESULT") == 0 ? "F" : "S");
        // No polling took place, so the response count and raw reply stay empty and the failure
        // reason is the fixed request-failure text.
        remoteHistoryInfo.setResCount("");
        remoteHistoryInfo.setFailReason("REMOTE CONTROL REQUEST FAIL");
        remoteHistoryInfo.setResRaw("");

        sendRemoteData();
    }

    /**
     * Polls the vehicle with the status flag set until it reports something other than WAIT or the
     * retry limit is hit. The final call raises the event and uploads the history.
     */
    private void checkRemoteStatus(final String service, final int index, final int command, final int control) {
        LogHelper.getInstance().logDebug("remote_dbg", HEADER + " [checkRemoteStatus] session : " + index + " command : " + command + " control : " + control);

        int result = 0;
        Integer res = FAIL;
        byte[] recvData = null;
        byte[] packet = null;

        byte[] payload = makePayload(index, command, control, true);
        byte[] sendPacket = PacketManager.makeSendPacketWithData(funcID, payload);

        result = CommManager.getInstance(mContext).sendDataSyncForCommon(sendPacket);

        HashMap hashMap = new HashMap();
        hashMap.put("COMMAND", command);
        hashMap.put("CONTROL", control);

        if (result != 0) {
            LogHelper.getInstance().logError("remote_dbg", HEADER + " [checkRemoteStatus] RESULT : NG / Result = " + result);
            hashMap.put("RESULT", res);
            hashMap.put("REASON", "RE007-1");
        } else {
            LogHelper.getInstance().logError("remote_dbg", HEADER + " [checkRemoteStatus] RESULT : OK / Result = " + result);
            packet = CommManager.getInstance(mContext).recvDataSyncForCommon();

            if (packet != null && packet.length > 0) {
                recvData = PacketManager.getPacketData(packet);
                RemoteInfo4BP parsingData = remoteParsing4BP.getParsingRemoteResponse(recvData);
                int remoteIdx = parsingData.getRemoteIdx();
                parsingData.getRemoteCmd();
                parsingData.getRemoteControl();
                int remoteRet = parsingData.getRemoteResult();
                String remoteReason = parsingData.getRemoteReason();

                // Index matching works as in the other requests; the index sent here is still the
                // value from before addRemoteIdx ran in reqRemoteControl.
                if (remoteIdx == index) {
                    if (remoteRet == SUCCESS) {
                        LogHelper.getInstance().logError("remote_dbg", HEADER + " [checkRemoteStatus] Remote Control : SUCCESS");
                        remoteUtils.addRemoteIdx();
                        hashMap.put("RESULT", SUCCESS);
                        hashMap.put("REASON", "NONE");
                    } else if (remoteRet == WAIT) {
                        // Polling starts with retryCount at 0 and continues while it is at most
                        // 10. Trace: calls 1 to 11 see 0 to 10 and sleep; call 12 sees 11 and
                        // fails. That is 12 queries with 11 waits of 3000 ms, about 33 s in all.
                        if (retryCount <= 10) {
                            // Vehicle still processing: wait and poll the status again
                            try {
                                Thread.sleep(DELAY_TIME);
                                retryCount += 1;
                                // Recursive: the nested call does its own reporting and history
                                // upload, so this frame returns without doing either.
                                checkRemoteStatus(service, index, command, control);
                            } catch (Exception e) {
                                LogHelper.getInstance().logError("remote_dbg", HEADER + " [checkRemoteStatus] " + e.getMessage());
                            }
                            return;
                        } else {
                            LogHelper.getInstance().logError("remote_dbg", HEADER + " [checkRemoteStatus] Remote Control : Retry FAIL");
                            hashMap.put("RESULT", res);
                            hashMap.put("REASON", "RE007-1");
                        }
                    } else {
                        // Any other result value counts as a failure; the vehicle's own reason
                        // string is passed through as REASON.
                        LogHelper.getInstance().logError("remote_dbg", HEADER + " [checkRemoteStatus] Remote Control : Response FAIL");
                        hashMap.put("RESULT", res);
                        hashMap.put("REASON", remoteReason);
                    }
                } else {
                    LogHelper.getInstance().logError("remote_dbg", HEADER + " [checkRemoteStatus] Remote Control : Un-match Index");
                    hashMap.put("RESULT", res);
                    hashMap.put("REASON", "RE007-1");
                }
            } else {
                LogHelper.getInstance().logError("remote_dbg", HEADER + " [checkRemoteStatus] Remote Control : Time-out");
                hashMap.put("RESULT", res);
                hashMap.put("REASON", "RE007-1");
            }
        }

        CmdArgs cmdArgs = new CmdArgs();
        cmdArgs.setModelName(RemoteModel4BP2.class.getName());
        cmdArgs.setReqComm(service);
        cmdArgs.setParamObj(hashMap);
        cmdArgs.setResult(null);
        Controller.getInstance(mContext).createEvent(cmdArgs);

        // History gets the final outcome: the response time, "F" for RESULT 0 or "S" for SUCCESS,
        // the number of WAIT retries, and the REASON text ("NONE" on success).
        remoteHistoryInfo.setResDate(dateFormat.format(new Date()));
        remoteHistoryInfo.setResult((int) hashMap.get("RESULT") == 0 ? "F" : "S");
        remoteHistoryInfo.setResCount(retryCount + "");
        remoteHistoryInfo.setFailReason((String) hashMap.get("REASON"));
        // packet holds the last reply received; it stays null when the send itself failed.
        remoteHistoryInfo.setResRaw(StructureConvertHelper.bytesToHexaString2(packet));

        sendRemoteData();
    }

    /**
     * Builds the 12-byte payload used by all requests except engine start. Byte 0 is the session
     * index, byte 1 the command, byte 2 either the flag 0x80 or 0, and byte 3 the control value.
     * Bytes 4 to 11 keep Java's default zero.
     */
    private byte[] makePayload(final int index, final int command, final int control, final boolean vehicleStatus) {
        LogHelper.getInstance().logDebug("remote_dbg", HEADER + " [makePayload] Making Payload Data ~~");

        byte[] payload = new byte[12];

        // The casts keep only the low 8 bits; for example, an index of 300 goes out as 44.
        byte idx = (byte) index;
        byte cmd = (byte) command;
        byte result = (byte) control;
        byte reason = (byte) 0x00;

        try {
            payload[0] = idx;
            payload[1] = cmd;

            // True for OTC start, vehicle status and status polling; only reqRemoteControl's
            // non-engine-start commands pass false.
            if (vehicleStatus) {
                payload[2] = (byte) 0x80;
            } else {
                payload[2] = reason;
            }

            payload[3] = result;

        } catch (Exception e) {
            LogHelper.getInstance().logError("remote_dbg", HEADER + " " + e.getMessage());
        }

        return payload;
    }

    /**
     * Extends the plain payload for engine start. Byte 2 is always 0; byte 4 is the duration,
     * bytes 5 and 6 the temperature, and byte 7 the defrost flag (1 or 0). Bytes 8 to 11 stay
     * zero.
     */
    private byte[] makePayloadForEngineOn(final int index, final int command, final int control, final int duration, final String temperature, final int defrost) {
        LogHelper.getInstance().logDebug("remote_dbg", HEADER + " [makePayloadForEngineOn] Making Payload Data ~~");

        byte[] payload = new byte[12];
        byte[] temperatureByte = null;
        byte idx = (byte) index;
        byte cmd = (byte) command;
        byte result = (byte) control;
        // Duration is truncated to one byte, so only values 0 to 255 arrive unchanged.
        byte time = (byte) duration;

        try {
            // "LOW" and "HIGH" are matched case-insensitively and map to fixed byte pairs; any
            // other text must parse as a number.
            if (temperature.equalsIgnoreCase("LOW")) {
                temperatureByte = new byte[]{0x00, 0x00};
            } else if (temperature.equalsIgnoreCase("HIGH")) {
                temperatureByte = new byte[]{0x09, (byte) 0xF6};
            } else {
                // The number is scaled by ten and truncated; for example, "22.5" gives 225. A null
                // or non-numeric string throws before any payload byte is set, so the catch
                // returns the payload still all zero.
                int temperatureVal = (int) ((Float.parseFloat(temperature) * 10));
                temperatureByte = StructureConvertHelper.intToBytes(temperatureVal);
            }

            byte defrostval = (byte) defrost;

            payload[0] = idx;
            payload[1] = cmd;
            payload[2] = 0x00;
            payload[3] = result;
            payload[4] = time;
            // Byte 5 takes the last entry of the temperature array and byte 6 the one before it,
            // which for the fixed pairs means the second byte goes first.
            payload[5] = temperatureByte[temperatureByte.length - 1];
            payload[6] = temperatureByte[temperatureByte.length - 2];
            payload[7] = defrostval;
        } catch (Exception e) {
            LogHelper.getInstance().logError("remote_dbg", HEADER + " " + e.getMessage());
        }

        return payload;
    }

    /**
     * Builds the history label from the command and control values. ENGINE, HAZARD and HORN read
     * ON (1) as "ON" and anything else as "OFF". DOOR reads LOCK (0) as "LOCK" and anything else
     * as "UNLOCK". Any other command, for example 3, gives "NO CONTROL TYPE".
     */
    private String checkControlType(final int command, final int control) {
        String controlType = "";

        switch (command) {
            case ENGINE:
                controlType = "ENGINE_" + (control == ON ? "ON" : "OFF");
                break;
            case DOOR:
                controlType = "DOOR_" + (control == LOCK ? "LOCK" : "UNLOCK");
                break;
            case HAZARD:
                controlType = "HAZARD_" + (control == ON ? "ON" : "OFF");
                break;
            case HORN:
                controlType = "HORN_" + (control == ON ? "ON" : "OFF");
                break;
            default:
                controlType = "NO CONTROL TYPE";
                break;
        }

        return controlType;
    }

    /**
     * Uploads the current history record. The thirteen fields become a JSON object; its text
     * becomes the only element of a JSON array; the array text is encrypted with AES256Cipher
     * under a key from string resources. The result is posted as {"dt": ...} with an access_token
     * header.
     */
    private void sendRemoteData() {
        String baseUrl = GlobalConstant.RC_BASE_URL;

        // With no base URL configured (null or empty), the upload is skipped and the history is
        // dropped.
        if (baseUrl == null || baseUrl.equalsIgnoreCase("")) {
            return;
        }

        JSONObject tempData = new JSONObject();
        JSONObject sendObject = new JSONObject();

        try {
            tempData.put("vinnum", remoteHistoryInfo.getVinnum());
            tempData.put("appVer", remoteHistoryInfo.getAppVer());
            tempData.put("moduleVer", remoteHistoryInfo.getModuleVer());
            tempData.put("dbVer", remoteHistoryInfo.getDbVer());
            tempData.put("mobileOS", remoteHistoryInfo.getMobileOS());
            tempData.put("controlType", remoteHistoryInfo.getControlType());
            tempData.put("reqDate", remoteHistoryInfo.getReqDate());
            tempData.put("reqRaw", remoteHistoryInfo.getReqRaw());
            tempData.put("resDate", remoteHistoryInfo.getResDate());
            tempData.put("result", remoteHistoryInfo.getResult());
            tempData.put("resCount", remoteHistoryInfo.getResCount());
            tempData.put("failReason", remoteHistoryInfo.getFailReason());
            tempData.put("resRaw", remoteHistoryInfo.getResRaw());

            JSONArray rcData = new JSONArray();
            // The array holds the object's JSON text as a string element, not a nested object.
            rcData.put(tempData.toString());

            sendObject.put("dt", AES256Cipher.AES_Encode(rcData.toString(), mContext.getString(R.string.AES_256_KEY)));
        } catch (Exception e) {
        }

        // Both listeners are empty, so the server's answer and any network error are ignored; the
        // upload does not affect the result already sent to the application.
        StringRequest request = new StringRequest(Request.Method.POST, baseUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is built from sendObject when Volley sends the request, using the
                // platform default charset.
                return sendObject.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The token is read from GlobalConstant when Volley asks for headers, not when
                // this request object is created.
                params.put("access_token", GlobalConstant.USER_ACCESS_TOKEN);
                return params;
            }
        };

        // 10-second timeout with one retry; a backoff multiplier of 1 keeps the same timeout for
        // the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));

        // Added to Volley's shared queue, so the post runs asynchronously and this method returns
        // right away.
        MyVolley.getRequestQueue().add(request);
    }

    @Override
    public void onFrameDataUpdate(byte[] bytes, int i) {

    }
}
