/*
 * Robolectric tests that build the parts replacement, maintenance check list and service history
 * activities against BackendStandIn, which setUp starts and tearDown stops around each test.
 * Before building a screen, most tests mark the setup as done in RbPreference. Each test then
 * polls with ScreenTestSupport.waitFor until the list's adapter holds rows, and lays the list out
 * before reading row views. The last test sends the owner registration first, so the check list is
 * built from the odometer value that registration carried.
 */
package com.welvara.autolink.ui.replace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.maintenance.MaintenanceActivity;
import com.welvara.autolink.ui.maintenance.au.activity.MaintenanceAuActivity;
import com.welvara.autolink.ui.setting.OwnerSetup;
import com.welvara.autolink.ui.setting.network.SettingNetwork;
import com.welvara.autolink.ui.showimage.ShowImgActivity;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/** The maintenance check list and the parts replacement screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CareScreensTest {

    /**
     * The Robolectric application, used for the preferences, the local database and BackendStandIn
     * in every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The local database is opened and closed once before BackendStandIn starts, so it is in
        // place before any screen is built.
        ScreenTestSupport.localDb(context).close();
        BackendStandIn.start(context);
        // Every test runs with this VIN in the preferences, and the registration test passes the
        // same VIN to OwnerSetup.updateDb.
        new RbPreference(context).setVinNumber("TESTVIN0000000000");
    }

    /** The setup done, as the owner's registration leaves it (UserRegisterActivity). */
    private void setupDone() {
        // The replacement and maintenance tests call this before building their activity; the
        // service history test does not.
        new RbPreference(context).put("SETTING", "OK");
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    /**
     * Returns the activity's goods_list_recycler only once its adapter is set and has at least one
     * row, because the rows arrive after the activity is built and an immediate read could find no
     * adapter or zero rows.
     */
    private static RecyclerView loaded(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.goods_list_recycler);
        ScreenTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void partsReplacementListsTheServedPartsAndOpensTheGuide() {
        setupDone();
        ReplaceActivity replace = Robolectric.buildActivity(ReplaceActivity.class).setup().get();
        // Three rows are expected from the parts that BackendStandIn returns.
        assertEquals(3, loaded(replace).getAdapter().getItemCount());

        replace.findViewById(R.id.maintenance_link_btn).performClick();
        Intent guide = shadowOf(replace).getNextStartedActivity();
        assertEquals(ShowImgActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("maintenance", guide.getStringExtra("concierge_img"));
    }

    @Test
    public void maintenanceListsTheCheckListSteps() {
        setupDone();
        MaintenanceActivity maintenance = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
        RecyclerView steps = loaded(maintenance);
        // Laid out so that getChildAt returns bound row views; before layout the RecyclerView has
        // no children.
        ScreenTestSupport.layout(steps);
        // No drives yet: the first step, 10000 km, is still ahead.
        assertEquals(1, steps.getAdapter().getItemCount());
        assertEquals("10000km", ((TextView) steps.getChildAt(0).findViewById(R.id.tv_maintenance_term)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aServiceHistoryRowBoundAgainShowsItsOwnDate() {
        // This test skips setupDone. It waits for exactly two services rather than for any row.
        RecyclerView rows = Robolectric.buildActivity(MaintenanceAuActivity.class).setup().get().findViewById(R.id.rv_list);
        ScreenTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        ScreenTestSupport.layout(rows);
        // The first row's view, recycled for the second service, which was bound once already.
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) rows.getAdapter()).onBindViewHolder(holder, 1);
        // The holder was bound to position 0 first, so this date shows that binding position 1
        // replaced every value and left none from the first service.
        assertEquals("20 Jul 2024", ((TextView) holder.itemView.findViewById(R.id.tv_maintenance_date)).getText().toString());
    }

    @Test
    public void theCheckListStartsFromTheOdometerTheOwnerRegistered() throws Exception {
        // the setup's DB update (it puts the system DB in place), then the registration as the setup sends it
        OwnerSetup.updateDb(context, "TESTVIN0000000000");
        // The odometer is stored with a thousands comma, and the check list below must read it as
        // 25000 km.
        PrefUserInfoUtil.setString(context, PrefUserInfoUtil.USER_ODOMETER, "25,000");
        // A one-element array, so the response lambda can set the flag that waitFor polls; the
        // error callback is empty, so a failed registration never sets it.
        boolean[] registered = new boolean[1];
        SettingNetwork.sendRegisterApi(context, new ServerPathInfo(context).getServerUrl() + "data/settings.aspx",
                response -> registered[0] = true, error -> { });
        ScreenTestSupport.waitFor(() -> registered[0]);
        // Marked done only after the registration's response, as the setup flow does.
        setupDone();

        MaintenanceActivity maintenance = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
        // 10000 and 20000 km lie behind the registered 25000 km, not checked (no day); 30000 km is the next step.
        RecyclerView steps = loaded(maintenance);
        assertEquals(3, steps.getAdapter().getItemCount());
        ScreenTestSupport.layout(steps);
        // The first row is 10000 km, which lies behind the registered odometer without a check
        // day.
        assertEquals("Not Checked.", ((TextView) steps.getChildAt(0).findViewById(R.id.tv_maintenance_date)).getText().toString());
    }
}
