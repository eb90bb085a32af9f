package com.ixrotec.dcsapi.model.installation.data;

/**
 * Reply of a network check (0x3080): the GUID the module echoes back and its registration status.
 */
public class NetworkStatusData {
    private String guid = "";
    private byte status = 0;

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "guid : " + guid + ", status : " + status;
    }
}
