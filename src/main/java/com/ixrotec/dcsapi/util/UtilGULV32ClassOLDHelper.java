package com.ixrotec.dcsapi.util;

import com.ixrotec.dcsapi.core.PASSTHRU_MSG;

/**
 * Struct copies of the diagnosis code ported from C.
 */
public class UtilGULV32ClassOLDHelper {

    /**
     * Copies every field and the data buffer of src into dest, like memcpy over the struct.
     */
    public static void memcpy_PASSTHRU_MSG(PASSTHRU_MSG dest, PASSTHRU_MSG src) {
        dest.protocolID = src.protocolID;
        dest.rxStatus = src.rxStatus;
        dest.txFlags = src.txFlags;
        dest.timestamp = src.timestamp;
        dest.dataSize = src.dataSize;
        dest.extraDataIndex = src.extraDataIndex;
        System.arraycopy(src.data, 0, dest.data, 0, Math.min(src.data.length, dest.data.length));
    }
}
