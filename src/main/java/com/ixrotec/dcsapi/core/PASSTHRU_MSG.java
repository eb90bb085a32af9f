package com.ixrotec.dcsapi.core;

import java.util.Arrays;

/**
 * One pass-thru message as the dongle's diagnosis channel carries it: the J2534 PASSTHRU_MSG
 * layout with a fixed data buffer of which dataSize bytes are used.
 */
public class PASSTHRU_MSG {
    public static final int MAX_DATA_SIZE = 4128;

    public int protocolID;
    public int rxStatus;
    public int txFlags;
    public int timestamp;
    public int dataSize;
    public int extraDataIndex;
    public byte[] data = new byte[MAX_DATA_SIZE];

    /**
     * Sets every field and every data byte to the given value, like C's memset over the struct.
     */
    public void memset(int value) {
        protocolID = value;
        rxStatus = value;
        txFlags = value;
        timestamp = value;
        dataSize = value;
        extraDataIndex = value;
        Arrays.fill(data, (byte) value);
    }

    public void setProtocolID(int protocolID) {
        this.protocolID = protocolID;
    }

    public void setRxStatus(int rxStatus) {
        this.rxStatus = rxStatus;
    }

    public void setTxFlags(int txFlags) {
        this.txFlags = txFlags;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public void setExtraDataIndex(int extraDataIndex) {
        this.extraDataIndex = extraDataIndex;
    }
}
