package com.ixrotec.dcsapi.model.drivegauge.parse;

import com.ixrotec.dcsapi.model.drivegauge.parse.factory.Proto1ParseFactory;
import com.ixrotec.dcsapi.model.drivegauge.parse.factory.Proto2ParseFactory;
import com.ixrotec.dcsapi.model.drivegauge.parse.factory.Proto3ParseFactory;
import com.ixrotec.dcsapi.model.drivegauge.parse.factory.ProtocolParseFactory;

/**
 * Fast, Slow, EV 관련 파싱 프로토콜 생성
 */
public class DriveGuageParseFactory {
    public DriveGuageParseFactory() {}

    /**
     * 파싱 프로토콜 타입에 따라 해당 파싱 프로토콜 생성
     * @param type (int) 프로토콜 타입
     * @return ProtocolParseFactory 객체
     */
    public ProtocolParseFactory createParseFactory(int type) {
        ProtocolParseFactory factory = null;
        // Types 1 and 2 build the same parser set. Type 3 and any other value, including 0 or a
        // negative number, build Proto3ParseFactory.
        switch (type) {
            case 1:
                factory = new Proto1ParseFactory();
                break;
            case 2:
                factory = new Proto2ParseFactory();
                break;
            case 3:
                factory = new Proto3ParseFactory();
                break;
            default:
                factory = new Proto3ParseFactory();
                break;
        }
        // This method never returns null.
        return factory;
    }
}
