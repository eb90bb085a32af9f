/*
 * Builds the parser set whose Slow1 parser is a dedicated class, paired with the SOC Slow2 parser
 * and the default fast and EV parsers. DriveGuageParseFactory returns this factory for type 3 and
 * for any type other than 1 or 2. It keeps no state, and each call returns a newly built parser.
 */
package com.ixrotec.dcsapi.model.drivegauge.parse.factory;

import com.ixrotec.dcsapi.model.drivegauge.parse.parser.ev.EvParser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.ev.EvParserDefault;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.fast.FastParser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.fast.FastParserDefault;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow1.Slow1Parser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow1.Slow1ParserHyundaiCapital;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow2.Slow2Parser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow2.Slow2ParserSOC;

/**
 * 전용 Slow1 파서를 사용하는 파싱 프로토콜 생성
 */
public class Proto3ParseFactory implements ProtocolParseFactory {
    @Override
    public FastParser createFastParser() {
        return new FastParserDefault();
    }

    @Override
    public Slow1Parser createSlow1Parser() {
        // This Slow1 class is the only choice that sets protocol 3, and so every unrecognised
        // type, apart from protocols 1 and 2.
        return new Slow1ParserHyundaiCapital();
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
