/*
 * Holds one saved snapshot of drive-gauge readings as a mutable, serializable value object. Every
 * field starts at zero or an empty string and changes only through its own setter, which stores
 * the argument as given, with no check or conversion. No method reads or derives one field from
 * another, so keeping related values consistent is up to whoever fills the object. Setters may be
 * called in any order and getters at any time.
 */
package com.ixrotec.dcsapi.model.drivegauge;

import java.io.Serializable;

/**
 * Serialization uses the default mechanism, which works because every field is a primitive or a
 * String. No serialVersionUID is declared, so the JVM computes one from the class shape, and
 * adding, removing or retyping a field makes streams written with the old shape fail to
 * deserialize. There is no equals or hashCode, so two instances holding identical values compare
 * equal only when they are the same object.
 */
public class DriveSavedInfo implements Serializable{
    /**
     * Starts as an empty string rather than null, so a fresh object never returns null here. The
     * setter does accept null, and after that the getter returns null.
     */
    private String _strSaveTime = "";
    private int _iEngineRun = 0;
    private double _dFuelEfficiency = 0;
    private double _dTotalFuel = 0;
    /**
     * Both odometer values are floats and hold only about seven significant digits. At 1,048,576
     * the smallest step is already 0.125. Past 16,777,216, whole numbers can no longer all be
     * stored: 16,777,217 rounds to 16,777,216.
     */
    private float _fOdometerRun = 0;
    private float _fOdometerTrip = 0;
    private int _iHighSpeed = 0;
    private int _iAvgSpeed = 0;
    /**
     * The sixteen numbered slots, 0 through 15, are separate int fields rather than an array, so
     * code that fills them must name each slot. Adding a slot needs a new field, getter and
     * setter. Their type is int, so a caller holding fractional values must round or truncate them
     * before calling the setter.
     */
    private int _fAccSpeed0 = 0;
    private int _fAccSpeed1 = 0;
    private int _fAccSpeed2 = 0;
    private int _fAccSpeed3 = 0;
    private int _fAccSpeed4 = 0;
    private int _fAccSpeed5 = 0;
    private int _fAccSpeed6 = 0;
    private int _fAccSpeed7 = 0;
    private int _fAccSpeed8 = 0;
    private int _fAccSpeed9 = 0;
    private int _fAccSpeed10 = 0;
    private int _fAccSpeed11 = 0;
    private int _fAccSpeed12 = 0;
    private int _fAccSpeed13 = 0;
    private int _fAccSpeed14 = 0;
    private int _fAccSpeed15 = 0;
    /**
     * The five pattern slots, 0 through 4, use the same one-field-per-slot layout as the
     * acceleration slots above.
     */
    private int _fDPattern0 = 0;
    private int _fDPattern1 = 0;
    private int _fDPattern2 = 0;
    private int _fDPattern3 = 0;
    private int _fDPattern4 = 0;
    /**
     * These are independent ints, and no relation between them is enforced. For example, nothing
     * stops the stored average RPM from exceeding the stored maximum.
     */
    private int _iRetardation = 0;
    private int _iAcceleration = 0;
    private int _iRpmMax = 0;
    private int _iRpmAver = 0;
    private int _iCornering = 0;
    /**
     * From here on, fields use m-prefixed names with accessors like getMiFuelRemain, while the
     * fields above use underscore accessors like get_iRpmMax. Tools that derive property names
     * from accessors see each name exactly as spelled, so renaming an accessor changes the
     * property name it exposes.
     */
    private int miFuelRemain = 0;
    private float mfRegenerativeBrakingEnergy =0;
    /**
     * Version and name strings default to empty, not null, like the save time.
     */
    private String mstrBootLoaderVer = "";
    private String mstrFwVer = "";
    private String mStrDbName = "";
    private String mstrDbVer = "";
    /**
     * A plain int that nothing here compares with another value or rejects when unknown.
     */
    private int miProtocolVer = 0;
    /**
     * These three counters also exist, with the same names and types, in ETCInfo. The classes
     * share no supertype, so moving values between them means calling each getter and setter pair
     * by hand.
     */
    private int accelerationHC = 0;
    private int retardationHC = 0;
    private int suddenStartAccelHC = 0;

    /**
     * Returns the stored reference, which is null if a caller passed null to the setter.
     */
    public String get_strSaveTime() {
        return _strSaveTime;
    }
    /**
     * Stores the reference unchanged; no date or text format is checked.
     */
    public void set_strSaveTime(String strSaveTime) {
        this._strSaveTime = strSaveTime;
    }
    public int get_iEngineRun() {
        return _iEngineRun;
    }
    public void set_iEngineRun(int iEngineRun) {
        this._iEngineRun = iEngineRun;
    }
    public double get_dFuelEfficiency() {
        return _dFuelEfficiency;
    }
    public void set_dFuelEfficiency(double dFuelEfficiency) {
        this._dFuelEfficiency = dFuelEfficiency;
    }
    public double get_dTotalFuel() {
        return _dTotalFuel;
    }
    public void set_dTotalFuel(double dTotalFuel) {
        this._dTotalFuel = dTotalFuel;
    }
    public float get_fOdometerRun() {
        return _fOdometerRun;
    }
    public void set_fOdometerRun(float fOdometerRun) {
        this._fOdometerRun = fOdometerRun;
    }
    public float get_fOdometerTrip() {
        return _fOdometerTrip;
    }
    public void set_fOdometerTrip(float fOdometerTrip) {
        this._fOdometerTrip = fOdometerTrip;
    }
    public int get_iHighSpeed() {
        return _iHighSpeed;
    }
    public void set_iHighSpeed(int iHighSpeed) {
        this._iHighSpeed = iHighSpeed;
    }
    public int get_iAvgSpeed() {
        return _iAvgSpeed;
    }
    public void set_iAvgSpeed(int iAvgSpeed) {
        this._iAvgSpeed = iAvgSpeed;
    }
    /**
     * Each numbered slot accessor, from 0 through 15, reads or writes only its own field, so
     * setting one slot never affects another.
     */
    public int get_fAccSpeed0() {
        return _fAccSpeed0;
    }
    public void set_fAccSpeed0(int fAccSpeed0) {
        this._fAccSpeed0 = fAccSpeed0;
    }
    public int get_fAccSpeed1() {
        return _fAccSpeed1;
    }
    public void set_fAccSpeed1(int fAccSpeed1) {
        this._fAccSpeed1 = fAccSpeed1;
    }
    public int get_fAccSpeed2() {
        return _fAccSpeed2;
    }
    public void set_fAccSpeed2(int fAccSpeed2) {
        this._fAccSpeed2 = fAccSpeed2;
    }
    public int get_fAccSpeed3() {
        return _fAccSpeed3;
    }
    public void set_fAccSpeed3(int fAccSpeed3) {
        this._fAccSpeed3 = fAccSpeed3;
    }
    public int get_fAccSpeed4() {
        return _fAccSpeed4;
    }
    public void set_fAccSpeed4(int fAccSpeed4) {
        this._fAccSpeed4 = fAccSpeed4;
    }
    public int get_fAccSpeed5() {
        return _fAccSpeed5;
    }
    public void set_fAccSpeed5(int fAccSpeed5) {
        this._fAccSpeed5 = fAccSpeed5;
    }
    public int get_fAccSpeed6() {
        return _fAccSpeed6;
    }
    public void set_fAccSpeed6(int fAccSpeed6) {
        this._fAccSpeed6 = fAccSpeed6;
    }
    public int get_fAccSpeed7() {
        return _fAccSpeed7;
    }
    public void set_fAccSpeed7(int fAccSpeed7) {
        this._fAccSpeed7 = fAccSpeed7;
    }
    public int get_fAccSpeed8() {
        return _fAccSpeed8;
    }
    public void set_fAccSpeed8(int fAccSpeed8) {
        this._fAccSpeed8 = fAccSpeed8;
    }
    public int get_fAccSpeed9() {
        return _fAccSpeed9;
    }
    public void set_fAccSpeed9(int fAccSpeed9) {
        this._fAccSpeed9 = fAccSpeed9;
    }
    public int get_fAccSpeed10() {
        return _fAccSpeed10;
    }
    public void set_fAccSpeed10(int fAccSpeed10) {
        this._fAccSpeed10 = fAccSpeed10;
    }
    public int get_fAccSpeed11() {
        return _fAccSpeed11;
    }
    public void set_fAccSpeed11(int fAccSpeed11) {
        this._fAccSpeed11 = fAccSpeed11;
    }
    public int get_fAccSpeed12() {
        return _fAccSpeed12;
    }
    public void set_fAccSpeed12(int fAccSpeed12) {
        this._fAccSpeed12 = fAccSpeed12;
    }
    public int get_fAccSpeed13() {
        return _fAccSpeed13;
    }
    public void set_fAccSpeed13(int fAccSpeed13) {
        this._fAccSpeed13 = fAccSpeed13;
    }
    public int get_fAccSpeed14() {
        return _fAccSpeed14;
    }
    public void set_fAccSpeed14(int fAccSpeed14) {
        this._fAccSpeed14 = fAccSpeed14;
    }
    public int get_fAccSpeed15() {
        return _fAccSpeed15;
    }
    public void set_fAccSpeed15(int fAccSpeed15) {
        this._fAccSpeed15 = fAccSpeed15;
    }
    public int get_fDPattern0() {
        return _fDPattern0;
    }
    public void set_fDPattern0(int fDPattern0) {
        this._fDPattern0 = fDPattern0;
    }
    public int get_fDPattern1() {
        return _fDPattern1;
    }
    public void set_fDPattern1(int fDPattern1) {
        this._fDPattern1 = fDPattern1;
    }
    public int get_fDPattern2() {
        return _fDPattern2;
    }
    public void set_fDPattern2(int fDPattern2) {
        this._fDPattern2 = fDPattern2;
    }
    public int get_fDPattern3() {
        return _fDPattern3;
    }
    public void set_fDPattern3(int fDPattern3) {
        this._fDPattern3 = fDPattern3;
    }
    public int get_fDPattern4() {
        return _fDPattern4;
    }
    public void set_fDPattern4(int fDPattern4) {
        this._fDPattern4 = fDPattern4;
    }
    public int get_iRetardation() {
        return _iRetardation;
    }
    public void set_iRetardation(int iRetardation) {
        this._iRetardation = iRetardation;
    }
    public int get_iAcceleration() {
        return _iAcceleration;
    }
    public void set_iAcceleration(int iAcceleration) {
        this._iAcceleration = iAcceleration;
    }
    public int get_iRpmMax() {
        return _iRpmMax;
    }
    public void set_iRpmMax(int iRpmMax) {
        this._iRpmMax = iRpmMax;
    }
    public int get_iRpmAver() {
        return _iRpmAver;
    }
    public void set_iRpmAver(int iRpmAver) {
        this._iRpmAver = iRpmAver;
    }
    public int get_iCornering() {
        return _iCornering;
    }
    public void set_iCornering(int iCornering) {
        this._iCornering = iCornering;
    }

    /**
     * Returns the stored int, which is zero until the setter has been called.
     */
    public int getMiFuelRemain() {
        return miFuelRemain;
    }

    /**
     * Stores the argument directly; there is no range check, so a negative amount is kept as
     * given.
     */
    public void setMiFuelRemain(int miFuelRemian) {
        this.miFuelRemain = miFuelRemian;
    }

    public float getMfRegenerativeBrakingEnergy() {
        return mfRegenerativeBrakingEnergy;
    }

    public void setMfRegenerativeBrakingEnergy(float mfRegenerativeBrakingEnergy) {
        this.mfRegenerativeBrakingEnergy = mfRegenerativeBrakingEnergy;
    }

    public String getMstrBootLoaderVer() {
        return mstrBootLoaderVer;
    }

    public void setMstrBootLoaderVer(String mstrBootLoaderVer) {
        this.mstrBootLoaderVer = mstrBootLoaderVer;
    }

    public String getMstrFwVer() {
        return mstrFwVer;
    }

    public void setMstrFwVer(String mstrFwVer) {
        this.mstrFwVer = mstrFwVer;
    }

    /**
     * This accessor pair is spelled with a lower-case m, getmStrDbName and setmStrDbName, so
     * callers and any name-based mapping must use that exact spelling.
     */
    public String getmStrDbName() {
        return mStrDbName;
    }

    public void setmStrDbName(String mStrDbName) {
        this.mStrDbName = mStrDbName;
    }

    public String getMstrDbVer() {
        return mstrDbVer;
    }

    public void setMstrDbVer(String mstrDbVer) {
        this.mstrDbVer = mstrDbVer;
    }

    /**
     * Returns whatever int was last stored; no version value is validated here.
     */
    public int getMiProtocolVer() {
        return miProtocolVer;
    }

    public void setMiProtocolVer(int miProtocolVer) {
        this.miProtocolVer = miProtocolVer;
    }

    /**
     * No accessor here is synchronized. An object filled on one thread and read on another needs
     * outside coordination for the reader to see the writes.
     */
    public int getAccelerationHC() {
        return accelerationHC;
    }

    public void setAccelerationHC(int accelerationHC) {
        this.accelerationHC = accelerationHC;
    }

    public int getRetardationHC() {
        return retardationHC;
    }

    public void setRetardationHC(int retardationHC) {
        this.retardationHC = retardationHC;
    }

    public int getSuddenStartAccelHC() {
        return suddenStartAccelHC;
    }

    public void setSuddenStartAccelHC(int suddenStartAccelHC) {
        this.suddenStartAccelHC = suddenStartAccelHC;
    }
}
