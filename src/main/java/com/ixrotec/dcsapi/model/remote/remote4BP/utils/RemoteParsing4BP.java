/*
 * Decodes a decrypted remote-control reply by fixed byte offsets: byte 0 index, bytes 1 and 2
 * command, byte 3 control, byte 4 result, bytes 5 to 12 a fail-reason code, byte 13 engine, byte
 * 14 door bits and byte 15 lamp and brake bits. getParsingRemoteResWithBT also reads bytes 16 to
 * 31 as a BT key, and getParsingRemoteResponse builds a RemoteInfo4BP with a hex-string reason
 * lookup instead. Each parser first writes the decoded values into instance fields, then copies
 * them into the result; the public methods are synchronized, so parses on one instance do not
 * interleave on those fields. Private helpers turn status bytes into booleans with bit masks and
 * log each test.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.utils;

import com.ixrotec.dcsapi.model.remote.remote4BP.RemoteInfo4BP;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class RemoteParsing4BP {

    private static final String TAG = "[RemoteParsing4BP] ";


    /**
     * Scratch state filled during a parse and copied into the result; it keeps the last parsed
     * values between calls.
     */
    private int remoteIdx ;
    private int remoteCmd;
    private int remoteControl;
    private int remoteResult;
    private String remoteReason;

    private int engineStatus;
    private boolean doorStatus;
    private boolean brakeStatus;
    private boolean hBeamStatus;
    private boolean hzLightStatus;
    private boolean hLightStatus;

    /**
     * Set only by getParsingRemoteResWithBT; the other parsers leave it unchanged.
     */
    private byte[] btKey;

    /**
     * Masks for byte 15: bit 0 head light, bit 1 hazard, bit 2 high beam, bit 4 brake; bit 3 and
     * bits 5 to 7 are not tested.
     */
    private static final byte std_head_light      = (byte) 0x01;    // 00000001
    private static final byte std_hz_light        = (byte) 0x02;    // 00000010
    private static final byte std_h_beam         = (byte) 0x04;    // 00000100
    private static final byte std_brake         = (byte) 0x10;    // 00010000

    /**
     * Masks for byte 14, one per door in the upper nibble; std_fl_door equals std_brake in value
     * but is applied to a different byte.
     */
    private static final byte std_fl_door           = (byte) 0x10;    // 00010000
    private static final byte std_fr_door           = (byte) 0x20;    // 00100000
    private static final byte std_rl_door           = (byte) 0x40;    // 01000000
    private static final byte std_rr_door           = (byte) 0x80;    // 10000000


    /*
     * 복호화된 원격 응답 바이트를 파싱한다
     * */
    public synchronized RemoteResponse getParsingRemoteRes(byte[] remoteResponse) {

        // Returns null, not a partial result, if anything in the try block fails, for example a
        // reply shorter than 16 bytes.
        RemoteResponse res = null;
        byte[] cmdByte = new byte[2];
        byte[] reason_temp = new byte[8];

        /*런타임 에러를 잡아주기 위해  try catch*/
        try {
            // Array elements are signed bytes, so a value of 0x80 or more becomes a negative int
            // (0x80 gives -128); the same holds for control, result and engine status.
            remoteIdx = remoteResponse[0];
            cmdByte[0] = remoteResponse[1];
            cmdByte[1] = remoteResponse[2];

            StructureConvertHelper.bytesToHexaString(cmdByte);
            remoteCmd = StructureConvertHelper.bytesToShort(cmdByte, 2);

            remoteControl = remoteResponse[3];
            remoteResult = remoteResponse[4];

            // Bytes 5 to 12 are copied in reverse order, so byte 12 lands first and byte 5 last
            // before bytesToLong reads the eight bytes.
            reason_temp[7] = remoteResponse[5];
            reason_temp[6] = remoteResponse[6];
            reason_temp[5] = remoteResponse[7];
            reason_temp[4] = remoteResponse[8];
            reason_temp[3] = remoteResponse[9];
            reason_temp[2] = remoteResponse[10];
            reason_temp[1] = remoteResponse[11];
            reason_temp[0] = remoteResponse[12];

            LogHelper.getInstance().logDebug("devlog", TAG + "[getParsingRemote] Check Fail Reason ********************************");
            long reasonCode = StructureConvertHelper.bytesToLong(reason_temp, 1);
            LogHelper.getInstance().logDebug("devlog",TAG + "[getParsingRemote] bytesToHexString : " + StructureConvertHelper.bytesToHexaString2(StructureConvertHelper.longToBytes(reasonCode, 1)));
            // The numeric code is turned into reason text by the shared RemoteUtils instance from
            // this package.
            remoteReason = RemoteUtils.getInstance().getFailReason(reasonCode);

            LogHelper.getInstance().logDebug("devlog", TAG + "[getParsingRemote] Check Vehicle Status *****************************");

            engineStatus = remoteResponse[13];
            doorStatus = checkDoorStatus(remoteResponse[14]);

            // One byte feeds four flags; for 0x15, brake, high beam and head light are true and
            // hazard is false.
            byte status = remoteResponse[15];
            brakeStatus = checkBrakeStatus(status);
            hBeamStatus = checkHighBeamStatus(status);
            hzLightStatus = checkHZLightStatus(status);
            hLightStatus = checkHeadLightStatus(status);

        }catch (Exception e) {
            LogHelper.getInstance().logError("devlog", TAG + "[getParsingRemote] Error in parsing - " + e.getMessage());
            return null;
        }

        // Reached only when the try block finished, so every field below holds a value from this
        // reply.
        res = new RemoteResponse();
        res.setRemoteIdx(remoteIdx);
        res.setRemoteCmd(remoteCmd);
        res.setRemoteControl(remoteControl);
        res.setRemoteResult(remoteResult);
        res.setRemoteReason(remoteReason);

        res.setEngineStatus(engineStatus);
        res.setDoorStatus(doorStatus);
        res.setBrakeStatus(brakeStatus);
        res.sethBeamStatus(hBeamStatus);
        res.setHzLightStatus(hzLightStatus);
        res.sethLightStatus(hLightStatus);

        return res;
    }

    /**
     * Same layout as getParsingRemoteRes plus a 16-byte key at offsets 16 to 31, so the reply must
     * be at least 32 bytes long or null is returned.
     */
    public synchronized RemoteResponse getParsingRemoteResWithBT(byte[] remoteResponse) {

        RemoteResponse res = null;
        byte[] cmdByte = new byte[2];
        byte[] reason_temp = new byte[8];
        byte[] btRes = new byte[16];

        /*런타임 에러를 잡아주기 위해  try catch*/
        try {
            remoteIdx = remoteResponse[0];
            cmdByte[0] = remoteResponse[1];
            cmdByte[1] = remoteResponse[2];

            StructureConvertHelper.bytesToHexaString(cmdByte);
            remoteCmd = StructureConvertHelper.bytesToShort(cmdByte, 2);

            remoteControl = remoteResponse[3];
            remoteResult = remoteResponse[4];

            reason_temp[7] = remoteResponse[5];
            reason_temp[6] = remoteResponse[6];
            reason_temp[5] = remoteResponse[7];
            reason_temp[4] = remoteResponse[8];
            reason_temp[3] = remoteResponse[9];
            reason_temp[2] = remoteResponse[10];
            reason_temp[1] = remoteResponse[11];
            reason_temp[0] = remoteResponse[12];

            LogHelper.getInstance().logDebug("devlog", TAG + "[getParsingRemoteWithBT] Check Fail Reason ********************************");

            long reasonCode = StructureConvertHelper.bytesToLong(reason_temp,1);
            LogHelper.getInstance().logDebug("devlog","[getParsingRemoteWithBT] [getParsingRemoteResponse] bytesToHexString : " + StructureConvertHelper.bytesToHexaString2(StructureConvertHelper.longToBytes(reasonCode, 1)));
            remoteReason = RemoteUtils.getInstance().getFailReason(reasonCode);

            LogHelper.getInstance().logDebug("devlog", TAG + "[getParsingRemoteWithBT] Check Vehicle Status *****************************");

            engineStatus = remoteResponse[13];
            doorStatus = checkDoorStatus(remoteResponse[14]);

            byte status = remoteResponse[15];
            brakeStatus = checkBrakeStatus(status);
            hBeamStatus = checkHighBeamStatus(status);
            hzLightStatus = checkHZLightStatus(status);
            hLightStatus = checkHeadLightStatus(status);

            // Copying starts right after the status byte at offset 15; a new 16-byte array is made
            // per call and becomes both the btKey field and the response key.
            int bigIdx = 16;

            for(int i = 0; i < 16; i++, bigIdx++)
            {
                btRes[i] = remoteResponse[bigIdx];
            }

            btKey = btRes;

        }catch (Exception e) {
            LogHelper.getInstance().logError("devlog", TAG + "[getParsingRemoteWithBT] Error in parsing - " + e.getMessage());
            return null;
        }

        res = new RemoteResponse();
        res.setRemoteIdx(remoteIdx);
        res.setRemoteCmd(remoteCmd);
        res.setRemoteControl(remoteControl);
        res.setRemoteResult(remoteResult);
        res.setRemoteReason(remoteReason);

        res.setEngineStatus(engineStatus);
        res.setDoorStatus(doorStatus);
        res.setBrakeStatus(brakeStatus);
        res.sethBeamStatus(hBeamStatus);
        res.setHzLightStatus(hzLightStatus);
        res.sethLightStatus(hLightStatus);

        res.setBtKey(btKey);

        return res;
    }

    //브레이크 상태 체크
    private boolean checkBrakeStatus(byte getStatus)
    {
        // The one-byte arrays only feed the hex log line; the test itself is the masked compare.
        byte[] request = new byte[1];
        byte[] std = new byte[1];
        byte[] status = new byte[1];

        boolean check;

        request[0] = getStatus;
        std[0] = std_brake;

        // Comparing the masked byte with the mask is true exactly when bit 4 is set: 0x10 and 0x1F
        // give true, 0x0F gives false.
        status[0] =(byte) (getStatus & std_brake);


        LogHelper.getInstance().logDebug("devlog","Brake Request : " + StructureConvertHelper.bytesToHexaString(request) + " Standard : " + StructureConvertHelper.bytesToHexaString(std) + " Result : " + StructureConvertHelper.bytesToHexaString(status));

        if(status[0] == std[0])
        {
            check = true;
        }else
        {
            check = false;
        }
        return check;
    }

    //상향등 상태 체크
    private boolean checkHighBeamStatus(byte getStatus)
    {
        byte[] request = new byte[1];
        byte[] std = new byte[1];
        byte[] status = new byte[1];

        boolean check;

        request[0] = getStatus;
        std[0] = std_h_beam;

        // True exactly when bit 2 is set: 0x04 and 0x07 give true, 0x03 gives false.
        status[0] =(byte) (getStatus & std_h_beam);


        LogHelper.getInstance().logDebug("devlog","HighBeam Request : " + StructureConvertHelper.bytesToHexaString(request) + " Standard : " + StructureConvertHelper.bytesToHexaString(std) + " Result : " + StructureConvertHelper.bytesToHexaString(status));

        if(status[0] == std[0])
        {
            check = true;
        }else
        {
            check = false;
        }
        return check;
    }

    //하자드 램프 상태 체크
    private boolean checkHZLightStatus(byte getStatus)
    {
        byte[] request = new byte[1];
        byte[] std = new byte[1];
        byte[] status = new byte[1];

        boolean check;

        request[0] = getStatus;
        std[0] = std_hz_light;

        // True exactly when bit 1 is set: 0x02 gives true, 0x01 gives false.
        status[0] =(byte) (getStatus & std_hz_light);


        LogHelper.getInstance().logDebug("devlog","Hazard Request : " + StructureConvertHelper.bytesToHexaString(request) + " Standard : " + StructureConvertHelper.bytesToHexaString(std) + " Result : " + StructureConvertHelper.bytesToHexaString(status));

        if(status[0] == std[0])
        {
            check = true;
        }else
        {
            check = false;
        }
        return check;
    }

    //헤드램프 상태 체크
    private boolean checkHeadLightStatus(byte getStatus)
    {
        byte[] request = new byte[1];
        byte[] std = new byte[1];
        byte[] status = new byte[1];

        boolean check;

        request[0] = getStatus;
        std[0] = std_head_light;

        // True exactly when bit 0 is set: 0x15 gives true, 0x14 gives false.
        status[0] =(byte) (getStatus & std_head_light);


        LogHelper.getInstance().logDebug("devlog","HeadLight Request : " + StructureConvertHelper.bytesToHexaString(request) + " Standard : " + StructureConvertHelper.bytesToHexaString(std) + " Result : " + StructureConvertHelper.bytesToHexaString(status));

        if(status[0] == std[0])
        {
            check = true;
        }else
        {
            check = false;
        }
        return check;
    }

    //도어 상태 체크
    private boolean checkDoorStatus(byte getStatus)
    {
        // Four masks are applied to the same byte, and each masked result is logged before the
        // combined decision.
        byte[] std_fl = new byte[1];
        byte[] std_fr = new byte[1];
        byte[] std_rl = new byte[1];
        byte[] std_rr = new byte[1];

        byte[] status_fl = new byte[1];
        byte[] status_fr = new byte[1];
        byte[] status_rl = new byte[1];
        byte[] status_rr = new byte[1];

        byte[] status = new byte[1];

        status[0] = getStatus;
        std_fl[0] = std_fl_door;

        // Each masked value equals its mask only when that door bit is set: 0x0F matches none, so
        // the method returns true, while 0x20 matches the front-right mask and returns false.
        status_fl[0] =(byte) (getStatus & std_fl_door);

        LogHelper.getInstance().logDebug("devlog","Front Left Request : " + StructureConvertHelper.bytesToHexaString(status) + " Standard : " + StructureConvertHelper.bytesToHexaString(std_fl) + " Result : " + StructureConvertHelper.bytesToHexaString(status_fl));

        std_fr[0] = std_fr_door;
        status_fr[0] =(byte) (getStatus & std_fr_door);
        LogHelper.getInstance().logDebug("devlog","Front Right Request : " + StructureConvertHelper.bytesToHexaString(status) + " Standard : " + StructureConvertHelper.bytesToHexaString(std_fr) + " Result : " + StructureConvertHelper.bytesToHexaString(status_fr));

        std_rl[0] = std_rl_door;
        status_rl[0] =(byte) (getStatus & std_rl_door);
        LogHelper.getInstance().logDebug("devlog","Rear Left Request : " + StructureConvertHelper.bytesToHexaString(status) + " Standard : " + StructureConvertHelper.bytesToHexaString(std_rl) + " Result : " + StructureConvertHelper.bytesToHexaString(status_rl));

        std_rr[0] = std_rr_door;

        status_rr[0] =(byte) (getStatus & std_rr_door);
        LogHelper.getInstance().logDebug("devlog","Rear Right Request : " + StructureConvertHelper.bytesToHexaString(status) + " Standard : " + StructureConvertHelper.bytesToHexaString(std_rr) + " Result : " + StructureConvertHelper.bytesToHexaString(status_rr));

        // 네 도어 비트가 모두 0일 때만 true
        if(status_fl[0] == std_fl[0] || status_fr[0] == std_fr[0] || status_rl[0] == std_rl[0] || status_rr[0] == std_rr[0])
        {
            // One set door bit is enough for false; the lower four bits of the byte play no part.
            return false;
        }else
        {
            return true;
        }
    }

    /**
     * Reads the same first 16 bytes but without a try block, so a short array throws
     * ArrayIndexOutOfBoundsException to the caller instead of returning null; the result carries
     * no BT key.
     */
    public synchronized RemoteInfo4BP getParsingRemoteResponse(byte[] remoteResponse) {

        RemoteInfo4BP remoteInfo = null;
        byte[] cmdByte = new byte[2];
        byte[] reason_temp = new byte[8];


            remoteIdx = remoteResponse[0];

            cmdByte[0] = remoteResponse[1];
            cmdByte[1] = remoteResponse[2];

            StructureConvertHelper.bytesToHexaString(cmdByte);

            remoteCmd = StructureConvertHelper.bytesToShort(cmdByte, 2);

            remoteControl = remoteResponse[3];
            remoteResult = remoteResponse[4];

            reason_temp[7] = remoteResponse[5];
            reason_temp[6] = remoteResponse[6];
            reason_temp[5] = remoteResponse[7];
            reason_temp[4] = remoteResponse[8];
            reason_temp[3] = remoteResponse[9];
            reason_temp[2] = remoteResponse[10];
            reason_temp[1] = remoteResponse[11];
            reason_temp[0] = remoteResponse[12];

            // The reversed reason bytes become a hex string, looked up through the RemoteUtils
            // class in the parent remote4BP package, whose getFailReason takes a String, not the
            // numeric lookup the other parsers use.
            String reasonCode = StructureConvertHelper.bytesToHexaString(reason_temp);

            remoteReason = com.ixrotec.dcsapi.model.remote.remote4BP.RemoteUtils.getInstance().getFailReason(reasonCode);

            engineStatus = remoteResponse[13];

            doorStatus = checkDoorStatus(remoteResponse[14]);

            byte status = remoteResponse[15];

            brakeStatus = checkBrakeStatus(status);
            hBeamStatus = checkHighBeamStatus(status);
            hzLightStatus = checkHZLightStatus(status);
            hLightStatus = checkHeadLightStatus(status);

        // Created unconditionally once parsing gets this far, so this method never returns null.
        remoteInfo = new RemoteInfo4BP();

        remoteInfo.setRemoteIdx(remoteIdx);
        remoteInfo.setRemoteCmd(remoteCmd);
        remoteInfo.setRemoteControl(remoteControl);
        remoteInfo.setRemoteResult(remoteResult);
        remoteInfo.setRemoteReason(remoteReason);
        remoteInfo.setEngineStatus(engineStatus);
        remoteInfo.setDoorStatus(doorStatus);
        remoteInfo.setBrakeStatus(brakeStatus);
        remoteInfo.sethBeamStatus(hBeamStatus);
        remoteInfo.setHzLightStatus(hzLightStatus);
        remoteInfo.sethLightStatus(hLightStatus);


        return remoteInfo;
    }
}
