package com.ixrotec.dcsapi.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ixrotec.dcsapi.model.system.HWUpdateFile;
import com.ixrotec.dcsapi.util.LogHelper;
import com.ixrotec.dcsapi.util.SharedPreferencesHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class BLEApi21Over extends BLEApiManager {

    /**
     * Largest payload handed to one characteristic write; longer data is split into chunks of this
     * size by buildByteBufferQueueFromByteArray and sent one chunk per write callback.
     */
    private static final int BLE_MAX_WRITE_SIZE = 20;
    /**
     * Connection state shared by every path in this class: -1 until the constructor sets 0, 2
     * while a scan runs, 16 once GATT reports connected, 1 after a scan stop, a disconnect or
     * release. Scans and connects refuse to start while it is 16, and stopScanning acts only on
     * values of 2 or above other than 16.
     */
    private int mState = -1;

    /**
     * Platform handles. release nulls the adapter and scanner, and scanBLEDevice, connectGatt,
     * stopScanning and disconnect fetch them again when they find them null.
     */
    private BluetoothManager mBluetoothManager = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothLeScanner mBLEScanner = null;
    /**
     * The single open GATT client. Each new connection closes the previous client before replacing
     * it, and the disconnect event closes and clears it.
     */
    private BluetoothGatt mBluetoothGatt = null;

    /**
     * Device passed to the last connection attempt; cleared by the disconnect event and by
     * release.
     */
    private BluetoothDevice mDefaultDevice = null;
    /**
     * Characteristic that write uses when called with null. checkGattServices chooses it, the read
     * and change callbacks fill it only while it is empty, and every issued write replaces it with
     * the characteristic just written.
     */
    private BluetoothGattCharacteristic mDefaultChar = null;

    /**
     * Devices seen in the current scan, unique by name and address compared ignoring case, and
     * cleared at each successful scan start. Copy-on-write lets the scan callback add entries
     * while connectGatt and checkAutoConnect iterate.
     */
    private CopyOnWriteArrayList<BluetoothDevice> mDeviceList = new CopyOnWriteArrayList<BluetoothDevice>();
    /**
     * Writable characteristics of the matched service, used by write when no default exists.
     * Discovery only appends to it; connectGatt, the disconnect event and release empty it.
     */
    private CopyOnWriteArrayList<BluetoothGattCharacteristic> mWritableCharacteristics = new CopyOnWriteArrayList<BluetoothGattCharacteristic>();

    /**
     * Device information and SPOTA memory info characteristics cached during discovery for the
     * getters. Nothing here clears them, so they keep the objects from the last discovery after a
     * disconnect.
     */
    private BluetoothGattCharacteristic characteristicManufacturerName = null;
    private BluetoothGattCharacteristic characteristicModelNumber = null;
    private BluetoothGattCharacteristic characteristicFirmwareRevision = null;
    private BluetoothGattCharacteristic characteristicSoftwareRevision = null;
    private BluetoothGattCharacteristic characteristicSpotaMemInfo = null;

    /**
     * Last update file passed to sendDataForHWChipSetUpdateMode; onCharacteristicChanged reads its
     * chunk counter to decide whether a patch data notification belongs to the update.
     */
    private HWUpdateFile hwUpdateFile = null;
    private Context context = null;
    /**
     * Posts work to the main thread: the scanned list, scan timeouts, the delayed reconnect after
     * a disconnect and the connect call from checkAutoConnect.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * isAutoConnectMode makes onScanResult look for the stored device name; autoConnect sets it
     * and connectGatt clears it. isAutoConnectAfterDisConnect decides whether a disconnect
     * schedules autoConnect. isAlreadyConnect lets only the first matching scan result after each
     * autoConnect call start checkAutoConnect.
     */
    private boolean isAutoConnectMode = false;
    private boolean isAutoConnectAfterDisConnect = true;
    private boolean isAlreadyConnect = false;

    /**
     * Monitors: scan results are handled one at a time, write and the write callback share
     * sendWriteSyncObj, and the read and change callbacks each take their own.
     */
    private Object scanDeviceSyncObj = new Object();
    private Object sendWriteSyncObj = new Object();
    private Object readSyncObj = new Object();
    private Object changedSyncObj = new Object();
    private Object writeSyncObj = new Object();

    /**
     * Chunks of a split write still to be sent, or null when no split write is in progress. write
     * fills it and sends the first chunk; onCharacteristicWrite sends the rest.
     */
    private Queue<byte[]> mWriteByteBufferQueue;

    /**
     * Readable characteristics waiting to be read, one request at a time.
     */
    private Queue<BluetoothGattCharacteristic> mReadQueue = new ConcurrentLinkedQueue<BluetoothGattCharacteristic>();

    /**
     * Token for the pending scan timeout, so a new scan replaces the earlier timer.
     */
    private final Object scanTimeoutToken = new Object();

    /**
     * Returns true when the first dash-separated group of any listed service UUID, upper-cased,
     * contains 180A; a null or empty list gives false. A UUID whose first group is 0000180a
     * becomes 0000180A and matches.
     */
    private boolean isFindGcsVciModule(List<ParcelUuid> mListParcelUUidsOfService) {
        if (mListParcelUUidsOfService != null) {
            for (int scanStepIdx1 = 0; scanStepIdx1 < mListParcelUUidsOfService.size(); scanStepIdx1++) {
                if ((mListParcelUUidsOfService.get(scanStepIdx1).getUuid().toString().split("-")[0].toUpperCase()).contains("180A")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Receives results of scans started by scanBLEDevice. All handling of one result runs under
     * scanDeviceSyncObj, so the duplicate check and the add cannot interleave between two results.
     */
    ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {

            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [onScanResult] scanCallback => deviceName = " + result.getDevice().getName());

            synchronized (scanDeviceSyncObj) {
                final String deviceName = ((BluetoothDevice) result.getDevice()).getName();
                final String deviceAddr = ((BluetoothDevice) result.getDevice()).getAddress();

                // Results without a name or an address are dropped before either is used.
                if (deviceName == null || deviceAddr == null) {
                    LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [onScanResult] onScanResult /  deviceName is null or deviceAddr is null !!!");
                    return;
                }

                // Only eight-character names are accepted; a seven-character name such as ABCDEFG
                // is logged and ignored.
                if (TextUtils.isEmpty(deviceName) || deviceName.length() != 8) {
                    LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [onScanResult] onScanResult /  deviceName length: " + deviceName.length());
                    return;
                }

                // A device already listed with the same name and address, compared ignoring case,
                // ends the handling here, so repeated advertisements neither grow the list nor
                // post another update.
                BluetoothDevice tmpDevice;
                Iterator<BluetoothDevice> iter = mDeviceList.iterator();
                while (iter.hasNext()) {
                    tmpDevice = iter.next();

                    LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [onScanResult] onList[0] : name : " + tmpDevice.getName() + " / addr : " + tmpDevice.getAddress());

                    if (deviceName.equalsIgnoreCase(tmpDevice.getName()) && deviceAddr.equalsIgnoreCase(tmpDevice.getAddress())) {
                        LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [onScanResult] onLeScan /  This device is already exist And List not Add !!!");
                        return;
                    }
                }

                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [onScanResult] mDeviceList add >>>>>>>>>>>>>>>>>>>>>>> device = " + result.getDevice().getName());
                mDeviceList.add(result.getDevice());

                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [onScanResult] isAutoConnectMode = " + isAutoConnectMode + " / mDeviceList.size() = " + mDeviceList.size());
                // In auto connect mode every listed device is compared against the name stored in
                // shared preferences, not just the new one. The first match stops the scan and
                // returns without posting the list.
                if (isAutoConnectMode) {
                    if (mDeviceList != null && mDeviceList.size() > 0) {
                        String searchDevice = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
                        LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [onScanResult] searchDevice name = " + searchDevice);
                        for (BluetoothDevice list : mDeviceList) {
                            String tmpDeviceName = list.getName();
                            String tmpDeviceAddr = list.getAddress();
                            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [onScanResult] tmpDeviceName = " + tmpDeviceName + " / tmpDeviceAddr = " + tmpDeviceAddr + "--------");
                            if (tmpDeviceName != null && tmpDeviceName.length() > 0 && tmpDeviceAddr != null && tmpDeviceAddr.length() > 0) {
                                if (tmpDeviceName.equalsIgnoreCase(searchDevice)) {
                                    LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [onScanResult] do checkAutoConnect / Scanning is stop ~~~");
                                    stopScanning();
                                    LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [onScanResult] do checkAutoConnect / Run checkAutoConnect ~~~");
                                    // Only the first match after autoConnect runs
                                    // checkAutoConnect; matching results that still arrive before
                                    // the scan has actually stopped only log.
                                    if (!isAlreadyConnect) {
                                        isAlreadyConnect = true;
                                        checkAutoConnect();
                                    } else {
                                        System.out.println("kmw connect try return");
                                    }
                                    return;
                                }
                            }
                        }
                    }

                }

                // Without a matching auto connect, each newly added device posts the whole list to
                // the main thread as STATE_DISCONVERED.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDeviceCtrlUpdate("STATE_DISCONVERED", mDeviceList);
                    }
                });
            }
        }

        // Batch results are only logged; devices are collected only through onScanResult.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {

            for (ScanResult sr : results) {
                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [onBatchScanResults] ScanResult = " + sr.getDevice().getName());
            }
        }

        // Failures are only logged. If the start had set state 2, it stays 2, so scanBLEDevice
        // refuses a new start until stopScanning or the scan timeout resets it.
        @Override
        public void onScanFailed(int errorCode) {
            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [onScanFailed] errorCode = " + errorCode);
        }
    };

    /**
     * Receives events of the GATT client opened in connectGatt and turns them into state changes,
     * listener updates, queued reads, data delivery and update steps.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // The stored name is read once per event, so the reported name and the delayed
            // reconnect both use the value stored at the moment of this event.
            final String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");

            // On connect the state becomes 16, listeners are told, and service discovery starts;
            // its result arrives in onServicesDiscovered. Other states, such as connecting, are
            // ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [BluetoothGattCallback] : Connected to GATT server. >> STATE_CONNECTED ~~~");
                mState = 16;
                onDeviceCtrlUpdate("STATE_CONNECT_SUCC", deviceNameForAutoConnect);
                onBTStateUpdate("STATE_CONNECT_SUCC");
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [BluetoothGattCallback] : Disconnected from GATT server. >> STATE_DISCONNECTED ~~~ / isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect + " / deviceNameForAutoConnect = " + deviceNameForAutoConnect);
                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [BluetoothGattCallback] : Disconnected from GATT server. >> gatt = " + String.valueOf(mBluetoothGatt));

                // The client is closed here, not only disconnected, so the next connectGatt builds
                // a fresh one; the connection-bound fields below are reset to match.
                if (mBluetoothGatt != null) {
                    LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [BluetoothGattCallback] : mBluetoothGatt is close ~~~ / isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect + " / deviceNameForAutoConnect = " + deviceNameForAutoConnect);
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }

                mDefaultChar = null;
                mDefaultDevice = null;
                mState = 1;
                mWritableCharacteristics.clear();

                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [BluetoothGattCallback] : Disconnected from GATT server. >> call UI = " + deviceNameForAutoConnect);
                onDeviceCtrlUpdate("STATE_DISCONNECTED", deviceNameForAutoConnect);
                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [BluetoothGattCallback] : Disconnected from GATT server. >> update disconnected!!");
                onBTStateUpdate("STATE_DISCONNECTED");

                // With reconnect enabled, autoConnect runs 2000 ms later on the main thread with
                // the captured name. disConnectAndNothingAutoConnect turns this off, and
                // connectGatt turns it back on.
                if (isAutoConnectAfterDisConnect) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [BluetoothGattCallback] /  Run autoConnect ~~~");
                            autoConnect(deviceNameForAutoConnect);
                        }
                    }, 2000);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Only a successful discovery classifies the services; a failed one is logged, and no
            // reads or default characteristic follow.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [onServicesDiscovered] : New GATT service discovered. >> GATT_SUCCESS ~~~");
                checkGattServices(gatt.getServices());
            } else {
                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [onServicesDiscovered] : onServicesDiscovered received / status = " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LogHelper.getInstance().logDebug("bleTrace", "onCharacteristicRead");
            // Handles one read reply. Whatever the status, readNextCharacteristic runs at the end,
            // so a failed read does not stall the rest of the queue.
            synchronized (readSyncObj) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    LogHelper.getInstance().logDebug("bleTrace", "    # [BLEApi21Over] [onCharacteristicRead] onCharacteristicRead UUID : " + characteristic.getUuid().toString());
                    byte[] data = characteristic.getValue();
                    // An empty or null value is still forwarded below; only this log line is
                    // skipped.
                    if (data != null && data.length > 0) {
                        LogHelper.getInstance().logDebug("bleTrace", "    # [BLEApi21Over] [onCharacteristicRead] Receive Data buf = " + StructureConvertHelper.bytesToHexaString2(data) + " / Receive Data buf String = " + new String(data));
                    }

                    String charUUID = characteristic.getUuid().toString();
                    // Device information and SPOTA memory info reads are passed on as data, any other read means the service is ready
                    if (!charUUID.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING.toString())
                            && !charUUID.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MANUFACTURER_NAME_STRING.toString())
                            && !charUUID.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MODEL_NUMBER_STRING.toString())
                            && !charUUID.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_SOFTWARE_REVISION_STRING.toString())
                            && !charUUID.equalsIgnoreCase(BLEConstants.SPOTA_MEM_INFO_UUID.toString())) {
                        // Each successful read of such a characteristic reports the write service
                        // as ready, so several readable characteristics of that kind produce
                        // several ready events.
                        String deviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
                        onDeviceCtrlUpdate("STATE_WRITE_SERVICE_SUCC", deviceName);
                        onBTStateUpdate("STATE_WRITE_SERVICE_SUCC");
                    } else {
                        // Values of the device information and SPOTA memory info characteristics,
                        // possibly null or empty, go to onReadDataUpdate.
                        onReadDataUpdate(data);
                    }

                    // A writable characteristic becomes the default only if none has been chosen
                    // yet.
                    if (mDefaultChar == null && isWritableCharacteristic(characteristic)) {
                        mDefaultChar = characteristic;
                    }
                }
                readNextCharacteristic();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            LogHelper.getInstance().logDebug("bleTrace", "onCharacteristicChanged");
            // Routes notifications. SPOTA patch length and memory device changes, and patch data
            // while the file's chunk counter is not -1, go to onCharacteristicWriteUpdate; SPOTA
            // status changes are dropped; anything else is raw device data.
            synchronized (changedSyncObj) {
                try {
                    LogHelper.getInstance().logDebug("bleTrace", "    # [BLEApi21Over] [onCharacteristicChanged] : serviceUUID = " + characteristic.getService().getUuid() + " / characteristicUUID = " + characteristic.getUuid().toString());
                    byte[] data = characteristic.getValue();
                    LogHelper.getInstance().logDebug("bleTrace", " [BLEApi21Over] [onCharacteristicChanged] VCI Packet = [ " + StructureConvertHelper.bytesToHexaString2(data) + "]");

                    if (characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_LEN_UUID)) {
                        onCharacteristicWriteUpdate(characteristic);
                    } else if (characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_DATA_UUID) && hwUpdateFile.getChunkCounter() != -1) {
                        onCharacteristicWriteUpdate(characteristic);
                    } else if (characteristic.getUuid().equals(BLEConstants.SPOTA_SERV_STATUS_UUID)) {
                        return;
                    } else if (characteristic.getUuid().equals(BLEConstants.SPOTA_MEM_DEV_UUID)) {
                        onCharacteristicWriteUpdate(characteristic);
                    } else {
                        onRawDataUpdate(data);
                        LogHelper.getInstance().logDebug("bleTrace", " [BLEApi21Over] [onCharacteristicChanged] default C : " + String.valueOf(mDefaultChar) + "], is write = [" + isWritableCharacteristic(characteristic) + "]");
                        // A writable notifying characteristic fills an empty default, so a later
                        // write with null goes to it.
                        if (mDefaultChar == null && isWritableCharacteristic(characteristic)) {
                            mDefaultChar = characteristic;
                        }
                    }
                } catch (Exception e) {
                    // Any exception during routing, including one from the update file lookup,
                    // still delivers the value as raw data.
                    LogHelper.getInstance().logDebug("bleTrace", "onCharacteristicChanged Exception : " + e.toString());
                    onRawDataUpdate(characteristic.getValue());
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LogHelper.getInstance().logDebug("bleTrace", "onCharacteristicWrite");
            // Shares the monitor with write. The nested write call below takes it again on the
            // same thread, which Java's reentrant monitors allow.
            synchronized (sendWriteSyncObj) {
                byte[] data = characteristic.getValue();
                LogHelper.getInstance().logDebug("bleTrace", "    # [BLEApi21Over] [onCharacteristicWrite] : Send Frame Data buf = " + StructureConvertHelper.bytesToHexaString2(data) + " / status = " + status
                        + " / serviceUUID = " + characteristic.getService().getUuid() + " / characteristicUUID = " + characteristic.getUuid().toString() + " / getWriteType = " + characteristic.getWriteType());

                // Completions of the four SPOTA writes issued by sendDataForHWChipSetUpdateMode
                // are passed on; any write, SPOTA or not, then drives the chunk queue below.
                if (characteristic.getUuid().equals(BLEConstants.SPOTA_MEM_DEV_UUID)) {
                    onCharacteristicWriteUpdate(characteristic);
                } else if (characteristic.getUuid().equals(BLEConstants.SPOTA_GPIO_MAP_UUID)) {
                    onCharacteristicWriteUpdate(characteristic);
                } else if (characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_LEN_UUID)) {
                    onCharacteristicWriteUpdate(characteristic);
                } else if (characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_DATA_UUID)) {
                    onCharacteristicWriteUpdate(characteristic);
                }

                // Send the next queued chunk of a split write
                if (mWriteByteBufferQueue != null && !mWriteByteBufferQueue.isEmpty()) {
                    // Each completion sends one more chunk to mDefaultChar, which write set to the
                    // characteristic of the first chunk. For 45 bytes, write sends the first 20,
                    // the first callback the next 20, and the second callback the last 5, after
                    // which the queue becomes null.
                    byte[] nextChunk = mWriteByteBufferQueue.remove();
                    write(mDefaultChar, nextChunk);
                    if (mWriteByteBufferQueue.isEmpty()) {
                        mWriteByteBufferQueue = null;
                    }
                }

                super.onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only the descriptor of the SPOTA status characteristic, written when notifications
            // are enabled for an update, is reported onward.
            super.onDescriptorWrite(gatt, descriptor, status);
            LogHelper.getInstance().logDebug("bleTrace", "    # [BLEApi21Over] [onDescriptorWrite] onDescriptorWrite ~~~");
            if (descriptor.getCharacteristic().getUuid().equals(BLEConstants.SPOTA_SERV_STATUS_UUID)) {
                onDescriptorWriteUpdate();
            }
        }
    };


    /**
     * Obtains manager, adapter and scanner at once. The state starts at 0, with auto connect mode
     * off and reconnect after disconnect on.
     */
    public BLEApi21Over(Context context) {

        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
        mState = 0;
        this.context = context;
        isAutoConnectMode = false;
        isAutoConnectAfterDisConnect = true;
    }

    /**
     * Stops any scan, requests a disconnect, closes the GATT client and drops the adapter and
     * scanner. Later calls fetch the adapter and scanner again where they check for null.
     */
    @Override
    public void release() {
        LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [release] release start ~~~");

        // A running scan (state 2) is stopped first; the adapter branch below then sets state 1 in
        // any case.
        if (mState == 2) {
            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [release] mState == STATE_SCANNING and then stopScanning() ~~~");
            stopScanning();
        }

        if (mBluetoothAdapter != null) {
            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [release] mBluetoothAdapter release start ~~~");
            mState = 1;

            if (mBLEScanner == null)
                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [release] stopscan / mBLEScanner is null !!! / mBLEScanner= " + mBLEScanner);
            else {
                // stopScan is only called while the adapter is on.
                if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    Log.d("bleSearch", "stop Scan!!");
                    mBLEScanner.stopScan(mScanCallback);
                }
            }

            // disconnect only requests that the link drop; the client is closed and nulled right
            // below, not in the disconnect callback.
            disconnect();
            mBLEScanner = null;
            mBluetoothAdapter = null;
        }

        // These fields are reset whether or not an adapter was held.
        mDefaultDevice = null;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        mBluetoothGatt = null;
        mWritableCharacteristics.clear();
    }

    // This function should be called from BluetoothGattCallback
    // -1 : Failed, otherwise the number of writable characteristics
    private int checkGattServices(List<BluetoothGattService> gattServices) {

        // Discovery results are classified only while both adapter and client exist. Only the
        // first service whose UUID equals the string below, ignoring case, is walked, and the loop
        // breaks after it. The read queue is rebuilt from scratch, while the writable list is only
        // appended to; connectGatt and the disconnect handler empty it.
        if (mBluetoothAdapter == null) {
            LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [checkGattServices] mBluetoothAdapter is null !!!");
            return -1;
        }

        if (mBluetoothGatt == null) {
            LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [checkGattServices] mBluetoothGatt is null !!!");
            return -1;
        }

        mReadQueue.clear();
        for (BluetoothGattService gattService : gattServices) {
            String tserviceUUID = (gattService.getUuid().toString());

            if (tserviceUUID.equalsIgnoreCase("0783B03E-8535-B5A0-7140-A304D2495CB7")) {
                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [checkGattServices] GATT Service UUID : " + gattService.getUuid().toString());

                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [checkGattServices] GATT Char Found -> Count : " + gattCharacteristics.size());

                // Loops through available Characteristics
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {

                    LogHelper.getInstance().logDebug("bleTrace", "  # [BLEApi21Over] [checkGattServices] GATT Char UUID : " + gattCharacteristic.getUuid().toString());

                    final boolean isWrite = isWritableCharacteristic(gattCharacteristic);
                    if (isWrite) {
                        mWritableCharacteristics.add(gattCharacteristic);
                    }

                    final boolean isRead = isReadableCharacteristic(gattCharacteristic);
                    // Every readable characteristic is queued and read one at a time. Each reply
                    // goes through onCharacteristicRead, which starts the next read.
                    if (isRead) {
                        mReadQueue.add(gattCharacteristic);
                    }

                    // Notifying characteristics get local notification delivery turned on. One
                    // that is also writable and readable becomes the default, and the last such
                    // one in service order wins.
                    if (isNotificationCharacteristic(gattCharacteristic)) {
                        setCharacteristicNotification(gattCharacteristic, true);
                        if (isWrite && isRead) {
                            mDefaultChar = gattCharacteristic;
                        }
                    }
                }
                break;
            }
        }
        // The first queued read starts now; onCharacteristicRead drains the rest, one reply at a
        // time.
        readNextCharacteristic();
        // Prefer the write-only send characteristic of the default characteristic's service
        if (mDefaultChar != null) {
            BluetoothGattService service = mDefaultChar.getService();
            List<BluetoothGattCharacteristic> gattCharacteristics = service.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                String tcharUUID = gattCharacteristic.getUuid().toString();

                boolean isWrite = isWritableCharacteristic(gattCharacteristic);
                boolean isRead = isReadableCharacteristic(gattCharacteristic);
                // Only a write-only characteristic whose UUID equals this string replaces the
                // default; if the service has none, the notifying default chosen above stays.
                if (isWrite && !isRead && tcharUUID.equalsIgnoreCase("0783B03E-8535-B5A0-7140-A304D2495CBA")) {
                    mDefaultChar = gattCharacteristic;
                    UUID serviceUUID = service.getUuid();
                    UUID characteristicsUUID = gattCharacteristic.getUuid();
                    LogHelper.getInstance().logDebug("bleTrace", " [BLEApi21Over] [checkGattServices] @@@ Check : Send Characteristic Write only >>> serviceUUID = " + serviceUUID.toString() +
                            " / characteristicsUUID = " + characteristicsUUID.toString());
                    break;
                }
            }
        }

        // A second pass over every service, not only the matched one, caches the device
        // information and SPOTA memory info characteristics for the getters. A UUID absent from
        // all services leaves the earlier cached value in place.
        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                if (gattCharacteristic.getUuid().equals(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MANUFACTURER_NAME_STRING))
                    characteristicManufacturerName = gattCharacteristic;
                else if (gattCharacteristic.getUuid().equals(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MODEL_NUMBER_STRING))
                    characteristicModelNumber = gattCharacteristic;
                else if (gattCharacteristic.getUuid().equals(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING))
                    characteristicFirmwareRevision = gattCharacteristic;
                else if (gattCharacteristic.getUuid().equals(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_SOFTWARE_REVISION_STRING))
                    characteristicSoftwareRevision = gattCharacteristic;
                else if (gattCharacteristic.getUuid().equals(BLEConstants.SPOTA_MEM_INFO_UUID)) {
                    characteristicSpotaMemInfo = gattCharacteristic;
                }
            }
        }

        // onServicesDiscovered ignores this count.
        return mWritableCharacteristics.size();
    }

    /**
     * True when either the write or the write-without-response property bit is set; null gives
     * false. A read-and-write characteristic counts, while a read-only or notify-only one does
     * not.
     */
    private boolean isWritableCharacteristic(final BluetoothGattCharacteristic gattChar) {
        if (gattChar == null)
            return false;
        // Check for writable characteristic
        final int charaProp = gattChar.getProperties();
        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0
                ||
                (charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when the read property bit is set; null gives false, and each call logs its
     * outcome.
     */
    private boolean isReadableCharacteristic(final BluetoothGattCharacteristic gattChar) {

        if (gattChar == null) return false;
        // Check for read prop
        final int charaProp = gattChar.getProperties();
        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
            LogHelper.getInstance().logDebug("bleTrace", "    # [BLEApi21Over] [isReadableCharacteristic] Found readable characteristic");
            return true;
        } else {
            LogHelper.getInstance().logDebug("bleTrace", "    # [BLEApi21Over] [isReadableCharacteristic] Not readable characteristic");
            return false;
        }
    }

    /**
     * True only when the notify property bit is set, so an indicate-only characteristic returns
     * false.
     */
    private boolean isNotificationCharacteristic(final BluetoothGattCharacteristic gattChar) {
        if (gattChar == null) return false;
        // Check for notify prop
        final int charaProp = gattChar.getProperties();
        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            LogHelper.getInstance().logDebug("bleTrace", "    # [BLEApi21Over] [isNotificationCharacteristic] Found notification characteristic");
            return true;
        } else {
            LogHelper.getInstance().logDebug("bleTrace", "    # [BLEApi21Over] [isNotificationCharacteristic] Not notification characteristic");
            return false;
        }
    }

    /**
     * Issues a read on the current client and returns whether the platform accepted it; without an
     * adapter or client it returns false. The reply arrives in onCharacteristicRead, which also
     * advances the read queue.
     */
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {

        if (mBluetoothAdapter == null) {
            LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [readCharacteristic] mBluetoothAdapter is null !!!");
            return false;
        }

        if (mBluetoothGatt == null) {
            LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [readCharacteristic] mBluetoothGatt is null !!!");
            return false;
        }

        return mBluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Takes characteristics off the queue until the platform accepts one read, dropping each
     * refused one, so at most one queued read is started per call. An empty queue does nothing.
     */
    private void readNextCharacteristic() {
        BluetoothGattCharacteristic next = mReadQueue.poll();
        while (next != null && !readCharacteristic(next)) {
            next = mReadQueue.poll();
        }
    }

    /**
     * Turns local notification delivery on or off through the client; without an adapter or client
     * it only logs.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {

        if (mBluetoothAdapter == null) {
            LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [setCharacteristicNotification] mBluetoothAdapter is null !!!");
            return;
        }

        if (mBluetoothGatt == null) {
            LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [setCharacteristicNotification] mBluetoothGatt is null !!!");
            return;
        }

        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

    /**
     * Each getter returns the characteristic cached by checkGattServices, or null before the first
     * discovery that found it.
     */
    @Override
    public BluetoothGattCharacteristic getCharacteristicManufacturerName() {
        return characteristicManufacturerName;
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicModelNumber() {
        return characteristicModelNumber;
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicFirmwareRevision() {
        return characteristicFirmwareRevision;
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicSoftwareRevision() {
        return characteristicSoftwareRevision;
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicSpotaMemInfo() {
        return characteristicSpotaMemInfo;
    }

    /**
     * Returns the raw state code; see mState for the values this class sets.
     */
    @Override
    public int getBleState() {
        return mState;
    }

    /**
     * Overwrites the state directly, which changes what scanBLEDevice, stopScanning, connectGatt
     * and autoConnect will accept.
     */
    @Override
    public void setBleState(int state) {
        mState = state;
    }


    /**
     * Starts or stops a scan. A start is refused while the state is 2 or 16 and needs the adapter
     * to be on; a successful start clears the device list and replaces any pending timeout. A
     * period of -1 sets up a repeating cycle, and any other period stops the scan after that many
     * seconds.
     */
    @Override
    public void scanBLEDevice(boolean enable, final int scanPeriod) {
        boolean isSuccess = false;

        LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [scanBLEDevice] mState = " + mState + " / Scanning Enable = " + enable + " / period : " + scanPeriod);

        // Manager and adapter are fetched again when release has cleared them; if no adapter can
        // be had, nothing happens.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [scanBLEDevice] mBluetoothManager init... because mBluetoothManager is null !!!");
        }

        if (mBluetoothAdapter == null) {
            LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [scanBLEDevice] mBluetoothAdapter init... because mBluetoothAdapter is null !!!");
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            if (mBluetoothAdapter == null) {
                LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [scanBLEDevice] mBluetoothAdapter init... reTry is null !!!");
                return;
            }
        }

        if (enable) {
            if (mState == 2 || mState == 16) {
                LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [scanBLEDevice] return false ... because  mState = " + mState);
                return;
            }

            if (mBLEScanner == null)
                mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();

            if (mBLEScanner == null)
                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [scanBLEDevice] startscan / mBLEScanner = " + mBLEScanner + " / iSsuccess = false");
            else {
                if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    isSuccess = true;
                    Log.d("bleSearch", "startScan!!");
                    mBLEScanner.startScan(mScanCallback);
                }
            }

            LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [scanBLEDevice] Scanning Start : startLeScan registry callback result = " + isSuccess + " / scanPeriod = " + scanPeriod);
            // State 2 is set only when startScan was actually called, so a start with the adapter
            // off leaves the state unchanged.
            if (isSuccess) {
                mState = 2;
                LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [scanBLEDevice] mDeviceList  clear clear clear clear clear -------------------------------------");
                mDeviceList.clear();
                // Removing callbacks tagged with the token cancels the timer of an earlier scan,
                // so only the newest scan's timeout fires.
                handler.removeCallbacksAndMessages(scanTimeoutToken);
                // With -1, after 10 s a scan still in state 2 is stopped and a background thread
                // waits up to 100 × 50 ms = 5 s for state 16. Without a connection it starts
                // another -1 scan, repeating the cycle. If the scan had already left state 2, the
                // timer only calls stopScanning.
                if (scanPeriod == -1) {
                    handler.postAtTime(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("bleSearch", "state : " + mState);
                            if (mState == 2) {
                                Log.d("bleSearch", "before stop scanninga");
                                stopScanning();

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reaching state 16 returns without a new scan; running
                                        // out the 100 rounds or an interruption both fall through
                                        // to the new scan below.
                                        for (int i = 0; i < 100; i++) {
                                            try {
                                                Log.d("bleSearch", "scanning time : " + i + ", state : " + mState);

                                                if (mState == 16) {
                                                    return;
                                                } else {
                                                    Thread.sleep(50);
                                                }
                                            } catch (InterruptedException e) {
                                                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [scanBLEDevice] Thread.sleep (5sec delay) => again scanStart / InterruptedException e = " + e.toString());
                                                break;
                                            }
                                        }
                                        Log.d("bleSearch", "before scan bleDevice");
                                        scanBLEDevice(true, -1);
                                    }
                                }).start();
                            } else {
                                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [scanBLEDevice] (1) scanBLEDevice is Time Out scanPeriod = " + scanPeriod);
                                stopScanning();
                            }
                        }
                    }, scanTimeoutToken, SystemClock.uptimeMillis() + 10000);
                } else {

                    // Other periods are in seconds; a period of 5 stops the scan after 5000 ms.
                    handler.postAtTime(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [scanBLEDevice] (2) scanBLEDevice is Time Out scanPeriod = " + scanPeriod);
                            stopScanning();
                        }
                    }, scanTimeoutToken, SystemClock.uptimeMillis() + scanPeriod * 1000);
                }
            }
        } else {
            // Disabling only calls stopScanning, which acts only while a scan state is set.
            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [scanBLEDevice] Scanning search Stop ~~~");
            stopScanning();
        }
    }

    /**
     * Acts only when the state is 2 or above and not 16, and sets 1 before any other check, so the
     * state leaves scanning even when no adapter or scanner remains. stopScan itself needs the
     * adapter to be on.
     */
    private void stopScanning() {
        LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [stopScanning] stopScanning start mState = " + mState);
        if (mState >= 2 && mState != 16) {
            mState = 1;
            if (mBluetoothAdapter == null) {
                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [stopScanning] mBluetoothAdapter is null !!! / mState = " + mState);
                return;
            }

            if (mBLEScanner == null)
                mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();

            if (mBLEScanner == null)
                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [stopScanning] stopScan / mBLEScanner is null !!! / mBLEScanner = " + mBLEScanner);
            else {
                if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    Log.d("bleSearch", "stop Scan22!!");
                    mBLEScanner.stopScan(mScanCallback);
                }
            }

        }
    }


    /**
     * Works only when not connected. It stores param as the device name if that differs from the
     * stored one ignoring case, then on a new thread turns on auto connect mode, rearms
     * isAlreadyConnect and restarts scanning in the repeating -1 mode. A matching scan result then
     * leads to checkAutoConnect.
     */
    @Override
    public void autoConnect(final String param) {
        LogHelper.getInstance().logDebug("bleSearch", "auto Connect START!!! : " + mState + ", param : " + param);
        if (mState != 16) {
            String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
            LogHelper.getInstance().logDebug("bleSearch", "auto Connect phone save device name : " + deviceNameForAutoConnect);

            if (TextUtils.isEmpty(deviceNameForAutoConnect) || !deviceNameForAutoConnect.equalsIgnoreCase(param)) {
                SharedPreferencesHelper.setValue(context, "VciDeviceName", "DeviceName", param);
            }

            new Thread(new Runnable() {
                @Override
                public void run() {

                    isAutoConnectMode = true;
                    isAlreadyConnect = false;

                    LogHelper.getInstance().logDebug("bleSearch", "--------------- scan BLE Device is STOP --------------- ");
                    // Stopping first moves a running scan's state from 2 to 1, because
                    // scanBLEDevice refuses to start while the state is 2.
                    scanBLEDevice(false, -1);

                    LogHelper.getInstance().logDebug("bleSearch", "--------------- scan BLE Device is START --------------- ");
                    scanBLEDevice(true, -1);
                }
            }).start();
        }
    }

    /**
     * Looks through the scanned list for the first device whose name equals the stored name
     * ignoring case, and posts connectGatt with auto reconnect for it to the main thread. An empty
     * list, an empty stored name or no match reports the list as STATE_DISCONVERED instead.
     */
    private void checkAutoConnect() {
        LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [checkAutoConnect] checkAutoConnect start => mDeviceList size = " + mDeviceList.size());
        int deviceCount = mDeviceList.size();
        if (deviceCount == 0) {
            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [checkAutoConnect] checkAutoConnect deviceCount = 0");
            onDeviceCtrlUpdate("STATE_DISCONVERED", mDeviceList);
        } else if (deviceCount > 0) {

            String deviceNameForAutoConnect = "";
            deviceNameForAutoConnect = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [checkAutoConnect] device name for auto connect : " + deviceNameForAutoConnect);

            if (deviceNameForAutoConnect.length() != 0) {
                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [checkAutoConnect] It is Over 0 ~~~");

                BluetoothDevice item = null;
                boolean isFind = false;
                for (BluetoothDevice bluetoothDevice : mDeviceList) {
                    item = bluetoothDevice;

                    final String tmpDeviceName = item.getName();
                    final String tmpDeviceAddr = item.getAddress();
                    LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [checkAutoConnect] device name ");

                    if ((tmpDeviceName != null || tmpDeviceName.length() != 0) && (tmpDeviceAddr != null || tmpDeviceAddr.length() != 0)) {

                        if (tmpDeviceName.equalsIgnoreCase(deviceNameForAutoConnect)) {
                            final BluetoothDevice device = item;
                            // connectGatt runs on the main thread, so its 300 ms pause before
                            // connecting also runs there.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [checkAutoConnect] Run connectGatt ~~~");
                                    connectGatt(context, true, device);
                                }
                            });
                            isFind = true;
                            break;
                        }
                    }
                }

                if (!isFind) {
                    LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [checkAutoConnect] isFind = " + isFind);
                    onDeviceCtrlUpdate("STATE_DISCONVERED", mDeviceList);
                }

            } else {
                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [checkAutoConnect] deviceNameForAutoConnect is null !!!");
                onDeviceCtrlUpdate("STATE_DISCONVERED", mDeviceList);
            }
        }
    }

    /**
     * Connects to the first scanned device whose name equals deviceName ignoring case by
     * delegating to the device overload; returns false when none matches.
     */
    @Override
    public boolean connectGatt(Context context, boolean bAutoReconnect, String deviceName) {

        for (BluetoothDevice device : mDeviceList) {
            LogHelper.getInstance().logDebug("bleTrace",
                    "# [BLEApi21Over] [connectGatt] Searching Device Name = " + device.getName()
                            + " / Device Total Count = " + mDeviceList.size());
            if (device.getName().equalsIgnoreCase(deviceName)) {
                LogHelper.getInstance().logDebug("bleTrace",
                        "# [BLEApi21Over] [connectGatt] Finded Device Name = " + deviceName
                                + " / Device Addr = " + device.getAddress());
                return connectGatt(context, bAutoReconnect, device);
            }
        }
        return false;
    }

    /**
     * Requests a GATT connection and returns true once it has been asked for; the outcome arrives
     * in onConnectionStateChange. It returns false while connected, and a running scan is stopped
     * first. Each failure path reports STATE_CONNECT_FAIL except the one where no adapter can be
     * had.
     */
    @Override
    public boolean connectGatt(Context context, boolean bAutoReconnect, BluetoothDevice device) {

        String deviceName = "";

        if (mState == 16) {
            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [connectGatt] check connection mState = " + mState);
            return false;
        }

        if (mState == 2) {
            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [connectGatt] >> stopScanning ");
            stopScanning();
        }

        deviceName = device.getName();
        LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [connectGatt] connectGatt start / bAutoReconnect = " + bAutoReconnect + " / deviceName = " + deviceName);
        // A manual connect leaves auto connect mode and re-enables reconnect after disconnect,
        // undoing disConnectAndNothingAutoConnect.
        isAutoConnectMode = false;
        isAutoConnectAfterDisConnect = true;

        // A device without a name falls back to the stored name, which is used here only for the
        // null check and logging.
        if (deviceName == null || deviceName.length() == 0) {
            deviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [connectGatt] deviceName = " + deviceName);
        }

        LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [connectGatt] mState = " + mState);
        if (context == null || deviceName == null) {

            onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
            onBTStateUpdate("STATE_CONNECT_FAIL");

            if (deviceName == null) {
                LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [connectGatt] deviceName is null !!!");
            }

            return false;
        } else {

            if (mDeviceList == null) {
                LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [connectGatt] mDeviceList is null !!!");
                onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
                onBTStateUpdate("STATE_CONNECT_FAIL");

                return false;
            }
            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [connectGatt] mDeviceList size = " + mDeviceList.size());

            // The device is looked up again by address through the adapter, and the object
            // returned there is the one connected.
            String deviceAddr = device.getAddress();

            if (deviceAddr.length() == 0) {
                LogHelper.getInstance().logError("bleTrace",
                        "# [BLEApi21Over] [connectGatt] Not Found Device => deviceAddr.length() == 0 !!! / want to connected deviec = " + deviceName);
                onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
                onBTStateUpdate("STATE_CONNECT_FAIL");

                return false;
            } else {

                if (mBluetoothManager == null) {
                    LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [connectGatt]  mBluetoothManager init... because mBluetoothManager is null !!!");
                    mBluetoothManager = (BluetoothManager) context
                            .getSystemService(Context.BLUETOOTH_SERVICE);
                }

                if (mBluetoothAdapter == null) {
                    LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [connectGatt]  mBluetoothAdapter init... because mBluetoothAdapter is null !!!");
                    mBluetoothAdapter = mBluetoothManager.getAdapter();
                    if (mBluetoothAdapter == null) {
                        LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [connectGatt]  mBluetoothAdapter is NULL !!!");
                        return false;
                    }
                }

                BluetoothDevice connectDevice = mBluetoothAdapter.getRemoteDevice(deviceAddr);
                if (connectDevice == null) {
                    LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [connectGatt] BluetoothDevice device is null !!!");

                    onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
                    onBTStateUpdate("STATE_CONNECT_FAIL");

                    return false;
                } else {

                    LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [connectGatt] create BluetoothDevice object OK ~~~");

                    // To connect a new device, clear any existing characteristics that might already have been set.
                    mWritableCharacteristics.clear();
                    // Pauses 300 ms on the calling thread before connecting; an interruption is
                    // only logged, and the connect goes ahead.
                    try {
                        LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [connectGatt] / 300 msec delay before connect ~~~");
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [connectGatt] / 300 msec delay before connect / InterruptedException = " + e.toString());
                    }

                    LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [connectGatt] create mBluetoothGatt object start ~~~");
                    // Any previous client is closed before it is replaced, so only one client
                    // exists at a time.
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.close();
                    }
                    mBluetoothGatt = connectDevice.connectGatt(context, bAutoReconnect, gattCallback);


                    mDefaultDevice = connectDevice;
                    String name = mDefaultDevice.getName();
                    // The connected device's name becomes the stored name for later auto connects;
                    // a device without a name leaves the stored one unchanged.
                    if (name != null && name.length() > 0) {
                        SharedPreferencesHelper.setValue(context, "VciDeviceName", "DeviceName", mDefaultDevice.getName());
                    } else {
                        LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [connectGatt] Device Name is null or length == 0 !!!");
                    }

                    // A null client means the connect could not be requested, and the state is set
                    // to 1; the method returns true on this path as well.
                    if (mBluetoothGatt != null) {
                        LogHelper.getInstance().logDebug("bleTrace",
                                "# [BLEApi21Over] [connectGatt] Device Connected bluetoothGatt OK ~ GattServiceSize = " + mBluetoothGatt.getServices().size());
                    } else {
                        LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [connectGatt] mBluetoothGatt is null !!!");
                        mState = 1;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Asks the client to drop the link; cleanup and any reconnect happen in the disconnect
     * callback. Without a manager or client it only logs and returns, and a missing adapter is
     * fetched again first.
     */
    @Override
    public void disconnect() {
        LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [disconnect] disconnect Start ~~~");

        if (mBluetoothManager == null) {
            LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [disconnect] bluetoothManager is null, not initialized !!!");
            return;
        }
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [disconnect] mBluetoothAdapter is null, not initialized !!!");
        }
        if (mBluetoothGatt == null) {
            LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [disconnect] mBluetoothGatt is null, not initialized !!!");
            return;
        }
        mBluetoothGatt.disconnect();
    }

    /**
     * Turns reconnect after disconnect off, then disconnects only when connected. The flag stays
     * off even when no link exists, so it applies to the next disconnect until connectGatt or
     * disConnectAndAgainAutoConnect turns it back on.
     */
    @Override
    public void disConnectAndNothingAutoConnect() {

        LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [disConnectAndNothingAutoConnect] disConnectAndNothingAutoConnect start / mState = " + mState);

        isAutoConnectAfterDisConnect = false;
        if (mState != 16) {
            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [disConnectAndNothingAutoConnect] return... / mState = " + mState);
            return;
        }

        disconnect();
    }

    /**
     * Same as disConnectAndNothingAutoConnect but with reconnect on, so the disconnect callback
     * schedules autoConnect after 2000 ms.
     */
    @Override
    public void disConnectAndAgainAutoConnect() {

        LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [disConnectAndAgainAutoConnect] disConnectAndAgainAutoConnect start / mState = " + mState);

        isAutoConnectAfterDisConnect = true;
        if (mState != 16) {
            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [disConnectAndAgainAutoConnect] return... / mState = " + mState);
            return;
        }

        disconnect();
    }

    /**
     * Splits data into ceil(length / 20) chunks: full 20-byte chunks followed by one holding the
     * rest. 45 bytes give 3 chunks of 20, 20 and 5, and 40 bytes give 2 chunks of 20. The queue is
     * sized to exactly the chunk count. write calls this only for data longer than 20 bytes, so
     * there are at least two chunks.
     */
    private Queue<byte[]> buildByteBufferQueueFromByteArray(byte[] sourceData) {

        int iBufferSize = (int) Math.ceil(sourceData.length / (double) BLE_MAX_WRITE_SIZE);
        Queue<byte[]> byteBufferQueue = new ArrayBlockingQueue<>(iBufferSize);
        int i;
        for (i = 0; i < iBufferSize - 1; i++) {
            byte[] tempByteBuffer = new byte[BLE_MAX_WRITE_SIZE];
            System.arraycopy(sourceData, i * BLE_MAX_WRITE_SIZE, tempByteBuffer, 0, tempByteBuffer.length);
            byteBufferQueue.add(tempByteBuffer);
        }

        // After the loop i equals the chunk count minus one, so this chunk starts at i × 20 and
        // holds the remaining 1 to 20 bytes.
        byte[] tempArr = new byte[sourceData.length - i * BLE_MAX_WRITE_SIZE];
        System.arraycopy(sourceData, i * BLE_MAX_WRITE_SIZE, tempArr, 0, tempArr.length);
        byteBufferQueue.add(tempArr);

        return byteBufferQueue;
    }

    /**
     * Writes without response and returns true once the write has been issued; the result of
     * writeCharacteristic itself is not used. It returns false without a client or a writable
     * characteristic.
     */
    @Override
    public boolean write(BluetoothGattCharacteristic gattChar, byte[] byteData) {

        boolean isWriteable = false;

        synchronized (sendWriteSyncObj) {
            if (mBluetoothGatt != null) {
                // With no characteristic given: use the default if it is writable, otherwise clear
                // it and fail. With no default, take the last writable entry of
                // mWritableCharacteristics, failing if there is none.
                if (gattChar == null) {
                    if (mDefaultChar == null) {
                        BluetoothGattCharacteristic saveChar = null;
                        Iterator<BluetoothGattCharacteristic> iter = mWritableCharacteristics.iterator();
                        while (iter.hasNext()) {
                            gattChar = iter.next();

                            if (isWritableCharacteristic(gattChar)) {
                                saveChar = gattChar;
                            }
                        }

                        if (saveChar != null) {
                            gattChar = saveChar;
                        } else {
                            LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [write] Write failed - No available characteristic !!!");
                            return isWriteable;
                        }
                    } else {
                        if (isWritableCharacteristic(mDefaultChar)) {
                            gattChar = mDefaultChar;
                        } else {
                            mDefaultChar = null;
                            return isWriteable;
                        }
                    }

                } else {
                    // A given characteristic must carry a write property; otherwise nothing is
                    // sent.
                    if (!isWritableCharacteristic(gattChar)) {
                        LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [write] user GattCharacteristic is not writable");
                        return isWriteable;
                    }
                    LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [write] user GattCharacteristic is PROPERY_WRITE | PROPERTY_WRITE_NO_RESPONSE");
                }

                // Longer data is queued in 20-byte chunks, and only the first is sent now; the
                // write callback sends the rest. A new long write replaces any chunks still
                // queued.
                if (byteData.length > BLE_MAX_WRITE_SIZE) {
                    mWriteByteBufferQueue = buildByteBufferQueueFromByteArray(byteData);
                    byte[] tempByteArr = mWriteByteBufferQueue.remove();
                    gattChar.setValue(tempByteArr);
                } else {
                    gattChar.setValue(byteData);
                }

                // Every write here uses write without response, whatever write type the
                // characteristic had before.
                gattChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                mBluetoothGatt.writeCharacteristic(gattChar);

                // The written characteristic becomes the default, so queued chunks and later
                // writes with null go to it.
                mDefaultChar = gattChar;

                isWriteable = true;
            } else {
                LogHelper.getInstance().logError("bleTrace", "# [BLEApi21Over] [write] mBluetoothGatt is null !!!");
            }
        }

        return isWriteable;
    }

    /**
     * Reads the given characteristic directly, outside the queue that discovery fills; the reply
     * still arrives in onCharacteristicRead, which also advances that queue.
     */
    @Override
    public boolean read(BluetoothGattCharacteristic gattChar) {
        return readCharacteristic(gattChar);
    }

    /**
     * Performs one update step chosen by the mode string, compared ignoring case; an unknown mode
     * does nothing. Each step expects an open client whose services were discovered. Write
     * completions for memory device, GPIO map, patch length and patch data return through
     * onCharacteristicWrite, and the notification descriptor write through onDescriptorWrite.
     */
    @Override
    public void sendDataForHWChipSetUpdateMode(String hwUpdateMode, Object param) {

        // Enables notifications on the SPOTA status characteristic in any service that holds it,
        // both locally and by writing the enable value to its descriptor.
        if (hwUpdateMode.equalsIgnoreCase("HW_UPDATE_MODE_ENABLE_NOTIFICATIONS")) {

            List<BluetoothGattService> gattServices = mBluetoothGatt.getServices();
            for (BluetoothGattService gattService : gattServices) {

                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [enableNotifications] Found service: " + gattService.getUuid().toString());
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [enableNotifications] Found characteristic: " + gattCharacteristic.getUuid().toString());
                    if (gattCharacteristic.getUuid().equals(BLEConstants.SPOTA_SERV_STATUS_UUID)) {
                        LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] [enableNotifications] *** Found SUOTA service");
                        mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);
                        BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(BLEConstants.SPOTA_DESCRIPTOR_UUID);
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        mBluetoothGatt.writeDescriptor(descriptor);
                    }
                }
            }
        } else if (hwUpdateMode.equalsIgnoreCase("HW_UPDATE_MODE_SET_SPOTAMEMDEV")) {
            // Each mode that takes a file stores it in hwUpdateFile, which the change callback
            // consults; a null file sends nothing but still replaces the stored file.
            hwUpdateFile = (HWUpdateFile) param;
            if (hwUpdateFile != null) {

                BluetoothGattService primaryService = mBluetoothGatt.getService(BLEConstants.SPOTA_SERVICE_UUID);
                BluetoothGattCharacteristic writeChar = primaryService.getCharacteristic(BLEConstants.SPOTA_MEM_DEV_UUID);
                // The file's image bank is ORed into 0x13000000 and written as an unsigned 32-bit
                // value; image bank 1 gives 0x13000001.
                int value = 0x13000000 | hwUpdateFile.getImageBank();
                writeChar.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
                mBluetoothGatt.writeCharacteristic(writeChar);
                String strValue = String.format("%#10x", value);
                LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] start HW_UPDATE_MODE_SET_SPOTAMEMDEV : setSpotaMemDev: " + strValue);

            }
        } else if (hwUpdateMode.equalsIgnoreCase("HW_UPDATE_MODE_SET_SPOTAGPIOMAP")) {
            // GPIO map built from the pin assignments of the update file
            hwUpdateFile = (HWUpdateFile) param;
            if (hwUpdateFile == null) {
                return;
            }
            // Packs four pin numbers into one 32-bit value, MISO in the top byte down to SCK in
            // the lowest; pins 5, 6, 3 and 0 give 0x05060300.
            int value = hwUpdateFile.getMISO_GPI() << 24 | hwUpdateFile.getMOSI_GPIO() << 16 | hwUpdateFile.getCS_GPIO() << 8 | hwUpdateFile.getSCK_GPIO();
            String strValue = String.format("%#10x", value);
            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] start HW_UPDATE_MODE_SET_SPOTAGPIOMAP >> setSpotaGpioMap: " + strValue);
            BluetoothGattService primaryService = mBluetoothGatt.getService(BLEConstants.SPOTA_SERVICE_UUID);
            BluetoothGattCharacteristic writeChar = primaryService.getCharacteristic(BLEConstants.SPOTA_GPIO_MAP_UUID);
            writeChar.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            mBluetoothGatt.writeCharacteristic(writeChar);
        } else if (hwUpdateMode.equalsIgnoreCase("HW_UPDATE_MODE_SET_PATCHLENGTH")) {
            hwUpdateFile = (HWUpdateFile) param;
            if (hwUpdateFile == null) {
                return;
            }

            // Get Patch Length
            int blockSize = hwUpdateFile.getFileBlockSize();
            // Check Last Block, fixed patch length.
            if (hwUpdateFile.getLastBlock()) {
                // For the last block the length is the remainder of the total byte count: 1000
                // bytes in blocks of 240 give 1000 % 240 = 40. The file is also marked as prepared
                // for that last block.
                blockSize = hwUpdateFile.getNumberOfBytes() % hwUpdateFile.getFileBlockSize();
                hwUpdateFile.setPreparedForLastBlock(true);
            }

            LogHelper.getInstance().logDebug("bleTrace", "# [BLEApi21Over] start HW_UPDATE_MODE_SET_PATCHLENGTH >> setPatchLength: " + blockSize + " - " + String.format("%#4x", blockSize));
            BluetoothGattService primaryService = mBluetoothGatt.getService(BLEConstants.SPOTA_SERVICE_UUID);
            BluetoothGattCharacteristic writeChar = primaryService.getCharacteristic(BLEConstants.SPOTA_PATCH_LEN_UUID);
            // The length goes out as an unsigned 16-bit value.
            writeChar.setValue(blockSize, BluetoothGattCharacteristic.FORMAT_UINT16, 0);
            mBluetoothGatt.writeCharacteristic(writeChar);
        } else if (hwUpdateMode.equalsIgnoreCase("HW_UPDATE_MODE_SEND_BLOCK")) {
            hwUpdateFile = (HWUpdateFile) param;
            if (hwUpdateFile == null) {
                return;
            }
            LogHelper.getInstance().logDebug("bleTrace", "    # [BLEApi21Over] start HW_UPDATE_MODE_SEND_BLOCK >> writeCharacteristic: ");
            BluetoothGattService primaryService = mBluetoothGatt.getService(BLEConstants.SPOTA_SERVICE_UUID);
            BluetoothGattCharacteristic writeChar = primaryService.getCharacteristic(BLEConstants.SPOTA_PATCH_DATA_UUID);

            // Sends the chunk the file currently holds on the patch data characteristic, without
            // response.
            byte value[] = hwUpdateFile.getChunkData();
            writeChar.setValue(value);
            writeChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            mBluetoothGatt.writeCharacteristic(writeChar);
        } else if (hwUpdateMode.equalsIgnoreCase("HW_UPDATE_MODE_SEND_ENDSIGNAL")) {
            hwUpdateFile = (HWUpdateFile) param;
            if (hwUpdateFile == null) {
                return;
            }

            BluetoothGattService primaryService = mBluetoothGatt.getService(BLEConstants.SPOTA_SERVICE_UUID);
            BluetoothGattCharacteristic writeChar = primaryService.getCharacteristic(BLEConstants.SPOTA_MEM_DEV_UUID);
            // Writes the end value to the memory device characteristic and marks the file's end
            // signal as sent; the completion is passed on like the other memory device writes.
            writeChar.setValue(0xFE000000, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            mBluetoothGatt.writeCharacteristic(writeChar);
            hwUpdateFile.setEndSignalSent(true);


            LogHelper.getInstance().logDebug("bleTrace", "    # [BLEApi21Over] >>> HW_UPDATE_MODE_SEND_ENDSIGNAL >> characteristic service UUID = " + writeChar.getService().getUuid().toString() +
                    " / characteristic UUID = " + writeChar.getUuid().toString());
        } else if (hwUpdateMode.equalsIgnoreCase("HW_UPDATE_MODE_SEND_REBOOTSIGNAL")) {
            // The reboot step takes no file and writes its value to the same memory device
            // characteristic.
            BluetoothGattService primaryService = mBluetoothGatt.getService(BLEConstants.SPOTA_SERVICE_UUID);
            BluetoothGattCharacteristic writeChar = primaryService.getCharacteristic(BLEConstants.SPOTA_MEM_DEV_UUID);
            writeChar.setValue(0xFD000000, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            mBluetoothGatt.writeCharacteristic(writeChar);

            LogHelper.getInstance().logDebug("bleTrace", "    # [BLEApi21Over] >>> HW_UPDATE_MODE_SEND_REBOOTSIGNAL >> characteristic service UUID = " + writeChar.getService().getUuid().toString()
                    + " / characteristic UUID = " + writeChar.getUuid().toString());
        }
    }

    /**
     * Returns true only when services whose first UUID group, upper-cased, contains FEF5 hold all
     * four of the memory device, GPIO map, patch length and patch data characteristics; finds
     * across several such services add up. Needs an open client.
     */
    @Override
    public boolean isUpdatableHwBtChipSet() {

        boolean isSuoatableHwChipSet = false;

        boolean isFindSpotaMemDev = false;
        boolean isFindSpotaGpioMap = false;
        boolean isFindSpotaPatchLen = false;
        boolean isFindSpotaPatchData = false;

        List<BluetoothGattService> gattServices = mBluetoothGatt.getServices();
        for (BluetoothGattService gattService : gattServices) {

            String tmpServiceUUID = (gattService.getUuid().toString().split("-")[0]).toUpperCase();
            if (tmpServiceUUID.contains("FEF5")) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().equals(BLEConstants.SPOTA_MEM_DEV_UUID)) {
                        isFindSpotaMemDev = true;
                    } else if (gattCharacteristic.getUuid().equals(BLEConstants.SPOTA_GPIO_MAP_UUID)) {
                        isFindSpotaGpioMap = true;
                    } else if (gattCharacteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_LEN_UUID)) {
                        isFindSpotaPatchLen = true;
                    } else if (gattCharacteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_DATA_UUID)) {
                        isFindSpotaPatchData = true;
                    }
                }
            }
        }

        if (isFindSpotaMemDev && isFindSpotaGpioMap && isFindSpotaPatchLen && isFindSpotaPatchData) {
            isSuoatableHwChipSet = true;
        }

        return isSuoatableHwChipSet;
    }

}
