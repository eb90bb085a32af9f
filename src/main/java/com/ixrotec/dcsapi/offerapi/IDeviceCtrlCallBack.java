package com.ixrotec.dcsapi.offerapi;

/**
 * The app's receiver of device control events (scan results, connection states, RSSI...), named
 * by DeviceCtrlState.
 */
public interface IDeviceCtrlCallBack {
    void onDeviceCtrlUpdate(String deviceCtrlState, Object obj);
}
