/*
 * Exercises the drive log screens under Robolectric, with the local DB, the DB folders, the VIN
 * and the backend prepared by DriveFixture before each test and the backend stopped after it. One
 * test stores a drive and follows it from its list row into the detail screen, one pages the week
 * calendar back and forward, and one deletes a checked drive from the full log opened through the
 * all-menu screen, first cancelling and then confirming. Each screen is built with setup(), and
 * the main looper is idled so that delayed loading has run before views are read.
 */
package com.welvara.autolink.ui.drivelog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.allmenu.EachMenuActivity;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every test runs on an 800dp-high configuration; rows and day cells are read through getChildAt,
 * which only returns children that have been laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class DriveLogTest {

    @Before
    public void setUp() throws Exception {
        DriveFixture.start();
    }

    @After
    public void tearDown() {
        DriveFixture.stop();
    }

    /**
     * Reads the text of a TextView found by id inside the given view, so it serves for list rows
     * as well as for a whole window's decor view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theLogListsTheDrivesAndATapOpensTheDrive() {
        // Today's date puts the drive in the week and list the log shows when it opens; the key
        // suffix 081500 makes the drive start at 08:15.
        String today = new DateTime().toString("yyyyMMdd");
        DriveFixture.drive(today + "081500", "12.34", "1500", "1.2", 1, 2);

        Activity log = Robolectric.buildActivity(DriveLogActivity.class).setup().get();
        DriveFixture.idle(500);
        RecyclerView list = log.findViewById(R.id.drivelog_recycler);
        View row = list.getChildAt(0);
        // The stored 12.34 km is shown with one decimal, 12.3.
        assertEquals("12.3", text(row, R.id.driveloglist_km));

        row.performClick();
        // next checks that the row's click started the detail screen and builds that screen with
        // the same intent, so it loads the tapped drive.
        DriveLogViewActivity view = DriveFixture.next(DriveLogViewActivity.class);
        DriveFixture.idle(500);
        // The detail screen is read through the decor view and rounds the distance the same way as
        // the list.
        assertEquals("12.3", text(view.getWindow().getDecorView(), R.id.drivelogview_km));
    }

    /** The day cell of the week the calendar shows now. */
    private static TextView day(ViewPager weeks, DateTime date) {
        // Only the week pages the ViewPager has created are its children, so the wanted week must
        // be the current page or next to it.
        for (int i = 0; i < weeks.getChildCount(); i++) {
            View page = weeks.getChildAt(i);
            // Weeks start on Sunday: Joda numbers Monday 1 to Sunday 7, so % 7 maps Sunday to 0,
            // and a Wednesday (3) minus 3 days gives its Sunday. The page tag must equal that
            // start-of-day DateTime.
            if (date.withTimeAtStartOfDay().minusDays(date.getDayOfWeek() % 7).equals(page.getTag())) {
                // The same % 7 indexes the cell within the page, Sunday at 0 and Saturday at 6.
                return (TextView) ((ViewGroup) page).getChildAt(date.getDayOfWeek() % 7).findViewById(R.id.tv_day);
            }
        }
        throw new AssertionError("week of " + date + " not shown");
    }

    @Test
    public void theWeekCalendarPicksPastDaysAndTurnsBackFromTheFuture() {
        Activity log = Robolectric.buildActivity(DriveLogActivity.class).setup().get();
        DriveFixture.idle(500);
        // The ViewPager is the second child of the week calendar view.
        ViewPager weeks = (ViewPager) ((ViewGroup) log.findViewById(R.id.week_calendar)).getChildAt(1);
        // Remembered so that the turn back from the future can be checked against it.
        int thisWeek = weeks.getCurrentItem();
        DateTime today = new DateTime();
        // A white day number marks the selected day; on opening that is today.
        assertEquals(Color.WHITE, day(weeks, today).getCurrentTextColor());

        // A week back, then a tap on its Monday: that day is the one marked.
        weeks.setCurrentItem(thisWeek - 1);
        // withDayOfWeek(1) gives the Monday of the previous week.
        DateTime monday = today.minusWeeks(1).withDayOfWeek(1);
        day(weeks, monday).performClick();
        assertEquals(Color.WHITE, day(weeks, monday).getCurrentTextColor());
        // The year-month label follows the tapped day in yyyy.MM form, so it changes when that
        // Monday lies in an earlier month.
        assertEquals(monday.toString("yyyy.MM"), ((TextView) log.findViewById(R.id.drivelog_yearmonth)).getText().toString());

        // Two weeks forward lies in the future: the calendar comes back to today's week.
        weeks.setCurrentItem(thisWeek + 1);
        // The idle gives the calendar time to move off the future page; afterwards the current
        // page is this week's again and today's cell is selected once more.
        DriveFixture.idle(100);
        assertEquals(thisWeek, weeks.getCurrentItem());
        assertEquals(Color.WHITE, day(weeks, today).getCurrentTextColor());
    }

    /** The full drive log, with its selection bar, as the all-menu list opens it. */
    private static RecyclerView openFullLog() {
        // The menuId extra DrivingHist makes the all-menu screen show the drive history with its
        // selection bar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EachMenuActivity.class).putExtra("menuId", "DrivingHist");
        Activity log = Robolectric.buildActivity(EachMenuActivity.class, intent).setup().get();
        DriveFixture.idle(500);
        return log.findViewById(R.id.drivelog_recycler);
    }

    /** Checks the second drive of the list and asks to delete it, answering the dialog with the button. */
    private static void deleteSecond(RecyclerView list, int button) {
        // The activity is taken from the list's own context, so the buttons pressed belong to the
        // screen that shows this list.
        Activity log = (Activity) list.getContext();
        // The check button puts the list into selection mode; the idle lets the row checkboxes
        // appear before one is clicked.
        log.findViewById(R.id.drivelog_check).performClick();
        DriveFixture.idle(100);
        // Needs at least two rows on screen.
        list.getChildAt(1).findViewById(R.id.driveloglist_checkbox).performClick();
        log.findViewById(R.id.drivelog_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        DriveFixture.idle(100);
    }

    @Test
    public void checkedDrivesAreDeletedAfterConfirming() {
        String today = new DateTime().toString("yyyyMMdd");
        DriveFixture.drive(today + "081500", "12.34", "1500", "1.2", 1, 2);
        DriveFixture.drive(today + "171000", "30.0", "2400", "2.5", 0, 0);
        RecyclerView list = openFullLog();
        // Both stored drives are listed.
        assertEquals(2, list.getAdapter().getItemCount());

        deleteSecond(list, DialogInterface.BUTTON_NEGATIVE);
        // After cancelling, a freshly opened log still has two drives, so nothing was removed from
        // the DB.
        assertEquals(2, openFullLog().getAdapter().getItemCount());
        deleteSecond(list, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is newest first: the second row was the 08:15 drive, and the 17:10 drive of
        // 30.0 km remains.
        assertEquals("30.0", text(list.getChildAt(0), R.id.driveloglist_km));
    }
}
