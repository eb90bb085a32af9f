/*
 * Holds a snapshot of the battery, charging and motor values named by its fields, as a mutable,
 * serializable object. Its setters store each argument unchanged and its getters return it. Every
 * field starts at zero, and none is derived from another.
 */
package com.ixrotec.dcsapi.model.drivegauge;

import java.io.Serializable;

public class EvStateInfo implements Serializable {

    /**
     * Field names here start with a capital letter, while accessors such as getMoterRevolution
     * expose a bean property named moterRevolution. Code that reads fields directly and code that
     * goes through accessors therefore see different names.
     */
    private int MoterRevolution = 0;
    private int SocState = 0;
    /**
     * Current and voltage are floats with no range check, so a negative current is kept as given.
     */
    private float BattPack_Current = 0;
    private float BattPack_Voltage = 0;
    private float EngineTime = 0;
    private int EvMainBatt_Health = 0;
    private int EvMainBatt_Charge_Count = 0;
    private int EvMainBatt_Charge_T_time = 0;
    private int EvMainBatt_Charge_state = 0;
    private float RegeneBrakingEnergy = 0;
    private float AccumulBattCharged = 0;
    /**
     * This field's accessors are named get12vBatterySoc and set12vBatterySoc, not after the field.
     * A bean-style property derived from them is named 12vBatterySoc and never matches the field
     * name battery12vSoc.
     */
    private int battery12vSoc = 0;
    private int evDrivingOdo = 0;
    /**
     * Maximum and minimum temperatures are separate ints; nothing checks that the stored maximum
     * is at least the stored minimum.
     */
    private int highVoltBatteryTempMax = 0;
    private int highVoltBatteryTempMin = 0;
    private int evChargingStatus = 0;
    private int evChargingRemainTime = 0;

    public int getMoterRevolution() {
        return MoterRevolution;
    }

    public void setMoterRevolution(int moterRevolution) {
        this.MoterRevolution = moterRevolution;
    }

    public int getSocState() {
        return SocState;
    }

    public void setSocState(int socState) {
        this.SocState = socState;
    }

    public float getBattPack_Current() {
        return BattPack_Current;
    }

    public void setBattPack_Current(float battPack_Current) {
        this.BattPack_Current = battPack_Current;
    }

    public float getBattPack_Voltage() {
        return BattPack_Voltage;
    }

    public void setBattPack_Voltage(float battPack_Voltage) {
        this.BattPack_Voltage = battPack_Voltage;
    }

    public float getEngineTime() {
        return EngineTime;
    }

    public void setEngineTime(float engineTime) {
        this.EngineTime = engineTime;
    }

    public int getEvMainBatt_Health() {
        return EvMainBatt_Health;
    }

    public void setEvMainBatt_Health(int evMainBatt_Health) {
        this.EvMainBatt_Health = evMainBatt_Health;
    }

    public int getEvMainBatt_Charge_Count() {
        return EvMainBatt_Charge_Count;
    }

    public void setEvMainBatt_Charge_Count(int evMainBatt_Charge_Count) {
        this.EvMainBatt_Charge_Count = evMainBatt_Charge_Count;
    }

    public int getEvMainBatt_Charge_T_time() {
        return EvMainBatt_Charge_T_time;
    }

    public void setEvMainBatt_Charge_T_time(int evMainBatt_Charge_T_time) {
        this.EvMainBatt_Charge_T_time = evMainBatt_Charge_T_time;
    }

    public int getEvMainBatt_Charge_state() {
        return EvMainBatt_Charge_state;
    }

    public void setEvMainBatt_Charge_state(int evMainBatt_Charge_state) {
        this.EvMainBatt_Charge_state = evMainBatt_Charge_state;
    }

    public float getRegeneBrakingEnergy() {
        return RegeneBrakingEnergy;
    }

    public void setRegeneBrakingEnergy(float regeneBrakingEnergy) {
        this.RegeneBrakingEnergy = regeneBrakingEnergy;
    }

    public float getAccumulBattCharged() {
        return AccumulBattCharged;
    }

    public void setAccumulBattCharged(float accumulBattCharged) {
        this.AccumulBattCharged = accumulBattCharged;
    }

    public int get12vBatterySoc() {
        return battery12vSoc;
    }

    public void set12vBatterySoc(int battery12vSoc) {
        this.battery12vSoc = battery12vSoc;
    }

    public int getEvDrivingOdo() {
        return evDrivingOdo;
    }

    public void setEvDrivingOdo(int evDrivingOdo) {
        this.evDrivingOdo = evDrivingOdo;
    }

    public int getHighVoltBatteryTempMax() {
        return highVoltBatteryTempMax;
    }

    public void setHighVoltBatteryTempMax(int highVoltBatteryTempMax) {
        this.highVoltBatteryTempMax = highVoltBatteryTempMax;
    }

    public int getHighVoltBatteryTempMin() {
        return highVoltBatteryTempMin;
    }

    public void setHighVoltBatteryTempMin(int highVoltBatteryTempMin) {
        this.highVoltBatteryTempMin = highVoltBatteryTempMin;
    }

    public int getEvChargingStatus() {
        return evChargingStatus;
    }

    public void setEvChargingStatus(int evChargingStatus) {
        this.evChargingStatus = evChargingStatus;
    }

    public int getEvChargingRemainTime() {
        return evChargingRemainTime;
    }

    /**
     * Stores the value unchanged. Nothing here counts it down, so it keeps the same value until
     * the next call.
     */
    public void setEvChargingRemainTime(int evChargingRemainTime) {
        this.evChargingRemainTime = evChargingRemainTime;
    }
}
