/*
 * Checks how FCSParsing decodes one ECU's fault check record into header fields, communication
 * codes and DTCInfo entries, using record builders that DiagnosisJobsTest also uses for dongle
 * answers. The fault check DB is installed and parsed before the record is decoded.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The FCS record of one ECU (0xF036 payload): header and the DTC entries' codes and status bits.
 */
@RunWith(RobolectricTestRunner.class)
public class FCSParsingTest {

    /** ECU id, function type, state, odometer (m), time, then 4 bytes per DTC; numbers little-endian. */
    static byte[] fcsRecord(String ecuId, int funcType, int state, int odometerMeters, byte[]... dtcs) {
        // The header is 18 bytes: 4 of ECU id, 2 of function type, 1 of state, 4 of odometer and 7
        // of time (a 2-byte year, then five single bytes); ecuId must be 4 ASCII characters or the
        // buffer size no longer matches.
        ByteBuffer b = ByteBuffer.allocate(18 + 4 * dtcs.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put(ecuId.getBytes()).putShort((short) funcType).put((byte) state).putInt(odometerMeters);
        b.putShort((short) 2024).put((byte) 5).put((byte) 6).put((byte) 7).put((byte) 8).put((byte) 9);
        for (byte[] dtc : dtcs) {
            b.put(dtc);
        }
        return b.array();
    }

    /**
     * Three code bytes followed by the status byte.
     */
    static byte[] dtc(int b0, int b1, int b2, int status) {
        return new byte[]{(byte) b0, (byte) b1, (byte) b2, (byte) status};
    }

    @Test
    public void dtcCodesAndStatusBits() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DiagnosisDBParsingTest.installDb(context);
        DiagnosisDBParsing.getInstance(context).doXmlFileParsing(-1);

        FCSParsing parsing = new FCSParsing();
        parsing.getParsingData(fcsRecord("E0ZC", 0x105, 2, 12345678,
                dtc(0x01, 0x07, 0xFF, 0x09),      // confirmed and failing now
                dtc(0x03, 0x00, 0xFF, 0x08),      // confirmed only
                dtc(0x56, 0x11, 0x22, 0x04)), context);

        assertEquals("E0ZC", parsing.getEcuId());
        assertEquals("2", parsing.getState());
        // 12345678 m is 12345.678 km, which the parser reports rounded to 12346.
        assertEquals("12346", parsing.getOdoMeter());
        // The year followed by the five time bytes, two digits each.
        assertEquals("20240506070809", parsing.getFcsTime());

        // A third code byte of FF is dropped from the communication code, while 22 is kept.
        assertEquals("0107", parsing.getCommCodeList().get(0));
        assertEquals("561122", parsing.getCommCodeList().get(2));

        DTCInfo first = parsing.getDTCInfoList().get(0);
        assertEquals("P0107", first.get_strDTC());
        assertEquals("P0107-1", first.get_strDescKey());
        assertEquals("ACTIVE", first.get_strStatus());
        assertEquals("HISTORY", parsing.getDTCInfoList().get(1).get_strStatus());
        DTCInfo third = parsing.getDTCInfoList().get(2);
        // The top two bits of 0x56 (01) pick C, the next two give 1 and the low nibble 6, then 11
        // and 22 follow: C161122.
        assertEquals("C161122", third.get_strDTC());
        // Status 0x04 is the pending bit on its own.
        assertEquals("PENDING", third.get_strStatus());
        // No description key, unlike P0107, which gets P0107-1.
        assertEquals("", third.get_strDescKey());
    }
}
