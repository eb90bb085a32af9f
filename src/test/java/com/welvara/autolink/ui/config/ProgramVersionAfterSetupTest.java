/*
 * Follows a freshly set-up install through Program version and a firmware update to the module.
 * After OwnerSetup.run and the dongle turning drive info on, the screen must show 1.0 and 203.100
 * as both current and latest. A zip with a newer dcsversion.txt and module image is then published
 * through BackendStandIn and downloaded by OwnerSetup.updateDb. Module diagnosis then sends it to
 * the module. Once the dongle reports module version 0x204, Program version must show 204.100 on
 * both sides. Every screen is reached through the main menu's drawer, and each new activity is
 * taken with DriveFixture.next.
 */
package com.welvara.autolink.ui.config;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.dialog.AlertYesNoDialog;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.drivelog.DriveFixture;
import com.welvara.autolink.ui.menu.MainMenuActivity;
import com.welvara.autolink.ui.modulecheck.activity.ModuleCheckActivity;
import com.welvara.autolink.ui.setting.OwnerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.backend.BackendStandIn;
import standin.dongle.DongleStandIn;

/**
 * A fresh install set up through its own screens: Program version shows the resource and firmware
 * that the DB update downloaded as current and latest alike, and follows a newer firmware once the
 * app has downloaded it and the module check has sent it to the module.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramVersionAfterSetupTest {

    @Test
    public void programVersionShowsTheDownloadedVersionsAndFollowsANewerFirmware() throws Exception {
        MainMenuActivity main = OwnerSetup.run();
        DongleStandIn dongle = DongleStandIn.get();
        // Checking versions before the dongle reports drive info on would read the screen before
        // setup has finished.
        OwnerSetup.await(dongle::isDriveInfoOn);
        assertUpToDate(main, "1.0", "203.100");

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // try-with-resources closes the ZipOutputStream before toByteArray is read; closing writes
        // the zip's central directory, without which the bytes are not a readable archive.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("bin/DCS_VCI/dcsversion.txt"));
            out.write("DCS_Bootloader,100\nDCS_Module,204\n".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("bin/DCS_VCI/DCS_Module.bin"));
            out.write("newer module image".getBytes("UTF-8"));
        }
        BackendStandIn.publishUpdate("SOURCE", "DCS_Bootloader.100.DCS_Module.204", "SOURCE.zip", "", zip.toByteArray());
        // The DB update is run for the dongle's current VIN, and it leaves a new MainMenuActivity,
        // which the next line picks up.
        OwnerSetup.updateDb(main, dongle.state().vin);
        main = DriveFixture.next(MainMenuActivity.class);
        open(main, "Module diagnosis");
        ModuleCheckActivity check = DriveFixture.next(ModuleCheckActivity.class);
        // Starting the module recovery shows an AlertYesNoDialog, which must appear and be
        // confirmed before anything is sent.
        check.findViewById(R.id.bt_start_recovert).performClick();
        OwnerSetup.await(() -> check.getSupportFragmentManager().findFragmentByTag(AlertYesNoDialog.TAG) != null);
        ((DialogFragment) check.getSupportFragmentManager().findFragmentByTag(AlertYesNoDialog.TAG)).getView()
                .findViewById(R.id.bt_alert_yes).performClick();
        // The module version is read as the hex value 0x204, and the screen is checked only after
        // the dongle holds it.
        OwnerSetup.await(() -> dongle.state().moduleVersion == 0x204);
        assertUpToDate(main, "1.0", "204.100");
    }

    private static void open(MainMenuActivity main, String configuration) {
        // nav_wing opens the drawer. Both clicks search the same rv_menu, so the sub-entry must be
        // listed there once Configuration is clicked.
        main.findViewById(R.id.nav_wing).performClick();
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        ScreenTestSupport.clickRow(menu, R.id.tv_menu_name, "Configuration");
        ScreenTestSupport.clickRow(menu, R.id.tv_menu_name, configuration);
    }

    /** The drawer's Program version: current and latest resource and firmware, the latest in black. */
    private static void assertUpToDate(MainMenuActivity main, String resource, String firmware) {
        open(main, "Program version");
        ProgramUpdateActivity screen = DriveFixture.next(ProgramUpdateActivity.class);
        TextView resourceLatest = screen.findViewById(R.id.update_resource_latest_ver);
        TextView firmwareLatest = screen.findViewById(R.id.update_firmware_latest_ver);
        // All four texts are joined into one string so a failure shows every version at once.
        // Current and latest must be equal for both resource and firmware.
        assertEquals(resource + " " + resource + " " + firmware + " " + firmware,
                ((TextView) screen.findViewById(R.id.update_resource_current_ver)).getText() + " " + resourceLatest.getText() + " "
                        + ((TextView) screen.findViewById(R.id.update_firmware_current_ver)).getText() + " " + firmwareLatest.getText());
        // Black is what marks a latest version as not ahead of the current one, so both latest
        // fields must use it.
        int black = ContextCompat.getColor(screen, R.color.black_font);
        assertEquals(black, resourceLatest.getCurrentTextColor());
        assertEquals(black, firmwareLatest.getCurrentTextColor());
    }
}
