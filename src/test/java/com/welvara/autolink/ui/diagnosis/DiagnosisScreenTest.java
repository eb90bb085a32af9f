package com.welvara.autolink.ui.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrotec.dcsapi.model.DongleSession;
import com.ixrotec.dcsapi.model.diagnosis.DiagnosisDBParsingTest;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.welvara.autolink.R;
import com.welvara.autolink.service.DcsService;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendRows;
import standin.backend.BackendStandIn;
import standin.dongle.DongleStandIn;

/** The vehicle check screens, over DcsService and the dongle stand-in. */
@RunWith(RobolectricTestRunner.class)
// the library's link to the dongle outlives a test, so the case that starts without a link runs first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DiagnosisScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private DiagnosisActivity start(String gear, int bluetoothState) throws Exception {
        ScreenTestSupport.localDb(context).close();
        RbPreference pref = new RbPreference(context);
        pref.put("DEVICE_NAME", DongleStandIn.NAME);
        pref.put("MODELCODE", DongleSession.MODEL_CODE);
        pref.put("SCANDB", DongleSession.SCAN_DB);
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

        assertTrue(shown(start("D", 11)) instanceof DiagnosisPFragment);

        DongleSession.get();
        DiagnosisActivity clean = start("P", 11);
        ScreenTestSupport.waitFor(() -> shown(clean) instanceof DiagnosisThirdFragment);
    }

    @Test
    public void aStoredTroubleCodeLeadsToTheTroubleScreenAndTheBackendWithItsClass() throws Exception {
        DongleSession session = DongleSession.get();
        BackendStandIn.start(context);
        // the vehicle's fault check DB where the DB download leaves it: without it the library
        // finds no system for the code, and the check ends all clear
        DiagnosisDBParsingTest.installDb(context);
        new RbPreference(context).put("FCSDB", "AB_FCS");
        session.state().dtcs.add("P0300");
        session.state().dtcs.add("P0107");
        try {
            DiagnosisActivity faulty = start("P", 11);
            ScreenTestSupport.waitFor(() -> shown(faulty) instanceof DiagnosisTroubleFragment);
            ScreenTestSupport.waitFor(() -> !BackendRows.rows("dtcs").isEmpty());
            String sent = AES256Cipher.AES_Decode(BackendRows.rows("dtcs").get(0).get("dt").getAsString(), "YOUR_AES256_KEY_PLACEHOLDER_32CH");
            assertTrue(sent, sent.contains("\"tmsid\":\"ATM1\",\"class\":\"1A\"") && sent.contains("\"tmsid\":\"ATM7\",\"class\":\"2B\""));

            // Book a service opens one screen: the booking app's store page, as it is not installed
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            shown(faulty).getView().findViewById(R.id.bt_book_a_service).performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            session.state().dtcs.clear();
            BackendStandIn.stop();
        }
    }
}
