/*
 * Sends commands through DcsAPI's reqComm to the dongle session and awaits the named events it
 * publishes, after setting the dongle's state, the certification flag, unit codes, a settings file
 * or a published update. The session and GlobalConstant's units are shared across tests, so tests
 * restore the units and stop the backend in finally blocks. Helpers give a certified session, run
 * the recovery check and build a UnitInfo from four codes.
 */
package com.ixrotec.dcsapi.offerapi;

import static org.junit.Assert.assertEquals;

import com.ixrotec.dcsapi.core.ErrorInfo;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.DongleSession;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.UnitInfo;
import com.ixrotec.dcsapi.model.system.VciCertification;
import com.ixrotec.dcsapi.offerapi.type.ModuleType;
import com.ixrotec.dcsapi.simulation.SimulConfig;
import com.ixrotec.dcsapi.simulation.SimulationDrive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendStandIn;

/**
 * DcsAPI's own rules, as DcsService uses it, against the dongle stand-in: certification before the
 * commands, the module type event, the simulation settings, the units, the user's odometer and the
 * car's, and the recovery check's versions.
 */
@RunWith(RobolectricTestRunner.class)
public class DcsAPITest {

    @Test
    public void aModuleThatFailsCertificationGetsErrorsInsteadOfResults() {
        DongleSession session = DongleSession.get();
        // An empty serial number with the certification flag cleared makes the next command
        // certify again and fail.
        session.state().serialNumber = "";
        VciCertification.getInstance(session.context).setIsDcsVciCertification(false);

        session.dcsAPI.reqComm("READ_AUTOVIN", null);
        Object[] vin = session.await("READ_AUTOVIN", 20000);
        // The VIN reply carries "$" and FAIL instead of a VIN.
        assertEquals("$", vin[0]);
        assertEquals("FAIL", vin[1]);

        session.dcsAPI.reqComm("START_DRIVE_INFO", null);
        // After the failure, starting drive info answers with an ErrorInfo instead of a start.
        assertEquals("ERROR_START_DRIVE", ((ErrorInfo) session.await("START_DRIVE_INFO", 20000)[0]).getErrorCode());
    }

    @Test
    public void theModuleTypeFoundByCertificationGoesWithTheNextCommands() {
        DongleSession session = DongleSession.get();
        session.state().moduleType = 4;
        VciCertification.getInstance(session.context).setIsDcsVciCertification(false);

        session.dcsAPI.reqComm("READ_AUTOVIN", null);
        // The type reported by the dongle is published first, then the VIN.
        assertEquals(4, session.await("SET_MODULE_TYPE", 20000)[0]);
        session.await("READ_AUTOVIN", 20000);
        // Awaiting the first command's type event here leaves the one checked below to come from
        // the second command.
        session.await("GET_MODULE_TYPE", 20000);
        session.dcsAPI.reqComm("READ_AUTOVIN", null);
        assertEquals(ModuleType.BASIC_ARTERY, session.await("GET_MODULE_TYPE", 20000)[0]);
    }

    @Test
    public void initLoadsTheSimulationSettingsFromTheDcsFolder() throws Exception {
        DongleSession session = DongleSession.get();
        // The settings file must be in the DCS root before initDcsApi reads it.
        DongleSession.writeFile(GlobalConstant.getDcsRootPath(session.context) + "/" + SimulConfig.CONFIG_FILE_NAME,
                "driveinfo_fuel_efficiency=15.5\n".getBytes());
        session.dcsAPI.initDcsApi();

        DriveInfo drive = null;
        for (int i = 0; i < 5; i++) {
            drive = SimulationDrive.getInstance().getDriveInfo();
        }
        assertEquals(15.5f, drive.get_dFueEfficiency(), 0.01f);
        // A key absent from the file keeps its default.
        assertEquals("60", SimulConfig.getValueFromKey("driveinfo_speed"));
    }

    @Test
    public void theUnitsSetGoWithTheDriveData() {
        DongleSession session = DongleSession.get();
        session.state().speed = 100;
        // With these codes, the 100 km/h drive speed comes back as 62 and the pressure unit as
        // bar.
        session.dcsAPI.setUnitInfo(units("16", "05", "35", "71"));
        try {
            session.dcsAPI.reqComm("START_DRIVE_INFO", null);
            session.await("START_DRIVE_INFO", 20000);
            // Moves the dongle on by one step so that drive data is sent.
            session.dongle.advance(1);
            assertEquals(62, ((DriveInfo) session.await("READ_DRIVE_INFO", 10000)[0]).get_iSpeed());
            assertEquals("bar", GlobalConstant.pressureUnit);
        } finally {
            // The default codes are restored and drive info stopped even if an assert fails; the
            // check below shows km/h is back.
            session.dcsAPI.setUnitInfo(units("35", "06", "34", "70"));
            session.dcsAPI.reqComm("STOP_DRIVE_INFO", null);
        }
        assertEquals("km/h", GlobalConstant.speedUnit);
    }

    @Test
    public void theCarsOdometerComesInTheDistanceUnitSet() {
        DongleSession session = DongleSession.get();
        session.state().odometer = 48210;
        session.dcsAPI.reqComm("GET_ODOMETER", null);
        // With the default units, the car's odometer comes back as is in Km.
        assertEquals("48210:Km", session.await("GET_ODOMETER", 20000)[0]);

        // Differs from the defaults only in the distance code, which turns the reply into miles:
        // 48210 / 1.609 = 29956.
        session.dcsAPI.setUnitInfo(units("35", "06", "35", "70"));
        try {
            session.dcsAPI.reqComm("GET_ODOMETER", null);
            assertEquals("29956:mile", session.await("GET_ODOMETER", 20000)[0]);
        } finally {
            session.dcsAPI.setUnitInfo(units("35", "06", "34", "70"));
        }
    }

    @Test
    public void theRecoveryCheckSaysLatestForTheModulesFilesAndOffersTheUpdateForANewerDb() {
        DongleSession session = certified();
        // true means the module's files match the latest versions.
        assertEquals("true", recoveryCheck(session));
        try {
            // A scan DB one version above the dongle's, in lower-case hex, makes the check offer
            // the update.
            session.publishUpdate("SCANDB", Integer.toHexString(session.state().slaveDbVersion + 1), DongleSession.SCAN_DB + ".zip",
                    DongleSession.SCAN_DB + ".fin", "newer scan DB");
            assertEquals("false", recoveryCheck(session));
        } finally {
            // The backend is stopped so the published update does not reach later tests.
            BackendStandIn.stop();
        }
    }

    @Test
    public void theRecoveryCheckOffersTheUpdateForNewerFirmware() {
        DongleSession session = certified();
        try {
            // Only the module version goes up by one; the version file repeats the boot version
            // unchanged, in upper-case hex.
            session.publishUpdate("SOURCE", "DCS_Bootloader.100.DCS_Module." + Integer.toHexString(session.state().moduleVersion + 1), "SOURCE.zip",
                    "bin/DCS_VCI/dcsversion.txt", String.format("DCS_Bootloader,%X\nDCS_Module,%X\n", session.state().bootVersion, session.state().moduleVersion + 1));
            assertEquals("false", recoveryCheck(session));
        } finally {
            BackendStandIn.stop();
        }
    }

    /** As the app's start leaves the library: certified and updated by a command that needs the DBs. */
    private static DongleSession certified() {
        DongleSession session = DongleSession.get();
        session.dcsAPI.reqComm("START_DRIVE_INFO", null);
        session.await("START_DRIVE_INFO", 20000);
        session.dcsAPI.reqComm("STOP_DRIVE_INFO", null);
        return session;
    }

    /**
     * The check's answer is the event's first value, the string true or false.
     */
    private static Object recoveryCheck(DongleSession session) {
        session.dcsAPI.reqComm("RECOVERY_VERSION_CHECK", null);
        return session.await("RECOVERY_VERSION_CHECK", 20000)[0];
    }

    /**
     * The arguments come in the order pressure, speed, distance and volume.
     */
    private static UnitInfo units(String pressure, String speed, String distance, String volume) {
        UnitInfo units = new UnitInfo();
        units.set_strPressure(pressure);
        units.set_strSpeed(speed);
        units.set_strDistance(distance);
        units.set_strVolume(volume);
        return units;
    }

    @Test
    public void theUsersOdometerGoesToTheModuleOnceAndOnlyWithinRange() {
        DongleSession session = DongleSession.get();
        session.dcsAPI.setUserOdoMeter(23456);
        session.dcsAPI.reqComm("SET_ODOMETER", null);
        // 1 means the module took the value; the dongle's odometer is then 23456, within 1.
        assertEquals("1", session.await("SET_ODOMETER", 20000)[0]);
        assertEquals(23456, session.state().odometer, 1);

        session.dcsAPI.reqComm("SET_ODOMETER", null);
        // The same value is not sent a second time and gives -1.
        assertEquals("-1", session.await("SET_ODOMETER", 20000)[0]);
        session.dcsAPI.setUserOdoMeter(1000000);
        session.dcsAPI.reqComm("SET_ODOMETER", null);
        // 1000000 is out of range and refused with -1, leaving the odometer unchanged.
        assertEquals("-1", session.await("SET_ODOMETER", 20000)[0]);
        assertEquals(23456, session.state().odometer, 1);
    }
}
