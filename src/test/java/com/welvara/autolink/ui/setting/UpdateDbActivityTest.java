package com.welvara.autolink.ui.setting;

import static com.welvara.autolink.ui.ScreenTestSupport.localDb;
import static com.welvara.autolink.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.welvara.autolink.ui.setting.activity.UserInformationActivity;
import com.welvara.autolink.utils.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.backend.BackendStandIn;

/**
 * The DB update of a new owner: the system configuration comes from the app, the FOTA files newer
 * than the phone's land where the library reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDbActivityTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void theMasterDbIsInstalledWhereTheLibraryReadsItsVersion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        localDb(app).close();
        BackendStandIn.start(app);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("MASTER.fin"));
            out.write("master db".getBytes("UTF-8"));
        }
        BackendStandIn.publishUpdate("MASTER", "2.0", "MASTER.zip", "", zip.toByteArray());

        Intent intent = new Intent(app, UpdateDbActivity.class).putExtra("vinNumber", "KMHSTANDIN0000001");
        Activity activity = Robolectric.buildActivity(UpdateDbActivity.class, intent).setup().get();
        waitFor(activity::isFinishing);

        File dir = new File(GlobalConstant.getDbDirPath(app), "MASTER");
        assertEquals("2.0", new String(Files.readAllBytes(new File(dir, "version.txt").toPath()), "UTF-8"));
        assertTrue(new File(dir, "MASTER.fin").exists());
        assertTrue(new File(AppSettings.getSaveFilePath(app), "DB/systemdb/AutolinkSystemConf.sqlite").length() > 0);
        assertEquals(UserInformationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
