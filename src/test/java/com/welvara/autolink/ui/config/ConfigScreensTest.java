/*
 * Exercises the configuration screens under Robolectric against BackendStandIn, which is started
 * fresh before each test and stopped after it. Notification switches are checked both in
 * RbPreference and in what the server's function-enable handler reports back. Unit choices must
 * survive a save and reload. Version files written straight to FilePathInfo paths decide what
 * Program version shows and which latest value it colours. The main menu setting and the
 * drive-type popup are checked through their own views and preferences.
 */
package com.welvara.autolink.ui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.RadioButton;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.config.activity.UserTypeSettingPopupActivity;
import com.welvara.autolink.ui.config.fragments.DriveTypeSettingDialogFragment;
import com.welvara.autolink.utils.FilePathInfo;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConfigScreensTest {

    /**
     * Robolectric supplies the application for each test, so preferences and files written here
     * belong to that test's run.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The local database is opened through ScreenTestSupport and closed at once; only the
        // opening is needed, and closing keeps a handle from staying open through the test.
        ScreenTestSupport.localDb(context).close();
        BackendStandIn.start(context);
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void notificationSettingIsKeptAndSentToTheServer() throws Exception {
        NotiSettingActivity screen = Robolectric.buildActivity(NotiSettingActivity.class).setup().get();
        Switch health = screen.findViewById(R.id.sw_health_report_notification);
        assertTrue(health.isChecked());

        health.performClick();
        // The test queries the server itself at the function-enable handler, because the switch's
        // own send happens in the background.
        String functions = new ServerPathInfo(context).getServerUrl() + "Data/FunctionEnableHandler.ashx";
        ScreenTestSupport.waitFor(() -> {
            try {
                // Posting an empty listFunction asks for the server's current settings. Any
                // failure returns false, so waitFor simply tries again instead of ending the test.
                return ScreenTestSupport.post(functions, "{\"listFunction\":[]}").contains("\"Enable\": \"N\"");
            } catch (Exception e) {
                return false;
            }
        });
        // The switch and the stored health-report flag are checked only after the server reports
        // the change.
        assertFalse(health.isChecked());
        assertFalse(new RbPreference(context).getHealthReportFlag());

        // Without a network the switch springs back and nothing is kept.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        health.performClick();
        assertFalse(health.isChecked());
        assertFalse(new RbPreference(context).getHealthReportFlag());
    }

    @Test
    public void turningAllPushesOffTurnsTheV2XPushOffAndTellsTheServer() {
        NotiSettingActivity screen = Robolectric.buildActivity(NotiSettingActivity.class).setup().get();
        Switch v2x = screen.findViewById(R.id.sw_v2x_notification);
        assertTrue(v2x.isChecked());

        // Only the master notification switch is clicked; the V2X switch and its stored flag must
        // follow it without being touched.
        screen.findViewById(R.id.sw_notification).performClick();
        assertFalse(v2x.isChecked());
        assertFalse(new RbPreference(context).getV2XPushFlag());
        String functions = new ServerPathInfo(context).getServerUrl() + "Data/FunctionEnableHandler.ashx";
        ScreenTestSupport.waitFor(() -> {
            try {
                // The (?s) flag lets .* span line breaks, so the pattern matches a SafetyAlert
                // entry followed by "Enable": "N" wherever it sits in a multi-line reply.
                return ScreenTestSupport.post(functions, "{\"listFunction\":[]}").matches("(?s).*\"SafetyAlert\",\\s*\"Enable\": \"N\".*");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void chosenUnitsAreSavedAppliedAndShownAgain() {
        ActivityController<UnitConvertActivity> controller = Robolectric.buildActivity(UnitConvertActivity.class).setup();
        UnitConvertActivity screen = controller.get();
        // clickRow picks a row by the text in its unit_text view, so the test never depends on
        // where each unit sits in the list.
        ScreenTestSupport.clickRow(screen.findViewById(R.id.rv_pressure), R.id.unit_text, "psi");
        ScreenTestSupport.clickRow(screen.findViewById(R.id.rv_fuel_efficiency), R.id.unit_text, "L/100km");
        screen.findViewById(R.id.unit_save_btn).performClick();

        // Saving must close the screen, apply the pressure unit to GlobalConstant and store the
        // combined unit id read back from RbPreference.
        assertTrue(screen.isFinishing());
        assertEquals("psi", GlobalConstant.pressureUnit);
        assertEquals(222, new RbPreference(context).getUnitConvertID());

        // A second, new activity is built so the radio states shown come only from what was saved,
        // not from the first screen's views.
        screen = Robolectric.buildActivity(UnitConvertActivity.class).setup().get();
        RecyclerView pressure = screen.findViewById(R.id.rv_pressure);
        // Layout is forced so getChildAt returns row views. The test expects the psi choice at the
        // third row (index 2) and the first row cleared.
        ScreenTestSupport.layout(pressure);
        assertTrue(((RadioButton) pressure.getChildAt(2).findViewById(R.id.unit_radio)).isChecked());
        assertFalse(((RadioButton) pressure.getChildAt(0).findViewById(R.id.unit_radio)).isChecked());
    }

    private static void write(String path, String text) throws Exception {
        java.io.File file = new java.io.File(path);
        // Creates any missing parent directories so the write below does not fail on a fresh
        // install's empty file tree.
        file.getParentFile().mkdirs();
        // Files.write with no options creates the file or truncates an existing one, so each test
        // writes its version text over whatever was there.
        java.nio.file.Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void programVersionShowsCurrentAndLatestAndMarksThoseBehind() throws Exception {
        // The five files fix both versions. The test expects the firmware latest "3.1" in
        // black_font as not behind. It expects the DB current "3.9" shown without the trailing
        // CRLF, and the DB latest "3.10" in version_color.
        write(FilePathInfo.getFirmCurInfoPath(context), "DCS_Bootloader,01\nDCS_Module,03\n");
        write(FilePathInfo.getFirmLasInfoPath(context), "00.01.00.03");
        write(FilePathInfo.getDBCurInfoUrl(context), "3.9\r\n");
        write(FilePathInfo.getDBMasterInfoUrl(context), "003");
        write(FilePathInfo.getDBSlaveInfoUrl(context), "010");
        ProgramUpdateActivity screen = Robolectric.buildActivity(ProgramUpdateActivity.class).setup().get();

        TextView firmLatest = screen.findViewById(R.id.update_firmware_latest_ver);
        TextView dbLatest = screen.findViewById(R.id.update_db_latest_ver);
        assertEquals("3.1", firmLatest.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.black_font), firmLatest.getCurrentTextColor());
        assertEquals("3.9", ((TextView) screen.findViewById(R.id.update_db_current_ver)).getText().toString());
        assertEquals("3.10", dbLatest.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.version_color), dbLatest.getCurrentTextColor());
    }

    @Test
    public void mainMenuSettingShowsTheShippedMenusInBothLayouts() {
        MainMenuSettingActivity screen = Robolectric.buildActivity(MainMenuSettingActivity.class).setup().get();
        assertEquals("Drive info", ((TextView) screen.findViewById(R.id.main_text_1)).getText().toString());
        // After the layout-switch click, idling the main looper lets the other layout fill in
        // before main_text_6 is read.
        screen.findViewById(R.id.menu_setting_list_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Virtual guide", ((TextView) screen.findViewById(R.id.main_text_6)).getText().toString());
    }

    @Test
    public void driveTypePopupKeepsTheChosenTypeAndCloses() {
        // Presetting "personal" is what makes the personal radio checked and the business memo
        // disabled when the popup opens.
        new RbPreference(context).setDriveType("personal");
        UserTypeSettingPopupActivity.sendUserTypeSettingPopupActivity(context, "D1");
        UserTypeSettingPopupActivity popup = Robolectric.buildActivity(UserTypeSettingPopupActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Idling lets the popup commit its DriveTypeSettingDialogFragment so it can be found by
        // TAG.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) popup.getSupportFragmentManager().findFragmentByTag(DriveTypeSettingDialogFragment.TAG);
        View view = dialog.getView();
        assertTrue(((RadioButton) view.findViewById(R.id.rb_personal_type)).isChecked());
        assertFalse(view.findViewById(R.id.et_business_memo).isEnabled());

        view.findViewById(R.id.rb_business_type).performClick();
        ((EditText) view.findViewById(R.id.et_business_memo)).setText("client visit");
        // OK must store the chosen type and memo as the history drive type and comment, then
        // finish the popup.
        view.findViewById(R.id.bt_ok).performClick();
        assertEquals("business", new RbPreference(context).getHistoryDriveType());
        assertEquals("client visit", new RbPreference(context).getHistoryComment());
        assertTrue(popup.isFinishing());
    }
}
