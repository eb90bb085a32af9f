/*
 * Exercises ServerRequest and ServerResponse against BackendStandIn: the warranty screen's list,
 * the FOTA vehicle-info and update-info calls with AES-encoded fields, and the agreement image
 * upload. setUp starts the backend, marks the owner as set up, stores a VIN and copies the local
 * database. fota() sends one call through ServerRequest and waits for its reply string. Each test
 * passes that string to the matching ServerResponse parser. An error reply arrives as the string
 * error.
 */
package com.welvara.autolink.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.db.HmDBFile;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.warrenty.WarrentyActivity;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.backend.BackendStandIn;

/** Requests to the backend stand-in and ServerResponse's reading of its answers. */
@RunWith(RobolectricTestRunner.class)
public class ServerResponseTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BackendStandIn.start(app);
        new RbPreference(app).put("SETTING", "OK");
        new RbPreference(app).setVinNumber("TESTVIN0000000000");
        try {
            new HmDBFile(app).copyDataBase(); // as the app does at its start
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms looper time plus a short sleep, about ten seconds of looper
        // time. It returns quietly on timeout, so the assertions that follow report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    /** A FOTA call through ServerRequest, its reply as the listener gets it. */
    private String fota(boolean updateInfo, JSONObject body) throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        ServerRequest request = new ServerRequest(app);
        if (updateInfo) {
            // Both listeners set the same reference, so waiting for a non-null value covers
            // success and failure alike.
            request.getUpdateInfo(body.toString(), reply::set, error -> reply.set("error"));
        } else {
            request.getVehicleInfo(body.toString(), reply::set, error -> reply.set("error"));
        }
        await(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void warrantyScreenListsTheTermsTheBackendServes() throws Exception {
        WarrentyActivity activity = Robolectric.buildActivity(WarrentyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.config_recycler);
        // The adapter is set only once the backend's answer has been read, so its presence shows
        // that loading is done.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void fotaVehicleInfoIsDecodedOrNamesTheMissingVehicle() throws Exception {
        ServerResponse response = new ServerResponse(app);
        DataRecord known = response.vehicleSoapInfo_newFOTA(fota(false,
                new JSONObject().put("VIN", AES256Cipher.AES_Encode("TESTVIN0000000000", "YOUR_AES_KEY"))));
        // An empty message means the vehicle was found; the decoded fields match the backend's
        // record for this VIN.
        assertEquals("", known.getMsg());
        assertEquals("TESTVIN0000000000", known.getVinNumber());
        assertEquals("AB", known.getModelCode());
        assertEquals("AB_SCN", known.getScanDb());

        DataRecord unknown = response.vehicleSoapInfo_newFOTA(fota(false,
                new JSONObject().put("VIN", AES256Cipher.AES_Encode("NOSUCHVIN", "YOUR_AES_KEY"))));
        // A VIN the backend does not know gives a record carrying this message, not null.
        assertEquals("NO_DATA_VEHICLE_INFO", unknown.getMsg());
        // A reply that is not the expected JSON gives null, and a RESULT of 0 gives an empty
        // vehicle string.
        assertNull(response.vehicleSoapInfo_newFOTA("Server returned HTTP 500"));
        assertEquals("", response.vehicleData("{\"RESULT\":0}"));
    }

    @Test
    public void updateInfoListsOnlyTheFilesNewerThanTheApps() throws Exception {
        new RbPreference(app).put("MODELCODE", "AB");
        // Publishes a scan DB of version 2 for model AB, above the version 1 claimed in the
        // request below.
        BackendStandIn.publishUpdate("SCANDB", "2", "AB_SCN.zip", "AB", new byte[]{2});
        JSONObject body = new JSONObject().put("MODEL_CODE", AES256Cipher.AES_Encode("AB", "YOUR_AES_KEY"))
                .put("COMMON_VER", AES256Cipher.AES_Encode("1.0", "YOUR_AES_KEY"))
                .put("MASTERDB_VER", AES256Cipher.AES_Encode("1", "YOUR_AES_KEY"))
                .put("DIAGNOSISDB_VER", AES256Cipher.AES_Encode("1", "YOUR_AES_KEY"));
        ArrayList<DataRecord> files = new ServerResponse(app).updateDbList(fota(true, body));
        // Two entries come back: one of category source, then the published diagnosis file with
        // its name, version and model.
        assertEquals(2, files.size());
        assertEquals("source", files.get(0).getCategory());
        assertEquals("diagnosis", files.get(1).getCategory());
        assertEquals("AB_SCN.zip", files.get(1).getFileName());
        assertEquals("2", files.get(1).getVer());
        assertEquals("AB", files.get(1).getModelCode());
    }

    @Test
    public void agreementUploadReportsTheStatusOrZeroWithoutAFile() throws Exception {
        File shot = File.createTempFile("agreement", ".jpg");
        // Starts with the two JPEG start-of-image bytes so the file reads as an image; the rest of
        // the content does not matter.
        Files.write(shot.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        String url = new ServerPathInfo(app).getServerUrl() + "data/agreement.aspx";
        ServerResponse response = new ServerResponse(app);
        assertEquals(200, response.uploadFile(url, "v", "n", "e", "p", "d", shot.getPath(), "TESTVIN.jpg", "u"));
        // A path that does not exist gives 0 in place of an HTTP status.
        assertEquals(0, response.uploadFile(url, "v", "n", "e", "p", "d", shot.getPath() + ".gone", "x.jpg", "u"));
    }
}
