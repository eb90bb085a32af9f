/*
 * Holds a set of int readings as a mutable, serializable object whose setters store each argument
 * unchanged and whose getters return it. Every field starts at zero except the collision value,
 * which starts at -1. That lets a reader tell that one field was never set; for every other field,
 * a stored zero looks the same as the default. No method computes or checks one field from
 * another.
 */
package com.ixrotec.dcsapi.model.drivegauge;

import java.io.Serializable;

/**
 * Like DriveSavedInfo, this class relies on default serialization without a declared
 * serialVersionUID, so changing its fields breaks reading of streams written earlier. The two
 * classes share field names but no supertype, and there is no equals or hashCode.
 */
public class ETCInfo implements Serializable {
    /**
     * Stored as given; nothing here rejects an unknown protocol version.
     */
    private int _iProtocolVer = 0;
    private int _iEmergencyLevel = 0;
    /**
     * The four airbag values are numbered 1 through 4, not from 0 like the slot fields below. Each
     * has its own accessor pair, and nothing checks their values.
     */
    private int _iAirbag1 = 0;
    private int _iAirbag2 = 0;
    private int _iAirbag3 = 0;
    private int _iAirbag4 = 0;
    /**
     * This pair sits alongside _iSpeedMax and _iSpeedAver further down. The two pairs are separate
     * fields with separate accessors, and nothing copies one into the other, so a caller that sets
     * only one pair leaves the other at zero.
     */
    private int _iHighSpeed = 0;
    private int _iAvgSpeed = 0;
    /**
     * Sixteen separate int slots, 0 through 15, mirror those in DriveSavedInfo, so values move
     * between the classes one slot at a time.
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
     * Five pattern slots, 0 through 4, laid out as one field per slot.
     */
    private int _fDPattern0 = 0;
    private int _fDPattern1 = 0;
    private int _fDPattern2 = 0;
    private int _fDPattern3 = 0;
    private int _fDPattern4 = 0;
    /**
     * The accessor names here end in _t, unlike get_iRetardation and get_iAcceleration in
     * DriveSavedInfo, so code moving values between the classes cannot match them by name.
     */
    private int _iSpd_Retardation_t = 0;
    private int _iSpd_Acceleration_t = 0;
    private int _iRpm_Max = 0;
    private int _iRpm_Aver = 0;
    /**
     * Total fuel is an int here but a double in DriveSavedInfo. Moving 12.75 from there into this
     * field needs an explicit cast, which truncates it to 12.
     */
    private int _iFuelTotal = 0;
    private int _iSpeedMax = 0;
    private int _iSpeedAver = 0;
    /**
     * The only field with a non-zero default. Testing for -1 shows whether a value was ever
     * stored, as long as no caller stores -1 itself.
     */
    private int _iCollision = -1;
    private int _iCornering = 0;
    private int accelerationHC = 0;
    private int retardationHC = 0;
    private int suddenStartAccelHC = 0;

    public int get_iProtocolVer() {
        return _iProtocolVer;
    }
    public void set_iProtocolVer(int iProtocolVer) {
        this._iProtocolVer = iProtocolVer;
    }
    public int get_iEmergencyLevel() {
        return _iEmergencyLevel;
    }
    public void set_iEmergencyLevel(int iEmergencyLevel) {
        this._iEmergencyLevel = iEmergencyLevel;
    }
    public int get_iAirbag1() {
        return _iAirbag1;
    }
    public void set_iAirbag1(int iAirbag1) {
        this._iAirbag1 = iAirbag1;
    }
    public int get_iAirbag2() {
        return _iAirbag2;
    }
    public void set_iAirbag2(int iAirbag2) {
        this._iAirbag2 = iAirbag2;
    }
    public int get_iAirbag3() {
        return _iAirbag3;
    }
    public void set_iAirbag3(int iAirbag3) {
        this._iAirbag3 = iAirbag3;
    }
    public int get_iAirbag4() {
        return _iAirbag4;
    }
    public void set_iAirbag4(int iAirbag4) {
        this._iAirbag4 = iAirbag4;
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
    public int get_iSpd_Retardation_t() {
        return _iSpd_Retardation_t;
    }
    public void set_iSpd_Retardation_t(int iSpd_Retardation_t) {
        this._iSpd_Retardation_t = iSpd_Retardation_t;
    }
    public int get_iSpd_Acceleration_t() {
        return _iSpd_Acceleration_t;
    }
    public void set_iSpd_Acceleration_t(int iSpd_Acceleration_t) {
        this._iSpd_Acceleration_t = iSpd_Acceleration_t;
    }
    public int get_iRpm_Max() {
        return _iRpm_Max;
    }
    public void set_iRpm_Max(int iRpm_Max) {
        this._iRpm_Max = iRpm_Max;
    }
    public int get_iRpm_Aver() {
        return _iRpm_Aver;
    }
    public void set_iRpm_Aver(int iRpm_Aver) {
        this._iRpm_Aver = iRpm_Aver;
    }
    public int get_iFuelTotal() {
        return _iFuelTotal;
    }
    public void set_iFuelTotal(int iFuelTotal) {
        this._iFuelTotal = iFuelTotal;
    }
    public int get_iSpeedMax() {
        return _iSpeedMax;
    }
    public void set_iSpeedMax(int iSpeedMax) {
        this._iSpeedMax = iSpeedMax;
    }
    public int get_iSpeedAver() {
        return _iSpeedAver;
    }
    public void set_iSpeedAver(int iSpeedAver) {
        this._iSpeedAver = iSpeedAver;
    }
    /**
     * Returns -1 on a fresh object until the setter has been called.
     */
    public int get_iCollision() {
        return _iCollision;
    }
    public void set_iCollision(int iCollision) {
        this._iCollision = iCollision;
    }
    public int get_iCornering() {
        return _iCornering;
    }
    public void set_iCornering(int iCornering) {
        this._iCornering = iCornering;
    }

    /**
     * Returns the stored counter. Nothing here guards against overflow, so a caller that
     * increments through get then set wraps from 2147483647 to -2147483648.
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
