package com.ixrotec.dcsapi.model.drivegauge.parse.parser.fast;

import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;

/**
 * Fast 정보 파서 인터페이스
 */
public interface FastParser {
    DriveInfo parseData(byte[] rawDatas);
}
