package com.ixrotec.dcsapi.core;

/**
 * The header values of a pass-thru request plus the time to wait for its answer (ms).
 */
public class PASSTHRU_MSG_INFO {
    public int protocolID;
    public int rxStatus;
    public int txFlags;
    public int timestamp;
    public int timeout;
}
