/*
 * Runs a framed serial link and a firmware-upgrade channel over Bluetooth LE GATT, on top of the
 * BluetoothGatt held by the BLEManager singleton. Outbound bytes from write get a flags byte and
 * an optional receive-credit byte, and are cut into chunks sized from the peer MTU. The first
 * chunk goes out at once, and each successful write callback on the serial characteristic sends
 * the next one, with serial_gatt_state keeping the buffer, offset and remaining length between
 * calls. Inbound notifications are parsed the other way, updating credits and MTU and passing
 * payload bytes up as raw data, while upgrade control-point traffic is passed up unparsed. Service
 * discovery sets the starting credit counts and enables notifications, and state changes are
 * reported through BLEManager.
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

import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the framing state, the cached upgrade characteristic and the notification flag, while the
 * BluetoothGatt it uses is fetched from BLEManager on each call, so a gatt replaced or cleared
 * elsewhere is seen on the next call.
 */
public class CypressApi extends BLEApiManager {
    private static final int BLE_MAX_WRITE_SIZE = 20;
    private static final String TAG = "[CypressApi] ";
    /**
     * Static, so the default characteristic is shared by every instance; the first characteristic
     * read or notified while it is null becomes the default, and a disconnect resets it to null.
     */
    protected static BluetoothGattCharacteristic mDefaultChar;
    protected static BluetoothDevice mDefaultDevice;
    /**
     * Bit values of the first byte of each serial frame: 1 marks a credit byte after it, 2 a
     * two-byte little-endian MTU and 4 a data payload; they combine, so 5 means credit plus data.
     */
    private static final int SERIAL_GATT_FLAGS_CREDIT_FIELD_PRESENT = 1;
    private static final int SERIAL_GATT_FLAGS_MTU_FIELD_PRESENT = 2;
    private static final int SERIAL_GATT_FLAGS_DATA_FIELD_PRESENT = 4;
    private static final int SERIAL_GATT_MAX_CREDITS = 255;
    /**
     * 23 is the Bluetooth LE default ATT MTU, used when no larger MTU has been negotiated.
     */
    private static final int SERIAL_GATT_DEFAULT_MTU = 23;
    private static final int SERIAL_GATT_REQUEST_MTU_50 = 50;
    private static final int SERIAL_GATT_REQUEST_MTU_158 = 158;
    /**
     * A frame of exactly this many bytes is treated by the send loop as a throughput test and
     * queued again up to SERIAL_THROUGHPUT_TEST_MAX_ITERATIONS times; it is also the numerator
     * when discovery sizes rx_credits_max.
     */
    private static final int SERIAL_THROUGHPUT_TEST_SIZE = 1024;
    private static final int SERIAL_THROUGHPUT_TEST_MAX_ITERATIONS = 1000;
    /**
     * Static and shared by every instance; set on connect for the fixed-MTU brands, by the
     * MTU-changed callback and by setMtu, and read by getMTUSize and getMTUSize4BLEUpdate. Chunk
     * sizes come from serial_gatt_state.peer_mtu instead.
     */
    private static int mtuUsed = SERIAL_GATT_DEFAULT_MTU;

    /**
     * mBytesSent counts the bytes handed to writeCharacteristic by the serial path, header bytes
     * included.
     */
    private int mBytesSent, mBytesReceived;
    private Queue<byte[]> mWriteByteBufferQueue;
    /**
     * Cleared on disconnect and by requestWritableCharClear.
     */
    private CopyOnWriteArrayList<BluetoothGattCharacteristic> mWritableCharacteristics = new CopyOnWriteArrayList<>();
    /**
     * Returned by the getters below; in this class only characteristicOTAControl is assigned, by
     * the enable-notifications upgrade command, and the others keep their null start value.
     */
    private BluetoothGattCharacteristic characteristicManufacturerName = null,
            characteristicModelNumber = null,
            characteristicFirmwareRevision = null,
            characteristicSoftwareRevision = null,
            characteristicSpotaMemInfo = null,
            characteristicOTAControl = null;
    private HWUpdateFile hwUpdateFile = null;
    /**
     * Context passed to each BLEManager.getInstance call and to the SharedPreferences lookups of
     * the saved device name.
     */
    private Context context = null;
    /**
     * sendWriteSyncObj orders callers of write; sendWriteRemainSyncObj guards the pending tx
     * buffer, offset and length shared between write and the GATT callbacks; changedSyncObj
     * handles one notification at a time.
     */
    private Object sendWriteSyncObj = new Object(),
            readSyncObj = new Object(),
            changedSyncObj = new Object(),
            writeSyncObj = new Object(),
            sendWriteRemainSyncObj = new Object();
    //cypress variable
    private int rx_credit = 0, tx_credit_max = 64, tx_credit = 64, lastNotificationState = 0;
    private boolean running = false;
    /**
     * Shared framing state: the pending tx buffer with its offset and remaining length, transmit
     * and receive credit counts, the peer MTU used for chunk sizes, and the throughput-test
     * counters.
     */
    private Serial_gatt_state_t serial_gatt_state = new Serial_gatt_state_t();

    /**
     * Set true on connect so that the first serial notification afterwards reports
     * STATE_WRITE_SERVICE_SUCC once; cleared then, on disconnect, or through
     * setWriteServiceSuccessFlag.
     */
    private boolean writeServiceSuccessFlag = false;

    /**
     * Fills the inherited mBluetoothManager and mBluetoothAdapter from the system service;
     * getAdapter returns null on a device without Bluetooth, which readCharacteristic checks.
     */
    public CypressApi(Context context) {
        this.context = context;
        mBluetoothManager = (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
    }

    /**
     * Read a characteristic to get value 읽기.
     */
    public boolean readCharacteristic(final BluetoothGattCharacteristic mCharRead) {
        // Returns false without touching the GATT when the adapter or the connection is missing;
        // otherwise the result only says whether the read was queued, and the value arrives later
        // in processCypressGattServiceCharRead.
        if (mBluetoothAdapter == null) {
            LogHelper.getInstance().logError("bletrace", "# " + TAG + "[readCharacteristic] mBluetoothAdapter is null !!!");
            return false;
        } else {
            if (BLEManager.getInstance(context).getBluetoothGatt() == null) {
                LogHelper.getInstance().logError("bletrace", "# " + TAG + "[readCharacteristic] mBluetoothGatt is null !!!");
                return false;
            }
            //콜백 메소드(onCharacteristicRead(~)) Call됨
            return BLEManager.getInstance(context).getBluetoothGatt().readCharacteristic(mCharRead);
        }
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

    @Override
    public BluetoothGattCharacteristic getCharacteristicOTAControl() {
        return characteristicOTAControl;
    }

    @Override
    public void autoConnect(String deviceName) {

    }

    /**
     * Returns the static mtuUsed, which can differ from the peer_mtu that sizes serial chunks, for
     * example after setMtu is given two different values.
     */
    @Override
    public int getMTUSize() {
        return mtuUsed;
    }

    /**
     * Only the upgrade path takes a brand-dependent value: one listed brand always gets 23 and
     * another always gets 158 whatever was negotiated, while any other brand gets mtuUsed.
     * Build.BRAND is compared ignoring case.
     */
    @Override
    public int getMTUSize4BLEUpdate() {
        // Some brands use a fixed MTU for the update instead of the negotiated one
        if(Build.BRAND.equalsIgnoreCase("OPPO")) {
            LogHelper.getInstance().logDebug("bledebug", "BRAND IS " + Build.BRAND + ", FORCE TO MAKE MTU " + SERIAL_GATT_DEFAULT_MTU);
            return SERIAL_GATT_DEFAULT_MTU;
        } else if(Build.BRAND.equalsIgnoreCase("XIAOMI")) {
            LogHelper.getInstance().logDebug("bledebug", "BRAND IS " + Build.BRAND + ", FORCE TO MAKE MTU " + SERIAL_GATT_REQUEST_MTU_158);
            return SERIAL_GATT_REQUEST_MTU_158;
        }
        LogHelper.getInstance().logDebug("bledebug", "BRAND IS " + Build.BRAND + ", USE NEGOTIATED MTU " + mtuUsed);
        return mtuUsed;
    }


    /**
     * Frames tx_data for the serial channel and sends the first chunk at once; the remaining
     * chunks go out one per successful write callback. Returns false only when BLEManager has no
     * GATT; true means the frame was taken into serial_gatt_state, not that any chunk was
     * delivered. tx_data must not be null.
     */
    @Override
    public boolean write(final BluetoothGattCharacteristic mCharWrite, final byte[] tx_data) {
        boolean result = false;
        synchronized (sendWriteSyncObj) {
            if (BLEManager.getInstance(context).getBluetoothGatt() == null) {
                result = false;
                LogHelper.getInstance().logError("bletrace", "# " + TAG + "[write] mBluetoothGatt is null !!!");
            } else {
                result = true;

                String tmpStr = new String(serial_gatt_dump_hex_string(tx_data));

                // The length is held in a short, so payloads are expected to stay within
                // Short.MAX_VALUE bytes.
                short length = (short) (tx_data.length); //Length of the incoming data
                // Two leading bytes are reserved so the send loop can write the flags and credit
                // header in front of the payload inside the same array; a 3-byte payload becomes
                // 00 00 p0 p1 p2 with the data starting at offset 2.
                byte[] write_data = new byte[2 + length];

                write_data[0] = (byte) 0;
                write_data[1] = (byte) 0;
                for (int i = 0; i < length; i++)
                    write_data[i + 2] = tx_data[i];

                // Resetting count and recording the frame length here decide whether the send loop
                // treats this frame as a throughput test: only a length of exactly
                // SERIAL_THROUGHPUT_TEST_SIZE is repeated.
                serial_gatt_state.count = 0;
                serial_gatt_state.static_tx_len = length;
                // Replaces any frame still pending, so the unsent remainder of that frame is
                // dropped.
                serial_gatt_client_process_forward_data(write_data, (short) 2, length);
            }
        }
        return result;
    }

    /**
     * Read a characteristic to get value 읽기.
     */
    @Override
    public boolean read(final BluetoothGattCharacteristic mCharRead) {
        return readCharacteristic(mCharRead);
    }

    /**
     * True when the connected peripheral offers the upgrade service. Expects BLEManager to hold a
     * GATT whose services have been discovered, since before discovery the service list is empty
     * and the result is false.
     */
    @Override
    public boolean isUpdatableHwBtChipSet() {
        boolean isUpdatableHwBtChipSet = false;
        for (BluetoothGattService service : BLEManager.getInstance(context).getBluetoothGatt().getServices()) {
            if (service.getUuid().equals(BLEConstants.UPGRADE_SERVICE_UUID)) {
                isUpdatableHwBtChipSet = true;

            }
        }
        return isUpdatableHwBtChipSet;
    }


    /**
     * Dispatches on three command strings compared ignoring case; any other command does nothing.
     * message must be a byte[] for the two write commands. Each exception, including a missing
     * upgrade service or a wrong message type, is logged and swallowed, so progress shows only
     * through the callbacks: the descriptor write completes in
     * processCypressGattServiceDescriptorWrite, control-point replies arrive as notifications
     * passed to onReadDataUpdate, and data writes complete through onCharacteristicWriteUpdate.
     */
    @Override
    public void sendDataForHWChipSetUpdateMode(final String Command, final Object message) {
        if (Command.equalsIgnoreCase("HW_UPDATE_MODE_ENABLE_NOTIFICATIONS")) {
            LogHelper.getInstance().logDebug("bledebug", TAG + "sendDataForHWChipSetUpdateMode" + " - HW_UPDATE_MODE_ENABLE_NOTIFICATIONS");

            try {
                BluetoothGattService mUpgradeService = BLEManager.getInstance(context).getBluetoothGatt().getService(BLEConstants.UPGRADE_SERVICE_UUID);
                BluetoothGattCharacteristic mNotifyCharacteristic = mUpgradeService.
                        getCharacteristic(BLEConstants.UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID);
                // Caches the control point so getCharacteristicOTAControl returns it after this
                // command has run.
                characteristicOTAControl = mNotifyCharacteristic;

                BluetoothGattDescriptor notifyDescriptor = mNotifyCharacteristic.getDescriptor(BLEConstants.CLIENT_CONFIG_DESCRIPTOR_UUID);
                // Both sides have to be set: setCharacteristicNotification only changes what
                // Android forwards to the app, and the descriptor write tells the peripheral to
                // send.
                BLEManager.getInstance(context).getBluetoothGatt().setCharacteristicNotification(mNotifyCharacteristic, true);

                byte[] val = new byte[2];
                val[0] = 0x03;
                val[1] = 0x00;
                notifyDescriptor.setValue(val);
                LogHelper.getInstance().logError("bledebug", "Send Data : " + StructureConvertHelper.bytesToHexaString2(val));

                BLEManager.getInstance(context).getBluetoothGatt().writeDescriptor(notifyDescriptor);
            } catch (Exception e) {
                LogHelper.getInstance().logDebug("bledebug", "Exception in " + "HW_UPDATE_MODE_ENABLE_NOFIRICATION");
            }
        } else if (Command.equalsIgnoreCase("HW_UPDATE_MODE_UPGRADE_COMMAND")) {
            LogHelper.getInstance().logDebug("bledebug", TAG + "sendDataForHWChipSetUpdateMode" + " - HW_UPDATE_MODE_UPGRADE_COMMAND");
            try {
                // Short pause before the control-point write; the write is asynchronous and its
                // completion is ignored in processCypressGattServiceCharWrite.
                Thread.sleep(10);   //10ms
                BluetoothGattService mUpgradeService = BLEManager.getInstance(context).getBluetoothGatt().getService(BLEConstants.UPGRADE_SERVICE_UUID);
                BluetoothGattCharacteristic writeLineCharChar = mUpgradeService.
                        getCharacteristic(BLEConstants.UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID);

                writeLineCharChar.setValue((byte[]) message);
                LogHelper.getInstance().logError("bledebug", "Send Data : " + StructureConvertHelper.bytesToHexaString2((byte[]) message));
                BLEManager.getInstance(context).getBluetoothGatt().writeCharacteristic(writeLineCharChar);
            } catch (Exception e) {
                LogHelper.getInstance().logError("bledebug", "Exception in " + "HW_UPDATE_MODE_UPGRADE_COMMAND");
            }
        } else if (Command.equalsIgnoreCase("HW_UPDATE_MODE_WRITE_OTA_CONTROL_DATA")) {
            LogHelper.getInstance().logDebug("bledebug", TAG + "sendDataForHWChipSetUpdateMode" + " - HW_UPDATE_MODE_WRITE_OTA_CONTROL_DATA");
            try {
                BluetoothGattService mUpgradeService = BLEManager.getInstance(context).getBluetoothGatt().getService(BLEConstants.UPGRADE_SERVICE_UUID);
                BluetoothGattCharacteristic writeLineCharChar = mUpgradeService.
                        getCharacteristic(BLEConstants.UPGRADE_CHARACTERISTIC_DATA_UUID);
                // Notification is enabled on the data characteristic before each write to it, and
                // the completion of that write reaches BLEManager through
                // onCharacteristicWriteUpdate.
                BLEManager.getInstance(context).getBluetoothGatt().setCharacteristicNotification(writeLineCharChar, true);

                writeLineCharChar.setValue((byte[]) message);
                LogHelper.getInstance().logError("bledebug", "Send Data : " + StructureConvertHelper.bytesToHexaString2((byte[]) message));
                BLEManager.getInstance(context).getBluetoothGatt().writeCharacteristic(writeLineCharChar);
            } catch (Exception e) {
                LogHelper.getInstance().logError("bledebug", "Exception in " + "HW_UPDATE_MODE_WRITE_OTA_CONTROL_DATA");
            }
        }
    }

    /**
     * Writes a fixed two-byte value to the reset characteristic of the BSG service and only logs
     * whether the write was queued; it returns early when BLEManager holds no GATT.
     */
    @Override
    public void resetTest() {
        LogHelper.getInstance().logDebug("CHECK", "RESET TEST START-------------------");
        if (BLEManager.getInstance(context).getBluetoothGatt() == null) {
            LogHelper.getInstance().logDebug("bletrace",
                    "BluetoothAdapter not initialized");
            return;
        }
        BluetoothGattService mUpgradeService = BLEManager.getInstance(context)
                .getBluetoothGatt()
                .getService(BLEConstants.BSG_SERVICE_UUID);
        BluetoothGattCharacteristic writeLineCharChar = mUpgradeService
                .getCharacteristic(BLEConstants.BSG_RESET);
        byte[] reset = new byte[]{0x00, 0x2d};
        writeLineCharChar.setValue(reset);
        if (mBluetoothAdapter != null && BLEManager.getInstance(context).getBluetoothGatt() != null) {
            boolean resetResult = BLEManager.getInstance(context).getBluetoothGatt()
                    .writeCharacteristic(writeLineCharChar);
            LogHelper.getInstance().logDebug("bletrace", "# "+ TAG +"[resetTest] RESET RESULT = " + resetResult);
        } else {
            LogHelper.getInstance().logDebug("bletrace",
                    "BluetoothAdapter not initialized");
        }
    }


    /**
     * Acts only on connect and disconnect; other states are ignored. On connect it reports
     * STATE_CONNECT_SUCC, arms writeServiceSuccessFlag and sets up the MTU. On disconnect it
     * closes and clears the shared GATT and the cached state, reports STATE_DISCONNECTED and, when
     * asked, schedules a reconnect.
     */
    @Override
    public void processCypressGattServiceConnectionStateChange(BluetoothGatt gatt, int newState, boolean isAutoConnectAfterDisConnect) {
        // The saved device name is read once and reused for each report and for the reconnect;
        // when nothing is stored, the given default is used.
        String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
        // Adopts the callback's gatt only when BLEManager has none, so later calls through
        // BLEManager reach this connection.
        if(BLEManager.getInstance(context).getBluetoothGatt() == null) {
            BLEManager.getInstance(context).setBluetoothGatt(gatt);
        }

        LogHelper.getInstance().logDebug("bletrace", "processDialogGattServiceConnectionStateChange() newState = " + newState + ", isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            LogHelper.getInstance().logDebug("bledebug", "# " + TAG + "[BluetoothGattCallback] : "
                    + "Connected to GATT server." + " >> STATE_CONNECTED ~~~");

            writeServiceSuccessFlag = true;
            // State is reported on two channels, the device-control callback first and the
            // Bluetooth-state callback second.
            BLEManager.getInstance(context).onDeviceCtrlUpdate("STATE_CONNECT_SUCC", deviceNameForAutoConnect);
            reqBTStateUpdate("STATE_CONNECT_SUCC");

            String deviceInfoStrForLog = "Android Version : " + Build.VERSION.SDK_INT + "(Lollipop : 21), Device Brand : " + Build.BRAND;
            LogHelper.getInstance().logError("bledebug", "# " + TAG + "[BluetoothGattCallback] " + deviceInfoStrForLog);

            // Three brands skip the MTU request and take 23 at once, setting both mtuUsed and
            // peer_mtu; other brands ask for 158, and the values change only when
            // processCypressGattServiceMtuChanged runs with what the peer granted.
            if(Build.BRAND.equalsIgnoreCase("OPPO") || Build.BRAND.equalsIgnoreCase("SONY") || Build.BRAND.equalsIgnoreCase("HTC")) {
                // these brands keep the default MTU
                LogHelper.getInstance().logDebug("bledebug", "# " + TAG + "[BluetoothGattCallback] " + "Start MTU Negotiation" + " (size : default<" + SERIAL_GATT_DEFAULT_MTU + ">)");
                mtuUsed = SERIAL_GATT_DEFAULT_MTU;
                serial_gatt_state.peer_mtu = SERIAL_GATT_DEFAULT_MTU;

            } else {
                LogHelper.getInstance().logDebug("bledebug", "# " + TAG + "[BluetoothGattCallback] " + "Start MTU Negotiation" + " (size : " + SERIAL_GATT_REQUEST_MTU_158 + ")");
                // requestMtu is asynchronous, and processCypressGattServiceDiscovered sets
                // peer_mtu back to 23, so chunks use the granted size only when the MTU callback
                // runs after discovery.
                BLEManager.getInstance(context).getBluetoothGatt().requestMtu(SERIAL_GATT_REQUEST_MTU_158);

            }

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            LogHelper.getInstance().logDebug("bletrace", "# " + TAG + "[BluetoothGattCallback] : "
                    + "Disconnected from GATT server." + " >> STATE_DISCONNECTED ~~~"
                    + " / isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect + " / deviceNameForAutoConnect = " + deviceNameForAutoConnect);

            writeServiceSuccessFlag = false;

            if (BLEManager.getInstance(context).getBluetoothGatt() != null) {
                LogHelper.getInstance().logDebug("bletrace", "# " + TAG + "[BluetoothGattCallback] : " +
                        "mBluetoothGatt is close" + " ~~~" + " / isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect + " / deviceNameForAutoConnect = " + deviceNameForAutoConnect);
                // close releases the connection's resources, and clearing the reference makes
                // later calls find no GATT and return early.
                BLEManager.getInstance(context).getBluetoothGatt().close();
                BLEManager.getInstance(context).setBluetoothGatt(null);
            }

            // The static defaults are cleared so that the next connection picks a new default
            // characteristic from its first read or notification.
            if (mDefaultChar != null) {
                mDefaultChar = null;
            }

            if (mDefaultDevice != null) {
                mDefaultDevice = null;
            }

            mWritableCharacteristics.clear();
            BLEManager.getInstance(context).onDeviceCtrlUpdate("STATE_DISCONNECTED", deviceNameForAutoConnect);
            reqBTStateUpdate("STATE_DISCONNECTED");

            // The reconnect runs 2000 ms later on a Handler bound to the calling thread's Looper;
            // the no-argument Handler constructor throws when that thread has none, and the catch
            // then reconnects at once.
            if (isAutoConnectAfterDisConnect == true) {
                try {
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.getInstance().logDebug("bletrace", "# " + TAG + "[BluetoothGattCallback] / " + " Run autoConnect ~~~");
                            BLEManager.getInstance(context).autoConnect(deviceNameForAutoConnect);
                        }
                    }, (long) 2000);
                } catch (Exception e) {
                    LogHelper.getInstance().logDebug("bletrace", "# " + TAG + "[BluetoothGattCallback] / " + " Run autoConnect ~~~");
                    BLEManager.getInstance(context).autoConnect(deviceNameForAutoConnect);
                }
            }
        }
    }

    /**
     * Resets the framing state for a new link and enables notifications, serial channel first and
     * upgrade control point second. With peer_mtu just set to 23, max_credit is 1024 / 23 = 44,
     * which is not below 20, so rx_credits_max and the starting rx_credits are both 20. Failures,
     * including a missing service, are logged and swallowed.
     */
    @Override
    public void processCypressGattServiceDiscovered(BluetoothGatt gatt) {
        LogHelper.getInstance().logDebug("bletrace", "# " + TAG + "[processCypressGattServiceDiscovered]" + " : " +
                "New GATT service discovered." + " >> GATT_SUCCESS ~~~");
        try {
            // The send loop needs tx_credits above zero; it starts at 4 here and is refilled to 4
            // by each accepted notification.
            serial_gatt_state.tx_credits = 4;
            serial_gatt_state.peer_mtu = SERIAL_GATT_DEFAULT_MTU;

            byte max_credit = (byte) (SERIAL_THROUGHPUT_TEST_SIZE / (serial_gatt_state.peer_mtu));
            if (max_credit < 20) {
                serial_gatt_state.rx_credits_max = (byte) (SERIAL_THROUGHPUT_TEST_SIZE / (serial_gatt_state.peer_mtu));
            } else {
                serial_gatt_state.rx_credits_max = (byte) 20;
            }
            serial_gatt_state.rx_credits = (byte) serial_gatt_state.rx_credits_max;

            RegisterBSGNotification(true);
            RegisterOTANotification(true);
        } catch (Throwable th) {
            LogHelper.getInstance().logDebug("bletrace", " [CypressApi21OVer] [onServicesDiscovered] : Error " + th);
        }
    }

    /**
     * Only successful reads act: for any characteristic except the upgrade control point,
     * STATE_WRITE_SERVICE_SUCC is reported on both channels, and the characteristic becomes the
     * static default if none is set yet.
     */
    @Override
    public void processCypressGattServiceCharRead(BluetoothGattCharacteristic
                                                          characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            LogHelper.getInstance().logDebug("bletrace", "    # " + TAG + "[onCharacteristicRead] "
                    + "onCharacteristicRead UUID : " + characteristic.getUuid().toString());

            byte[] buf = characteristic.getValue();
            if (buf != null && buf.length > 0) {
                LogHelper.getInstance().logDebug("bletrace", "    # " + TAG + "[onCharacteristicRead] "
                        + "Receive Data buf = "
                        + StructureConvertHelper.bytesToHexaString2(buf)
                        + " / Receive Data buf String = " + new String(buf));
            }

            if (!characteristic.getUuid().toString().equalsIgnoreCase(BLEConstants.UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID.toString())) {
                String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
                BLEManager.getInstance(context).onDeviceCtrlUpdate("STATE_WRITE_SERVICE_SUCC", deviceNameForAutoConnect);
                reqBTStateUpdate("STATE_WRITE_SERVICE_SUCC");

            }

            if (mDefaultChar == null) {
                mDefaultChar = characteristic;
            }
        }
    }

    /**
     * Control-point values go straight to onReadDataUpdate; any other characteristic is treated as
     * the serial channel, and the first such notification after connect also reports
     * STATE_WRITE_SERVICE_SUCC once before it is parsed. Parse errors are caught and logged only
     * on the serial path.
     */
    @Override
    public void processCypressGattServiceCharChanged(BluetoothGattCharacteristic
                                                             characteristic) {
        synchronized (changedSyncObj) {
            byte[] data = characteristic.getValue();
            LogHelper.getInstance().logInfo("bletrace", " " + TAG + "[onCharacteristicChanged] "
                    + "VCI Packet = [ " + StructureConvertHelper.bytesToHexaString2(data) + "]");

            LogHelper.getInstance().logDebug("bletrace", " " + TAG + "[onCharacteristicChanged] UUID = " + characteristic.getUuid() + ", writeServiceSuccessFlag = " + writeServiceSuccessFlag);
            //BLE에서 데이터 들어왔을때
            if (characteristic.getUuid().equals(BLEConstants.UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID)) {
                processCharacteristicNotification(characteristic);
            } else {
                if (writeServiceSuccessFlag) {
                    String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(context, "VciDeviceName", "DeviceName", "");
                    BLEManager.getInstance(context).onDeviceCtrlUpdate("STATE_WRITE_SERVICE_SUCC", deviceNameForAutoConnect);
                    reqBTStateUpdate("STATE_WRITE_SERVICE_SUCC");
                    // Cleared after reporting so that later notifications on this connection do
                    // not repeat the state report.
                    writeServiceSuccessFlag = false;
                    LogHelper.getInstance().logDebug("bletrace", " " + TAG + "[onCharacteristicChanged] " + "STATE_WRITE_SERVICE_SUCC -> deviceNameForAutoConnect = " + deviceNameForAutoConnect);
                }

                LogHelper.getInstance().logDebug("bledebug", "2");

                try {
                    processCharacteristicNotification(characteristic);
                } catch (Throwable th) {
                    LogHelper.getInstance().logDebug("bletrace", " " + TAG + "[onCharacteristicChanged] " + "Error " + th);
                }

            }

            // Whichever characteristic notifies first while the default is null becomes the
            // default.
            if (mDefaultChar == null) {
                mDefaultChar = characteristic;
            }
        }
    }

    /**
     * Routes write completions by characteristic: upgrade data writes go to
     * onCharacteristicWriteUpdate, control-point completions are ignored, and any other
     * characteristic is the serial channel, where success sends the next chunk of the pending
     * frame. Serial chunks are written without response, and this chain relies on the stack still
     * reporting a completion for each one.
     */
    @Override
    public void processCypressGattServiceCharWrite(BluetoothGatt gatt, BluetoothGattCharacteristic
            characteristic, int status) {
        try {
            byte[] buf = characteristic.getValue();
            LogHelper.getInstance().logError("bletrace", "    # " + TAG + "[onCharacteristicWrite] : "
                    + "Send Frame Data buf = " + StructureConvertHelper.bytesToHexaString2(buf)
                    + " / status = " + status
                    + " / serviceUUID = " + characteristic.getService().getUuid()
                    + " / characteristicUUID = " + characteristic.getUuid().toString()
                    + " / getWriteType = " + characteristic.getWriteType());

            if (characteristic.getUuid().equals(BLEConstants.UPGRADE_CHARACTERISTIC_DATA_UUID)) {
                onCharacteristicWriteUpdate(characteristic);
            } else if (characteristic.getUuid().equals(BLEConstants.UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID)) {

            } else if (status != BluetoothGatt.GATT_SUCCESS) {
                // A failed chunk drops the rest of its packet, which would reach the module broken.
                synchronized (sendWriteRemainSyncObj) {
                    serial_gatt_state.p_tx_buffer = null;
                }
            } else {
                //USE CYPRESS LIBARARY
                serial_gatt_client_send_serial_data();
            }
        } catch (Exception e) {
            LogHelper.getInstance().logError("bletrace", "    # " + TAG + "[onCharacteristicWrite] Exception -> " + e.getMessage());
            e.printStackTrace();
        } catch (Throwable th) {
            LogHelper.getInstance().logDebug("bletrace", "    # " + TAG + "[onCharacteristicWrite] Throwable -> " + th);
        }
    }

    /**
     * A finished descriptor write on the upgrade control point goes to onDescriptorWriteUpdate;
     * any other descriptor, such as the serial notification enable done after discovery, calls
     * serial_gatt_client_send_data(1), which sends the pending chunk if a frame is waiting or else
     * hands every owed rx credit to the peer.
     */
    @Override
    public void processCypressGattServiceDescriptorWrite(BluetoothGatt
                                                                 gatt, BluetoothGattDescriptor descriptor) {
        LogHelper.getInstance().logDebug("bletrace", "    # " + TAG + "[processCypressGattServiceDescriptorWrite] UUID = " + descriptor.getCharacteristic().getUuid());
        if (descriptor.getCharacteristic().getUuid().equals(BLEConstants.UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID))
            onDescriptorWriteUpdate();
        else {
            //USE CYPRESS LIBARARY
            serial_gatt_client_send_data(1);
        }
    }

    /**
     * Records the granted MTU for framing and for the reported size. With 158 granted, data-only
     * chunks carry up to 158 - 4 = 154 payload bytes and credit-plus-data chunks up to 153.
     */
    @Override
    public void processCypressGattServiceMtuChanged(BluetoothGatt gatt, int mtu) {
        serial_gatt_state.peer_mtu = (short) mtu;
        mtuUsed = mtu;
        LogHelper.getInstance().logDebug("bledebug", "TEMP CODE - mtu : " + mtuUsed);
    }

    /**
     * Forwards the RSSI to the device-control callback as STATE_GET_RSSI.
     */
    @Override
    public void processCypressGattServiceReadRemoteRssi(BluetoothGatt gatt, int rssi) {
        BLEManager.getInstance(context).onDeviceCtrlUpdate("STATE_GET_RSSI", rssi);
    }

    @Override
    public boolean registerCharacteristicNotification(final BluetoothGattService mGattService,
                                                      final BluetoothGattCharacteristic
                                                              notifyCharacteristic) {
        return false;
    }

    /**
     * Enables notification on the upgrade control point both locally and in the peripheral's
     * client configuration descriptor; the descriptor write completes in
     * processCypressGattServiceDescriptorWrite, which forwards it through onDescriptorWriteUpdate.
     */
    private void RegisterOTANotification(final boolean notify) {
        LogHelper.getInstance().logDebug("bledebug", "   # " + TAG + "[RegisterOTANotification] " + "notify : "+notify);

        BluetoothGattService mUpgradeService = BLEManager.getInstance(context).getBluetoothGatt().getService(BLEConstants.UPGRADE_SERVICE_UUID);
        BluetoothGattCharacteristic mNotifyCharacteristic = mUpgradeService.
                getCharacteristic(BLEConstants.UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID);

        BluetoothGattDescriptor notifyDescriptor = mNotifyCharacteristic.getDescriptor(BLEConstants.CLIENT_CONFIG_DESCRIPTOR_UUID);
        BLEManager.getInstance(context).getBluetoothGatt().setCharacteristicNotification(mNotifyCharacteristic, true);

        byte[] tmpWrite = new byte[]{(byte) 0x03, (byte) 0x00};
        notifyDescriptor.setValue(tmpWrite);
        BLEManager.getInstance(context).getBluetoothGatt().writeDescriptor(notifyDescriptor);
    }

    /**
     * Turns notification on the serial configuration characteristic on or off, both locally and by
     * writing 01 00 or 00 00 to its client configuration descriptor, and records the choice in
     * lastNotificationState. Its descriptor completion then calls serial_gatt_client_send_data(1).
     */
    private void RegisterBSGNotification(boolean bFlag) {
        BluetoothGattService mUpgradeService = BLEManager.getInstance(context).getBluetoothGatt().getService(BLEConstants.BSG_SERVICE_UUID);
        BluetoothGattCharacteristic mNotifyCharacteristic = mUpgradeService.
                getCharacteristic(BLEConstants.BSG_CHARACTERISTIC_CONFIGURATION_UUID);

        BluetoothGattDescriptor notifyDescriptor = mNotifyCharacteristic.getDescriptor(BLEConstants.CLIENT_CONFIG_DESCRIPTOR_UUID);

        byte[] tmpWrite = new byte[2];
        if (bFlag) {
            tmpWrite[0] = (byte) 0x01;
            tmpWrite[1] = (byte) 0x00;
            lastNotificationState = 1;
            BLEManager.getInstance(context).getBluetoothGatt().setCharacteristicNotification(mNotifyCharacteristic, true);

        } else {
            tmpWrite[0] = (byte) 0x00;
            tmpWrite[1] = (byte) 0x00;
            lastNotificationState = 0;
            BLEManager.getInstance(context).getBluetoothGatt().setCharacteristicNotification(mNotifyCharacteristic, false);

        }
        notifyDescriptor.setValue(tmpWrite);
        boolean resultX = BLEManager.getInstance(context).getBluetoothGatt().writeDescriptor(notifyDescriptor);
        LogHelper.getInstance().logDebug("bletrace", "   # " + TAG + "[RegisterBSGNotification] " + "RESULT(Descriptor)= " + resultX);
    }

    @Override
    public void disconnect() {

    }

    @Override
    public void disConnectAndAgainAutoConnect() {

    }

    @Override
    public void disConnectAndNothingAutoConnect() {

    }
    @Override
    public boolean connectGatt(Context context, boolean autoConnect, BluetoothDevice bd) {
        return false;
    }

    @Override
    public boolean connectGatt(Context context, boolean autoConnect, BluetoothDeviceWithMsg bd) {
        return false;
    }

    @Override
    public boolean connectGatt(Context context, boolean autoConnect, String address) {
        return false;
    }
    @Override
    public void getRSSI() {

    }

    @Override
    public void connectPrevDevice() {

    }

    @Override
    public void release() {

    }

    @Override
    public void setState(final int newstate) {

    }

    @Override
    public void scanBLEDevice(boolean enable, int time) {

    }

    @Override
    public void setBluetoothStateCallback(IBluetoothStateCallback callback) {

    }

    @Override
    public IBluetoothStateCallback getBluetoothStateCallback() {
        return null;
    }

    @Override
    public void setIsBackground(boolean isBackground) {

    }

    @Override
    public CopyOnWriteArrayList<BluetoothDeviceWithMsg> getDeviceList() {
        return null;
    }

    @Override
    public void setDeviceList(CopyOnWriteArrayList<BluetoothDeviceWithMsg> list) {

    }

    @Override
    public void setInterval() {

    }

    @Override
    public void stopScanning() {

    }


    /**
     * Returns two uppercase hex characters per byte, high nibble first; masking with 0xFF keeps
     * negative bytes in 0..255, so {0x0A, (byte) 0xFF} gives 0AFF. data must not be null.
     */
    char[] serial_gatt_dump_hex_string(byte[] data)
    {
        LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[serial_gatt_dump_hex_string]");

        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[data.length * 2];
        for ( int j = 0; j < data.length; j++ ) {
            int v = data[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return hexChars;
    }

    /**
     * Sends one chunk of the pending frame when there are transmit credits, a buffer and bytes
     * left, then advances the offset. The header is written into the bytes just before tx_offset,
     * which on later chunks have already gone out, so one array serves every chunk. Runs under
     * sendWriteRemainSyncObj; Java monitors are reentrant, so the nested call to
     * serial_gatt_client_process_forward_data for a repeated test frame does not block. Returns 0.
     */
    private int serial_gatt_client_send_serial_data() {
        synchronized (sendWriteRemainSyncObj) {
        int retval = 0;
        int len = 0;

        byte[] DummyName = serial_gatt_state.p_tx_buffer;               // DUMMY CODE
        byte DumyName = serial_gatt_state.tx_credits;                   // DUMMY CODE
        byte[] DummyName2 = serial_gatt_state.p_tx_buffer;              // DUMMY CODE
        int DummyName4 = serial_gatt_state.tx_len;                      // DUMMY CODE
        if (serial_gatt_state.tx_credits > 0 && serial_gatt_state.p_tx_buffer != null &&
                serial_gatt_state.tx_len > 0) {

            LogHelper.getInstance().logDebug("bledebug", "value for rx_credits : " + serial_gatt_state.rx_credits);
            short maxLen;
            // Owed receive credits ride along: flags 5 and the credit count take two header bytes,
            // so the payload is capped at peer_mtu - 5, leaving room for the 3-byte ATT write
            // header. With peer_mtu 23, rx_credits 3 and 40 bytes left, maxLen is 18 and a 20-byte
            // chunk of 05 03 plus 18 payload bytes is written, after which rx_credits is 0.
            if (serial_gatt_state.rx_credits != 0) {
                // provide flow control info (rx credits) along with the data
                maxLen = (short) serial_gatt_state.peer_mtu;
                if (serial_gatt_state.tx_len < maxLen - 5) {
                    maxLen = (short) (serial_gatt_state.tx_len);
                } else {
                    maxLen = (short) (maxLen - 5);
                }
                serial_gatt_state.p_tx_buffer[serial_gatt_state.tx_offset - 2] = SERIAL_GATT_FLAGS_CREDIT_FIELD_PRESENT | SERIAL_GATT_FLAGS_DATA_FIELD_PRESENT;
                serial_gatt_state.p_tx_buffer[serial_gatt_state.tx_offset - 1] = (byte) (serial_gatt_state.rx_credits);
                byte[] sendData = new byte[2 + maxLen];
                for (len = 0; len < 2 + maxLen; len++) {
                    sendData[len] = serial_gatt_state.p_tx_buffer[(serial_gatt_state.tx_offset - 2) + len];
                }
                writeBSGConfigurationCharacteristic(sendData);
                serial_gatt_state.rx_credits = 0;

            } else {
                // data only, no credit field
                maxLen = (short) serial_gatt_state.peer_mtu;
                // One header byte here, so the cap is peer_mtu - 4. With peer_mtu 23 and 40 bytes
                // left, the chunks hold 19, 19 and 2 payload bytes and are written as 20, 20 and 3
                // bytes, each later one sent from the write callback.
                if (serial_gatt_state.tx_len < maxLen - 4) {
                    maxLen = (short) (serial_gatt_state.tx_len);
                } else {
                    maxLen = (short) (maxLen - 4);
                }
                serial_gatt_state.p_tx_buffer[serial_gatt_state.tx_offset - 1] = SERIAL_GATT_FLAGS_DATA_FIELD_PRESENT;
                byte[] sendData = new byte[1 + maxLen];
                for (len = 0; len < 1 + maxLen; len++) {
                    sendData[len] = serial_gatt_state.p_tx_buffer[(serial_gatt_state.tx_offset - 1) + len];
                }
                writeBSGConfigurationCharacteristic(sendData);

            }

            // Moves past what was sent; tx_len reaching 0 ends the frame below.
            serial_gatt_state.tx_len -= maxLen;
            serial_gatt_state.tx_offset += maxLen;
            if (serial_gatt_state.tx_len < 0) {
                serial_gatt_state.tx_len = 0;
            }

            boolean someVari_1 = (serial_gatt_state.tx_len == 0);
            boolean someVari_2 = (serial_gatt_state.static_tx_len == SERIAL_THROUGHPUT_TEST_SIZE);
            boolean someVari_3 = (serial_gatt_state.count == SERIAL_THROUGHPUT_TEST_MAX_ITERATIONS);

            LogHelper.getInstance().logDebug("bledebug", "BELOW " + someVari_1 + " " + someVari_2 + " " + someVari_3);
            // A finished frame is released by nulling p_tx_buffer, which lets
            // serial_gatt_client_send_data send credit-only packets again. A finished frame whose
            // length was exactly 1024 is instead queued again from offset 2 until count reaches
            // 1000; since write starts count at 0, one such frame is sent 1001 times in all.
            if (serial_gatt_state.tx_len == 0) {
                if (serial_gatt_state.static_tx_len == SERIAL_THROUGHPUT_TEST_SIZE) {
                    //throughput test
                    if (serial_gatt_state.count == SERIAL_THROUGHPUT_TEST_MAX_ITERATIONS) {
                        serial_gatt_state.p_tx_buffer = null;
                    } else {
                        {
                            serial_gatt_state.count++;
                            LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[serial_gatt_client_send_serial_data] serial_gatt_client_send_data serial_gatt_state.count "
                                    + serial_gatt_state.count);

                            LogHelper.getInstance().logDebug("bledebug2", "ROUTE HERE");
                            serial_gatt_client_process_forward_data(serial_gatt_state.p_tx_buffer, (short) 2, serial_gatt_state.static_tx_len); //send the same test data again
                        }
                    }
                } else {
                    serial_gatt_state.p_tx_buffer = null;
                }
            }
        }
        LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[serial_gatt_client_send_serial_data] " +
                "serial_gatt_client_send_data while tx_credits " + serial_gatt_state.tx_credits);
        return retval;
        }
    }

    /**
     * With a frame pending it sends the next chunk. With none, it sends a two-byte credit-only
     * packet 01 n when n = rx_credits is non-zero and either no_of_notifications is positive or n
     * has reached half of rx_credits_max, for example 10 of 20, then sets rx_credits to 0. Returns
     * 0.
     */
    private int serial_gatt_client_send_data(int no_of_notifications) {
        LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[serial_gatt_client_send_data] serial_gatt_client_send_data " + no_of_notifications);
        if (serial_gatt_state.p_tx_buffer == null) {

            if ((serial_gatt_state.rx_credits != 0)
                    && ((no_of_notifications > 0) || (serial_gatt_state.rx_credits >= serial_gatt_state.rx_credits_max / 2)))
            {
                // provide flow control info (rx credits)
                LogHelper.getInstance().logDebug("bledebug", "INNER ");
                byte[] rx_credits_data = new byte[]{SERIAL_GATT_FLAGS_CREDIT_FIELD_PRESENT, (byte) serial_gatt_state.rx_credits};
                writeBSGConfigurationCharacteristic(rx_credits_data);

                serial_gatt_state.rx_credits = 0;
            }

            return 0;
        }

        LogHelper.getInstance().logError("CHECK", "tx_credit = " + serial_gatt_state.tx_credits);
        {
            serial_gatt_client_send_serial_data();
        }
        return 0;
    }

    /**
     * Writes one prepared packet to the serial configuration characteristic, looked up from the
     * current GATT on each call, as a write without response. The writeCharacteristic result is
     * only logged and mBytesSent grows by the packet length either way; any exception, such as a
     * missing service, is logged and swallowed.
     */
    private void writeBSGConfigurationCharacteristic(byte[] data) {
        LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[writeBSGConfigurationCharacteristic] writeBSGConfigurationCharacteristic");
        String tmpStr = new String(serial_gatt_dump_hex_string(data));
        LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[writeBSGConfigurationCharacteristic] writeBSGConfigurationCharacteristic value " + tmpStr);
        try {
            final BluetoothGattCharacteristic characteristic = BLEManager.getInstance(context)
                    .getBluetoothGatt()
                    .getService(BLEConstants.BSG_SERVICE_UUID)
                    .getCharacteristic(BLEConstants.BSG_CHARACTERISTIC_CONFIGURATION_UUID);
            characteristic.setValue(data);
            // Set write type
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            boolean resultX = BLEManager.getInstance(context).getBluetoothGatt().writeCharacteristic(characteristic);
            LogHelper.getInstance().logDebug("bletrace", "# " + TAG + "[writeBSGConfigurationCharacteristic] RESULT = " + resultX);

            //콜백 메소드(onCharacteristicWrite(~)) Call됨
            mBytesSent += data.length;
        } catch (Throwable th) {
            LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[writeBSGConfigurationCharacteristic] invalid number of notifications");
        }
    }

    /**
     * Installs a frame as the pending transmit buffer, with offset at its first payload byte and
     * len payload bytes after it, then starts sending. The buffer needs at least two bytes in
     * front of offset for the header. A pending non-test frame is overwritten after a log line.
     */
    private int serial_gatt_client_process_forward_data(byte p_data[],
                                                        short offset, short len)
    {
        LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[serial_gatt_client_process_forward_data]");

        synchronized (sendWriteRemainSyncObj) {
        if ((serial_gatt_state.p_tx_buffer != null) &&
                (serial_gatt_state.static_tx_len != SERIAL_THROUGHPUT_TEST_SIZE)) {
            LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[serial_gatt_client_process_forward_data] error fwd data with buffer present");
        }
        serial_gatt_state.p_tx_buffer = p_data;
        serial_gatt_state.tx_offset = offset;
        serial_gatt_state.tx_len = len;
        return serial_gatt_client_send_data(0);
        }
    }

    /**
     * Control-point values go to onReadDataUpdate unparsed, and any other value is parsed as a
     * serial frame. The length is taken into a short, so values are expected to stay within
     * Short.MAX_VALUE bytes.
     */
    private void processCharacteristicNotification(BluetoothGattCharacteristic characteristic) {
        LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[processCharacteristicNotification]");
        byte[] data = characteristic.getValue();
        short len = (short) (data.length);
        LogHelper.getInstance().logDebug("bletrace", " " + TAG + "[processCharacteristicNotification] length = " + len);

        if (characteristic.getUuid().equals(BLEConstants.UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID)) {
            LogHelper.getInstance().logDebug("bletrace", "processCharacteristicNotification - in UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID");
            //콜백 메소드 (onReadDataUpdate(~)) 호출
            onReadDataUpdate(characteristic.getValue());
        } else {
            //USE CYPRESS LIBARARY
            serial_gatt_client_process_notification((short) 1, data, len);
        }
    }

    /**
     * Parses one serial frame: a flags byte, then an optional credit byte, an optional two-byte
     * MTU and the data. Frames under two bytes, or with a length beyond the array, are dropped.
     * For 05 02 AA BB the flags are 5, the credit is 2, index moves to 2, len becomes 4 - 1 - 1 =
     * 2, and AA BB are passed up through onRawDataUpdate while rx_credits rises by one.
     */
    void serial_gatt_client_process_notification(short i_notif_no, byte[] p_data, short p_data_len) {
        LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[serial_gatt_client_process_notification]");
        if (p_data == null || p_data_len < 2 || p_data_len > p_data.length) {
            LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[serial_gatt_client_process_notification] illegal data len\\n\"");
            return;
        }

        byte credit = 0;
        // Only the low three bits are flags; higher bits are ignored.
        byte flags = (byte) (p_data[0] & 0x07);
        short index = 1;
        short len = (short) (p_data_len - 1);
        LogHelper.getInstance().logDebug("bletrace", "--> serial_gatt_client_process_notification() LEN = " + p_data_len + " / flags = " + flags + ", (flags & 0x04) =" + ((flags & SERIAL_GATT_FLAGS_DATA_FIELD_PRESENT) > 0));

        LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[serial_gatt_client_process_notification] notification  index = " + (int)index);
        if ((flags & SERIAL_GATT_FLAGS_CREDIT_FIELD_PRESENT) > 0) {
            credit = p_data[index];
            LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[serial_gatt_client_process_notification] notification  credit = " + credit);
            index += 1;
            len -= 1;
        }
        if ((flags & SERIAL_GATT_FLAGS_MTU_FIELD_PRESENT) > 0) {
            LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[serial_gatt_client_process_notification] notification  mtu = " + serial_gatt_state.peer_mtu);
            if (index + 2 > p_data_len || index + 2 > p_data.length) {
                LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[serial_gatt_client_process_notification] illegal data len");
                return;
            }
            // The MTU is little-endian: bytes 9E 00 give 0x9E = 158. Values under 23 or over
            // Short.MAX_VALUE are logged and leave peer_mtu unchanged, but the two bytes are still
            // skipped.
            int peerMtu = (p_data[index] & 0xFF) | ((p_data[index + 1] & 0xFF) << 8);
            if (peerMtu >= SERIAL_GATT_DEFAULT_MTU && peerMtu <= Short.MAX_VALUE) {
                serial_gatt_state.peer_mtu = (short) peerMtu;
            } else {
                LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[serial_gatt_client_process_notification] illegal mtu = " + peerMtu);
            }

            LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[serial_gatt_client_process_notification] notification  mtu = " + serial_gatt_state.peer_mtu);
            index += 2;
            len -= 2;
        }
        LogHelper.getInstance().logDebug("bletrace", "==> serial_gatt_client_process_notification() LEN = " + len + " / flags = " + flags + ", (flags & 0x04) =" + ((flags & SERIAL_GATT_FLAGS_DATA_FIELD_PRESENT) > 0));

        LogHelper.getInstance().logDebug("bletrace", "CHECK : " + len + " / " + ((flags & SERIAL_GATT_FLAGS_DATA_FIELD_PRESENT) > 0));
        // Data needs both the data flag and at least one byte left; a frame that carries only a
        // credit or an MTU passes nothing up and earns no receive credit.
        if ((len > 0) && ((flags & SERIAL_GATT_FLAGS_DATA_FIELD_PRESENT) > 0)) {
            if (index + len > p_data.length) {
                LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[serial_gatt_client_process_notification] illegal data len");
                return;
            }
            byte tmpByte[] = new byte[len];
            for (int i = 0; i < len; i++) {
                tmpByte[i] = p_data[index + i];
            }

            serial_gatt_state.bytes_rx += len;

            String tmpStr = new String(serial_gatt_dump_hex_string(tmpByte));
            //콜백 메소드(onRawDataUpdate(~)) Call됨
            LogHelper.getInstance().logDebug("CypressApi", "onRawDataUpdate() data = " + tmpByte.toString());
            onRawDataUpdate(tmpByte);
            // Each delivered data frame owes the peer one credit, returned later in a credit-only
            // packet or in the header of the next outbound chunk.
            serial_gatt_state.rx_credits++;
        }

        // reject credit counts above the maximum
        if ((credit + serial_gatt_state.tx_credits) > SERIAL_GATT_MAX_CREDITS) {
            LogHelper.getInstance().logDebug("bletrace", "   # " + TAG +"[serial_gatt_client_process_notification] illegal credits");
            return;
        }
        // The parsed credit value is only used in the check above; the transmit credit count is
        // refilled to a fixed 4 for each frame that gets this far.
        serial_gatt_state.tx_credits = 4;

        return;
    }

    @Override
    public void processDialogGattServiceCharRead (BluetoothGattCharacteristic
                                                          characteristic, int status){

    }

    @Override
    public void processDialogGattServiceCharWrite (BluetoothGatt gatt,
                                                   BluetoothGattCharacteristic characteristic, int status){

    }

    @Override
    public void processDialogGattServiceConnectionStateChange (BluetoothGatt
                                                                       gatt,
                                                               int newState,
                                                               boolean isAutoConnectAfterDisConnect){

    }

    @Override
    public void processDialogGattServiceDiscovered (BluetoothGatt gatt){

    }

    @Override
    public void processDialogGattServiceReadRemoteRssi (BluetoothGatt gatt,int rssi){

    }

    @Override
    public void processDialogGattServiceCharChanged (BluetoothGattCharacteristic
                                                             characteristic){

    }

    @Override
    public void processDialogGattServiceDescriptorWrite (BluetoothGatt
                                                                 gatt, BluetoothGattDescriptor descriptor){

    }

    @Override
    public void processDialogGattServiceMtuChanged (BluetoothGatt gatt,int mtu){

    }

    @Override
    public void processAirohaGattServiceCharRead (BluetoothGattCharacteristic
                                                          characteristic, int status){

    }

    @Override
    public void processAirohaGattServiceCharChanged (BluetoothGattCharacteristic
                                                             characteristic){

    }

    @Override
    public void processAirohaGattServiceReadRemoteRssi (BluetoothGatt gatt,int
            rssi){

    }

    @Override
    public void processAirohaGattServiceCharWrite (BluetoothGatt gatt,
                                                   BluetoothGattCharacteristic characteristic, int status){

    }

    @Override
    public void processAirohaGattServiceDiscovered (BluetoothGatt gatt){

    }

    @Override
    public void processAirohaGattServiceDescriptorWrite (BluetoothGatt
                                                                 gatt, BluetoothGattDescriptor descriptor){

    }

    @Override
    public void processAirohaGattServiceConnectionStateChange (BluetoothGatt
                                                                       gatt,
                                                               int newState,
                                                               boolean isAutoConnectAfterDisConnect){

    }

    @Override
    public void processAirohaGattServiceMtuChanged (BluetoothGatt gatt,int mtu){

    }

    @Override
    public void processNordicGattServiceDiscovered (BluetoothGatt gatt){

    }

    @Override
    public void processNordicGattServiceReadRemoteRssi (BluetoothGatt
                                                                gatt, int rssi){

    }

    @Override
    public void processNordicGattServiceDescriptorWrite (BluetoothGatt
                                                                 gatt, BluetoothGattDescriptor descriptor){

    }

    @Override
    public void processNordicGattServiceConnectionStateChange (BluetoothGatt
                                                                       gatt,
                                                               int newState,
                                                               boolean isAutoConnectAfterDisConnect){

    }

    @Override
    public void processNordicGattServiceMtuChanged (BluetoothGatt gatt,int mtu){

    }

    @Override
    public void processNordicGattServiceCharChanged (BluetoothGattCharacteristic
                                                             characteristic){

    }

    @Override
    public void processNordicGattServiceCharRead (BluetoothGattCharacteristic
                                                          characteristic,
                                                  int status){

    }

    @Override
    public void processNordicGattServiceCharWrite (BluetoothGatt gatt,
                                                   BluetoothGattCharacteristic characteristic,
                                                   int status){

    }

    /**
     * Callback storage lives in BLEApiManager; these four overrides only delegate to it.
     */
    @Override
    public void setDcsBTCallBack (IDeviceCtrlCallBack callback){
        super.setDcsBTCallBack(callback);
    }

    @Override
    public void setByPassseCallBack (IRawDataCallBack callback){
        super.setByPassseCallBack(callback);
    }

    @Override
    public IDeviceCtrlCallBack getDcsBTCallBack () {
        return super.getDcsBTCallBack();
    }

    @Override
    public IRawDataCallBack getByPassesCallBack () {
        return super.getByPassesCallBack();
    }

    /**
     * Serial payloads take this path: onRawDataUpdate calls reqRawDataUpdate, which hands the
     * bytes to BLEManager; the three on* hooks below follow the same pattern for control-point
     * data, descriptor completions and upgrade data write completions.
     */
    @Override
    protected void onRawDataUpdate(final byte[] message){
        LogHelper.getInstance().logDebug("CypressApi", "onRawDataUpdate() data = " + message.toString());
        reqRawDataUpdate(message);
    }

    @Override
    protected void onReadDataUpdate(final byte[] data){
        reqReadDataUpdate(data);
    }

    @Override
    protected void onDescriptorWriteUpdate(){
        reqDescriptorWriteUpdate();
    }

    @Override
    protected void onCharacteristicWriteUpdate(final BluetoothGattCharacteristic characteristic){
        reqCharacteristicWriteUpdate(characteristic);
    }


    /**
     * Lets a caller re-arm or suppress the one-time STATE_WRITE_SERVICE_SUCC report on the next
     * serial notification.
     */
    @Override
    public void setWriteServiceSuccessFlag(boolean flag){
        writeServiceSuccessFlag = flag;
    }

    /**
     * Sets the reported MTU and the framing MTU separately; setMtu(158, (short) 23) reports 158
     * while serial chunks stay at most 20 bytes.
     */
    @Override
    public void setMtu(int mtu, short peer_mtu){
        mtuUsed = mtu;
        serial_gatt_state.peer_mtu = peer_mtu;
    }


    /**
     * Each req* method forwards to the BLEManager singleton for this context; the log line in
     * reqReadDataUpdate needs data to be non-null.
     */
    @Override
    public void reqRawDataUpdate(final byte[] data){
        BLEManager.getInstance(context).reqRawDataUpdate(data);
    }

    @Override
    public void reqBTStateUpdate(final String message){
        LogHelper.getInstance().logDebug("CypressApi", "reqBTStateUpdate() data = " + message);
        BLEManager.getInstance(context).reqBTStateUpdate(message);
    }

    @Override
    public void reqReadDataUpdate(final byte[] data){
        LogHelper.getInstance().logDebug("CypressApi", "reqReadDataUpdate() data = " + data.toString());
        BLEManager.getInstance(context).reqReadDataUpdate(data);
    }

    @Override
    public void reqDescriptorWriteUpdate(){
        LogHelper.getInstance().logDebug("CypressApi", "reqDescriptorWriteUpdate()");
        BLEManager.getInstance(context).reqDescriptorWriteUpdate();

    }

    @Override
    public void reqCharacteristicWriteUpdate(final BluetoothGattCharacteristic characteristic){
        LogHelper.getInstance().logDebug("CypressApi", "reqCharacteristicWriteUpdate()");
        BLEManager.getInstance(context).reqCharacteristicWriteUpdate(characteristic);

    }

    /**
     * Empties the writable-characteristic list, which a disconnect also clears.
     */
    @Override
    public void requestWritableCharClear() {
        if (mWritableCharacteristics != null)
            mWritableCharacteristics.clear();
    }

    /**
     * Sets the static default for every instance; a later disconnect resets it to null.
     */
    @Override
    public void setDefaultChar(BluetoothGattCharacteristic characteristic)
    {
        mDefaultChar = characteristic;
    }
}
