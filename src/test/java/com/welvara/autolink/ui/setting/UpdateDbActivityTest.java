/*
 * Checks the DB update that the owner's setup runs for one VIN against BackendStandIn.
 * OwnerSetup.updateDb opens the update screen and waits for it to finish. The test then checks
 * that the vehicle's files sit non-empty under the library's DB and firmware directories and under
 * the app's save path, and that the owner-information screen opens next. The expected file names
 * are built from the MODELCODE, SCANDB and FCSDB preferences read after the update.
 */
package com.welvara.autolink.ui.setting;

import static com.welvara.autolink.ui.ScreenTestSupport.localDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.welvara.autolink.ui.setting.activity.UserInformationActivity;
import com.welvara.autolink.utils.AppSettings;
import com.welvara.autolink.utils.RbPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.backend.BackendStandIn;

/**
 * The DB update of a new owner: the system configuration comes from the app, the vehicle's FOTA
 * files (the backend stand-in's) land where the library and the app read them.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDbActivityTest {

    /**
     * Runs after each test, even a failing one, because OwnerSetup.updateDb starts the backend and
     * this class never stops it anywhere else.
     */
    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void theVehiclesFilesAreInstalledWhereTheyAreRead() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Only the side effects of localDb are kept; the handle it returns is closed at once.
        localDb(app).close();
        // Starts the backend, builds the update screen with this VIN as its "vinNumber" extra, and
        // idles the main looper until the screen is finishing.
        OwnerSetup.updateDb(app, "KMHSTANDIN0000001");

        String model = new RbPreference(app).getValue("MODELCODE", "");
        String scanDb = new RbPreference(app).getValue("SCANDB", "");
        File fin = new File(GlobalConstant.getDbDirPath(app));
        // The whole file is compared, so a version file holding "1" plus a line break would fail.
        assertEquals("1", new String(Files.readAllBytes(new File(fin, "MASTER/version.txt").toPath()), "UTF-8"));
        assertEquals("1", new String(Files.readAllBytes(new File(fin, model + "/version.txt").toPath()), "UTF-8"));
        // File.length returns 0 for a missing file, so each length check here asserts both that
        // the file exists and that it has content.
        for (String file : new String[]{"MASTER/MASTER.fin", model + "/" + scanDb + ".fin", model + "/" + new RbPreference(app).getValue("FCSDB", "") + ".git", "dll/master.git"}) {
            assertTrue(file, new File(fin, file).length() > 0);
        }
        assertTrue(new File(GlobalConstant.getFwDirPath(app), "dcsversion.txt").length() > 0);
        for (String file : new String[]{"DB/systemdb/AutolinkSystemConf.sqlite", "DB/specdb/VehicleSpec.sqlite", "guide/IND/index.html"}) {
            assertTrue(file, new File(AppSettings.getSaveFilePath(app), file).length() > 0);
        }
        // getNextStartedActivity takes the first activity the shadow recorded after the update,
        // which must be UserInformationActivity.
        assertEquals(UserInformationActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
