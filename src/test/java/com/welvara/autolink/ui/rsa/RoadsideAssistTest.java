/*
 * Robolectric tests for the roadside help screen and the assistance request form. Before each test
 * BackendStandIn starts, a driver is set on LoginManager and the SIM is reported ready; MapStandIn
 * shadows the map fragment and the fused location client. The first test switches the GPS provider
 * through the LocationManager shadow: the call button shows a dialog when GPS is off and starts a
 * dial intent when it is on. The second test submits the request form one step at a time and
 * checks which error label each missing field raises. Once every field is filled, the submit
 * starts an intent whose EXTRA_INTENT holds the mail.
 */
package com.welvara.autolink.ui.rsa;

import static com.welvara.autolink.ui.ScreenTestSupport.localDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.rsa.activity.RsaActivity;
import com.welvara.autolink.ui.rsa.au.activity.RsaAuActivity;
import com.welvara.autolink.ui.rsa.au.activity.SubmitRequestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendStandIn;
import standin.maps.MapStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MapStandIn.ShadowSupportMapFragment.class, MapStandIn.ShadowFusedLocationProviderClient.class})
public class RoadsideAssistTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        BackendStandIn.start(app);
        localDb(app).close();
        LoginManager.getInstance().setDriveMode("driver1");
        // The SIM is reported ready in every test, before any screen is built.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    @After
    public void stopBackend() {
        BackendStandIn.stop();
        LoginManager.getInstance().finish();
    }

    // Switches only the GPS provider; the call button is clicked after each change, so each click
    // sees the new state.
    private void gps(boolean on) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    @Test
    public void theCallButtonDialsRoadsideHelpOnlyWithGpsOn() {
        RsaActivity screen = Robolectric.buildActivity(RsaActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Drops activities started while the screen was set up, so the null check below sees only
        // what the click starts.
        shadowOf(app).clearNextStartedActivities();

        gps(false);
        screen.findViewById(R.id.bt_rsa_call).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        // With GPS off the click shows a dialog instead of dialling.
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

        gps(true);
        screen.findViewById(R.id.bt_rsa_call).performClick();
        ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18001024645", dial.getDataString());
    }

    private static void type(SubmitRequestActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void theRequestFormWantsEveryRequiredFieldBeforeItWritesTheMail() {
        RsaAuActivity care = Robolectric.buildActivity(RsaAuActivity.class).setup().get();
        // The second web tile starts SubmitRequestActivity, and that started intent is used to
        // build the form.
        care.findViewById(R.id.iv_rsa_web_2).performClick();
        SubmitRequestActivity form = Robolectric.buildActivity(SubmitRequestActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // An empty form shows the title error and starts nothing.
        form.findViewById(R.id.bt_submit_request_submit).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.et_submit_request_user_title_error).getVisibility());
        assertNull(shadowOf(form).getNextStartedActivity());

        form.findViewById(R.id.et_submit_request_user_title).performClick();
        // The title is chosen, not typed: the field opens the choices and the select_dr item is
        // clicked.
        form.findViewById(R.id.tv_submit_request_title_select_dr).performClick();
        type(form, R.id.et_submit_request_user_first_name, "Ravi");
        type(form, R.id.et_submit_request_user_last_name, "Kumar");
        type(form, R.id.et_submit_request_user_email, "ravi@example.com");
        type(form, R.id.et_submit_request_user_address, "4 MG Road, Bengaluru");
        form.findViewById(R.id.bt_submit_request_submit).performClick();
        // Every field but the inquiry is filled, so only the inquiry error shows and the title
        // error is hidden again.
        assertEquals(View.VISIBLE, form.findViewById(R.id.et_submit_request_user_inquiry_error).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.et_submit_request_user_title_error).getVisibility());

        type(form, R.id.et_submit_request_user_inquiry, "Flat tyre on the highway");
        form.findViewById(R.id.bt_submit_request_submit).performClick();
        // The started intent wraps the mail in EXTRA_INTENT. The mail's subject is built from the
        // first and last name, and its text ends with the inquiry line.
        Intent mail = shadowOf(form).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ravi Kumar's Inquiry", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nInquiry : Flat tyre on the highway"));
    }
}
