package com.ixrotec.dcsapi.manager;

/**
 * Bluetooth state changes (DeviceCtrlState names) with their data, reported by the BLE layer.
 */
public interface IBluetoothStateCallback {
    void onBluetoothStateUpdate(String deviceCtrlState, Object obj);
}
