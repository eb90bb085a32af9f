package com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow2;

import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;

/**
 * Slow2 파서.
 */
public interface Slow2Parser {

    /**
     * Slow2 데이터 가공.
     *
     * @param slow2List slow2List
     *
     * @return VehicleStateInfo 객체
     */
    VehicleStateInfo parseData(byte[] slow2List);
}
