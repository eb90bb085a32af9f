/*
 * Each value has a private field and a setter, and most also have a getter. Nothing here checks
 * ranges or units, so a getter returns exactly what was last set. Numbers start at 0 and the gear
 * mode at an empty string, so a fresh instance reads as zero values rather than null.
 */
package com.ixrotec.dcsapi.model.drivegauge;

import java.io.Serializable;

/**
 * Values of one fast (0xF001) drive frame, as the parsers decode them. It travels to the app in
 * broadcast Intents, so it is Serializable.
 */
public class DriveInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping a field changes that id, and sender and receiver must then use the same class
     * build or deserialization fails.
     */
    private int _iSpeed = 0;
    private int _iRPM = 0;
    private int _iEngineRun = 0;
    /**
     * Field type follows the declaration, not the prefix: _iOdometerRun, _iOdometerTrip,
     * _iavailableRun and _iPower are float despite the _i, so they keep fractions.
     */
    private float _iOdometerRun = 0;
    private float _iOdometerTrip = 0;
    private int _iBrakePedal = 0;
    private int _iAccelPos = 0;
    private int _iFuelCut = 0;
    private int _iFuelLevel = 0;
    private float _iavailableRun = 0;
    /**
     * The fuel values are float, which holds about seven significant digits, so a large running
     * total loses its low-order digits.
     */
    private float _dMomentUseFule = 0;
    private float _dAvgUseFule = 0;
    private float _dFueEfficiency = 0;
    private int _iDrivePattern = 0;
    private float _dTotalFuel = 0;
    /**
     * The only text value; it starts empty, but passing null to set_strGearMode makes the getter
     * return null.
     */
    private String _strGearMode = "";
    private int _iGearStage = 0;
    private int _iEngineLoad = 0;
    private int _iEngineReady = 0;
    private float _iPower = 0;

    public int get_iSpeed() {
        return _iSpeed;
    }

    /**
     * Stored as given, so set_iSpeed(-5) keeps -5; no range check happens here.
     */
    public void set_iSpeed(int _iSpeed) {
        this._iSpeed = _iSpeed;
    }

    public int get_iRPM() {
        return _iRPM;
    }

    public void set_iRPM(int _iRPM) {
        this._iRPM = _iRPM;
    }

    public int get_iEngineRun() {
        return _iEngineRun;
    }

    public void set_iEngineRun(int _iEngineRun) {
        this._iEngineRun = _iEngineRun;
    }

    public float get_iOdometerRun() {
        return _iOdometerRun;
    }

    public void set_iOdometerRun(float _iOdometerRun) {
        this._iOdometerRun = _iOdometerRun;
    }

    public float get_iOdometerTrip() {
        return _iOdometerTrip;
    }

    public void set_iOdometerTrip(float _iOdometerTrip) {
        this._iOdometerTrip = _iOdometerTrip;
    }

    public int get_iBrakePedal() {
        return _iBrakePedal;
    }

    public void set_iBrakePedal(int _iBrakePedal) {
        this._iBrakePedal = _iBrakePedal;
    }

    public int get_iAccelPos() {
        return _iAccelPos;
    }

    public void set_iAccelPos(int _iAccelPos) {
        this._iAccelPos = _iAccelPos;
    }

    public void set_iFuelCut(int _iFuelCut) {
        this._iFuelCut = _iFuelCut;
    }

    public int get_iFuelLevel() {
        return _iFuelLevel;
    }

    public void set_iFuelLevel(int _iFuelLevel) {
        this._iFuelLevel = _iFuelLevel;
    }

    public void set_iavailableRun(float _iavailableRun) {
        this._iavailableRun = _iavailableRun;
    }

    public float get_dMomentUseFule() {
        return _dMomentUseFule;
    }

    public void set_dMomentUseFule(float _dMomentUseFule) {
        this._dMomentUseFule = _dMomentUseFule;
    }

    public void set_dAvgUseFule(float _dAvgUseFule) {
        this._dAvgUseFule = _dAvgUseFule;
    }

    public float get_dFueEfficiency() {
        return _dFueEfficiency;
    }

    public void set_dFueEfficiency(float _dFueEfficiency) {
        this._dFueEfficiency = _dFueEfficiency;
    }

    public void set_iDrivePattern(int _iDrivePattern) {
        this._iDrivePattern = _iDrivePattern;
    }

    public float get_dTotalFuel() {
        return _dTotalFuel;
    }

    public void set_dTotalFuel(float _dTotalFuel) {
        this._dTotalFuel = _dTotalFuel;
    }

    public String get_strGearMode() {
        return _strGearMode;
    }

    public void set_strGearMode(String _strGearMode) {
        this._strGearMode = _strGearMode;
    }

    public int get_iGearStage() {
        return _iGearStage;
    }

    public void set_iGearStage(int _iGearStage) {
        this._iGearStage = _iGearStage;
    }

    public int get_iEngineLoad() {
        return _iEngineLoad;
    }

    public void set_iEngineLoad(int _iEngineLoad) {
        this._iEngineLoad = _iEngineLoad;
    }

    public int get_iEngineReady() {
        return _iEngineReady;
    }

    public void set_iEngineReady(int _iEngineReady) {
        this._iEngineReady = _iEngineReady;
    }

    public float get_iPower() {
        return _iPower;
    }

    public void set_iPower(float _iPower) {
        this._iPower = _iPower;
    }
}
