package com.ixrotec.dcsapi.global;

/**
 * Diagnosis state shared by the DB parser and the DTC and current data workers.
 */
public class StdAfx {
    /**
     * Misses in a row after which a current data item is shown as not supported.
     */
    public static final int CDLIST_NOTSUPPORTED_COUNT = 3;
    public static final int MAX_CDLIST_COUNT = 1024;

    public static boolean gbIsSupportDTC = false;
    public static boolean gbIsSupportFF = false;
    public static boolean gbIsSupportFFperDtc = false;
    /**
     * CD requests are written one by one through DiagnosisComm.passThruWriteMsgs, the only way
     * CDWorker sends them; without it no request goes out.
     */
    public static boolean gbIsConfCDType2 = true;

    public static int gnCDMsgsSentCount = 0;
    public static int gnCommErrorCDCount = 0;
    public static int gnSelectedSystemIndex = 0;

    /**
     * Per position of the current data list: how often its answer was missing in a row.
     */
    public static class CDListStatus {
        public int nErrorCount = 0;
    }

    public static CDListStatus[] stcFirstCDListStatus = new CDListStatus[MAX_CDLIST_COUNT];

    static {
        for (int i = 0; i < MAX_CDLIST_COUNT; i++) {
            stcFirstCDListStatus[i] = new CDListStatus();
        }
    }
}
