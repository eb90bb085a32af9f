/*
 * Tests DriveInfoActivity: setting a goal through SetGoalActivity, a goal save that fails, and
 * live gauges fed through DcsService. DriveFixture.start and stop wrap each test, which runs on an
 * 800dp-high screen. The goal tests scroll the picker's RecyclerView and advance time with
 * DriveFixture.idle so the scroll settles before the picked score is read. The gauge test changes
 * the dongle session's speed and rpm and waits for the screen to show them.
 */
package com.welvara.autolink.ui.driveinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrotec.dcsapi.model.DongleSession;
import com.welvara.autolink.R;
import com.welvara.autolink.service.DcsService;
import com.welvara.autolink.ui.driveinfo.lib.speedometer.SpeedCustomView;
import com.welvara.autolink.ui.drivelog.DriveFixture;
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
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;
import standin.dongle.DongleStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class DriveInfoTest {

    @Before
    public void setUp() throws Exception {
        DriveFixture.start();
    }

    @After
    public void tearDown() {
        DriveFixture.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aGoalSetFromTheDashboardIsKeptAndShown() {
        ActivityController<DriveInfoActivity> controller = Robolectric.buildActivity(DriveInfoActivity.class).setup();
        DriveInfoActivity dashboard = controller.get();
        // The dashboard fills in asynchronously; a non-empty calendar text marks it as loaded, and
        // 100 is the goal shown before one is set.
        DriveFixture.await(() -> !text(dashboard, R.id.txt_calendar).isEmpty());
        assertEquals("100", text(dashboard, R.id.txt_goal));

        dashboard.findViewById(R.id.img_dashboard_setting).performClick();
        SetGoalActivity goal = DriveFixture.next(SetGoalActivity.class);
        DriveFixture.idle(1000);
        ((RecyclerView) goal.findViewById(R.id.recycler_view)).smoothScrollBy(-300, 0);
        DriveFixture.idle(2000);
        String picked = text(goal, R.id.txt_score);
        assertNotEquals("100", picked);
        goal.findViewById(R.id.bt_alert_yes).performClick();
        DriveFixture.await(goal::isFinishing);
        assertEquals("Your goal is saved.", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the same dashboard makes it show the goal again, which must now be
        // the picked one.
        controller.pause().resume();
        DriveFixture.await(() -> text(dashboard, R.id.txt_goal).equals(picked));
    }

    @Test
    public void aGoalTheServerDoesNotTakeLeavesThePickerOpen() {
        DriveInfoActivity dashboard = Robolectric.buildActivity(DriveInfoActivity.class).setup().get();
        dashboard.findViewById(R.id.img_dashboard_setting).performClick();
        SetGoalActivity goal = DriveFixture.next(SetGoalActivity.class);
        // Stopping the backend before confirming makes the save request fail.
        BackendStandIn.stop();
        goal.findViewById(R.id.bt_alert_yes).performClick();
        // Waits for the latest dialog to close when the request ends; the extra 1.5 s lets any
        // follow-up run, after which the picker must still be open and no toast shown.
        DriveFixture.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        DriveFixture.idle(1500);
        assertFalse(goal.isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void theGaugesShowWhatTheCarReportsThroughTheService() throws Exception {
        // The library linked to the dongle as the app's own start leaves it (one link per JVM), and
        // the phone as the vehicle setup leaves it: the module's name and the vehicle's DBs.
        DongleSession session = DongleSession.get();
        RbPreference pref = new RbPreference(RuntimeEnvironment.getApplication());
        pref.put("DEVICE_NAME", DongleStandIn.NAME);
        // The service is started after DEVICE_NAME is stored, and the screen gets its gauge data
        // through it.
        Robolectric.buildService(DcsService.class).create().startCommand(0, 1);
        DriveInfoActivity screen = Robolectric.buildActivity(DriveInfoActivity.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.drive_viewpager)).setCurrentItem(1);

        // Changes to the session state reach the screen through the service; rpm is awaited as
        // text, 2100 showing as "2100".
        session.state().speed = 60;
        session.state().rpm = 2100;
        DriveFixture.await(() -> text(screen, R.id.tv_rpm).equals("2100"));
        // The speedometer may lag behind the rpm text, so one more second passes before its speed
        // is read as 60.
        DriveFixture.idle(1000);
        assertEquals(60f, ((SpeedCustomView) screen.findViewById(R.id.sv_speedometer)).getSpeed(), 0.01f);
    }
}
