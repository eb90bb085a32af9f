/*
 * Decodes a raw byte record into master, slave and, for some configurations, control database
 * name/version pairs, which the getters then expose. The names are kept per instance, but the
 * versions are static, so the most recent parse by any instance sets the versions that every
 * instance reports.
 */
package com.ixrotec.dcsapi.model.system;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class DBUpdateParsing {
    private static final int NAME_MAX_LENGTH = 6;
    private static final int VER_MAX_LENGTH = 2;
    /**
     * Static and shared across instances, while the matching names are not; it stays 0 until a
     * buffer containing the control entry is parsed.
     */
    public static int controlDBVer;
    private String controlDBName;
    public static int masterDBVer;
    private String masterDBName;
    public static int slaveDBVer;
    private String slaveDBName;
    /**
     * Scratch buffer reused for all three names; each new String copies its bytes before the next
     * arraycopy overwrites it.
     */
    private byte[] tempDBNameBuffer;

    /**
     * Names read "NONEDB" until a non-null buffer is parsed.
     */
    public DBUpdateParsing() {
        this.tempDBNameBuffer = new byte[6];
        this.masterDBName = "NONEDB";
        this.slaveDBName = "NONEDB";
        this.controlDBName = "NONEDB";
    }

    public String getMasterDBName() {
        return this.masterDBName;
    }

    public int getMasterDBVer() {
        return masterDBVer;
    }

    public String getSlaveDBName() {
        return this.slaveDBName;
    }

    public int getSlaveDBVer() {
        return slaveDBVer;
    }

    public String getControlDBName() {
        return this.controlDBName;
    }

    public int getControlDBVer() {
        return controlDBVer;
    }

    // Each DB entry is a 6-byte name followed by a 2-byte version: master, slave, then control.
    public void getParsingDBInfoData(byte[] readBuffer) {
        LogHelper.getInstance().logError("dev0001", "# [DBUpdateParsing] [getParsingDBInfoData] getParsingDBInfoData start ~~~");
        // A null buffer leaves all names and versions unchanged; the buffer needs at least 16
        // bytes, or 24 when the control entry is read.
        if (readBuffer != null) {
            byte[] verTemp = new byte[2];
            System.arraycopy(readBuffer, 0, this.tempDBNameBuffer, 0, 6);
            this.masterDBName = new String(this.tempDBNameBuffer);
            verTemp[0] = readBuffer[6];
            verTemp[1] = readBuffer[7];
            // Masking reads the short as unsigned, so a result of -1 becomes 65535.
            masterDBVer = 65535 & StructureConvertHelper.bytesToShort(verTemp, 2);
            System.arraycopy(readBuffer, 8, this.tempDBNameBuffer, 0, 6);
            this.slaveDBName = new String(this.tempDBNameBuffer);
            verTemp[0] = readBuffer[14];
            verTemp[1] = readBuffer[15];
            slaveDBVer = 65535 & StructureConvertHelper.bytesToShort(verTemp, 2);
            // Without one of these conditions, the control name and version keep their earlier
            // values.
            if (GlobalConstant.vehicleInfo._isPremiumService || GlobalConstant.moudleType == 7 || GlobalConstant.moudleType == 9) {
                System.arraycopy(readBuffer, 16, this.tempDBNameBuffer, 0, 6);
                this.controlDBName = new String(this.tempDBNameBuffer);
                verTemp[0] = readBuffer[22];
                verTemp[1] = readBuffer[23];
                controlDBVer = 65535 & StructureConvertHelper.bytesToShort(verTemp, 2);
            }
            LogHelper.getInstance().logDebug("dev0001", "# [DBUpdateParsing] [getParsingDBInfoData] masterDBName = " + this.masterDBName + " / masterDBVer = " + masterDBVer + " / slaveDBName = " + this.slaveDBName + " / slaveDBVer = " + slaveDBVer);
        }
    }
}
