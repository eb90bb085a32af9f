package com.ixrotec.dcsapi.manager;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * What the BLE layer hands on to CommManager: raw notified bytes, read results, the link state and
 * write confirmations.
 */
public interface IRawDataCallBack {
    void onRawDataUpdate(byte[] rawData);

    void onBTStateUpdate(String state);

    void onReadDataUpdate(byte[] rawData);

    void onDescriptorWriteUpdate();

    void onCharacteristicWriteUpdate(BluetoothGattCharacteristic characteristic);
}
