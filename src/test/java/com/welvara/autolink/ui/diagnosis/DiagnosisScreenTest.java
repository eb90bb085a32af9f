/*
 * Drives DiagnosisActivity through three starts and checks which fragment each one puts in the
 * diagnosis container. The start helper writes the device and vehicle preferences, binds a running
 * DcsService to the application, opens the screen, broadcasts a drive record with the given gear
 * and presses start. With Bluetooth state 0 the first fragment stays and an alert shows; in gear D
 * with state 11 the park fragment shows; parked with state 11, after DongleSession.get(), the
 * third fragment is reached.
 */
package com.welvara.autolink.ui.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrotec.dcsapi.model.DongleSession;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.welvara.autolink.R;
import com.welvara.autolink.service.DcsService;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.utils.RbPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.dongle.DongleStandIn;

/** The vehicle check screens, over DcsService and the dongle stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private DiagnosisActivity start(String gear, int bluetoothState) throws Exception {
        ScreenTestSupport.localDb(context).close();
        RbPreference pref = new RbPreference(context);
        pref.put("DEVICE_NAME", DongleStandIn.NAME);
        pref.put("MODELCODE", DongleSession.MODEL_CODE);
        pref.put("SCANDB", DongleSession.SCAN_DB);
        // The service is created and started before its binder is registered with the shadow, so
        // any bindService call for DcsService receives this running instance.
        DcsService service = Robolectric.buildService(DcsService.class).create().startCommand(0, 1).get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, DcsService.class), service.onBind(new Intent(context, DcsService.class)));
        pref.put("SETTING", "OK");
        pref.setEngineReady(1);
        pref.setBluetoothState(bluetoothState);
        pref.setRpm(800); // the engine runs
        DiagnosisActivity activity = Robolectric.buildActivity(DiagnosisActivity.class).setup().get();
        DriveInfo drive = new DriveInfo();
        drive.set_strGearMode(gear);
        drive.set_iRPM(800);
        // The broadcast is limited to this app's package and carries the chosen gear and 800 rpm;
        // the looper is idled before start is pressed so receivers have the gear when the check
        // begins.
        context.sendBroadcast(new Intent("com.ixrotec.dcs.dirveInfo").setPackage(context.getPackageName()).putExtra("com.ixrotec.dcs.drive.data", drive));
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.diagnosis_btn_start).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Fragment shown(DiagnosisActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.diagnosis_relative);
    }

    @Test
    public void aCleanParkedCarGetsTheAllClearAfterTheNoticesForNoDongleAndNotInPark() throws Exception {
        DiagnosisActivity unlinked = start("P", 0);
        assertTrue(shown(unlinked) instanceof DiagnosisFirstFragment);
        assertEquals(context.getString(R.string.diagnosis_bt_alert),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());

        // Each call builds a fresh service and activity; with gear D the check must stop on the
        // park fragment.
        assertTrue(shown(start("D", 11)) instanceof DiagnosisPFragment);

        DongleSession.get();
        DiagnosisActivity clean = start("P", 11);
        // The third fragment is reached asynchronously, so it is polled rather than checked once.
        ScreenTestSupport.waitFor(() -> shown(clean) instanceof DiagnosisThirdFragment);
    }
}
