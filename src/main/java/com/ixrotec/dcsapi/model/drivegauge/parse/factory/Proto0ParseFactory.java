/*
 * Supplies the baseline parser set: each of its four methods builds a new instance of the default
 * parser for one frame kind (fast, slow1, slow2, EV). Callers take one factory and request each
 * parser they need. The factory keeps no state, so the calls may come in any order.
 */
package com.ixrotec.dcsapi.model.drivegauge.parse.factory;

import com.ixrotec.dcsapi.model.drivegauge.parse.parser.ev.EvParser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.ev.EvParserDefault;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.fast.FastParser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.fast.FastParserDefault;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow1.Slow1Parser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow1.Slow1ParserDefault;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow2.Slow2Parser;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow2.Slow2ParserDefault;

/**
 * 기본 파싱 프로토콜 생성
 */
public class Proto0ParseFactory implements ProtocolParseFactory {
    @Override
    public FastParser createFastParser() {
        // A new parser is built on every call, so two callers never share the values a parser
        // keeps in its fields from its last frame.
        return new FastParserDefault();
    }

    @Override
    public Slow1Parser createSlow1Parser() {
        return new Slow1ParserDefault();
    }

    @Override
    public Slow2Parser createSlow2Parser() {
        return new Slow2ParserDefault();
    }

    @Override
    public EvParser createEvParser() {
        return new EvParserDefault();
    }
}
