/*
 * Starts each popup activity the way the app does, through its static send method or a broadcast,
 * and checks its text, its visible views and when it closes. Activities opened by a send method
 * are built by start from the intent the application recorded. The door and update popups are
 * built directly and then fed broadcasts, each followed by a looper idle, because the popup's
 * receiver only runs when the main looper is idled.
 */
package com.welvara.autolink.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.welvara.autolink.R;
import com.ixrotec.dcsapi.model.diagnosis.DTCInfo;
import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.util.UnitConvertUtil;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.charging.model.BatteryStatus;
import com.welvara.autolink.ui.popup.activity.TPMSAlertPopupActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import com.welvara.autolink.ui.popup.activity.AlertPopupActivity;
import com.welvara.autolink.utils.RbPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PopupActivitiesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the text of a TextView on the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next recorded start on the application, checks that it targets cls, and builds
     * that activity from it. Every send call therefore needs exactly one start call after it, or a
     * later start would pick up the wrong intent.
     */
    private <T extends Activity> T start(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void alertPopupShowsItsTitleAndMessageAndClosesOnOk() {
        // The last argument chooses whether the message is read as HTML. With true, the bold tags
        // are rendered away and only "Check the tires" remains.
        AlertPopupActivity.sendAlertPopupActivity(context, "Tire", "<b>Check</b> the tires", true);
        AlertPopupActivity popup = start(AlertPopupActivity.class);

        assertEquals("Tire", text(popup, R.id.tv_alert_title));
        assertEquals("Check the tires", text(popup, R.id.tv_alert_message));
        popup.findViewById(R.id.bt_alert_ok).performClick();
        // OK finishes the activity, and isFinishing is true at once.
        assertTrue(popup.isFinishing());

        // An empty title falls back to the notice text; a plain message is shown as it is.
        AlertPopupActivity.sendAlertPopupActivity(context, "", "<b>x</b>", false);
        popup = start(AlertPopupActivity.class);
        assertEquals("Notice", text(popup, R.id.tv_alert_title));
        assertEquals("<b>x</b>", text(popup, R.id.tv_alert_message));
    }

    @Test
    public void doorPopupFollowsTheLiveDoorStateAndClosesWhenAllAreShut() {
        RbPreference pref = new RbPreference(context);
        // CARSTATUS is set to "1" before the popup starts, and it is expected to become "0" once
        // every door is shut.
        pref.put("CARSTATUS", "1");
        DoorStatusActivity popup = Robolectric.buildActivity(DoorStatusActivity.class).setup().get();

        VehicleStateInfo state = new VehicleStateInfo();
        // The front left door and the tailgate are set to 1, open, and the other doors stay 0.
        state.set_iDoor_FL(1);
        state.set_iTailgate(1);
        sendState(state);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.door_ul).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.door_trunk).getVisibility());
        // Each door has its own view, visible while that door is open and invisible while it is
        // shut, so the front right one stays invisible.
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.door_ur).getVisibility());
        assertEquals("A door is open.", text(popup, R.id.tv_door_message));

        state.set_iDoor_FL(0);
        sendState(state);
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.door_ul).getVisibility());
        // With only the tailgate left open, the message changes to the trunk text and the popup
        // stays.
        assertEquals("The trunk is open.", text(popup, R.id.tv_door_message));
        assertFalse(popup.isFinishing());

        state.set_iTailgate(0);
        sendState(state);
        // Once no door is open, the popup finishes itself.
        assertTrue(popup.isFinishing());
        assertEquals("0", pref.getValue("CARSTATUS", ""));
    }

    /**
     * Sends a vehicle state as the "com.ixrotec.dcs.tireInfo" broadcast with the state under
     * "com.ixrotec.dcs.data". It then idles the main looper so the popup's receiver handles the
     * state before the test checks the views.
     */
    private void sendState(VehicleStateInfo state) {
        Intent intent = new Intent("com.ixrotec.dcs.tireInfo");
        intent.putExtra("com.ixrotec.dcs.data", state);
        context.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void updatePopupStaysUntilTheFirmwareUpdateReportsOk() {
        UpdateStatusActivity popup = Robolectric.buildActivity(UpdateStatusActivity.class).setup().get();

        // Neither the back key nor a "running" status closes the popup.
        popup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        context.sendBroadcast(new Intent("com.ixrotec.dcs.fwupdate").putExtra("com.ixrotec.dcs.fw.data", "running"));
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isFinishing());

        // The status string "ok" closes it.
        context.sendBroadcast(new Intent("com.ixrotec.dcs.fwupdate").putExtra("com.ixrotec.dcs.fw.data", "ok"));
        ShadowLooper.idleMainLooper();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void tpmsPopupShowsTheGivenPressuresAndHidesMissingOnes() {
        VehicleStateInfo state = new VehicleStateInfo();
        // Only the front left pressure is set, to 230. The front right stays unset, so its text
        // must be hidden.
        state.set_iPressure_FL(230);
        // the unit that the app's start sets from the owner's setting (kPa unless changed)
        UnitConvertUtil.setPressure(String.valueOf(new RbPreference(context).getPressureID()));
        TPMSAlertPopupActivity.sendAlertPopupActivity(context, state);
        TPMSAlertPopupActivity popup = start(TPMSAlertPopupActivity.class);

        assertEquals("230", text(popup, R.id.tv_tpms_fl));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.iv_tpms_fl).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.tv_tpms_fr).getVisibility());
    }

    @Test
    public void dtcPopupListsTheFailedSystemsItIsGiven() {
        // A DTC with class "1" is attached to the failed Engine result, and the passed Airbag
        // result has none.
        DTCInfo dtc = new DTCInfo("P0300", "", "ACTIVE", (byte) 8);
        dtc.set_strClass("1");
        dtc.set_strTmsMsg("x");
        DiagResult failed = new DiagResult();
        failed.set_strResult("NG");
        failed.set_strSystem("Engine");
        failed.set_arrDTCInfo(new ArrayList<>(Collections.singletonList(dtc)));
        DiagResult passed = new DiagResult();
        passed.set_strResult("OK");
        passed.set_strSystem("Airbag");
        Intent intent = new Intent(context, DtcStatusActivity.class).putExtra("com.ixrotec.dcs.dtc.data", new ArrayList<>(Arrays.asList(failed, passed)));
        DtcStatusActivity popup = Robolectric.buildActivity(DtcStatusActivity.class, intent).setup().get();

        RecyclerView list = popup.findViewById(R.id.rv_trouble);
        ScreenTestSupport.layout(list);
        // Both results get a row, passed or not, and the failed one comes first as given.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Engine", ((TextView) list.getChildAt(0).findViewById(R.id.tv_diagnosis_message)).getText().toString());
    }

    @Test
    public void lowBatteryPopupWarnsByHowLowTheChargeIs() {
        // Charge levels 4 and 10 are sent, each with 0 as the second argument. Level 4 must give
        // the same message as level 5, and level 10 the same as 13, and the two messages must
        // differ.
        LowBatteryNoticePopupActivity.sendLowBatteryNoticePopupActivity(context, 4, 0);
        String veryLow = text(start(LowBatteryNoticePopupActivity.class), R.id.tv_low_battery_message);
        LowBatteryNoticePopupActivity.sendLowBatteryNoticePopupActivity(context, 10, 0);
        String low = text(start(LowBatteryNoticePopupActivity.class), R.id.tv_low_battery_message);
        assertEquals(BatteryStatus.getMessage(5), veryLow);
        assertEquals(BatteryStatus.getMessage(13), low);
        assertFalse(low.equals(veryLow));
    }
}
