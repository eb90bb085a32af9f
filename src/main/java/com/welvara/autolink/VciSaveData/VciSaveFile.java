package com.welvara.autolink.VciSaveData;

import java.io.Serializable;

/**
 * One record the dongle saved while the phone was away, kept on the phone until it is sent: the
 * AES-encoded JSON and whether it is a drive record.
 */
public class VciSaveFile implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean isDrive;
    private final String encodedJsonData;

    public VciSaveFile(boolean isDrive, String encodedJsonData) {
        this.isDrive = isDrive;
        this.encodedJsonData = encodedJsonData;
    }

    public boolean isDrive() {
        return isDrive;
    }

    public String getEncodedJsonData() {
        return encodedJsonData;
    }
}
