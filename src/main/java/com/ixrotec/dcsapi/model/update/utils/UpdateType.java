package com.ixrotec.dcsapi.model.update.utils;

/**
 * What an update service updates: the DBs, the module firmware, the BT chipset firmware or the
 * CAN FD module.
 */
public enum UpdateType {
    DB,
    FW,
    HW,
    CANFD
}
