/*
 * Drives one BLE device over a GATT connection held by the BLEManager singleton. After service
 * discovery it picks a default write characteristic, turns on notifications and reads readable
 * characteristics one at a time, then relays reads, notifications and write completions back to
 * BLEManager. Writes longer than 20 bytes are split into chunks: the first goes out at once, and
 * each write completion sends the next from mWriteByteBufferQueue under one shared lock. A
 * separate action-driven path writes the SPOTA characteristics one step per call for a firmware
 * image described by HWUpdateFile, and completions of those writes are forwarded as write updates.
 * On disconnect the connection is closed, cached state is cleared and a reconnect may be
 * scheduled.
 */
package com.ixrotec.dcsapi.manager.bleApi;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

import com.ixrotec.dcsapi.manager.BLEApiManager;
import com.ixrotec.dcsapi.manager.BLEConstants;
import com.ixrotec.dcsapi.manager.BLEManager;
import com.ixrotec.dcsapi.manager.IBluetoothStateCallback;
import com.ixrotec.dcsapi.manager.IRawDataCallBack;
import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;
import com.ixrotec.dcsapi.model.system.HWUpdateFile;
import com.ixrotec.dcsapi.offerapi.IDeviceCtrlCallBack;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.SharedPreferencesHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Implements the BLEApiManager callbacks for the processDialogGattService* family. The other
 * process*GattService* families and most connection and scan methods are empty overrides, and most
 * methods fetch the connection from BLEManager instead of keeping it in a field.
 */
public class DialogApi extends BLEApiManager {

    /**
     * Payload bytes per write chunk: the default ATT MTU of 23 bytes, which getMTUSize also
     * reports, less the 3-byte ATT write header. write() sends data of at most this size whole,
     * and longer data goes through buildByteBufferQueueFromByteArray.
     */
    private static final int BLE_MAX_WRITE_SIZE = 20;

    // Characteristic list
    private CopyOnWriteArrayList<BluetoothGattCharacteristic> mWritableCharacteristics = new CopyOnWriteArrayList<>();
    /**
     * Static, so one value is shared by every instance of this class. It is set during discovery,
     * by write() to the target it last wrote, by the read and notification callbacks when still
     * null, and by setDefaultChar. It is cleared on disconnect and when write() finds it not
     * writable. write(null, ...) sends to it, and the remaining chunks of a long write continue on
     * it.
     */
    protected static BluetoothGattCharacteristic mDefaultChar = null;
    /**
     * These device information and SPOTA memory info characteristics are cached by the last loop
     * of checkGattServices. Each stays null if the peer does not expose it, and the getters return
     * them as they are.
     */
    private BluetoothGattCharacteristic characteristicManufacturerName = null;
    private BluetoothGattCharacteristic characteristicModelNumber = null;
    private BluetoothGattCharacteristic characteristicFirmwareRevision = null;
    private BluetoothGattCharacteristic characteristicSoftwareRevision = null;
    private BluetoothGattCharacteristic characteristicSpotaMemInfo = null;
    /**
     * Holds the last HWUpdateFile passed to sendDataForHWChipSetUpdateMode.
     * processDialogGattServiceCharChanged reads its chunk counter when a patch-data notification
     * arrives, so it has to be set before such notifications come.
     */
    private HWUpdateFile hwUpdateFile = null;

    /**
     * Static like mDefaultChar; within this class it is only ever cleared, on disconnect.
     */
    protected static BluetoothDevice mDefaultDevice = null;
    /**
     * Holds the chunks of the current long write that are still to be sent, or null when none is
     * pending. write() replaces it and processDialogGattServiceCharWrite removes from it, both
     * inside sendWriteSyncObj.
     */
    private Queue<byte[]> mWriteByteBufferQueue;
    /**
     * Holds the readable characteristics waiting to be read after discovery. It is a concurrent
     * queue because discovery fills it and read callbacks drain it; it is cleared on disconnect.
     */
    private Queue<BluetoothGattCharacteristic> mReadCharQueue = new ConcurrentLinkedQueue<>();

    /**
     * Used for the system Bluetooth service, to reach the BLEManager singleton, and to read the
     * shared preferences that hold the auto-connect device name.
     */
    private Context context = null;
    /**
     * Guards mWriteByteBufferQueue and the write issued in write(). The write-completion callback
     * takes it too, and because Java monitors are reentrant, that callback can call write() while
     * still holding it.
     */
    private Object sendWriteSyncObj = new Object();
    private Object readSyncObj = new Object();
    private Object changedSyncObj = new Object();
    private Object writeSyncObj = new Object();

    /**
     * Only fetches the adapter. The GATT connection is obtained from BLEManager on each use, so a
     * null adapter makes checkGattServices, readCharacteristic and setCharacteristicNotification
     * return early.
     */
    public DialogApi(Context context) {
        this.context = context;
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
    }

    // Scans the GATT services for writable, readable and notifying characteristics
    // and selects the default write characteristic.
    private int checkGattServices(List<BluetoothGattService> gattServices) {
        // Both guards return -1 before any state changes. processDialogGattServiceDiscovered
        // ignores the return value, so a failed check shows only in the log.
        if (mBluetoothAdapter == null) {
            LogHelper.getInstance().logError("lkc4888", "# [DialogApi] [checkGattServices] mBluetoothAdapter is null !!!");
            return -1;
        }
        if (BLEManager.getInstance(context).getBluetoothGatt() == null) {
            LogHelper.getInstance().logError("lkc4888", "# [DialogApi] [checkGattServices] mBluetoothGatt is null !!!");
            return -1;
        }
        // serviceUUID and characteristicsUUID are assigned only when the write-only characteristic
        // below is found, and serve only its log message.
        UUID serviceUUID = null;
        UUID characteristicsUUID = null;
        int nCountCharacteristic = 0;
        // Only the first service whose UUID string matches is scanned; the break after its
        // characteristics ends the loop. mWritableCharacteristics is not cleared here, only on
        // disconnect and by requestWritableCharClear, so each discovery appends to it.
        for (BluetoothGattService gattService : gattServices) {
            if (gattService.getUuid().toString().equalsIgnoreCase("0783b03e-8535-b5a0-7140-a304d2495cb7")) {
                LogHelper.getInstance().logDebug("lkc4888",  "# [DialogApi] [checkGattServices] GATT Service UUID : " + gattService.getUuid().toString());
                final List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                nCountCharacteristic = gattCharacteristics.size();
                LogHelper.getInstance().logDebug("lkc4888",  "# [DialogApi] [checkGattServices] GATT Char Found -> Count : " + nCountCharacteristic);

                // Loops through available Characteristics.
                for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    LogHelper.getInstance().logDebug("lkc4888",  "  # [DialogApi] [checkGattServices] GATT Char UUID : " + gattCharacteristic.getUuid().toString());
                    boolean bWritable = false;
                    bWritable = isWritableCharacteristic(gattCharacteristic);
                    if(bWritable){
                        mWritableCharacteristics.add(gattCharacteristic);
                    }
                    boolean bReadable = false;
                    bReadable = isReadableCharacteristic(gattCharacteristic);
                    if(bReadable) {
                        // Each readable characteristic is queued for a read, issued one at a time,
                        // and its result arrives in processDialogGattServiceCharRead. There, reads
                        // other than device information are reported as the write service being ready.
                        mReadCharQueue.add(gattCharacteristic);
                    }

                    // setCharacteristicNotification only enables local delivery through
                    // BluetoothGatt and writes no descriptor, unlike the SPOTA status path in
                    // sendDataForHWChipSetUpdateMode. A characteristic that notifies and is also
                    // writable and readable becomes the provisional default; with several, the
                    // last one in service order wins.
                    if(isNotificationCharacteristic(gattCharacteristic)){
                        setCharacteristicNotification(gattCharacteristic, true);
                        if(bWritable && bReadable){
                            mDefaultChar = gattCharacteristic;
                            LogHelper.getInstance().logDebug("jangkh",  "# [DialogApi] [checkGattServices] >>> characteristic UUID = " +gattCharacteristic.getUuid());
                        }
                    }
                }
                break;
            }
        }

        // Starts the read chain only after every characteristic is queued. The notification calls
        // above do not occupy the GATT operation slot, so this first read can be issued; later
        // reads are issued one at a time from processDialogGattServiceCharRead.
        readNextQueuedCharacteristic();

        // If no provisional default was chosen, the write-only search below is skipped.
        // mDefaultChar then stays null until a read or notification callback or write() supplies
        // one.
        BluetoothGattService defaultService = null;
        if (mDefaultChar != null && mDefaultChar.getService() != null) {
            LogHelper.getInstance().logDebug("jangkh",   "# [DialogApi] [checkGattServices] ===> mDefaultChar UUID = " +mDefaultChar.getUuid());
            defaultService = mDefaultChar.getService();
        } else {
            LogHelper.getInstance().logDebug("jangkh",   "# [DialogApi] [checkGattServices] .... mDefaultChar or mDefaultChar.getService() is NULL");
        }

        // Check Send Characteristic Write only
        if (defaultService != null) {
            List<BluetoothGattCharacteristic> size20CharMap = defaultService.getCharacteristics();
            for (BluetoothGattCharacteristic tempChar : size20CharMap) {
                boolean isWirteAbleChar = false;
                boolean isReadAbleChar = false;
                isWirteAbleChar = isWritableCharacteristic(tempChar);
                isReadAbleChar = isReadableCharacteristic(tempChar);

                // Within the provisional default's service, a characteristic that is writable but
                // not readable and has this UUID replaces the default, so ordinary writes go to it
                // rather than to the notifying characteristic. If none matches, the notifying one
                // stays the default.
                if (isWirteAbleChar && !isReadAbleChar && tempChar.getUuid().toString().equalsIgnoreCase("0783b03e-8535-b5a0-7140-a304d2495cba")) {
                    mDefaultChar = tempChar;
                    serviceUUID = defaultService.getUuid();
                    characteristicsUUID = tempChar.getUuid();
                    LogHelper.getInstance().logDebug("lkc4888",  " [DialogApi] [checkGattServices] @@@ Check : Send Characteristic Write only >>> serviceUUID = " + serviceUUID.toString() + " / characteristicsUUID = " + characteristicsUUID.toString());
                    break;
                }
            }
        }

        // Get device information and SPOTA memory info characteristics
        for (BluetoothGattService gattService : gattServices) {
            for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                if (gattCharacteristic.getUuid().equals(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MANUFACTURER_NAME_STRING)) {
                    characteristicManufacturerName = gattCharacteristic;
                } else if (gattCharacteristic.getUuid().equals(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MODEL_NUMBER_STRING)) {
                    characteristicModelNumber = gattCharacteristic;
                } else if (gattCharacteristic.getUuid().equals(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING)) {
                    characteristicFirmwareRevision = gattCharacteristic;
                } else if (gattCharacteristic.getUuid().equals(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_SOFTWARE_REVISION_STRING)) {
                    characteristicSoftwareRevision = gattCharacteristic;
                } else if (gattCharacteristic.getUuid().equals(BLEConstants.SPOTA_MEM_INFO_UUID)) {
                    characteristicSpotaMemInfo = gattCharacteristic;
                }
            }
        }

        // Returns the number of writable characteristics gathered so far, including any left from
        // an earlier discovery that was not cleared.
        return mWritableCharacteristics.size();
    }

    public boolean isWritableCharacteristic(final BluetoothGattCharacteristic gattCharacteristic) {
        if (gattCharacteristic == null) {
            return false;
        } else {
            // Example: properties 0x1A (READ 0x02, WRITE 0x08, NOTIFY 0x10) masks to 0x08, so the
            // characteristic is writable. WRITE_NO_RESPONSE 0x04 alone also counts, while 0x12
            // masks to 0 and gives false.
            int charaProp = gattCharacteristic.getProperties();
            if (((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) |
                    (charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Issues at most one read. It polls until BluetoothGatt accepts a read, and each
     * characteristic whose read is not accepted is dropped, not requeued. On an empty queue it
     * does nothing, which ends the chain.
     */
    private void readNextQueuedCharacteristic() {
        BluetoothGattCharacteristic next = mReadCharQueue.poll();
        while (next != null && !readCharacteristic(next)) {
            next = mReadCharQueue.poll();
        }
    }

    private boolean isReadableCharacteristic(final BluetoothGattCharacteristic gattCharacteristic) {
        if (gattCharacteristic == null) {
            return false;
        } else {
            int charaProp = gattCharacteristic.getProperties();
            // Example: properties 0x0A (READ and WRITE) is readable, while 0x0C (WRITE and
            // WRITE_NO_RESPONSE) is not.
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                LogHelper.getInstance().logDebug("lkc4888",  "    # [DialogApi] [isReadableCharacteristic] Found readable characteristic");
                return true;
            }
        }

        LogHelper.getInstance().logDebug("lkc4888",  "    # [DialogApi] [isReadableCharacteristic] Not readable characteristic");
        return false;
    }

    private boolean isNotificationCharacteristic(final BluetoothGattCharacteristic gattCharacteristic) {
        if (gattCharacteristic == null) {
            return false;
        } else {
            int charaProp = gattCharacteristic.getProperties();
            // Only the NOTIFY bit counts. A characteristic with only INDICATE (0x20) is not
            // treated as notifying, so it is neither registered nor chosen as the default.
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                LogHelper.getInstance().logDebug("lkc4888",  "    # [DialogApi] [isNotificationCharacteristic] Found notification characteristic");
                return true;
            }
        }

        LogHelper.getInstance().logDebug("lkc4888",  "    # [DialogApi] [isNotificationCharacteristic] Not notification characteristic");
        return false;
    }

    /**
     * Returns false when the adapter or connection is missing; otherwise it returns
     * BluetoothGatt.readCharacteristic's result, which is false when the read cannot be started,
     * for example while another GATT operation is in flight. The value arrives later in
     * processDialogGattServiceCharRead.
     */
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null) {
            LogHelper.getInstance().logError("lkc4888",  "# [DialogApi] [readCharacteristic] mBluetoothAdapter is null !!!");
            return false;
        }
        if (BLEManager.getInstance(context).getBluetoothGatt() == null) {
            LogHelper.getInstance().logError("lkc4888",  "# [DialogApi] [readCharacteristic] mBluetoothGatt is null !!!");
            return false;
        }
        return BLEManager.getInstance(context).getBluetoothGatt().readCharacteristic(characteristic);
    }

    /**
     * Does nothing, apart from logging, without an adapter or connection, and returns no result to
     * its callers either way.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothAdapter == null) {
            LogHelper.getInstance().logError("lkc4888",  "# [DialogApi] [setCharacteristicNotification] mBluetoothAdapter is null !!!");
            return;
        }
        if (BLEManager.getInstance(context).getBluetoothGatt() == null) {
            LogHelper.getInstance().logError("lkc4888",  "# [DialogApi] [setCharacteristicNotification] mBluetoothGatt is null !!!");
            return;
        }
        BLEManager.getInstance(context).getBluetoothGatt().setCharacteristicNotification(characteristic, enabled);
    }

    /**
     * Each of these getters returns the characteristic cached by the last checkGattServices, or
     * null before discovery or when the peer lacks it. Disconnect does not clear them.
     */
    @Override
    public BluetoothGattCharacteristic getCharacteristicManufacturerName() { return characteristicManufacturerName; }

    @Override
    public BluetoothGattCharacteristic getCharacteristicModelNumber() { return characteristicModelNumber; }

    @Override
    public BluetoothGattCharacteristic getCharacteristicFirmwareRevision() { return characteristicFirmwareRevision; }

    @Override
    public BluetoothGattCharacteristic getCharacteristicSoftwareRevision() { return characteristicSoftwareRevision; }

    @Override
    public BluetoothGattCharacteristic getCharacteristicSpotaMemInfo() { return characteristicSpotaMemInfo; }

    // Function name : buildByteBufferQueueFromByteArray
    // Description :
    // Utility method to split byteBuffer into 20bytes (max) chunks
    //
    // Input parameter :
    // byte[] rawdata
    //
    // Output parameter :
    // Queue<byte[]>
    private Queue<byte[]> buildByteBufferQueueFromByteArray(final byte[] rawData) {
        // calculate the number of chunks
        final int numOfChunks = (int) Math.ceil((double) rawData.length / (double) BLE_MAX_WRITE_SIZE);

        // create a queue of the calculated size
        final ArrayBlockingQueue<byte[]> chunks = new ArrayBlockingQueue<byte[]>(numOfChunks);

        // split the byte buffer into smaller chunks of wanted length and add them to the queue
        int i;
        // All chunks but the last are full, and the last takes what remains, so it holds 1 to 20
        // bytes. Example: 45 bytes gives ceil(45/20) = 3 chunks; the loop copies bytes 0-19 and
        // 20-39, then bytesLeft = 45 - 40 = 5. For 40 bytes there are 2 chunks: one full chunk in
        // the loop, then bytesLeft = 40 - 20 = 20. write() calls this only for more than 20 bytes,
        // so there are at least two chunks and the exactly sized queue accepts every add.
        for (i = 0; i < numOfChunks - 1; i++) {
            final byte[] buffer = new byte[BLE_MAX_WRITE_SIZE];
            System.arraycopy(rawData, i * BLE_MAX_WRITE_SIZE, buffer, 0, BLE_MAX_WRITE_SIZE);
            chunks.add(buffer);
        }
        final int bytesLeft = rawData.length - i * BLE_MAX_WRITE_SIZE;
        final byte[] buffer = new byte[bytesLeft];
        System.arraycopy(rawData, i * BLE_MAX_WRITE_SIZE, buffer, 0, bytesLeft);
        chunks.add(buffer);
        return chunks;
    }


    // Function name : write
    // Description :
    // Write data via BLE
    //
    // Input parameter :
    // BluetoothGattCharacteristic GattCharacteristic, byte[] rawdata
    //
    // Output parameter : None
    //
    // return : boolean
    @Override
    public boolean write(BluetoothGattCharacteristic GattCharacteristic, byte[] rawdata) {
        // The lock covers choosing the characteristic, replacing the chunk queue and issuing the
        // write, so two callers cannot interleave their first chunks.
        synchronized (sendWriteSyncObj) {
            if (BLEManager.getInstance(context).getBluetoothGatt() == null) {
                LogHelper.getInstance().logError("lkc4888",  "# [DialogApi] [write] mBluetoothGatt is null !!!");
                return false;
            }

            BluetoothGattCharacteristic tempGattChar = null;
            // Chooses the target: an explicit characteristic has to be writable. With null,
            // mDefaultChar is used, and with no default either, the last writable entry of
            // mWritableCharacteristics is taken; every entry passed the writable test when added,
            // so any non-empty list yields one.
            if (GattCharacteristic == null) {
                if (mDefaultChar == null) {
                    LogHelper.getInstance().logDebug("jangkh",  "# [DialogApi] [write] ....>>  mDefaultChar is NULL");
                    for (BluetoothGattCharacteristic bluetoothGattCharacteristic : mWritableCharacteristics) {
                        boolean isWriteAbleChar;
                        isWriteAbleChar = isWritableCharacteristic(bluetoothGattCharacteristic);
                        if (isWriteAbleChar) {
                            tempGattChar = bluetoothGattCharacteristic;
                        }
                    }

                    if (tempGattChar == null) {
                        LogHelper.getInstance().logError("lkc4888",  "# [DialogApi] [write] Write failed - No available characteristic !!!");
                        return false;
                    }
                    GattCharacteristic = tempGattChar;
                } else {
                    boolean isWriteAbleChar;
                    isWriteAbleChar = isWritableCharacteristic(mDefaultChar);
                    // A non-writable default is dropped so that the next null-target call falls
                    // back to the writable list, but this call still fails.
                    if (!isWriteAbleChar) {
                        LogHelper.getInstance().logDebug("jangkh",  "# [DialogApi] [write] ....>>  Default GattCharacteristic is not writable");
                        mDefaultChar = null;
                        return false;
                    }
                    GattCharacteristic = mDefaultChar;
                    LogHelper.getInstance().logDebug("jangkh",  "# [DialogApi] [write] ....>>  isWritableCharacteristic mDefaultChar is TRUE");
                }
            } else {
                boolean isWriteAbleChar;
                isWriteAbleChar = isWritableCharacteristic(GattCharacteristic);
                if (!isWriteAbleChar) {
                    LogHelper.getInstance().logDebug("lkc4888",  "# [DialogApi] [write] user GattCharacteristic is not writable");
                    return false;
                }
                LogHelper.getInstance().logDebug("lkc4888",  "# [DialogApi] [write] user GattCharacteristic is PROPERY_WRITE | PROPERTY_WRITE_NO_RESPONSE");
            }

            // Data over 20 bytes is split: only the first chunk is written now, and the rest waits
            // in mWriteByteBufferQueue for processDialogGattServiceCharWrite. Example: 45 bytes
            // sends 20 now, then 20 and 5 on the next two write completions. Any queue still
            // pending is replaced.
            if (rawdata.length > BLE_MAX_WRITE_SIZE) {
                mWriteByteBufferQueue = buildByteBufferQueueFromByteArray(rawdata);
                byte[] buffer = mWriteByteBufferQueue.remove();
                GattCharacteristic.setValue(buffer);
            } else {
                GattCharacteristic.setValue(rawdata);
            }
            // Every write from here, chunks included, goes without response. The write type stays
            // set on the characteristic object for later writes to it.
            GattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            // True only means the platform accepted the write request; completion arrives in
            // processDialogGattServiceCharWrite.
            boolean bWriteIssued = BLEManager.getInstance(context).getBluetoothGatt().writeCharacteristic(GattCharacteristic);
            // Storing the target here lets processDialogGattServiceCharWrite send the remaining
            // chunks to the same characteristic through mDefaultChar. It is stored even when the
            // platform refused the write.
            mDefaultChar = GattCharacteristic;
            LogHelper.getInstance().logDebug("jangkh",  "# [DialogApi] [write] characteristic UUID = " +GattCharacteristic.getUuid());
            return bWriteIssued;
        }
    }

    /**
     * Same as readCharacteristic. The result returns through processDialogGattServiceCharRead,
     * where reads other than device information also report STATE_WRITE_SERVICE_SUCC and continue
     * the discovery read chain.
     */
    @Override
    public boolean read(BluetoothGattCharacteristic GattCharacteristic) {
        return readCharacteristic(GattCharacteristic);
    }

    /**
     * Runs one step of the SPOTA update, chosen by a case-insensitive action name; an unknown name
     * does nothing. Each step issues one GATT write and returns. Completion comes back through
     * processDialogGattServiceCharWrite or processDialogGattServiceDescriptorWrite, which forward
     * it to BLEManager, and because the platform runs one GATT operation at a time, the next step
     * has to wait for it. Every step except enabling notifications and reboot needs an
     * HWUpdateFile and returns at once on null.
     */
    @Override
    public void sendDataForHWChipSetUpdateMode(String action, Object object) {
        if (action.equalsIgnoreCase("HW_UPDATE_MODE_ENABLE_NOTIFICATIONS")) {
            BluetoothGattCharacteristic gattCharacteristic = null;
            // Searches every service for the status characteristic, enables local delivery and
            // writes its client configuration descriptor with ENABLE_NOTIFICATION_VALUE so the
            // peer starts notifying. The completion of the descriptor write triggers
            // onDescriptorWriteUpdate.
            List<BluetoothGattService> gattServices = BLEManager.getInstance(context).getBluetoothGatt().getServices();
            for(BluetoothGattService gattService: gattServices)
            {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                LogHelper.getInstance().logDebug("lkc4888", "# [DialogApi] [enableNotifications] Found service: " + gattService.getUuid().toString());
                for(BluetoothGattCharacteristic characteristic : gattCharacteristics)
                {
                    LogHelper.getInstance().logDebug("lkc4888",  "# [DialogApi] [enableNotifications] Found characteristic: " + characteristic.getUuid().toString());
                    if(characteristic.getUuid().equals(BLEConstants.SPOTA_SERV_STATUS_UUID)) {
                        LogHelper.getInstance().logDebug("lkc4888",  "# [DialogApi] [enableNotifications] *** Found SUOTA service");
                        gattCharacteristic = characteristic;

                        /*
                         * Enable notification for SPOTA_SERV_STATUS characteristic
                         */
                        BLEManager.getInstance(context).getBluetoothGatt().setCharacteristicNotification(gattCharacteristic, true);
                        BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(BLEConstants.SPOTA_DESCRIPTOR_UUID);
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        BLEManager.getInstance(context).getBluetoothGatt().writeDescriptor(descriptor);
                    }
                }
            }
        } else if (action.equalsIgnoreCase("HW_UPDATE_MODE_SET_SPOTAMEMDEV")) {

            // The object is stored in hwUpdateFile before the null check, so a call with null also
            // clears the stored file.
            hwUpdateFile = (HWUpdateFile)object;
            if (hwUpdateFile == null) {
                return;
            }

            /*
             * Prepare data
             */
            final int MEM_DEV_SPI_FLASH = 0x13000000;
            // The image bank is ORed into the low bits of MEM_DEV_SPI_FLASH; for example, bank 1
            // gives 0x13000001. The result is written as a 32-bit unsigned value at offset 0.
            int spotaMemDev = MEM_DEV_SPI_FLASH;
            spotaMemDev |= hwUpdateFile.getImageBank();

            /*
             * Write SPOTA_MEM_DEV
             */
            BluetoothGattCharacteristic gattCharacteristic = BLEManager.getInstance(context).getBluetoothGatt().getService(BLEConstants.SPOTA_SERVICE_UUID).getCharacteristic(BLEConstants.SPOTA_MEM_DEV_UUID);
            // The SPOTA service and this characteristic have to exist at this point;
            // isUpdatableHwBtChipSet tells beforehand whether the service holds the four
            // characteristics these steps use.
            gattCharacteristic.setValue(spotaMemDev, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            BLEManager.getInstance(context).getBluetoothGatt().writeCharacteristic(gattCharacteristic);
            LogHelper.getInstance().logDebug("lkc4888",  "# [DialogApi] start HW_UPDATE_MODE_SET_SPOTAMEMDEV : setSpotaMemDev: " + String.format("%#10x", spotaMemDev));
        } else if (action.equalsIgnoreCase("HW_UPDATE_MODE_SET_SPOTAGPIOMAP")) {

            hwUpdateFile = (HWUpdateFile)object;
            if (hwUpdateFile == null) {
                return;
            }
            /*
             * Set SPOTA_GPIO_MAP
             */
            int gpioMapData =
                    hwUpdateFile.getMISO_GPI() << 24 |
                    hwUpdateFile.getMOSI_GPIO() << 16 |
                    hwUpdateFile.getCS_GPIO() << 8 |
                    hwUpdateFile.getSCK_GPIO();
            // The four pin values are packed one per byte, MISO in the top byte down to SCK in the
            // low byte; for example, MISO 5, MOSI 6, CS 3 and SCK 0 give 0x05060300. Each value
            // has to fit in 8 bits, since higher bits would be ORed into the neighbouring field.
            LogHelper.getInstance().logDebug("lkc4888",  "# [DialogApi] start HW_UPDATE_MODE_SET_SPOTAGPIOMAP >> setSpotaGpioMap: " + String.format("%#10x", gpioMapData));
            BluetoothGattCharacteristic gattCharacteristic = BLEManager.getInstance(context).getBluetoothGatt().getService(BLEConstants.SPOTA_SERVICE_UUID).getCharacteristic(BLEConstants.SPOTA_GPIO_MAP_UUID);
            gattCharacteristic.setValue(gpioMapData, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            BLEManager.getInstance(context).getBluetoothGatt().writeCharacteristic(gattCharacteristic);
        } else if (action.equalsIgnoreCase("HW_UPDATE_MODE_SET_PATCHLENGTH")) {
            hwUpdateFile = (HWUpdateFile)object;
            if (hwUpdateFile == null) {
                return;
            }
            /*
             * Write SPOTA_PATCH_LEN with patch size under write
             */
            int patchLengthData = hwUpdateFile.getFileBlockSize();

            // A regular block sends the full block size. The last block sends the remainder: for
            // example, 1000 bytes with 240-byte blocks gives 1000 % 240 = 40. The file is then
            // marked as prepared for its last block.
            if (hwUpdateFile.getLastBlock()) {
                patchLengthData = hwUpdateFile.getNumberOfBytes() % hwUpdateFile.getFileBlockSize();
                hwUpdateFile.setPreparedForLastBlock(true);
            }
            LogHelper.getInstance().logDebug("lkc4888",  "# [DialogApi] start HW_UPDATE_MODE_SET_PATCHLENGTH >> setPatchLength: "
                    + patchLengthData + " - " + String.format("%#4x", patchLengthData));
            BluetoothGattCharacteristic gattCharacteristic = BLEManager.getInstance(context).getBluetoothGatt().getService(BLEConstants.SPOTA_SERVICE_UUID).getCharacteristic(BLEConstants.SPOTA_PATCH_LEN_UUID);
            // The length is written as a 16-bit unsigned value, so it has to stay below 65536.
            gattCharacteristic.setValue(patchLengthData, BluetoothGattCharacteristic.FORMAT_UINT16, 0);
            BLEManager.getInstance(context).getBluetoothGatt().writeCharacteristic(gattCharacteristic);
        } else if (action.equalsIgnoreCase("HW_UPDATE_MODE_SEND_BLOCK")) {
            hwUpdateFile = (HWUpdateFile)object;
            if (hwUpdateFile == null) {
                return;
            }
            LogHelper.getInstance().logDebug("lkc4888",  "    # [DialogApi] start HW_UPDATE_MODE_SEND_BLOCK >> writeCharacteristic: ");
            // The chunk from getChunkData is written without response. Its completion reaches
            // processDialogGattServiceCharWrite, which forwards patch-data writes as write
            // updates; patch-data notifications are forwarded only while the chunk counter is not
            // -1.
            BluetoothGattCharacteristic gattCharacteristic = BLEManager.getInstance(context).getBluetoothGatt().getService(BLEConstants.SPOTA_SERVICE_UUID).getCharacteristic(BLEConstants.SPOTA_PATCH_DATA_UUID);
            gattCharacteristic.setValue(hwUpdateFile.getChunkData());
            gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            BLEManager.getInstance(context).getBluetoothGatt().writeCharacteristic(gattCharacteristic);

        } else if (action.equalsIgnoreCase("HW_UPDATE_MODE_SEND_ENDSIGNAL")) {
            hwUpdateFile = (HWUpdateFile)object;
            if (hwUpdateFile == null) {
                return;
            }
            /*
             * END signal is sent via SPOTA_MEM_DEV characteristic
             */
            final int MEM_DEV_END = 0xfe << 24 ;
            /*
             * Write SPOTA_MEM_DEV
             */
            BluetoothGattCharacteristic gattCharacteristic = BLEManager.getInstance(context).getBluetoothGatt().getService(BLEConstants.SPOTA_SERVICE_UUID).getCharacteristic(BLEConstants.SPOTA_MEM_DEV_UUID);
            // The end value has 0xfe in the top byte and zero below, written as 32-bit unsigned to
            // the same characteristic as the memory device setting. The file is then marked as
            // having sent the end signal.
            gattCharacteristic.setValue(MEM_DEV_END, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            BLEManager.getInstance(context).getBluetoothGatt().writeCharacteristic(gattCharacteristic);
            hwUpdateFile.setEndSignalSent(true);
            LogHelper.getInstance().logDebug("lkc4888",  "    # [DialogApi] >>> HW_UPDATE_MODE_SEND_ENDSIGNAL >> characteristic service UUID = " + gattCharacteristic.getService().getUuid().toString() + " / characteristic UUID = " + gattCharacteristic.getUuid().toString());
        }
        else if (action.equalsIgnoreCase("HW_UPDATE_MODE_SEND_REBOOTSIGNAL")) {
            /*
             * Reboot signal is sent via SPOTA_MEM_DEV characteristic
             */
            final int MEM_DEV_REBOOT = 0xfd << 24;

            /*
             * Write SPOTA_MEM_DEV
             */
            BluetoothGattCharacteristic gattCharacteristic = BLEManager.getInstance(context).getBluetoothGatt().getService(BLEConstants.SPOTA_SERVICE_UUID).getCharacteristic(BLEConstants.SPOTA_MEM_DEV_UUID);
            // Uses the same characteristic with 0xfd in the top byte. Unlike the end signal, this
            // step needs no HWUpdateFile and marks nothing.
            gattCharacteristic.setValue(MEM_DEV_REBOOT, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            BLEManager.getInstance(context).getBluetoothGatt().writeCharacteristic(gattCharacteristic);
            LogHelper.getInstance().logDebug("lkc4888",  "    # [DialogApi] >>> HW_UPDATE_MODE_SEND_REBOOTSIGNAL >> characteristic service UUID = " + gattCharacteristic.getService().getUuid().toString() + " / characteristic UUID = " + gattCharacteristic.getUuid().toString());
        }
    }

    /**
     * True only when the SPOTA service holds all four characteristics written by the memory
     * device, GPIO map, patch length and patch data steps; the status and memory info
     * characteristics are not required. It needs a live connection from BLEManager.
     */
    @Override
    public boolean isUpdatableHwBtChipSet() {
        boolean isExistSpotaMemDevChar = false;
        boolean isExistSpotaGPIOMapChar = false;
        boolean isExistSpotaPatchLenChar = false;
        boolean isExistSpotaPatchDataChar = false;

        List<BluetoothGattService> gattServices = BLEManager.getInstance(context).getBluetoothGatt().getServices();
        for(BluetoothGattService gattService: gattServices)
        {
            UUID uuid = gattService.getUuid();
            String[] uuidSplit = uuid.toString().split("-");
            if (gattService.getUuid().equals(BLEConstants.SPOTA_SERVICE_UUID)) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for(BluetoothGattCharacteristic characteristic : gattCharacteristics)
                {
                    if(characteristic.getUuid().equals(BLEConstants.SPOTA_MEM_DEV_UUID)) {
                        isExistSpotaMemDevChar = true;
                    } else if(characteristic.getUuid().equals(BLEConstants.SPOTA_GPIO_MAP_UUID)) {
                        isExistSpotaGPIOMapChar = true;
                    } else if(characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_LEN_UUID)) {
                        isExistSpotaPatchLenChar = true;
                    } else if(characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_DATA_UUID)) {
                        isExistSpotaPatchDataChar = true;
                    }
                }
            }
        }
        if (isExistSpotaMemDevChar && isExistSpotaGPIOMapChar && isExistSpotaPatchLenChar && isExistSpotaPatchDataChar) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void processDialogGattServiceConnectionStateChange(BluetoothGatt mBluetoothGatt, int newState, boolean isAutoConnectAfterDisConnect) {
        // The auto-connect name is read from shared preferences, empty if never stored, and is
        // passed with each state report here and to autoConnect.
        String AutoConnectDeviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
        LogHelper.getInstance().logDebug("lkc4888",  "processDialogGattServiceConnectionStateChange() newState = " + newState + ", isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect);
        // A connect only reports STATE_CONNECT_SUCC, to BLEManager's device callback and through
        // reqBTStateUpdate; service discovery is not requested here.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            LogHelper.getInstance().logDebug("lkc4888",  "# [DialogApi] [BluetoothGattCallback] : Connected to GATT server. >> STATE_CONNECTED ~~~");
            BLEManager.getInstance(context).onDeviceCtrlUpdate("STATE_CONNECT_SUCC", AutoConnectDeviceName);
            reqBTStateUpdate("STATE_CONNECT_SUCC");
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            LogHelper.getInstance().logDebug("lkc4888",  "# [DialogApi] [BluetoothGattCallback] : Disconnected from GATT server. >> STATE_DISCONNECTED ~~~ / isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect + " / deviceNameForAutoConnect = " + AutoConnectDeviceName);
            LogHelper.getInstance().logDebug("jangkh",  "# [DialogApi] [BluetoothGattCallback] mDefaultChar is NULL");
            // Closing the shared connection and setting it to null first makes later calls that
            // fetch it from BLEManager, such as write() and readCharacteristic, return false until
            // a new connection is set.
            if (BLEManager.getInstance(context).getBluetoothGatt() != null) {
                LogHelper.getInstance().logDebug("lkc4888",  "# [DialogApi] [BluetoothGattCallback] : mBluetoothGatt is close ~~~ / isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect + " / deviceNameForAutoConnect = " + AutoConnectDeviceName);

                // Close and release the GATT connection
                BLEManager.getInstance(context).getBluetoothGatt().close();
                BLEManager.getInstance(context).setBluetoothGatt(null);
            }

            // Clearing the default, the writable list and the read queue makes the next discovery
            // rebuild them. The device information caches, hwUpdateFile and any pending chunk
            // queue are left as they are.
            if (mDefaultChar != null) {
                mDefaultChar = null;
            }
            if (mDefaultDevice != null) {
                mDefaultDevice = null;
            }
            mWritableCharacteristics.clear();
            mReadCharQueue.clear();

            BLEManager.getInstance(context).onDeviceCtrlUpdate("STATE_DISCONNECTED", AutoConnectDeviceName);
            reqBTStateUpdate("STATE_DISCONNECTED");

            // The reconnect is delayed 2000 ms on a Handler bound to the calling thread's Looper.
            // If that thread has no Looper, the Handler constructor throws and the catch
            // reconnects at once, without the delay.
            if (isAutoConnectAfterDisConnect == true) {
                //Auto Connect
                try{
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    LogHelper.getInstance().logDebug("lkc4888",  "# [DialogApi] [BluetoothGattCallback] /  Run autoConnect ~~~");
                                    BLEManager.getInstance(context).autoConnect(AutoConnectDeviceName);
                                }
                            },
                            2000);
                }catch(Exception e){
                    LogHelper.getInstance().logDebug("lkc4888",  "# [DialogApi] [BluetoothGattCallback] Exception /  Run autoConnect ~~~");
                    BLEManager.getInstance(context).autoConnect(AutoConnectDeviceName);
                }
            }
        }
    }
    @Override
    public void processDialogGattServiceDiscovered(BluetoothGatt mBluetoothGatt) {
        LogHelper.getInstance().logDebug("lkc4888",  "# [DialogApi] [processDialogGattServiceDiscovered] : New GATT service discovered. >> GATT_SUCCESS ~~~");
        // Loops through available GATT Characteristics.
        final List<BluetoothGattService> gattService = mBluetoothGatt.getServices();
        // Starts the discovery sequence with the services of the callback's own BluetoothGatt,
        // while the helpers that checkGattServices calls use the one held by BLEManager, so both
        // have to be the same connection.
        checkGattServices(gattService);
    }
    @Override
    public void processDialogGattServiceCharRead(BluetoothGattCharacteristic characteristic, int status) {

        if (characteristic != null && characteristic.getUuid() != null) {
            LogHelper.getInstance().logDebug("lkc4888",  "    # [DialogApi] [processDialogGattServiceCharRead] onCharacteristicRead UUID : " + characteristic.getUuid().toString());
        } else {
            LogHelper.getInstance().logDebug("lkc4888",  "    # [DialogApi] [processDialogGattServiceCharRead] onCharacteristicRead UUID is NULL");
        }

        final byte[] rawData = characteristic.getValue();

        if (rawData != null && rawData.length > 0) {
            LogHelper.getInstance().logDebug("lkc4888",  "    # [DialogApi] [processDialogGattServiceCharRead] Receive Data buf = " + StructureConvertHelper.bytesToHexaString2(rawData) + " / Receive Data buf String = " + new String(rawData));
        } else {
            LogHelper.getInstance().logDebug("lkc4888",  "    # [DialogApi] [processDialogGattServiceCharRead] rawData size 0");
        }

        // Device information and memory info reads are passed on as read data. Any other read,
        // such as one queued from the scanned service during discovery, is taken as proof the link
        // works and reports STATE_WRITE_SERVICE_SUCC; with several such characteristics, that
        // report is sent once per read.
        if(characteristic.getUuid().toString().equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING.toString())
                || characteristic.getUuid().toString().equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MANUFACTURER_NAME_STRING.toString())
                || characteristic.getUuid().toString().equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MODEL_NUMBER_STRING.toString())
                || characteristic.getUuid().toString().equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_SOFTWARE_REVISION_STRING.toString())
                || characteristic.getUuid().toString().equalsIgnoreCase(BLEConstants.SPOTA_MEM_INFO_UUID.toString())) {


            onReadDataUpdate(rawData);
        }
        else
        {
            String AutoConnectDeviceName = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
            BLEManager.getInstance(context).onDeviceCtrlUpdate("STATE_WRITE_SERVICE_SUCC", AutoConnectDeviceName);
            reqBTStateUpdate("STATE_WRITE_SERVICE_SUCC");
            LogHelper.getInstance().logDebug("lkc4888",  "    # [DialogApi] [processDialogGattServiceCharRead] AutoConnectDeviceName = " + AutoConnectDeviceName);
        }

        // Adopts the read characteristic as the default only when none is set and it is writable;
        // an existing default is not replaced here.
        if (mDefaultChar == null) {
            if (isWritableCharacteristic(characteristic)) {
                mDefaultChar = characteristic;
                LogHelper.getInstance().logDebug("jangkh",  "    # [DialogApi] [onCharacteristicRead] onCharacteristicRead : mDefaultChar = " + mDefaultChar + " / isWritableCharacteristic = " + isWritableCharacteristic(characteristic));
            }
        }

        // Continues the read chain, so each completed read starts the next queued one until the
        // queue is empty.
        readNextQueuedCharacteristic();
    }

    @Override
    public void processDialogGattServiceCharChanged(BluetoothGattCharacteristic characteristic) {
        final byte[] rawData = characteristic.getValue();
        LogHelper.getInstance().logDebug("lkc4888",   " [DialogApi] [processDialogGattServiceCharChanged] VCI Packet = [ " + StructureConvertHelper.bytesToHexaString2(rawData) + "]");
        LogHelper.getInstance().logDebug("jangkh",  "    # [DialogApi] [processDialogGattServiceCharChanged] Characteristic UUID = " +characteristic.getUuid());

        // Notifications are routed in order: patch length and memory device go out as write
        // updates, and patch data does too while the file's chunk counter is not -1. Status
        // notifications are swallowed, and everything else is device data passed to
        // onRawDataUpdate.
        if(characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_LEN_UUID)) {
            onCharacteristicWriteUpdate(characteristic);
            return;
        }
        if (characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_DATA_UUID) && hwUpdateFile.getChunkCounter() != -1) {
            onCharacteristicWriteUpdate(characteristic);
            return;
        }
        if (characteristic.getUuid().equals(BLEConstants.SPOTA_SERV_STATUS_UUID)) {
            return;
        }
        if (characteristic.getUuid().equals(BLEConstants.SPOTA_MEM_DEV_UUID)) {
            onCharacteristicWriteUpdate(characteristic);
            return;
        }
        onRawDataUpdate(rawData);

        // As in the read callback, a writable notifying characteristic becomes the default only
        // when none is set; the SPOTA notifications have already returned before this point.
        if (mDefaultChar == null) {
            if (isWritableCharacteristic(characteristic)) {
                mDefaultChar = characteristic;
                LogHelper.getInstance().logDebug("jangkh",  " [DialogApi] [onCharacteristicChanged] mDefaultChar = " + mDefaultChar + " / isWritableCharacteristic = " + isWritableCharacteristic(characteristic));
            }
        }
    }

    @Override
    public void processDialogGattServiceCharWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        byte[] rawData = characteristic.getValue();
        // Completions of the four SPOTA writes are forwarded to BLEManager so the update step that
        // issued them can go on. Other write completions are not reported; they are only used to
        // send the next chunk below.
        if(characteristic.getUuid().equals(BLEConstants.SPOTA_MEM_DEV_UUID)) {
            onCharacteristicWriteUpdate(characteristic);
        }
        else if(characteristic.getUuid().equals(BLEConstants.SPOTA_GPIO_MAP_UUID)) {
            onCharacteristicWriteUpdate(characteristic);
        }
        else if(characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_LEN_UUID)) {
            onCharacteristicWriteUpdate(characteristic);
        }
        else if(characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_DATA_UUID)) {
            onCharacteristicWriteUpdate(characteristic);
        }

        // Large writes are sent one chunk per write callback: write() sends the first chunk and
        // leaves the rest queued, and each completed write sends the next. Android GATT allows
        // only one operation in flight, so sending them back to back would drop chunks. Any write
        // completion drains the queue, whichever characteristic it came from. It does so under
        // write()'s lock, so a new long write from another thread cannot mix with it, and a failed
        // write drops the rest of its packet.
        synchronized (sendWriteSyncObj) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mWriteByteBufferQueue = null;
            }
            if(mWriteByteBufferQueue != null && !mWriteByteBufferQueue.isEmpty()) {
                byte[] buffer = mWriteByteBufferQueue.remove();
                // The chunk holds at most 20 bytes, so write() sends it whole instead of splitting
                // it again. It goes to mDefaultChar, which the previous write() set to its target,
                // and the same thread re-enters sendWriteSyncObj, which Java allows.
                write(mDefaultChar, buffer);

                // Release Queue if empty. (free memory)
                if( mWriteByteBufferQueue.isEmpty() ) {
                    // Setting the empty queue to null makes the check above false for later
                    // completions, which then send nothing.
                    mWriteByteBufferQueue = null;
                }
            }
        }
    }

    @Override
    public void processDialogGattServiceDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        LogHelper.getInstance().logDebug("lkc4888",  "    # [DialogApi] [processDialogGattServiceDescriptorWrite] UUID = " + descriptor.getCharacteristic().getUuid());
        // Only the descriptor of the status characteristic, written by the enable-notifications
        // step, is reported, as the signal that the update can proceed.
        if(descriptor.getCharacteristic().getUuid().equals(BLEConstants.SPOTA_SERV_STATUS_UUID)) {
            onDescriptorWriteUpdate();
        }
    }

    @Override
    public void processDialogGattServiceReadRemoteRssi(BluetoothGatt gatt, int rssi) {
        // Forwards the signal strength to BLEManager's device callback under the state name
        // STATE_GET_RSSI.
        BLEManager.getInstance(context).onDeviceCtrlUpdate("STATE_GET_RSSI", rssi);
    }

   /**
    * MTU changes are ignored, so chunking stays at 20 bytes whatever MTU is negotiated.
    */
   @Override
    public void processDialogGattServiceMtuChanged(BluetoothGatt gatt, int mtu) { }

    /**
     * These four pass straight through to BLEManagerApi's parent BLEApiManager; this class itself
     * reports events through BLEManager's req* methods instead.
     */
    @Override
    public void setDcsBTCallBack(IDeviceCtrlCallBack mIDcsBTCallBack) {
        super.setDcsBTCallBack(mIDcsBTCallBack);
    }

    @Override
    public void setByPassseCallBack(IRawDataCallBack mIByPassesCallBack) {
        super.setByPassseCallBack(mIByPassesCallBack);
    }

    @Override
    public IDeviceCtrlCallBack getDcsBTCallBack() {
        return super.getDcsBTCallBack();
    }

    @Override
    public IRawDataCallBack getByPassesCallBack() {
        return super.getByPassesCallBack();
    }

    /**
     * The on* hooks called from the GATT callbacks forward through the matching req* methods,
     * which hand each event to the BLEManager singleton, giving one path for notifications, reads
     * and write completions.
     */
    @Override
    protected void onRawDataUpdate(byte[] rawData) {
        reqRawDataUpdate(rawData);
    }

    @Override
    protected void onReadDataUpdate(byte[] rawData) { reqReadDataUpdate(rawData);}

    @Override
    protected void onDescriptorWriteUpdate() {
        reqDescriptorWriteUpdate();
    }

    @Override
    protected void onCharacteristicWriteUpdate(BluetoothGattCharacteristic characteristicWrite) {
        reqCharacteristicWriteUpdate(characteristicWrite);
    }


    /**
     * The connection and lifecycle entry points are empty here. The connectGatt variants return
     * false and getBluetoothStateCallback returns null, so none of them opens or tracks a
     * connection.
     */
    @Override
    public void connectPrevDevice() { }

    @Override
    public void disconnect() { }

    @Override
    public void disConnectAndAgainAutoConnect() { }

    @Override
    public void disConnectAndNothingAutoConnect() { }

    @Override
    public void autoConnect(final String deviceName) { }

    @Override
    public boolean connectGatt(Context cntx, boolean AutoConnect, BluetoothDevice device) { return false;}

    @Override
    public boolean connectGatt(Context cntx, boolean AutoConnect, BluetoothDeviceWithMsg mBluetoothDeviceWithMsg) { return false;}

    @Override
    public boolean connectGatt(Context cntx, boolean AutoConnect, String deviceName) { return false;}

    @Override
    public IBluetoothStateCallback getBluetoothStateCallback() { return null; }

    @Override
    public void setBluetoothStateCallback(
            IBluetoothStateCallback mIBluetoothStateCallback) { }

    @Override
    public void reqRawDataUpdate(byte[] rawData) {
        BLEManager.getInstance(context).reqRawDataUpdate(rawData);
    }

    @Override
    public void reqBTStateUpdate(String state ) {
        // State names such as STATE_CONNECT_SUCC, STATE_DISCONNECTED and STATE_WRITE_SERVICE_SUCC
        // reach BLEManager's listeners here, alongside the onDeviceCtrlUpdate call made next to
        // each.
        LogHelper.getInstance().logDebug("DialogApi", "reqBTStateUpdate() btState = " + state);
        BLEManager.getInstance(context).reqBTStateUpdate(state);
    }

    @Override
    public void reqReadDataUpdate(byte[] rawData) {
        LogHelper.getInstance().logDebug("DialogApi", "reqReadDataUpdate() data = " + rawData.toString());
        BLEManager.getInstance(context).reqReadDataUpdate(rawData);
    }

    @Override
    public void reqDescriptorWriteUpdate() {
        LogHelper.getInstance().logDebug("DialogApi", "reqDescriptorWriteUpdate()");
        BLEManager.getInstance(context).reqDescriptorWriteUpdate();
    }

    @Override
    public void reqCharacteristicWriteUpdate(BluetoothGattCharacteristic characteristicWrite) {
        LogHelper.getInstance().logDebug("DialogApi", "reqCharacteristicWriteUpdate()");
        BLEManager.getInstance(context).reqCharacteristicWriteUpdate(characteristicWrite);
    }

    /**
     * The other process*GattService* families are empty overrides; events routed to them are
     * dropped by this class.
     */
    @Override
    public void processAirohaGattServiceConnectionStateChange(BluetoothGatt mBluetoothGatt, int newState, boolean isAutoConnectAfterDisConnect) { }
    @Override
    public void processAirohaGattServiceDiscovered(BluetoothGatt mBluetoothGatt) { }
    @Override
    public void processAirohaGattServiceCharRead(BluetoothGattCharacteristic characteristic, int status) { }
    @Override
    public void processAirohaGattServiceCharChanged(BluetoothGattCharacteristic characteristic) { }

    @Override
    public void processAirohaGattServiceCharWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) { }

    @Override
    public void processAirohaGattServiceDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) { }

    @Override
    public void processAirohaGattServiceReadRemoteRssi(BluetoothGatt gatt, int rssi) { }

    @Override
    public void processAirohaGattServiceMtuChanged(BluetoothGatt gatt, int mtu) { }

    @Override
    public void processNordicGattServiceConnectionStateChange(BluetoothGatt mBluetoothGatt, int newState, boolean isAutoConnectAfterDisConnect) {}
    @Override
    public void processNordicGattServiceDiscovered(BluetoothGatt mBluetoothGatt) {}
    @Override
    public void processNordicGattServiceCharRead(BluetoothGattCharacteristic characteristic, int status) {}
    @Override
    public void processNordicGattServiceCharChanged(BluetoothGattCharacteristic characteristic) {}
    @Override
    public void processNordicGattServiceCharWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {}
    @Override
    public void processNordicGattServiceDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {}
    @Override
    public void processNordicGattServiceReadRemoteRssi(BluetoothGatt gatt, int rssi) {}
    @Override
    public void processNordicGattServiceMtuChanged(BluetoothGatt gatt, int mtu) {}
    @Override
    public void processCypressGattServiceConnectionStateChange(BluetoothGatt mBluetoothGatt, int newState, boolean isAutoConnectAfterDisConnect) {}
    @Override
    public void processCypressGattServiceDiscovered(BluetoothGatt mBluetoothGatt) {}
    @Override
    public void processCypressGattServiceCharRead(BluetoothGattCharacteristic characteristic, int status) {}
    @Override
    public void processCypressGattServiceCharChanged(BluetoothGattCharacteristic characteristic) {}
    @Override
    public void processCypressGattServiceCharWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {}
    @Override
    public void processCypressGattServiceDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {}
    @Override
    public void processCypressGattServiceReadRemoteRssi(BluetoothGatt gatt, int rssi) {}
    @Override
    public void processCypressGattServiceMtuChanged(BluetoothGatt gatt, int mtu) {}
    /**
     * Always reports failure. Notification registration in this class happens in checkGattServices
     * and in the enable-notifications step.
     */
    @Override
    public boolean registerCharacteristicNotification(BluetoothGattService gattService, BluetoothGattCharacteristic gattCharacteristic) { return false;}
    /**
     * After clearing, write(null, ...) with no default fails with no available characteristic
     * until the next discovery refills the list; mDefaultChar itself is kept.
     */
    @Override
    public void requestWritableCharClear() {

        if(mWritableCharacteristics != null) {
            mWritableCharacteristics.clear();
        }
    }
    /**
     * Because mDefaultChar is static, this replaces the target for every instance. Passing null
     * makes the next write(null, ...) fall back to the writable list, and the read or notification
     * callbacks may then adopt a new default.
     */
    @Override
    public void setDefaultChar(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        mDefaultChar = bluetoothGattCharacteristic;
    }

    /**
     * The scan and tuning entry points do nothing, and getDeviceList returns null.
     */
    @Override
    public void scanBLEDevice(boolean flag, int mScanTimeout) { }
    @Override
    public CopyOnWriteArrayList<BluetoothDeviceWithMsg> getDeviceList() { return null;}
    @Override
    public void setDeviceList(CopyOnWriteArrayList<BluetoothDeviceWithMsg> mScanListener) { }
    @Override
    public void setIsBackground(boolean bBackground) { }
    @Override
    public void getRSSI() { }
    @Override
    public void stopScanning() { }
    @Override
    public BluetoothGattCharacteristic getCharacteristicOTAControl() {  return null; }
    @Override
    public void release() { }
    @Override
    public void setMtu(int mtu, short MTUSize) { }
    /**
     * Both getters are fixed at the default ATT MTU of 23, for normal writes and for updates,
     * which matches the 20-byte payload of BLE_MAX_WRITE_SIZE; setMtu does not change them.
     */
    @Override
    public int getMTUSize() { return 23; }
    @Override
    public int getMTUSize4BLEUpdate() { return 23; }
    @Override
    public void setWriteServiceSuccessFlag(boolean state)  { }
    @Override
    public void resetTest() { }
    @Override
    public void setState(int state) { }
    @Override
    public void setInterval() { }
}
