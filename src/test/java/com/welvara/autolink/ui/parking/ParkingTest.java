/*
 * Drives the parking screen under Robolectric through its visible controls, and checks what each
 * action leaves in shared preferences, the alarm manager and the notification manager. Each test
 * gets a ParkingManagementActivity built in start after PlacesTestSupport.start. BackendStandIn is
 * stopped after each test. The timer tests reach the timer dialog through openTimer, which must
 * run after the activity exists because it clicks a view on that activity. Work the screen posts
 * to the main looper only runs when a test idles the looper or waits, so most steps are followed
 * by an idle or a wait.
 */
package com.welvara.autolink.ui.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.model.LatLng;
import com.welvara.autolink.R;
import com.welvara.autolink.receiver.ParkingReceiver;
import com.welvara.autolink.ui.PlacesTestSupport;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.parking.activity.ParkingManagementActivity;
import com.welvara.autolink.ui.parking.dialog.ParkingTimerDialogFragment;
import com.welvara.autolink.utils.PrefDriveInfoUtil;
import com.welvara.autolink.utils.PrefTimerUtil;
import com.welvara.autolink.utils.TimerAlarmUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendStandIn;
import standin.maps.MapStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MapStandIn.ShadowSupportMapFragment.class, MapStandIn.ShadowFusedLocationProviderClient.class})
public class ParkingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ParkingManagementActivity activity;

    @Before
    public void start() throws Exception {
        PlacesTestSupport.start(app);
        // setup runs create, start and resume, so the map, its markers and the buttons exist
        // before any test touches them. The idle that follows runs whatever those callbacks
        // posted.
        activity = Robolectric.buildActivity(ParkingManagementActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stop() {
        BackendStandIn.stop();
    }

    @Test
    public void droppedPinSavesTheParkingSpotWithItsAddress() {
        // With no spot stored, the car is parked where the phone is.
        assertEquals(2, MapStandIn.latest().markers().size());
        assertEquals(R.drawable.parking_location, MapStandIn.latest().markers().get(0).icon);
        // Saving is disabled until pin mode is entered, so no save can happen before a spot is
        // chosen on the map.
        assertFalse(activity.findViewById(R.id.bt_edit_parking_location_parking).isEnabled());

        activity.findViewById(R.id.bt_PIN_manage_parking).performClick();
        ShadowLooper.idleMainLooper();
        // Dragging the map to 28.57, 77.25 sets the spot that the following save stores. The
        // stored values are later compared as the strings "28.57" and "77.25".
        MapStandIn.latest().dragTo(new LatLng(28.57, 77.25));
        activity.findViewById(R.id.bt_edit_parking_location_parking).performClick();
        // The save does not finish within the click, so the test waits on the stored latitude
        // rather than asserting right away.
        ScreenTestSupport.waitFor(() -> "28.57".equals(PrefDriveInfoUtil.getEndParkingLat(app)));

        assertEquals("77.25", PrefDriveInfoUtil.getEndParkingLng(app));
        String address = ((TextView) activity.findViewById(R.id.parking_main_addr)).getText().toString();
        assertFalse(address.isEmpty());
        assertEquals(address, PrefDriveInfoUtil.getEndDriveAddr(app));
        // Pin mode is left, and another save needs another pin.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.ll_location_pin).getVisibility());
        assertFalse(activity.findViewById(R.id.bt_edit_parking_location_parking).isEnabled());
    }

    @Test
    public void timerAlarmNotifiesWhenParkingTimeIsOver() {
        DialogFragment dialog = openTimer();
        ((TimePicker) dialog.getDialog().findViewById(R.id.tp_timepicker)).setMinute(2);
        // The alarm is expected at elapsed realtime plus the chosen span: 2 minutes on the picker
        // is 2 × 60 × 1000 = 120000 ms. That is why now is read just before the start click.
        long now = SystemClock.elapsedRealtime();
        dialog.getDialog().findViewById(R.id.bt_timer_start_stop).performClick();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(now + 120000, alarm.getTriggerAtMs());
        // The same span is also kept in preferences under PREF_PREV_TIME, in milliseconds.
        assertEquals(120000, PrefTimerUtil.getPrefTime(app, PrefTimerUtil.PREF_PREV_TIME));
        assertTrue(new TimerAlarmUtil(app).isSetAlarm());

        // The phone delivers the alarm to the receiver that it names (Robolectric matches manifest receivers by filter only).
        android.content.Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ParkingReceiver.class.getName(), fired.getComponent().getClassName());
        // onReceive is called by hand with the alarm's own intent. It posts the notification and
        // clears the alarm flag that isSetAlarm reads.
        new ParkingReceiver().onReceive(app, fired);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Parking time is over.", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
        assertFalse(new TimerAlarmUtil(app).isSetAlarm());
    }

    @Test
    public void pausedTimerDropsTheAlarmAndResumesWithTheTimeLeft() {
        DialogFragment dialog = openTimer();
        ((TimePicker) dialog.getDialog().findViewById(R.id.tp_timepicker)).setHour(1);
        dialog.getDialog().findViewById(R.id.bt_timer_start_stop).performClick();
        // Running the looper for 30 seconds lets the countdown take half a minute off the hour
        // before the second click pauses it.
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        dialog.getDialog().findViewById(R.id.bt_timer_start_stop).performClick();

        // Pausing cancels the pending alarm and marks the timer paused in preferences, so the time
        // left survives closing the dialog.
        assertFalse(new TimerAlarmUtil(app).isSetAlarm());
        assertTrue(PrefTimerUtil.isPaused(app));
        dialog.dismiss();
        dialog = openTimer();
        // One hour minus 30 seconds is 3570 seconds, that is 59 minutes and 30 seconds, so the
        // reopened dialog shows 59 in its minute field.
        assertEquals("59", ((TextView) dialog.getDialog().findViewById(R.id.parking_timer_minute)).getText().toString());
        // Starting again from the paused state schedules a new alarm and clears the paused flag.
        dialog.getDialog().findViewById(R.id.bt_timer_start_stop).performClick();
        assertTrue(new TimerAlarmUtil(app).isSetAlarm());
        assertFalse(PrefTimerUtil.isPaused(app));
    }

    // Opens the timer dialog from the settings icon. The idle lets the fragment transaction
    // commit; without it findFragmentByTag would not find the dialog yet.
    private DialogFragment openTimer() {
        activity.findViewById(R.id.iv_timer_settings).performClick();
        ShadowLooper.idleMainLooper();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ParkingTimerDialogFragment.TAG);
    }
}
