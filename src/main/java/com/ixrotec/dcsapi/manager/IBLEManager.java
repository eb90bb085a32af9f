package com.ixrotec.dcsapi.manager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;
import com.ixrotec.dcsapi.offerapi.IDeviceCtrlCallBack;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * GATT events are split per BLE chipset family, matching the AIROHA, CYPRESS, DIALOG and NORDIC
 * names in GlobalConstant. Each family has the same eight handlers.
 */
public interface IBLEManager {

    void setDcsBTCallBack(IDeviceCtrlCallBack iDeviceCtrlCallBack);

    /**
     * The setter and getter are spelled differently, setByPassseCallBack and getByPassesCallBack.
     * Search for both names.
     */
    void setByPassseCallBack(IRawDataCallBack iRawDataCallBack);

    IDeviceCtrlCallBack getDcsBTCallBack();

    IRawDataCallBack getByPassesCallBack();

    void setIsBackground(boolean isBg);

    /**
     * @brief : connection state change airoha
     * @return: void
     */
    void processAirohaGattServiceConnectionStateChange(BluetoothGatt gatt, int status, boolean connectState);

    /**
     * @brief : descriptor write airoha
     * @return: void
     */
    void processAirohaGattServiceDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor);

    /**
     * @brief : read remote rssi
     * @return: void
     */
    void processAirohaGattServiceReadRemoteRssi(BluetoothGatt gatt, int rssi);

    /**
     * @brief : mtu changed
     * @return: void
     */
    void processAirohaGattServiceMtuChanged(BluetoothGatt gatt, int mtu);

    /**
     * @brief : gatt service discovered airoha
     * @return: void
     */
    void processAirohaGattServiceDiscovered(BluetoothGatt gatt);

    /**
     * @brief : write gatt service airoha
     * @return: void
     */
    void processAirohaGattServiceCharWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int stat);

    /**
     * @brief : characteristic changed airoha
     * @return void
     */
    void processAirohaGattServiceCharChanged(BluetoothGattCharacteristic characteristic);

    /**
     * @brief : read gatt service airoha
     * @return: void
     */
    void processAirohaGattServiceCharRead(BluetoothGattCharacteristic characteristic, int status);

    /**
     * connectState is a boolean already reduced from the GATT state, while status is the raw GATT
     * status.
     */
    void processCypressGattServiceConnectionStateChange(BluetoothGatt gatt, int status, boolean connectState);

    /**
     * @brief : descriptor write cypress
     * @return: void
     */
    void processCypressGattServiceDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor);

    /**
     * @brief : read remote rssi
     * @return: void
     */
    void processCypressGattServiceReadRemoteRssi(BluetoothGatt gatt, int rssi);

    /**
     * @brief : mtu changed
     * @return: void
     */
    void processCypressGattServiceMtuChanged(BluetoothGatt gatt, int mtu);

    /**
     * @brief : gatt service discovered cypress
     * @return: void
     */
    void processCypressGattServiceDiscovered(BluetoothGatt gatt);

    /**
     * @brief : write gatt service cypress
     * @return: void
     */
    void processCypressGattServiceCharWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int stat);

    /**
     * @brief : characteristic changed cypress
     * @return void
     */
    void processCypressGattServiceCharChanged(BluetoothGattCharacteristic characteristic);

    /**
     * @brief : read gatt service cypress
     * @return: void
     */
    void processCypressGattServiceCharRead(BluetoothGattCharacteristic characteristic, int status);

    /**
     * @brief : descriptor write nordic
     * @return: void
     */
    void processNordicGattServiceDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor);

    /**
     * @brief : read remote rssi
     * @return: void
     */
    void processNordicGattServiceReadRemoteRssi(BluetoothGatt gatt, int rssi);

    /**
     * @brief : mtu changed
     * @return: void
     */
    void processNordicGattServiceMtuChanged(BluetoothGatt gatt, int mtu);

    /**
     * @brief : gatt service discovered nordic
     * @return: void
     */
    void processNordicGattServiceDiscovered(BluetoothGatt gatt);

    /**
     * @brief : write gatt service nordic
     * @return: void
     */
    void processNordicGattServiceCharWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int stat);

    /**
     * @brief : characteristic changed nordic
     * @return void
     */
    void processNordicGattServiceCharChanged(BluetoothGattCharacteristic characteristic);

    /**
     * @brief : read gatt service nordic
     * @return: void
     */
    void processNordicGattServiceCharRead(BluetoothGattCharacteristic characteristic, int status);

    /**
     * Declared after the other Nordic handlers but has the same signature as the other families'
     * connection handlers.
     */
    void processNordicGattServiceConnectionStateChange(BluetoothGatt gatt, int status, boolean connectState);

    void processDialogGattServiceConnectionStateChange(BluetoothGatt gatt, int status, boolean connectState);

    /**
     * @brief : descriptor write dialog
     * @return: void
     */
    void processDialogGattServiceDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor);

    /**
     * @brief : read remote rssi
     * @return: void
     */
    void processDialogGattServiceReadRemoteRssi(BluetoothGatt gatt, int rssi);

    /**
     * @brief : mtu changed
     * @return: void
     */
    void processDialogGattServiceMtuChanged(BluetoothGatt gatt, int mtu);

    /**
     * @brief : gatt service discovered dialog
     * @return: void
     */
    void processDialogGattServiceDiscovered(BluetoothGatt gatt);

    /**
     * @brief : write gatt service dialog
     * @return: void
     */
    void processDialogGattServiceCharWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int stat);

    /**
     * @brief : characteristic changed dialog
     * @return void
     */
    void processDialogGattServiceCharChanged(BluetoothGattCharacteristic characteristic);

    /**
     * @brief : read gatt service dialog
     * @return: void
     */
    void processDialogGattServiceCharRead(BluetoothGattCharacteristic characteristic, int status);

    /**
     * @brief request remote rssi
     */
    void getRSSI();

    /**
     * @brief set default char
     */
    void setDefaultChar(BluetoothGattCharacteristic charTest1);


    /**
     * Returns whether registration succeeded, so callers can act on failure.
     */
    boolean registerCharacteristicNotification(BluetoothGattService service, BluetoothGattCharacteristic characteristicOTAControl);

    BluetoothGattCharacteristic getCharacteristicOTAControl();

    /**
     * @brief clear requestWritable char
     */
    void requestWritableCharClear();

    /**
     * @brief disconnect and auto connect again
     */
    void disConnectAndAgainAutoConnect();

    /**
     * @return device list
     * @brief get device list
     */
    CopyOnWriteArrayList<BluetoothDeviceWithMsg> getDeviceList();

    /**
     * @param macAddress mac address
     * @brief auto connect device
     */
    void autoConnect(String macAddress);

    /**
     * @param deviceList device list
     * @brief set device list
     */
    void setDeviceList(final CopyOnWriteArrayList<BluetoothDeviceWithMsg> deviceList);

    void resetTest();

    IBluetoothStateCallback getBluetoothStateCallback();

    /**
     * @param iBluetoothStateCallback
     * @brief set call back
     */
    void setBluetoothStateCallback(IBluetoothStateCallback iBluetoothStateCallback);

    /**
     * @param iscSearchStart Scanning의 온/오프 플래그
     * @param timeout        timeout
     * @brief 장치 Scanning
     */
    void scanBLEDevice(boolean iscSearchStart, int timeout);

    /**
     * @brief stop scanning
     */
    void stopScanning();

    /**
     * @brief disconnect without auto connect
     */
    void disConnectAndNothingAutoConnect();

    void disconnect();

    /**
     * @param context     Context
     * @param autoConnect autoConnectFlag
     * @param tpmsName    device name
     * @return 디바이스 연결 여부
     * @brief connect device
     */
    /* BLE_scan_connectGatt*/
    boolean connectGatt(Context context, boolean autoConnect, String tpmsName);

    /**
     * Three connectGatt overloads take a device name, a BluetoothDeviceWithMsg, or a raw
     * BluetoothDevice.
     */
    boolean connectGatt(Context context, boolean autoConnect, BluetoothDeviceWithMsg bluetoothDevice);

    boolean connectGatt(Context context, boolean autoConnect, BluetoothDevice bluetoothDevice);

    /**
     * @brief connect previous device
     */
    void connectPrevDevice();


    /**
     * @param chtxcharacteristic characteristic
     * @param writeDatas         write data
     * @return 메세지 write 성공 여부
     * @brief wite gatt
     */
    boolean write(BluetoothGattCharacteristic chtxcharacteristic, byte[] writeDatas);

    /**
     * @param cha characteristic
     * @return 메세지 read 성공 여부
     * @brief read gatt
     */
    boolean read(BluetoothGattCharacteristic cha);

    /**
     * @brief release object
     */
    void release();

    BluetoothGattCharacteristic getCharacteristicManufacturerName();

    BluetoothGattCharacteristic getCharacteristicSpotaMemInfo();

    //BLE_DeviceInformation for HW Chip update
    BluetoothGattCharacteristic getCharacteristicModelNumber();

    BluetoothGattCharacteristic getCharacteristicSoftwareRevision();

    BluetoothGattCharacteristic getCharacteristicFirmwareRevision();

    /**
     * obj is untyped, so the caller and the implementation must agree on its runtime type.
     */
    void sendDataForHWChipSetUpdateMode(String data, Object obj);

    void setWriteServiceSuccessFlag(boolean isSuccess);

    void setMtu(final int timeout, final short msg);

    /**
     * Takes a plain String, so nothing checks the value against the DeviceCtrlState names at
     * compile time.
     */
    void reqBTStateUpdate(String state);

    /**
     * The req* methods share their suffixes with BLEApiManager's protected on* forwarders.
     */
    void reqRawDataUpdate(byte[] bytData);

    void reqReadDataUpdate(byte[] bytData);

    void reqDescriptorWriteUpdate();

    void reqCharacteristicWriteUpdate(BluetoothGattCharacteristic characteristic);

    /**
     * Takes an int state, unlike reqBTStateUpdate, which takes a String.
     */
    void setState(int state);

    int getMTUSize();

    /**
     * A separate MTU getter from getMTUSize, so the two may return different values.
     */
    int getMTUSize4BLEUpdate();

    void setInterval();

    boolean isUpdatableHwBtChipSet();
}
