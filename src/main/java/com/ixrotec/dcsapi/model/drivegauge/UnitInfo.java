/*
 * Holds four unit codes as strings, each starting empty rather than null. Each is returned exactly
 * as last set, and nothing checks it against a list of known codes.
 */
package com.ixrotec.dcsapi.model.drivegauge;

/**
 * Unit codes that the app hands to DcsAPI.setUnitInfo (pressure, speed, distance, volume).
 */
public class UnitInfo {
    /**
     * Before its setter runs, a getter returns the empty string; passing null to a setter makes
     * its getter return null.
     */
    private String _strPressure = "";
    private String _strSpeed = "";
    private String _strDistance = "";
    private String _strVolume = "";

    public String get_strPressure() {
        return _strPressure;
    }

    public void set_strPressure(String _strPressure) {
        this._strPressure = _strPressure;
    }

    public String get_strSpeed() {
        return _strSpeed;
    }

    public void set_strSpeed(String _strSpeed) {
        this._strSpeed = _strSpeed;
    }

    public String get_strDistance() {
        return _strDistance;
    }

    public void set_strDistance(String _strDistance) {
        this._strDistance = _strDistance;
    }

    public String get_strVolume() {
        return _strVolume;
    }

    public void set_strVolume(String _strVolume) {
        this._strVolume = _strVolume;
    }
}
