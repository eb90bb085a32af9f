/*
 * Builds default fast and EV parsers with the speed-pattern-15 Slow1 parser and the SOC Slow2
 * parser. These are the same four classes that Proto1ParseFactory returns, and
 * DriveGuageParseFactory uses this factory for type 2. It keeps no state, and every call
 * constructs a new parser.
 */
package com.ixrotec.dcsapi.model.drivegauge.parse.factory;

import com.ixrotec.dcsapi.model.drivegauge.parse.parser.ev.EvParser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.ev.EvParserDefault;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.fast.FastParser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.fast.FastParserDefault;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow1.Slow1Parser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow1.Slow1ParserSpeedPattern15;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow2.Slow2Parser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow2.Slow2ParserSOC;

/**
 * 속도 패턴(15) Slow1 파서와 SOC Slow2 파서를 사용하는 프로토콜 생성
 */
public class Proto2ParseFactory implements ProtocolParseFactory {
    @Override
    public FastParser createFastParser() {
        return new FastParserDefault();
    }

    @Override
    public Slow1Parser createSlow1Parser() {
        // Changing this choice affects protocol 2 only, because protocol 1 picks its own Slow1
        // parser even though both now resolve to the same class.
        return new Slow1ParserSpeedPattern15();
    }

    @Override
    public Slow2Parser createSlow2Parser() {
        return new Slow2ParserSOC();
    }

    @Override
    public EvParser createEvParser() {
        return new EvParserDefault();
    }
}
