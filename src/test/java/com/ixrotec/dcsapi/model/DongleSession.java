package com.ixrotec.dcsapi.model;

import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.manager.BLEManager;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.model.diagnosis.DiagnosisDBParsingTest;
import com.ixrotec.dcsapi.model.vehicle.VehicleInfo;
import com.ixrotec.dcsapi.offerapi.DcsAPI;
import com.ixrotec.dcsapi.offerapi.DcsDeviceCtrl;
import com.ixrotec.dcsapi.offerapi.IDcsResultCallBack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.backend.BackendStandIn;
import standin.dongle.DongleStandIn;
import standin.dongle.VehicleState;

/**
 * Test helper: the library connected to the dongle stand-in as DcsService sets it up
 * (DcsDeviceCtrl auto connection, DcsAPI with the vehicle and a result callback), with the DB and
 * firmware files that the app's DB update downloads from the backend stand-in, and a module that
 * already holds them. The library keeps its link in singletons, so one session serves the tests of
 * the JVM, each test with a new dongle.
 */
public class DongleSession implements IDcsResultCallBack {
    public static final String MODEL_CODE = "AB";
    /** Six characters, as the module keeps a DB name; the fourth (S) is the engine type of the level DB's ENGINE entry. */
    public static final String SCAN_DB = "AB_SCN";
    public static final String FCS_DB = "AB_FCS";

    private static DongleSession session;

    public final Context context = RuntimeEnvironment.getApplication();
    public DongleStandIn dongle;
    public final DcsAPI dcsAPI;
    private final List<Object[]> results = new ArrayList<>();

    public static synchronized DongleSession get() {
        // Robolectric switches Bluetooth off again before each test.
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(true);
        if (session == null) {
            session = new DongleSession();
        } else {
            // Robolectric forgets the dongle between tests: a new one comes in range and the
            // library connects to it again, as after the module restarts.
            session.install();
            DcsDeviceCtrl.getInstance(session.context).disConnectAndAgainAutoConnect();
            waitUntil(() -> CommManager.getInstance(session.context).getBleState() != 0x10, 10000);
            session.awaitConnected();
        }
        session.results.clear();
        // A DcsService started by an earlier test builds its own DcsAPI, which takes the results over.
        Controller.getInstance(session.context).setControllerDelegate(session.dcsAPI);
        session.dcsAPI.setDcsResultCallBack(session);
        return session;
    }

    private DongleSession() {
        install();
        DcsDeviceCtrl.getInstance(context).startAutoConnection(DongleStandIn.NAME);
        awaitConnected();
        dcsAPI = DcsAPI.getInstance(context);
        dcsAPI.setDcsResultCallBack(this);

        VehicleInfo vehicle = new VehicleInfo();
        vehicle.set_strModelCode(MODEL_CODE);
        vehicle.set_strScanDB(SCAN_DB);
        vehicle.set_strFcsDB(FCS_DB);
        dcsAPI.setVehicleInfo(vehicle);
    }

    /** The vehicle's files downloaded as the setup does, and a new dongle in range whose module holds them. */
    private void install() {
        try {
            DiagnosisDBParsingTest.installDb(RuntimeEnvironment.getApplication());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        dongle = DongleStandIn.install(RuntimeEnvironment.getApplication());
        state().slaveDbName = SCAN_DB;
        state().slaveDbVersion = 1;
    }

    /** Waits until the library is connected to the dongle (again). */
    public void awaitConnected() {
        waitUntil(() -> {
            deliverScanResults();
            return CommManager.getInstance(context).getBleState() == 0x10;
        }, 40000);
    }

    /**
     * The dongle advertises to the scanner of the test that put it in range; the library keeps the
     * scanner of the test that first connected (BLEManager's static), so the advertisement goes to
     * that one's running scans here.
     */
    private void deliverScanResults() {
        BluetoothLeScanner scanner;
        try {
            Field field = BLEManager.class.getDeclaredField("mBLEScanner");
            field.setAccessible(true);
            scanner = (BluetoothLeScanner) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (scanner == null) {
            return;
        }
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(DongleStandIn.ADDRESS);
        byte[] advertisement = {0x02, 0x01, 0x06, 0x10, (byte) 0xFF, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ShadowBluetoothLeScanner shadow = Shadow.extract(scanner);
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadow.getActiveScans())) {
            if (scan.scanCallback() != null) {
                scan.scanCallback().onScanResult(1, new ScanResult(device, ScanRecord.parseFromBytes(advertisement), -60, 0));
            }
        }
    }

    public VehicleState state() {
        return dongle.state();
    }

    /**
     * A newer update published on the backend stand-in (its files as path, text, ...) and
     * downloaded as the app's DB update downloads it.
     */
    public void publishUpdate(String category, String version, String fileName, String... pathsAndTexts) {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try {
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                for (int i = 0; i + 1 < pathsAndTexts.length; i += 2) {
                    out.putNextEntry(new ZipEntry(pathsAndTexts[i]));
                    out.write(pathsAndTexts[i + 1].getBytes("UTF-8"));
                }
            }
            BackendStandIn.publishUpdate(category, version, fileName, "", zip.toByteArray());
            DiagnosisDBParsingTest.installDb(RuntimeEnvironment.getApplication());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void writeFile(String path, byte[] content) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public synchronized void onDcsResultUpdate(String reqComm, Object obj, String result) {
        results.add(new Object[]{reqComm, obj, result});
    }

    /** The first result of that command (object, result text) that comes within the time. */
    public Object[] await(String reqComm, long timeoutMs) {
        Object[][] found = new Object[1][];
        waitUntil(() -> (found[0] = find(reqComm)) != null, timeoutMs);
        return new Object[]{found[0][1], found[0][2]};
    }

    private synchronized Object[] find(String reqComm) {
        for (Object[] r : results) {
            if (reqComm.equals(r[0])) {
                results.remove(r);
                return r;
            }
        }
        return null;
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper, its clock going with the real one, until the condition holds. */
    public static void waitUntil(Condition condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
