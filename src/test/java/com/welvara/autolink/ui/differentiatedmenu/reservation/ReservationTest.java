/*
 * Exercises the service reservation screens: ReservationNormalActivity for booking, changing and
 * cancelling, ReservationTimeActivity for choosing a time inside a dealer's hours, and
 * H2hActivity, which refuses home-to-home while a reservation is open. Each test starts the places
 * backend and stores a VIN before any screen is built, and stops the backend afterwards. Helpers
 * pick the dealer through a real PlaceActivity, hand the date result straight back, tick one
 * service row and answer dialogs found by their comment text. Screens are rebuilt to check what a
 * later visit loads from the backend.
 */
package com.welvara.autolink.ui.differentiatedmenu.reservation;

import static com.welvara.autolink.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.PlacesTestSupport;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.differentiatedmenu.H2hActivity;
import com.welvara.autolink.ui.place.PlaceActivity;
import com.welvara.autolink.utils.RbPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

import standin.backend.BackendStandIn;
import standin.maps.MapStandIn;

/** Booking, changing and cancelling a service reservation, and the home-to-home entry, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MapStandIn.ShadowSupportMapFragment.class, MapStandIn.ShadowFusedLocationProviderClient.class})
public class ReservationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        PlacesTestSupport.start(app);
        // Every screen in these tests is built after this VIN is stored.
        new RbPreference(app).setVinNumber("KMHTEST0000000001");
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    /** Answers the shown reservation dialog whose text is the one given. */
    private static void answer(String text, int button) {
        // A one-element array lets the lambda below, which may only capture effectively final
        // locals, hand the found dialog out.
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> {
            // Each poll scans every shown dialog; a match must still be showing and have a
            // txt_comment view holding exactly the given text, so a dismissed dialog with the same
            // text is skipped, and the last match wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView comment = d.findViewById(R.id.txt_comment);
                if (d.isShowing() && comment != null && text.equals(comment.getText().toString())) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        });
        found[0].getButton(button).performClick();
        // The button's handler may post further work, so the looper is drained before returning.
        ShadowLooper.idleMainLooper();
    }

    private static String applyText(Activity screen) {
        return ((Button) screen.findViewById(R.id.reserv_apply_btn)).getText().toString();
    }

    /** Picks the dealer on the place screen the reservation opens: the nearest, which it shows first. */
    private static void pickDealer(ReservationNormalActivity screen) {
        screen.findViewById(R.id.reserv_dealer_edit).performClick();
        // Runs PlaceActivity with the very intent the screen started for a result, then hands its
        // result back through receiveResult, as the system would on finishing.
        Intent dealerPicker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ActivityController<PlaceActivity> place = Robolectric.buildActivity(PlaceActivity.class, dealerPicker).setup();
        waitFor(() -> MapStandIn.latest() != null && MapStandIn.latest().markers().size() == 4);
        // dealer_select takes the dealer the place screen shows first, once its map holds all four
        // markers.
        place.get().findViewById(R.id.dealer_select).performClick();
        shadowOf(screen).receiveResult(dealerPicker, Activity.RESULT_OK, shadowOf(place.get()).getResultIntent());
        place.pause().stop().destroy();
    }

    /** Picks the dealer, the date as its screen hands it back, one service and a comment. */
    private static void fillIn(ReservationNormalActivity screen, String service) {
        pickDealer(screen);
        screen.findViewById(R.id.reserv_date_search_btn).performClick();
        Intent datePicker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The date screen is not run; its result is built here with the extras the handler reads.
        // GregorianCalendar months start at 0, so (2030, 2, 5) is 5 March 2030, which the screen
        // shows as 2030-3-5.
        shadowOf(screen).receiveResult(datePicker, Activity.RESULT_OK, new Intent().putExtra("btnname", "reservDate")
                .putExtra("date", new GregorianCalendar(2030, 2, 5)).putExtra("time", new GregorianCalendar(2030, 2, 5, 9, 30)));
        RecyclerView list = screen.findViewById(R.id.services_recycler);
        // The service list loads asynchronously; once it has three rows, a layout pass gives the
        // RecyclerView child views to search.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        ScreenTestSupport.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Ticks only the row whose label equals the service exactly; if none matches, nothing
            // is ticked.
            if (service.equals(((TextView) row.findViewById(R.id.service_text)).getText().toString())) {
                row.findViewById(R.id.service_check).performClick();
            }
        }
        ((EditText) screen.findViewById(R.id.reserv_comment)).setText("Noise from the front brakes");
    }

    @Test
    public void bookChangeAndCancelAReservation() {
        ReservationNormalActivity screen = Robolectric.buildActivity(ReservationNormalActivity.class).setup().get();
        // With no stored booking the button reads APPLY; after a successful booking it reads
        // MODIFY and the fields are locked.
        assertEquals("APPLY", applyText(screen));
        fillIn(screen, "Brake inspection");
        // Month and day are not padded but minutes are: month 2 plus one gives 3, and 9:30 stays
        // 9:30.
        assertEquals("2030-3-5 9:30", ((EditText) screen.findViewById(R.id.reserv_date_search_edit)).getText().toString());
        screen.findViewById(R.id.reserv_apply_btn).performClick();
        answer("The reservation has been successfully completed.", AlertDialog.BUTTON_POSITIVE);
        assertEquals("MODIFY", applyText(screen));
        assertTrue(!screen.findViewById(R.id.reserv_comment).isEnabled());

        // The next visit shows the stored booking, locked; unlocked and sent unchanged, nothing is sent.
        ReservationNormalActivity again = Robolectric.buildActivity(ReservationNormalActivity.class).setup().get();
        assertEquals("Sunrise Motors", ((EditText) again.findViewById(R.id.reserv_dealer_edit)).getText().toString());
        // The first press unlocks the stored booking for editing and the second submits it.
        again.findViewById(R.id.reserv_apply_btn).performClick();
        again.findViewById(R.id.reserv_apply_btn).performClick();
        assertEquals("It is nothing modified !", ShadowToast.getTextOfLatestToast());
        ((EditText) again.findViewById(R.id.reserv_comment)).setText("Noise from the rear brakes");

        // A new time on the picker: outside the dealer's hours it is not taken, inside it is.
        again.findViewById(R.id.reserv_date_search_btn).performClick();
        Intent asked = shadowOf(again).getNextStartedActivityForResult().intent;
        ReservationTimeActivity picker = Robolectric.buildActivity(ReservationTimeActivity.class, asked).setup().get();
        TimePicker time = picker.findViewById(R.id.timePicker);
        // Only the hour is set; the picker keeps the minute it came up with, so the accepted time
        // below reads 11:30.
        time.setHour(19);
        picker.findViewById(R.id.reserv_date_select_btn).performClick();
        assertFalse(picker.isFinishing());
        time.setHour(11);
        picker.findViewById(R.id.reserv_date_select_btn).performClick();
        assertTrue(picker.isFinishing());
        // The picker's own result intent is fed back to the reservation screen, as the system
        // would on finishing.
        shadowOf(again).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("2030-3-5 11:30", ((EditText) again.findViewById(R.id.reserv_date_search_edit)).getText().toString());
        again.findViewById(R.id.reserv_apply_btn).performClick();
        answer("The reservation has been successfully changed.", AlertDialog.BUTTON_POSITIVE);

        // Cancelling the changed booking ends the screen and frees the car.
        again = Robolectric.buildActivity(ReservationNormalActivity.class).setup().get();
        // A fresh screen loads the changed comment and time, showing the change reached the stored
        // booking.
        assertEquals("Noise from the rear brakes", ((EditText) again.findViewById(R.id.reserv_comment)).getText().toString());
        assertEquals("2030-3-5 11:30", ((EditText) again.findViewById(R.id.reserv_date_search_edit)).getText().toString());
        again.findViewById(R.id.reserv_cancle_btn).performClick();
        answer("Are you sure you want to cancel reservation?", AlertDialog.BUTTON_POSITIVE);
        // The screen finishes only after the cancel answer comes back, so it is polled.
        waitFor(again::isFinishing);
        // A new visit is back to APPLY, so no booking remains.
        assertEquals("APPLY", applyText(Robolectric.buildActivity(ReservationNormalActivity.class).setup().get()));
    }

    @Test
    public void aTimeFiveMinutesPastTheHourShowsAndIsKeptAsNineOhFive() {
        ReservationNormalActivity screen = Robolectric.buildActivity(ReservationNormalActivity.class).setup().get();
        fillIn(screen, "Brake inspection");
        // fillIn already set 9:30; a second pick replaces it with 9:05.
        screen.findViewById(R.id.reserv_date_search_btn).performClick();
        Intent datePicker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(datePicker, Activity.RESULT_OK, new Intent().putExtra("btnname", "reservDate")
                .putExtra("date", new GregorianCalendar(2030, 2, 5)).putExtra("time", new GregorianCalendar(2030, 2, 5, 9, 5)));
        // Minutes below ten are zero-padded, 5 becoming 05, and the next visit must read the same
        // value, so the stored time survives the round trip.
        assertEquals("2030-3-5 9:05", ((EditText) screen.findViewById(R.id.reserv_date_search_edit)).getText().toString());
        screen.findViewById(R.id.reserv_apply_btn).performClick();
        answer("The reservation has been successfully completed.", AlertDialog.BUTTON_POSITIVE);

        ReservationNormalActivity again = Robolectric.buildActivity(ReservationNormalActivity.class).setup().get();
        assertEquals("2030-3-5 9:05", ((EditText) again.findViewById(R.id.reserv_date_search_edit)).getText().toString());
    }

    @Test
    public void aNewBookingTakesOnlyATimeInsideThePickedDealersHours() {
        ReservationNormalActivity screen = Robolectric.buildActivity(ReservationNormalActivity.class).setup().get();
        pickDealer(screen);
        screen.findViewById(R.id.reserv_date_search_btn).performClick();
        // The picker is built from the intent the reservation screen started after the dealer was
        // picked, so the hours it checks are that dealer's.
        ReservationTimeActivity picker = Robolectric.buildActivity(ReservationTimeActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        TimePicker time = picker.findViewById(R.id.timePicker);
        time.setHour(19); // after closing, whatever the day
        picker.findViewById(R.id.reserv_date_select_btn).performClick();
        assertFalse(picker.isFinishing());
        time.setHour(11); // within the hours of every day
        picker.findViewById(R.id.reserv_date_select_btn).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void anIncompleteReservationIsNotSent() {
        ReservationNormalActivity screen = Robolectric.buildActivity(ReservationNormalActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.services_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // With no dealer, date or service chosen, apply shows a toast and no dialog.
        screen.findViewById(R.id.reserv_apply_btn).performClick();
        waitFor(() -> "Please fill out all information !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("APPLY", applyText(screen));
        // Nothing was booked, so the next visit opens a new booking again.
        assertEquals("APPLY", applyText(Robolectric.buildActivity(ReservationNormalActivity.class).setup().get()));
    }

    @Test
    public void homeToHomeOpensOnlyWithoutAnOpenReservation() {
        H2hActivity h2h = Robolectric.buildActivity(H2hActivity.class).setup().get();
        h2h.findViewById(R.id.reserv_btn).performClick();
        waitFor(() -> {
            // peek leaves the intent queued so the build below can take it.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && ReservationH2HActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // With no booking open, the button starts the H2H screen, which is set up once here.
        Robolectric.buildActivity(ReservationH2HActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        ReservationNormalActivity screen = Robolectric.buildActivity(ReservationNormalActivity.class).setup().get();
        fillIn(screen, "Engine oil change");
        screen.findViewById(R.id.reserv_apply_btn).performClick();
        answer("The reservation has been successfully completed.", AlertDialog.BUTTON_POSITIVE);
        // With a booking now open, the same button shows a refusal dialog instead of starting the
        // H2H screen.
        h2h.findViewById(R.id.reserv_btn).performClick();
        answer("Please, do cancel to reservation before Home to Home.", AlertDialog.BUTTON_POSITIVE);
    }
}
