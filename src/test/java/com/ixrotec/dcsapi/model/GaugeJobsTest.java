/*
 * Each test takes the shared DongleSession and sets values on the session's dongle state. It then
 * sends a command name through DcsAPI.reqComm and awaits the result the library reports under that
 * name, checking it against the dongle's state. The remote-control test also runs a local HTTP
 * server that catches the history the library posts. The update tests publish files for the
 * library to download and call BackendStandIn.stop in finally.
 */
package com.ixrotec.dcsapi.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrotec.dcsapi.R;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.model.update.utils.data.DBVersion;
import com.welvara.autolink.utils.AES256Cipher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.backend.BackendStandIn;

/**
 * The drive gauge, vehicle, remote and update jobs through DcsAPI.reqComm as the app sends them,
 * answered by the dongle stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GaugeJobsTest {

    @Test
    public void driveDataFollowsTheCar() {
        DongleSession session = DongleSession.get();
        // doors[0] is read back below as get_iDoor_FL, and speed as get_iSpeed.
        session.state().speed = 50;
        session.state().doors[0] = 1;

        session.dcsAPI.reqComm("START_DRIVE_INFO", null);
        // The start reply must carry a String object; its content is not checked.
        assertTrue(session.await("START_DRIVE_INFO", 20000)[0] instanceof String);

        // advance(5) lets the dongle produce the drive and vehicle frames awaited next. await
        // removes each result it returns, so every await needs a result of its own.
        session.dongle.advance(5);
        DriveInfo drive = (DriveInfo) session.await("READ_DRIVE_INFO", 10000)[0];
        assertEquals(50, drive.get_iSpeed());
        VehicleStateInfo state = (VehicleStateInfo) session.await("READ_VEHICLE_INFO", 10000)[0];
        assertEquals(1, state.get_iDoor_FL());
        // Ten more single steps come before the ETC result, whose high speed must equal the
        // constant speed of 50.
        for (int i = 0; i < 10; i++) {
            session.dongle.advance(1);
        }
        assertEquals(50, ((ETCInfo) session.await("READ_ETC_INFO", 10000)[0]).get_iHighSpeed());

        session.dcsAPI.reqComm("STOP_DRIVE_INFO", null);
        // Stopping is checked on the dongle side, by waiting for isDriveInfoOn to turn false,
        // rather than by waiting for a result.
        DongleSession.waitUntil(() -> !session.dongle.isDriveInfoOn(), 10000);
    }

    @Test
    public void vehicleAndModuleRequests() {
        DongleSession session = DongleSession.get();

        session.dcsAPI.reqComm("READ_AUTOVIN", null);
        // The answer is the VIN and the serial number joined by $.
        assertEquals(session.state().vin + "$" + session.state().serialNumber, session.await("READ_AUTOVIN", 20000)[0]);

        session.dcsAPI.reqComm("LOCK_VIN", null);
        assertEquals("true", session.await("LOCK_VIN", 10000)[0]);

        HashMap<String, Object> vehicleType = new HashMap<>();
        vehicleType.put("VEHICLE_TYPE", (byte) 0);
        session.dcsAPI.reqComm("SET_VEHICLE_INFO", vehicleType);
        // Unlike LOCK_VIN's String "true", this result is a Boolean, so the assertion compares it
        // with the literal true.
        assertEquals(true, session.await("SET_VEHICLE_INFO", 10000)[0]);

        session.dcsAPI.reqComm("MODULE_ACTIVE", null);
        // For this command the result text, at index 1, is checked instead of the object.
        assertEquals("SUCCESS", session.await("MODULE_ACTIVE", 10000)[1]);

        session.dcsAPI.reqComm("NETWORK_CHECK_FAIL", null);
        assertEquals("01", session.await("NETWORK_CHECK_FAIL", 10000)[0]);   // the module's answer as hex text

        session.dcsAPI.reqComm("CHECK_ENGINE_STATUS", null);
        // The object is the number 3 when the dongle's engine is on and 1 when it is off.
        assertEquals(session.state().engineOn ? 3 : 1, session.await("CHECK_ENGINE_STATUS", 20000)[0]);

        session.dcsAPI.reqComm("READ_MODULE_DB_VERSION", null);
        assertEquals(session.state().slaveDbVersion, ((DBVersion) session.await("READ_MODULE_DB_VERSION", 10000)[0]).getSlaveVersion());

        // The odometer value is set on the API first, and SET_ODOMETER sends it. The answer is
        // "1", and the dongle then holds 20.0.
        session.dcsAPI.setUserOdoMeter(20);
        session.dcsAPI.reqComm("SET_ODOMETER", null);
        assertEquals("1", session.await("SET_ODOMETER", 10000)[0]);
        assertEquals(20.0, session.state().odometer, 0.001);
    }

    @Test
    public void remoteControlLocksTheDoorsAndPostsItsHistory() throws Exception {
        DongleSession session = DongleSession.get();
        List<String> posted = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free loopback port, which is read back for the base URL.
        // Every path is answered with 200 and a result of 0.
        HttpServer history = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        history.createContext("/", exchange -> {
            posted.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes()));
            byte[] ok = "{\"result\":0}".getBytes();
            exchange.sendResponseHeaders(200, ok.length);
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        history.start();
        try {
            session.dcsAPI.setRCBaseUrl("http://127.0.0.1:" + history.getAddress().getPort());

            session.dcsAPI.reqComm("DOOR_LOCK", new HashMap<String, Object>());
            HashMap<?, ?> result = (HashMap<?, ?>) session.await("DOOR_LOCK", 30000)[0];
            assertEquals(1, result.get("RESULT"));
            assertTrue(session.state().doorsLocked);

            DongleSession.waitUntil(() -> !posted.isEmpty(), 10000);
            // The history must go to insertVehicleControlHistory.kgss, with a JSON body whose dt
            // field is encrypted.
            assertTrue(posted.get(0), posted.get(0).startsWith("/mobile/common/insertVehicleControlHistory.kgss {\"dt\":\""));
            // the record carries the status answer as the hex text of its frame (0x2320)
            String dt = new JSONObject(posted.get(0).substring(posted.get(0).indexOf(' ') + 1)).getString("dt");
            // dt decrypts with the app's AES-256 key resource to a JSON array whose first element
            // is the record text.
            JSONObject record = new JSONObject(new JSONArray(AES256Cipher.AES_Decode(dt, session.context.getString(R.string.AES_256_KEY))).getString(0));
            // The pattern is 02, then eight hex digits for version, reserved and the two length
            // bytes, then 2023, which is command 0x2320 in little-endian, then at least one more
            // byte.
            assertTrue(record.toString(), record.getString("resRaw").matches("02[0-9A-F]{8}2023([0-9A-F]{2})+"));
        } finally {
            // stop(0) closes the server at once, even after a failed assertion.
            history.stop(0);
        }
    }

    @Test
    public void updateSendsNewerDbAndFirmware() {
        DongleSession session = DongleSession.get();
        // Versions one above the dongle's make the published files count as newer.
        int newModuleVersion = session.state().moduleVersion + 1;
        int newMasterVersion = session.state().masterDbVersion + 1;
        try {
            // Versions are written in hex, matching the %X values in dcsversion.txt.
            session.publishUpdate("MASTER", Integer.toHexString(newMasterVersion), "MASTER.zip", "MASTER.fin", "newer master DB");
            // dcsversion.txt keeps the dongle's boot version and gives the new module version.
            // DCS_Module.bin is the image that is sent.
            session.publishUpdate("SOURCE", "DCS_Bootloader.100.DCS_Module." + Integer.toHexString(newModuleVersion), "SOURCE.zip",
                    "bin/DCS_VCI/dcsversion.txt", String.format("DCS_Bootloader,%X\nDCS_Module,%X\n", session.state().bootVersion, newModuleVersion),
                    "bin/DCS_VCI/DCS_Module.bin", "newer module image");

            session.dcsAPI.reqComm("START_UPDATE_ALL", null);
            // Progress is reported as text ending in %, before the final result.
            assertTrue(((String) session.await("REPORT_UPDATE_PROGRESS", 30000)[0]).endsWith("%"));
            // SUCCESS must come with both the master DB version and the module version on the
            // dongle moved to the new values.
            assertEquals(UpdateResult.SUCCESS, session.await("START_UPDATE_ALL", 60000)[0]);
            assertEquals(newMasterVersion, session.state().masterDbVersion);
            assertEquals(newModuleVersion, session.state().moduleVersion);
            // The module was reset and the link comes back.
            session.awaitConnected();
        } finally {
            // Runs even when an assertion fails.
            BackendStandIn.stop();
        }
    }

    @Test
    public void updateFileFailingItsCheckIsNotSent() {
        DongleSession session = DongleSession.get();
        // moduleVersion here holds the dongle's master DB version, which must stay unchanged.
        int moduleVersion = session.state().masterDbVersion;
        try {
            // The MASTER.fin entry is empty text, five versions ahead. The test expects that file
            // to fail its check, so START_UPDATE_DB reports FAIL and nothing reaches the dongle.
            session.publishUpdate("MASTER", Integer.toHexString(moduleVersion + 5), "MASTER.zip", "MASTER.fin", "");

            session.dcsAPI.reqComm("START_UPDATE_DB", null);
            assertEquals(UpdateResult.FAIL, session.await("START_UPDATE_DB", 30000)[0]);
            assertEquals(moduleVersion, session.state().masterDbVersion);
        } finally {
            BackendStandIn.stop();
        }
    }
}
