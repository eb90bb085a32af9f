/*
 * A field and a setter exist for each value, and most values also have a getter, so a reader gets
 * back exactly what was last set. Tyre pressures, tyre temperatures and battery voltage and
 * current are float; the lamps, doors, battery counts and other states are int. Every field starts
 * at 0, so an unset value cannot be told apart from a real reading of zero.
 */
package com.ixrotec.dcsapi.model.drivegauge;

import java.io.Serializable;

/**
 * Values of one slow 2 (0xF003) vehicle-state frame: tyres, battery, lamps, doors and SOC. It
 * travels to the app in broadcast Intents, so it is Serializable.
 */
public class VehicleStateInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping any field changes it, and sender and receiver must then run the same build or
     * deserialization fails.
     */
    private float _iPressure_FL = 0;
    private float _iPressure_FR = 0;
    private float _iPressure_RL = 0;
    /**
     * Pressure and temperature fields share the FL, FR, RL and RR suffixes, so code reporting one
     * wheel must take the pair with the same suffix, for example _iPressure_RL with
     * _iTemperature_RL.
     */
    private float _iPressure_RR = 0;
    /**
     * Voltage and current keep fractions, but the int battery fields below cannot. A caller must
     * cast first, which truncates toward zero, so 87.9 becomes 87.
     */
    private float _iBatteryV = 0;
    private float _iBatteryC = 0;
    private int _iBatteryAging = 0;
    private int _iBatteryCharge = 0;
    private int _iBatteryCapacity = 0;
    private int _iMalFunction = 0;
    /**
     * Lamp, tailgate and door states are plain ints that this class does not limit to 0 and 1, so
     * any value set is kept.
     */
    private int _iHeadLamp = 0;
    private int _iBreakLamp_L = 0;
    private int _iBreakLamp_R = 0;
    private int _iTailgate = 0;
    private int _iDoor_FL = 0;
    private int _iDoor_FR = 0;
    private int _iDoor_RL = 0;
    private int _iDoor_RR = 0;
    private int _iCoolant_Temp = 0;
    private int _iUcBonnect = 0;
    /**
     * The temperatures are float like the pressures, so both keep decimal parts exactly as set.
     */
    private float _iTemperature_FL = 0;
    private float _iTemperature_FR = 0;
    private float _iTemperature_RL = 0;
    private float _iTemperature_RR = 0;
    /**
     * Like the other fields, this starts at 0, so an instance whose setter never ran reports 0.
     */
    private int _iSocState = 0;

    public float get_iPressure_FL() {
        return _iPressure_FL;
    }

    public void set_iPressure_FL(float _iPressure_FL) {
        this._iPressure_FL = _iPressure_FL;
    }

    public float get_iPressure_FR() {
        return _iPressure_FR;
    }

    public void set_iPressure_FR(float _iPressure_FR) {
        this._iPressure_FR = _iPressure_FR;
    }

    public float get_iPressure_RL() {
        return _iPressure_RL;
    }

    public void set_iPressure_RL(float _iPressure_RL) {
        this._iPressure_RL = _iPressure_RL;
    }

    public float get_iPressure_RR() {
        return _iPressure_RR;
    }

    public void set_iPressure_RR(float _iPressure_RR) {
        this._iPressure_RR = _iPressure_RR;
    }

    public float get_iBatteryV() {
        return _iBatteryV;
    }

    public void set_iBatteryV(float _iBatteryV) {
        this._iBatteryV = _iBatteryV;
    }

    public float get_iBatteryC() {
        return _iBatteryC;
    }

    public void set_iBatteryC(float _iBatteryC) {
        this._iBatteryC = _iBatteryC;
    }

    public int get_iBatteryAging() {
        return _iBatteryAging;
    }

    public void set_iBatteryAging(int _iBatteryAging) {
        this._iBatteryAging = _iBatteryAging;
    }

    public int get_iBatteryCharge() {
        return _iBatteryCharge;
    }

    /**
     * No clamping happens here: set_iBatteryCharge(150) stores 150, and get_iBatteryCharge then
     * returns 150.
     */
    public void set_iBatteryCharge(int _iBatteryCharge) {
        this._iBatteryCharge = _iBatteryCharge;
    }

    public int get_iBatteryCapacity() {
        return _iBatteryCapacity;
    }

    public void set_iBatteryCapacity(int _iBatteryCapacity) {
        this._iBatteryCapacity = _iBatteryCapacity;
    }

    public int get_iMalFunction() {
        return _iMalFunction;
    }

    public void set_iMalFunction(int _iMalFunction) {
        this._iMalFunction = _iMalFunction;
    }

    public int get_iHeadLamp() {
        return _iHeadLamp;
    }

    public void set_iHeadLamp(int _iHeadLamp) {
        this._iHeadLamp = _iHeadLamp;
    }

    public int get_iBreakLamp_L() {
        return _iBreakLamp_L;
    }

    public void set_iBreakLamp_L(int _iBreakLamp_L) {
        this._iBreakLamp_L = _iBreakLamp_L;
    }

    public int get_iBreakLamp_R() {
        return _iBreakLamp_R;
    }

    public void set_iBreakLamp_R(int _iBreakLamp_R) {
        this._iBreakLamp_R = _iBreakLamp_R;
    }

    public int get_iTailgate() {
        return _iTailgate;
    }

    public void set_iTailgate(int _iTailgate) {
        this._iTailgate = _iTailgate;
    }

    public int get_iDoor_FL() {
        return _iDoor_FL;
    }

    public void set_iDoor_FL(int _iDoor_FL) {
        this._iDoor_FL = _iDoor_FL;
    }

    public int get_iDoor_FR() {
        return _iDoor_FR;
    }

    public void set_iDoor_FR(int _iDoor_FR) {
        this._iDoor_FR = _iDoor_FR;
    }

    public int get_iDoor_RL() {
        return _iDoor_RL;
    }

    public void set_iDoor_RL(int _iDoor_RL) {
        this._iDoor_RL = _iDoor_RL;
    }

    public int get_iDoor_RR() {
        return _iDoor_RR;
    }

    public void set_iDoor_RR(int _iDoor_RR) {
        this._iDoor_RR = _iDoor_RR;
    }

    public void set_iCoolant_Temp(int _iCoolant_Temp) {
        this._iCoolant_Temp = _iCoolant_Temp;
    }

    public int get_iUcBonnect() {
        return _iUcBonnect;
    }

    public void set_iUcBonnect(int _iUcBonnect) {
        this._iUcBonnect = _iUcBonnect;
    }

    public float get_iTemperature_FL() {
        return _iTemperature_FL;
    }

    public void set_iTemperature_FL(float _iTemperature_FL) {
        this._iTemperature_FL = _iTemperature_FL;
    }

    public float get_iTemperature_FR() {
        return _iTemperature_FR;
    }

    public void set_iTemperature_FR(float _iTemperature_FR) {
        this._iTemperature_FR = _iTemperature_FR;
    }

    public float get_iTemperature_RL() {
        return _iTemperature_RL;
    }

    public void set_iTemperature_RL(float _iTemperature_RL) {
        this._iTemperature_RL = _iTemperature_RL;
    }

    public float get_iTemperature_RR() {
        return _iTemperature_RR;
    }

    public void set_iTemperature_RR(float _iTemperature_RR) {
        this._iTemperature_RR = _iTemperature_RR;
    }

    public int get_iSocState() {
        return _iSocState;
    }

    public void set_iSocState(int _iSocState) {
        this._iSocState = _iSocState;
    }
}
