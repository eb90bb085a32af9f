package com.ixrotec.dcsapi.model.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.global.StdAfx;
import com.ixrotec.dcsapi.model.diagnosis.db.cd.CDItemVO;
import com.ixrotec.dcsapi.model.diagnosis.db.freezeframe.FFCode;
import com.ixrotec.dcsapi.offerapi.DcsAPI;
import com.welvara.autolink.ui.setting.OwnerSetup;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.RbPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.dongle.VehicleState;

/**
 * Loading the vehicle's diagnosis DB, as the app's DB update downloads it from the backend
 * stand-in, the way DcsAPI.setVehicleInfo does.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisDBParsingTest {

    private Context context;
    private DiagnosisDBParsing db;

    /**
     * Gets the vehicle's DB files as a new owner's setup does: the app's DB update for the dongle
     * stand-in's VIN downloads them from the backend stand-in; the library reads them from the
     * app's DCS root, which DcsAPI takes as DcsService creates it (its link and root outlive a
     * test), and gets the vehicle as DcsService hands it over from what the setup stored.
     */
    public static void installDb(Context context) throws Exception {
        OwnerSetup.updateDb(context, new VehicleState().vin);
        DcsAPI.getInstance(context).setDcsDVCIRootPath(DcsConst.getDcsRootPath(context) + "/dvci");
        RbPreference pref = new RbPreference(context);
        GlobalConstant.vehicleInfo.set_strModelCode(pref.getValue("MODELCODE", ""));
        GlobalConstant.vehicleInfo.set_strFcsDB(pref.getValue("FCSDB", ""));
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        installDb(context);
        db = DiagnosisDBParsing.getInstance(context);
    }

    @Test
    public void loadsTheDownloadedDbAndRemovesTheDecodedXml() {
        assertTrue(db.doXmlFileParsing(-1));

        assertEquals("ENGINE", db.getFindSystem("E0ZC"));
        assertEquals("ABS", db.getFindSystem("a0bs"));
        assertEquals("0x20", db.getFindProtocolID("E0ZC"));
        assertEquals("261", db.getFindCDFunctionType("E0ZC"));
        assertEquals("0107", db.getFindDtcCommCode("E0ZC", "P0107"));
        assertFalse(new File(GlobalConstant.getDbDirPath(context) + "/AB/AB_FCS.xml").exists());
    }

    @Test
    public void refusesADbFileThatDoesNotDecode() throws Exception {
        try (FileOutputStream out = new FileOutputStream(GlobalConstant.getDbDirPath(context) + "/AB/AB_FCS.git")) {
            out.write("<fcstree/>".getBytes("UTF-8"));
        }
        assertFalse(db.doXmlFileParsing(-1));
    }

    @Test
    public void currentDataItemsFollowTheConversionAndPositionRules() {
        assertTrue(db.doXmlFileParsing(-1));
        db.setSystemTreeIndexFromSystemName("ENGINE");
        assertTrue(db.loadCDData());

        // freeze "01" nodes are freeze-frame items, the others live data
        assertEquals(3, db.cdFFGeneralOne.getCDItemCount());
        assertEquals(1, db.cdGeneralOne.getCDItemCount());

        CDItemVO live = db.cdGeneralOne.getCDItem(0);
        assertEquals("0.1", live.stcConvRule.getA());     // trimmed
        assertEquals("0x10", live.stcConvRule.getC());    // 0x constant kept as written
        assertEquals("0", live.stcConvRule.getD());       // blank becomes 0
        assertEquals(5, live.nMinRecvCodeByte);           // startpos 3 + (realpos 2 - 1) + (size 2 - 1)

        CDItemVO rpm = db.cdFFGeneralOne.getCDItem(1);
        assertEquals("779", rpm.strIndex);
        assertEquals(6, rpm.nStartPos);
        assertEquals(2, rpm.nDataSize);
    }

    @Test
    public void freezeFrameIndexComesFromTheAddFunction() {
        assertTrue(db.doXmlFileParsing(-1));
        db.setSystemTreeIndexFromSystemName("ENGINE");
        StdAfx.gbIsSupportFF = false;
        StdAfx.gbIsSupportFFperDtc = false;

        assertTrue(db.loadFFData());

        assertEquals(1100, db.getFreezeFrame().getFFFunctionIndex());
        assertTrue(StdAfx.gbIsSupportFF);
        assertFalse(StdAfx.gbIsSupportFFperDtc);
        FFCode ffCode = db.getFreezeFrame().getFFCodeList().get(0);
        assertEquals("120000", ffCode.getRequestValue());
        assertEquals("5200", ffCode.getResponseValue());
        assertEquals(3, ffCode.getStartPosition());
        assertEquals(2, ffCode.getDataSize());

        // ABS has no freeze-frame add function
        StdAfx.gbIsSupportFF = false;
        db.setSystemTreeIndexFromSystemName("ABS");
        assertFalse(db.loadFFData());
    }
}
