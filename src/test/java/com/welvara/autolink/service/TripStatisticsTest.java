package com.welvara.autolink.service;

import static com.welvara.autolink.service.TripsTest.assertKm;
import static com.welvara.autolink.service.TripsTest.drive;
import static com.welvara.autolink.service.TripsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.driveinfo.DriveInfoActivity;
import com.welvara.autolink.ui.drivelog.DriveFixture;
import com.welvara.autolink.ui.stats.activity.EcoDrivingStatisticActivity;
import com.welvara.autolink.ui.stats.activity.SpeedStatisticActivity;
import com.welvara.autolink.ui.stats.fragment.EcoDrivingStatisticFragment;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendRows;
import standin.backend.BackendStandIn;
import standin.dongle.DongleStandIn;
import standin.dongle.VehicleState;

/**
 * Drives on the dongle stand-in after the app's own setup (TripsTest's): the dashboard, the speed
 * and the eco-driving statistics follow the drives. One of pom.xml's dongle.tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class TripStatisticsTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        BackendStandIn.stop();
        clock(zone);
    }

    /** The phone's clock in the given time zone (the app's dates and the dashboard's day follow it). */
    private static void clock(TimeZone zone) {
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
    }

    @Test
    public void theDashboardSpeedAndEcoDrivingStatisticsFollowTheDrives() throws Exception {
        TripsTest.setUpApp();
        VehicleState car = DongleStandIn.get().state();
        // before any drive: no rank; an event on its last day still runs, so its tab joins the three
        JsonObject event = BackendRows.rows("events").get(0);
        String end = event.get("enddt").getAsString();
        event.addProperty("enddt", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
        ActivityController<EcoDrivingStatisticActivity> first = Robolectric.buildActivity(EcoDrivingStatisticActivity.class).setup();
        View none = first.get().getWindow().getDecorView();
        DriveFixture.await(() -> none.findViewById(R.id.tv_statistic_rank) != null && !text(none, R.id.tv_statistic_rank).isEmpty());
        assertEquals("-", text(none, R.id.tv_statistic_rank));
        DriveFixture.await(() -> ((ViewPager) none.findViewById(R.id.vp_layout)).getAdapter().getCount() == 4);
        event.addProperty("enddt", end);
        first.pause().stop().destroy();
        // a gentle day, then (a time zone 24 hours on) a hard day: a low km/l and two hard stops
        clock(TimeZone.getTimeZone("Etc/GMT+12"));
        car.fuelEfficiency = 16;
        drive(50, 6);
        clock(TimeZone.getTimeZone("Etc/GMT-12"));
        car.fuelEfficiency = 8;
        drive(90, 10, () -> TripsTest.hardStops(90, 2));

        DriveInfoActivity dashboard = Robolectric.buildActivity(DriveInfoActivity.class).setup().get();
        View shown = dashboard.getWindow().getDecorView();
        DriveFixture.await(() -> text(shown, R.id.txt_time).equals("00:10"));
        assertKm(15.3f, text(shown, R.id.txt_distance)); // ten minutes at 90, the hard stops and the stop
        // part scores out of 20 (2 off a hard brake), the eco score their sum, below the gentle day's
        assertEquals("16", text(shown, R.id.txt_braking_value));
        assertTrue(Integer.parseInt(text(shown, R.id.txt_eco)) < Integer.parseInt(text(shown, R.id.txt_value)));
        // the fuel efficiency row: the day's level against the rated 15.2 km/l, yesterday's 16 km/l over it
        assertEquals("1", text(shown, R.id.txt_fuel));
        assertEquals("6", text(shown, R.id.txt_yesterday_fuel));

        ActivityController<SpeedStatisticActivity> speeds = Robolectric.buildActivity(SpeedStatisticActivity.class).setup();
        Activity speed = speeds.get();
        DriveFixture.await(() -> text(speed.getWindow().getDecorView(), R.id.tv_maximum_speed).equals("90"));
        assertEquals("2800", text(speed.getWindow().getDecorView(), R.id.tv_maximum_rpm));
        // recreated (as on a turn), the daily tab still shows the day
        String average = text(speed.getWindow().getDecorView(), R.id.tv_average_speed);
        View turned = speeds.recreate().get().getWindow().getDecorView();
        DriveFixture.await(() -> !text(turned, R.id.tv_average_speed).isEmpty());
        assertEquals(average, text(turned, R.id.tv_average_speed));

        // the event page: the registered owner, model and VIN, the event's period as dates; the score's stars
        View eco = Robolectric.buildActivity(EcoDrivingStatisticActivity.class).setup().get().getWindow().getDecorView();
        DriveFixture.await(() -> eco.findViewById(R.id.vin) != null && !text(eco, R.id.vin).isEmpty() && !text(eco, R.id.tv_score).isEmpty());
        assertEquals("Asha  Asha", text(eco, R.id.name));
        assertEquals("Compact", text(eco, R.id.model));
        assertEquals(DriveFixture.VIN, text(eco, R.id.vin));
        assertTrue(text(eco, R.id.date).matches("\\d{4}-\\d\\d-\\d\\d - \\d{4}-\\d\\d-\\d\\d"));
        assertEquals(Integer.parseInt(text(eco, R.id.tv_score)) / 20, ((RatingBar) eco.findViewById(R.id.rb_score)).getRating(), 0);

        // the plain eco-driving page keeps its figures when its view is made again
        ActivityController<EcoDrivingStatisticActivity> host = Robolectric.buildActivity(EcoDrivingStatisticActivity.class).setup();
        FragmentManager pages = host.get().getSupportFragmentManager();
        EcoDrivingStatisticFragment day = EcoDrivingStatisticFragment.newInstance("today", host.get());
        pages.beginTransaction().add(android.R.id.content, day).commitNow();
        DriveFixture.await(() -> !text(day.getView(), R.id.tv_efficiency_value).isEmpty());
        String efficiency = text(day.getView(), R.id.tv_efficiency_value);
        pages.beginTransaction().detach(day).commitNow();
        pages.beginTransaction().attach(day).commitNow();
        assertEquals(efficiency, text(day.getView(), R.id.tv_efficiency_value));
        // a load that ends after the user has left the page does nothing
        pages.beginTransaction().add(android.R.id.content, EcoDrivingStatisticFragment.newInstance("weekly", host.get())).commitNow();
        host.pause().stop().destroy();
        CountDownLatch loaded = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        DriveFixture.idle(0);
    }
}
