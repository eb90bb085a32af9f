/*
 * Starts SplashActivity under Robolectric with BackendStandIn running, DongleStandIn installed and
 * every requested permission granted. It then checks which activity the splash launches for each
 * case: first run, a denied permission, a stored setup flag with or without a network, and a
 * remote minimum version. Each test changes one condition through RbPreference, a Robolectric
 * shadow or FirebaseRemoteConfig.serve before it calls start(). start() idles the main looper and
 * reads the intent that was launched. One test instead counts the push messages in the local
 * database after a start with the service's extras.
 */
package com.welvara.autolink;

import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welvara.autolink.db.HmDBFile;
import com.welvara.autolink.ui.guide.PermissionGuideActivity;
import com.welvara.autolink.ui.login.activity.PolicyAgreeTextActivity;
import com.welvara.autolink.ui.menu.MainMenuActivity;
import com.welvara.autolink.ui.setting.UpdateDbActivity;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.RbPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.backend.BackendStandIn;
import standin.dongle.DongleStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: SplashActivity hands over to the screen that the phone's and the owner's state decide. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BackendStandIn.start(app);
        DongleStandIn.install(app);
        // Grants every permission the manifest requests, so the permission guide appears only
        // where a test denies one.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @After
    public void tearDown() {
        // Resets the served minimum version, so that a value set by one test cannot block the
        // splash in the next.
        FirebaseRemoteConfig.serve("minVersion", null);
    }

    private Intent start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Five seconds of looper time let delayed hand-overs run; getNextStartedActivity returns
        // null when nothing was started.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartGoesToThePolicyAgreementWithTheDriveValuesCleared() {
        // A non-zero odometer set beforehand shows that the first start resets it to 0.
        new RbPreference(app).setOdometer("42");
        assertEquals(PolicyAgreeTextActivity.class.getName(), start().getComponent().getClassName());
        // the odometer that DcsService keeps and the drive screens read starts again from 0
        assertEquals("0", new RbPreference(app).getOdometer());
    }

    @Test
    public void withoutPermissionsTheGuideComesFirst() {
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(PermissionGuideActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void aSetUpOwnerOnlineChecksTheDbUpdate() {
        // With SETTING stored as OK the splash takes the set-up path; with a network present that
        // leads to the DB update screen.
        new RbPreference(app).put("SETTING", "OK");
        assertEquals(UpdateDbActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void aSetUpOwnerOfflineGoesToTheMainMenu() {
        new RbPreference(app).put("SETTING", "OK");
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // No active network makes the app treat the phone as offline, so the DB update check is
        // passed over for the main menu.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(MainMenuActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void aStartWithTheServicesExtrasStoresNoPushMessage() throws Exception {
        // The database file has to exist before the splash runs, so that push_msg can be counted
        // afterwards.
        new HmDBFile(app).copyDataBase();
        // as DcsService starts the splash for a delivery charging state: no push behind it
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)
                .putExtra("extra.delivery.service.status.request", "0").putExtra("driveType", "P")).setup();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DcsConst.getDcsRootPath(app) + "/dvci/DB/localdb/dcs.sqlite",
                null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor messages = db.rawQuery("select count(*) from push_msg", null)) {
            messages.moveToFirst();
            assertEquals(0, messages.getInt(0));
        } finally {
            db.close();
        }
    }

    @Test
    public void aVersionBelowTheRemoteMinimumStopsAtTheUpdateDialog() {
        // A minimum of 2.0 for both keys has to be above the installed version for this test to
        // hold: the splash then starts nothing and leaves only the update dialog.
        FirebaseRemoteConfig.serve("minVersion", "{\"HINB\":\"2.0\",\"HSGB\":\"2.0\"}");
        assertNull(start());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please update the app to the latest version.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
