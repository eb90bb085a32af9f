/*
 * Holds the vehicle the app works with and what the module reported about it, as one mutable
 * object that GlobalConstant.vehicleInfo shares between models. VehicleModel writes the VIN into
 * it after READ_AUTOVIN. It also reads area, model code, year, engine code and the two coordinates
 * to build the SEND_VEHICLEINFO text, so those getters feed the module directly. Text fields start
 * as "", numbers at 0 and flags at false, so a fresh object yields empty or zero values rather
 * than null.
 */
package com.ixrotec.dcsapi.model.vehicle;

import java.util.ArrayList;

/**
 * The vehicle the app works with (model, engine, DBs, VIN) and what the module reports about it:
 * its service mode, terminal and serial data, and the remote controls it supports.
 */
public class VehicleInfo {
    /**
     * Set from the module type that certification reads. The service flags are also read directly.
     */
    public boolean Premium_Mode = false;
    /**
     * Both service flags start false; the public field and its get_/set_ pair below reach the same
     * value, so a write through either path is seen by both.
     */
    public boolean _isPremiumService = false;
    public boolean _isFleetService = false;
    /**
     * Unset text stays "", and sendVehicleInfo formats area, model code, year and engine code with
     * %s between '!' separators, so a fresh object sends "!!!!0!0!".
     */
    private String _strArea = "";
    /**
     * readAutoVin overwrites this only when the reply holds at least 17 bytes and its first byte
     * is not 0xFF; otherwise the previous VIN is kept, not cleared.
     */
    private String _strVinNo = "";
    private String _strModelCode = "";
    private String _strModelDesc = "";
    private String _strModelYr = "";
    private String _strEngineCode = "";
    private String _strEngineDesc = "";
    private String _strScanDB = "";
    private String _strControlDB = "";
    private String _strFcsDB = "";
    private String _strIMSI = "";
    private String _strPnum = "";
    private String _strUsimNum = "";
    private String _strVciCountry = "";
    private String _strVciMaker = "";
    private String _strVciManufacturingWeek = "";
    /**
     * Degrees. sendVehicleInfo multiplies by 1,000,000 and casts to int, which truncates toward
     * zero: 37.5 gives 37500000, -122.25 gives -122250000, and about 1.9 millionths becomes 1. Any
     * value within ±180 degrees stays inside int range after scaling.
     */
    private double _dLat = 0;
    private double _dLng = 0;
    /**
     * Created with the object; get_lstSysInfo hands out this same list, so entries a caller adds
     * or removes change this object.
     */
    private ArrayList<SysInfo> _lstSysInfo = new ArrayList<SysInfo>();
    /**
     * Each remote control flag starts false until its setter runs, and the setters store the value
     * as given.
     */
    private boolean _boolCtrlEngineOn = false;
    private boolean _boolCtrlEngineOff = false;
    private boolean _boolCtrlTemper = false;
    private boolean _boolCtrlDefrost = false;
    private boolean _boolCtrlDoorLock = false;
    private boolean _boolCtrlDoorUnlock = false;
    private boolean _boolCtrlHazard = false;
    private boolean _boolCtrlHorn = false;
    private boolean _boolHasLowTemp = false;
    private boolean _boolHasHighTemp = false;
    /**
     * Both limits start at 0 and are set independently of each other and of the low/high flags;
     * nothing checks that the minimum is below the maximum.
     */
    private float _floatMinTemp = 0;
    private float _floatMaxTemp = 0;

    public String get_strArea() {
        return _strArea;
    }

    public void set_strArea(String _strArea) {
        this._strArea = _strArea;
    }

    public String get_strVinNo() {
        return _strVinNo;
    }

    public void set_strVinNo(String _strVinNo) {
        this._strVinNo = _strVinNo;
    }

    public String get_strModelCode() {
        return _strModelCode;
    }

    public void set_strModelCode(String _strModelCode) {
        this._strModelCode = _strModelCode;
    }

    public String get_strModelDesc() {
        return _strModelDesc;
    }

    public void set_strModelDesc(String _strModelDesc) {
        this._strModelDesc = _strModelDesc;
    }

    public String get_strModelYr() {
        return _strModelYr;
    }

    public void set_strModelYr(String _strModelYr) {
        this._strModelYr = _strModelYr;
    }

    public String get_strEngineCode() {
        return _strEngineCode;
    }

    public void set_strEngineCode(String _strEngineCode) {
        this._strEngineCode = _strEngineCode;
    }

    public String get_strEngineDesc() {
        return _strEngineDesc;
    }

    public void set_strEngineDesc(String _strEngineDesc) {
        this._strEngineDesc = _strEngineDesc;
    }

    public String get_strScanDB() {
        return _strScanDB;
    }

    public void set_strScanDB(String _strScanDB) {
        this._strScanDB = _strScanDB;
    }

    public String get_strControlDB() {
        return _strControlDB;
    }

    public void set_strControlDB(String _strControlDB) {
        this._strControlDB = _strControlDB;
    }

    public String get_strFcsDB() {
        return _strFcsDB;
    }

    public void set_strFcsDB(String _strFcsDB) {
        this._strFcsDB = _strFcsDB;
    }

    public void set_strIMSI(String _strIMSI) {
        this._strIMSI = _strIMSI;
    }

    public void set_strPnum(String _strPnum) {
        this._strPnum = _strPnum;
    }

    public void set_strUsimNum(String _strUsimNum) {
        this._strUsimNum = _strUsimNum;
    }

    public void set_strVciCountry(String _strVciCountry) {
        this._strVciCountry = _strVciCountry;
    }

    public void set_strVciMaker(String _strVciMaker) {
        this._strVciMaker = _strVciMaker;
    }

    public void set_strVciManufacturingWeek(String _strVciManufacturingWeek) {
        this._strVciManufacturingWeek = _strVciManufacturingWeek;
    }

    public double get_dLat() {
        return _dLat;
    }

    public double get_dLng() {
        return _dLng;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public ArrayList<SysInfo> get_lstSysInfo() {
        return _lstSysInfo;
    }

    public void set_boolCtrlEngineOn(boolean _boolCtrlEngineOn) {
        this._boolCtrlEngineOn = _boolCtrlEngineOn;
    }

    public void set_boolCtrlEngineOff(boolean _boolCtrlEngineOff) {
        this._boolCtrlEngineOff = _boolCtrlEngineOff;
    }

    public void set_boolCtrlTemper(boolean _boolCtrlTemper) {
        this._boolCtrlTemper = _boolCtrlTemper;
    }

    public void set_boolCtrlDefrost(boolean _boolCtrlDefrost) {
        this._boolCtrlDefrost = _boolCtrlDefrost;
    }

    public void set_boolCtrlDoorLock(boolean _boolCtrlDoorLock) {
        this._boolCtrlDoorLock = _boolCtrlDoorLock;
    }

    public void set_boolCtrlDoorUnlock(boolean _boolCtrlDoorUnlock) {
        this._boolCtrlDoorUnlock = _boolCtrlDoorUnlock;
    }

    public void set_boolCtrlHazard(boolean _boolCtrlHazard) {
        this._boolCtrlHazard = _boolCtrlHazard;
    }

    public void set_boolCtrlHorn(boolean _boolCtrlHorn) {
        this._boolCtrlHorn = _boolCtrlHorn;
    }

    public void set_boolHasLowTemp(boolean _boolHasLowTemp) {
        this._boolHasLowTemp = _boolHasLowTemp;
    }

    public void set_boolHasHighTemp(boolean _boolHasHighTemp) {
        this._boolHasHighTemp = _boolHasHighTemp;
    }

    public void set_floatMinTemp(float _floatMinTemp) {
        this._floatMinTemp = _floatMinTemp;
    }

    public void set_floatMaxTemp(float _floatMaxTemp) {
        this._floatMaxTemp = _floatMaxTemp;
    }

    /**
     * The slave (vehicle) DB files lie in a folder named after the model code.
     */
    public String getModelDBPath() {
        // Returns the model code unchanged, with no directory prefix or separator, so an unset
        // model code gives "".
        return _strModelCode;
    }

    public boolean get_isPremiumService() {
        return _isPremiumService;
    }

    public void set_isPremiumService(boolean isPremiumService) {
        this._isPremiumService = isPremiumService;
    }

    public boolean get_isFleetService() {
        return _isFleetService;
    }

    public void set_isFleetService(boolean isFleetService) {
        this._isFleetService = isFleetService;
    }
}
