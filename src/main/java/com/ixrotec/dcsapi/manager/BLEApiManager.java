/*
 * Gives BLE managers a shared base that stores the device-control and raw-data callbacks. It
 * forwards GATT read, write, descriptor and raw-data events to the raw-data callback. When no
 * raw-data callback is set, each event is dropped, and only raw-data updates log that.
 */
package com.ixrotec.dcsapi.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;

import com.ixrotec.dcsapi.offerapi.IDeviceCtrlCallBack;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

/**
 * BLE api manager.. 블루투스 기본 기능 매니저.
 */
public abstract class BLEApiManager implements IBLEManager {

    /**
     * BLE Api Manager
     */
    /*BT module connect, writing, Reading을 제어함*/
    protected static BluetoothManager mBluetoothManager = null;
    /**
     * These fields are static, so the manager and adapter are shared by every subclass instance.
     */
    protected static BluetoothAdapter mBluetoothAdapter = null;


    private IBluetoothStateCallback iBluetoothStateCallback = null;
    private IDeviceCtrlCallBack iDeviceCtrlCallBack = null;
    private IRawDataCallBack iRawDataCallBack = null;

    @Override
    public void setDcsBTCallBack(IDeviceCtrlCallBack iDeviceCtrlCallBack) {
        this.iDeviceCtrlCallBack = iDeviceCtrlCallBack;
    }

    /**
     * Replaces any earlier raw-data callback; passing null makes the four forwarding methods below
     * drop their events.
     */
    @Override
    public void setByPassseCallBack(IRawDataCallBack iRawDataCallBack) {
        this.iRawDataCallBack = iRawDataCallBack;
    }

    @Override
    public IDeviceCtrlCallBack getDcsBTCallBack() {
        return this.iDeviceCtrlCallBack;
    }

    @Override
    public IRawDataCallBack getByPassesCallBack() {
        return this.iRawDataCallBack;
    }

    protected void onRawDataUpdate(byte[] bytData) {
        if (this.iRawDataCallBack != null) {
            // Calling toString on bytData logs the array's type and hash rather than its bytes,
            // and it fails if bytData is null.
            LogHelper.getInstance().logDebug("BLEApiManager" , "onRawDataUpdate() data = "  +bytData.toString());
            this.iRawDataCallBack.onRawDataUpdate(bytData);
        } else {
            LogHelper.getInstance().logDebug("BLEApiManager" , "onRawDataUpdate() iRawDataCallBack is NULL" );
        }
    }

    /**
     * Forwards without logging; events that arrive before a raw-data callback is set are lost, not
     * queued.
     */
    protected void onReadDataUpdate(byte[] bytData) {
        if (this.iRawDataCallBack != null) {
            this.iRawDataCallBack.onReadDataUpdate(bytData);
        }
    }

    protected void onDescriptorWriteUpdate() {
        if (this.iRawDataCallBack != null) {
            this.iRawDataCallBack.onDescriptorWriteUpdate();
        }
    }

    protected void onCharacteristicWriteUpdate(BluetoothGattCharacteristic characteristic) {
        if (this.iRawDataCallBack != null) {
            this.iRawDataCallBack.onCharacteristicWriteUpdate(characteristic);
        }
    }

}
