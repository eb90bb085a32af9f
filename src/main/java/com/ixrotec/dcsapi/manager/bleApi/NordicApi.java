/*
 * Manages one GATT link for one device family. It reacts to connection, discovery, notification,
 * write, descriptor and MTU callbacks, and sends outgoing packets to one fixed write
 * characteristic. After connecting it may request a larger MTU; the granted size less three bytes
 * becomes the chunk size used to split long packets. A long packet becomes a queue: write sends
 * the first chunk, and each successful write-complete callback sends the next, under one shared
 * lock. Discovery turns on notifications by writing the configuration descriptor, and that
 * descriptor's callback reports the link as ready, while the live BluetoothGatt and all state and
 * data updates go through the BLEManager singleton.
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
import android.os.Build;
import android.os.Handler;

import com.ixrotec.dcsapi.manager.BLEApiManager;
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

/**
 * Many connection, scan and chip-update overrides inherited from BLEApiManager have empty bodies
 * or return false or null. The working parts are write, notification setup and the GATT callback
 * handlers for this family.
 */
public class NordicApi extends BLEApiManager {

    private static final String TAG = "[NordicApi] ";

    /**
     * MTU asked for with requestMtu after connecting; if it is granted in full, the chunk size
     * becomes 158 - 3 = 155 bytes.
     */
    private static final int BLE_MAX_MTU_SIZE = 158; // Max Data size
    /**
     * Largest payload per characteristic write, used to split packets. It is static, so every
     * instance shares it. It starts at 20 (the default 23-byte MTU less the 3-byte ATT header) and
     * is overwritten by the MTU callback, by setMtu and by the connect path.
     */
    private static int BLE_MAX_WRITE_SIZE = 20;      // Max BLE Packet Size

    /**
     * Cleared on disconnect and by requestWritableCharClear.
     */
    private CopyOnWriteArrayList<BluetoothGattCharacteristic> mWritableCharacteristics = new CopyOnWriteArrayList<>();
    /**
     * Chunks still to send for the current long packet, or null when none are pending. It is read
     * and replaced only while sendWriteSyncObj is held.
     */
    private Queue<byte[]> mWriteByteBufferQueue;

    /**
     * Static and protected, so all instances and subclasses share it. It is set to the notify
     * characteristic after discovery, to the write characteristic after each write, and to null on
     * disconnect.
     */
    protected static BluetoothGattCharacteristic mDefaultChar = null;
    protected static BluetoothDevice mDefaultDevice = null;

    private BluetoothGattCharacteristic characteristicManufacturerName = null;
    private BluetoothGattCharacteristic characteristicModelNumber = null;
    private BluetoothGattCharacteristic characteristicFirmwareRevision = null;
    private BluetoothGattCharacteristic characteristicSoftwareRevision = null;
    private BluetoothGattCharacteristic characteristicSpotaMemInfo = null;
    private HWUpdateFile hwUpdateFile = null;

    // Context used to reach BLEManager and preferences.
    private Context context = null;

    /**
     * Serialises write and the write-complete callback, so a new packet's queue and the chunk
     * hand-off never interleave.
     */
    private Object sendWriteSyncObj = new Object();
    private Object readSyncObj = new Object();
    private Object changedSyncObj = new Object();
    private Object writeSyncObj = new Object();

    /**
     * The Context must supply the Bluetooth system service. The adapter is captured once here, and
     * later guards check it for null.
     */
    public NordicApi(Context context) {
        this.context = context;

        // mBluetoothManager is required to get mBluetoothAdapter.
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
    }

    @Override
    public boolean registerCharacteristicNotification(BluetoothGattService gattService, BluetoothGattCharacteristic gattChar) {

        boolean result = false;

        // Looks up the notify characteristic by its fixed UUID in the given service; the gattChar
        // argument is not used.
        BluetoothGattCharacteristic nordicChar1 = gattService.getCharacteristic(UUID.fromString("e4e20001-c740-11ea-87d0-74f07d000000"));

        // A characteristic without the notify property fails this test, and the method returns
        // false without touching the descriptor.
        if (isWritableCharacteristic(nordicChar1)) {
            return result;
        }

        // Turning notification on locally only routes incoming values to the callback; the peer
        // starts sending once the configuration descriptor below has been written.
        BLEManager.getInstance(context).getBluetoothGatt().setCharacteristicNotification(nordicChar1, true);

        // 00002902-0000-1000-8000-00805f9b34fb is the standard Client Characteristic Configuration
        // Descriptor.
        BluetoothGattDescriptor nordicDesc = nordicChar1.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));

        // 0x01, 0x00 is the standard little-endian descriptor value that turns notifications on.
        nordicDesc.setValue(new byte[]{0x1, 0x0});

        // The result says only whether the write request was accepted. Completion arrives in the
        // descriptor-write callback, which then reports STATE_WRITE_SERVICE_SUCC.
        result = BLEManager.getInstance(context).getBluetoothGatt().writeDescriptor(nordicDesc);

        LogHelper.getInstance().logDebug("seosh", "  # [NordicAPI] [registerCharacteristicNotification] Result for registerCharacteristicNotification >>> " + result);

        return result;
    }

    /**
     * Null gives false. The test looks only at the notify bit, so a read-only characteristic, for
     * example, also returns true.
     */
    private boolean isWritableCharacteristic(BluetoothGattCharacteristic gattChar) {

        boolean result = false;

        if (gattChar == null) {
            return result;
        }

        // Check characteristic property
        final int properties = gattChar.getProperties();

        // Any characteristic without the notify property counts as writable
        result = (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
        return result;
    }

    /**
     * True when the read property bit is set, and the outcome is logged either way; null gives
     * false.
     */
    private boolean isReadableCharacteristic(BluetoothGattCharacteristic gattChar) {

        boolean result = false;

        if (gattChar == null) {
            return result;
        }

        // Check characteristic property
        final int properties = gattChar.getProperties();

        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
            result = true;
            LogHelper.getInstance().logDebug("lkc4888", "    # [NordicAPI] [isReadableCharacteristic] Found readable characteristic");
        } else {
            LogHelper.getInstance().logDebug("lkc4888", "    # [NordicAPI] [isReadableCharacteristic] Not readable characteristic");
        }
        return result;
    }

    /**
     * Same shape as isReadableCharacteristic, but it tests the notify bit.
     */
    private boolean isNotificationCharacteristic(BluetoothGattCharacteristic gattChar) {

        boolean result = false;
        if (gattChar == null) {
            return result;
        }

        // Check characteristic property
        final int properties = gattChar.getProperties();

        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            result = true;
            LogHelper.getInstance().logDebug("lkc4888", "    # [NordicAPI] [isNotificationCharacteristic] Found notification characteristic");
        } else {
            LogHelper.getInstance().logDebug("lkc4888", "    # [NordicAPI] [isNotificationCharacteristic] Not notification characteristic");
        }
        return result;
    }

    /**
     * Each guard logs and returns without acting. Otherwise b turns notification on (true) or off
     * (false) on the shared gatt.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic ch, boolean b) {
        // Enables or disables notification on a give characteristic.
        if (mBluetoothAdapter == null) {
            LogHelper.getInstance().logError("lkc4888", "# [NordicAPI] [setCharacteristicNotification] mBluetoothAdapter is null !!!");
            return;
        }

        if (BLEManager.getInstance(context).getBluetoothGatt() == null) {
            LogHelper.getInstance().logError("lkc4888", "# [NordicAPI] [setCharacteristicNotification] mBluetoothGatt is null !!!");
            return;
        }

        BLEManager.getInstance(context).getBluetoothGatt().setCharacteristicNotification(ch, b);
    }

    @Override
    public int getMTUSize() {
        // Reports the current chunk size, not the negotiated MTU, so the value changes after the
        // MTU callback or setMtu.
        return BLE_MAX_WRITE_SIZE;
    }

    @Override
    public int getMTUSize4BLEUpdate() {
        // Returns the same shared value as getMTUSize; no separate limit is kept for updates.
        return BLE_MAX_WRITE_SIZE;
    }

    private Queue<byte[]> buildByteBufferQueueFromByteArray(final byte[] byteArrayToBeCut) {
        // Example: 50 bytes at a chunk size of 20 gives ceil(2.5) = 3 chunks.
        final int chunkCount = (int) Math.ceil(byteArrayToBeCut.length / (double) BLE_MAX_WRITE_SIZE);
        // Capacity equals the chunk count, so every add below fits. An empty input would give a
        // count of zero and make the constructor throw, but write calls this only for data longer
        // than one chunk.
        final Queue<byte[]> byteBufferQueue = new ArrayBlockingQueue<>(chunkCount);
        byte[] byteBuffer;
        int index = 0;

        // All chunks but the last are full-sized
        for (index = 0; index < chunkCount - 1; index++) {
            // For 50 bytes the loop runs for index 0 and 1, copying bytes 0 to 19 and 20 to 39.
            byteBuffer = new byte[BLE_MAX_WRITE_SIZE];
            System.arraycopy(byteArrayToBeCut, index * BLE_MAX_WRITE_SIZE, byteBuffer, 0, BLE_MAX_WRITE_SIZE);
            byteBufferQueue.add(byteBuffer);
        }

        // index now equals chunkCount - 1, so the last chunk takes the remainder: 50 - 2 * 20 = 10
        // bytes. For exactly 40 bytes it is 40 - 20 = 20, a full chunk.
        byteBuffer = new byte[byteArrayToBeCut.length - index * BLE_MAX_WRITE_SIZE];
        System.arraycopy(byteArrayToBeCut, index * BLE_MAX_WRITE_SIZE, byteBuffer, 0, byteArrayToBeCut.length - index * BLE_MAX_WRITE_SIZE);
        byteBufferQueue.add(byteBuffer);

        return byteBufferQueue;
    }

    @Override
    public boolean read(BluetoothGattCharacteristic mDefaultChar) {
        // Always returns false and issues no read; readCharacteristic below does the same.
        return false;
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return false;
    }

    @Override
    public boolean write(BluetoothGattCharacteristic gattChar, byte[] dataToWrite) {

        // The whole send runs under sendWriteSyncObj. The write-complete callback calls write
        // again while it holds the same monitor; Java monitors are reentrant, so that nested call
        // does not block.
        synchronized (sendWriteSyncObj) {
            boolean result = false;

            BluetoothGatt bluetoothGatt = BLEManager.getInstance(context).getBluetoothGatt();
            if (bluetoothGatt == null) {
                LogHelper.getInstance().logError("seosh", "# [NordicAPI] [write] -------------> mBluetoothGatt is null !!!");
                return result;
            }

            try {
                // The target is always the fixed service and characteristic looked up here, and
                // the gattChar argument is ignored. A missing service or characteristic throws
                // inside the try and leaves result false.
                BluetoothGattService nordicService1 = BLEManager.getInstance(context).getBluetoothGatt().getService(UUID.fromString("e4e20000-c740-11ea-87d0-74f07d000000"));

                BluetoothGattCharacteristic nordicChar2 = nordicService1.getCharacteristic(UUID.fromString("e4e20002-c740-11ea-87d0-74f07d000000"));

                // Only data longer than one chunk is queued. A queued chunk is at most
                // BLE_MAX_WRITE_SIZE long, so when the callback resends it, it takes the else
                // branch and the queue is not rebuilt. A new long packet replaces any chunks still
                // pending.
                if (dataToWrite.length > BLE_MAX_WRITE_SIZE) {
                    mWriteByteBufferQueue = buildByteBufferQueueFromByteArray(dataToWrite);
                    // Only the first chunk goes out now; the rest wait for write-complete
                    // callbacks.
                    nordicChar2.setValue(mWriteByteBufferQueue.remove());
                } else {
                    nordicChar2.setValue(dataToWrite);
                }

                LogHelper.getInstance().logError("lkc4888", "# [NordicAPI] [write] ---------------> writeCharacteristic <--------------- data.length = " + dataToWrite.length);
                // true means the stack accepted the request, not that the bytes reached the
                // device.
                result = BLEManager.getInstance(context).getBluetoothGatt().writeCharacteristic(nordicChar2);
                // Remembers the write characteristic so the write-complete callback can pass it
                // back to write.
                mDefaultChar = nordicChar2;

                LogHelper.getInstance().logDebug("seosh", "  # [NordicAPI] [write] Result for write >>> " + result);
            } catch (Throwable exception) {
                // Any failure, including a null service or characteristic, is logged here, and the
                // method returns false.
                LogHelper.getInstance().logDebug("lkc4888", "  # [NordicAPI] [write] invalid number of notifications " + exception.getMessage());
            }
            LogHelper.getInstance().logError("lkc4888", "# [NordicAPI] [write] ---------------> writeCharacteristic RESULT = " + result);

            return result;
        }
    }

    @Override
    public boolean connectGatt(Context context, boolean autoConnect, BluetoothDevice device) {
        // The three connectGatt overloads return false without opening a connection.
        return false;
    }

    @Override
    public boolean connectGatt(Context context, boolean autoConnect, BluetoothDeviceWithMsg device) {
        return false;
    }

    @Override
    public boolean connectGatt(Context context, boolean autoConnect, String deviceAddress) {
        return false;
    }

    /**
     * This override and the connection-control overrides after it, up to setIsBackground, have
     * empty bodies.
     */
    @Override
    public void setState(int newState) {

    }

    @Override
    public void connectPrevDevice() {

    }

    @Override
    public void disConnectAndNothingAutoConnect() {

    }

    @Override
    public void disConnectAndAgainAutoConnect() {

    }

    @Override
    public void autoConnect(String deviceAddress) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void release() {

    }

    @Override
    public void setIsBackground(boolean newState) {

    }

    @Override
    public void processNordicGattServiceConnectionStateChange(BluetoothGatt gatt,  int nConnectionState, boolean isAutoConnectAfterDisConnect) {
        // Name saved under file VciDeviceName and key DeviceName, or the empty default. It goes
        // with every state report and is used for auto-reconnect.
        String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");

        // Adopts the callback's gatt only when none is stored, so a gatt that is already stored is
        // kept.
        if (BLEManager.getInstance(context).getBluetoothGatt() == null) {
            BLEManager.getInstance(context).setBluetoothGatt(gatt);
        }

        LogHelper.getInstance().logDebug("lkc4888", "processDialogGattServiceConnectionStateChange() newState = " + nConnectionState + ", isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect);

        String strIntentAction = "";
        if (nConnectionState == BluetoothProfile.STATE_CONNECTED) { // Check 'Connected'
            strIntentAction = "STATE_CONNECTED";
            LogHelper.getInstance().logDebug("seosh", "# [NordicAPI] [BluetoothGattCallback] : Connected to GATT server. >> " + strIntentAction + " ~~~");
            // Success is reported before the MTU request. Writes issued straight away use the
            // current chunk size until the MTU callback runs.
            BLEManager.getInstance(context).onDeviceCtrlUpdate("STATE_CONNECT_SUCC", deviceNameForAutoConnect);
            reqBTStateUpdate("STATE_CONNECT_SUCC"); // 연결 성공

            String logMessage = "Android Version : " + android.os.Build.VERSION.SDK_INT + "(Lollipop : " + android.os.Build.VERSION_CODES.LOLLIPOP + ")" +
                    ", Device Brand : " + android.os.Build.BRAND;
            LogHelper.getInstance().logDebug("seosh", "# [NordicAPI] [BluetoothGattCallback] " + logMessage);

            // For the three listed brands no MTU request is made and chunks stay at 20 bytes. On
            // any other brand a full grant of the requested 158 leads, through the MTU callback,
            // to 155-byte chunks.
            if (Build.BRAND.equalsIgnoreCase("XIAOMI") || Build.BRAND.equalsIgnoreCase("SONY") || Build.BRAND.equalsIgnoreCase("HTC")) {
                LogHelper.getInstance().logDebug("seosh", "# [NordicAPI] [BluetoothGattCallback] Start MTU Negotiation (size : default<23>)");
                BLE_MAX_WRITE_SIZE = 20;
            } else {
                LogHelper.getInstance().logDebug("seosh", "# [NordicAPI] [BluetoothGattCallback] Start MTU Negotiation (size : " + BLE_MAX_MTU_SIZE + ")");
                // Android 5.0 (API Level 21) 지원
                BLEManager.getInstance(context).getBluetoothGatt().requestMtu(BLE_MAX_MTU_SIZE);
            }

        } else if (nConnectionState == BluetoothProfile.STATE_DISCONNECTED) { // Check 'STATE_DISCONNECTED'
            strIntentAction = "STATE_DISCONNECTED";
            LogHelper.getInstance().logDebug("seosh", "# [NordicAPI] [BluetoothGattCallback] : Disconnected from GATT server. >> " + strIntentAction + " ~~~"
                    + " / isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect
                    + " / deviceNameForAutoConnect = " + deviceNameForAutoConnect);

            // Closing releases the stack's client. Clearing the stored gatt lets the next
            // connection callback store a new one.
            if (BLEManager.getInstance(context).getBluetoothGatt() != null) {
                LogHelper.getInstance().logDebug("seosh", "# [NordicAPI] [BluetoothGattCallback] : mBluetoothGatt is close ~~~"
                        + " / isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect
                        + " / deviceNameForAutoConnect = " + deviceNameForAutoConnect);
                BLEManager.getInstance(context).getBluetoothGatt().close();
                BLEManager.getInstance(context).setBluetoothGatt(null);
            }

            // With mDefaultChar null, the next notification may set a default again in the changed
            // callback.
            if (mDefaultChar != null) {
                mDefaultChar = null;
            }

            if (mDefaultDevice != null) {
                mDefaultDevice = null;
            }

            mWritableCharacteristics.clear();

            // Disconnect is reported to both the device-control and state paths before any
            // reconnect is scheduled.
            BLEManager.getInstance(context).onDeviceCtrlUpdate("STATE_DISCONNECTED", deviceNameForAutoConnect);
            reqBTStateUpdate("STATE_DISCONNECTED");

            if (isAutoConnectAfterDisConnect) {
                try {
                    // new Handler() binds to the calling thread's Looper and throws if that thread
                    // has none. The catch then reconnects at once instead of after the 2000 ms
                    // delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.getInstance().logDebug("seosh", "# [NordicAPI] [BluetoothGattCallback] /  Run autoConnect ~~~");
                            // Reconnects using the stored name, as read when this callback began.
                            BLEManager.getInstance(context).autoConnect(deviceNameForAutoConnect);
                        }
                    }, 2000);
                }catch (Exception e){
                    LogHelper.getInstance().logDebug("seosh", "# [NordicAPI] [BluetoothGattCallback] /  Run autoConnect ~~~");
                    BLEManager.getInstance(context).autoConnect(deviceNameForAutoConnect);
                }
            }
        }
    }

    @Override
    public void processNordicGattServiceDiscovered(BluetoothGatt gatt) {

        LogHelper.getInstance().logDebug("seosh", "# [NordicAPI] [processNordicGattServiceDiscovered] : New GATT service discovered. >> GATT_SUCCESS ~~~");

        List<BluetoothGattService> gattServices = gatt.getServices();
        // The boolean result is dropped here; success shows up later as the descriptor-write
        // callback.
        checkGattServices(gattServices);
    }

    @Override
    public void processNordicGattServiceCharRead(BluetoothGattCharacteristic gattChar, int status) {

        byte[] receivedValue = gattChar.getValue();
        // Only logs. A null or empty value is skipped, and the bytes are printed both as hex and
        // as text in the platform charset.
        if (receivedValue != null && receivedValue.length > 0) {
            LogHelper.getInstance().logDebug("seosh", "    # [NordicAPI] [onCharacteristicRead] Receive Data buf = " + StructureConvertHelper.bytesToHexaString2(receivedValue) + " / Receive Data buf String = " + new String(receivedValue));
        }
    }

    @Override
    public void processNordicGattServiceCharChanged(BluetoothGattCharacteristic mDefaultChar) {

        // The parameter shadows the static mDefaultChar, so this.mDefaultChar below refers to the
        // static field.
        byte[] receivedValue = mDefaultChar.getValue();
        LogHelper.getInstance().logDebug("seosh", " [NordicAPI] [onCharacteristicChanged] VCI Packet = [ " + StructureConvertHelper.bytesToHexaString2(receivedValue) + "]");
        // Each notification is forwarded first, through onRawDataUpdate and reqRawDataUpdate, to
        // BLEManager.
        onRawDataUpdate(receivedValue);

        // Adopts the changed characteristic as the default only when none is set and it lacks the
        // notify property.
        if (this.mDefaultChar == null) {
            if (isWritableCharacteristic(mDefaultChar)) {
                this.mDefaultChar = mDefaultChar;
            }
        }
    }

    @Override
    public void processNordicGattServiceCharWrite(BluetoothGatt gatt, BluetoothGattCharacteristic gattChar, int status) {

        byte[] value = gattChar.getValue();
        LogHelper.getInstance().logDebug("seosh", "    # [NordicAPI] [processGattServiceCharWrite] : Send Frame Data buf = " + StructureConvertHelper.bytesToHexaString2(value)
                + " / status = " + status
                + " / serviceUUID = " + gattChar.getService().getUuid()
                + " / characteristicUUID = " + gattChar.getUuid().toString()
                + " / getWriteType = " + gattChar.getWriteType());

        // Holds the same lock as write, so the queue cannot be replaced between the empty check
        // and remove.
        synchronized (sendWriteSyncObj) {
            // A failed chunk drops the rest of its packet, which would reach the module broken.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mWriteByteBufferQueue = null;
            }
            // Trace for 50 bytes at size 20: write sent chunk 1 and left 2. The first callback
            // sends chunk 2 and leaves 1, the second sends chunk 3 and nulls the queue, and the
            // third finds null and only logs.
            if (mWriteByteBufferQueue != null && !mWriteByteBufferQueue.isEmpty()) {
                byte[] sendData = mWriteByteBufferQueue.remove();
                LogHelper.getInstance().logError("seosh", "QUEUE SIZE : " +  mWriteByteBufferQueue.size());
                // Passes mDefaultChar, though write ignores its first argument. The chunk fits in
                // one write, so write sends it directly.
                write(mDefaultChar, sendData);

                // Nulling the emptied queue at once means the final chunk's callback takes the
                // else branch.
                if (mWriteByteBufferQueue.isEmpty()) {
                    mWriteByteBufferQueue = null;
                }
            } else {
                // Also reached after every single-chunk write, since those never create a queue.
                LogHelper.getInstance().logError("lkc4888", "mWriteByteBufferQueue is NULL or Empty.............. Can not Write.........");
            }
        }
    }

    @Override
    public void processNordicGattServiceDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {

        LogHelper.getInstance().logDebug("lkc4888", "    # [NordicApi] [processNordicGattServiceDescriptorWrite] UUID = " + descriptor.getCharacteristic().getUuid());

        // Only the configuration descriptor counts. This handler receives no status, so the ready
        // report is sent without checking one.
        if (descriptor.getUuid().toString().equalsIgnoreCase("00002902-0000-1000-8000-00805f9b34fb")) {
            String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
            BLEManager.getInstance(context).onDeviceCtrlUpdate("STATE_WRITE_SERVICE_SUCC", deviceNameForAutoConnect);
            reqBTStateUpdate("STATE_WRITE_SERVICE_SUCC");
        }
    }

    @Override
    public void processNordicGattServiceMtuChanged(BluetoothGatt gatt, int mtu) {

        // Example: a 158-byte grant sets the chunk size to 155, and a 23-byte grant sets it to 20.
        LogHelper.getInstance().logDebug("seosh", " [NordicAPI] [onMtuChanged] MTU Negotiated : " + mtu);
        // From now on, writes are split at the negotiated value less the 3-byte ATT header.
        BLE_MAX_WRITE_SIZE = mtu - 3;
    }

    @Override
    public void processNordicGattServiceReadRemoteRssi(BluetoothGatt gatt, int rssi) {
        // Forwards the raw RSSI value to the device-control callback as STATE_GET_RSSI.
        BLEManager.getInstance(context).onDeviceCtrlUpdate("STATE_GET_RSSI", rssi);
    }

    /**
     * Handlers for the other three chip families, below, are empty or only log, so those callbacks
     * change no state here.
     */
    @Override
    public void processDialogGattServiceConnectionStateChange(BluetoothGatt gatt, int nConnectionState , boolean isAutoConnectAfterDisConnect) {
    }

    @Override
    public void processDialogGattServiceDiscovered(BluetoothGatt gatt) {
    }

    @Override
    public void processDialogGattServiceCharRead(BluetoothGattCharacteristic gattChar, int status) {
    }

    @Override
    public void processDialogGattServiceCharChanged(BluetoothGattCharacteristic mDefaultChar) {
    }

    @Override
    public void processDialogGattServiceCharWrite(BluetoothGatt gatt, BluetoothGattCharacteristic gattChar, int status) {
    }

    @Override
    public void processDialogGattServiceDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
    }

    @Override
    public void processDialogGattServiceMtuChanged(BluetoothGatt gatt, int mtu) {
    }

    @Override
    public void processDialogGattServiceReadRemoteRssi(BluetoothGatt gatt, int rssi) {
    }

    @Override
    public void processAirohaGattServiceConnectionStateChange(BluetoothGatt gatt, int nConnectionState, boolean isAutoConnectAfterDisConnect) {
        LogHelper.getInstance().logDebug("lkc4888", "[NordicApi] processAirohaGattServiceConnectionStateChange() newState = " + nConnectionState + ", isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect);
    }

    @Override
    public void processAirohaGattServiceDiscovered(BluetoothGatt gatt) {
        LogHelper.getInstance().logDebug("seosh", "[NordicApi] #" + " [processAirohaGattServiceDiscovered] : New GATT service discovered. >> GATT_SUCCESS ~~~");

    }

    @Override
    public void processAirohaGattServiceCharRead(BluetoothGattCharacteristic gattChar, int status) {
        LogHelper.getInstance().logDebug("seosh", "[NordicApi] #" + " [processAirohaGattServiceCharRead] status = " + status);
    }

    @Override
    public void processAirohaGattServiceCharChanged(BluetoothGattCharacteristic mDefaultChar) {

        LogHelper.getInstance().logDebug("seosh", "[NordicApi]" + " [processAirohaGattServiceCharChanged] ");
    }

    @Override
    public void processAirohaGattServiceCharWrite(BluetoothGatt gatt, BluetoothGattCharacteristic gattChar, int status) {
        LogHelper.getInstance().logDebug("seosh", "[NordicApi] #" + " [processAirohaGattServiceCharWrite] status = " + status
                + " / serviceUUID = " + gattChar.getService().getUuid()
                + " / characteristicUUID = " + gattChar.getUuid().toString()
                + " / getWriteType = " + gattChar.getWriteType());

    }

    @Override
    public void processAirohaGattServiceDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        LogHelper.getInstance().logDebug("lkc4888", "[NordicApi] #" + " [processAirohaGattServiceDescriptorWrite] UUID = " + descriptor.getCharacteristic().getUuid());
    }

    @Override
    public void processAirohaGattServiceMtuChanged(BluetoothGatt gatt, int mtu) {
        LogHelper.getInstance().logDebug("seosh", "[NordicApi] " + " [processAirohaGattServiceMtuChanged] MTU Negotiated : " + mtu);
    }

    @Override
    public void processAirohaGattServiceReadRemoteRssi(BluetoothGatt gatt, int rssi) {
        LogHelper.getInstance().logDebug("seosh", "[NordicApi] " + " [processAirohaGattServiceReadRemoteRssi] rssi : " + rssi);
    }

    @Override
    public void processCypressGattServiceConnectionStateChange(BluetoothGatt gatt, int nConnectionState, boolean isAutoConnectAfterDisConnect) {

    }

    @Override
    public void processCypressGattServiceDiscovered(BluetoothGatt gatt) {

    }

    @Override
    public void processCypressGattServiceCharRead(BluetoothGattCharacteristic gattChar, int status) {

    }

    @Override
    public void processCypressGattServiceCharChanged(BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void processCypressGattServiceCharWrite(BluetoothGatt gatt, BluetoothGattCharacteristic gattChar, int status) {

    }

    @Override
    public void processCypressGattServiceDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {

    }

    @Override
    public void processCypressGattServiceMtuChanged(BluetoothGatt gatt, int mtu) {

    }

    @Override
    public void processCypressGattServiceReadRemoteRssi(BluetoothGatt gatt, int rssi) {

    }

    /**
     * Returns false when the adapter or gatt is missing, or when no matching service is found.
     */
    private boolean checkGattServices(List<BluetoothGattService> gattServices) {

        boolean result = false;

        if(mBluetoothAdapter == null) {
            LogHelper.getInstance().logError("seosh", "# [NordicAPI] [checkGattServices] mBluetoothAdapter is null !!!");
            return result;
        }

        if(BLEManager.getInstance(context).getBluetoothGatt() == null) {
            LogHelper.getInstance().logError("seosh", "# [NordicAPI] [checkGattServices] mBluetoothGatt is null !!!");
            return result;
        }

        for (BluetoothGattService gattService : gattServices) {

            String uuid = "";
            uuid = gattService.getUuid().toString();
            LogHelper.getInstance().logError("seosh", "  # [NordicAPI] [checkGattServices] UUID : " + uuid);

            // The match ignores case; UUID.toString yields lower case.
            if (uuid.equalsIgnoreCase("e4e20000-c740-11ea-87d0-74f07d000000")) {
                LogHelper.getInstance().logDebug("seosh", "# [NordicAPI] [checkGattServices] GATT Service UUID : " + gattService.getUuid().toString());
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                LogHelper.getInstance().logDebug("seosh", "# [NordicAPI] [checkGattServices] GATT Char Found -> Count : " + gattCharacteristics.size());


                for (BluetoothGattCharacteristic gattChar : gattCharacteristics) {

                    LogHelper.getInstance().logDebug("seosh", "  # [NordicAPI] [checkGattServices] GATT Char UUID : " + gattChar.getUuid().toString());

                    // Only the notify characteristic is registered.
                    // registerCharacteristicNotification ignores the gattChar passed here and
                    // looks the characteristic up again.
                    if(gattChar.getUuid().toString().equalsIgnoreCase("e4e20001-c740-11ea-87d0-74f07d000000")) {
                        result = registerCharacteristicNotification(gattService, gattChar);
                        if (result == true) {
                            // On success the notify characteristic becomes the default, until the
                            // first write replaces it with the write characteristic.
                            mDefaultChar = gattChar;
                        }
                    }
                }
            // The break sits inside the match, so scanning stops after the first matching service;
            // earlier services are only logged.
            break;
            }
        }
        return result;
    }

    @Override
    protected void onRawDataUpdate(byte[] buf) {
        // Incoming bytes reach BLEManager through reqRawDataUpdate; this class keeps no copy.
        reqRawDataUpdate(buf);
    }

    @Override
    protected void onReadDataUpdate(byte[] buf){ reqReadDataUpdate(buf); }

    @Override
    protected void onDescriptorWriteUpdate(){reqDescriptorWriteUpdate(); }

    @Override
    protected void onCharacteristicWriteUpdate(BluetoothGattCharacteristic gattChar) {reqCharacteristicWriteUpdate(gattChar); }

    @Override
    public void setMtu(int maxsize, short length) {
        // The length argument is ignored. maxsize becomes the shared chunk size for all instances
        // until the next MTU callback or connect.
        BLE_MAX_WRITE_SIZE = maxsize;
    }

    /**
     * The scan, RSSI and device-list members below are empty or return null.
     */
    @Override
    public void setInterval() {

    }

    @Override
    public void scanBLEDevice(boolean b, int rssi) {

    }

    @Override
    public void stopScanning() {

    }

    @Override
    public void getRSSI() {

    }

    @Override
    public CopyOnWriteArrayList<BluetoothDeviceWithMsg> getDeviceList() {
        return null;
    }

    @Override
    public void setWriteServiceSuccessFlag(boolean result) {

    }

    @Override
    public void setDeviceList(CopyOnWriteArrayList<BluetoothDeviceWithMsg> scanDeviceList) {

    }

    @Override
    public void resetTest() {

    }

    @Override
    public void setDcsBTCallBack(IDeviceCtrlCallBack deviceCtrlCallBack) {
        // The device-control and raw-data callbacks are stored by BLEApiManager, and the getters
        // below read them back from there.
        super.setDcsBTCallBack(deviceCtrlCallBack);
    }

    @Override
    public void setByPassseCallBack(IRawDataCallBack byPassesCallBack) {
        super.setByPassseCallBack(byPassesCallBack);
    }

    /**
     * Each req method forwards to the BLEManager singleton, which sends state and data on to
     * listeners.
     */
    @Override
    public void reqRawDataUpdate(byte[] data) { BLEManager.getInstance(context).reqRawDataUpdate(data); }

    @Override
    public void reqBTStateUpdate(String state) {
        LogHelper.getInstance().logDebug("NordicApi","reqBTStateUpdate() btState = " + state);
        BLEManager.getInstance(context).reqBTStateUpdate(state);
    }

    @Override
    public void reqReadDataUpdate(byte[] data) {
        LogHelper.getInstance().logDebug("NordicApi","reqReadDataUpdate() data = " + data.toString());
        BLEManager.getInstance(context).reqReadDataUpdate(data);
    }

    @Override
    public void reqDescriptorWriteUpdate(){
        LogHelper.getInstance().logDebug("NordicApi","reqDescriptorWriteUpdate()");
        BLEManager.getInstance(context).reqDescriptorWriteUpdate();
    }

    @Override
    public void reqCharacteristicWriteUpdate(BluetoothGattCharacteristic gattChar) {
        LogHelper.getInstance().logDebug("NordicApi","reqCharacteristicWriteUpdate()");
        BLEManager.getInstance(context).reqCharacteristicWriteUpdate(gattChar);
    }

    /**
     * Empties the same list that is cleared on disconnect.
     */
    @Override
    public void requestWritableCharClear() {
        if( mWritableCharacteristics!= null) {
            mWritableCharacteristics.clear();
        }
    }

    @Override
    public boolean isUpdatableHwBtChipSet(){
        // Always false; the chip-update sender and device-info getters below do nothing or return
        // null.
        return false;
    }

    @Override
    public void setDefaultChar(BluetoothGattCharacteristic gattChar){
        // Overwrites the static default that all instances share.
        mDefaultChar = gattChar;
    }

    @Override
    public void sendDataForHWChipSetUpdateMode(String command_description, Object object){

    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicManufacturerName(){
        return null;
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicModelNumber(){
        return null;
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicFirmwareRevision(){
        return null;
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicSoftwareRevision(){
        return null;
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicOTAControl() {
        return null;
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicSpotaMemInfo(){
        return null;
    }

    @Override
    public void setBluetoothStateCallback(IBluetoothStateCallback btStateCallback) {

    }

    @Override
    public IRawDataCallBack getByPassesCallBack(){
        return super.getByPassesCallBack();
    }

    @Override
    public IBluetoothStateCallback getBluetoothStateCallback(){
        // No Bluetooth state callback is stored, and setBluetoothStateCallback discards its
        // argument, so this getter returns null.
        return null;
    }

    @Override
    public IDeviceCtrlCallBack getDcsBTCallBack(){
        return super.getDcsBTCallBack();
    }
}
