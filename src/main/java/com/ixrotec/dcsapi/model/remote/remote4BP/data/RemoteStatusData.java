/*
 * Builds the outgoing packet for a vehicle status request in three layers, each calling the one
 * below. makePayload writes the index, command and control bytes into a small frame.
 * makePayloadWithBT keeps that frame's first 8 bytes and appends 16 bytes converted from the
 * BT_KEY entry of the request detail. makeEncryptedPayload checksums the 28-byte result,
 * Base64-encodes it and AES-256-encrypts it. Errors are logged rather than thrown, so callers may
 * receive a partly filled array or null instead of an exception.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.data;

import android.util.Base64;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteRequest;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.HashMap;

public class RemoteStatusData extends RemoteData {

    /**
     * Prefix for every log line written here; it reads RemoteEtcData, so filter logs by that text.
     */
    private static final String TAG = "[RemoteEtcData] ";



    /**
     * Every payload method reads this request, so it must not be null, and its detail map must be
     * set before the BT or encrypted variants run.
     */
    public RemoteStatusData(RemoteRequest request) {
        this.request = request;
    }

    @Override
    public byte[] makePayload(){
        // Only indices 0 to 7 are written, so bytes 8 to 11 stay zero; makePayloadWithBT copies
        // just the first 8.
        byte[] payload = new byte[12];

        int idx = this.request.getRemoteIdx();
        int cmd = this.request.getRemoteCommand();
        int control = this.request.getRemoteControl();

        // The casts keep the low 8 bits, so an index of 300 (0x12C) is sent as 0x2C.
        byte idxByte = (byte) idx;
        byte cmdByte = (byte) cmd;
        byte controlByte = (byte) control;

        try{
            payload[0] = idxByte;
            payload[1] = cmdByte;
            // Byte 2 is a fixed 0x80 in every status frame, unlike the command and control bytes
            // taken from the request.
            payload[2] = (byte) 0x80;
            payload[3] = controlByte;
            payload[4] = (byte) 0x00;
            payload[5] = (byte) 0x00;
            payload[6] = (byte) 0x00;
            payload[7] = (byte) 0x00;

        }catch(Exception e){
            LogHelper.getInstance().logError("devlog", TAG + "[makePayload] Error in making payload : " + e.getMessage());
        }

        return payload;
    }

    @Override
    public byte[] makePayloadWithBT(){
        // Layout: 8 bytes of base frame, 16 key bytes at offsets 8 to 23, and offsets 24 to 27
        // left zero.
        int payloadLength = 28;
        byte[] payload = new byte[payloadLength];

        HashMap remoteDetail = this.request.getRemoteDetail();

        try{
            byte[] basePayload = this.makePayload();
            int bigIdx = 0;

            for(int idx = 0; idx < 8; idx++,bigIdx++){
                payload[bigIdx] = basePayload[idx];
            }

            // The loop below reads 16 bytes from the converted key, so a shorter result throws,
            // the catch logs it, and the partly filled array is still returned.
            byte[] bt_key = this.convertGUID((String)remoteDetail.get("BT_KEY"));

            for(int idx2 = 0; idx2 < 16; idx2++,bigIdx++){
                payload[bigIdx] = bt_key[idx2];
            }

        }catch(Exception e){
            LogHelper.getInstance().logError("devlog", TAG + "[makePayloadWithBT] Error in making payload : " + e.getMessage());
        }

        return payload;
    }

    @Override
    public byte[] makeEncryptedPayload(){
        byte[] encract_full = null;
        HashMap remoteDetail = this.request.getRemoteDetail();

        try{
            byte[] act_get = this.makePayloadWithBT();
            LogHelper.getInstance().logDebug("devlog", TAG + "[makeEncryptedPayload] Raw data for remote control : " + StructureConvertHelper.bytesToHexaString2(act_get));

            byte act_checkSum = this.generateChecksum(act_get);
            LogHelper.getInstance().logDebug("devlog", TAG + "[makeEncryptedPayload] Checksum from raw data : " + act_checkSum);

            // The checksum covers only the 28 raw bytes and is then placed in the extra last slot,
            // giving 29 bytes.
            byte[] act_get_full = new byte[act_get.length + 1];
            System.arraycopy(act_get, 0, act_get_full, 0,  act_get.length);
            LogHelper.getInstance().logDebug("devlog", TAG + "[makeEncryptedPayload] Full packet which add raw data  : " + StructureConvertHelper.bytesToHexaString2(act_get_full));

            act_get_full[act_get.length] = act_checkSum;
            LogHelper.getInstance().logDebug("devlog", TAG + "[makeEncryptedPayload] Full packet which add checkSum (all)  : " + StructureConvertHelper.bytesToHexaString2(act_get_full));

            // Flag 0 is Base64.DEFAULT, so 29 bytes become 40 characters plus the line feed that
            // mode appends.
            byte[] encractPacket = Base64.encode(act_get_full,0);
            LogHelper.getInstance().logDebug("devlog", TAG + "[makeEncryptedPayload] Packet for applying Base64  : " + StructureConvertHelper.bytesToHexaString2(encractPacket));

            // Four of these bytes are XORed into the key and the output array reserves exactly
            // four trailing bytes for them.
            byte[] st_random = (byte[])remoteDetail.get("R_IDX");
            LogHelper.getInstance().logDebug("devlog", TAG + "[makeEncryptedPayload] Random index : " + StructureConvertHelper.bytesToHexaString2(st_random));

            // Two AES passes: the first, keyed with ENC_KEY, decrypts BASE_KEY into a working key,
            // which is then altered per request and used for the second pass.
            nativeCore.aes256Init(GlobalConstant.ENC_KEY);
            byte[] key = nativeCore.aes256Decrypt(GlobalConstant.BASE_KEY);

            if(key != null){
                // The same four random bytes that alter the key are appended in clear at the end
                // of the packet.
                key[ENCRYPT_TARGET[0]] ^= st_random[0];
                key[ENCRYPT_TARGET[1]] ^= st_random[1];
                key[ENCRYPT_TARGET[2]] ^= st_random[2];
                key[ENCRYPT_TARGET[3]] ^= st_random[3];
            }

            LogHelper.getInstance().logDebug("devlog", TAG + "[makeEncryptedPayload] Encrypted Key : " + (key != null ? "ready" : "null"));

            nativeCore.aes256Init(key);

            byte[] encractData = nativeCore.aes256Encrypt(encractPacket);
            LogHelper.getInstance().logDebug("devlog", TAG + "[makeEncryptedPayload] Encrypted Data : " + StructureConvertHelper.bytesToHexaString2(encractData));
            // aes256Done runs both here and in the catch, so the native context is released on
            // either path.
            nativeCore.aes256Done();


            // Final layout is cipher text then the four random bytes; 48 cipher bytes give a
            // 52-byte packet.
            encract_full = new byte[encractData.length + 4];
            System.arraycopy(encractData, 0, encract_full, 0,  encractData.length);
            LogHelper.getInstance().logDebug("devlog", TAG + "[makeEncryptedPayload] Full encrypted packet which add raw data : " + StructureConvertHelper.bytesToHexaString2(encract_full));

            System.arraycopy(st_random, 0, encract_full, encractData.length,  st_random.length);
            LogHelper.getInstance().logDebug("devlog", TAG + "[makeEncryptedPayload] Full encrypted packet which add raw random index (all) : " + StructureConvertHelper.bytesToHexaString2(encract_full));


        }catch(Exception e){
            // If the failure happens before the output array is allocated, the method returns
            // null.
            LogHelper.getInstance().logError("devlog", TAG + "[makeEncryptedPayload] Error in making payload : " + e.getMessage());
            nativeCore.aes256Done();
        }

        return encract_full;
    }
}
