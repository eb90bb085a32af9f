package standin.dongle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the dongle stand-in (see DongleStandIn): the small vehicle the stand-in dongle reads.
 * Tests and the start command set these fields; every frame the dongle sends is computed from them
 * at the moment it is sent. Units are the ones the dongle reports: km/h, rpm, %, km, l, kPa, degC.
 */
public class VehicleState {
    public volatile boolean engineOn = true;
    public volatile int speed = 0;
    public volatile int rpm = 800;
    public volatile int fuelLevel = 60;
    /** Fuel efficiency the engine achieves now, in km/l. */
    public volatile float fuelEfficiency = 12.5f;
    public volatile int accelPedal = 0;
    public volatile int brakePedal = 0;
    public volatile char gearMode = 'P';
    public volatile int gearStage = 0;
    public volatile int engineLoad = 20;
    public volatile int coolantTemp = 90;
    public volatile float batteryVoltage = 12.6f;
    public volatile int batteryCharge = 90;
    public volatile int soc = 0;
    /** Tyre pressures FL, FR, RL, RR in kPa and their temperatures in degC. */
    public final float[] tirePressure = {230f, 230f, 235f, 235f};
    public final float[] tireTemperature = {25f, 25f, 26f, 26f};
    /** Doors FL, FR, RL, RR, then bonnet and tailgate: 1 open, 0 closed. */
    public final int[] doors = {0, 0, 0, 0, 0, 0};
    public volatile boolean headlamp = false;
    public volatile boolean hazard = false;
    public volatile boolean doorsLocked = true;
    /** Total distance in km; the dongle adds the distance driven. */
    public volatile double odometer = 12345.0;
    /** Stored trouble codes, e.g. "P0300", all set by the ECU ecuId; a fault check reports them. */
    public final List<String> dtcs = new CopyOnWriteArrayList<>();
    public volatile String ecuId = "E0ZC";

    public volatile String vin = "KMHSTANDIN0000001";
    public volatile String serialNumber = "SI24000001";
    /** Module type number (GlobalConstant.moudleType): 5 is BASIC. */
    public volatile int moduleType = 5;
    public volatile int bootVersion = 0x0100;
    public volatile int moduleVersion = 0x0203;
    /** Diagnosis DBs loaded in the module, as the app's DB update reads and replaces them. */
    public volatile String masterDbName = "MASTER";
    public volatile int masterDbVersion = 0x01;
    public volatile String slaveDbName = "NONEDB";
    public volatile int slaveDbVersion = 0x00;
    /** VIN the module is locked to, or null. */
    public volatile String lockedVin = null;
    /** Module answers in its hidden serial: country code (2), maker (1), week (4). */
    public volatile String hiddenSerial = "KRA2401";
    public volatile String manufacturer = "StandIn";
    public volatile String modelNumber = "DCS-SI";
    public volatile String firmwareRevision = "2.3";
    public volatile String softwareRevision = "1.0";
    public volatile int rssi = -60;
}
