package com.ixrotec.dcsapi.model.update.utils.data;

import com.ixrotec.dcsapi.model.update.utils.FwType;

import java.io.Serializable;
import java.util.EnumMap;

/**
 * Firmware versions of a premium module, one per FwType, as READ_MODULE_FW_ALL_VERSION reports
 * them. A part the module did not report reads "".
 */
public class FwVerData implements Serializable {
    private final EnumMap<FwType, String> versions = new EnumMap<FwType, String>(FwType.class);

    public String getVersion(FwType type) {
        String version = versions.get(type);
        return version == null ? "" : version;
    }

    public void setVersion(FwType type, String version) {
        versions.put(type, version);
    }

    @Override
    public String toString() {
        return versions.toString();
    }
}
