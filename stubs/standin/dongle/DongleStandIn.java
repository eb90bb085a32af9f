package standin.dongle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the car's dongle (the VCI module), which these machines don't have. It lives in
 * Robolectric's Bluetooth shadows: install() switches the phone's Bluetooth on and puts one dongle
 * in range, advertising as NAME with a DIALOG-chip GATT layout (the data service that BLEManager
 * recognises, a notify/read characteristic and a write characteristic, and the device information
 * service). It advertises while no app is connected, so a running scan finds it; connectGatt connects to it, and every frame the app writes goes to
 * DongleFirmware, whose answers and drive data come back as notifications, computed from the
 * VehicleState that state() returns. Notifications are sent from the dongle's own thread, as a
 * real link delivers them on a Bluetooth thread.
 *
 * Pick it with one call, from a test or from the start command, once the application exists:
 * {@code DongleStandIn.install(context)}; set {@code state()} fields to change what the car
 * reports. GlobalConstant.isSimulationMode (SimulationDrive) is the library's own simulated source
 * and stays independent of this.
 */
public class DongleStandIn {
    /** Eight characters starting with D: the setup search and BLEApi21Below take only such module names. */
    public static final String NAME = "DCSI0001";
    public static final String ADDRESS = "00:1A:7D:DA:71:13";

    public static final UUID DATA_SERVICE = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb7");
    public static final UUID NOTIFY_CHARACTERISTIC = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb8");
    public static final UUID WRITE_CHARACTERISTIC = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cba");
    private static final UUID DEVICE_INFORMATION_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID MANUFACTURER_NAME = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    private static final UUID MODEL_NUMBER = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    private static final UUID FIRMWARE_REVISION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    private static final UUID SOFTWARE_REVISION = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");

    /** Bytes per notification, as on a link with the default MTU. */
    private static final int NOTIFY_SIZE = 20;
    private static final long ADVERTISING_INTERVAL_MS = 100;
    /** Time the dongle takes to set up a link. */
    private static final long CONNECT_DELAY_MS = 100;
    /** Longest time an answer waits for the writing thread to start waiting for it. */
    private static final long ANSWER_WAIT_MS = 300;

    private static DongleStandIn current;

    private final VehicleState state = new VehicleState();
    private final DongleFirmware firmware = new DongleFirmware(state);
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "dongle-standin");
        thread.setDaemon(true);
        return thread;
    });
    private final ShadowBluetoothLeScanner scanner;
    private final ScanResult advertisement;
    private volatile long tickMs = 1000;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback appCallback;
    private volatile BluetoothGattCharacteristic notifyCharacteristic;
    private volatile Thread appWriter;

    /**
     * Switches Bluetooth on and puts a new dongle in range; a dongle installed before is removed.
     */
    public static synchronized DongleStandIn install(Context context) {
        if (current != null) {
            current.radio.shutdownNow();
        }
        current = new DongleStandIn(context);
        return current;
    }

    /** The installed dongle, or null. */
    public static DongleStandIn get() {
        return current;
    }

    private DongleStandIn(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        shadowAdapter.setState(BluetoothAdapter.STATE_ON);

        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(NAME);
        shadowDevice.setGattConnectionInterceptor(this::onNewGattConnection);

        // Flags, then a 16-byte manufacturer record: its length byte (index 3) 0x10 says the
        // module may be connected.
        byte[] record = new byte[20];
        System.arraycopy(new byte[]{0x02, 0x01, 0x06, 0x10, (byte) 0xFF}, 0, record, 0, 5);
        advertisement = new ScanResult(device, ScanRecord.parseFromBytes(record), state.rssi, SystemClock.elapsedRealtimeNanos());
        scanner = Shadow.extract(adapter.getBluetoothLeScanner());

        radio.scheduleWithFixedDelay(this::advertise, ADVERTISING_INTERVAL_MS, ADVERTISING_INTERVAL_MS, TimeUnit.MILLISECONDS);
        radio.scheduleWithFixedDelay(this::tick, tickMs, tickMs, TimeUnit.MILLISECONDS);
    }

    public VehicleState state() {
        return state;
    }

    /** True while the app has drive info switched on. */
    public boolean isDriveInfoOn() {
        return firmware.isDriveInfoOn();
    }

    /** True while an app holds a connection to the dongle. */
    public boolean isConnected() {
        return gatt != null && ((ShadowBluetoothGatt) Shadow.extract(gatt)).isConnected();
    }

    /** Runs the dongle's clock on by the given time at once, e.g. to have drive data sent now. */
    public void advance(float seconds) {
        radio.execute(() -> send(firmware.tick(seconds)));
    }

    /** Runs the dongle's clock on a second at each of the given speeds (km/h) in turn, at once (e.g. a stop in steps); done once sent. */
    public Future<?> advanceThrough(int... speeds) {
        return radio.submit(() -> {
            for (int speed : speeds) {
                state.speed = speed;
                send(firmware.tick(1));
            }
        });
    }

    /**
     * While no app is connected the dongle advertises; every scan running on the phone whose
     * filters let it through (no filters let all through) receives the advertisement.
     */
    private void advertise() {
        if (isConnected()) {
            return;
        }
        List<ShadowBluetoothLeScanner.ScanParams> scans;
        try {
            scans = new ArrayList<>(scanner.getActiveScans());
        } catch (ConcurrentModificationException e) {
            return;
        }
        for (ShadowBluetoothLeScanner.ScanParams scan : scans) {
            ScanCallback callback = scan.scanCallback();
            List<ScanFilter> filters = scan.scanFilters();
            if (callback != null && (filters == null || filters.isEmpty() || filters.stream().anyMatch(f -> f.matches(advertisement)))) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement);
            }
        }
    }

    private void tick() {
        send(firmware.tick(tickMs / 1000f));
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        shadowGatt.addDiscoverableService(dataService());
        shadowGatt.addDiscoverableService(deviceInformationService());
        shadowGatt.setRssi(state.rssi);
        appCallback = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new Link());
        gatt = newGatt;
        radio.schedule(newGatt::connect, CONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    private BluetoothGattService dataService() {
        BluetoothGattService service = new BluetoothGattService(DATA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ
                        | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        notify.setValue(new byte[]{0});
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        notifyCharacteristic = notify;
        return service;
    }

    private BluetoothGattService deviceInformationService() {
        BluetoothGattService service = new BluetoothGattService(DEVICE_INFORMATION_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        String[][] values = {{MANUFACTURER_NAME.toString(), state.manufacturer}, {MODEL_NUMBER.toString(), state.modelNumber},
                {FIRMWARE_REVISION.toString(), state.firmwareRevision}, {SOFTWARE_REVISION.toString(), state.softwareRevision}};
        for (String[] value : values) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(value[0]),
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            characteristic.setValue(value[1].getBytes(StandardCharsets.US_ASCII));
            service.addCharacteristic(characteristic);
        }
        return service;
    }

    /**
     * Answers go out once the thread that wrote the request waits (for the answer, as a
     * synchronous send does) or after a short while, then frame by frame in notification-sized
     * pieces.
     */
    private void answer(List<byte[]> frames, Thread writer) {
        if (frames.isEmpty()) {
            return;
        }
        radio.execute(() -> {
            long deadline = System.currentTimeMillis() + ANSWER_WAIT_MS;
            while (writer.getState() == Thread.State.RUNNABLE && System.currentTimeMillis() < deadline) {
                Thread.yield();
            }
            send(frames);
        });
    }

    private void send(List<byte[]> frames) {
        BluetoothGatt link = gatt;
        BluetoothGattCallback callback = appCallback;
        if (link == null || callback == null || !isConnected()) {
            return;
        }
        for (byte[] frame : frames) {
            for (int offset = 0; offset < frame.length; offset += NOTIFY_SIZE) {
                byte[] piece = Arrays.copyOfRange(frame, offset, Math.min(frame.length, offset + NOTIFY_SIZE));
                synchronized (notifyCharacteristic) {
                    notifyCharacteristic.setValue(piece);
                    callback.onCharacteristicChanged(link, notifyCharacteristic);
                }
            }
        }
    }

    /**
     * Sits between the shadow GATT and the app's callback: writes reach the dongle first, and the
     * end of the link stops its answers.
     */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            appCallback.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            appCallback.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] written = c.getValue();
            if (written != null && (c.getUuid().equals(WRITE_CHARACTERISTIC) || c.getUuid().equals(NOTIFY_CHARACTERISTIC))) {
                // The rest of a long write comes from the write callbacks on the dongle's thread;
                // its answer still waits for the app thread that started the write.
                if (!Thread.currentThread().getName().equals("dongle-standin")) {
                    appWriter = Thread.currentThread();
                }
                answer(firmware.receive(written), appWriter);
                if (firmware.takeResetRequest()) {
                    // The module restarts: the link drops, and the app finds it again by scanning.
                    radio.schedule(g::disconnect, CONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
                }
            }
            // A link reports a write later, from its own thread, not from inside writeCharacteristic.
            radio.execute(() -> appCallback.onCharacteristicWrite(g, c, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            appCallback.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            appCallback.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            appCallback.onReadRemoteRssi(g, state.rssi, status);
        }
    }
}
