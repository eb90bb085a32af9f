/*
 * Runs the fault check, the saved-record read and single request and answer exchanges through the
 * library against the dongle session, whose state each test sets before a command and whose
 * published events it then awaits by name. The session comes from DongleSession.get() and its
 * state carries over between tests, so tests that add DTCs or flip GlobalConstant flags undo them
 * in finally blocks. Fault check records are built with FCSParsingTest's helpers and fed either to
 * an FCSWorker directly or to CommManager's receive path as framed packets.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.core.PASSTHRU_MSG;
import com.ixrotec.dcsapi.core.PASSTHRU_MSG_INFO;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.DongleSession;
import com.ixrotec.dcsapi.model.vehicle.VehicleInfo;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The diagnosis jobs as the library runs them, against the dongle stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisJobsTest {

    /** The dongle session, with the stand-in's vehicle AB and its scan and fault check DBs set. */
    private static DongleSession sessionWithVehicleAB() {
        // Points the shared session's library at vehicle AB; the fault check DB name AB_FCS is the
        // one DiagnosisDBParsingTest loads from the AB folder, so system, class and message
        // lookups resolve.
        DongleSession session = DongleSession.get();
        VehicleInfo vehicle = new VehicleInfo();
        vehicle.set_strModelCode("AB");
        vehicle.set_strScanDB(DongleSession.SCAN_DB);
        vehicle.set_strFcsDB("AB_FCS");
        session.dcsAPI.setVehicleInfo(vehicle);
        return session;
    }

    @Test
    public void faultCheckReportsTheCodesWithTheirClassMessageAndFreezeFrame() throws Exception {
        DongleSession session = sessionWithVehicleAB();
        // The dongle's state reports both codes; the list is cleared in the finally block so later
        // tests on the same session see no DTCs.
        session.state().dtcs.add("P0300");
        session.state().dtcs.add("P0107");
        session.state().rpm = 800;
        session.state().coolantTemp = 90;

        ArrayList<DiagResult> results;
        try {
            session.dcsAPI.reqComm("START_FCS", null);
            // The completion event's first value is the list of per-system results; the wait is
            // capped at 60 seconds.
            results = (ArrayList<DiagResult>) session.await("COMPLETED_FCS", 60000)[0];
        } finally {
            session.state().dtcs.clear();
        }

        // Only the engine reports codes, so there is one system result, and its DTCs come back in
        // the order they were added.
        assertEquals(1, results.size());
        DiagResult engine = results.get(0);
        assertEquals("ENGINE", engine.get_strSystem());
        DTCInfo dtc = engine.get_arrDTCInfo().get(0);
        assertEquals("P0300", dtc.get_strDTC());
        assertEquals("ACTIVE", dtc.get_strStatus());
        assertEquals("1A", dtc.get_strClass());     // class level DB, for the engine of the scan DB
        assertEquals("ATM1", dtc.get_strTmsMsg());
        assertEquals("P0107", engine.get_arrDTCInfo().get(1).get_strDTC());
        assertEquals("2B", engine.get_arrDTCInfo().get(1).get_strClass());
        assertEquals("ATM7", engine.get_arrDTCInfo().get(1).get_strTmsMsg());
        // Three freeze-frame values, as many as the freeze-frame items DiagnosisDBParsingTest
        // finds for the engine.
        assertEquals(3, dtc.get_arrFFInfo().size());
        // 90 + 40 = 130, which is 0x82.
        assertEquals("82", dtc.get_arrFFInfo().get(0).get_strData());     // 90 degC + 40
        // 800 x 4 = 3200, which is 0x0C80.
        assertEquals("0C80", dtc.get_arrFFInfo().get(1).get_strData());   // 800 rpm x 4
        // The same index as the rpm item DiagnosisDBParsingTest reads at start position 6.
        assertEquals("779", dtc.get_arrFFInfo().get(1).get_strIndex());
    }

    @Test
    public void aCheckIsReportedOnceWithItsResultsWhenItsEndComesTwiceAndANewCheckStarts() throws Exception {
        DongleSession session = sessionWithVehicleAB();
        // The worker is built directly rather than through DcsAPI, so the DB tree is parsed here
        // first; the automatic check flag is cleared before and again afterwards.
        DiagnosisDBParsing.getInstance(session.context).doXmlFileParsing(-1);
        GlobalConstant.isAutoFCS = false;
        FCSWorker worker = new FCSWorker(session.context);

        // an automatic check of one ECU, whose end the device sends after the timeout built one,
        // and the user's check, asked for (as DcsAPI does, off the main thread) while it finishes
        ArrayList<DiagResult> results;
        try {
            // One record for the session's ECU with a single DTC (code bytes 03 00 FF), then two
            // end packets for the same check.
            worker.analysisData(PacketManager.makeSendPacketWithData((short) 0xF036,
                    FCSParsingTest.fcsRecord(session.state().ecuId, 0xF0, 1, 1000, FCSParsingTest.dtc(0x03, 0x00, 0xFF, 0x89))));
            worker.analysisData(PacketManager.makeSendPacket((short) 0xF037));
            worker.analysisData(PacketManager.makeSendPacket((short) 0xF037));
            // START_FCS runs on its own thread so this thread can wait for the events.
            new Thread(() -> worker.processCmd(new CmdArgs(DiagnosisModel.class.getName(), "START_FCS", null, null))).start();
            // The first completion carries the automatic check's results; the second wait lets the
            // user's check started above finish before the test ends.
            results = (ArrayList<DiagResult>) session.await("COMPLETED_FCS", 60000)[0];
            session.await("COMPLETED_FCS", 60000);
        } finally {
            GlobalConstant.isAutoFCS = false;
        }

        // The repeated end must not report the record twice: one system with one DTC.
        assertEquals(1, results.size());
        assertEquals("ENGINE", results.get(0).get_strSystem());
        assertEquals(1, results.get(0).get_arrDTCInfo().size());
    }

    @Test
    public void savedFaultCheckRecordsAreReadBack() throws Exception {
        DongleSession session = DongleSession.get();
        // Parses the DB so the ABS record's system, class and message can be looked up.
        DiagnosisDBParsing.getInstance(session.context).doXmlFileParsing(-1);
        CommManager link = CommManager.getInstance(session.context);

        // as DcsAPI.reqComm hands the command on; the stand-in keeps no saved data, so the test
        // gives the dongle's answers to the library's receive path: one record kept, the record
        // (an NG check of the ABS) and the end
        Controller.getInstance(session.context).create(DiagnosisModel.class.getName(), "READ_SAVED_DATA", "", null);
        link.onRawDataUpdate(PacketManager.makeSendPacketWithData((short) 0xF080, new byte[]{1, 1}));
        // An NG check of ECU A0BS, which the DB maps to ABS (DiagnosisDBParsingTest looks it up in
        // lower case), with one DTC whose status 0x09 marks it confirmed and failing now.
        byte[] check = FCSParsingTest.fcsRecord("A0BS", 0x105, 2, 1000, FCSParsingTest.dtc(0x56, 0x11, 0xFF, 0x09));
        // The saved record is a 7-byte header, with the tag "#FCS" in bytes 1 to 4 and the rest
        // left zero, followed by the check record from byte 7.
        byte[] record = new byte[7 + check.length];
        System.arraycopy("#FCS".getBytes(), 0, record, 1, 4);
        System.arraycopy(check, 0, record, 7, check.length);
        link.onRawDataUpdate(PacketManager.makeSendPacketWithData((short) 0xF081, record));
        link.onRawDataUpdate(PacketManager.makeSendPacket((short) 0xF082));

        // The event's first value is the list of saved results, with the ABS one first.
        List<?> saved = (List<?>) session.await("READ_SAVED_DATA", 20000)[0];
        DiagResult abs = (DiagResult) saved.get(0);
        assertEquals("ABS", abs.get_strSystem());
        assertEquals("NG", abs.get_strResult());
        DTCInfo dtc = abs.get_arrDTCInfo().get(0);
        // Code bytes 56 11 give C1611; a third byte of FF adds no digits, while in FCSParsingTest
        // a third byte of 22 does.
        assertEquals("C1611", dtc.get_strDTC());
        assertEquals("3C", dtc.get_strClass());     // class level DB
        assertEquals("ABS2", dtc.get_strTmsMsg());
        assertTrue(abs.is_bShow());
    }

    @Test
    public void theEcusNegativeAnswerIsRefused() {
        DongleSession session = DongleSession.get();
        // The diagnostic channel is a singleton and needs the context before any exchange.
        DiagnosisComm comm = DiagnosisComm.getInstace();
        comm.setContext(session.context);
        PASSTHRU_MSG rx = new PASSTHRU_MSG();

        // Each call sends a request and waits up to 3000 ms for an answer that starts with the
        // expected prefix; 5081 is the positive answer to 1081, service 0x10 plus 0x40.
        assertTrue(comm.writeReadSingleMsg("1081", new PASSTHRU_MSG_INFO(), "5081", 3000, true, rx));
        // The dongle refuses the DTC read with the negative answer 7F 19 11, which fails the call
        // but leaves the answer in rx.
        assertFalse(comm.writeReadSingleMsg("1902FF", new PASSTHRU_MSG_INFO(), "5902", 3000, true, rx));
        assertEquals("7F1911", StructureConvertHelper.numToString(rx.data, 0, rx.dataSize));
        // isPendingMsg tells a wait answer from a refusal: negative code 0x11 is not pending,
        // while 0x78, response pending in UDS, is.
        assertFalse(comm.isPendingMsg("1902FF", "7F1911"));
        assertTrue(comm.isPendingMsg("1902FF", "7F1978"));
    }
}
