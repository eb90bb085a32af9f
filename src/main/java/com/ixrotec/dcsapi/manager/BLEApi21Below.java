/*
 * Runs Bluetooth Low Energy discovery, connection, reads, notifications and chunked writes through
 * the adapter's startLeScan/stopLeScan API, and reports each outcome through the inherited hooks
 * onDeviceCtrlUpdate, onBTStateUpdate, onReadDataUpdate, onRawDataUpdate,
 * onCharacteristicWriteUpdate and onDescriptorWriteUpdate. scanBLEDevice collects devices whose
 * names are exactly eight characters long. In auto-connect mode the scan callback matches the name
 * saved in shared preferences and passes it through checkAutoConnect to connectGatt. The GATT
 * callback then discovers services, and checkGattServices picks the default write characteristic.
 * After a drop, the callback can rescan through autoConnect two seconds later. The integer mState
 * ties these paths together: 2 while scanning, 16 once connected, 1 when idle or disconnected.
 */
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
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixrotec.dcsapi.model.system.HWUpdateFile;
import com.ixrotec.dcsapi.util.LogHelper;
import com.ixrotec.dcsapi.util.SharedPreferencesHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements the BLEApiManager operations with BluetoothAdapter.startLeScan and stopLeScan rather
 * than a separate scanner object; every scan, connection and write path in the class reads and
 * writes the same shared mState and GATT fields.
 */
public class BLEApi21Below extends BLEApiManager {
    /**
     * Starts at -1 and is set to 0 by the constructor; this class writes 1 (idle or disconnected),
     * 2 (scanning) and 16 (connected), and setBleState can store any value.
     */
    private int mState = -1;

    /** BLEManager Value */
    private BluetoothManager mBluetoothManager = null;
    /**
     * Set to null by release; scanBLEDevice, connectGatt and disconnect fetch it again from
     * mBluetoothManager when they find it null.
     */
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Created by connectGatt and closed and nulled on STATE_DISCONNECTED and in release; the read,
     * notification and write helpers return early while it is null, and the firmware-update
     * methods need it set.
     */
    private android.bluetooth.BluetoothGatt mBluetoothGatt = null;
    /**
     * Holds the device object that connectGatt built from the address; it is cleared on disconnect
     * and in release.
     */
    private BluetoothDevice mDefaultDevice = null;
    /**
     * Default target for write when no characteristic is passed in. checkGattServices chooses it,
     * the read and notification callbacks fill it only when it is null, and every successful write
     * call replaces it with the characteristic it used.
     */
    private BluetoothGattCharacteristic mDefaultChar = null;

    /** Device Data Queue */
    private CopyOnWriteArrayList<BluetoothDevice> mDeviceList = new CopyOnWriteArrayList<>();
    /**
     * Writable characteristics of the matched custom service, filled by checkGattServices and
     * cleared before each connect and on disconnect; write falls back to it when no default
     * characteristic is set.
     */
    private CopyOnWriteArrayList<BluetoothGattCharacteristic> mWritableCharacteristics  = new CopyOnWriteArrayList<>();

    /** Subscription Characteristics */
    private BluetoothGattCharacteristic characteristicManufacturerName = null;
    /**
     * These fields and the manufacturer-name field are filled by the last pass of
     * checkGattServices from any service and handed out by the getters; a disconnect does not
     * reset them.
     */
    private BluetoothGattCharacteristic characteristicModelNumber = null;
    private BluetoothGattCharacteristic characteristicFirmwareRevision = null;
    private BluetoothGattCharacteristic characteristicSoftwareRevision = null;
    private BluetoothGattCharacteristic characteristicSpotaMemInfo = null;

    /** HW Update (Firmware Programming) */
    private HWUpdateFile hwUpdateFile = null;

    /** Global Value */
    private Context context = null;
    /**
     * Bound to the main looper, so scan timeouts, device-list updates, auto-connect attempts and
     * the delayed reconnect all run on the main thread whatever thread scheduled them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /** ble device search for AutoConnect */
    private boolean isAutoConnectMode = false;

    /** Reconnect automatically after a disconnect */
    private boolean isAutoConnectAfterDisConnect = true;

    /** Set once an auto-connect attempt has been started from the scan callback */
    private boolean isAlreadyConnect = false;

    /** True while repeating scan mode should keep restarting */
    private volatile boolean isRepeatScan = false;

    /** Pending stop of a timed scan */
    private Runnable mScanStopRunnable = null;

    /**
     * BLE API Value
     */
    private static final int BLE_MAX_WRITE_SIZE = 20;

    /** Set Synchronized Object */
    private Object scanDeviceSyncObj = new Object();
    /**
     * Guards write and onCharacteristicWrite, so draining a queued chunk and starting a new write
     * do not interleave; Java monitors are re-entrant, so the callback can call write while
     * holding it.
     */
    private Object sendWriteSyncObj = new Object();
    /**
     * Taken only by onCharacteristicRead, which serialises the read callbacks among themselves.
     */
    private Object readSyncObj = new Object();
    /**
     * Taken only by onCharacteristicChanged, which serialises notification handling among
     * notifications.
     */
    private Object changedSyncObj = new Object();
    private Object writeSyncObj = new Object();

    /**
     * Remaining 20-byte chunks of a large write; it is null when nothing is pending. write fills
     * it and sends the first chunk, and each onCharacteristicWrite sends the next chunk and sets
     * it back to null once empty.
     */
    private Queue<byte[]> mWriteByteBufferQueue;

    /**
     * Constructor
     */
    public BLEApi21Below(Context context) {
        // The adapter is fetched once here; the state 0 marks an object that is built but has not
        // scanned or connected yet.
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        mState = 0;

        this.context = context;
        isAutoConnectMode = false;
        isAutoConnectAfterDisConnect = true;
    }

    @Override
    public void release() {
        LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [release] release start ~~~");
        // Cleared first so that a repeat-scan worker thread waiting between scan windows leaves
        // its wait loop and does not start a new scan after release.
        isRepeatScan = false;
        // stopScanning is called only from the scanning state 2, and it changes the state to 1.
        if (mState == 2) {
            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [release] mState == STATE_SCANNING and then stopScanning() ~~~");
            stopScanning();
        }

        if (mBluetoothAdapter != null) {
            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [release] mBluetoothAdapter release start ~~~");
            // Sets the idle state before the adapter is dropped, so later scans are not refused
            // for the states 2 or 16.
            mState = 1;

            // stopLeScan is issued only while the radio is on; with the radio off there is no scan
            // to stop.
            if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                mBluetoothAdapter.stopLeScan(scanCallback);
            }

            // Cleared before disconnect so that a STATE_DISCONNECTED callback, if one arrives,
            // does not schedule autoConnect after release.
            isAutoConnectAfterDisConnect = false;
            disconnect();
            // The adapter is dropped here; a later scanBLEDevice or connectGatt fetches it again
            // from the manager that is still held.
            mBluetoothAdapter = null;
        }

        mDefaultDevice = null;
        if (mBluetoothGatt != null) {
            // Closes the GATT client directly instead of waiting for the disconnect callback, so
            // the connection resources are freed even if no callback follows.
            mBluetoothGatt.close();
        }
        mBluetoothGatt = null;
        mWritableCharacteristics.clear();
    }

    /**
     * Returns -1 when the adapter or GATT client is missing and otherwise returns the number of
     * writable characteristics collected. The first pass handles only the first service whose UUID
     * matches the fixed string: it records writable characteristics, requests reads of readable
     * ones and enables notifications. A later pass may replace the default write characteristic,
     * and the last pass stores the device-information and SPOTA memory-info characteristics for
     * the getters.
     */
    private int checkGattServices(List<BluetoothGattService> gattServices) {
        if (mBluetoothAdapter == null) {
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [checkGattServices] mBluetoothAdapter is null !!!");
            return -1;
        }

        if (mBluetoothGatt == null) {
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [checkGattServices] mBluetoothGatt is null !!!");
            return -1;
        }

        // The comparison ignores case, and the break at the end of the matching block means only
        // the first matching service is processed.
        for (BluetoothGattService gattService : gattServices) {
            String serviceUUIDStr = gattService.getUuid().toString();
            if (serviceUUIDStr.equalsIgnoreCase("0783B03E-8535-B5A0-7140-A304D2495CB7")) {
                LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [checkGattServices] GATT Service UUID : " + gattService.getUuid().toString());
                List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
                LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [checkGattServices] GATT Char Found -> Count : " + characteristics.size());

                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    LogHelper.getInstance().logDebug("BleLog", "  # [BLEApi21Below] [checkGattServices] GATT Char UUID : " + characteristic.getUuid().toString());

                    boolean isWritable = isWritableCharacteristic(characteristic);
                    if (isWritable) {
                        mWritableCharacteristics.add(characteristic);
                    }

                    boolean isReadable = isReadableCharacteristic(characteristic);
                    if (isReadable) {
                        // Each call only issues a read request; the values come back later through
                        // onCharacteristicRead, which routes them and may trigger
                        // STATE_WRITE_SERVICE_SUCC.
                        readCharacteristic(characteristic);
                    }

                    /**
                     * Check Notification Characteristic
                     */
                    boolean isNotificationCharacteristic = isNotificationCharacteristic(characteristic);
                    if (isNotificationCharacteristic) {
                        // This enables local callback delivery through
                        // BluetoothGatt.setCharacteristicNotification; no descriptor is written on
                        // this path.
                        setCharacteristicNotification(characteristic, true);

                        // A characteristic that notifies, writes and reads becomes the default; if
                        // several qualify, the last one in service order wins.
                        if ((isWritable) && (isReadable)) {
                            if (characteristic != null) {
                                mDefaultChar = characteristic;
                            }
                        }
                    }
                }
                break;
            }
        }

        /** Check : Send Characteristic Write only */
        BluetoothGattService gattService = (mDefaultChar != null) ? mDefaultChar.getService() : null;
        List<BluetoothGattCharacteristic> characteristics = (gattService != null) ? gattService.getCharacteristics() : new ArrayList<BluetoothGattCharacteristic>();

        for (BluetoothGattCharacteristic characteristic : characteristics) {
            boolean isWritable = isWritableCharacteristic(characteristic);
            boolean isReadable = isReadableCharacteristic(characteristic);

            if (isWritable) {
                if (!isReadable) {

                    String charUUIDStr = characteristic.getUuid().toString();
                    String sendWriteCharUUIDStr = "0783B03E-8535-B5A0-7140-A304D2495CBA";

                    if (charUUIDStr.equalsIgnoreCase(sendWriteCharUUIDStr)) {
                        mDefaultChar = characteristic;
                        UUID serviceUUID2 = gattService.getUuid();
                        UUID charUUID = characteristic.getUuid();
                        LogHelper.getInstance().logDebug("BleLog", " [BLEApi21Below] [checkGattServices] @@@ Check : Send Characteristic Write only >>> serviceUUID = " + String.valueOf(serviceUUID2.toString()) + " / characteristicsUUID = " + String.valueOf(charUUID.toString()));
                        break;
                    }
                }
            }
        }

        // Last pass, over every service: when a UUID appears more than once, the later match
        // overwrites the earlier one, and characteristics that match none of the constants are
        // ignored.
        for (BluetoothGattService gattService2 : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService2.getCharacteristics();

            for (BluetoothGattCharacteristic characteristic2 : gattCharacteristics) {
                UUID uuid = characteristic2.getUuid();

                if (uuid.equals(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MANUFACTURER_NAME_STRING)) {
                    characteristicManufacturerName = characteristic2;
                } else if (uuid.equals(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MODEL_NUMBER_STRING)) {
                    characteristicModelNumber = characteristic2;
                } else if (uuid.equals(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING)) {
                    characteristicFirmwareRevision = characteristic2;
                } else if (uuid.equals(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_SOFTWARE_REVISION_STRING)) {
                    characteristicSoftwareRevision = characteristic2;
                } else if (uuid.equals(BLEConstants.SPOTA_MEM_INFO_UUID)) {
                    characteristicSpotaMemInfo = characteristic2;
                }
            }
        }

        // The count covers only this discovery, because connectGatt and the disconnect callback
        // both clear the list before a new connection.
        return mWritableCharacteristics.size();
    }

    /**
     * Writable 속성 체크
     */
    private boolean isWritableCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Checks the WRITE and WRITE_NO_RESPONSE property bits together. For example, properties
        // 0x0C (0x04 | 0x08) give a non-zero mask and return true, while 0x12 (read and notify)
        // masks to 0 and returns false.
        if (characteristic == null) return false;

        int charaProp = characteristic.getProperties();
        if (((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)
                | (charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE)) > 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Tests only the READ bit (0x02) of the properties; a null characteristic counts as not
     * readable, and both outcomes are logged.
     */
    private boolean isReadableCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) return false;

        int charaProp = characteristic.getProperties();

        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
            LogHelper.getInstance().logDebug("BleLog", "    # [BLEApi21Below] [isReadableCharacteristic] Found readable characteristic");
            return true;
        }
        LogHelper.getInstance().logDebug("BleLog", "    # [BLEApi21Below] [isReadableCharacteristic] Not readable characteristic");

        return false;
    }
    
    /**
     * Tests only the NOTIFY bit (0x10); characteristics that only indicate are reported as not
     * notifying.
     */
    private boolean isNotificationCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) return false;

        int charaProp = characteristic.getProperties();

        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            LogHelper.getInstance().logDebug("BleLog", "    # [BLEApi21Below] [isNotificationCharacteristic] Found notification characteristic");
            return true;
        }
        LogHelper.getInstance().logDebug("BleLog", "    # [BLEApi21Below] [isNotificationCharacteristic] Not notification characteristic");

        return false;
    }

    /**
     * Returns false when the adapter or GATT client is missing; otherwise it returns whether
     * BluetoothGatt accepted the read request, not whether a value arrived, since the value
     * arrives in onCharacteristicRead.
     */
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null) {
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [readCharacteristic] mBluetoothAdapter is null !!!");
            return false;
        }

        if (mBluetoothGatt == null) {
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [readCharacteristic] mBluetoothGatt is null !!!");
            return false;
        }

        boolean readRequestResult = mBluetoothGatt.readCharacteristic(characteristic);
        return readRequestResult;
    }

    /**
     * Has the same guards as readCharacteristic but returns nothing, so a caller cannot tell a
     * skipped call from a successful one.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothAdapter == null) {
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [setCharacteristicNotification] mBluetoothAdapter is null !!!");
            return;
        }

        if (mBluetoothGatt == null) {
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [setCharacteristicNotification] mBluetoothGatt is null !!!");
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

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
     * The state is read by connectGatt, stopScanning and the scan timers, so a value stored
     * through setBleState changes their decisions directly.
     */
    @Override
    public int getBleState() {
        return mState;
    }

    @Override
    public void setBleState(int bleState) {
        // The value is stored without any check; for example, setting 16 makes scanBLEDevice
        // refuse to start and connectGatt return false until the state changes again.
        mState = bleState;
    }

    @Override
    public void scanBLEDevice(final boolean enable, final int scanPeriod) {
        LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [scanBLEDevice] (1) mState = " + mState + " / Scanning Enable = " + enable);

        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [scanBLEDevice] mBluetoothManager init... because mBluetoothManager is null !!!");
        }

        if (mBluetoothAdapter == null) {
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [scanBLEDevice] mBluetoothAdapter init... because mBluetoothAdapter is null !!!");
            mBluetoothAdapter = mBluetoothManager.getAdapter();

            if (mBluetoothAdapter == null) {
                LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [scanBLEDevice] mBluetoothAdapter init... reTry is null !!!");
                return;
            }
        }

        if (enable) {
            // A start request is ignored while already scanning (2) or connected (16), so repeat
            // restarts and autoConnect cannot disturb a live connection.
            if (mState == 2 || mState == 16) {
                LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [scanBLEDevice] return false ... because  mState = " + mState);
                return;
            }

            boolean startScan = false;

            // With the radio off, startScan stays false, and none of the state, the device list or
            // the timers change.
            if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                startScan = mBluetoothAdapter.startLeScan(scanCallback);
            }
            
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [scanBLEDevice] startLeScan registry callback result = " + startScan + " / scanPeriod = " + scanPeriod);

            if (startScan) {
                mState = 2;
                LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [scanBLEDevice] mDeviceList  clear clear clear clear clear -------------------------------------");
                // The list is emptied only after the scan has really started, so a failed start
                // keeps the earlier results for connectGatt by name.
                mDeviceList.clear();
                // Cancels an earlier timed stop so that it cannot cut this new scan short; only
                // the runnable of a timed scan is stored here.
                if (mScanStopRunnable != null) {
                    handler.removeCallbacks(mScanStopRunnable);
                }
                // Repeating is on only for -1; a timed scan also clears any repeat left from
                // earlier.
                isRepeatScan = (scanPeriod == -1);

                if (scanPeriod == -1) {
                    // Stop scanning after 10 seconds.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the state left 2 in the meantime (for example because connectGatt
                            // stopped the scan), the else branch runs stopScanning, which does
                            // nothing unless the state is at least 2 and not 16.
                            if (mState == 2) {
                                stopScanning();

                                /** BLE Manager Repeat Scanning . . . */
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Waits 100 × 50 ms = 5 s in small steps, so that a
                                        // connection (state 16) or a stop request ends the wait
                                        // within about 50 ms without restarting.
                                        for (int i = 0; i < 100; i++) {
                                            try {
                                                if (mState == 16 || !isRepeatScan) {
                                                    return;
                                                }
                                                Thread.sleep(50);
                                            } catch (InterruptedException e) {
                                                // An interrupt only cuts the wait short; the restart
                                                // below still happens if repeating is still on.
                                                LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [scanBLEDevice] Thread.sleep (5sec delay) => again scanStart / InterruptedException e = " + e.toString());
                                                break;
                                            }
                                        }

                                        // The restart runs on this worker thread and starts a new
                                        // 10-second window, so the cycle repeats until
                                        // isRepeatScan is cleared or a connection blocks the
                                        // start.
                                        if (isRepeatScan) {
                                            scanBLEDevice(true, -1);
                                        }
                                    }
                                }).start();
                            } else {
                                LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [scanBLEDevice] (1) scanBLEDevice is Time Out scanPeriod = " + scanPeriod);
                                stopScanning();
                            }
                        }
                    }, 10000);
                } else {
                    mScanStopRunnable = new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [scanBLEDevice] (2) scanBLEDevice is Time Out scanPeriod = " + scanPeriod);
                            stopScanning();
                        }
                    };
                    // The period is given in seconds; for example, 5 posts the stop 5000 ms later,
                    // and 0 posts it for the next turn of the main looper.
                    handler.postDelayed(mScanStopRunnable, scanPeriod * 1000); // scanPeriod(sec)
                }
            }
        } else {
            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [scanBLEDevice] Scanning search Stop ~~~");
            // An explicit stop also ends repeat mode, so no pending worker thread starts the scan
            // again.
            isRepeatScan = false;
            stopScanning();
        }
    }

    /**
     * Acts only when the state is at least 2 and is not 16, which in this class means the scanning
     * state 2. It sets the state to 1 before the adapter check, so the state leaves scanning even
     * when the adapter is already gone.
     */
    private void stopScanning() {
        LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [stopScanning] stopScanning start mState = " + mState);

        if ((mState >= 2) && (mState != 16)) {
            mState = 1;

            if (mBluetoothAdapter == null) {
                LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [stopScanning] mBluetoothAdapter is null !!! / mState = " + mState);
                return;
            }

            if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                mBluetoothAdapter.stopLeScan(scanCallback);
            }
        }
    }

    /**
     * Keeps only devices whose name and address are both present and whose name is exactly eight
     * characters, and adds each name-and-address pair once. In auto-connect mode a match with the
     * saved name stops the scan and starts one connection attempt; otherwise the updated list goes
     * to the main thread as STATE_DISCONVERED.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [onLeScan] scanCallback => deviceName = " + device.getName());

            // The lock makes the duplicate check and the add one step, so two callbacks for the
            // same device cannot both insert it.
            synchronized (scanDeviceSyncObj) {

                String deviceName = device.getName();
                String deviceAddr = device.getAddress();

                if (deviceName == null || deviceAddr == null) {
                    LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [onLeScan] onLeScan /  deviceName is null or deviceAddr is null !!!");
                    return;
                }
                
                // Only eight-character names pass; for example, "AB123456" is kept and "AB12345"
                // goes to the else branch and is just logged.
                if (!TextUtils.isEmpty(deviceName) && deviceName.length() == 8) {
                    // Get Check For Multiple Add Device And Add Device List
                    for (BluetoothDevice tempDevice : mDeviceList) {
                        if (deviceName.equalsIgnoreCase(tempDevice.getName()) && deviceAddr.equalsIgnoreCase(tempDevice.getAddress())) {
                            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [onLeScan] onLeScan /  This device is already exist And List not Add !!!");
                            return;
                        }
                    }

                    LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [onLeScan] mDeviceList add >>>>>>>>>>>>>>>>>>>>>>> device = " + device.getName());
                    mDeviceList.add(device);
                    LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [onLeScan] isAutoConnectMode = " + isAutoConnectMode + " / mDeviceList.size() = " + mDeviceList.size());

                    // The whole list is checked, not only the new device, so a device found before
                    // auto-connect mode was switched on can still match.
                    if (isAutoConnectMode && mDeviceList != null && mDeviceList.size() > 0) {
                        // The saved target is read from preferences file "VciDeviceName", key
                        // "DeviceName", with "" as the default; an empty saved name matches no
                        // list entry, because every entry has a non-empty name.
                        String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");

                        for (BluetoothDevice tmpBleDevice : mDeviceList) {
                            String tmpDeviceName = tmpBleDevice.getName();
                            String tmpDeviceAddr = tmpBleDevice.getAddress();
                            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [onLeScan] tmpDeviceName = " + tmpDeviceName + " / tmpDeviceAddr = " + tmpDeviceAddr + "--------");

                            if (tmpDeviceName != null && tmpDeviceName.length() > 0
                                    && tmpDeviceAddr != null && tmpDeviceAddr.length() > 0) {
                                if (tmpDeviceName.equalsIgnoreCase(deviceNameForAutoConnect)) {
                                    LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [onLeScan] do checkAutoConnect / Scanning is stop ~~~");
                                    // The scan is stopped before connecting, and the state change
                                    // to 1 also lets connectGatt proceed without stopping the scan
                                    // again.
                                    stopScanning();

                                    LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [onLeScan] do checkAutoConnect / Run checkAutoConnect ~~~");

                                    // only one auto-connect attempt per scan session
                                    if (isAlreadyConnect) {
                                        System.out.println("dbg connect try return");
                                        return;
                                    }
                                    isAlreadyConnect = true;

                                    checkAutoConnect();
                                    return;
                                }
                            }
                        }
                    }

                    // The live copy-on-write list is posted, so listeners see whatever it holds
                    // when the runnable runs on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDeviceCtrlUpdate("STATE_DISCONVERED", mDeviceList);
                        }
                    });
                } else {
                    LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Over] [onScanResult] onScanResult /  deviceName length: " + deviceName.length());
                }
            }
        }
    };

    /**
     * @brief : BLEManager AutoConnect
     */
    private void checkAutoConnect() {
        LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [checkAutoConnect] checkAutoConnect start => mDeviceList size = " + mDeviceList.size());
        int deviceCount = mDeviceList.size();

        if (deviceCount == 0) {
            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [checkAutoConnect] checkAutoConnect deviceCount = 0");
            onDeviceCtrlUpdate("STATE_DISCONVERED", mDeviceList);
        } else if (deviceCount > 0) {
            // The name is read again here instead of being passed from the scan callback, so a
            // name saved in between is the one used.
            String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");

            if (deviceNameForAutoConnect.length() == 0) {
                LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [checkAutoConnect] deviceNameForAutoConnect is null !!!");
                onDeviceCtrlUpdate("STATE_DISCONVERED", mDeviceList);
                return;
            }

            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [checkAutoConnect] It is Over 0 ~~~");
            boolean isFind = false;

            for (BluetoothDevice tempBleDevice : mDeviceList) {
                String deviceName = tempBleDevice.getName();
                String deviceAddr = tempBleDevice.getAddress();

                if (deviceName != null || deviceName.length() != 0) {
                    if (deviceAddr != null || deviceAddr.length() != 0) {
                        if (deviceName.equalsIgnoreCase(deviceNameForAutoConnect)) {
                            isFind = true;

                            // connectGatt is posted to the main looper, so the connection,
                            // including its 300 ms pause, runs on the main thread and not on the
                            // scan callback thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [checkAutoConnect] Run connectGatt ~~~");
                                    connectGatt(context, true, tempBleDevice);
                                }
                            });
                            break;
                        }
                    }
                }
            }

            if (!isFind) {
                LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [checkAutoConnect] isFind = " + isFind);
                onDeviceCtrlUpdate("STATE_DISCONVERED", mDeviceList);
            }
        }
    }
    
    /**
     * Receives connection, discovery, read, notification, write and descriptor events from
     * BluetoothGatt and turns them into state changes and listener events.
     */
    final private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // The saved name is read at every state change; it is given to the listeners and, on a
            // drop, to autoConnect as the rescan target.
            String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [BluetoothGattCallback] : Connected to GATT server. >> STATE_CONNECTED ~~~");

                // Setting 16 makes scanBLEDevice, autoConnect and connectGatt refuse to act, and
                // makes a waiting repeat-scan thread exit without restarting.
                mState = 16;
                onDeviceCtrlUpdate("STATE_CONNECT_SUCC", deviceNameForAutoConnect);
                onBTStateUpdate("STATE_CONNECT_SUCC");

                // Discovery continues in onServicesDiscovered, which passes the services to
                // checkGattServices; until then, write has only the characteristics left from
                // earlier steps to work with.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [BluetoothGattCallback] : Disconnected from GATT server. >> STATE_DISCONNECTED ~~~" + " / isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect + " / deviceNameForAutoConnect = " + deviceNameForAutoConnect);

                // Closing and nulling here makes the read, notification and write helpers fail
                // fast until the next connectGatt creates a new client.
                if (mBluetoothGatt != null) {
                    LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [BluetoothGattCallback] : mBluetoothGatt is close ~~~" + " / isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect + " / deviceNameForAutoConnect = " + deviceNameForAutoConnect);

                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }

                // Per-connection state is reset, while the device-information characteristic
                // fields keep their old objects until the next discovery replaces them.
                mDefaultChar = null;
                mDefaultDevice = null;
                mState = 1;
                mWritableCharacteristics.clear();
                onDeviceCtrlUpdate("STATE_DISCONNECTED", deviceNameForAutoConnect);
                onBTStateUpdate("STATE_DISCONNECTED");

                // The reconnect happens only when the flag is set: connectGatt and
                // disConnectAndAgainAutoConnect set it, and release and
                // disConnectAndNothingAutoConnect clear it. It runs 2 s later as a fresh
                // auto-connect scan.
                if (isAutoConnectAfterDisConnect) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [BluetoothGattCallback] /  Run autoConnect ~~~");
                            autoConnect(deviceNameForAutoConnect);
                        }
                    }, 2000);
                }
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            // A failed discovery is only logged; no retry is made, and no characteristic is chosen
            // on this connection.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [onServicesDiscovered] : New GATT service discovered. >> GATT_SUCCESS ~~~");
                List<BluetoothGattService> serviceList = gatt.getServices();
                checkGattServices(serviceList);
            } else {
                LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [onServicesDiscovered] : onServicesDiscovered received / status = " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Successful reads of the device-information or SPOTA memory-info characteristics go
            // to onReadDataUpdate. A successful read of any other characteristic, such as each
            // readable characteristic read by checkGattServices, fires STATE_WRITE_SERVICE_SUCC
            // once per read. Failed reads are dropped silently.
            synchronized (BLEApi21Below.this.readSyncObj ) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // 1. Response Data Receive !!!
                    UUID uuidCha = characteristic.getUuid();
                    String uuidChaStr = uuidCha.toString();
                    LogHelper.getInstance().logDebug("BleLog", "    # [BLEApi21Below] [onCharacteristicRead] onCharacteristicRead UUID : " + uuidChaStr);

                    // A null or empty value only skips the log line; the routing below still runs
                    // and passes buf unchanged.
                    byte[] buf = characteristic.getValue();
                    if (buf != null) {
                        if (buf.length > 0) {
                            LogHelper.getInstance().logDebug("BleLog", "    # [BLEApi21Below] [onCharacteristicRead] Receive Data buf = " + StructureConvertHelper.bytesToHexaString2(buf) + " / Receive Data buf String = " + new String(buf));
                        }
                    }

                    // The UUIDs are compared as strings ignoring case, so upper- or lower-case
                    // forms of the constants both match.
                    if (uuidChaStr.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING.toString()) ||
                            uuidChaStr.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MANUFACTURER_NAME_STRING.toString()) ||
                            uuidChaStr.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MODEL_NUMBER_STRING.toString()) ||
                            uuidChaStr.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_SOFTWARE_REVISION_STRING.toString()) ||
                            uuidChaStr.equalsIgnoreCase(BLEConstants.SPOTA_MEM_INFO_UUID.toString())) {
                        onReadDataUpdate(buf);

                    } else {
                        String deviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
                        onDeviceCtrlUpdate("STATE_WRITE_SERVICE_SUCC", deviceName);
                        onBTStateUpdate("STATE_WRITE_SERVICE_SUCC");
                    }

                    // Used as a fallback: a writable characteristic that was read becomes the
                    // default only if checkGattServices chose none.
                    if ((mDefaultChar == null) && (isWritableCharacteristic(characteristic))) {
                        mDefaultChar = characteristic;
                        LogHelper.getInstance().logDebug("BleLog", "    # [BLEApi21Below] [onCharacteristicRead] onCharacteristicRead : mDefaultChar = " + mDefaultChar + " / isWritableCharacteristic = " + isWritableCharacteristic(characteristic));
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // SPOTA patch-length and memory-device notifications go to
            // onCharacteristicWriteUpdate, as do patch-data notifications while the chunk counter
            // of hwUpdateFile is not -1. Status notifications are ignored, and every other
            // notification is raw data. The patch-data branch reads hwUpdateFile, which
            // sendDataForHWChipSetUpdateMode sets.
            synchronized (BLEApi21Below.this.changedSyncObj ) {
                byte[] buf = characteristic.getValue();
                UUID charUUID = characteristic.getUuid();

                if (charUUID.equals(BLEConstants.SPOTA_PATCH_LEN_UUID)) {
                    onCharacteristicWriteUpdate(characteristic);

                } else if (charUUID.equals(BLEConstants.SPOTA_PATCH_DATA_UUID) && hwUpdateFile.getChunkCounter() != -1) {
                    onCharacteristicWriteUpdate(characteristic);

                } else if (charUUID.equals(BLEConstants.SPOTA_SERV_STATUS_UUID)) {
                    // status notifications are ignored here
                } else if (charUUID.equals(BLEConstants.SPOTA_MEM_DEV_UUID)) {
                    //read previosly sent command reply
                    onCharacteristicWriteUpdate(characteristic);

                } else {
                    onRawDataUpdate(buf);

                    // Uses the same fallback as the read path: a writable characteristic that
                    // notifies becomes the default only when none is set.
                    if ((mDefaultChar == null) && (isWritableCharacteristic(characteristic))) {
                        mDefaultChar = characteristic;
                    }
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (BLEApi21Below.this.sendWriteSyncObj) {
                byte[] buf = characteristic.getValue();

                UUID uuid = characteristic.getUuid();
                if (uuid.equals(BLEConstants.SPOTA_MEM_DEV_UUID)) {
                    onCharacteristicWriteUpdate(characteristic);

                } else if (uuid.equals(BLEConstants.SPOTA_GPIO_MAP_UUID)) {
                    onCharacteristicWriteUpdate(characteristic);

                } else if (uuid.equals(BLEConstants.SPOTA_PATCH_LEN_UUID)) {
                    onCharacteristicWriteUpdate(characteristic);

                } else if (uuid.equals(BLEConstants.SPOTA_PATCH_DATA_UUID)) {
                    onCharacteristicWriteUpdate(characteristic);

                }

                // Each completion sends one chunk. After the last chunk is removed the queue is
                // set to null, so the completion of that last chunk finds nothing left and sends
                // nothing.
                if (mWriteByteBufferQueue != null && !mWriteByteBufferQueue.isEmpty()){
                    byte[] bytes = mWriteByteBufferQueue.remove();
                    // Goes through write with mDefaultChar, which the first chunk's call set to
                    // its target, so every chunk goes to the same characteristic.
                    write(mDefaultChar, bytes);
                    if (mWriteByteBufferQueue.isEmpty()) {
                        mWriteByteBufferQueue = null;
                    }
                }

                // Runs inside sendWriteSyncObj, after the queued chunk has been issued.
                super.onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            LogHelper.getInstance().logDebug("BleLog", "    # [BLEApi21Below] [onDescriptorWrite] onDescriptorWrite ~~~");

            if (descriptor.getCharacteristic().getUuid().equals(BLEConstants.SPOTA_SERV_STATUS_UUID)) {
                onDescriptorWriteUpdate();
            }

        }
    };

    @Override
    public boolean connectGatt(Context context, boolean bAutoReconnect, String deviceName) {
        BluetoothDevice device = null;
        for (BluetoothDevice deviceTemp : mDeviceList) {
            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [connectGatt] (1) Searching Device Name = " + deviceTemp.getName() + " / Device Total Count = " + mDeviceList.size());
            if (deviceTemp.getName().equalsIgnoreCase(deviceName)) {
                device = deviceTemp;
                LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [connectGatt] (1) Finded Device Name = " + deviceName + " / Device Addr = " + deviceTemp.getAddress());
                return connectGatt(context, bAutoReconnect, device);
            }
        }
        
        return false;
    }

    @Override
    public boolean connectGatt(Context context, boolean bAutoReconnect, BluetoothDevice device) {
        if (getBleState() == 16) {
            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [connectGatt] check connection mState = " + mState);
            return false;
        }

        if (getBleState() == 2) {
            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [connectGatt] >> stopScanning ");
            stopScanning();
        }

        String deviceName = device.getName();
        LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [connectGatt] connectGatt start / bAutoReconnect = " + bAutoReconnect + " / deviceName = " + deviceName);
        // Switching auto-connect mode off keeps later scan results from starting a second
        // connection. Setting the reconnect flag means a later drop of this link leads to a
        // rescan.
        isAutoConnectMode = false;
        isAutoConnectAfterDisConnect = true;
        
        if (deviceName == null || deviceName.length() == 0) {
            // A nameless device is connected under the saved name, so the STATE_CONNECT_FAIL
            // checks below test that name instead.
            deviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [connectGatt] deviceName = " + deviceName);
        }

        LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [connectGatt] mState = " + mState);

        if (context == null || deviceName == null) {
            onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
            onBTStateUpdate("STATE_CONNECT_FAIL");
            if (deviceName == null) {
                LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [connectGatt] deviceName is null !!!");
            }
            return false;
        }

        if (mDeviceList == null) {
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [connectGatt] mDeviceList is null !!!");
            onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
            onBTStateUpdate("STATE_CONNECT_FAIL");
            return false;
        } else {
            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [connectGatt] mDeviceList size = " + mDeviceList.size());
        }

        String deviceAddr = device.getAddress();
        // An empty address ends with STATE_CONNECT_FAIL before any GATT call is made.
        if (deviceAddr.length() == 0) {
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [connectGatt] Not Found Device => deviceAddr.length() == 0 !!! / want to connected deviec = " + deviceName);
            onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
            onBTStateUpdate("STATE_CONNECT_FAIL");
            return false;
        }

        // 1) check mBluetoothManager NULL Case
        if (mBluetoothManager == null) {
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [connectGatt]  mBluetoothManager init... because mBluetoothManager is null !!!");
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        }

        // 2) Checks mBluetoothAdapter NULL Case
        if (mBluetoothAdapter == null) {
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [connectGatt]  mBluetoothAdapter init... because mBluetoothAdapter is null !!!");
            mBluetoothAdapter = mBluetoothManager.getAdapter();

            if (mBluetoothAdapter == null) {
                LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [connectGatt]  mBluetoothAdapter is NULL !!!");
                return false;
            }
        }

        // The device object is built again from the address through the current adapter, instead
        // of using the scan result object directly.
        BluetoothDevice bleTempDevice = mBluetoothAdapter.getRemoteDevice(deviceAddr);
        if (bleTempDevice == null) {
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [connectGatt] BluetoothDevice device is null !!!");

            onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
            onBTStateUpdate("STATE_CONNECT_FAIL");
            return false;
        }

        LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [connectGatt] create BluetoothDevice object OK ~~~");

        // 3) Connecting Device
        mWritableCharacteristics.clear();

        try {
            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [connectGatt] / 300 msec delay before connect ~~~");
            // Pauses 300 ms on the calling thread, which is the main thread when checkAutoConnect
            // posted the call; an interrupt is logged, and the connection goes ahead anyway.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [connectGatt] / 300 msec delay before connect / InterruptedException = " + e.toString());
        }

        LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [connectGatt] create mBluetoothGatt object start ~~~");

        // bAutoReconnect is passed as Android's autoConnect argument: true waits for the device to
        // become available instead of making a direct connection attempt.
        mBluetoothGatt = bleTempDevice.connectGatt(context, bAutoReconnect, gattCallback);

        /** Keep The Connected BluetoothDevice Obj */
        mDefaultDevice = bleTempDevice;
        String keepDeviceName = mDefaultDevice.getName();

        if (keepDeviceName == null || keepDeviceName.length() <= 0) {
            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [connectGatt] Device Name is null or length == 0 !!!");
        } else {
            // A non-empty name is saved as the auto-connect target, so the reconnect after a drop
            // and checkAutoConnect look for this device.
            SharedPreferencesHelper.setValue(context, "VciDeviceName", "DeviceName", mDefaultDevice.getName());
        }

        if (mBluetoothGatt != null) {
            // The service count is only logged; discovery has not run yet at this point.
            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [connectGatt] Device Connected bluetoothGatt OK ~ GattServiceSize = " + mBluetoothGatt.getServices().size());
        } else {
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [connectGatt] (2) mBluetoothGatt is null !!!");
            // A null client puts the state back to idle, but the method still returns true, and no
            // failure event is sent on this path.
            mState = 1;
        }

        return true;
    }

    @Override
    public void disconnect() {
        LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [disconnect] disconnect Start ~~~");

        if (mBluetoothManager == null) {
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [disconnect] bluetoothManager is null, not initialized !!!");
            return;
        }

        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [disconnect] mBluetoothAdapter is null, not initialized !!!");
        }

        if (mBluetoothGatt == null) {
            LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [disconnect] mBluetoothGatt is null, not initialized !!!");
            return;
        }
        mBluetoothGatt.disconnect();
    }

    @Override
    public void autoConnect(String deviceName) {
        if (mState == 16) {
            return;
        }
        
        String preDeviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
        // The saved name is rewritten only when it is empty or differs ignoring case; for example,
        // a saved "ABCD1234" with "abcd1234" passed in stays as it is.
        if (TextUtils.isEmpty(preDeviceName) || (!preDeviceName.equalsIgnoreCase(deviceName))) {
            SharedPreferencesHelper.setValue(context, "VciDeviceName", "DeviceName", deviceName);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both flags are set before the scan starts, so the first matching callback
                // connects once; the stop call below also clears repeat mode before the start call
                // turns it on again.
                isAutoConnectMode = true;
                isAlreadyConnect = false;

                scanBLEDevice(false, -1);
                scanBLEDevice(true, -1);
            }
        }).start();
    }

    @Override
    public void disConnectAndNothingAutoConnect() {
        LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [disConnectAndNothingAutoConnect] disConnectAndNothingAutoConnect start / mState = " + mState);

        isAutoConnectAfterDisConnect = false;
        
        if (mState != 16) {
            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [disConnectAndNothingAutoConnect] return... / mState = " + mState);
            return;
        }

        disconnect();
    }

    @Override
    public void disConnectAndAgainAutoConnect() {
        LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [disConnectAndAgainAutoConnect] disConnectAndAgainAutoConnect start / mState = " + mState);

        isAutoConnectAfterDisConnect = true;

        if (mState != 16) {
            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [disConnectAndAgainAutoConnect] return... / mState = " + mState);
            return;
        }
        
        disconnect();
    }

    /**
     * Splits the input into ceil(length / 20) chunks: all of them are full except possibly the
     * last, which takes the remainder. For example, 45 bytes give 20, 20 and 5, and 40 bytes give
     * 20 and 20. The queue capacity equals the chunk count, so every add fits; the method is
     * called only for inputs longer than 20 bytes.
     */
    private Queue<byte[]> buildByteBufferQueueFromByteArray(byte[] byteArray) {
        int chunkSize = BLE_MAX_WRITE_SIZE;
        int chunkQuantity = (int)Math.ceil((double)byteArray.length / (double)chunkSize);
        Queue<byte[]> queue = new ArrayBlockingQueue<byte[]>(chunkQuantity);

        int cursor = 0;

        for (int i = 0; i < chunkQuantity - 1; i++)
        {
            byte[] temp = new byte[chunkSize];
            System.arraycopy(byteArray, cursor, temp, 0, chunkSize);
            cursor += chunkSize;
            queue.add(temp);
        }

        byte[] temp = new byte[byteArray.length - cursor];
        System.arraycopy(byteArray, cursor, temp, 0, byteArray.length - cursor);
        queue.add(temp);
        return queue;
    }

    @Override
    public boolean write(BluetoothGattCharacteristic inputCharacteristic, byte[] buf) {
        BluetoothGattCharacteristic writeCharacteristic = null;

        synchronized (sendWriteSyncObj) {
            if (mBluetoothGatt == null) {
                LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [write] mBluetoothGatt is null !!!");
                return false;
            }

            if (inputCharacteristic == null) {
                if (mDefaultChar == null) {
                    // The entries were already filtered as writable, so the loop ends with the
                    // last one in the list.
                    for (BluetoothGattCharacteristic btCha : mWritableCharacteristics) {
                        if (isWritableCharacteristic(btCha)) {
                            writeCharacteristic = btCha;
                        }
                    }

                    if (writeCharacteristic == null) {
                        LogHelper.getInstance().logError("BleLog", "# [BLEApi21Below] [write] Write failed - No available characteristic !!!");
                        return false;
                    }
                } else {
                    if (!isWritableCharacteristic(mDefaultChar)) {
                        writeCharacteristic = null;
                        // A default that can no longer be written is dropped, so the next call
                        // without a target falls back to the writable list.
                        mDefaultChar = null;
                        return false;
                    } else {
                        writeCharacteristic = mDefaultChar;
                    }
                }
            } else {
                if (!isWritableCharacteristic(inputCharacteristic)) {
                    LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [write] user GattCharacteristic is not writable");
                    return false;
                }

                if (isWritableCharacteristic(inputCharacteristic)) {
                    LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [write] user GattCharacteristic is PROPERY_WRITE | PROPERTY_WRITE_NO_RESPONSE");
                }

                writeCharacteristic = inputCharacteristic;
            }

            // larger payloads are split; the rest is sent from onCharacteristicWrite
            if (buf.length > BLE_MAX_WRITE_SIZE)
            {
                // Replaces any queue still pending from an earlier call, so its remaining chunks
                // are not sent.
                mWriteByteBufferQueue = buildByteBufferQueueFromByteArray(buf);
                writeCharacteristic.setValue(mWriteByteBufferQueue.remove());

            } else {
                writeCharacteristic.setValue(buf);
            }

            // Every write through this method, chunks included, uses write without response,
            // whichever write property the characteristic has.
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

            mBluetoothGatt.writeCharacteristic(writeCharacteristic);
            // The target is remembered so that queued chunks and later calls without a target use
            // the same characteristic.
            mDefaultChar = writeCharacteristic;
        }
        return true;
    }

    @Override
    public boolean read(BluetoothGattCharacteristic characteristic) {
        return readCharacteristic(characteristic);
    }

    @Override
    public void sendDataForHWChipSetUpdateMode(String sendWriteMode, Object bleData) {

        if (sendWriteMode.equalsIgnoreCase("HW_UPDATE_MODE_ENABLE_NOTIFICATIONS")) {
            // Checks every service for the SPOTA status characteristic, enables notifications
            // locally and writes the enable value to its descriptor; completion comes back through
            // onDescriptorWrite.
            for (BluetoothGattService gattService : mBluetoothGatt.getServices()) {

                LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [enableNotifications] Found service: " + gattService.getUuid().toString());
                for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {

                    LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [enableNotifications] Found characteristic: " + gattCharacteristic.getUuid().toString());
                    if (gattCharacteristic.getUuid().equals(BLEConstants.SPOTA_SERV_STATUS_UUID)) {

                        LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] [enableNotifications] *** Found SUOTA service");
                        mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);
                        BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(BLEConstants.SPOTA_DESCRIPTOR_UUID);
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        mBluetoothGatt.writeDescriptor(descriptor);
                    }
                }
            }

        } else if (sendWriteMode.equalsIgnoreCase("HW_UPDATE_MODE_SET_SPOTAMEMDEV")) {

            this.hwUpdateFile = (HWUpdateFile)bleData;

            if (this.hwUpdateFile == null) {
                return;
            }


            BluetoothGattCharacteristic characteristic = mBluetoothGatt.getService(BLEConstants.SPOTA_SERVICE_UUID).getCharacteristic(BLEConstants.SPOTA_MEM_DEV_UUID);
            // The image bank goes into the low byte; for example, bank 2 gives 0x13000002, which
            // FORMAT_UINT32 writes little-endian as 02 00 00 13.
            int i = 0x13000000 | this.hwUpdateFile.getImageBank();

            characteristic.setValue(i, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            
            mBluetoothGatt.writeCharacteristic(characteristic);

            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] start HW_UPDATE_MODE_SET_SPOTAMEMDEV : setSpotaMemDev: " + String.format("%#10x", i));

        } else if (sendWriteMode.equalsIgnoreCase("HW_UPDATE_MODE_SET_SPOTAGPIOMAP")) {

            // Set SPOTA GPIO map
            this.hwUpdateFile = (HWUpdateFile) bleData;
            if (this.hwUpdateFile == null) {
                return;
            }
            // Packs the four GPIO numbers one per byte, MISO highest and SCK lowest; for example,
            // MISO 5, MOSI 6, CS 3 and SCK 0 give 0x05060300.
            int gpio_map = this.hwUpdateFile.getMISO_GPI() << 24 | this.hwUpdateFile.getMOSI_GPIO() << 16 | this.hwUpdateFile.getCS_GPIO() << 8 | this.hwUpdateFile.getSCK_GPIO();
            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] start HW_UPDATE_MODE_SET_SPOTAGPIOMAP >> setSpotaGpioMap: " + String.format("%#10x", gpio_map));
            BluetoothGattCharacteristic characteristic = mBluetoothGatt.getService(BLEConstants.SPOTA_SERVICE_UUID).getCharacteristic(BLEConstants.SPOTA_GPIO_MAP_UUID);
            
            characteristic.setValue(gpio_map, BluetoothGattCharacteristic.FORMAT_UINT32, 0);

            mBluetoothGatt.writeCharacteristic(characteristic);

        } else if (sendWriteMode.equalsIgnoreCase("HW_UPDATE_MODE_SET_PATCHLENGTH")) {

            // set file block size to spotaPatchLen
            this.hwUpdateFile = (HWUpdateFile) bleData;
            if (this.hwUpdateFile == null) {
                return;
            }

            // Example: 1000 bytes with 240-byte blocks → the last block length is 1000 % 240 = 40.
            // When the total is an exact multiple of the block size, the full block size is used.
            int blockBytes = this.hwUpdateFile.getFileBlockSize();
            if (this.hwUpdateFile.getLastBlock()) {
                // the last block only carries the remaining bytes
                blockBytes = this.hwUpdateFile.getNumberOfBytes() % this.hwUpdateFile.getFileBlockSize();
                if (blockBytes == 0) {
                    blockBytes = this.hwUpdateFile.getFileBlockSize();
                }
                this.hwUpdateFile.setPreparedForLastBlock(true);
            }

            LogHelper.getInstance().logDebug("BleLog", "# [BLEApi21Below] start HW_UPDATE_MODE_SET_PATCHLENGTH >> setPatchLength: " + blockBytes + " - " + String.format("%#4x", blockBytes));
            BluetoothGattCharacteristic characteristic = mBluetoothGatt.getService(BLEConstants.SPOTA_SERVICE_UUID).getCharacteristic(BLEConstants.SPOTA_PATCH_LEN_UUID);

            // Written as two little-endian bytes; for example, a length of 240 becomes F0 00.
            characteristic.setValue(blockBytes, BluetoothGattCharacteristic.FORMAT_UINT16, 0);

            mBluetoothGatt.writeCharacteristic(characteristic);

        } else if (sendWriteMode.equalsIgnoreCase("HW_UPDATE_MODE_SEND_BLOCK")) {

            this.hwUpdateFile = (HWUpdateFile) bleData;
            if (this.hwUpdateFile == null) {
                return;
            }

            LogHelper.getInstance().logDebug("BleLog", "    # [BLEApi21Below] start HW_UPDATE_MODE_SEND_BLOCK >> writeCharacteristic: ");
            BluetoothGattCharacteristic characteristic = mBluetoothGatt.getService(BLEConstants.SPOTA_SERVICE_UUID).getCharacteristic(BLEConstants.SPOTA_PATCH_DATA_UUID);
            // Sends the chunk already prepared in hwUpdateFile without response; its completion is
            // forwarded from onCharacteristicWrite as a patch-data write.
            characteristic.setValue(this.hwUpdateFile.getChunkData());
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            mBluetoothGatt.writeCharacteristic(characteristic);

        } else if (sendWriteMode.equalsIgnoreCase("HW_UPDATE_MODE_SEND_ENDSIGNAL")) {

            this.hwUpdateFile = (HWUpdateFile) bleData;
            if (this.hwUpdateFile == null) {
                return;
            }

            // Send end signal
            BluetoothGattCharacteristic characteristic = mBluetoothGatt.getService(BLEConstants.SPOTA_SERVICE_UUID).getCharacteristic(BLEConstants.SPOTA_MEM_DEV_UUID);
            // Equals 0xFE000000, which is negative as a Java int; FORMAT_UINT32 writes its four
            // low bytes as 00 00 00 FE, and the end-signal flag is set after the request is
            // issued.
            int value = 0xFE << 24;

            characteristic.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            
            mBluetoothGatt.writeCharacteristic(characteristic);
            this.hwUpdateFile.setEndSignalSent(true);

            LogHelper.getInstance().logDebug("BleLog", "    # [BLEApi21Below] >>> HW_UPDATE_MODE_SEND_ENDSIGNAL >> characteristic service UUID = " + characteristic.getService().getUuid().toString() + " / characteristic UUID = " +  characteristic.getUuid().toString());

        } else if (sendWriteMode.equalsIgnoreCase("HW_UPDATE_MODE_SEND_REBOOTSIGNAL")) {

            // Send reboot signal
            BluetoothGattCharacteristic characteristic = mBluetoothGatt.getService(BLEConstants.SPOTA_SERVICE_UUID).getCharacteristic(BLEConstants.SPOTA_MEM_DEV_UUID);
            // Equals 0xFD000000, written as 00 00 00 FD; this mode ignores bleData and does not
            // touch hwUpdateFile.
            int value = 0xFD << 24;

            characteristic.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT32, 0);

            mBluetoothGatt.writeCharacteristic(characteristic);

            LogHelper.getInstance().logDebug("BleLog", "    # [BLEApi21Below] >>> HW_UPDATE_MODE_SEND_REBOOTSIGNAL >> characteristic service UUID = " + characteristic.getService().getUuid().toString() + " / characteristic UUID = " +  characteristic.getUuid().toString());
        }

    }

    @Override
    public boolean isUpdatableHwBtChipSet() {
        boolean isMemDev = false;
        boolean isGpioMap = false;
        boolean isPatchLen = false;
        boolean isDataPatch = false;

        for (BluetoothGattService gattService : mBluetoothGatt.getServices()) {
            // Takes the first eight hex digits of the UUID text and upper-cases them, so
            // lower-case UUID text still matches the upper-case pattern.
            String uuidPrefix = gattService.getUuid().toString().split("-")[0].toUpperCase();

            if (!uuidPrefix.contains("FEF5")) {
                continue;
            }

            for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                if (gattCharacteristic.getUuid().equals(BLEConstants.SPOTA_MEM_DEV_UUID)) {
                    isMemDev = true;
                    continue;
                }

                if (gattCharacteristic.getUuid().equals(BLEConstants.SPOTA_GPIO_MAP_UUID)) {
                    isGpioMap = true;
                    continue;
                }

                if (gattCharacteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_LEN_UUID)) {
                    isPatchLen = true;
                    continue;
                }

                if (gattCharacteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_DATA_UUID)) {
                    isDataPatch = true;
                    continue;
                }
            }
        }

        if (isMemDev && isGpioMap && isPatchLen && isDataPatch) {
            return true;
        }

        return false;
    }

    /**
     * Walks the advertising data as length-type-data structures, where the length counts the type
     * byte. Types 0x02 and 0x03 carry 16-bit service UUIDs, which are widened into the Bluetooth
     * base UUID. Types 0x06 and 0x07 carry 128-bit service UUIDs, stored little-endian, so the low
     * half comes first. The walk ends at a zero length or when two or fewer bytes remain.
     */
    private List<UUID> parseUuids(byte[] advertisedData) {
        List<UUID> uuids = new ArrayList<UUID>();

        ByteBuffer buffer = ByteBuffer.wrap(advertisedData).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() > 2) {
            byte length = buffer.get();
            if (length == 0)
                break;

            byte type = buffer.get();

            switch (type) {
                case 0x02:
                case 0x03:
                    // The length still includes the type byte, so for example length 3 reads one
                    // 16-bit value (3, then 1) and length 5 reads two (5, 3, 1); bytes 03 03 34 12
                    // give 00001234-0000-1000-8000-00805f9b34fb.
                    while (length >= 2) {
                        uuids.add(UUID.fromString(String.format(
                                "%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
                        length -= 2;
                    }
                    break;

                case 0x06:
                case 0x07:
                    // A length of 17 reads exactly one 128-bit UUID and then leaves the loop with
                    // 1 remaining.
                    while (length >= 16) {
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        uuids.add(new UUID(msb, lsb));
                        length -= 16;
                    }
                    break;

                default:
                    // Skips the data of any other type; the type byte has already been read, so
                    // length minus one bytes remain.
                    buffer.position(buffer.position() + length - 1);
                    break;
            }
        }
        return uuids;
    }

    /**
     * Returns true when any service UUID parsed from the advertising data has a first group that
     * contains "180A" after upper-casing; null data or no matching UUID gives false.
     */
    private boolean isFindGcsVciModule(byte[] scanData) {
        if (scanData != null) {
            List<UUID> foundUUID = parseUuids(scanData);

            if (foundUUID != null) {
                for (int i = 0; i < foundUUID.size(); i++) {
                    String uuidStr = foundUUID.get(i).toString();
                    String[] uuidStrArray = uuidStr.split("-");
                    String uuidPrefix = uuidStrArray[0].toUpperCase();

                    if (uuidPrefix.contains("180A")) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }

}
