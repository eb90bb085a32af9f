/*
 * Holds a bootloader and firmware version number pair, each readable as the raw int or as a hex
 * string.
 */
package com.ixrotec.dcsapi.model.system.version;

import java.io.Serializable;

public class FWVersion implements Serializable {
    private int mBootloader;
    private int mFirmware;

    public FWVersion(int bootloader, int firmware) {
        mBootloader = bootloader;
        mFirmware = firmware;
    }

    public int getBootloaderVersion() {
        return mBootloader;
    }

    /**
     * Formats as uppercase hex padded to at least four digits, e.g. 258 gives "0102"; wider values
     * print in full.
     */
    public String getBootloaderVersionString() {
        return String.format("%04X", mBootloader);
    }

    public int getFirmwareVersion() {
        return mFirmware;
    }

    public String getFirmwareVersionString() {
        return String.format("%04X", mFirmware);
    }
}
