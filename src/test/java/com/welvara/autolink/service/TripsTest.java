package com.welvara.autolink.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.dcsapi.model.DongleSession;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.driveinfo.DriveInfoActivity;
import com.welvara.autolink.ui.drivelog.DriveFixture;
import com.welvara.autolink.ui.drivelog.DriveLogActivity;
import com.welvara.autolink.ui.drivelog.DriveLogViewActivity;
import com.welvara.autolink.ui.popup.activity.DrivingResultPopupActivity;
import com.welvara.autolink.ui.setting.OwnerSetup;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.RbPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import standin.backend.BackendRows;
import standin.backend.BackendStandIn;
import standin.dongle.DongleStandIn;
import standin.dongle.VehicleState;

/**
 * Drives on the dongle stand-in, through DcsService as the app's own setup starts it: each drive
 * is recorded, sent and shown. TripStatisticsTest uses its setup and drives. One of pom.xml's
 * dongle.tests (the library keeps its link in singletons: one setup per JVM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class TripsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        setUpApp();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    /**
     * The app as its own setup leaves it (OwnerSetup: from the start through the setup screens
     * against the stand-ins to the main menu and the DcsService it starts), linked to the dongle,
     * and the car parked with its engine off.
     */
    static void setUpApp() throws Exception {
        OwnerSetup.run();
        DongleStandIn dongle = DongleStandIn.get();
        OwnerSetup.await(dongle::isDriveInfoOn);
        dongle.state().engineOn = false;
        OwnerSetup.await(() -> new RbPreference(RuntimeEnvironment.getApplication()).getEngineReady() == 0);
    }

    /** Engine on, the given minutes at the speed, engine off; returns the result popup that came. */
    static Intent drive(int kmh, int minutes, Runnable whileDriving) {
        Application app = RuntimeEnvironment.getApplication();
        RbPreference pref = new RbPreference(app);
        DongleStandIn dongle = DongleStandIn.get();
        VehicleState car = dongle.state();
        car.rpm = 800;
        car.engineOn = true;
        // the engine start seen: the trip's counters begin again
        DongleSession.waitUntil(() -> pref.getEngineReady() == 1 && Integer.parseInt(pref.getCurrentDriving()) < 60, 10000);
        car.speed = kmh;
        car.rpm = 1000 + kmh * 20;
        for (int i = 1; i <= minutes; i++) {
            dongle.advance(60);
            int seconds = i * 60;
            DongleSession.waitUntil(() -> Integer.parseInt(pref.getCurrentDriving()) >= seconds, 10000);
        }
        DongleSession.waitUntil(() -> !pref.getMaxSpeed().equals("0"), 15000);
        whileDriving.run();
        // a gentle stop (8 km/h a second), then standing a moment with the engine on (seen by the app) before it stops
        int[] slowing = new int[(kmh + 7) / 8];
        for (int i = 0; i < slowing.length; i++) {
            slowing[i] = Math.max(0, kmh - 8 * (i + 1));
        }
        Future<?> stopped = dongle.advanceThrough(slowing);
        DongleSession.waitUntil(stopped::isDone, 10000);
        car.rpm = 800;
        dongle.advance(1);
        DongleSession.waitUntil(() -> pref.getRpm() == 800, 10000);
        car.engineOn = false;
        Intent[] popup = new Intent[1];
        DongleSession.waitUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(DrivingResultPopupActivity.class.getName())) {
                popup[0] = next;
            }
            return popup[0] != null;
        }, 10000);
        return popup[0];
    }

    static Intent drive(int kmh, int minutes) {
        return drive(kmh, minutes, () -> { });
    }

    /** Stops hard and drives off again at the speed, the given times, each over three seconds of the car's time (one event each). */
    static void hardStops(int kmh, int times) {
        RbPreference pref = new RbPreference(RuntimeEnvironment.getApplication());
        DongleStandIn dongle = DongleStandIn.get();
        for (int i = 1; i <= times; i++) {
            dongle.advanceThrough(kmh * 2 / 3, kmh / 3, 0);
            dongle.advance(4);
            String stops = String.valueOf(i);
            DongleSession.waitUntil(() -> pref.getHardBraking().equals(stops), 10000);
            int accelerations = Integer.parseInt(pref.getRapidAccel());
            dongle.advanceThrough(kmh / 3, kmh * 2 / 3, kmh);
            dongle.advance(4);
            DongleSession.waitUntil(() -> Integer.parseInt(pref.getRapidAccel()) > accelerations, 10000);
        }
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The drive_hist rows, in the order driven: km and whole minutes. */
    private List<float[]> drives() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DcsConst.getDcsRootPath(app) + DcsConst.DCS_DB, null, SQLiteDatabase.OPEN_READONLY);
        List<float[]> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery("select d_mile, d_time from drive_hist order by key", null)) {
            while (c.moveToNext()) {
                rows.add(new float[]{Float.parseFloat(c.getString(0)), Integer.parseInt(c.getString(1)) / 60});
            }
        } finally {
            db.close();
        }
        return rows;
    }

    /** A distance shown, which the dongle's own clock (one tick a second besides the minutes driven) may have grown a little. */
    static void assertKm(float km, String shown) {
        assertEquals(km, Float.parseFloat(shown), 0.5f);
    }

    @Test
    public void eachDriveIsRecordedSentAndShown() {
        DriveInfoActivity live = Robolectric.buildActivity(DriveInfoActivity.class).setup().get();
        Intent first = drive(60, 6, () -> {
            // the live page's trip distance and time have grown with the drive
            DriveFixture.await(() -> text(live.getWindow().getDecorView(), R.id.drive_time).equals("00:06"));
            assertKm(6, text(live.getWindow().getDecorView(), R.id.drive_mileage));
            hardStops(60, 2);
        });
        Intent second = drive(40, 15);

        List<float[]> drives = drives();
        assertEquals(2, drives.size());
        assertKm(6, String.valueOf(drives.get(0)[0]));
        assertEquals(6, drives.get(0)[1], 0);
        assertKm(10, String.valueOf(drives.get(1)[0]));
        assertEquals(15, drives.get(1)[1], 0);
        DriveFixture.await(() -> BackendRows.rows("drives").size() == 2);
        assertTrue(first.hasExtra("result") && second.hasExtra("result"));
        Robolectric.buildActivity(DrivingResultPopupActivity.class, second).setup();

        Activity log = Robolectric.buildActivity(DriveLogActivity.class).setup().get();
        DriveFixture.idle(500);
        RecyclerView list = log.findViewById(R.id.drivelog_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        DriveLogViewActivity view = DriveFixture.next(DriveLogViewActivity.class);
        DriveFixture.idle(500);
        assertEquals(text(list.getChildAt(0), R.id.driveloglist_km), text(view.getWindow().getDecorView(), R.id.drivelogview_km));
        // each drive is saved with its own top and average speed (the second one driven in minute steps), the first with its hard stops
        assertEquals("40", text(view.getWindow().getDecorView(), R.id.tv_drive_log_max_speed));
        assertEquals(40, Integer.parseInt(text(view.getWindow().getDecorView(), R.id.tv_drive_log_average_speed)), 1);
        // a drive that ended standing keeps its km/l (the car's 12.5), and the list's CO2 follows its fuel
        assertEquals(12.5f, Float.parseFloat(text(view.getWindow().getDecorView(), R.id.drivelogview_kpl)), 0.2f);
        assertTrue(Float.parseFloat(text(list.getChildAt(0), R.id.driveloglist_co2)) < 10);
        list.getChildAt(1).performClick();
        View firstView = DriveFixture.next(DriveLogViewActivity.class).getWindow().getDecorView();
        DriveFixture.idle(500);
        assertEquals("60", text(firstView, R.id.tv_drive_log_max_speed));
        ViewGroup brakes = (ViewGroup) firstView.findViewById(R.id.tv_drive_log_hard_brake).getParent();
        assertEquals("2 times", ((TextView) brakes.getChildAt(0)).getText() + " " + ((TextView) brakes.getChildAt(1)).getText());
    }
}
