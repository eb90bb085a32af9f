/*
 * Carries out remote-control commands such as engine on or door lock as synchronous request and
 * reply exchanges. action filters the command and supplies a default parameter map.
 * reqRemoteControl sends the encrypted command packet and checks the reply, and on success hands
 * off to checkRemoteStatus, which sends status requests and polls again while the reply says WAIT.
 * Each exchange sends through CommManager, reads one reply, and accepts it only when its index
 * matches the one from remoteUtils. Outcomes are not returned: they are posted to Controller as a
 * CmdArgs event named after RemoteModel4BP, carrying a RESULT code and a REASON string.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.BaseModel;
import com.ixrotec.dcsapi.model.remote.remote4BP.service.AbstractRemoteService;
import com.ixrotec.dcsapi.model.remote.remote4BP.service.RemoteControlService;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteResponse;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteUtils;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.UUID;

/**
 * Model of Remote-Control
 */
public class EncRemoteModel4BP implements BaseModel, IFrameDataCallBack {
    private static final String TAG = "[EncRemoteModel4BP] ";

    /**
     * Pause in milliseconds between status polls while the reply is WAIT.
     */
    public static final int DELAY_TIME = 3000;
    /**
     * Counts the WAIT polls made so far. It is static and public, so every instance shares it, and
     * it goes back to 0 only when a control request succeeds.
     */
    public static int retryCount = 0;

    /**
     * Result codes compared against the parsed reply; FAIL and SUCCESS are also reused as the
     * RESULT value in posted events.
     */
    private final int FAIL = 0;
    private final int SUCCESS = 1;
    private final int WAIT = 2;

    /**
     * Function id placed in every outgoing packet, for control and status requests alike.
     */
    private static final short FUNCID = (short) 0x2420;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static byte[] randomIndex;

    /**
     * Set through setContext. Every send, receive and event call passes it on, so setContext has
     * to run before action.
     */
    private Context mContext = null;
    private RemoteUtils remoteUtils = null;

    public EncRemoteModel4BP() {
        remoteUtils = new RemoteUtils();
    }

    /**
     * Set context
     *
     * @param context
     * @return void
     */
    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Dispatches supported remote-control commands.
     *
     * @param args
     * @return void
     */
    @Override
    public void action(CmdArgs args) {
        try {
            String reqComm = args.getReqComm();

            // This cast is unchecked: a parameter object of another type throws
            // ClassCastException, which the catch below only logs.
            @SuppressWarnings("unchecked") HashMap<String, Object> paramObj = (HashMap<String,
                    Object>) args.getParamObj();

            // Without caller parameters, a fresh map with a random UUID under BT_KEY is used. A
            // supplied map is used as is and gains an R_IDX entry on each request and poll.
            if (null == paramObj) {
                paramObj = new HashMap<String, Object>();
                String uuid = UUID.randomUUID().toString();
                paramObj.put("BT_KEY", uuid);
            }

            // Names are matched case-insensitively; any other command is ignored without a log
            // line or an event.
            if (reqComm.equalsIgnoreCase("ENGINE_ON") || reqComm.equalsIgnoreCase("ENGINE_OFF") || reqComm.equalsIgnoreCase("DOOR_LOCK") ||
                    reqComm.equalsIgnoreCase("DOOR_UNLOCK") || reqComm.equalsIgnoreCase(
                    "DO_HAZARD_ON") || reqComm.equalsIgnoreCase("DO_HAZARD_OFF") || reqComm.equalsIgnoreCase("DO_HAZARD_HORN")) {

                reqRemoteControl(reqComm, paramObj);
            }
        } catch (Exception e) {
            // Exceptions thrown by the request methods propagate here and are only logged, so no
            // outcome event is posted for them.
            LogHelper.getInstance().logError("dcslog", TAG + "[action] " + e.getMessage());
        }

    }

    /**
     * Sends the remote-control request and, on success, starts polling its status.
     *
     * @param reqComm
     * @return void
     */
    private void reqRemoteControl(String reqComm, HashMap<String, Object> paramObj) {

        AbstractRemoteService remoteService = new RemoteControlService();

        //Generate random index
        paramObj.put("R_IDX", generateRandomIdx());

        // Index the reply must echo. It is read after R_IDX is stored and compared at the index
        // check below.
        int remoteIdx = remoteUtils.getRemoteIdx();

        // The encrypted body is built from the command name and the updated paramObj.
        byte[] encData = remoteService.createEncryptedData(reqComm, paramObj);

        //Make command_packet
        byte[] send = PacketManager.makeSendPacketWithData(FUNCID, encData);

        HashMap<String, Object> hmResult = new HashMap<>();
        int result = 0;
        // A non-zero return from the synchronous send counts as failure, and no reply is read.
        result = CommManager.getInstance(mContext).sendDataSyncForCommon(send);
        if (result != 0) {
            LogHelper.getInstance().logError("dcslog", TAG + " " + "[reqRemoteControl] RESULT : " + "NG / Result = " + result);
            hmResult.put("RESULT", FAIL);
            hmResult.put("REASON", "RE007-1");
        } else {
            LogHelper.getInstance().logError("dcslog", TAG + " " + "[reqRemoteControl] RESULT : " + "OK / Result = " + result);

            // Null or empty data from the blocking read is treated as a time-out.
            byte[] recvData = CommManager.getInstance(mContext).recvDataSyncForCommon();
            if (recvData != null && recvData.length > 0) {
                byte[] recvPayload = PacketManager.getPacketData(recvData);

                RemoteResponse remoteResponse = remoteService.parseData(recvPayload);
                int remoteIndex = remoteResponse.getRemoteIdx();

                int remoteResult = remoteResponse.getRemoteResult();
                String remoteReason = remoteResponse.getRemoteReason();

                // A reply whose index differs from remoteIdx is rejected even when its result is
                // SUCCESS.
                if (remoteIndex == remoteIdx) {
                    if (remoteResult == SUCCESS) {
                        LogHelper.getInstance().logError("dcslog", TAG + " " +"[reqRemoteControl] Remote Control : " + "SUCCESS");
                        // Resetting here gives each command's polling the full retry allowance
                        // counted in checkRemoteStatus.
                        retryCount = 0;
                        checkRemoteStatus(reqComm,paramObj);

                        // RESULT, REASON 반환 없이 STATUS REQ 진행.
                        return;
                    } else {
                        LogHelper.getInstance().logError("dcslog", TAG + " " + "[reqRemoteControl] Remote Control : " + "Response FAIL");
                        hmResult.put("RESULT", FAIL);
                        hmResult.put("REASON", remoteReason);
                    }
                } else {
                    LogHelper.getInstance().logError("dcslog", TAG + " " + "[reqRemoteControl] Remote Control : " + "Un-match Index");
                    hmResult.put("RESULT", FAIL);
                    hmResult.put("REASON", "RE007-1");
                }

            } else {
                LogHelper.getInstance().logError("dcslog", TAG + " " + "[reqRemoteControl] Remote Control : " + "Time-out");
                hmResult.put("RESULT", FAIL);
                hmResult.put("REASON", "RE007-1");
            }
        }


        // Reached on every failure path. The event is tagged with RemoteModel4BP's class name and
        // the original command.
        CmdArgs cmdArgs = new CmdArgs();
        cmdArgs.setModelName(RemoteModel4BP.class.getName());
        cmdArgs.setReqComm(reqComm);
        cmdArgs.setParamObj(hmResult);
        cmdArgs.setResult(null);

        Controller.getInstance(mContext).createEvent(cmdArgs);
    }

    /**
     * Sends a status request for reqComm and posts the final outcome, calling itself again after a
     * pause while the reply is WAIT.
     */
    private void checkRemoteStatus(String reqComm, HashMap<String, Object> paramObj){

        AbstractRemoteService remoteService = new RemoteControlService();
        //Generate random index
        paramObj.put("R_IDX", generateRandomIdx());

        // A fresh random R_IDX has just been written into paramObj, so each poll carries a new
        // value before this index is read.
        int remoteIdx = remoteUtils.getRemoteIdx();

        // Uses createEncryptedStatusData instead of the control body, but the same FUNCID.
        byte[] encData = remoteService.createEncryptedStatusData(reqComm, paramObj);

        //Make command_packet
        byte[] send = PacketManager.makeSendPacketWithData(FUNCID, encData);

        HashMap<String, Object> hmResult = new HashMap<>();
        int result = 0;
        result = CommManager.getInstance(mContext).sendDataSyncForCommon(send);
        if (result != 0) {
            LogHelper.getInstance().logError("dcslog", TAG + " " + "[checkRemoteStatus] RESULT : " + "NG / Result = " + result);
            hmResult.put("RESULT", FAIL);
            hmResult.put("REASON", "RE007-1");
        } else {
            LogHelper.getInstance().logError("dcslog", TAG + " " + "[checkRemoteStatus] RESULT : " + "OK / Result = " + result);

            byte[] recvData = CommManager.getInstance(mContext).recvDataSyncForCommon();
            if (recvData != null && recvData.length > 0) {
                byte[] recvPayload = PacketManager.getPacketData(recvData);

                RemoteResponse remoteResponse = remoteService.parseData(recvPayload);
                int remoteIndex = remoteResponse.getRemoteIdx();

                int remoteResult = remoteResponse.getRemoteResult();
                String remoteReason = remoteResponse.getRemoteReason();

                if (remoteIndex == remoteIdx) {
                    if (remoteResult == SUCCESS) {
                        LogHelper.getInstance().logError("dcslog", TAG + " " +"[checkRemoteStatus] Remote Control : " + "SUCCESS");
                        // This is the only place where the event reports SUCCESS, with REASON set
                        // to NONE.
                        hmResult.put("RESULT", SUCCESS);
                        hmResult.put("REASON", "NONE");
                    } else if (remoteResult == WAIT){
                        // Still in progress: wait and poll again
                        if(retryCount <= 10) {
                            // retryCount starts at 0 and polls repeat while it is 0 through 10.
                            // That gives at most 11 waits of DELAY_TIME, about 33 seconds, before
                            // a WAIT reply is reported as Retry FAIL.
                            try {
                                Thread.sleep(DELAY_TIME);
                                retryCount++;

                                // Each retry recurses and blocks the calling thread during the
                                // sleep, so the stack grows by one frame per poll. Exceptions from
                                // the nested call are caught by the catch below.
                                checkRemoteStatus(reqComm, paramObj);
                            } catch (Exception e) {
                                LogHelper.getInstance().logError("dcslog", TAG + " " + "[checkRemoteStatus] " + e.getMessage());
                            }
                            // Returning keeps this frame from posting a second event after the
                            // nested call has reported its own outcome. If the sleep or the nested
                            // call threw, no event is posted.
                            return;
                        }else{
                            LogHelper.getInstance().logError("dcslog", TAG + " " + "[checkRemoteStatus] Remote Control : " + "Retry FAIL");
                            hmResult.put("RESULT", FAIL);
                            hmResult.put("REASON", "RE007-1");
                        }
                    }else {
                        LogHelper.getInstance().logError("dcslog", TAG + " " + "[checkRemoteStatus] Remote Control : " + "Response FAIL");
                        hmResult.put("RESULT", FAIL);
                        // Any result other than SUCCESS or WAIT reports the reason decoded from
                        // the reply.
                        hmResult.put("REASON", remoteReason);
                    }
                } else {
                    LogHelper.getInstance().logError("dcslog", TAG + " " + "[checkRemoteStatus] Remote Control : " + "Un-match Index");
                    hmResult.put("RESULT", FAIL);
                    hmResult.put("REASON", "RE007-1");
                }
            } else {
                LogHelper.getInstance().logError("dcslog", TAG + " " + "[checkRemoteStatus] Remote Control : " + "Time-out");
                hmResult.put("RESULT", FAIL);
                hmResult.put("REASON", "RE007-1");
            }
        }

        CmdArgs cmdArgs = new CmdArgs();
        cmdArgs.setModelName(RemoteModel4BP.class.getName());
        cmdArgs.setReqComm(reqComm);
        cmdArgs.setParamObj(hmResult);
        cmdArgs.setResult(null);

        Controller.getInstance(mContext).createEvent(cmdArgs);
    }

    /**
     * Draws four bytes from the shared SecureRandom, freshly for each control request and each
     * status poll.
     */
    private byte[] generateRandomIdx() {
        byte[] data = new byte[4];

        RANDOM.nextBytes(data);

        return data;
    }

    /**
     * Frame callbacks are not acted on; replies are read synchronously inside the request methods.
     */
    @Override
    public void onFrameDataUpdate(byte[] frameData, int transIndex) {

    }
}
