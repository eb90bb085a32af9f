/*
 * A Serializable holder for one CAN-FD report: type, status, boot and app versions and update
 * progress. CANFDUpdateParsing fills it, and toString prints it. The CAN_FD_STATUS_* constants
 * name status values 0 to 4, but setCANFDStatus stores any int without checking it against them.
 */
package com.ixrotec.dcsapi.model.update.utils.data;

import java.io.Serializable;

public class CANFDData implements Serializable {
    public final static int CAN_FD_STATUS_NONE      = 0x00;
    public final static int CAN_FD_STATUS_CHECKING  = 0x01;
    public final static int CAN_FD_STATUS_UPDATING  = 0x02;
    public final static int CAN_FD_STATUS_WORKING   = 0x03;
    public final static int CAN_FD_STATUS_NO_MODULE   = 0x04;

    /**
     * Every field starts at 0, so a new or unfilled object reports status CAN_FD_STATUS_NONE.
     */
    private int CANFDType;

    private int CANFDStatus;

    /**
     * The boot and app versions hold the values that CANFDUpdateParsing decodes from two reply
     * bytes each.
     */
    private int CANFDBootVer;

    private int CANFDAppVer;
    private int CANFDUpdateProgress;

    public int getCANFDType() {
        return CANFDType;
    }

    public void setCANFDType(int type) {
        CANFDType = type;
    }

    public int getCANFDStatus()
    {
        return CANFDStatus;
    }

    public void setCANFDStatus(int status)
    {
        CANFDStatus = status;
    }

    public int getCANFDBootVer()
    {
        return CANFDBootVer;
    }

    public void setCANFDBootVer(int canfdBootVer) { CANFDBootVer = canfdBootVer; }

    public int getCANFDAppVer() { return CANFDAppVer; }

    public void setCANFDAppVer(int canfdAppVer)
    {
        CANFDAppVer = canfdAppVer;
    }

    public int getCANFDUpdateProgress()
    {
        return CANFDUpdateProgress;
    }

    public void setCANFDUpdateProgress(int canfdUpdateProgress)
    {
        CANFDUpdateProgress = canfdUpdateProgress;
    }

    /**
     * Prints each field as a decimal int, so an app version of 0x0102 shows as 258.
     */
    @Override
    public String toString() {
        return "CANFDData{" +
                "CANFDType=" + CANFDType +
                ", CANFDStatus=" + CANFDStatus +
                ", CANFDBootVer=" + CANFDBootVer +
                ", CANFDAppVer=" + CANFDAppVer +
                ", CANFDUpdateProgress=" + CANFDUpdateProgress +
                '}';
    }
}
