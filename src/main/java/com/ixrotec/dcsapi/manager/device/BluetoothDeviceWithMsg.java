/*
 * Pairs a Bluetooth device with an engine-off flag. Both values are fixed at construction because
 * the class has no setters.
 */
package com.ixrotec.dcsapi.manager.device;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceWithMsg {
    private BluetoothDevice bluetoothDevice;
    private boolean isEngineOff;

    public BluetoothDeviceWithMsg(BluetoothDevice bluetoothDevice, boolean ReadEngineOffMsg) {
        this.bluetoothDevice = bluetoothDevice;
        this.isEngineOff = ReadEngineOffMsg;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public boolean isEngineOff() {
        return isEngineOff;
    }
}
