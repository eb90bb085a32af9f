package com.ixrotec.dcsapi.model.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.global.StdAfx;
import com.ixrotec.dcsapi.model.diagnosis.db.cd.CDItemVO;
import com.ixrotec.dcsapi.model.diagnosis.db.freezeframe.FFCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Loading the shipped diagnosis DB (src/main/assets/dvci/fin) the way DcsAPI.setVehicleInfo does.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisDBParsingTest {

    private Context context;
    private DiagnosisDBParsing db;

    /**
     * Puts the shipped DB files where the app's DB download leaves them, under the DB directory.
     */
    public static void installDb(Context context) throws Exception {
        GlobalConstant.vehicleInfo.set_strModelCode("AB");
        GlobalConstant.vehicleInfo.set_strFcsDB("AB_FCS");
        for (String dir : new String[]{"AB", "dll"}) {
            File target = new File(GlobalConstant.getDbDirPath(context), dir);
            target.mkdirs();
            for (String name : context.getAssets().list("dvci/fin/" + dir)) {
                try (InputStream in = context.getAssets().open("dvci/fin/" + dir + "/" + name);
                     FileOutputStream out = new FileOutputStream(new File(target, name))) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        installDb(context);
        db = DiagnosisDBParsing.getInstance(context);
    }

    @Test
    public void loadsTheShippedDbAndRemovesTheDecodedXml() {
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
