/*
 * Checks that VciSaveDataManager keeps a saved DTC record in its saveddata folder while the
 * backend does not answer, and that it removes the record once sending succeeds. filesAfterSending
 * starts the send loop, polls the folder while advancing the main looper, and returns how many
 * files are left. stopProcessSaveFile runs between the two rounds and again in tearDown, so no
 * send loop carries over.
 */
package com.welvara.autolink.VciSaveData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.utils.DcsConst;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

import standin.backend.BackendStandIn;

/** The dongle's and the app's saved records: kept on file until the backend has taken them. */
@RunWith(RobolectricTestRunner.class)
public class VciSaveDataManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final VciSaveDataManager manager = VciSaveDataManager.getInstance(app);
    private final File dir = new File(DcsConst.getDcsRootPath(app) + "/dvci/saveddata");

    @After
    public void tearDown() {
        manager.stopProcessSaveFile();
        BackendStandIn.stop();
    }

    private int filesAfterSending(int seconds) throws InterruptedException {
        manager.startProcessSaveFile();
        // Stops early once the folder is empty; each pass covers 50 ms, so 20 passes make one
        // second, and 3 seconds give at most 60 passes.
        for (int i = 0; i < seconds * 20 && dir.list().length > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return dir.list().length;
    }

    @Test
    public void savedDtcRecordIsKeptUntilTheBackendTakesIt() throws Exception {
        // Gives external storage a known amount of free space for the manager's checks before it
        // writes the record.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000); // the phone's free space
        BackendStandIn.start(app);
        BackendStandIn.stop(); // the address stays set, nothing answers there
        manager.makeVciSaveFileFolderAfterCheck();
        manager.setServerRequestObj(new ServerRequest(app));
        manager.doSaveFileFromRealDtcData("ZW5jb2RlZA==", "20240115101010");
        assertEquals(1, filesAfterSending(3));

        manager.stopProcessSaveFile();
        // The backend answers again, so the restarted send loop has to empty the folder.
        BackendStandIn.start(app);
        assertEquals(0, filesAfterSending(10));
    }
}
