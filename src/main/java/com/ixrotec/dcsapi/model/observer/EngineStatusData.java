package com.ixrotec.dcsapi.model.observer;

/**
 * Engine state reported by the module in a 0xF045 frame.
 */
public class EngineStatusData {
    public enum EngineStatus {
        ENGINE_OFF,
        ENGINE_ON
    }

    private EngineStatus engineStatus = EngineStatus.ENGINE_OFF;

    public EngineStatusData(EngineStatus engineStatus) {
        this.engineStatus = engineStatus;
    }

    public EngineStatus getEngineStatus() {
        return engineStatus;
    }
}
