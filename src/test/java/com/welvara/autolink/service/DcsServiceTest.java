package com.welvara.autolink.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.DongleSession;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.welvara.autolink.utils.RbPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.dongle.DongleStandIn;

/**
 * DcsService, started as the app starts it, as the bridge between the dongle and the screens. The
 * service sets the library's globals and callbacks for good, so this class is one of pom.xml's
 * dongle.tests, which run each in a JVM of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class DcsServiceTest {

    @Test
    public void startedServiceConnectsToTheSavedDongleAndBroadcastsDriveInfo() throws Exception {
        // The dongle in range and connected, with the module's DB and firmware files in place.
        DongleSession session = DongleSession.get();
        session.state().speed = 42;
        Application app = RuntimeEnvironment.getApplication();
        RbPreference pref = new RbPreference(app);
        pref.put("DEVICE_NAME", DongleStandIn.NAME);
        List<DriveInfo> received = new CopyOnWriteArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add((DriveInfo) intent.getSerializableExtra("com.ixrotec.dcs.drive.data"));
            }
        }, new IntentFilter("com.ixrotec.dcs.dirveInfo"));

        Robolectric.buildService(DcsService.class).create().startCommand(0, 1);
        for (int i = 0; i < 300 && received.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertFalse("no drive info broadcast", received.isEmpty());
        assertEquals(42, received.get(received.size() - 1).get_iSpeed());
        assertTrue(GlobalConstant.RC_BASE_URL.endsWith("/mobile/common/insertVehicleControlHistory.kgss"));
    }
}
