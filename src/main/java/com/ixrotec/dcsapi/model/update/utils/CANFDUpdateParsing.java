/*
 * Decodes a raw CAN-FD version reply into a CANFDData: byte 0 is the status, bytes 1–2 and 3–4
 * become the boot and app versions through StructureConvertHelper.bytesToShort, byte 5 is the
 * update progress and byte 6 the type.
 */
package com.ixrotec.dcsapi.model.update.utils;

import com.ixrotec.dcsapi.model.update.utils.data.CANFDData;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class CANFDUpdateParsing {
    private static final String TAG = "[CANFDUpdateParsing] ";

    public CANFDData getParsingCanFDVer(byte[] bytes) {
        CANFDData data = new CANFDData();
        try {
            // One two-byte scratch buffer is filled and decoded twice, first for the boot version
            // and then for the app version.
            byte[] arrayOfByte = new byte[2];
            // A null reply returns a CANFDData with every field still 0.
            if (bytes != null) {
                // A byte widens to int with its sign, so a status byte of 0x85 is stored as -123;
                // the progress and type bytes are widened the same way.
                data.setCANFDStatus(bytes[0]);
                arrayOfByte[0] = bytes[1];
                arrayOfByte[1] = bytes[2];
                data.setCANFDBootVer(StructureConvertHelper.bytesToShort(arrayOfByte, arrayOfByte.length));
                arrayOfByte[0] = bytes[3];
                arrayOfByte[1] = bytes[4];
                data.setCANFDAppVer(StructureConvertHelper.bytesToShort(arrayOfByte, arrayOfByte.length));
                data.setCANFDUpdateProgress(bytes[5]);
                data.setCANFDType(bytes[6]);
            }
        } catch (Exception e) {
            // An array shorter than seven bytes throws here, and the fields set before the failing
            // index stay in the returned object.
            LogHelper.getInstance().logError("devone","[getParsingCanFDVer] Eorror: " + e.getMessage());
        }
        return data;
    }
}
