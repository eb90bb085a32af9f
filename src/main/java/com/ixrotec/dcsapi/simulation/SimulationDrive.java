/*
 * Generates simulated vehicle telemetry and packs it into the drive-gauge model objects DriveInfo,
 * ETCInfo and VehicleStateInfo. One lazily created instance holds the counters, so every caller
 * advances the same simulation. Most values bounce between a MIN and a MAX bound by an OFFSET step
 * whose sign flips at the bounds. Other values are read as strings from SimulConfig keys and
 * parsed to numbers on every call. getDriveInfo moves on a five-call cycle driven by fastcount,
 * while the other two getters change their counters by one step per call; reset zeroes only the
 * distance, time and door counters.
 */
package com.ixrotec.dcsapi.simulation;

import android.util.Log;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SimulationDrive {

    /**
     * The single shared instance, created by getInstance on first use and then reused, so counter
     * state persists across all callers.
     */
    private static SimulationDrive simulationDrive = null;

    private DecimalFormatSymbols dfs = null;
    private DecimalFormat decimalFormat1 = null;

    private DriveInfo driveInfo = null;
    private ETCInfo etcInfo = null;
    private VehicleStateInfo vehicleStateInfo = null;

    private SimulationDrive() {
        // Fixed English symbols with '.' as the decimal separator make the formatted pressure
        // strings parseable by Float.valueOf; a locale that uses a comma would produce text like
        // "33,4", which Float.valueOf rejects.
        dfs = new DecimalFormatSymbols(Locale.ENGLISH);
        dfs.setDecimalSeparator('.');
        // The pattern ".#" keeps at most one fractional digit, so 33.35874 becomes "33.4"
        // (DecimalFormat rounds half-even by default).
        decimalFormat1 = new DecimalFormat(".#");
        decimalFormat1.setDecimalFormatSymbols(dfs);

        driveInfo = new DriveInfo();
        etcInfo = new ETCInfo();
        vehicleStateInfo = new VehicleStateInfo();

        doorCount = 0;
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards; there is no
     * locking around the null check.
     */
    public static SimulationDrive getInstance() {
        if(null == simulationDrive) {
            simulationDrive = new SimulationDrive();
        }

        return simulationDrive;
    }

    /**
     * Position within the five-call cycle of getDriveInfo: it is incremented first and set back to
     * 0 on the fifth call, so the modulo tests only ever see the values 1 to 5.
     */
    int fastcount = 0;

    /**
     * Clears trip distance, engine-run time, acceleration and deceleration time and the
     * door-opening counter. The oscillating values and fastcount keep their current positions.
     */
    public void reset(){
        /* 주행거리 */
        OFFSET_ODOA = (float)0.0;
        odometerA = (float)0.0;
        /* 누적시간 */
        engineRun_t = 0;
        m_usSpd_Retardation_t = 0;
        m_usSpd_Acceleraion_t = 0;

        doorCount = 0;
    }

    /* 차속 */
    private int speed = 0;
    /**
     * For most quantities below, the value, its MIN/MAX bounds and its OFFSET step work together:
     * the getters reassign the OFFSET with a sign chosen at each bound check, so these initial
     * OFFSET values apply only until the first check.
     */
    private int speedDSP = 70;
    final int MIN_SPEEDDSP = 70;
    final int MAX_SPEEDDSP = 120;
    int OFFSET_SPEEDDSP = 1;
    /* 회전수 */
    private int rpm = 500;
    final int MIN_RPM = 500;
    final int MAX_RPM = 3000;
    int OFFSET_RPM = 10;
    /* 누적 시간 */
    private int engineRun_t = 0;
    /**
     * engineRun_t wraps to 0 when it reaches this bound, which is below Integer.MAX_VALUE
     * (2147483647), so adding the step of 2 can never overflow.
     */
    final int MAX_ERT = 2000000000;
    int OFFSET_ERT = 2;
    /* 순간 연비 */
    private float mileageA = (float)0.0;
    private float fuel_i = (float)0.0;
    private float fuel_t = (float)0.0;
    /* 주행거리 */
    private float odometerA = (float)0.0;
    final int MAX_ODOA = 2000000000;
    /**
     * Distance in km added on the latest five-call cycle; recomputed from the configured speed on
     * every cycle.
     */
    float OFFSET_ODOA = (float)0.0;
    /**
     * Reported as the trip odometer on every cycle without change.
     */
    private float odometerT = (float)5500.0;    // 고정값
    /* 브레이크 상태 */
    private int footBrake = 0;
    final int MIN_BRAKE = 0;
    final int MAX_BRAKE = 1;
    int OFFSET_BRAKE = 1;
    /* 기어 타입 */
    private String gearMode = "P";
    /* 기어 변속 단수 */
    private int gearStage = 0;
    final int MIN_GEARSTAGE = 0;
    final int MAX_GEARSTAGE = 1;
    int OFFSET_GEARSTAGE = 1;
    /* 연료 차단 */
    private int fuelCut = 0;
    final int MIN_FUELCUT = 0;
    final int MAX_FUELCUT = 1;
    int OFFSET_FUELCUT = 1;
    /* 잔량 */
    private int fuelLev = 0;
    final int MIN_FUELLEV = 10;
    final int MAX_FUELLEV = 100;
    int OFFSET_FUELLEV = 2;
    /* 가속 페달 */
    private int accPos = 0;
    final int MIN_ACCPOS = 0;
    final int MAX_ACCPOS = 1;
    int OFFSET_ACCPOS = 1;
    /* 엔진 출력 부하 */
    private int engineLoad = 0;
    final int MIN_ENGINELOAD = 50;
    final int MAX_ENGINELOAD = 80;
    int OFFSET_ENGINELOAD = 1;
    /* acu1, acu2, acu3, acu4 */
    private int acu1 = 0;
    private int acu2 = 0;
    private int acu3 = 0;
    private int acu4 = 0;
    /* 운행 최대 속도 */
    private int speedMax = 0;
    final int MIN_SPEEDMAX = 100;
    final int MAX_SPEEDMAX = 300;
    int OFFSET_SPEEDMAX = 2;
    /* 운행 평균 속도 */
    private int speedAver = 0;
    final int MIN_SPEEDAVER = 100;
    final int MAX_SPEEDAVER = 180;
    int OFFSET_SPEEDAVER = 10;
    /* 구간별 누적 시간 */
    private int spdSection_t0 = 0;
    private int spdSection_t1 = 0;
    private int spdSection_t2 = 0;
    private int spdSection_t3 = 0;
    private int spdSection_t4 = 0;
    private int spdSection_t5 = 0;
    private int spdSection_t6 = 0;
    private int spdSection_t7 = 0;
    private int spdSection_t8 = 0;
    private int spdSection_t9 = 0;
    private int spdSection_t10 = 0;
    private int spdSection_t11 = 0;
    private int spdSection_t12 = 0;
    private int spdSection_t13 = 0;
    private int spdSection_t14 = 0;
    private int spdSection_t15 = 0;
    /* 상태별 누적 시간 */
    private int engine_idle_t = 0;
    private int stop_t = 0;
    private int brake_t = 0;
    private int inertia_t = 0;
    private int general_t = 0;
    /* 감속 누적 시간 */
    private int m_usSpd_Retardation_t = 0;
    final int MAX_SPEED_RETARDATION = 1000;
    /* 가속 누적 시간 */
    private int m_usSpd_Acceleraion_t = 0;
    final int MAX_SPEED_ACCELERATION = 1000;
    /* Rpm 최대 / 평균 */
    private int m_ucRpm_max = 0;
    private int m_ucRpm_aver = 0;
    /* Cornering */
    private int iCornering = 0;
    /* 배터리 전압 */
    private float battV = (float)0;
    final float MIN_BATTV = 14;
    final float MAX_BATTV = 15;
    float OFFSET_BATTV = (float)1.0;
    /* 배터리 전류 */
    private float battC = (float)0;
    final float MIN_BATTC = (float)0.8;
    final float MAX_BATTC = (float)0.9;
    float OFFSET_BATTC = (float)0.1;
    /* 배터리 충전 상태 */
    private int battCharge = 0;
    final int MIN_BATTCHARGE = 70;
    final int MAX_BATTCHARGE = 90;
    int OFFSET_BATTCHARGE = 2;
    /* 배터리 상태 */
    private int battHealth = 0;
    final int MIN_BATTHEALTH = 10;
    final int MAX_BATTHEALTH = 100;
    int OFFSET_BATTHEALTH = 5;

    /* 배터리 용량 */
    private int battCapacity = 0;
    final int MIN_BATTCAPA = 90;
    final int MAX_BATTCAPA = 100;
    int OFFSET_BATTCAPA = 1;

    /* 타이어 압력 */
    private float pressureFL = 0;
    private float pressureFR = 0;
    private float pressureRL = 0;
    private float pressureRR = 0;

    /* 타이어 온도 */
    private int temperatureFL = 0;
    private int temperatureFR = 0;
    private int temperatureRL = 0;
    private int temperatureRR = 0;

    /* 고장 */
    private int malfunction = 0;

    /* Head Lamp */
    private int headlamp = 0;

    /* 후미등 */
    private int brakelampL = 0;
    private int brakelampR = 0;

    /* 트렁크 */
    private int tailgate = 0;

    /* Door */
    private int doorFL = 0;
    private int doorFR = 0;
    private int doorRL = 0;
    private int doorRR = 0;

    /* 냉각수 온도 */
    private int coolantTemp = 0;
    final int MIN_COOL_T = 90;
    final int MAX_COOL_T = 100;
    int OFFSET_COOL_T = 1;

    /**
     * Advances the drive simulation by one call and refreshes the shared DriveInfo object. The
     * same object is returned each time, so a caller holding an earlier result sees later updates.
     * Display speed changes on every call, engine load on calls 2 and 4, RPM on call 3, and the
     * configuration-driven values on call 5 of each cycle.
     */
    public DriveInfo getDriveInfo() {
        fastcount++;

        // 속도, 매 호출
        if(speedDSP >= MAX_SPEEDDSP)
            OFFSET_SPEEDDSP = -20;
        else if(speedDSP <= MIN_SPEEDDSP)
            OFFSET_SPEEDDSP = 20;
        // Starting from 70 the displayed speed runs 90, 110, 130, 110, 90, 70 and then repeats,
        // because the sign flips only once the value is at or past a bound.
        speedDSP += OFFSET_SPEEDDSP;
        driveInfo.set_iSpeed(speedDSP);

        // 부하, 2회마다
        if ( (fastcount % 2) == 0) {
            // The step of 30 overshoots the bounds: from 0 the sequence is 30, 60, 90, 60, 30, 60,
            // 90, and so on.
            if(engineLoad >= MAX_ENGINELOAD)
                OFFSET_ENGINELOAD = -30;
            else if(engineLoad <= MIN_ENGINELOAD)
                OFFSET_ENGINELOAD = 30;
            engineLoad += OFFSET_ENGINELOAD;
            driveInfo.set_iEngineLoad(engineLoad);
        }

        // RPM, 3회마다
        if ( (fastcount % 3) == 0) {
            // From 500 the value climbs by 300 to 3200 (2900 is still under 3000), then falls back
            // to 500 and climbs again.
            if(rpm >= MAX_RPM)
                OFFSET_RPM = -300;
            else if(rpm <= MIN_RPM)
                OFFSET_RPM = 300;

            rpm += OFFSET_RPM;
            driveInfo.set_iRPM(rpm);
        }

        // 5회마다
        if ( (fastcount % 5) == 0) {
            // 속도에 따른 다른 값들
            String valueFromKey = SimulConfig.getValueFromKey("driveinfo_speed");
            // The configured speed in km/h is re-read on every fifth call; a value that is not an
            // integer string throws NumberFormatException here.
            speed = Integer.valueOf(valueFromKey).intValue();

            // 누적 시간
            if (engineRun_t >= MAX_ERT) {
                // The counter advances by 2 once per five-call cycle and starts again from 0 after
                // reaching MAX_ERT.
                engineRun_t = 0;
            } else {
                engineRun_t += OFFSET_ERT;
            }
            Log.d("Jordan Lee", "engineRun_t : " + engineRun_t);
            driveInfo.set_iEngineRun(engineRun_t);

            // 주행거리
            if(odometerA >= MAX_ODOA) {
                OFFSET_ODOA = (float)0.0;
                odometerA = (float)0.0;
            } else {
                // Distance covered in one second at the configured speed: 60 km/h gives
                // 60*1000/3600 = 16.67 m, or 0.01667 km added per cycle.
                OFFSET_ODOA = ((float)speed * 1000 / 3600) * (float)0.001;    // 이동거리(km)
                odometerA += OFFSET_ODOA;
            }
            // 연비를 계산하여 입력할 주행거리
            driveInfo.set_iOdometerRun(odometerA);
            driveInfo.set_iOdometerTrip(odometerT);

            // 브레이크 상태
            if(footBrake >= MAX_BRAKE)
                OFFSET_BRAKE = 0;
            else if(footBrake <= MIN_BRAKE)
                OFFSET_BRAKE = 1;
            // The flag is assigned rather than stepped, so it toggles between 0 and 1 on each
            // five-call cycle; the accelerator and fuel-cut flags below work the same way.
            footBrake = OFFSET_BRAKE;
            driveInfo.set_iBrakePedal(footBrake);

            // 가속 페달
            if(accPos >= MAX_ACCPOS)
                OFFSET_ACCPOS = 0;
            else if(accPos <= MIN_ACCPOS)
                OFFSET_ACCPOS = 1;
            accPos = OFFSET_ACCPOS;
            driveInfo.set_iAccelPos(accPos);

            // 연료 차단
            if(fuelCut >= MAX_FUELCUT)
                OFFSET_FUELCUT = 0;
            else if(fuelCut <= MIN_FUELCUT)
                OFFSET_FUELCUT = 1;
            fuelCut = OFFSET_FUELCUT;
            driveInfo.set_iFuelCut(fuelCut);

            // 잔량
            if(fuelLev >= MAX_FUELLEV)
                OFFSET_FUELLEV = -2;
            else if(fuelLev <= MIN_FUELLEV)
                OFFSET_FUELLEV = 2;
            // From 0 the level climbs by 2 to 100, then moves between 10 and 100 in steps of 2,
            // one step per cycle.
            fuelLev += OFFSET_FUELLEV;
            driveInfo.set_iFuelLevel(fuelLev);

            // 연비 계산
            driveInfo.set_iavailableRun((float)0);    // 주행가능거리
            driveInfo.set_dAvgUseFule((float)0);    // 평균 연료 소비
            String valueFromKeyFuelEff = SimulConfig.getValueFromKey("driveinfo_fuel_efficiency");
            // The configured instantaneous fuel efficiency in km/l; it also drives the total fuel
            // calculation below.
            mileageA = Float.valueOf(valueFromKeyFuelEff).floatValue();
            driveInfo.set_dFueEfficiency(mileageA);    // 순간 연비 - km/l
            driveInfo.set_dMomentUseFule(fuel_i);    // 순간 연료 소비 - cc
            // The expression reduces to odometerA / mileageA litres: for 6 km at 12 km/l the
            // result is 0.5 l. A configured efficiency of 0 gives Infinity in float arithmetic, or
            // NaN while the distance is still 0.
            fuel_t = ( (float)1.0 / ( (mileageA * 1000) / 1000) ) * (float)0.001 * (odometerA * 1000);    // 누적 연료
                    /* ( 1 / 연비(km/l) ) * 주행거리(km) = 연료(l) */
            driveInfo.set_dTotalFuel(fuel_t);    // 누적 연료 - l
            driveInfo.set_iDrivePattern(0);    // 주행점수

            // Closes the cycle so that the next call counts from 1 again.
            fastcount = 0;
        }

        // 기어 상태
        if (gearStage >= MAX_GEARSTAGE)
            OFFSET_GEARSTAGE = 0;
        else if (gearStage <= MIN_GEARSTAGE)
            OFFSET_GEARSTAGE = 1;
        // The gear stage toggles between 0 and 1 on every call, while the gear mode is always
        // reported as "P".
        gearStage = OFFSET_GEARSTAGE;
        driveInfo.set_iGearStage(gearStage);
        driveInfo.set_strGearMode("P");

        return driveInfo;
    }

    /**
     * Builds a fresh ETCInfo on each call from two oscillating speed counters, fixed values and
     * many SimulConfig keys parsed as integers; a missing or non-numeric key makes Integer.valueOf
     * throw NumberFormatException.
     */
    public ETCInfo getEtcInfo() {

        // A new object is returned each time, so results handed out earlier are not changed by
        // later calls.
        etcInfo = new ETCInfo();
        // emergency_level
        etcInfo.set_iEmergencyLevel(1);
        // acu1~4
        etcInfo.set_iAirbag1(acu1);
        etcInfo.set_iAirbag2(acu2);
        etcInfo.set_iAirbag3(acu3);
        etcInfo.set_iAirbag4(acu4);

        // 운행최대속도
        if (speedMax >= MAX_SPEEDMAX)    // 300
            OFFSET_SPEEDMAX = -2;
        else if (speedMax <= MIN_SPEEDMAX)    // 100
            OFFSET_SPEEDMAX = 2;
        // The offset is added twice per call, so from 0 the high-speed value is 2 and the
        // maximum-speed value is 4, and the counter moves by 4 per call between its bounds.
        speedMax += OFFSET_SPEEDMAX;
        etcInfo.set_iHighSpeed(speedMax);
        speedMax += OFFSET_SPEEDMAX;
        etcInfo.set_iSpeedMax(speedMax);

        // 운행평균속도
        if(speedAver >= MAX_SPEEDAVER)    // 180
            OFFSET_SPEEDAVER = -10;
        else if(speedAver <= MIN_SPEEDAVER)    // 100
            OFFSET_SPEEDAVER = 10;
        // From 0 the average speed climbs by 10 to 180, then moves between 100 and 180.
        speedAver += OFFSET_SPEEDAVER;
        etcInfo.set_iAvgSpeed(speedAver);

        // 구간별 누적 시간
        int tmpIdling = Integer.valueOf(SimulConfig.getValueFromKey("pattern_drive_idling")).intValue();
        etcInfo.set_fDPattern0(tmpIdling);
        int tmpStop = Integer.valueOf(SimulConfig.getValueFromKey("pattern_drive_stop")).intValue();
        etcInfo.set_fDPattern1(tmpStop);
        int tmpBraking = Integer.valueOf(SimulConfig.getValueFromKey("pattern_drive_braking")).intValue();
        etcInfo.set_fDPattern2(tmpBraking);
        int tmpCoasting = Integer.valueOf(SimulConfig.getValueFromKey("pattern_drive_coasting")).intValue();
        etcInfo.set_fDPattern3(tmpCoasting);
        int tmpDriving = Integer.valueOf(SimulConfig.getValueFromKey("pattern_drive_driving")).intValue();
        etcInfo.set_fDPattern4(tmpDriving);

        // Each of the sixteen speed-band accumulated times comes from key pattern_speed_N and goes
        // to the matching set_fAccSpeedN setter.
        int tmpSp0 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_0")).intValue();
        etcInfo.set_fAccSpeed0(tmpSp0);
        int tmpSp1 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_1")).intValue();
        etcInfo.set_fAccSpeed1(tmpSp1);
        int tmpSp2 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_2")).intValue();
        etcInfo.set_fAccSpeed2(tmpSp2);
        int tmpSp3 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_3")).intValue();
        etcInfo.set_fAccSpeed3(tmpSp3);
        int tmpSp4 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_4")).intValue();
        etcInfo.set_fAccSpeed4(tmpSp4);
        int tmpSp5 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_5")).intValue();
        etcInfo.set_fAccSpeed5(tmpSp5);
        int tmpSp6 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_6")).intValue();
        etcInfo.set_fAccSpeed6(tmpSp6);
        int tmpSp7 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_7")).intValue();
        etcInfo.set_fAccSpeed7(tmpSp7);
        int tmpSp8 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_8")).intValue();
        etcInfo.set_fAccSpeed8(tmpSp8);
        int tmpSp9 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_9")).intValue();
        etcInfo.set_fAccSpeed9(tmpSp9);
        int tmpSp10 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_10")).intValue();
        etcInfo.set_fAccSpeed10(tmpSp10);
        int tmpSp11 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_11")).intValue();
        etcInfo.set_fAccSpeed11(tmpSp11);
        int tmpSp12 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_12")).intValue();
        etcInfo.set_fAccSpeed12(tmpSp12);
        int tmpSp13 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_13")).intValue();
        etcInfo.set_fAccSpeed13(tmpSp13);
        int tmpSp14 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_14")).intValue();
        etcInfo.set_fAccSpeed14(tmpSp14);
        int tmpSp15 = Integer.valueOf(SimulConfig.getValueFromKey("pattern_speed_15")).intValue();
        etcInfo.set_fAccSpeed15(tmpSp15);

        // 코너링
        int tmpCorner = Integer.valueOf(SimulConfig.getValueFromKey("KEY_CORNERING")).intValue();
        etcInfo.set_iCornering(tmpCorner);

        // Protocol 버전
        int tmpKey = Integer.valueOf(SimulConfig.getValueFromKey("KEY_PROTOCOL_VER")).intValue();
        etcInfo.set_iProtocolVer(tmpKey);

        // 가감속 누적 시간
        m_usSpd_Acceleraion_t = 2;
        etcInfo.set_iSpd_Acceleration_t(m_usSpd_Acceleraion_t);
        // Acceleration and deceleration times are fixed at 2 and 3 on every call, whatever value
        // reset left in them.
        m_usSpd_Retardation_t = 3;
        etcInfo.set_iSpd_Retardation_t(m_usSpd_Retardation_t);

        // RPM MAX
        int tmpRpm = Integer.valueOf(SimulConfig.getValueFromKey("KEY_RPM_MAX")).intValue();
        etcInfo.set_iRpm_Max(tmpRpm);
        int tmpRpmAver = Integer.valueOf(SimulConfig.getValueFromKey("KEY_RPM_AVER")).intValue();
        etcInfo.set_iRpm_Aver(tmpRpmAver);

        // 연료 소비
        int tmpFuelTotal = Integer.valueOf(SimulConfig.getValueFromKey("KEY_FUEL_TOTAL")).intValue();
        etcInfo.set_iFuelTotal(tmpFuelTotal);

        // 운행 최고, 평균 속도
        int tmpSpeedMax = Integer.valueOf(SimulConfig.getValueFromKey("KEY_SPEED_MAX")).intValue();
        // Both setters receive the configured maximum speed, after the oscillating value was
        // passed to them earlier in this method.
        etcInfo.set_iSpeedMax(tmpSpeedMax);
        etcInfo.set_iHighSpeed(tmpSpeedMax);
        int tmpSpeedAver = Integer.valueOf(SimulConfig.getValueFromKey("KEY_SPEED_AVER")).intValue();
        etcInfo.set_iSpeedAver(tmpSpeedAver);

        return etcInfo;
    }

    /**
     * Counts getVehicleStateInfo calls since construction or reset; it is the clock used to decide
     * when each simulated door opens.
     */
    public int doorCount = 0;
    private static final int DOOR_COUNT_OFFSET = 2;

    /**
     * Builds a fresh VehicleStateInfo from battery and coolant counters, fixed battery values, and
     * tyre and door settings read from SimulConfig. Tyre pressure is converted to the unit set in
     * GlobalConstant, and door states depend on how many times this method has been called.
     */
    public VehicleStateInfo getVehicleStateInfo() {

        vehicleStateInfo = new VehicleStateInfo();
        // battery_v
        if(battV >= MAX_BATTV)
            OFFSET_BATTV = -1;
        else if(battV <= MIN_BATTV)
            OFFSET_BATTV = 1;
        // From 0 the voltage rises by 1 to 14, then alternates between 15 and 14 on each call.
        battV += OFFSET_BATTV;
        vehicleStateInfo.set_iBatteryV(battV);

        // battery_c
        if(battC >= MAX_BATTC)
            OFFSET_BATTC = (float)-0.011;
        else if(battC <= MIN_BATTC)
            OFFSET_BATTC = (float)0.011;
        // The current rises in steps of 0.011 from 0 and then moves back and forth around the 0.8
        // to 0.9 band; float rounding means the exact values drift slightly.
        battC += OFFSET_BATTC;
        vehicleStateInfo.set_iBatteryC(battC);
        
        // battery_h
        if(battHealth >= MAX_BATTHEALTH)    // 100
            OFFSET_BATTHEALTH = -5;
        else if(battHealth <= MIN_BATTHEALTH)    // 10
            OFFSET_BATTHEALTH = 5;
        vehicleStateInfo.set_iBatteryAging(95);
        
        // battery_charge
        if(battCharge >= MAX_BATTCHARGE)    // 90
            OFFSET_BATTCHARGE = -2;
        else if(battCharge <= MIN_BATTCHARGE)    // 70
            OFFSET_BATTCHARGE = 2;
        vehicleStateInfo.set_iBatteryCharge(95);

        // battery_capacity
        if(battCapacity >= MAX_BATTCAPA)    // 100
            OFFSET_BATTCAPA = -1;
        else if(battCapacity <= MIN_BATTCAPA)    // 90
            OFFSET_BATTCAPA = 1;
        vehicleStateInfo.set_iBatteryCapacity(60);
        
        // malfunction
        vehicleStateInfo.set_iMalFunction(malfunction);

        // Head Lamp
        vehicleStateInfo.set_iHeadLamp(headlamp);

        // Break Lamp
        vehicleStateInfo.set_iBreakLamp_L(brakelampL);
        vehicleStateInfo.set_iBreakLamp_R(brakelampR);

        // Tailgate
        vehicleStateInfo.set_iTailgate(tailgate);

        // Door
        vehicleStateInfo.set_iDoor_FL(doorFL);
        vehicleStateInfo.set_iDoor_FR(doorFR);
        vehicleStateInfo.set_iDoor_RL(doorRL);
        vehicleStateInfo.set_iDoor_RR(doorRR);

        // Coolant Temp
        if(coolantTemp >= MAX_COOL_T)
            OFFSET_COOL_T = -1;
        else if(coolantTemp <= MIN_COOL_T)
            OFFSET_COOL_T = 1;
        // The coolant temperature climbs by 1 per call from 0, so it needs about 90 calls to warm
        // up; after that it moves between 90 and 100.
        coolantTemp += OFFSET_COOL_T;
        vehicleStateInfo.set_iCoolant_Temp(coolantTemp);

        // The configured pressure is an integer in kPa. When isAutoLinkBasicApp is false it is
        // converted with 1 kPa = 0.145038 psi or 0.01 bar; any other unit string leaves the value
        // unchanged. Example: 230 becomes 33.35874 psi or 2.3 bar.
        pressureFL = Integer.valueOf(SimulConfig.getValueFromKey("tpms_fl")).intValue();
        if(!GlobalConstant.isAutoLinkBasicApp) {
            if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
                pressureFL = pressureFL * 0.145038f;
            } else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {
                pressureFL = pressureFL * 0.01f;
            }
        }
        // Formatting to one decimal place and parsing back rounds the stored value, so 33.35874 is
        // stored as 33.4; the three other wheels below follow the same steps.
        pressureFL = Float.valueOf(decimalFormat1.format(pressureFL)).floatValue();
        vehicleStateInfo.set_iPressure_FL(pressureFL);

        pressureFR = Integer.valueOf(SimulConfig.getValueFromKey("tpms_fr")).intValue();
        if(!GlobalConstant.isAutoLinkBasicApp) {
            if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
                pressureFR = pressureFR * 0.145038f;
            } else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {
                pressureFR = pressureFR * 0.01f;
            }
        }
        pressureFR = Float.valueOf(decimalFormat1.format(pressureFR)).floatValue();
        vehicleStateInfo.set_iPressure_FR(pressureFR);

        pressureRL = Integer.valueOf(SimulConfig.getValueFromKey("tpms_rl")).intValue();
        if(!GlobalConstant.isAutoLinkBasicApp) {
            if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
                pressureRL = pressureRL * 0.145038f;
            } else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {
                pressureRL = pressureRL * 0.01f;
            }
        }
        pressureRL = Float.valueOf(decimalFormat1.format(pressureRL)).floatValue();
        vehicleStateInfo.set_iPressure_RL(pressureRL);

        pressureRR = Integer.valueOf(SimulConfig.getValueFromKey("tpms_rr")).intValue();
        if(!GlobalConstant.isAutoLinkBasicApp) {
            if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
                pressureRR = pressureRR * 0.145038f;
            } else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {
                pressureRR = pressureRR * 0.01f;
            }
        }
        pressureRR = Float.valueOf(decimalFormat1.format(pressureRR)).floatValue();
        vehicleStateInfo.set_iPressure_RR(pressureRR);

        // Tyre temperatures are passed through from the configuration unchanged.
        temperatureFL = Integer.valueOf(SimulConfig.getValueFromKey("tire_fl_temper")).intValue();
        vehicleStateInfo.set_iTemperature_FL(temperatureFL);
        temperatureFR = Integer.valueOf(SimulConfig.getValueFromKey("tire_fr_temper")).intValue();
        vehicleStateInfo.set_iTemperature_FR(temperatureFR);
        temperatureRL = Integer.valueOf(SimulConfig.getValueFromKey("tire_rl_temper")).intValue();
        vehicleStateInfo.set_iTemperature_RL(temperatureRL);
        temperatureRR = Integer.valueOf(SimulConfig.getValueFromKey("tire_rr_temper")).intValue();
        vehicleStateInfo.set_iTemperature_RR(temperatureRR);

        // Incremented before the door checks, so on the first call after a reset doorCount is 1.
        doorCount++;
        // kind of Door
        int tmpDoorFL = Integer.valueOf(SimulConfig.getValueFromKey("door_fl")).intValue();
        if(tmpDoorFL == 0) {
            vehicleStateInfo.set_iDoor_FL(0);
        } else {
            // A door configured with N opens once doorCount reaches N * 2: with N = 3 it reports 1
            // from the sixth call onward. Before that, the value set earlier from the doorFL field
            // is kept, and a value of 0 forces the door closed.
            if(doorCount >= (tmpDoorFL * DOOR_COUNT_OFFSET)) {
                vehicleStateInfo.set_iDoor_FL(1);
            }
        }
        int tmpDoorFR = Integer.valueOf(SimulConfig.getValueFromKey("door_fr")).intValue();
        if(tmpDoorFR == 0) {
            vehicleStateInfo.set_iDoor_FR(0);
        } else {
            if(doorCount >= (tmpDoorFR * DOOR_COUNT_OFFSET)) {
                vehicleStateInfo.set_iDoor_FR(1);
            }
        }
        int tmpDoorRL = Integer.valueOf(SimulConfig.getValueFromKey("door_rl")).intValue();
        if(tmpDoorRL == 0) {
            vehicleStateInfo.set_iDoor_RL(0);
        } else {
            if(doorCount >= (tmpDoorRL * DOOR_COUNT_OFFSET)) {
                vehicleStateInfo.set_iDoor_RL(1);
            }
        }
        int tmpDoorRR = Integer.valueOf(SimulConfig.getValueFromKey("door_rr")).intValue();
        if(tmpDoorRR == 0) {
            vehicleStateInfo.set_iDoor_RR(0);
        } else {
            if(doorCount >= (tmpDoorRR * DOOR_COUNT_OFFSET)) {
                vehicleStateInfo.set_iDoor_RR(1);
            }
        }
        int tmpDoorBonnet = Integer.valueOf(SimulConfig.getValueFromKey("door_bonnet")).intValue();
        if(tmpDoorBonnet == 0) {
            vehicleStateInfo.set_iUcBonnect(0);
        } else {
            if(doorCount >= (tmpDoorBonnet * DOOR_COUNT_OFFSET)) {
                vehicleStateInfo.set_iUcBonnect(1);
            }
        }
        // The trunk setting writes the same tailgate field that was set earlier from the tailgate
        // member, so whatever it sets here is what the returned object holds.
        int tmpDoorTrunk = Integer.valueOf(SimulConfig.getValueFromKey("door_trunk")).intValue();
        if(tmpDoorTrunk == 0) {
            vehicleStateInfo.set_iTailgate(0);
        } else {
            if(doorCount >= (tmpDoorTrunk * DOOR_COUNT_OFFSET)) {
                vehicleStateInfo.set_iTailgate(1);
            }
        }

        return vehicleStateInfo;
    }
}
