package com.ixrotec.dcsapi.model.drivegauge.parse.parser.ev;

import com.ixrotec.dcsapi.model.drivegauge.EvStateInfo;

/**
 * EV 정보 파서 인터페이스
 */
public interface EvParser {
    /**
     * Decodes one raw EV frame into an EvStateInfo.
     */
    EvStateInfo parseData(byte[] rawDatas);
}
