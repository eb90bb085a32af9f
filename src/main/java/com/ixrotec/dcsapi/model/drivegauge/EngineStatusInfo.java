package com.ixrotec.dcsapi.model.drivegauge;

/**
 * Engine state of a 0xF045 frame: 1 while the engine runs, 0 when it is off.
 */
public class EngineStatusInfo {
    private int engineRun = 0;

    public void setEngineRun(int engineRun) {
        this.engineRun = engineRun;
    }

    public int isEngineRun() {
        return engineRun;
    }
}
