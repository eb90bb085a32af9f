/*
 * Base for 4BP remote command payloads. Subclasses build a plain 8-byte command, a 28-byte form
 * that adds a 16-byte key taken from a GUID string, and an encrypted form, while this class parses
 * responses and supplies the GUID and checksum helpers. parseEncryptedPayload undoes the encrypted
 * framing: it decrypts with AES-256 using the key derived from R_IDX, Base64-decodes, and drops
 * the trailing checksum byte before handing the rest to the shared parser. The NativeCore and the
 * parser are static and shared by every instance.
 */
package com.ixrotec.dcsapi.model.remote.remote4BP.data;

import android.util.Base64;

import com.ixrotec.dcsapi.core.NativeCore;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteParsing4BP;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteRequest;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteResponse;
import com.ixrotec.dcsapi.model.remote.remote4BP.utils.RemoteUtils;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.HashMap;

public abstract class RemoteData {

    protected static final int STANDARD_SIZE = 8;
    protected static final int RESERVED_SIZE = 4;
    protected static final int BT_KEY_SIZE = 16;
    /**
     * Used as a length: the one trailing checksum byte that is added before encoding and removed
     * after decoding.
     */
    protected static final int DECRYPTED_DATA_CHECKSUM = 0x01;
    protected static final int[] ENCRYPT_TARGET = {0x03, 0x07, 0x0F, 0x1F};
    private static final String TAG = "[RemoteData] ";
    /**
     * Its AES state is set by aes256Init and cleared by aes256Done, so each encrypt or decrypt
     * path here brackets its own use with those calls.
     */
    protected static NativeCore nativeCore = new NativeCore();
    protected static RemoteParsing4BP remoteParsing4BP = new RemoteParsing4BP();
    protected RemoteRequest request = null;

    abstract public byte[] makePayload();
    abstract public byte[] makePayloadWithBT();
    abstract public byte[] makeEncryptedPayload();

    public RemoteResponse parsePayload(byte[] data) {
        return remoteParsing4BP.getParsingRemoteRes(data);
    }

    /**
     * Needs request to be set, with an R_IDX byte array in its detail map, because the decryption
     * key is derived from it.
     */
    public RemoteResponse parseEncryptedPayload(byte[] data) {
        HashMap remoteDetail = request.getRemoteDetail();
        byte[] remoteIdx = (byte[]) remoteDetail.get("R_IDX");
        byte[] key = RemoteUtils.getInstance().getEncryptedKey(remoteIdx);

        byte[] temp = new byte[data.length];
        System.arraycopy(data, 0, temp, 0, data.length);
        LogHelper.getInstance().logDebug("seosh", TAG + "[parseEncryptedPayload] Encrypted Data : " + StructureConvertHelper.bytesToHexaString2(temp));
        // Clears any key left by an earlier use before this one is loaded.
        nativeCore.aes256Done();
        nativeCore.aes256Init(key);
        temp = nativeCore.aes256Decrypt(temp);
        LogHelper.getInstance().logDebug("seosh", TAG + "[parseEncryptedPayload] Decrypted Data : " + StructureConvertHelper.bytesToHexaString2(temp));
        temp = Base64.decode(temp, Base64.DEFAULT);
        LogHelper.getInstance().logDebug("seosh", TAG + "[parseEncryptedPayload] Decode with Base64 Data : " + StructureConvertHelper.bytesToHexaString2(temp));
        // 마지막 checksum 1byte 제외
        byte[] decoded = new byte[temp.length - DECRYPTED_DATA_CHECKSUM];
        System.arraycopy(temp, 0, decoded, 0, decoded.length);
        return parsePayload(decoded);
    }

    /**
     * Dashes are dropped, and the rest must be exactly 32 hex digits; each pair becomes one byte,
     * so "0a1B..." gives 0x0A, 0x1B. More digits overflow strBar, fewer leave null entries that
     * fail parsing, and an odd count fails in substring, and all of these throw.
     */
    protected byte[] convertGUID(String key16) {

        byte[] ret = null;
        key16 = key16.replace("-", "");
        // 2글자씩 잘라 16진수 문자열 배열로 만든다.
        String strBar[] = new String[16];
        ret = new byte[16];

        for (int i = 0, idx = 0; i < key16.length(); i += 2) {
            strBar[idx++] = key16.substring(i, i + 2);
        }

        for (int i = 0; i < 16; i++) {
            ret[i] = (byte) (Integer.parseInt(strBar[i], 16) & 0xff);
        }
        StructureConvertHelper.bytesToHexaString2(ret);

        return ret;

    }

    /**
     * Sums the bytes as unsigned values and keeps the low 8 bits: {0xFF, 0x02} sums to 0x101,
     * which is kept as 0x01. An empty array gives 0.
     */
    protected byte generateChecksum(byte[] payload) {
        int checksum = 0x00;
        for (int idx = 0; idx < payload.length; idx++) {
            checksum += (payload[idx] & 0xFF);
        }
        checksum &= 0xFF;

        return (byte) checksum;

    }

}
