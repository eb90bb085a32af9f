/*
 * Runs the default slow2 decoding first, then reads one more unsigned byte at offset 54 into the
 * result's SOC state, so the record needs at least 55 bytes.
 */
package com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow2;

import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.util.LogHelper;

/**
 * Slow2 파서(SOC 포함)
 */
public class Slow2ParserSOC extends Slow2ParserDefault {
    private static final String TAG = "[Slow2ParserSOC]";
    private static final int SLOW2_PARSER_WITH_SOC_START_INDEX = 54;

    private int socState = 0;

    @Override
    public VehicleStateInfo parseData(byte[] slow2List) {
        VehicleStateInfo carstat = super.parseData(slow2List);

        try {
            // A 54-byte record still gets its default fields; only this read fails, is logged, and
            // leaves the SOC state unset.
            socState = slow2List[SLOW2_PARSER_WITH_SOC_START_INDEX] & 0xff;   //index offset 54

            carstat.set_iSocState(socState);

        } catch (Exception e) {
            LogHelper.getInstance().logError("parsedev", TAG + " [parseData] Exception : " + e.getMessage());
        }
        return carstat;
    }

}
