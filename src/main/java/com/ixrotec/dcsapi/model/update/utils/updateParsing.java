/*
 * Turns raw byte frames from the vehicle device into DriveInfo, ETCInfo, VehicleStateInfo and
 * EngineStatusInfo objects, with one synchronized parse method per frame kind. Each method reads
 * fields at sequential or fixed offsets into instance fields, converts units according to the
 * GlobalConstant unit strings, and copies the fields into a new result object. Fields that a
 * shorter frame omits keep their last value. The fast-frame fuel level is smoothed by a 64-entry
 * moving-average filter that persists across calls. The fast, slow1 and slow2 parsers also save a
 * frame's hex text as start or end data through StartEndData, driven by the GlobalConstant save
 * flags and the context from setContext.
 */
package com.ixrotec.dcsapi.model.update.utils;

import android.content.Context;
import android.util.Log;

import com.ixrotec.dcsapi.datastore.StartEndData;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.EngineStatusInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance carries state across frames: the fuel filter history and every parsed field persist
 * between calls. The four parse methods are synchronized on the instance, so two frames never
 * interleave their writes.
 */
public class updateParsing {

    /**
     * Passed to StartEndData.getInstance whenever a start or end frame is saved; it is null until
     * setContext runs.
     */
    Context mContext = null;
    public void setContext(Context context) {this.mContext = context;}

    private static final int ENGINE_OFF = 0;
    /**
     * Value of the first engine-status byte that reports the engine running; any other byte value
     * is treated as off.
     */
    private static final int ENGINE_ON = 1;
    /**
     * Window length of the fuel filter. add() caps the buffer at this many readings, and the
     * parser's filter is built with it as the decision factor, which gives a preset fill of 65
     * calls.
     */
    private static final int FUEL_FILTER_STEP_SIZE = 64;
    /**
     * Length of a slow1 frame that carries only speed sections 0–4 and the five pattern times: 6
     * single bytes plus ten 4-byte values. The slow1 parser tests the literal 46 for this layout.
     */
    static final int SLOW1_OLD_SIZE = 46;
    //----------------------------------------------------------------------------
//	#########################################
//	Fuel level moving average filter.
//	#########################################
    private static class IntegerMovingAverageFilter
    {
        /**
         * add() keeps at most FUEL_FILTER_STEP_SIZE positive readings in mBuffer and recomputes
         * their sum into mTotalValue, so average() is a plain integer mean over whatever is held.
         */
        protected long mTotalValue = 0;
        protected long mDividerSize = 0;
        protected int mIndex = 0;
        protected int mBufferSize = 10;
        protected List<Integer> mBuffer = null;

        /**
         * mBuffer must exist before clear() runs, because clear() empties it; in the preset
         * subclass the call dispatches to the overriding clear() too. With decisionFactor 64,
         * mDividerSize is 64 and mBufferSize is 65.
         */
        public IntegerMovingAverageFilter(int decisionFactor)
        {
            super();
            mDividerSize = decisionFactor;
            mBufferSize = (int) (mDividerSize + 1);
            mBuffer = new ArrayList<Integer>();
            clear();
        }

        public void add(int input)
        {
            // A reading of 0 leaves the buffer and total as they were, so it does not pull the
            // average down.
            if ( input > 0 ) {
                mBuffer.add(input); // add item to the buffer.
                // The list reaches 65 entries only for a moment: the oldest entry is removed at
                // once, so the window holds the newest 64 readings.
                if (mBuffer.size() == FUEL_FILTER_STEP_SIZE + 1) {
                    mBuffer.remove(0);  // remove first item as putting new item.
                }

                // Summing the whole window on each add keeps mTotalValue exact after removals; for
                // the byte readings fed here it is at most 64 × 255 = 16320, well inside int
                // range.
                int sum = 0;
                for (int i = 0; i < mBuffer.size(); i++) {
                    sum += mBuffer.get(i);
                }

                mTotalValue = sum;
            }
        }

        public int average()
        {
            // Because add() never leaves more than 64 entries, this branch serves every non-empty
            // buffer; e.g. entries 40, 40 and 43 give 123 / 3 = 41 after integer division.
            if( mBuffer.size() < (FUEL_FILTER_STEP_SIZE + 1) && mBuffer.size() > 0) {
                return (int) ( mTotalValue / mBuffer.size() );
            }
            // Reached only with an empty buffer, where the total is 0, so the result is 0 / 64 =
            // 0.
            return (int) (mTotalValue / mDividerSize);
        }

        public void clear()
        {
            mBuffer.clear();
            mTotalValue = 0;
            mIndex = 0;
        }
    }

    /**
     * Fills the whole window with the value of the first add() after construction or clear(), so
     * the average starts at that reading instead of building up from a short history.
     */
    private static class PresetIntegerMovingAverageFilter extends IntegerMovingAverageFilter
    {
        protected boolean mIsInitializedPreset = false;
        public PresetIntegerMovingAverageFilter(int decisionFactor)
        {
            super(decisionFactor);
        }

        @Override
        public void add(int input)
        {
            // The flag is set before the fill, even when the first input is 0. In that case the
            // fill adds nothing, because the base add() drops zeros, and no later call fills again
            // until clear().
            if (!mIsInitializedPreset)
            {
                mIsInitializedPreset = true;
                setBufferWithValue(input);
            }
            // After the preset, the same value goes in once more. A first reading of 40 leaves 64
            // copies of 40, so average() returns 40, and a following 50 gives (63 × 40 + 50) / 64
            // = 40.
            super.add(input);
        }

        @Override
        public void clear()
        {
            // Resetting the flag makes the next add() preset the window again.
            mIsInitializedPreset = false;
            super.clear();
        }

        /**
         * Calls the base add() mBufferSize (65) times; the 65th call pushes out the first copy, so
         * the window ends with 64 copies.
         */
        protected void setBufferWithValue(int input)
        {
            for (int index = 0; index < mBufferSize; index++)
            {
                super.add(input);
            }
        }
    }

    // step1 / 주행기본
    private int speed = 0;		// 속도 (km/h)
    /**
     * Each parse method overwrites only its own group of these fields; a value that a frame does
     * not carry keeps whatever the previous frame or the initializer left.
     */
    private int rpm = 0;			// RPM
    private int engineRun_t = 0;	// Engine Run Time (sec)
    /**
     * Like fuel_i, this is kept as read, with no unit conversion; only fuel_t is converted to
     * gallons.
     */
    private float mileageA = 0;		// 연비(km/L)
    private float fuel_i = 0;		// 순간 연료 소모량(L/h)
    private float fuel_t = 0;		// 누적연료 소모량(L)
    /**
     * odometerA and odometerT are stored already scaled to km or miles by the fast parser.
     */
    private float odometerA = 0;	// 누적 주행거리(km)
    private float odometerT = 0;	// trip B
    private int footBrake = 0;		// 풋브레이크 (0:미조작 1:조작)
    private String gearMode = "";		// 기어 단수 (P, R, N, D, 1단, 2단, 3단, 4단...)
    private int gearStage = 0;		// 기어 단수값 (1단 : 1, 2단 : 2, 3단 : 3 , .... )
    private int fuelCut = 0;		// Fuel-Cut 여부 (ON / OFF);
    private int fuelLev = 0;		// 연료잔량
    private int accPos = 0;         // ACC 포지션

    private int engineLoad = 0;
    private int engineReady = 0;
    /**
     * Read only from fast frames of 39 bytes or more; a shorter frame leaves the previous value.
     */
    private float power = 0;

    // step1 / 급가속/급감속
    private int acu1 = 0;		// ECU 에어백 상태1 (급가속/급감속 Raw Data)
    private int acu2 = 0;		// ECU 에어백 상태2
    private int acu3 = 0;		// ECU 에어백 상태3
    private int acu4 = 0;		// ECU 에어백 상태4

    private int speedMax = 0;	// 최고 속도 km/h (driving record)
    private int speedAver = 0;	// 평균 속도 km/h (driving record)

    // step4 / Diretive ETC
    private int spdSection_t0 = 0;	// 0~10
    private int spdSection_t1 = 0;	// 11~20
    private int spdSection_t2 = 0;	// 21~30
    private int spdSection_t3 = 0;	// 31~40
    private int spdSection_t4 = 0;	// 41~50
    /**
     * Sections t5 to t14 are read only from slow1 frames longer than 46 bytes, and t15 only when
     * eData is also 1; otherwise they keep their earlier values.
     */
    private int spdSection_t5 = 0;	// 51~60
    private int spdSection_t6 = 0;	// 61~70
    private int spdSection_t7 = 0;	// 71~80
    private int spdSection_t8 = 0;	// 81~90
    private int spdSection_t9 = 0;	// 91~100
    private int spdSection_t10 = 0;	// 101~110
    private int spdSection_t11 = 0;	// 111~120
    private int spdSection_t12 = 0;	// 121~130
    private int spdSection_t13 = 0;	// 131~140
    private int spdSection_t14 = 0;	// 141~150
    private int spdSection_t15 = 0;	// 151~

    // step4 / Parinciple driving pattern
    private int engine_idle_t = 0;	// 공회전
    private int stop_t = 0;		// 정차
    private int brake_t = 0;		// 제동
    private int inertia_t = 0;	// 관성
    private int general_t = 0;	// 일반

    // step4 / Diretive ETC.
    private int m_usSpd_Retardation_t = 0;	// 평균 감속 속도 (s)
    /**
     * These four come from 2-byte values in long slow1 frames and keep their old values after a
     * 46-byte frame.
     */
    private int m_usSpd_Acceleraion_t = 0;	// 평균 가속 속도 (s)
    private int m_ucRpm_max = 0;				// 최대 RPM
    private int m_ucRpm_aver = 0;				// 평균 RPM

    // Additional ACU data
    private int collision = -1;
    /**
     * collision starts at -1 and cornering at 0; each changes only when a slow1 frame is long
     * enough to carry it.
     */
    private int cornering = 0;

    // step2 / 배터리 시공용
    private float battV = 0;	// 배터리전압
    private float battC = 0;	// 배터리전류
    private int battCharge = 0;
    private int battHealth = 0;
    private int battCapacity = 0;

    // step2 / 제동상태 모니터링
    private float pressureFL=0;
    /**
     * Tyre pressures after the optional unit conversion in the slow2 parser.
     */
    private float pressureFR=0;
    private float pressureRL=0;
    private float pressureRR=0;

    // step2 / 자기진단정보
    private int malfunction = 0;			// Malfunction
    private int headlamp = 0;               // Head Lamp
    private int brakelampL = 0;             // 제동등(L) (0:OFF, 1:ON)
    private int brakelampR = 0;             // 제동등(R) (0:OFF, 1:ON)
    private int tailgate = 0;				// 테일개이트 (0:+|↑|+, 1:+|↓|+)
    private int doorFL = 0;					// 운전석 문콕 (0:+|○|+, 1:+|●|+)
    private int doorFR = 0;					// 동승석 문콕 (0:+|○|+, 1:+|●|+)
    private int doorRL = 0;					// 뒷좌석(L) 문콕 (0:+|○|+, 1:+|●|+)
    private int doorRR = 0;					// 뒷좌석(R) 문콕 (0:+|○|+, 1:+|●|+)
    private int coolantTemp = 0; 			// 엔진 냉각수온도 (0~250 ℃)
    private int bonnet = 0;					// 후드 (0:+|⊃|+, 1:+|∩|+

    // step3 / TPMS 모니터링
    private float tpmsFL=0;
    /**
     * Filled from slow2 bytes 38–53 and passed to the VehicleStateInfo temperature setters.
     */
    private float tpmsFR=0;
    private float tpmsRL=0;
    private float tpmsRR=0;

    /**
     * Read from slow2 byte 54 only when the frame has it; a 54-byte frame leaves it unchanged.
     */
    private int socState = 0;           // ucSOC_state

    /**
     * Hex text of the last start and end frames handed to StartEndData, one pair per frame kind.
     */
    private String s_fData, e_fData;
    private String s_s1Data, e_s1Data;
    private String s_s2Data, e_s2Data = null;

    /**
     * Starts at -1 and becomes 1 or 0 after the first engine-status frame.
     */
    private int isEngineOn = -1;
    /**
     * Kept for the life of this object and never cleared here, so fuel-level smoothing spans all
     * fast frames.
     */
    private IntegerMovingAverageFilter mFuelFilter = new PresetIntegerMovingAverageFilter(FUEL_FILTER_STEP_SIZE);


    /**
     * Reads a fast frame in sequence: byte 0 speed, bytes 1–2 RPM, then 4-byte run time (3–6),
     * economy (7–10), instantaneous fuel (11–14), total fuel (15–18), odometer (19–22) and trip
     * (23–26). Single bytes follow at 27–34, and power at 35–38 is optional. The frame must hold
     * at least 35 bytes.
     */
    public synchronized DriveInfo getParsingObdPeriodFastFuncData(byte data[])
    {
        // Reused for every 4-byte value; each read overwrites all four slots, so nothing carries
        // over between fields.
        byte[] byteTmp = new byte[4];

        int iTmp = 0;
        int iIndex = 0;

        int iDrivePattern = 0;  		// 주행패턴(공회전 : ECO0, 정차 : ECO1, 제동 : ECO2, 관성 : ECO3, 그외 : ECO4)

        int ifFuel;

        speed = data[iIndex++] & 0xFF;
        // 속도 (km/h)
        if (GlobalConstant.speedUnit.equalsIgnoreCase("MPH")) {
            // The cast truncates: 100 km/h gives 62 mph, and 1 km/h gives 0, which the pattern
            // logic then treats as standing still.
            speed = (int) (speed * 0.621371f);
        }

        iTmp = (int) (StructureConvertHelper.bytesToShort(new byte[]{data[iIndex++], data[iIndex++]}, 2)) & 0xFFFF;
        rpm = iTmp;

        byteTmp[0] = data[iIndex++];
        byteTmp[1] = data[iIndex++];
        byteTmp[2] = data[iIndex++];
        byteTmp[3] = data[iIndex++];
        engineRun_t = StructureConvertHelper.bytesToInt(byteTmp, 2);		// 엔진구동후 주행시간(sec)

        // The three float values fill byteTmp from index 3 down to 0, the reverse of the integer
        // fields, before bytesToFloat decodes them.
        byteTmp[3] = data[iIndex++];
        byteTmp[2] = data[iIndex++];
        byteTmp[1] = data[iIndex++];
        byteTmp[0] = data[iIndex++];
        mileageA = StructureConvertHelper.bytesToFloat(byteTmp, 2);		// 연비(km/L)

        byteTmp[3] = data[iIndex++];
        byteTmp[2] = data[iIndex++];
        byteTmp[1] = data[iIndex++];
        byteTmp[0] = data[iIndex++];
        fuel_i = StructureConvertHelper.bytesToFloat(byteTmp, 2);		// 순간 연료 소모량(L/h)

        byteTmp[3] = data[iIndex++];
        byteTmp[2] = data[iIndex++];
        byteTmp[1] = data[iIndex++];
        byteTmp[0] = data[iIndex++];
        fuel_t = StructureConvertHelper.bytesToFloat(byteTmp, 2);		// 누적연료 소모량(L)
        // Only the total fuel is converted; e.g. 10 L becomes 2.64 gal.
        if (GlobalConstant.volumeUnit.equalsIgnoreCase("gal")) {
            fuel_t = fuel_t * 0.264172f;
        }

        byteTmp[0] = data[iIndex++];
        byteTmp[1] = data[iIndex++];
        byteTmp[2] = data[iIndex++];
        byteTmp[3] = data[iIndex++];
        odometerA = (float) StructureConvertHelper.bytesToInt(byteTmp, 2);	// 누적거리
        // The raw counter is scaled by 0.001 to km, and any distance unit other than "km" becomes
        // miles; e.g. raw 12345 gives 12.345 km or about 7.67 miles.
        if (GlobalConstant.distanceUnit.equalsIgnoreCase("km")) {
            odometerA = odometerA * 0.001f;
        } else {
            odometerA = odometerA * 0.001f * 0.621371f;
        }

        byteTmp[0] = data[iIndex++];
        byteTmp[1] = data[iIndex++];
        byteTmp[2] = data[iIndex++];
        byteTmp[3] = data[iIndex++];
        odometerT = (float) StructureConvertHelper.bytesToInt(byteTmp, 2); //trip B;
        if (GlobalConstant.distanceUnit.equalsIgnoreCase("km")) {
            odometerT = odometerT * 0.001f;
        } else {
            odometerT = odometerT * 0.001f * 0.621371f;
        }


        footBrake = data[iIndex++] & 0xFF;

        gearStage = data[iIndex++] & 0xFF;
        // The gear mode is a single ASCII byte turned into a one-character string.
        byte[] byteAscii = {data[iIndex++]};
        gearMode = StructureConvertHelper.bytesToAsciiString(byteAscii);

        fuelCut = data[iIndex++] & 0xFF;

        ifFuel = data[iIndex++] & 0xFF;
        // The smoothed value, not the raw byte, is reported as the fuel level; a raw 0 is ignored
        // by the filter, so the previous average is reused.
        mFuelFilter.add(ifFuel);
        fuelLev = mFuelFilter.average();

        accPos = data[iIndex++] & 0xFF;
        engineLoad = data[iIndex++] & 0xFF;
        engineReady = data[iIndex++] & 0xFF;

        // Power is read from bytes 35-38, only when the frame carries all four.
        if(data.length>38)
        {
            byteTmp[0] = data[iIndex++];
            byteTmp[1] = data[iIndex++];
            byteTmp[2] = data[iIndex++];
            byteTmp[3] = data[iIndex++];
            power = StructureConvertHelper.bytesToInt(byteTmp, 2);

        }

        ////////Assign Driving Pattern

        if(speed == 0 && rpm > 0 && footBrake == 0 && accPos == 0){
            // Patterns by speed, RPM, brake and accelerator: stopped and idling gives 0, stopped
            // with the brake 1, moving with the brake and no throttle 2, moving with neither 3,
            // and moving with throttle and no brake 4.
            iDrivePattern = 0;
        }

        else if(speed == 0 && rpm > 0 && footBrake == 1 && accPos == 0)
        {
            iDrivePattern = 1;
        }

        else if(speed > 0 && rpm > 0 && footBrake == 1 && accPos == 0)
        {
            iDrivePattern = 2;
        }

        else if(speed > 0 && rpm > 0 && footBrake == 0 && accPos == 0)
        {
            iDrivePattern = 3;
        }

        else if(speed > 0 && rpm > 0 && footBrake == 0 && accPos != 0)
        {
            iDrivePattern = 4;
        }
        else
        {
            // Everything else falls back to 0, including RPM 0, brake and throttle together,
            // throttle while stopped, and brake bytes other than 0 or 1.
            iDrivePattern = 0;
        }

        DriveInfo driveInfo = new DriveInfo();
        driveInfo.set_iRPM(rpm);
        driveInfo.set_iSpeed(speed);
        driveInfo.set_iOdometerRun(odometerA);
        driveInfo.set_iOdometerTrip(odometerT);
        driveInfo.set_iBrakePedal(footBrake);
        driveInfo.set_iAccelPos(accPos);
        driveInfo.set_iFuelCut(fuelCut);
        driveInfo.set_iFuelLevel(fuelLev);
        // Available range and average fuel use are not taken from the frame and are reported as 0.
        driveInfo.set_iavailableRun(0.0f);
        driveInfo.set_iEngineRun(engineRun_t);
        driveInfo.set_dMomentUseFule(fuel_i);
        driveInfo.set_dAvgUseFule(0.0f);
        driveInfo.set_dFueEfficiency(mileageA);
        driveInfo.set_iDrivePattern(iDrivePattern);
        driveInfo.set_dTotalFuel(fuel_t);
        driveInfo.set_strGearMode(gearMode);
        driveInfo.set_iGearStage(gearStage);
        driveInfo.set_iEngineLoad(engineLoad);
        driveInfo.set_iEngineReady(engineReady);
        driveInfo.set_iPower(power);


        // With the flag at 0, the frame is saved as start data and the flag moves to 1; while the
        // flag is 1, nothing is saved. At 2, the frame is saved as end data and the flag returns
        // to 0, so the next frame becomes a new start. The checks run in this order, so one call
        // never saves both, and nothing in this class sets the flag to 2.
        if(GlobalConstant.f_saveFlag == 0) {
            // 시동이 켜졌을 시 DATA 저장
            s_fData = StructureConvertHelper.bytesToHexaString2(data);
            Log.d("Dev Tester / hex test", s_fData);
            StartEndData.getInstance(mContext).setS_fData(s_fData);
            GlobalConstant.f_saveFlag = 1;
        }

        if(GlobalConstant.f_saveFlag == 2) {
            e_fData = StructureConvertHelper.bytesToHexaString2(data);
            StartEndData.getInstance(mContext).setE_fData(e_fData);
            GlobalConstant.f_saveFlag = 0;
        }

        return driveInfo;
    }

    /**
     * A 46-byte frame holds bytes 0–5, speed sections 0–4 (6–25) and pattern times (26–45). A
     * longer frame adds sections 5–14, plus section 15 only when eData is 1, then four 2-byte
     * values and the optional collision and cornering bytes. Long frames need at least 94 bytes
     * for eData 0 and 98 for eData 1.
     */
    public synchronized ETCInfo getParsingObdPeriodSlow1FuncData(byte[] data, int eData)
    {
        int iIndex = 0;

        byte[] byteTmp2 = new byte[2];
        byte[] byteTmp = new byte[4];

        {
            // 이미지별 급가속 Raw Data
            acu1 = data[iIndex++] &0xFF;
            acu2 = data[iIndex++] & 0xFF;
            acu3 = data[iIndex++] & 0xFF;
            acu4 = data[iIndex++] & 0xFF;

            // 최고속도 / 평균속도
            speedMax = data[iIndex++] & 0xFF;
            // Same truncating conversion as the fast speed; e.g. 130 km/h gives 80 mph.
            if(GlobalConstant.speedUnit.equalsIgnoreCase("MPH"))
                speedMax = (int)(speedMax* 0.621371f);
            speedAver = data[iIndex++] & 0xFF;
            if(GlobalConstant.speedUnit.equalsIgnoreCase("MPH"))
                speedAver = (int)(speedAver* 0.621371f);

            // 속도구간 별 주행시간(sec)
            byteTmp[0] = data[iIndex++];
            byteTmp[1] = data[iIndex++];
            byteTmp[2] = data[iIndex++];
            byteTmp[3] = data[iIndex++];
            spdSection_t0 = StructureConvertHelper.bytesToInt(byteTmp, 2);

            byteTmp[0] = data[iIndex++];
            byteTmp[1] = data[iIndex++];
            byteTmp[2] = data[iIndex++];
            byteTmp[3] = data[iIndex++];
            spdSection_t1 = StructureConvertHelper.bytesToInt(byteTmp, 2);

            byteTmp[0] = data[iIndex++];
            byteTmp[1] = data[iIndex++];
            byteTmp[2] = data[iIndex++];
            byteTmp[3] = data[iIndex++];
            spdSection_t2 = StructureConvertHelper.bytesToInt(byteTmp, 2);

            byteTmp[0] = data[iIndex++];
            byteTmp[1] = data[iIndex++];
            byteTmp[2] = data[iIndex++];
            byteTmp[3] = data[iIndex++];
            spdSection_t3 = StructureConvertHelper.bytesToInt(byteTmp, 2);

            byteTmp[0] = data[iIndex++];
            byteTmp[1] = data[iIndex++];
            byteTmp[2] = data[iIndex++];
            byteTmp[3] = data[iIndex++];
            spdSection_t4 = StructureConvertHelper.bytesToInt(byteTmp, 2);

            // The extra sections occupy bytes 26–65, plus 66–69 for section 15; without them, the
            // pattern times start right at byte 26.
            if(data.length > 46)
            {
                byteTmp[0] = data[iIndex++];
                byteTmp[1] = data[iIndex++];
                byteTmp[2] = data[iIndex++];
                byteTmp[3] = data[iIndex++];
                spdSection_t5 = StructureConvertHelper.bytesToInt(byteTmp, 2);

                byteTmp[0] = data[iIndex++];
                byteTmp[1] = data[iIndex++];
                byteTmp[2] = data[iIndex++];
                byteTmp[3] = data[iIndex++];
                spdSection_t6 = StructureConvertHelper.bytesToInt(byteTmp, 2);

                byteTmp[0] = data[iIndex++];
                byteTmp[1] = data[iIndex++];
                byteTmp[2] = data[iIndex++];
                byteTmp[3] = data[iIndex++];
                spdSection_t7 = StructureConvertHelper.bytesToInt(byteTmp, 2);

                byteTmp[0] = data[iIndex++];
                byteTmp[1] = data[iIndex++];
                byteTmp[2] = data[iIndex++];
                byteTmp[3] = data[iIndex++];
                spdSection_t8 = StructureConvertHelper.bytesToInt(byteTmp, 2);

                byteTmp[0] = data[iIndex++];
                byteTmp[1] = data[iIndex++];
                byteTmp[2] = data[iIndex++];
                byteTmp[3] = data[iIndex++];
                spdSection_t9 = StructureConvertHelper.bytesToInt(byteTmp, 2);

                byteTmp[0] = data[iIndex++];
                byteTmp[1] = data[iIndex++];
                byteTmp[2] = data[iIndex++];
                byteTmp[3] = data[iIndex++];
                spdSection_t10 = StructureConvertHelper.bytesToInt(byteTmp, 2);

                byteTmp[0] = data[iIndex++];
                byteTmp[1] = data[iIndex++];
                byteTmp[2] = data[iIndex++];
                byteTmp[3] = data[iIndex++];
                spdSection_t11 = StructureConvertHelper.bytesToInt(byteTmp, 2);

                byteTmp[0] = data[iIndex++];
                byteTmp[1] = data[iIndex++];
                byteTmp[2] = data[iIndex++];
                byteTmp[3] = data[iIndex++];
                spdSection_t12 = StructureConvertHelper.bytesToInt(byteTmp, 2);

                byteTmp[0] = data[iIndex++];
                byteTmp[1] = data[iIndex++];
                byteTmp[2] = data[iIndex++];
                byteTmp[3] = data[iIndex++];
                spdSection_t13 = StructureConvertHelper.bytesToInt(byteTmp, 2);

                byteTmp[0] = data[iIndex++];
                byteTmp[1] = data[iIndex++];
                byteTmp[2] = data[iIndex++];
                byteTmp[3] = data[iIndex++];
                spdSection_t14 = StructureConvertHelper.bytesToInt(byteTmp, 2);

                // 프로토콜 버전 1에서는 속도 구간 15까지 포함됨
                if (eData == 1)
                {
                    byteTmp[0] = data[iIndex++];
                    byteTmp[1] = data[iIndex++];
                    byteTmp[2] = data[iIndex++];
                    byteTmp[3] = data[iIndex++];
                    spdSection_t15 = StructureConvertHelper.bytesToInt(byteTmp, 2);
                }
            }
            // 주행패턴별 주행시간(sec)
            byteTmp[0] = data[iIndex++];
            // Pattern times end at byte 45 in a 46-byte frame, 85 in a long eData 0 frame and 89
            // in a long eData 1 frame.
            byteTmp[1] = data[iIndex++];
            byteTmp[2] = data[iIndex++];
            byteTmp[3] = data[iIndex++];
            engine_idle_t = StructureConvertHelper.bytesToInt(byteTmp, 2);

            byteTmp[0] = data[iIndex++];
            byteTmp[1] = data[iIndex++];
            byteTmp[2] = data[iIndex++];
            byteTmp[3] = data[iIndex++];
            stop_t = StructureConvertHelper.bytesToInt(byteTmp, 2);

            byteTmp[0] = data[iIndex++];
            byteTmp[1] = data[iIndex++];
            byteTmp[2] = data[iIndex++];
            byteTmp[3] = data[iIndex++];
            brake_t = StructureConvertHelper.bytesToInt(byteTmp, 2);

            byteTmp[0] = data[iIndex++];
            byteTmp[1] = data[iIndex++];
            byteTmp[2] = data[iIndex++];
            byteTmp[3] = data[iIndex++];
            inertia_t = StructureConvertHelper.bytesToInt(byteTmp, 2);

            byteTmp[0] = data[iIndex++];
            byteTmp[1] = data[iIndex++];
            byteTmp[2] = data[iIndex++];
            byteTmp[3] = data[iIndex++];
            general_t = StructureConvertHelper.bytesToInt(byteTmp, 2);

            if(data.length>46)
            {

                // Two-byte values are masked with 0xFFFF so they read as 0–65535 rather than as
                // negative shorts.
                byteTmp2[0] = data[iIndex++];
                byteTmp2[1] = data[iIndex++];
                m_usSpd_Retardation_t = (int)(StructureConvertHelper.bytesToShort(byteTmp2, 2)) & 0xFFFF;

                byteTmp2[0] = data[iIndex++];
                byteTmp2[1] = data[iIndex++];
                m_usSpd_Acceleraion_t = (int)(StructureConvertHelper.bytesToShort(byteTmp2, 2)) &0xFFFF;

                byteTmp2[0] = data[iIndex++];
                byteTmp2[1] = data[iIndex++];
                m_ucRpm_max = (int)(StructureConvertHelper.bytesToShort(byteTmp2, 2)) &0xFFFF;

                byteTmp2[0] = data[iIndex++];
                byteTmp2[1] = data[iIndex++];
                m_ucRpm_aver = (int)(StructureConvertHelper.bytesToShort(byteTmp2, 2)) &0xFFFF;
            }

            //VTC Collision, Cornering value
            if (eData == 0 && data.length>94)
            {
                // For eData 0 the 2-byte values end at byte 93, so collision is byte 94 and
                // cornering byte 95; any eData other than 0 or 1 reads neither.
                collision = data[iIndex++] &0xFF;
                if (data.length > 95)
                {
                    cornering = data[iIndex++] &0xFF;
                }
            }
            // Protocol Version 1: collision and cornering follow the RPM values
            else if (eData == 1 && data.length > 98)
            {
                // For eData 1 the fields start at byte 98; cornering is read only when byte 99
                // exists.
                collision = data[iIndex++] & 0xFF;
                if (data.length > 99)
                {
                    cornering = data[iIndex++] & 0xFF;
                }
            }
        }

        ETCInfo etcInfo = new ETCInfo();
        etcInfo.set_iProtocolVer(eData);
        // The emergency level is fixed at 1, and the maximum speed goes through two setters.
        etcInfo.set_iEmergencyLevel(1);
        etcInfo.set_iAirbag1(acu1);
        etcInfo.set_iAirbag2(acu2);
        etcInfo.set_iAirbag3(acu3);
        etcInfo.set_iAirbag4(acu4);
        etcInfo.set_iHighSpeed(speedMax);
        etcInfo.set_iSpeedMax(speedMax);
        etcInfo.set_iAvgSpeed(speedAver);
        etcInfo.set_fAccSpeed0(spdSection_t0);
        etcInfo.set_fAccSpeed1(spdSection_t1);
        etcInfo.set_fAccSpeed2(spdSection_t2);
        etcInfo.set_fAccSpeed3(spdSection_t3);
        etcInfo.set_fAccSpeed4(spdSection_t4);
        etcInfo.set_fAccSpeed5(spdSection_t5);
        etcInfo.set_fAccSpeed6(spdSection_t6);
        etcInfo.set_fAccSpeed7(spdSection_t7);
        etcInfo.set_fAccSpeed8(spdSection_t8);
        etcInfo.set_fAccSpeed9(spdSection_t9);
        etcInfo.set_fAccSpeed10(spdSection_t10);
        etcInfo.set_fAccSpeed11(spdSection_t11);
        etcInfo.set_fAccSpeed12(spdSection_t12);
        etcInfo.set_fAccSpeed13(spdSection_t13);
        etcInfo.set_fAccSpeed14(spdSection_t14);
        etcInfo.set_fAccSpeed15(spdSection_t15);
        etcInfo.set_fDPattern0(engine_idle_t);
        etcInfo.set_fDPattern1(stop_t);
        etcInfo.set_fDPattern2(brake_t);
        etcInfo.set_fDPattern3(inertia_t);
        etcInfo.set_fDPattern4(general_t);
        etcInfo.set_iSpd_Retardation_t(m_usSpd_Retardation_t);
        etcInfo.set_iSpd_Acceleration_t(m_usSpd_Acceleraion_t);
        etcInfo.set_iRpm_Max(m_ucRpm_max);
        etcInfo.set_iRpm_Aver(m_ucRpm_aver);
        etcInfo.set_iCollision(collision);
        etcInfo.set_iCornering(cornering);

        // Logs the five pattern times through the error channel on every slow1 frame.
        LogHelper.getInstance().logError("tracer","TRACER CHECK idle : "+engine_idle_t+" / stop : "+stop_t+" / brake : "+brake_t+" / inertia : "+inertia_t+" / general : "+general_t);

        if(GlobalConstant.s1_saveFlag == 0) {
            // S1 값이 비어있지 않으면 저장
            s_s1Data = StructureConvertHelper.bytesToHexaString2(data);
            // An empty hex string leaves the flag at 0, so the start capture is retried on the
            // next frame; the fast parser saves without this test.
            if (!s_s1Data.isEmpty()) {
                StartEndData.getInstance(mContext).setS_s1Data(s_s1Data);
                GlobalConstant.s1_saveFlag = 1;
            }
        }

        if(GlobalConstant.s1_saveFlag == 2) {
            e_s1Data = StructureConvertHelper.bytesToHexaString2(data);
            StartEndData.getInstance(mContext).setE_s1Data(e_s1Data);
            GlobalConstant.s1_saveFlag = 0;
        }

        return etcInfo;
    }

    /**
     * Reads a slow2 frame at fixed offsets: battery floats at 0–7, single bytes 8–10, four tyre
     * pressures at 11–26, status bytes 27–37, four more floats at 38–53 and an optional byte 54.
     * The frame must hold at least 54 bytes.
     */
    public synchronized VehicleStateInfo getParsingObdPeriodSlow2FuncData(byte [] data)
    {
        byte[] byteTmp4 = new byte[4];
        float temp_pressureFL = 0.0f, temp_pressureFR = 0.0f, temp_pressureRL = 0.0f, temp_pressureRR = 0.0f;

        {
            // Each float is assembled in reverse, with the last frame byte in index 0, before
            // bytesToFloat decodes it.
            byteTmp4[3] = data[0];	// 배터리전압
            byteTmp4[2] = data[1];
            byteTmp4[1] = data[2];
            byteTmp4[0] = data[3];
            battV = StructureConvertHelper.bytesToFloat(byteTmp4, 2);

            byteTmp4[3] = data[4];	// 배터리전류
            byteTmp4[2] = data[5];
            byteTmp4[1] = data[6];
            byteTmp4[0] = data[7];
            battC = StructureConvertHelper.bytesToFloat(byteTmp4, 2);

            battCharge = data[8] & 0xFF;		// battCharge
            battHealth = data[9] & 0xFF;		// battHealth
            battCapacity = data[10] & 0xFF;		// battCapacity

            byteTmp4[3] = data[11];		// 타이어 공기압 (FL)
            byteTmp4[2] = data[12];
            byteTmp4[1] = data[13];
            byteTmp4[0] = data[14];
            temp_pressureFL = StructureConvertHelper.bytesToFloat(byteTmp4, 2);
            // The raw value is stored first, so the log line shows it, and the result keeps it
            // when isAutoLinkBasicApp is true or the unit string matches none of the branches.
            pressureFL = temp_pressureFL;
            LogHelper.getInstance().logDebug("tester01",">>>> # [DriveGaugeParsing] "+"[SLOW2-FL(Firm-raw)] pressureFL = "+pressureFL);
            if(GlobalConstant.isAutoLinkBasicApp == false) {
                if (GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
                    // The factors are the kPa-to-psi and kPa-to-bar ratios, so the raw float is
                    // taken as kPa: 250 becomes about 36.26 psi or 2.5 bar.
                    pressureFL = temp_pressureFL * 0.145038f;
                } else if (GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {
                    pressureFL = temp_pressureFL * 0.01f;
                } else if (GlobalConstant.pressureUnit.equalsIgnoreCase("kPa")) {
                    // The "kPa" branch rounds to a whole number: 250.0 stays 250.
                    pressureFL = Math.round(temp_pressureFL);
                }
            }

            byteTmp4[3] = data[15];
            byteTmp4[2] = data[16];
            byteTmp4[1] = data[17];
            byteTmp4[0] = data[18];
            // Front-right, rear-left and rear-right repeat the front-left read, log and conversion
            // on their own four bytes.
            temp_pressureFR = StructureConvertHelper.bytesToFloat(byteTmp4, 2);
            pressureFR = temp_pressureFR;
            LogHelper.getInstance().logDebug("tester01",">>>> # [DriveGaugeParsing] [SLOW2-FR(Firm-raw)] pressureFR = " +pressureFR);
            if(GlobalConstant.isAutoLinkBasicApp == false) {
                if (GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
                    pressureFR = temp_pressureFR * 0.145038f;
                } else if (GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {
                    pressureFR = temp_pressureFR * 0.01f;
                } else if (GlobalConstant.pressureUnit.equalsIgnoreCase("kPa")) {
                    pressureFR = Math.round(temp_pressureFR);
                }
            }

            byteTmp4[3] = data[19];
            byteTmp4[2] = data[20];
            byteTmp4[1] = data[21];
            byteTmp4[0] = data[22];
            temp_pressureRL = StructureConvertHelper.bytesToFloat(byteTmp4, 2);
            pressureRL = temp_pressureRL;

            LogHelper.getInstance().logDebug("tester01",">>>> # [DriveGaugeParsing] "+"[SLOW2-RL(Firm-raw)] pressureRL = "+pressureRL);
            if(GlobalConstant.isAutoLinkBasicApp == false) {
                if (GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
                    pressureRL = temp_pressureRL * 0.145038f;
                } else if (GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {
                    pressureRL = temp_pressureRL * 0.01f;
                } else if (GlobalConstant.pressureUnit.equalsIgnoreCase("kPa")) {
                    pressureRL = Math.round(temp_pressureRL);
                }
            }

            byteTmp4[3] = data[23];
            byteTmp4[2] = data[24];
            byteTmp4[1] = data[25];
            byteTmp4[0] = data[26];
            temp_pressureRR = StructureConvertHelper.bytesToFloat(byteTmp4, 2);
            pressureRR = temp_pressureRR;

            LogHelper.getInstance().logDebug("tester01",">>>> # [DriveGaugeParsing] "+"[SLOW2-RR(Firm-raw)] pressureRR = "+pressureRR);
            if(GlobalConstant.isAutoLinkBasicApp == false) {
                if (GlobalConstant.pressureUnit.equalsIgnoreCase("psi")) {
                    pressureRR = temp_pressureRR * 0.145038f;
                } else if (GlobalConstant.pressureUnit.equalsIgnoreCase("bar")) {
                    pressureRR = temp_pressureRR * 0.01f;
                } else if (GlobalConstant.pressureUnit.equalsIgnoreCase("kPa")) {
                    pressureRR = Math.round(temp_pressureRR);
                }
            }


            // Status bytes are masked to 0–255 and stored without interpretation.
            malfunction = data[27] & 0xFF;
            headlamp = data[28] & 0xFF;
            brakelampL = data[29] & 0xFF;
            brakelampR = data[30] & 0xFF;
            tailgate = data[31] & 0xFF;
            doorFL = data[32] & 0xFF;
            doorFR = data[33] & 0xFF;
            doorRL = data[34] & 0xFF;
            doorRR = data[35] & 0xFF;
            coolantTemp = data[36] & 0xFF;
            bonnet = data[37] & 0xFF;

            byteTmp4[3] = data[38];
            byteTmp4[2] = data[39];
            byteTmp4[1] = data[40];
            byteTmp4[0] = data[41];
            tpmsFL = StructureConvertHelper.bytesToFloat(byteTmp4, 2);

            byteTmp4[3] = data[42];
            byteTmp4[2] = data[43];
            byteTmp4[1] = data[44];
            byteTmp4[0] = data[45];
            tpmsFR = StructureConvertHelper.bytesToFloat(byteTmp4, 2);

            byteTmp4[3] = data[46];
            byteTmp4[2] = data[47];
            byteTmp4[1] = data[48];
            byteTmp4[0] = data[49];
            tpmsRL = StructureConvertHelper.bytesToFloat(byteTmp4, 2);

            byteTmp4[3] = data[50];
            byteTmp4[2] = data[51];
            byteTmp4[1] = data[52];
            byteTmp4[0] = data[53];
            tpmsRR = StructureConvertHelper.bytesToFloat(byteTmp4, 2);

            if(data.length > 54) {
                socState = data[54] & 0xff;
            }
        }

        VehicleStateInfo vehicleStateInfo = new VehicleStateInfo();
        vehicleStateInfo.set_iPressure_FL(pressureFL);
        vehicleStateInfo.set_iPressure_FR(pressureFR);
        vehicleStateInfo.set_iPressure_RL(pressureRL);
        vehicleStateInfo.set_iPressure_RR(pressureRR);
        vehicleStateInfo.set_iBatteryV(battV);
        vehicleStateInfo.set_iBatteryC(battC);
        vehicleStateInfo.set_iBatteryAging(battHealth);
        vehicleStateInfo.set_iBatteryCharge(battCharge);
        vehicleStateInfo.set_iBatteryCapacity(battCapacity);
        vehicleStateInfo.set_iMalFunction(malfunction);
        vehicleStateInfo.set_iHeadLamp(headlamp);
        vehicleStateInfo.set_iBreakLamp_L(brakelampL);
        vehicleStateInfo.set_iBreakLamp_R(brakelampR);
        vehicleStateInfo.set_iTailgate(tailgate);
        vehicleStateInfo.set_iDoor_FL(doorFL);
        vehicleStateInfo.set_iDoor_FR(doorFR);
        vehicleStateInfo.set_iDoor_RL(doorRL);
        vehicleStateInfo.set_iDoor_RR(doorRR);
        vehicleStateInfo.set_iCoolant_Temp(coolantTemp);
        vehicleStateInfo.set_iUcBonnect(bonnet);
        // The floats read at 38–53 go to the temperature setters of VehicleStateInfo.
        vehicleStateInfo.set_iTemperature_FL(tpmsFL);
        vehicleStateInfo.set_iTemperature_FR(tpmsFR);
        vehicleStateInfo.set_iTemperature_RL(tpmsRL);
        vehicleStateInfo.set_iTemperature_RR(tpmsRR);
        vehicleStateInfo.set_iSocState(socState);

        // Same start/end capture as slow1, using the slow2 flag and data pair.
        if(GlobalConstant.s2_saveFlag == 0) {
            s_s2Data = StructureConvertHelper.bytesToHexaString2(data);
            if (!s_s2Data.isEmpty()) {
                StartEndData.getInstance(mContext).setS_s2Data(s_s2Data);
                GlobalConstant.s2_saveFlag = 1;
            }
        }

        if(GlobalConstant.s2_saveFlag == 2) {
            e_s2Data = StructureConvertHelper.bytesToHexaString2(data);
            StartEndData.getInstance(mContext).setE_s2Data(e_s2Data);
            GlobalConstant.s2_saveFlag = 0;
        }

        return vehicleStateInfo;
    }

    /**
     * Reads only byte 0, sets isEngineOn to 1 when it equals ENGINE_ON (1) and to 0 for any other
     * value such as 0 or 2, and returns the result in a new EngineStatusInfo.
     */
    public synchronized EngineStatusInfo getParsingEngineStatus(byte[] data) {
        isEngineOn = (data[0] & 0xff) == ENGINE_ON ? 1 : 0;
        EngineStatusInfo engineStatusInfo = new EngineStatusInfo();
        engineStatusInfo.setEngineRun(isEngineOn);

        return engineStatusInfo;
    }
}
