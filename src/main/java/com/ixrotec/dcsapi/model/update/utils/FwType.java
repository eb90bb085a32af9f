package com.ixrotec.dcsapi.model.update.utils;

/**
 * Firmware parts of a premium module whose version the app can set or read (SET_MODULE_FW_VERSION,
 * READ_MODULE_FW_ALL_VERSION). The ordinal is the type byte sent to the module.
 */
public enum FwType {
    BOOT,
    APP,
    MODEM,
    BLE
}
