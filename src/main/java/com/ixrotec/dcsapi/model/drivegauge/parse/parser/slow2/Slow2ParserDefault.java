/*
 * Decodes one fixed-layout slow2 byte record into a new VehicleStateInfo. Each four-byte value is
 * copied into a scratch array in reversed order and passed to StructureConvertHelper.bytesToFloat,
 * while each single-byte value is read unsigned. Tyre pressures are then scaled to the unit named
 * in GlobalConstant.pressureUnit. Decoded values go into instance fields first and are copied into
 * the result object only at the end, so a read that fails leaves the result without any of them.
 * The record must hold at least 54 bytes, offsets 0 to 53.
 */
package com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow2;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.util.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

/**
 * 지정된 Format으로 데이터를 가공하는 파서
 *
 */
public class Slow2ParserDefault implements Slow2Parser {
    /**
     * Prefix for this class's error messages; it is private, so the SOC subclass declares its own.
     */
    private static final String TAG = "[Slow2ParserDefault]";

    // for slow2
    private float battV = 0;
    /**
     * These fields, from battV down, keep the last values decoded by parseData and are overwritten
     * on each call; a call that fails partway keeps new values up to the failing offset and old
     * values after it.
     */
    private float battC = 0;
    private int battCharge = 0;
    private int battHealth = 0;
    private int battCapacity = 0;
    private float pressureFL = 0;
    private float pressureFR = 0;
    private float pressureRL = 0;
    private float pressureRR = 0;
    private int malfunction = 0;
    private int headlamp = 0;
    private int brakelampL = 0;
    private int brakelampR = 0;
    private int tailgate = 0;
    private int doorFL = 0;
    private int doorFR = 0;
    private int doorRL = 0;
    private int doorRR = 0;
    private int coolantTemp = 0;
    private int bonnet = 0;
    private float tpmsFL = 0;
    private float tpmsFR = 0;
    private float tpmsRL = 0;
    private float tpmsRR = 0;

    /**
     * Builds a fresh result on every call, and any exception during decoding is caught below, so a
     * null or short record yields a logged error instead of a thrown one.
     */
    @Override
    public VehicleStateInfo parseData(byte[] slow2List) {
        VehicleStateInfo carstat = new VehicleStateInfo();

        try {
            // The bytes are reversed here: slow2List[0] lands at index 3 and slow2List[3] at index
            // 0, so the conversion sees the opposite byte order from the record; every four-byte
            // value below uses the same reversal.
            byte[] battV32 = new byte[4];
            battV32[3] = slow2List[0];
            battV32[2] = slow2List[1];
            battV32[1] = slow2List[2];
            battV32[0] = slow2List[3];
            this.battV = StructureConvertHelper.bytesToFloat(battV32, 2);

            byte[] battC32 = new byte[4];
            battC32[3] = slow2List[4];
            battC32[2] = slow2List[5];
            battC32[1] = slow2List[6];
            battC32[0] = slow2List[7];
            this.battC = StructureConvertHelper.bytesToFloat(battC32, 2);

            // Masking with 0xff reads the byte as unsigned, so a raw byte of -1 becomes 255 rather
            // than -1; every single-byte field below is read the same way.
            this.battCharge = slow2List[8] & 0xff;
            this.battHealth = slow2List[9] & 0xff;
            this.battCapacity = slow2List[10] & 0xff;

            // Offsets 11 to 26 hold the four pressures in the order FL, FR, RL, RR, four bytes
            // each.
            byte[] FLPres = new byte[4];
            FLPres[3] = slow2List[11];
            FLPres[2] = slow2List[12];
            FLPres[1] = slow2List[13];
            FLPres[0] = slow2List[14];
            pressureFL = StructureConvertHelper.bytesToFloat(FLPres, 2);
            // The log shows the value before any unit conversion.
            LogHelper.getInstance().logDebug("gaugedev", ">>>> # [DriveGaugeParsing] [SLOW2-FL(Firm-raw)] pressureFL = " + pressureFL);
            // The factors match a raw value in kPa: 250.0 becomes 36.26 for psi and 2.5 for bar.
            // For kPa, the value is rounded to a whole number, so 250.0 stays 250.0. Unit
            // matching ignores case, and any other unit string leaves the raw value.
            if (GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
                pressureFL = pressureFL * (float) 0.145038;
            } else if (GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {
                pressureFL = pressureFL * (float) 0.01;
            } else if (GlobalConstant.pressureUnit.equalsIgnoreCase("kPa")) {
                // Math.round on a float returns an int, which widens back to float when it is
                // stored here.
                pressureFL = Math.round(pressureFL);
            }

            byte[] FRPres = new byte[4];
            FRPres[3] = slow2List[15];
            FRPres[2] = slow2List[16];
            FRPres[1] = slow2List[17];
            FRPres[0] = slow2List[18];
            pressureFR = StructureConvertHelper.bytesToFloat(FRPres, 2);
            LogHelper.getInstance().logDebug("gaugedev", ">>>> # [DriveGaugeParsing] [SLOW2-FR(Firm-raw)] pressureFR = " + pressureFR);
            if (GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
                pressureFR = pressureFR * (float) 0.145038;
            } else if (GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {
                pressureFR = pressureFR * (float) 0.01;
            } else if (GlobalConstant.pressureUnit.equalsIgnoreCase("kPa")) {
                pressureFR = Math.round(pressureFR);
            }

            byte[] RLPres = new byte[4];
            RLPres[3] = slow2List[19];
            RLPres[2] = slow2List[20];
            RLPres[1] = slow2List[21];
            RLPres[0] = slow2List[22];
            pressureRL = StructureConvertHelper.bytesToFloat(RLPres, 2);
            LogHelper.getInstance().logDebug("gaugedev", ">>>> # [DriveGaugeParsing] [SLOW2-RL(Firm-raw)] pressureRL = " + pressureRL);
            if (GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
                pressureRL = pressureRL * (float) 0.145038;
            } else if (GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {
                pressureRL = pressureRL * (float) 0.01;
            } else if (GlobalConstant.pressureUnit.equalsIgnoreCase("kPa")) {
                pressureRL = Math.round(pressureRL);
            }

            byte[] RRPres = new byte[4];
            RRPres[3] = slow2List[23];
            RRPres[2] = slow2List[24];
            RRPres[1] = slow2List[25];
            RRPres[0] = slow2List[26];
            pressureRR = StructureConvertHelper.bytesToFloat(RRPres, 2);
            LogHelper.getInstance().logDebug("gaugedev", ">>>> # [DriveGaugeParsing] [SLOW2-RR(Firm-raw)] pressureRR = " + pressureRR);
            if (GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
                pressureRR = pressureRR * (float) 0.145038;
            } else if (GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {
                pressureRR = pressureRR * (float) 0.01;
            } else if (GlobalConstant.pressureUnit.equalsIgnoreCase("kPa")) {
                pressureRR = Math.round(pressureRR);
            }

            // Offset 27 is the malfunction byte, followed by ten single bytes at offsets 28 to 37.
            this.malfunction = slow2List[27] & 0xff;

            this.headlamp = slow2List[28] & 0xff;
            this.brakelampL = slow2List[29] & 0xff;
            this.brakelampR = slow2List[30] & 0xff;
            this.tailgate = slow2List[31] & 0xff;
            this.doorFL = slow2List[32] & 0xff;
            this.doorFR = slow2List[33] & 0xff;
            this.doorRL = slow2List[34] & 0xff;
            this.doorRR = slow2List[35] & 0xff;
            this.coolantTemp = slow2List[36] & 0xff;
            this.bonnet = slow2List[37] & 0xff;

            // Offsets 38 to 53 hold four more reversed four-byte values, again in the order FL,
            // FR, RL, RR; unlike the pressures, these get no unit conversion.
            byte[] FLTemp = new byte[4];
            FLTemp[3] = slow2List[38];
            FLTemp[2] = slow2List[39];
            FLTemp[1] = slow2List[40];
            FLTemp[0] = slow2List[41];
            tpmsFL = StructureConvertHelper.bytesToFloat(FLTemp, 2);

            byte[] FRTemp = new byte[4];
            FRTemp[3] = slow2List[42];
            FRTemp[2] = slow2List[43];
            FRTemp[1] = slow2List[44];
            FRTemp[0] = slow2List[45];
            tpmsFR = StructureConvertHelper.bytesToFloat(FRTemp, 2);

            byte[] RLTemp = new byte[4];
            RLTemp[3] = slow2List[46];
            RLTemp[2] = slow2List[47];
            RLTemp[1] = slow2List[48];
            RLTemp[0] = slow2List[49];
            tpmsRL = StructureConvertHelper.bytesToFloat(RLTemp, 2);

            byte[] RRTemp = new byte[4];
            RRTemp[3] = slow2List[50];
            RRTemp[2] = slow2List[51];
            RRTemp[1] = slow2List[52];
            RRTemp[0] = slow2List[53];
            tpmsRR = StructureConvertHelper.bytesToFloat(RRTemp, 2);

            // These setters run only after all 54 bytes have been read. Note that battHealth is
            // stored through set_iBatteryAging.
            carstat.set_iPressure_FL(pressureFL);
            carstat.set_iPressure_FR(pressureFR);
            carstat.set_iPressure_RL(pressureRL);
            carstat.set_iPressure_RR(pressureRR);
            carstat.set_iBatteryV(battV);
            carstat.set_iBatteryC(battC);
            carstat.set_iBatteryAging(battHealth);
            carstat.set_iBatteryCharge(battCharge);
            carstat.set_iBatteryCapacity(battCapacity);
            carstat.set_iMalFunction(malfunction);
            carstat.set_iHeadLamp(headlamp);
            carstat.set_iBreakLamp_L(brakelampL);
            carstat.set_iBreakLamp_R(brakelampR);
            carstat.set_iTailgate(tailgate);
            carstat.set_iDoor_FL(doorFL);
            carstat.set_iDoor_FR(doorFR);
            carstat.set_iDoor_RL(doorRL);
            carstat.set_iDoor_RR(doorRR);
            carstat.set_iCoolant_Temp(coolantTemp);
            carstat.set_iUcBonnect(bonnet);
            carstat.set_iTemperature_FL(tpmsFL);
            carstat.set_iTemperature_FR(tpmsFR);
            carstat.set_iTemperature_RL(tpmsRL);
            carstat.set_iTemperature_RR(tpmsRR);

        } catch (Exception e) {
            // Only the exception message is logged, and the exception is then swallowed; with
            // fewer than 54 bytes this is an index error.
            LogHelper.getInstance().logError("parsedev", TAG + " [parseData] Exception : " + e.getMessage());
        }
        // The returned object is never null; after a failure it carries whatever a new
        // VehicleStateInfo holds by default.
        return carstat;
    }
}
