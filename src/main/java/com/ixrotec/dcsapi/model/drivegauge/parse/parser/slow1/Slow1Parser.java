/*
 * Contract for turning one raw byte block into an ETCInfo.
 */
package com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow1;

import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;

public interface Slow1Parser {
    ETCInfo parseData(byte[] bytes);
}
