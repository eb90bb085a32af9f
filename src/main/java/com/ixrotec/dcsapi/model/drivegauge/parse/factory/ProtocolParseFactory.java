/*
 * Declares the four parser builders that a protocol factory must supply, one for each frame kind.
 * Callers first pick a factory by protocol type and then request each parser from it.
 */
package com.ixrotec.dcsapi.model.drivegauge.parse.factory;

import com.ixrotec.dcsapi.model.drivegauge.parse.parser.ev.EvParser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.fast.FastParser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow1.Slow1Parser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow2.Slow2Parser;

/**
 * Fast, Slow, EV 정보 파서 생성 인터페이스
 */
public interface ProtocolParseFactory {
    FastParser createFastParser();

    Slow1Parser createSlow1Parser();

    Slow2Parser createSlow2Parser();

    EvParser createEvParser();
}
