/*
 * Drives DcsDeviceCtrl through scanning, connecting, RSSI reading, disconnecting and
 * auto-reconnection against DongleStandIn. Each test checks the state names that reach the
 * registered callback and the numeric value of getBleState(). Every test starts from cleared
 * static singletons, so the controller and its managers are built on that test's Robolectric
 * application. The callback appends each state to a list and stores its payload under the state
 * name. The tests poll these with DongleTestSupport.await, which advances the main looper while it
 * waits.
 */
package com.ixrotec.dcsapi.offerapi;

import static com.ixrotec.dcsapi.offerapi.DongleTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixrotec.dcsapi.manager.BLEManager;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.dongle.DongleStandIn;

/**
 * The device jobs as DcsService and the setting screens drive them, against the dongle stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DcsDeviceCtrlTest {
    /**
     * States in the order they arrived; the checks after a clear() look only at states reported
     * from that point on.
     */
    private final List<String> states = new CopyOnWriteArrayList<>();
    private final Map<String, Object> data = new ConcurrentHashMap<>();
    private DongleStandIn dongle;
    private DcsDeviceCtrl ctrl;

    @Before
    public void setUp() throws Exception {
        // Cleared before building, so getInstance gives a controller tied to this test's
        // application and not one left over from an earlier test.
        DongleTestSupport.clear(BLEManager.class, CommManager.class, DcsDeviceCtrl.class);
        Context context = RuntimeEnvironment.getApplication();
        dongle = DongleStandIn.install(context);
        ctrl = DcsDeviceCtrl.getInstance(context);
        ctrl.setDeviceCtrlCallBack((state, obj) -> {
            states.add(state);
            // A null payload is stored as an empty string, because ConcurrentHashMap rejects null
            // values; containsKey then still shows that the state arrived.
            data.put(state, obj == null ? "" : obj);
        });
    }

    @After
    public void tearDown() throws Exception {
        ctrl.release();
        DongleTestSupport.clear(BLEManager.class, CommManager.class, DcsDeviceCtrl.class);
    }

    @Test
    public void searchFindsTheDongleUntilStopped() {
        ctrl.deviceSearch();
        await("discovery", 5000, () -> data.containsKey("STATE_DISCONVERED"));
        @SuppressWarnings("unchecked")
        List<BluetoothDeviceWithMsg> found = (List<BluetoothDeviceWithMsg>) data.get("STATE_DISCONVERED");
        assertEquals(DongleStandIn.NAME, found.get(0).getBluetoothDevice().getName());
        // Discovery does not end the scan, so the state still reads 2 here; after deviceSearchStop
        // it has to fall back to 1.
        assertEquals(2, ctrl.getBleState());

        ctrl.deviceSearchStop();
        await("scan stop", 5000, () -> ctrl.getBleState() == 1);
    }

    @Test
    public void connectReadsRssiAndDisconnectsForGood() {
        ctrl.deviceSearch();
        await("discovery", 5000, () -> data.containsKey("STATE_DISCONVERED"));
        ctrl.connect(DongleStandIn.NAME);
        await("write service", 5000, () -> states.contains("STATE_WRITE_SERVICE_SUCC"));
        assertTrue(states.indexOf("STATE_CONNECT_SUCC") < states.indexOf("STATE_WRITE_SERVICE_SUCC"));
        // 16 is the state reported once the write service is ready; the reconnect test expects the
        // same value after it comes back.
        assertEquals(16, ctrl.getBleState());

        // Sets the signal strength the dongle will report, so the value in the callback can be
        // traced back to it.
        dongle.state().rssi = -71;
        ctrl.readRssi(true);
        await("rssi", 5000, () -> data.containsKey("STATE_GET_RSSI"));
        assertEquals(-71, data.get("STATE_GET_RSSI"));
        ctrl.readRssi(false);

        // Emptied so that the checks below see only the states the disconnect produces.
        states.clear();
        ctrl.disConnect();
        await("disconnect", 5000, () -> states.contains("STATE_DISCONNECTED"));
        // Gives the main looper five more seconds after the disconnect, so a delayed reconnection
        // would have had time to fire; no new connect state may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(states.contains("STATE_CONNECT_SUCC"));
        assertFalse(dongle.isConnected());
        assertEquals(1, ctrl.getBleState());
    }

    @Test
    public void autoConnectionFindsTheNamedDongleAndComesBackAfterALinkDrop() {
        // Auto connection scans and connects by itself for the given name, with no deviceSearch
        // call first.
        ctrl.startAutoConnection(DongleStandIn.NAME);
        await("auto connection", 5000, () -> states.contains("STATE_WRITE_SERVICE_SUCC"));
        assertTrue(dongle.isConnected());

        states.clear();
        // Unlike disConnect, this drop must be followed by a reconnection, so the test waits
        // longer for the write service to return.
        ctrl.disConnectAndAgainAutoConnect();
        await("link drop", 5000, () -> states.contains("STATE_DISCONNECTED"));
        await("reconnection", 10000, () -> states.contains("STATE_WRITE_SERVICE_SUCC"));
        assertEquals(16, ctrl.getBleState());
    }
}
