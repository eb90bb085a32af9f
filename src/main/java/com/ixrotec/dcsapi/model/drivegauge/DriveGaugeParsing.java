package com.ixrotec.dcsapi.model.drivegauge;

import android.content.Context;
import android.util.Log;

import com.ixrotec.dcsapi.datastore.StartEndData;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the fast, slow 1, slow 2, EV and engine-status frames into info objects. Decoded values
 * live in instance fields, so a field that a shorter frame does not carry keeps the previous
 * frame's value (0 at first, -1 for collision). Every parse method is synchronized because they
 * all write these shared fields and the fuel filter.
 */
public class DriveGaugeParsing {
	private static final int ENGINE_ON = 1;
	private static final int ENGINE_OFF = 0;

	/**
	 * Length of the short slow 1 frame. It holds 26 bytes up to speed section 4, then five 4-byte
	 * pattern times: 26 + 20 = 46. Longer frames add sections 5 to 14 and four 2-byte values.
	 */
	static final int SLOW1_OLD_SIZE = 46;
	/**
	 * Number of fuel samples averaged. The filter classes also read this constant directly as
	 * their window limit.
	 */
	private static final int FUEL_FILTER_STEP_SIZE = 64;
	
	/**
	 * Passed to StartEndData when start and end snapshots are stored. It stays null until
	 * setContext is called.
	 */
	Context mContext = null;
	private String s_fData;
	private String e_fData;
	private String s_s1Data;
	private String e_s1Data;
	private String s_s2Data;
	private String e_s2Data;
	private String s_evData;
	private String e_evData = null;
	
	private int speed = 0;						// 차량 속도 / unit=Km/h
	private int rpm = 0;						// 엔진 회전 속도(RPM) / unit=RPM
	private int engineRun_t = 0;				// 엔진 작동 시간 / unit=Sec
	private float mileageA = 0;					// 실시간 연비 / unit=Km/L
	private float fuel_i = 0;					// 주행 중 사용가스 소모량 / unit=L
	private float fuel_t = 0;					// 총 사용가스 소모량 / unit=L
	private float odometerA = 0;				// 도메타 Accumulate / unit=Km
	private float odometerT = 0;				// 도메타 Trip / unit=Km
	private int footBrake = 0;					// 브레이크 페달 상태(OFF or ON) - 0: OFF 1 : ON
	private String gearMode = "";				// 기어모드정보(R, N, D, S, M, P)
	private int gearStage = 0;					// 변속기 단수 - P, N, R단이면 0을 출력
	private int fuelCut = 0;					// 퓨엘컷 상태(OFF or ON) - 0 : OFF / 1 : ON
	private int fuelLev = 0;					// 가스 잔량 / unit=Litter
	private int accPos = 0;						// 엑셀 포지션 / unit=%
	private int engineLoad = 0;					// 엔진부하 / unit=%
	private int engineReady = 0;				// 엔진 RPM 변수 - [EV] RPM을 READY 상태값으로 보낸다 / (0=OFF / “2 미만”=IDLE READY / “2 초과”= Running)
	private float power = 0;					// 실시간 전력 사용량 / iPower = (ucTotCurrent * sTotVoltage) * .001;(Kw) (<0 전력 소모 | >0 전력 생산)

	private int acu1 = 0;						// 전면 에어백 상태 / 0 or 1
	private int acu2 = 0;						// 커튼 에어백 상태 / 0 or 1
	private int acu3 = 0;						// 운전석 사이드 에어백 상태 / 0 or 1
	private int acu4 = 0;						// 조수석 사이드 에어백 상태 / 0 or 1
	private int speedMax = 0;					// 운행 중 최대 속도 / unit=Km/h
	private int speedAver = 0;					// 운행 중 평균 속도 / unit=Km/h

	private int spdSection_t0 = 0;				// 속도 별 가속 구간 0~2.5 / unit=Sec
	private int spdSection_t1 = 0;				// 속도 별 가속 구간 2.5~5.0 / unit=Sec
	private int spdSection_t2 = 0;				// 속도 별 가속 구간 5.0~7.5 / unit=Sec
	private int spdSection_t3 = 0;				// 속도 별 가속 구간 7.5~10.0 / unit=Sec
	private int spdSection_t4 = 0;				// 속도 별 가속 구간 10.0~12.5 / unit=Sec
	private int spdSection_t5 = 0;				// 속도 별 가속 구간 12.5~15.0 / unit=Sec
	private int spdSection_t6 = 0;				// 속도 별 가속 구간 15.0~17.5 / unit=Sec
	private int spdSection_t7 = 0;				// 속도 별 가속 구간 17.5~20.0 / unit=Sec
	private int spdSection_t8 = 0;				// 속도 별 가속 구간 20.0~22.5 / unit=Sec
	private int spdSection_t9 = 0;				// 속도 별 가속 구간 22.5~25.0 / unit=Sec
	private int spdSection_t10 = 0;				// 속도 별 가속 구간 25.0~27.5 / unit=Sec
	private int spdSection_t11 = 0;				// 속도 별 가속 구간 27.5~30.0 / unit=Sec
	private int spdSection_t12 = 0;				// 속도 별 가속 구간 30.0~32.5 / unit=Sec
	private int spdSection_t13 = 0;				// 속도 별 가속 구간 32.5~35.0 / unit=Sec
	private int spdSection_t14 = 0;				// 속도 별 가속 구간 35.0~37.5 / unit=Sec
	private int spdSection_t15 = 0;				// 속도 별 가속 구간 37.5~Max / unit=Sec

	private int engine_idle_t = 0;				// 엔진 공전 패턴 / unit=Sec
	private int stop_t = 0;						// 정차 패턴 / unit=Sec
	private int brake_t = 0;					// 감속 주행 패턴 / unit=Sec
	private int inertia_t = 0;					// 타성 주행 패턴 / unit=Sec
	private int general_t = 0;					// 일반 주행 패턴 / unit=Sec

	private int m_usSpd_Retardation_t = 0;		// 감속 주행 패턴 중 급감속 최대 기록 평균 / unit=% (0~100)
	private int m_usSpd_Acceleraion_t = 0;		// 일반 주행 패턴 중 급가속 최대 기록 평균 / unit=% (0~100)
	private int m_ucRpm_max = 0;				// 운전 중 최대 RPM / unit=RPM
	private int m_ucRpm_aver = 0;				// 평균 RPM / unit=RPM

	/**
	 * Starts at -1, so an ETCInfo built before any frame carried the collision byte reports -1
	 * rather than 0.
	 */
	private int collision = -1;					// 충돌여부 (Byte 4, Bit 7) / (Normal = 0 / Collision = 1)
	private int cornering = 0;					// 코너링 (Byte 4, Bit6) / (Normal = 0 / Cornering = 1)

	private int accelerationHC = 0;				// 가속HC
	private int retardationHC = 0;				// 감속HC
	private int suddenStartAccelHC = 0;			// 급가감HC
	
	private float battV = 0;					// 배터리 전압 / unit=V
	private float battC = 0;					// 배터리 전류 / unit=A
	private int battCharge = 0;					// 배터리 충전량 / unit=%
	private int battHealth = 0;					// 배터리 노화도 / unit= 0 – 100 (0~100, 100% 신품이 아닌 상태(감소하는 의미))
	private int battCapacity = 0;				// 배터리 용량 / unit=Ah
	private float pressureFL = 0;				// 타이어 압력(좌측 앞) / iPressure_FL / unit=Pa, BAR, kPa, PSI
	private float pressureFR = 0;				// 타이어 압력(우측 앞) / iPressure_FR / unit=Pa, BAR, kPa, PSI
	private float pressureRL = 0;				// 타이어 압력(좌측 뒤) / iPressure_RL / unit=Pa, BAR, kPa, PSI
	private float pressureRR = 0;				// 타이어 압력(우측 뒤) / iPressure_RR / unit=Pa, BAR, kPa, PSI
	private int malfunction = 0;				// 엔진 warning 램프 / Pin : A-16 (MALFUNCTION) / 0 = OFF / 1 = ON
	private int headlamp = 0;					// 헤드램프 / Pin : B-13 (HEAD LAMP) / 0=OFF / 1=ON
	private int brakelampL = 0;					// 등화 장치 고장 Left / Pin : B-15 (BRAKE LAMP L) / 0=RUN 1=FAIL
	private int brakelampR = 0;					// 등화 장치 고장 Right / Pin : B-16 (BRAKE LAMP R) / 0=RUN 1=FAIL
	private int tailgate = 0;					// 테일게이트 상태 / 0 : 정상, 1 : 오픈상태
	private int doorFL = 0;						// 도어 상태(운전석 도어) / Pin : B-03 (DOOR L1) / OFF : FALSE / ON : TRUE
	private int doorFR = 0;						// 도어 상태(조수석 도어) / Pin : B-07 (DOOR R1) / OFF : FALSE / ON : TRUE
	private int doorRL = 0;						// 도어 상태(뒷L 도어) / Pin : B-18 (DOOR L2) / OFF : FALSE / ON : TRUE
	private int doorRR = 0;						// 도어 상태(뒷R 도어) / Pin : B-05 (DOOR R2) / OFF : FALSE / ON : TRUE
	private int coolantTemp = 0;				// 엔진 냉각수 온도 / unit=℃
	private int bonnet = 0;						// 후드 상태(닫힘/열림) / Pin : A-06 (BONNET OPEN) / 0=CLOSE / 1=OPEN
	private float tpmsFL = 0;					// 타이어 온도(좌측 앞) / iTemperature_FL / unit=℃
	private float tpmsFR = 0;					// 타이어 온도(우측 앞) / iTemperature_FR / unit=℃
	private float tpmsRL = 0;					// 타이어 온도(좌측 뒤) / iTemperature_RL / unit=℃
	private float tpmsRR = 0;					// 타이어 온도(우측 뒤) / iTemperature_RR / unit=℃
	private int socState = 0;					// 배터리 SOC 값(충전상태) / unit=%

	private int moterRevolution = 0;			// [EV]모터 회전 속도 정보(16비트의 크기를 가진 integer형 변수여야 한다.) / unit=RPM(0 ~ 60000)
	private int evSocState = 0;					// [EV] Ev배터리의 실시간 충전 상태(3번 배터리 값과 다름) / unit=%(0 ~ 100)
	private float battPack_Current = 0;			// [EV] Ev배터리 전류 정보 (>0 방전 중 | <0 충전 중) / unit=A(-327.68 ~ 327.67)
	private float battPack_Voltage = 0;			// [EV] Ev배터리 전압 정보 / unit=V(0 ~ 655.35)
	private float engineTime = 0;				// [EV] 엔진작동시간 누적 / Accumulation running time of engine / unit=Min(READY 상태)
	private int evMainBatt_Health = 0;			// [EV] 배터리 노화도 / unit=%(0 – 100) 0은 신품, 100을 Defect list 라고 정의함
	private int evMainBatt_Charge_Count = 0;	// [EV] 배터리 충전 카운트 / unit=Count(Shot_Count/ Long_Count 2개의 값을 1개의 Integer 변수에 정의)
	private int evMainBatt_Charge_T_time = 0;	// [EV] Charge Tot_Time / unit=Min(Charge Time == 0 이면 Data = 0x00 오면 이전 DATA 유지)
	private int evMainBatt_Charge_state = 0;	// [EV] Charge Tot_state(충전 상태를 1byte에 나타냄) / (0 = CHARGE 0 | 1 = CHARGE 1 | 2 = CHARGING | 3 = CHARGE 3 | 4 = CHARGE 4)
	private float regeneBrakingEnerge = 0;		// [EV] 제생 제동 에너지 / unit=Wh(-160000.0 ~ 160000.0)
	private float accumulBattCharged = 0;		// [EV] 배터리 누적 충전 전력량 / unit=kWh(0 ~ 1000000.0)
	private int battery12vSoc = 0;				// [EV] 12V 배터리 사용량 / unit=(%) 0 ~ 100
	private int evDrivingOdo = 0;				// [EV] EV 주행 누적 거리 / unit=(Hm(100M))	0개는 0m, 1개는 100m >> 토글 방식으로 1,2,3,4,0,1... 같이 값이 업데이트 되는데 이를 통해 EV 주행 중 누적 주행 거리를 구할수 있습니다.
	private int highVoltBatteryTempMax = 0;		// [EV] HV 배터리 최고 온도 / unit=℃(0 ~ 255)
	private int highVoltBatteryTempMin = 0;		// [EV] HV 배터리 최저 온도 / unit=℃(0 ~ 255)
	private int evChargingStatus = 0;			// [EV] 충전상태 정보 / (0=충전명령 없음, 1=충전 중 2=충전 완료, 3=충전 예약 설정, 4=충전 명령 중지 = 충전 중 취소 선택)
	private int evChargingRemainTime = 0;		// [EV] 충전 잔여 시간 / unit=초((0~65535)초)

	/**
	 * -1 until the first engine status frame, then only ENGINE_ON or ENGINE_OFF.
	 */
	private int isEngineOn = -1;
	/**
	 * fuelLev is the average of the last 64 positive fuel bytes.
	 */
	private IntegerMovingAverageFilter mFuelFilter = new PresetIntegerMovingAverageFilter(FUEL_FILTER_STEP_SIZE);
	
	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * 노멀 세션 - 패스트 파싱
	 */
	public synchronized DriveInfo getParsingObdPeriodFastFuncData(byte[] obd2FastData) {
		// Needs at least 35 bytes (offsets 0 to 34). A shorter array throws
		// ArrayIndexOutOfBoundsException, which is not caught here. Float fields are copied into
		// the buffer in reverse byte order and integer fields in stream order. Keep each copy
		// order as it is, since swapping it changes the decoded value.
		byte[] buffer = new byte[4];
		speed = (obd2FastData[0] & 0xff);
		// Converts km/h to mph by 0.621371 and truncates: 100 becomes 62.
		if (GlobalConstant.speedUnit.equalsIgnoreCase("MPH"))
			speed = (int) (((float) speed) * 0.621371f);

		// Masking with 0xffff reads the two bytes as unsigned, so RPM runs 0 to 65535 instead of
		// going negative above 32767.
		rpm = (StructureConvertHelper.bytesToShort(new byte[] { obd2FastData[1], obd2FastData[2] }, 2) & 0xffff);

		buffer[0] = obd2FastData[3];
		buffer[1] = obd2FastData[4];
		buffer[2] = obd2FastData[5];
		buffer[3] = obd2FastData[6];
		engineRun_t = StructureConvertHelper.bytesToInt(buffer, 2);

		buffer[3] = obd2FastData[7];
		buffer[2] = obd2FastData[8];
		buffer[1] = obd2FastData[9];
		buffer[0] = obd2FastData[10];
		mileageA = StructureConvertHelper.bytesToFloat(buffer, 2);

		buffer[3] = obd2FastData[11];
		buffer[2] = obd2FastData[12];
		buffer[1] = obd2FastData[13];
		buffer[0] = obd2FastData[14];
		fuel_i = StructureConvertHelper.bytesToFloat(buffer, 2);

		buffer[3] = obd2FastData[15];
		buffer[2] = obd2FastData[16];
		buffer[1] = obd2FastData[17];
		buffer[0] = obd2FastData[18];
		fuel_t = StructureConvertHelper.bytesToFloat(buffer, 2);

		// Only the total is converted to US gallons (50 L becomes 13.21). fuel_i stays in litres.
		if (GlobalConstant.volumeUnit.equalsIgnoreCase("gal"))
			fuel_t = fuel_t * 0.264172f;

		buffer[0] = obd2FastData[19];
		buffer[1] = obd2FastData[20];
		buffer[2] = obd2FastData[21];
		buffer[3] = obd2FastData[22];
		odometerA = StructureConvertHelper.bytesToInt(buffer, 2);
		// The raw value is scaled by 0.001, so 12345 becomes 12.345 km. Any unit setting other
		// than "km" gives miles: 7.671 mi.
		if (GlobalConstant.distanceUnit.equalsIgnoreCase("km"))
			odometerA = odometerA * 0.001f;
		else
			odometerA = odometerA * 0.001f * 0.621371f;

		buffer[0] = obd2FastData[23];
		buffer[1] = obd2FastData[24];
		buffer[2] = obd2FastData[25];
		buffer[3] = obd2FastData[26];
		odometerT = StructureConvertHelper.bytesToInt(buffer, 2);
		if (GlobalConstant.distanceUnit.equalsIgnoreCase("km"))
			odometerT = odometerT * 0.001f;
		else
			odometerT = odometerT * 0.001f * 0.621371f;

		footBrake = (obd2FastData[27] & 0xff); // Decode 된 0과 1이 나옴 : OFF or ON
		gearStage = (obd2FastData[28] & 0xff);

		gearMode = StructureConvertHelper.bytesToAsciiString(new byte[] { obd2FastData[29] });

		fuelCut = (obd2FastData[30] & 0xff); // Fuel Cut 유무값 0(Off) ~ 1(On)

		
		// The filter drops non-positive readings. A 0 byte therefore leaves fuelLev at the
		// previous average instead of pulling it to 0.
		int newFuelData = (obd2FastData[31] & 0xff);
		mFuelFilter.add(newFuelData);
		fuelLev = mFuelFilter.average(); // Fuel Level 값 ex. Percent 70%,
												// 80%,
		accPos = (obd2FastData[32] & 0xff);
		engineLoad = (obd2FastData[33] & 0xff);
		engineReady = (obd2FastData[34] & 0xff);
		// Power is optional and read only when the frame reaches offset 38. A shorter frame leaves
		// power at the previous frame's value.
		if (obd2FastData.length > 38)
		{
			// The basic app receives this value with its bytes in the opposite order.
			if(GlobalConstant.isAutoLinkBasicApp)
			{
				buffer[3] = obd2FastData[35];
				buffer[2] = obd2FastData[36];
				buffer[1] = obd2FastData[37];
				buffer[0] = obd2FastData[38];					
			}
			else
			{
				buffer[0] = obd2FastData[35];
				buffer[1] = obd2FastData[36];
				buffer[2] = obd2FastData[37];
				buffer[3] = obd2FastData[38];			
			}
			
			power = (StructureConvertHelper.bytesToInt(buffer, 2));
		}

		// Any combination not listed stays at pattern 0, such as rpm 0 or brake and accelerator
		// pressed together.
		int drivePattern = 0;
		if(speed == 0 && rpm > 0 && footBrake == 0 && accPos == 0) drivePattern = 0;
		else if(speed == 0 && rpm > 0 && footBrake == 1 && accPos == 0) drivePattern = 1;	// 엔진 공전 패턴(High Efficiency, 고효율 패턴)
		else if(speed > 0 && rpm > 0 && footBrake == 1 && accPos == 0) drivePattern = 2;		// 정차 패턴(Low Efficiency, 저효율 패턴)
		else if(speed > 0 && rpm > 0 && footBrake == 0 && accPos == 0) drivePattern = 3;			// 감속 패턴(Diminishing, 감소 패턴)
		else if(speed > 0 && rpm > 0 && footBrake == 0 && accPos > 0) drivePattern = 4;					// 타성 패턴(Rolling)
		
		DriveInfo driveInfo = new DriveInfo();
		driveInfo.set_iRPM(rpm);
		driveInfo.set_iSpeed(speed);
		driveInfo.set_iOdometerRun(odometerA);
		driveInfo.set_iOdometerTrip(odometerT);
		driveInfo.set_iBrakePedal(footBrake);
		driveInfo.set_iAccelPos(accPos);
		driveInfo.set_iFuelCut(fuelCut);
		driveInfo.set_iFuelLevel(fuelLev);
		driveInfo.set_iavailableRun(0);
		driveInfo.set_iEngineRun(engineRun_t);
		driveInfo.set_dMomentUseFule(fuel_i);
		driveInfo.set_dAvgUseFule(0);
		driveInfo.set_dFueEfficiency(mileageA);

		driveInfo.set_iDrivePattern(drivePattern);
		driveInfo.set_dTotalFuel(fuel_t);
		driveInfo.set_strGearMode(gearMode);
		driveInfo.set_iGearStage(gearStage);
		driveInfo.set_iEngineLoad(engineLoad);
		driveInfo.set_iEngineReady(engineReady);
		driveInfo.set_iPower(power);
		
		// Start/end snapshot handshake. Flag 0 stores this frame as the start and moves to 1. Flag
		// 2 stores it as the end and moves back to 0. Flag 1 stores nothing. The start check must
		// come first: if the end check ran first, the frame that closed one snapshot would at once
		// be stored as the next start.
		if (GlobalConstant.f_saveFlag == 0) {
			s_fData = StructureConvertHelper.bytesToHexaString2(obd2FastData);
			Log.d("Dana Roe / hex test", s_fData);
			StartEndData.getInstance(mContext).setS_fData(s_fData);
			GlobalConstant.f_saveFlag = 1;
		}
		if (GlobalConstant.f_saveFlag == 2) {
			e_fData = StructureConvertHelper.bytesToHexaString2(obd2FastData);
			StartEndData.getInstance(mContext).setE_fData(e_fData);
			GlobalConstant.f_saveFlag = 0;
		}
		return driveInfo;
	}

	/**
	 * SLOW 세션 - 슬로우 파싱 1
	 */
	public synchronized ETCInfo getParsingObdPeriodSlow1FuncData(byte[] obd2Slow1Data, int period) {
		// Offsets 0 to 25 are the same in every version: four airbag bytes, max and average speed,
		// then speed sections 0 to 4 as 4-byte integers. period selects the protocol version and
		// is copied into the result.
		byte[] buffer2 = new byte[2];
		byte[] buffer = new byte[4];

		acu1 = (obd2Slow1Data[0] & 0xff);
		acu2 = (obd2Slow1Data[1] & 0xff);
		acu3 = (obd2Slow1Data[2] & 0xff);
		acu4 = (obd2Slow1Data[3] & 0xff);
		
		speedMax = (obd2Slow1Data[4] & 0xff);
		// Same truncating km/h to mph conversion as the fast frame.
		if (GlobalConstant.speedUnit.equalsIgnoreCase("MPH"))
			speedMax = (int) (((float) speedMax) * 0.621371f);
		speedAver = (obd2Slow1Data[5] & 0xff);
		if (GlobalConstant.speedUnit.equalsIgnoreCase("MPH"))
			speedAver = (int) (((float) speedAver) * 0.621371f);

		buffer[0] = obd2Slow1Data[6];
		buffer[1] = obd2Slow1Data[7];
		buffer[2] = obd2Slow1Data[8];
		buffer[3] = obd2Slow1Data[9];
		spdSection_t0 = StructureConvertHelper.bytesToInt(buffer, 2);

		buffer[0] = obd2Slow1Data[10];
		buffer[1] = obd2Slow1Data[11];
		buffer[2] = obd2Slow1Data[12];
		buffer[3] = obd2Slow1Data[13];
		spdSection_t1 = StructureConvertHelper.bytesToInt(buffer, 2);

		buffer[0] = obd2Slow1Data[14];
		buffer[1] = obd2Slow1Data[15];
		buffer[2] = obd2Slow1Data[16];
		buffer[3] = obd2Slow1Data[17];
		spdSection_t2 = StructureConvertHelper.bytesToInt(buffer, 2);

		buffer[0] = obd2Slow1Data[18];
		buffer[1] = obd2Slow1Data[19];
		buffer[2] = obd2Slow1Data[20];
		buffer[3] = obd2Slow1Data[21];
		spdSection_t3 = StructureConvertHelper.bytesToInt(buffer, 2);

		buffer[0] = obd2Slow1Data[22];
		buffer[1] = obd2Slow1Data[23];
		buffer[2] = obd2Slow1Data[24];
		buffer[3] = obd2Slow1Data[25];
		spdSection_t4 = StructureConvertHelper.bytesToInt(buffer, 2);

		/*
		 * 펌웨어 버전을 확인하기 위해 길이 체크함
		 */
		int index = 0;
		// Frames longer than 46 bytes carry sections 5 to 14 at offsets 26 to 65. A 46-byte frame
		// leaves sections 5 to 15 and the four 2-byte values below at their previous values.
		if (obd2Slow1Data.length > SLOW1_OLD_SIZE) {
			buffer[0] = obd2Slow1Data[26];
			buffer[1] = obd2Slow1Data[27];
			buffer[2] = obd2Slow1Data[28];
			buffer[3] = obd2Slow1Data[29];
			spdSection_t5 = StructureConvertHelper.bytesToInt(buffer, 2);

			buffer[0] = obd2Slow1Data[30];
			buffer[1] = obd2Slow1Data[31];
			buffer[2] = obd2Slow1Data[32];
			buffer[3] = obd2Slow1Data[33];
			spdSection_t6 = StructureConvertHelper.bytesToInt(buffer, 2);

			buffer[0] = obd2Slow1Data[34];
			buffer[1] = obd2Slow1Data[35];
			buffer[2] = obd2Slow1Data[36];
			buffer[3] = obd2Slow1Data[37];
			spdSection_t7 = StructureConvertHelper.bytesToInt(buffer, 2);

			buffer[0] = obd2Slow1Data[38];
			buffer[1] = obd2Slow1Data[39];
			buffer[2] = obd2Slow1Data[40];
			buffer[3] = obd2Slow1Data[41];
			spdSection_t8 = StructureConvertHelper.bytesToInt(buffer, 2);

			buffer[0] = obd2Slow1Data[42];
			buffer[1] = obd2Slow1Data[43];
			buffer[2] = obd2Slow1Data[44];
			buffer[3] = obd2Slow1Data[45];
			spdSection_t9 = StructureConvertHelper.bytesToInt(buffer, 2);

			buffer[0] = obd2Slow1Data[46];
			buffer[1] = obd2Slow1Data[47];
			buffer[2] = obd2Slow1Data[48];
			buffer[3] = obd2Slow1Data[49];
			spdSection_t10 = StructureConvertHelper.bytesToInt(buffer, 2);

			buffer[0] = obd2Slow1Data[50];
			buffer[1] = obd2Slow1Data[51];
			buffer[2] = obd2Slow1Data[52];
			buffer[3] = obd2Slow1Data[53];
			spdSection_t11 = StructureConvertHelper.bytesToInt(buffer, 2);

			buffer[0] = obd2Slow1Data[54];
			buffer[1] = obd2Slow1Data[55];
			buffer[2] = obd2Slow1Data[56];
			buffer[3] = obd2Slow1Data[57];
			spdSection_t12 = StructureConvertHelper.bytesToInt(buffer, 2);

			buffer[0] = obd2Slow1Data[58];
			buffer[1] = obd2Slow1Data[59];
			buffer[2] = obd2Slow1Data[60];
			buffer[3] = obd2Slow1Data[61];
			spdSection_t13 = StructureConvertHelper.bytesToInt(buffer, 2);

			buffer[0] = obd2Slow1Data[62];
			buffer[1] = obd2Slow1Data[63];
			buffer[2] = obd2Slow1Data[64];
			buffer[3] = obd2Slow1Data[65];
			spdSection_t14 = StructureConvertHelper.bytesToInt(buffer, 2);

			index = 66;
			/*
			 * 2차 버전일 때만 파싱함
			 */
			if (period == 1) {
				buffer[0] = obd2Slow1Data[66];
				buffer[1] = obd2Slow1Data[67];
				buffer[2] = obd2Slow1Data[68];
				buffer[3] = obd2Slow1Data[69];
				spdSection_t15 = StructureConvertHelper.bytesToInt(buffer, 2);

				index += 4;
			}
		} else {
			// In the short frame, the pattern times follow section 4 directly.
			index = 26;
		}
		
		// Five 4-byte pattern times start at index. The short frame ends exactly here: 26 + 20 =
		// 46.
		buffer[0] = obd2Slow1Data[index++];
		buffer[1] = obd2Slow1Data[index++];
		buffer[2] = obd2Slow1Data[index++];
		buffer[3] = obd2Slow1Data[index++];
		engine_idle_t = StructureConvertHelper.bytesToInt(buffer, 2);

		buffer[0] = obd2Slow1Data[index++];
		buffer[1] = obd2Slow1Data[index++];
		buffer[2] = obd2Slow1Data[index++];
		buffer[3] = obd2Slow1Data[index++];
		stop_t = StructureConvertHelper.bytesToInt(buffer, 2);

		buffer[0] = obd2Slow1Data[index++];
		buffer[1] = obd2Slow1Data[index++];
		buffer[2] = obd2Slow1Data[index++];
		buffer[3] = obd2Slow1Data[index++];
		brake_t = StructureConvertHelper.bytesToInt(buffer, 2);

		buffer[0] = obd2Slow1Data[index++];
		buffer[1] = obd2Slow1Data[index++];
		buffer[2] = obd2Slow1Data[index++];
		buffer[3] = obd2Slow1Data[index++];
		inertia_t = StructureConvertHelper.bytesToInt(buffer, 2);

		buffer[0] = obd2Slow1Data[index++];
		buffer[1] = obd2Slow1Data[index++];
		buffer[2] = obd2Slow1Data[index++];
		buffer[3] = obd2Slow1Data[index++];
		general_t = StructureConvertHelper.bytesToInt(buffer, 2);

		// Four unsigned 2-byte values, ending at 94 for period 0 and at 98 for period 1. Those
		// ends are the length thresholds for collision and cornering below.
		if (obd2Slow1Data.length > SLOW1_OLD_SIZE) {
			buffer2[0] = obd2Slow1Data[index++];
			buffer2[1] = obd2Slow1Data[index++];
			m_usSpd_Retardation_t = (StructureConvertHelper.bytesToShort(buffer2, 2) & 0xffff);

			buffer2[0] = obd2Slow1Data[index++];
			buffer2[1] = obd2Slow1Data[index++];
			m_usSpd_Acceleraion_t  = (StructureConvertHelper.bytesToShort(buffer2, 2) & 0xffff);

			buffer2[0] = obd2Slow1Data[index++];
			buffer2[1] = obd2Slow1Data[index++];
			m_ucRpm_max = (StructureConvertHelper.bytesToShort(buffer2, 2) & 0xffff);

			buffer2[0] = obd2Slow1Data[index++];
			buffer2[1] = obd2Slow1Data[index++];
			m_ucRpm_aver  = (StructureConvertHelper.bytesToShort(buffer2, 2) & 0xffff);
		}

		// collision / cornering, present only in longer frames of each protocol version
		if (period == 0) {
			// For period 0, collision is at offset 94 and cornering at offset 95, and each is read
			// only if the frame reaches it. Period 1 reads them the same way at 98 and 99. Any other
			// period reads neither.
			if(obd2Slow1Data.length > 94) {
				collision = (obd2Slow1Data[index++] & 0xff);
				if(obd2Slow1Data.length > 95)
					cornering = (obd2Slow1Data[index++] & 0xff);
			}
		} else if(period == 1) {
			if(obd2Slow1Data.length > 98) {
				collision = (obd2Slow1Data[index++] & 0xff);
				if(obd2Slow1Data.length > 99)
					cornering = (obd2Slow1Data[index++] & 0xff);
			}
		}

		if(GlobalConstant.isAutoLinkBasicApp) {
			try {
				LogHelper.getInstance().logDebug("qzwtest", "etcinfo, slow parsing 1 in F002, prv : " + period
						+ ", length : " + obd2Slow1Data.length
						+ ", index : " + index);

				// With both collision bytes read, the six HC bytes sit at 96 to 101 for period 0
				// and at 100 to 105 for period 1. An out-of-range read in this block is caught
				// below. HC values read before it keep their new contents, the later ones keep
				// their old, and etcInfo is still built.
				if(obd2Slow1Data.length > 100)
				{
					buffer2[0] = obd2Slow1Data[index++];
					buffer2[1] = obd2Slow1Data[index++];
					accelerationHC = (StructureConvertHelper.bytesToShort(buffer2, 2) & 0xffff);

					buffer2[0] = obd2Slow1Data[index++];
					buffer2[1] = obd2Slow1Data[index++];
					retardationHC = (StructureConvertHelper.bytesToShort(buffer2, 2) & 0xffff);

					buffer2[0] = obd2Slow1Data[index++];
					buffer2[1] = obd2Slow1Data[index++];
					suddenStartAccelHC = (StructureConvertHelper.bytesToShort(buffer2, 2 ) & 0xffff);

					LogHelper.getInstance().logDebug("qzwtest", "etcinfo, gauge center in F002, accHC : " + accelerationHC + ", retaHC : " + retardationHC +
							", suStartHC : " + suddenStartAccelHC);
				}
			} catch(Exception e) {
				LogHelper.getInstance().logError("AutoLink", "hy acc Exception : " + e.toString());
			}
		}

		ETCInfo etcInfo = new ETCInfo();
		etcInfo.set_iProtocolVer(period);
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
		// Only the basic app passes the HC values on; other builds never call these setters.
		if(GlobalConstant.isAutoLinkBasicApp)
		{
			LogHelper.getInstance().logDebug("qzw0000", "etcinfo, gauge center in F002, accHC : " + accelerationHC + ", retaHC : " + retardationHC +
					", suStartHC : " + suddenStartAccelHC);

			etcInfo.setAccelerationHC(accelerationHC);
			etcInfo.setRetardationHC(retardationHC);
			etcInfo.setSuddenStartAccelHC(suddenStartAccelHC);
		}
		
		LogHelper.getInstance().logError("mhdev", "MHDEV CHECK idle : " + engine_idle_t + " / stop : " + stop_t
				+ " / brake : " + brake_t + " / inertia : " + inertia_t + " / general : " + general_t);
		
		// Same start/end handshake as the fast frame, except the flag moves to 1 only when a
		// non-empty hex string was stored. Otherwise the next frame is tried again.
		if (GlobalConstant.s1_saveFlag == 0) {
			s_s1Data = StructureConvertHelper.bytesToHexaString2(obd2Slow1Data);

			if (!s_s1Data.isEmpty()) {
				StartEndData.getInstance(mContext).setS_s1Data(s_s1Data);
				GlobalConstant.s1_saveFlag = 1;
			}

			
		}
		if (GlobalConstant.s1_saveFlag == 2) {
			e_s1Data = StructureConvertHelper.bytesToHexaString2(obd2Slow1Data);
			StartEndData.getInstance(mContext).setE_s1Data(e_s1Data);
			GlobalConstant.s1_saveFlag = 0;
		}
		
		return etcInfo;
	}

	/**
	 * SLOW 세션 2 - 슬로우 파싱 2
	 */
	public synchronized VehicleStateInfo getParsingObdPeriodSlow2FuncData(byte[] obd2Slow2Data) {
		// Needs at least 54 bytes (offsets 0 to 53), and every float is copied in reverse byte
		// order. Byte 54, the SOC, is optional and keeps its previous value when absent.
		byte[] buffer = new byte[4];

		buffer[3] = obd2Slow2Data[0];
		buffer[2] = obd2Slow2Data[1];
		buffer[1] = obd2Slow2Data[2];
		buffer[0] = obd2Slow2Data[3];
		battV = StructureConvertHelper.bytesToFloat(buffer, 2);

		buffer[3] = obd2Slow2Data[4];
		buffer[2] = obd2Slow2Data[5];
		buffer[1] = obd2Slow2Data[6];
		buffer[0] = obd2Slow2Data[7];
		battC =  StructureConvertHelper.bytesToFloat(buffer, 2);

		battCharge = (obd2Slow2Data[8] & 0xff);
		battHealth = (obd2Slow2Data[9] & 0xff);
		battCapacity = (obd2Slow2Data[10] & 0xff);

		buffer[3] = obd2Slow2Data[11];
		buffer[2] = obd2Slow2Data[12];
		buffer[1] = obd2Slow2Data[13];
		buffer[0] = obd2Slow2Data[14];
		pressureFL = StructureConvertHelper.bytesToFloat(buffer, 2);
		// Logged before unit conversion, so the log shows the raw value.
		LogHelper.getInstance().logDebug("qzw0000", ">>>> # [DriveGaugeParsing] [SLOW2-FL(Firm-raw)] pressureFL = " + pressureFL);
		
		// The basic app keeps the raw value. The psi and bar factors take it as kPa: 230 becomes
		// 33.36 psi or 2.3 bar.
		if(!GlobalConstant.isAutoLinkBasicApp)
		{
			if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi"))
		        pressureFL = (pressureFL * 0.145038f);
		    else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar"))
		        pressureFL = (pressureFL * 0.01f);
		    else if(GlobalConstant.pressureUnit.equalsIgnoreCase("kPa"))
		        pressureFL = Math.round(pressureFL);
		}

		buffer[3] = obd2Slow2Data[15];
		buffer[2] = obd2Slow2Data[16];
		buffer[1] = obd2Slow2Data[17];
		buffer[0] = obd2Slow2Data[18];
		pressureFR = StructureConvertHelper.bytesToFloat(buffer, 2);
		LogHelper.getInstance().logDebug("qzw0000", ">>>> # [DriveGaugeParsing] [SLOW2-FR(Firm-raw)] pressureFR = " + pressureFR);
		
		if(!GlobalConstant.isAutoLinkBasicApp)
		{
			if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi"))
		        pressureFR = (pressureFR * 0.145038f);
		    else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar"))
		        pressureFR = (pressureFR * 0.01f);
		    else if(GlobalConstant.pressureUnit.equalsIgnoreCase("kPa"))
		        pressureFR = Math.round(pressureFR);
		}

		buffer[3] = obd2Slow2Data[19];
		buffer[2] = obd2Slow2Data[20];
		buffer[1] = obd2Slow2Data[21];
		buffer[0] = obd2Slow2Data[22];
		pressureRL = StructureConvertHelper.bytesToFloat(buffer, 2);
		LogHelper.getInstance().logDebug("qzw0000", ">>>> # [DriveGaugeParsing] [SLOW2-RL(Firm-raw)] pressureRL = " + pressureRL);
		
		if(!GlobalConstant.isAutoLinkBasicApp)
		{
			if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi"))
		        pressureRL = (pressureRL * 0.145038f);
		    else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar"))
		        pressureRL = (pressureRL * 0.01f);
		    else if(GlobalConstant.pressureUnit.equalsIgnoreCase("kPa"))
		        pressureRL = Math.round(pressureRL);
		}

		buffer[3] = obd2Slow2Data[23];
		buffer[2] = obd2Slow2Data[24];
		buffer[1] = obd2Slow2Data[25];
		buffer[0] = obd2Slow2Data[26];
		pressureRR =  StructureConvertHelper.bytesToFloat(buffer, 2);
		LogHelper.getInstance().logDebug("qzw0000", ">>>> # [DriveGaugeParsing] [SLOW2-RR(Firm-raw)] pressureRR = " + pressureRR);
		
		if(!GlobalConstant.isAutoLinkBasicApp)
		{
			if(GlobalConstant.pressureUnit.equalsIgnoreCase("psi"))
		        pressureRR = (pressureRR * 0.145038f);
		    else if(GlobalConstant.pressureUnit.equalsIgnoreCase("bar"))
		        pressureRR = (pressureRR * 0.01f);
		    else if(GlobalConstant.pressureUnit.equalsIgnoreCase("kPa"))
		        pressureRR = Math.round(pressureRR);
		}

		malfunction = (obd2Slow2Data[27] & 0xff);
		headlamp = (obd2Slow2Data[28] & 0xff);
		brakelampL = (obd2Slow2Data[29] & 0xff);
		brakelampR = (obd2Slow2Data[30] & 0xff);
		tailgate = (obd2Slow2Data[31] & 0xff);
		doorFL = (obd2Slow2Data[32] & 0xff);
		doorFR = (obd2Slow2Data[33] & 0xff);
		doorRL = (obd2Slow2Data[34] & 0xff);
		doorRR = (obd2Slow2Data[35] & 0xff);
		coolantTemp = (obd2Slow2Data[36] & 0xff);
		bonnet = (obd2Slow2Data[37] & 0xff);
		buffer[3] = obd2Slow2Data[38];
		buffer[2] = obd2Slow2Data[39];
		buffer[1] = obd2Slow2Data[40];
		buffer[0] = obd2Slow2Data[41];
		tpmsFL =  StructureConvertHelper.bytesToFloat(buffer, 2);
		buffer[3] = obd2Slow2Data[42];
		buffer[2] = obd2Slow2Data[43];
		buffer[1] = obd2Slow2Data[44];
		buffer[0] = obd2Slow2Data[45];
		tpmsFR = StructureConvertHelper.bytesToFloat(buffer, 2);
		buffer[3] = obd2Slow2Data[46];
		buffer[2] = obd2Slow2Data[47];
		buffer[1] = obd2Slow2Data[48];
		buffer[0] = obd2Slow2Data[49];
		tpmsRL =  StructureConvertHelper.bytesToFloat(buffer, 2);
		buffer[3] = obd2Slow2Data[50];
		buffer[2] = obd2Slow2Data[51];
		buffer[1] = obd2Slow2Data[52];
		buffer[0] = obd2Slow2Data[53];
		tpmsRR =  StructureConvertHelper.bytesToFloat(buffer, 2);

		if (obd2Slow2Data.length > 54) {
			socState = (obd2Slow2Data[54] & 0xff);
		}

		VehicleStateInfo vsInfo = new VehicleStateInfo();
		vsInfo.set_iPressure_FL(pressureFL);
		vsInfo.set_iPressure_FR(pressureFR);
		vsInfo.set_iPressure_RL(pressureRL);
		vsInfo.set_iPressure_RR(pressureRR);
		vsInfo.set_iBatteryV(battV);
		vsInfo.set_iBatteryC(battC);
		vsInfo.set_iBatteryAging(battHealth);
		vsInfo.set_iBatteryCharge(battCharge);
		vsInfo.set_iBatteryCapacity(battCapacity);
		vsInfo.set_iMalFunction(malfunction);
		vsInfo.set_iHeadLamp(headlamp);
		vsInfo.set_iBreakLamp_L(brakelampL);
		vsInfo.set_iBreakLamp_R(brakelampR);
		vsInfo.set_iTailgate(tailgate);
		vsInfo.set_iDoor_FL(doorFL);
		vsInfo.set_iDoor_FR(doorFR);
		vsInfo.set_iDoor_RL(doorRL);
		vsInfo.set_iDoor_RR(doorRR);
		vsInfo.set_iCoolant_Temp(coolantTemp);
		vsInfo.set_iUcBonnect(bonnet);
		
		vsInfo.set_iTemperature_FL(tpmsFL);
		vsInfo.set_iTemperature_FR(tpmsFR);
		vsInfo.set_iTemperature_RL(tpmsRL);
		vsInfo.set_iTemperature_RR(tpmsRR);
		
		vsInfo.set_iSocState(socState);

		// Same start/end handshake as slow 1.
		if (GlobalConstant.s2_saveFlag == 0) {
			s_s2Data = StructureConvertHelper.bytesToHexaString2(obd2Slow2Data);
			if (!s_s2Data.isEmpty()) {
				StartEndData.getInstance(mContext).setS_s2Data(s_s2Data);
				GlobalConstant.s2_saveFlag = 1;
			}
		}
		if (GlobalConstant.s2_saveFlag == 2) {
			e_s2Data = StructureConvertHelper.bytesToHexaString2(obd2Slow2Data);
			StartEndData.getInstance(mContext).setE_s2Data(e_s2Data);
			GlobalConstant.s2_saveFlag = 0;
		}

		return vsInfo;
	}

	/**
	 * Needs at least 33 bytes, and the extended block after offset 32 needs 45. Any exception is
	 * caught, such as one from a frame of 34 to 44 bytes. Fields decoded before it keep their new
	 * values, no setter on evStateInfo runs, and the snapshot step is skipped. The object is still
	 * returned.
	 */
	public synchronized EvStateInfo getParsingObdPeriodEvFuncData(byte[] obd2EvData){
		EvStateInfo evStateInfo = new EvStateInfo();
		try {
			byte[] buffer2 = new byte[2];
			byte[] buffer = new byte[4];

			buffer2[0] = obd2EvData[0];
			buffer2[1] = obd2EvData[1];
			// Unsigned 16-bit, 0 to 65535.
			moterRevolution =  (StructureConvertHelper.bytesToShort(buffer2, 2) & 0xffff);

			evSocState = (obd2EvData[2] & 0xff);

			buffer[3] = obd2EvData[3];
			buffer[2] = obd2EvData[4];
			buffer[1] = obd2EvData[5];
			buffer[0] = obd2EvData[6];
			battPack_Current = StructureConvertHelper.bytesToFloat(buffer, 2);

			buffer[3] = obd2EvData[7];
			buffer[2] = obd2EvData[8];
			buffer[1] = obd2EvData[9];
			buffer[0] = obd2EvData[10];
			battPack_Voltage = StructureConvertHelper.bytesToFloat(buffer, 2);

			buffer[0] = obd2EvData[11];
			buffer[1] = obd2EvData[12];
			buffer[2] = obd2EvData[13];
			buffer[3] = obd2EvData[14];
			// Read as an integer and stored in a float field.
			engineTime = StructureConvertHelper.bytesToInt(buffer, 2);

			evMainBatt_Health = (obd2EvData[15] & 0xff);

			buffer[0] = obd2EvData[16];
			buffer[1] = obd2EvData[17];
			buffer[2] = obd2EvData[18];
			buffer[3] = obd2EvData[19];
			evMainBatt_Charge_Count = StructureConvertHelper.bytesToInt(buffer, 2);

			buffer[0] = obd2EvData[20];
			buffer[1] = obd2EvData[21];
			buffer[2] = obd2EvData[22];
			buffer[3] = obd2EvData[23];
			evMainBatt_Charge_T_time = StructureConvertHelper.bytesToInt(buffer, 2);

			evMainBatt_Charge_state = (obd2EvData[24] & 0xff);

			buffer[3] = obd2EvData[25];
			buffer[2] = obd2EvData[26];
			buffer[1] = obd2EvData[27];
			buffer[0] = obd2EvData[28];
			regeneBrakingEnerge = StructureConvertHelper.bytesToFloat(buffer, 2);

			buffer[3] = obd2EvData[29];
			buffer[2] = obd2EvData[30];
			buffer[1] = obd2EvData[31];
			buffer[0] = obd2EvData[32];
			accumulBattCharged = StructureConvertHelper.bytesToFloat(buffer, 2);

			// Extended block. A 33-byte frame leaves these fields at their previous values.
			if (obd2EvData.length > 33) {
				battery12vSoc = (obd2EvData[33] & 0xff);

				buffer[0] = obd2EvData[34];
				buffer[1] = obd2EvData[35];
				buffer[2] = obd2EvData[36];
				buffer[3] = obd2EvData[37];
				evDrivingOdo = StructureConvertHelper.bytesToInt(buffer, 2);

				buffer2[0] = obd2EvData[38];
				buffer2[1] = obd2EvData[39];
				highVoltBatteryTempMax = (StructureConvertHelper.bytesToShort(buffer2, 2) & 0xffff);

				buffer2[0] = obd2EvData[40];
				buffer2[1] = obd2EvData[41];
				highVoltBatteryTempMin = (StructureConvertHelper.bytesToShort(buffer2, 2) & 0xffff);

				evChargingStatus = (obd2EvData[42] & 0xff);

				buffer2[0] = obd2EvData[43];
				buffer2[1] = obd2EvData[44];
				evChargingRemainTime = (StructureConvertHelper.bytesToShort(buffer2, 2) & 0xffff);
			}

			evStateInfo.setMoterRevolution(moterRevolution);
			evStateInfo.setSocState(evSocState);
			evStateInfo.setBattPack_Current(battPack_Current);
			evStateInfo.setBattPack_Voltage(battPack_Voltage);
			evStateInfo.setEngineTime(engineTime);
			evStateInfo.setEvMainBatt_Health(evMainBatt_Health);
			evStateInfo.setEvMainBatt_Charge_Count(evMainBatt_Charge_Count);
			evStateInfo.setEvMainBatt_Charge_T_time(evMainBatt_Charge_T_time);
			evStateInfo.setEvMainBatt_Charge_state(evMainBatt_Charge_state);
			evStateInfo.setRegeneBrakingEnergy(regeneBrakingEnerge);
			evStateInfo.setAccumulBattCharged(accumulBattCharged);
			evStateInfo.set12vBatterySoc(battery12vSoc);
			evStateInfo.setEvDrivingOdo(evDrivingOdo);
			evStateInfo.setHighVoltBatteryTempMax(highVoltBatteryTempMax);
			evStateInfo.setHighVoltBatteryTempMin(highVoltBatteryTempMin);
			evStateInfo.setEvChargingStatus(evChargingStatus);
			evStateInfo.setEvChargingRemainTime(evChargingRemainTime);

			if (GlobalConstant.ev_saveFlag == 0) {
				s_evData = StructureConvertHelper.bytesToHexaString2(obd2EvData);
				if (!s_evData.isEmpty()) {
					StartEndData.getInstance(mContext).setS_evData(s_evData);
					GlobalConstant.ev_saveFlag = 1;
				}
			}
			if (GlobalConstant.ev_saveFlag == 2) {
				e_evData = StructureConvertHelper.bytesToHexaString2(obd2EvData);
				StartEndData.getInstance(mContext).setE_evData(e_evData);
				GlobalConstant.ev_saveFlag = 0;
			}
		}catch (Exception e){
			LogHelper.getInstance().logDebug("AutoLink", "F005 Exception : " + e.toString());
		}

		return evStateInfo;
	}

	/**
	 * Any first byte other than 1 counts as OFF. An empty array throws, and it is not caught here.
	 */
	public synchronized EngineStatusInfo getParsingEngineStatus(byte[] data) {
		isEngineOn = (data[0] & 0xFF) == ENGINE_ON ? ENGINE_ON : ENGINE_OFF;
		EngineStatusInfo engineStatusInfo = new EngineStatusInfo();
		engineStatusInfo.setEngineRun(isEngineOn);
		
		return engineStatusInfo;
	}

	/**
	 * Moving average over at most FUEL_FILTER_STEP_SIZE positive samples.
	 */
	static private class IntegerMovingAverageFilter {
		protected long mDividerSize;
		protected List<Integer> mBuffer;
		protected long mTotalValue;
		protected int mBufferSize;
		protected int mIndex;

		public IntegerMovingAverageFilter(int bufferSize) {
			mDividerSize = bufferSize;
			// One more than the window. Only the preset fill uses it, and the cap in add trims the
			// extra copy.
			mBufferSize = bufferSize + 1;
			mBuffer = new ArrayList<Integer>();
			clear();
		}
		
		// non-positive samples are ignored
		public void add(int newData) {
			if(newData > 0) {
			mBuffer.add(newData);
			// Dropping the oldest sample once the 65th arrives keeps the window at 64. The cap
			// uses the constant, not mBufferSize.
			if (mBuffer.size() == FUEL_FILTER_STEP_SIZE + 1)
				mBuffer.remove(0);

			// Recomputed from scratch on each add. Byte-sized samples give at most 64 × 255 =
			// 16320, well inside int.
			int totalValue = 0; 
			for(int i=0; i<mBuffer.size(); i++)
				totalValue += mBuffer.get(i);

			mTotalValue = totalValue;
			}
		}
		
		/**
		 * The buffer never holds more than 64 samples, so any non-empty buffer gives sum / size
		 * with integer truncation: 70, 70, 80 gives 220 / 3 = 73. The divider branch is reached
		 * only when the buffer is empty. The total is then 0, so the result is 0.
		 */
		public int average() {
			if (mBuffer.size() < FUEL_FILTER_STEP_SIZE + 1 && mBuffer.size()>0)
				return (int) (mTotalValue / mBuffer.size());
			else
				return (int) (mTotalValue / mDividerSize);
		}

		public void clear() {
			mBuffer.clear();
			mTotalValue = 0;
			mIndex = 0;
		}
	}

	/**
	 * Filter whose first sample fills the window, so early averages equal that sample instead of
	 * ramping up from a partial mean.
	 */
	static private class PresetIntegerMovingAverageFilter extends IntegerMovingAverageFilter {
		protected boolean mIsInitializedPreset;
		
		public PresetIntegerMovingAverageFilter(int bufferSize) {
			super(bufferSize);
		}

		// the first sample fills the whole buffer so the average starts at that value
		@Override
		public void add(int newData) {
			// If the first sample is 0 or negative, the flag is still set but nothing is stored.
			// No later sample then presets the window.
			if(!mIsInitializedPreset) {
				mIsInitializedPreset = true;
				setBufferWithValue(newData);
			}
			
			// The preset already left 64 copies. This add drops one and appends the same value, so
			// the window stays at 64 equal samples.
			super.add(newData);
		}
		
		@Override
		public void clear() {
			// Resetting the flag makes the first sample after clear preset the window again.
			mIsInitializedPreset = false;
			super.clear();
		}

		/**
		 * super.add calls the base add directly, skipping the preset check in the override. It is
		 * called 65 times, but the cap keeps 64 copies.
		 */
		protected void setBufferWithValue(int newData) {
			for(int i = 0; i<mBufferSize; i++)
				super.add(newData);
		}
	}
}
