/*
 * Decodes one fast drive frame into a DriveInfo by reading fixed offsets in order. Speed, total
 * fuel and odometers are converted to the units set in GlobalConstant, the fuel level goes through
 * ParseUtils, and a drive pattern code is derived from speed, rpm, brake and accelerator. Decoded
 * values live in instance fields between calls, which is why parseData is synchronized.
 */
package com.ixrotec.dcsapi.model.drivegauge.parse.parser.fast;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.parse.utils.ParseUtils;
import com.ixrotec.dcsapi.util.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

/**
 * 기본 FAST 데이터 셋트 처리
 */
public class FastParserDefault implements FastParser {
    private static final String TAG = "[FastParser]";
    /**
     * This helper is obtained once in the constructor and is used for every frame to turn the raw
     * fuel byte into the reported level.
     */
    private ParseUtils parseUtils = null;

    private int speed = 0;
    private int rpm = 0;
    private int engineRun_t = 0;
    private float mileageA = 0;
    private float fuel_i = 0;
    private float fuel_t = 0;
    private float odometerA = 0;
    private float odometerT = 0;
    private int footBrake = 0;

    private String gearMode = "";
    private int gearStage = 0;

    private int fuelCut = 0;
    private int fuelLev = 0;
    private int accPos = 0;

    private int engineLoad = 0;
    private int engineReady = 0;
    private float power = 0;

    private String s_fData = null;
    private String e_fData = null;

    public FastParserDefault() {
        parseUtils = ParseUtils.getInstance();
    }

    @Override
    public synchronized DriveInfo parseData(byte[] rawDatas) {
        DriveInfo _iDrvInfo = new DriveInfo();
        byte[] _iData = new byte[2];
        byte[] _lData = new byte[4];

        try {
            speed = rawDatas[0] & 0xFF;
            if (GlobalConstant.speedUnit.equalsIgnoreCase("MPH")) {
                // The conversion truncates, so 100 becomes 62 (from 62.1371) and a raw 1 becomes
                // 0. That 0 then counts as stopped in the drive pattern below.
                speed = (int) (speed * 0.621371f);
            }

            // Unlike the EV parser, the rpm, engine run time and odometer bytes are copied in
            // frame order, while the float fields are copied in reverse.
            _iData[0] = rawDatas[1];
            _iData[1] = rawDatas[2];
            rpm = StructureConvertHelper.bytesToShort(_iData, 2) & 0xffff;

            _lData[0] = rawDatas[3]; _lData[1] = rawDatas[4]; _lData[2] = rawDatas[5]; _lData[3] = rawDatas[6];
            engineRun_t = StructureConvertHelper.bytesToInt(_lData, 2);

            _lData[3] = rawDatas[7]; _lData[2] = rawDatas[8]; _lData[1] = rawDatas[9]; _lData[0] = rawDatas[10];
            mileageA = StructureConvertHelper.bytesToFloat(_lData, 2);

            _lData[3] = rawDatas[11]; _lData[2] = rawDatas[12]; _lData[1] = rawDatas[13]; _lData[0] = rawDatas[14];
            fuel_i = StructureConvertHelper.bytesToFloat(_lData, 2);

            _lData[3] = rawDatas[15]; _lData[2] = rawDatas[16]; _lData[1] = rawDatas[17]; _lData[0] = rawDatas[18];
            fuel_t = StructureConvertHelper.bytesToFloat(_lData, 2);
            // Only the total fuel is converted (50 liters gives about 13.21 gallons); fuel_i is
            // passed on unconverted.
            if (GlobalConstant.volumeUnit.equalsIgnoreCase("gal")) {    // liters -> gallon
                fuel_t = fuel_t * 0.264172f;
            }

            // Both odometers arrive as integers scaled by 0.001 for km, and any unit other than
            // "km" is converted on to miles. For example, 12345 gives 12.345 km or about 7.671
            // miles.
            _lData[0] = rawDatas[19]; _lData[1] = rawDatas[20]; _lData[2] = rawDatas[21]; _lData[3] = rawDatas[22];
            odometerA = StructureConvertHelper.bytesToInt(_lData, 2);
            if (GlobalConstant.distanceUnit.equalsIgnoreCase("km")) {
                odometerA = odometerA * 0.001f;
            } else {
                odometerA = odometerA * 0.001f * 0.621371f;
            }

            _lData[0] = rawDatas[23]; _lData[1] = rawDatas[24]; _lData[2] = rawDatas[25]; _lData[3] = rawDatas[26];
            odometerT = StructureConvertHelper.bytesToInt(_lData, 2);
            if (GlobalConstant.distanceUnit.equalsIgnoreCase("km")) {
                odometerT = odometerT * 0.001f;
            } else {
                odometerT = odometerT * 0.001f * 0.621371f;
            }

            footBrake = rawDatas[27] & 0xFF;

            gearStage = rawDatas[28] & 0xFF;
            byte[] arr = new byte[1];
            arr[0] = rawDatas[29];
            gearMode = StructureConvertHelper.bytesToAsciiString(arr);

            fuelCut = rawDatas[30] & 0xFF;

            int tmpLev = rawDatas[31] & 0xFF;
            // The raw byte is handed over before getFuelAvg is read back, so fuelLev is the
            // helper's result, not this frame's byte. The raw value is recorded even if a later
            // offset throws.
            parseUtils.addFuelRaw(tmpLev);
            fuelLev = parseUtils.getFuelAvg();

            accPos = rawDatas[32] & 0xFF;
            engineLoad = rawDatas[33] & 0xFF;
            engineReady = rawDatas[34] & 0xFF;

            // Frames need at least 35 bytes, and power is read only from frames of 39 bytes or
            // more (offsets 35 to 38). A shorter frame leaves power at the previous call's value,
            // which is 0 on the first call.
            if (rawDatas.length > 38) {
                _lData[3] = rawDatas[35]; _lData[2] = rawDatas[36]; _lData[1] = rawDatas[37]; _lData[0] = rawDatas[38];
                power = StructureConvertHelper.bytesToFloat(_lData, 2);
            }

            // Pattern 0 is also the fallback when no branch matches, such as speed 0 with rpm 0,
            // or braking with the accelerator pressed. footBrake must equal exactly 1 to count as
            // braking. For example, speed 40, rpm 1500, brake 0 and accelerator 12 give 4.
            int iDrivePattern = 0;
            if(speed ==0 && rpm >0 && footBrake==0 && accPos==0){//신호대기(정지)
                iDrivePattern = 0;
            }
            else if(speed ==0 && rpm >0 && footBrake ==1 && accPos ==0){//빈곳제동(빈곳제동)
                iDrivePattern = 1;
            }
            else if(speed >0 && rpm >0 && footBrake ==1 && accPos ==0){//제동(감속)
                iDrivePattern =2;
            }
            else if(speed >0 && rpm >0 && footBrake == 0 && accPos == 0){//관성(관성 주행)
                iDrivePattern =3;
            }
            else if(speed>0 && rpm >0 && footBrake ==0 && accPos != 0){//가속(정속)
                iDrivePattern = 4;
            }

            // These setters are reached only if every read succeeds, so a short or null frame
            // returns a DriveInfo with none of them set. Available run and average fuel use are
            // always sent as 0.
            _iDrvInfo.set_iRPM(rpm);
            _iDrvInfo.set_iSpeed(speed);
            _iDrvInfo.set_iOdometerRun(odometerA);
            _iDrvInfo.set_iOdometerTrip(odometerT);
            _iDrvInfo.set_iBrakePedal(footBrake);
            _iDrvInfo.set_iAccelPos(accPos);
            _iDrvInfo.set_iFuelCut(fuelCut);
            _iDrvInfo.set_iFuelLevel(fuelLev);
            _iDrvInfo.set_iavailableRun(0.0f);
            _iDrvInfo.set_iEngineRun(engineRun_t);
            _iDrvInfo.set_dMomentUseFule(fuel_i);
            _iDrvInfo.set_dAvgUseFule(0.0f);
            _iDrvInfo.set_dFueEfficiency(mileageA);
            _iDrvInfo.set_iDrivePattern(iDrivePattern);
            _iDrvInfo.set_dTotalFuel(fuel_t);
            _iDrvInfo.set_strGearMode(gearMode);
            _iDrvInfo.set_iGearStage(gearStage);
            _iDrvInfo.set_iEngineLoad(engineLoad);
            _iDrvInfo.set_iEngineReady(engineReady);
            _iDrvInfo.set_iPower(power);

        } catch (Exception e) {
            LogHelper.getInstance().logError("dcslog", TAG + " [parseData] Exception : " + e.getMessage());
        }

        return _iDrvInfo;
    }
}
