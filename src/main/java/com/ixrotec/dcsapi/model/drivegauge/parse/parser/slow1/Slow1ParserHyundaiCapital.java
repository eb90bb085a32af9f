/*
 * Adds three two-byte counts at offsets 100 to 105 to the 100-byte speed-pattern-15 decoding. It
 * runs the parent parse first and then sets the new values on the returned object. A block of 106
 * bytes or more is needed. If the parent returns null, the setter calls throw inside the try, so
 * null is passed on.
 */
package com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow1;

import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.util.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class Slow1ParserHyundaiCapital extends Slow1ParserSpeedPattern15 {

    private static final String TAG = "[Slow1ParserWithHyundaiCapital]";

    /**
     * Index 100 follows offset 99, the last byte the parent reads.
     */
    private static final int SLOW1_PARSER_WITH_HYUNDAI_CAPITAL_START_INDEX = 100;

    private int m_usSpd_Retardation_hc = 0;//급감속
    private int m_usSpd_Acceleraion_hc = 0;//급가속
    private int m_usSuddenStart_hc = 0; //급출발 가속

    @Override
    public synchronized ETCInfo parseData(byte[] data) {
        // The parent's synchronized lock is the same object, so this nested call re-enters without
        // blocking.
        ETCInfo etcInfo = super.parseData(data);
        byte temp[] = new byte[2];
        try {
            // Offsets 100-101 feed acceleration and 102-103 feed retardation, the reverse of the
            // parent's order, where retardation comes first.
            temp[0] = data[SLOW1_PARSER_WITH_HYUNDAI_CAPITAL_START_INDEX];
            temp[1] = data[SLOW1_PARSER_WITH_HYUNDAI_CAPITAL_START_INDEX + 1];
            m_usSpd_Acceleraion_hc = StructureConvertHelper.bytesToShort(temp, 2) & 0xffff;


            temp[0] = data[SLOW1_PARSER_WITH_HYUNDAI_CAPITAL_START_INDEX + 2];
            temp[1] = data[SLOW1_PARSER_WITH_HYUNDAI_CAPITAL_START_INDEX + 3];
            m_usSpd_Retardation_hc = StructureConvertHelper.bytesToShort(temp, 2) & 0xffff;

            temp[0] = data[SLOW1_PARSER_WITH_HYUNDAI_CAPITAL_START_INDEX + 4];
            temp[1] = data[SLOW1_PARSER_WITH_HYUNDAI_CAPITAL_START_INDEX + 5];
            m_usSuddenStart_hc = StructureConvertHelper.bytesToShort(temp, 2) & 0xffff;

            // Each value is masked to 0..65535 before being set; a decoded -1 is stored as 65535.
            etcInfo.setAccelerationHC(m_usSpd_Acceleraion_hc);
            etcInfo.setRetardationHC(m_usSpd_Retardation_hc);
            etcInfo.setSuddenStartAccelHC(m_usSuddenStart_hc);
        } catch (Exception e) {
            // A block shorter than 106 bytes fails as a whole and gives null.
            LogHelper.getInstance().logError("parserlog", TAG + "[parseData] Exception : " + e.getMessage());
            return null;
        }
        return etcInfo;
    }
}
