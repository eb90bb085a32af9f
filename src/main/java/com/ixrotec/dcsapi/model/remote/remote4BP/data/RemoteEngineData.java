/*
 * Builds the 4BP engine remote command in three layered steps, each calling the one before. The
 * first is an 8-byte command from the request's index, command and control plus DURATION, CLIMATE
 * and FRONT_DEFROST from its detail map. The second is a 28-byte form with the BT_KEY GUID
 * appended. The third is the sent packet: a checksum is added, the result is Base64-encoded and
 * AES-256 encrypted with a key derived from R_IDX, and R_IDX is appended in clear.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.data;

import android.util.Base64;

import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteRequest;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteUtils;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.HashMap;

public class RemoteEngineData extends RemoteData {

    private static final String TAG = "[RemoteEngineData] ";

    public RemoteEngineData(RemoteRequest request) {
        this.request = request;
    }

    @Override
    public byte[] makePayload() {
        // Allocates 12 bytes, but only bytes 0 to 7 are written, and makePayloadWithBT copies just
        // those 8.
        byte[] result = new byte[STANDARD_SIZE + RESERVED_SIZE];
        int idxByte = request.getRemoteIdx();
        int remoteCmd = request.getRemoteCommand();
        int control = request.getRemoteControl();
        HashMap remoteDetail = request.getRemoteDetail();
        // Nothing is written into result until every field is read. A missing or mistyped
        // DURATION, CLIMATE or FRONT_DEFROST, including unboxing of null, is caught and
        // null is returned.
        try {
            int duration = (Integer) remoteDetail.get("DURATION");
            String climate = (String) remoteDetail.get("CLIMATE");
            boolean isFrontDefrost = (Boolean) remoteDetail.get("FRONT_DEFROST");
            int frontDefrost = isFrontDefrost ? 1 : 0;

            // Each cast keeps the low 8 bits, so a DURATION of 300 is sent as 44.
            byte idx = (byte) idxByte;
            byte command = (byte) remoteCmd;
            byte bControl = (byte) control;
            byte bDuration = (byte) duration;
            byte bFrontDefrost = (byte) frontDefrost;

            byte[] temperature;
            // LOW and HIGH, in any letter case, use fixed two-byte values. Anything else is parsed
            // as a number and scaled by 10 with truncation, so "22.5" becomes 225, while "abc"
            // throws and the method returns null.
            if (climate.equalsIgnoreCase("LOW")) {
                temperature = new byte[]{0x00, 0x00};
            } else if (climate.equalsIgnoreCase("HIGH")) {
                temperature = new byte[]{0x09, (byte) 0xF6};
            } else {
                temperature = StructureConvertHelper.intToBytes((int) (Float.parseFloat(climate) * 10));
            }

            result[0] = idx;
            result[1] = command;
            result[2] = 0x00; // 예약 공간
            result[3] = bControl;
            result[4] = bDuration;

            // Takes the last two elements in reverse order, so HIGH writes 0xF6 at byte 5 and 0x09
            // at byte 6.
            result[5] = temperature[temperature.length - 1];
            result[6] = temperature[temperature.length - 2];

            result[7] = bFrontDefrost;

        } catch (Exception e) {
            LogHelper.getInstance().logError("seosh", TAG + "[makePayload] Error in making payload : " + e.getMessage());
            return null;
        }

        return result;
    }

    @Override
    public byte[] makePayloadWithBT() {
        // 28 bytes: payload bytes 0 to 7, BT key at 8 to 23, and 24 to 27 left zero. A bad BT_KEY
        // is caught and null is returned.
        byte[] result = new byte[STANDARD_SIZE + RESERVED_SIZE + BT_KEY_SIZE];
        HashMap remoteDetail = request.getRemoteDetail();
        try {
            int idx = 0;
            // If makePayload returned null, reading it throws here and this method also returns
            // null.
            byte[] payload = makePayload();
            for (int i = 0; i < STANDARD_SIZE; i++) {
                result[idx] = payload[i];
                idx++;
            }
            byte[] btKey = convertGUID((String) remoteDetail.get("BT_KEY"));
            for (int i = 0; i < BT_KEY_SIZE; i++) {
                result[idx] = btKey[i];
                idx++;
            }
        } catch (Exception e) {
            LogHelper.getInstance().logError("seosh", TAG + "[makePayloadWithBT] Error in making payload : " + e.getMessage());
            return null;
        }

        return result;
    }

    @Override
    public byte[] makeEncryptedPayload() {
        HashMap remoteDetail = request.getRemoteDetail();
        byte[] result = null;
        try {
            byte[] payload = makePayloadWithBT();
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Raw data for remote control : " + payload.length + " bytes");
            // Summed over all 28 bytes; the zero tail adds nothing, so this matches the sum of the
            // 24 bytes that are kept.
            byte checksum = generateChecksum(payload);
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Checksum from raw data : " + checksum);
            // 28 - 4 + 1 = 25 bytes: the first 24 bytes of the payload, with the checksum as the
            // last byte.
            byte[] temp = new byte[payload.length - RESERVED_SIZE + DECRYPTED_DATA_CHECKSUM];
            System.arraycopy(payload, 0, temp, 0, payload.length - RESERVED_SIZE);
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Full packet which add raw data  : " + temp.length + " bytes");
            temp[temp.length - 1] = checksum;
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Full packet which add checkSum (all)  : " + temp.length + " bytes");
            // 25 bytes encode to 36 ASCII characters with padding and no line breaks, and these
            // characters, not the raw bytes, are what gets encrypted.
            temp = Base64.encode(temp, Base64.NO_WRAP);
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Packet for applying Base64  : " + temp.length + " bytes");
            byte[] remoteIdx = (byte[]) remoteDetail.get("R_IDX");
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Random index : " + StructureConvertHelper.bytesToHexaString2(remoteIdx));
            byte[] key = RemoteUtils.getInstance().getEncryptedKey(remoteIdx);

            // Init, encrypt and Done run in that order, so the shared NativeCore key is cleared
            // after use; the catch block calls Done as well.
            nativeCore.aes256Init(key);
            temp = nativeCore.aes256Encrypt(temp);
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Encrypted Data : " + StructureConvertHelper.bytesToHexaString2(temp));
            nativeCore.aes256Done();

            // Holds the ciphertext followed by R_IDX in clear. The extra space is sized for a
            // 4-byte R_IDX, and a shorter one leaves trailing zeros.
            result = new byte[temp.length + RESERVED_SIZE];
            System.arraycopy(temp, 0, result, 0, temp.length);
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Full encrypted packet which add raw data : " + StructureConvertHelper.bytesToHexaString2(result));

            System.arraycopy(remoteIdx, 0, result, temp.length, remoteIdx.length);
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Full encrypted packet which add raw random index (all) : " + StructureConvertHelper.bytesToHexaString2(result));
        } catch (Exception e) {
            LogHelper.getInstance().logError("seosh", TAG + "[makeEncryptedPayload] Error in making payload : " + e.getMessage());
            nativeCore.aes256Done();
        }

        // Stays null when any step before that allocation fails, including a null result from
        // makePayloadWithBT.
        return result;
    }

}
