/*
 * Robolectric tests for module setup: the start screen, the Bluetooth search in SettingActivity
 * and the typed VIN in CheckVinActivity. The first test clears the static instances of BLEManager,
 * CommManager and DcsDeviceCtrl and installs DongleStandIn with a set odometer. It then runs
 * OwnerSetup.findModuleAndVin and checks what was stored in RbPreference and the intent that comes
 * back. The other tests check that the search asks to enable Bluetooth when it is off, and that a
 * typed VIN goes on, upper-cased, only at 17 characters.
 */
package com.welvara.autolink.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;

import com.ixrotec.dcsapi.manager.BLEManager;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.offerapi.DcsDeviceCtrl;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.utils.RbPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import standin.dongle.DongleStandIn;

/** Module setup: the search finds the dongle, the owner picks it, its odometer is kept and its VIN goes on to the DB update. */
@RunWith(RobolectricTestRunner.class)
public class ModuleSetupTest {

    @Test
    public void theChosenModuleReadsTheVinForTheDbUpdate() throws Exception {
        // Sets every static, non-final field typed as its own class back to null in these three
        // classes. Instances kept by an earlier test in the same JVM are then rebuilt against the
        // dongle installed below.
        for (Class<?> type : new Class<?>[]{BLEManager.class, CommManager.class, DcsDeviceCtrl.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        ScreenTestSupport.localDb(app).close();
        // The dongle's odometer is set before the search starts; findModuleAndVin later stores it
        // as the string module_odo.
        DongleStandIn.install(app).state().odometer = 48210;

        Activity first = Robolectric.buildActivity(SettingFirstActivity.class).setup().get();
        first.findViewById(R.id.setting_btn_start).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // Elapsed uptime under 30000 ms shows the read ended on its own rather than through the
        // 30-second fallback.
        long started = SystemClock.uptimeMillis();
        Intent update = OwnerSetup.findModuleAndVin(Robolectric.buildActivity(SettingActivity.class).setup().get());
        assertTrue("the 30 s fallback ended the read", SystemClock.uptimeMillis() - started < 30000);
        assertEquals(DongleStandIn.NAME, new RbPreference(app).getValue("DEVICE_NAME", ""));
        assertEquals("48210", new RbPreference(app).getValue("module_odo", ""));
        // The returned intent opens UpdateDbActivity and carries the dongle's VIN as vinNumber.
        assertEquals(UpdateDbActivity.class.getName(), update.getComponent().getClassName());
        assertEquals(DongleStandIn.get().state().vin, update.getStringExtra("vinNumber"));
    }

    @Test
    public void withBluetoothOffTheSearchAsksToTurnItOnAndCanBeLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenTestSupport.localDb(app).close();
        // Bluetooth is reported off before the search is built, so its setup starts an
        // ACTION_REQUEST_ENABLE intent.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<SettingActivity> search = Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app).getNextStartedActivity().getAction());
        // Pausing, stopping and destroying the search while the enable request is open must not
        // throw.
        search.pause().stop().destroy();
    }

    @Test
    public void aTypedVinGoesOnOnlyWithAll17Characters() throws Exception {
        ScreenTestSupport.localDb(RuntimeEnvironment.getApplication()).close();
        Activity activity = Robolectric.buildActivity(CheckVinActivity.class).setup().get();
        EditText vin = activity.findViewById(R.id.edit_vin);
        // Fifteen characters, so Next starts nothing.
        vin.setText("kmhstandin00000");
        activity.findViewById(R.id.setting_btn_next).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Seventeen lower-case characters go on as the vinNumber extra in upper case.
        vin.setText("kmhstandin0000001");
        activity.findViewById(R.id.setting_btn_next).performClick();
        assertEquals("KMHSTANDIN0000001", shadowOf(activity).getNextStartedActivity().getStringExtra("vinNumber"));
    }
}
