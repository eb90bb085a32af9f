package com.ixrotec.dcsapi.model.observer;

/**
 * Reads the engine state from a 0xF045 payload: byte 0 is 1 while the engine runs. A missing or
 * empty payload counts as engine off.
 */
public class EngineStatusParsing {
    private static final int ENGINE_ON = 1;

    public EngineStatusData getEngineStatus(byte[] payload) {
        if (payload != null && payload.length > 0 && (payload[0] & 0xFF) == ENGINE_ON) {
            return new EngineStatusData(EngineStatusData.EngineStatus.ENGINE_ON);
        }
        return new EngineStatusData(EngineStatusData.EngineStatus.ENGINE_OFF);
    }
}
