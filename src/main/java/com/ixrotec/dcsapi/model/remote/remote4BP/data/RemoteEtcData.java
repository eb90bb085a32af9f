/*
 * Builds the 4BP remote command for requests that carry no engine settings, in the same three
 * steps as the engine variant. The steps are an 8-byte command holding only the index, command and
 * control with every other byte zero; a 28-byte form with the BT_KEY GUID appended; and the
 * Base64-encoded, AES-256-encrypted packet with R_IDX appended.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.data;

import android.util.Base64;

import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteRequest;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteUtils;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.HashMap;

public class RemoteEtcData extends RemoteData {

    private static final String TAG = "[RemoteEtcData] ";

    public RemoteEtcData(RemoteRequest request) {
        this.request = request;
    }

    @Override
    public byte[] makePayload() {
        // Reads nothing from the detail map and no step inside the try can throw, so the 12-byte
        // array is returned, never null, with bytes 4 to 7 and 8 to 11 left zero.
        byte[] result = new byte[STANDARD_SIZE + RESERVED_SIZE];
        int idxByte = request.getRemoteIdx();
        int remoteCmd = request.getRemoteCommand();
        int control = request.getRemoteControl();
        try {
            // Only the low 8 bits are kept: an index of 10 is 0x0A, and a command of 258 becomes
            // 0x02.
            byte idx = (byte) idxByte;
            byte command = (byte) remoteCmd;
            byte bControl = (byte) control;
            byte duration = 0;
            byte climate = 0;
            byte bFrontDefrost = 0;

            result[0] = idx;
            result[1] = command;
            result[2] = 0x00; // 예약 공간
            result[3] = bControl;
            // The engine command puts temperature in bytes 5 and 6 and front defrost in byte 7.
            // This layout names byte 6 as front defrost and byte 7 as reserved, and all of them
            // are zero.
            result[4] = duration;
            result[5] = climate;
            result[6] = bFrontDefrost;
            result[7] = 0x00; // 예약 공간

        } catch (Exception e) {
            LogHelper.getInstance().logError("seosh", TAG + "[makePayload] Error in making payload : " + e.getMessage());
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
            // makePayload never returns null, so only a missing or malformed BT_KEY can make this
            // method return null.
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
            // Only the index, command, control and 16 key bytes can be non-zero, so the checksum
            // is their unsigned sum modulo 256.
            byte checksum = generateChecksum(payload);
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Checksum from raw data : " + checksum);
            // 25 bytes: the first 24 of the 28, with the checksum as the last byte.
            byte[] temp = new byte[payload.length - RESERVED_SIZE + DECRYPTED_DATA_CHECKSUM];
            System.arraycopy(payload, 0, temp, 0, payload.length - RESERVED_SIZE);
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Full packet which add raw data  : " + temp.length + " bytes");
            temp[temp.length - 1] = checksum;
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Full packet which add checkSum (all)  : " + temp.length + " bytes");
            // Becomes 36 Base64 characters, and these are what gets encrypted.
            temp = Base64.encode(temp, Base64.NO_WRAP);
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Packet for applying Base64  : " + temp.length + " bytes");
            byte[] remoteIdx = (byte[]) remoteDetail.get("R_IDX");
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Random index : " + StructureConvertHelper.bytesToHexaString2(remoteIdx));
            byte[] key = RemoteUtils.getInstance().getEncryptedKey(remoteIdx);

            // Same Init, encrypt, Done order as the engine variant; Done also runs on failure.
            nativeCore.aes256Init(key);
            temp = nativeCore.aes256Encrypt(temp);
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Encrypted Data : " + StructureConvertHelper.bytesToHexaString2(temp));
            nativeCore.aes256Done();

            // Space for the ciphertext plus a 4-byte R_IDX, which is copied in clear at the end.
            result = new byte[temp.length + RESERVED_SIZE];
            System.arraycopy(temp, 0, result, 0, temp.length);
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Full encrypted packet which add raw data : " + StructureConvertHelper.bytesToHexaString2(result));

            System.arraycopy(remoteIdx, 0, result, temp.length, remoteIdx.length);
            LogHelper.getInstance().logDebug("seosh", TAG + "[makeEncryptedPayload] Full encrypted packet which add raw random index (all) : " + StructureConvertHelper.bytesToHexaString2(result));
        } catch (Exception e) {
            LogHelper.getInstance().logError("seosh", TAG + "[makeEncryptedPayload] Error in making payload : " + e.getMessage());
            nativeCore.aes256Done();
        }

        // null when any step before that allocation failed.
        return result;
    }

}
