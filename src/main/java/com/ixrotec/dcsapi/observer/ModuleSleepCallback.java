package com.ixrotec.dcsapi.observer;

import com.ixrotec.dcsapi.model.observer.EngineStatusData;

/**
 * Events that restart or stop the module sleep countdown: Bluetooth states, commands sent and
 * engine states.
 */
public interface ModuleSleepCallback {
    void onBluetoothStatusCallback(String status);

    void onCommandStatusCallback();

    void onEngineStatusCallback();

    void onEngineStatusCallback(EngineStatusData.EngineStatus status);
}
