package com.ixrotec.dcsapi.offerapi;

import static org.junit.Assert.assertEquals;

import com.ixrotec.dcsapi.core.ErrorInfo;
import com.ixrotec.dcsapi.model.DongleSession;
import com.ixrotec.dcsapi.model.system.VciCertification;
import com.ixrotec.dcsapi.offerapi.type.ModuleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DcsAPI's own rules on the command path, as DcsService uses it, against the dongle stand-in:
 * certification before the commands, the module type event, the user's odometer.
 */
@RunWith(RobolectricTestRunner.class)
public class DcsAPITest {

    @Test
    public void aModuleThatFailsCertificationGetsErrorsInsteadOfResults() {
        DongleSession session = DongleSession.get();
        session.state().serialNumber = "";
        VciCertification.getInstance(session.context).setIsDcsVciCertification(false);

        session.dcsAPI.reqComm("READ_AUTOVIN", null);
        Object[] vin = session.await("READ_AUTOVIN", 20000);
        assertEquals("$", vin[0]);
        assertEquals("FAIL", vin[1]);

        session.dcsAPI.reqComm("START_DRIVE_INFO", null);
        assertEquals("ERROR_START_DRIVE", ((ErrorInfo) session.await("START_DRIVE_INFO", 20000)[0]).getErrorCode());
    }

    @Test
    public void theModuleTypeFoundByCertificationGoesWithTheNextCommands() {
        DongleSession session = DongleSession.get();
        session.state().moduleType = 4;
        VciCertification.getInstance(session.context).setIsDcsVciCertification(false);

        session.dcsAPI.reqComm("READ_AUTOVIN", null);
        assertEquals(4, session.await("SET_MODULE_TYPE", 20000)[0]);
        session.await("READ_AUTOVIN", 20000);
        session.await("GET_MODULE_TYPE", 20000);
        session.dcsAPI.reqComm("READ_AUTOVIN", null);
        assertEquals(ModuleType.BASIC_ARTERY, session.await("GET_MODULE_TYPE", 20000)[0]);
    }

    @Test
    public void theUsersOdometerGoesToTheModuleOnceAndOnlyWithinRange() {
        DongleSession session = DongleSession.get();
        session.dcsAPI.setUserOdoMeter(23456);
        session.dcsAPI.reqComm("SET_ODOMETER", null);
        assertEquals("1", session.await("SET_ODOMETER", 20000)[0]);
        assertEquals(23456, session.state().odometer, 1);

        session.dcsAPI.reqComm("SET_ODOMETER", null);
        assertEquals("-1", session.await("SET_ODOMETER", 20000)[0]);
        session.dcsAPI.setUserOdoMeter(1000000);
        session.dcsAPI.reqComm("SET_ODOMETER", null);
        assertEquals("-1", session.await("SET_ODOMETER", 20000)[0]);
        assertEquals(23456, session.state().odometer, 1);
    }
}
