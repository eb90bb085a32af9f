/*
 * Decodes one EV status frame into an EvStateInfo. Fixed byte offsets are read in sequence,
 * multi-byte values are assembled in small scratch buffers and converted by
 * StructureConvertHelper, and the results are copied into the returned object only at the end.
 * Decoded values stay in instance fields until the next call, which is why parseData is
 * synchronized.
 */
package com.ixrotec.dcsapi.model.drivegauge.parse.parser.ev;

import com.ixrotec.dcsapi.model.drivegauge.EvStateInfo;
import com.ixrotec.dcsapi.util.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

/**
 * 기본 EV 정보 파싱
 */
public class EvParserDefault implements EvParser {
    private static final String TAG = "[EvParserDefault]";

    /**
     * These fields are overwritten on each call and never reset, so after a failed call they hold
     * whatever was decoded before the exception.
     */
    private int moterRevolution = 0;            // 모터 회전수 rpm
    private int evSocState = 0;                // 배터리 충전 상태 %
    private float battPack_Current = 0;        // 배터리 공급 전류
    private float battPack_Voltage = 0;        // 배터리 전압
    private float engineTime = 0;              // 엔진 시간

    private int evMainBatt_Health = 0;         // 배터리 건강상태 %
    private int evMainBatt_Charge_Count = 0;   // 배터리 충전 횟수
    private int evMainBatt_Charge_T_time = 0;  // 배터리 총 충전시간 min
    private int evMainBatt_Charge_state = 0;   // 배터리 충전 상태
    private float regeneBrakingEnerge = 0;     // 회생제동 에너지
    private float accumulBattCharged = 0;      // 누적 배터리 충전량

    @Override
    public synchronized EvStateInfo parseData(byte[] rawDatas) {
        EvStateInfo _evData = new EvStateInfo();

        // The scratch buffers are reused for every multi-byte value, and each read fills all their
        // slots before conversion, so no stale byte carries over.
        byte[] _iData = new byte[2];
        byte[] _lData = new byte[4];

        try {
            // The frame's bytes are copied in reverse, with frame byte 0 going to slot 1. Every
            // four-byte field below is reversed the same way before the helper sees it.
            _iData[1] = rawDatas[0];
            _iData[0] = rawDatas[1];
            // The 0xFFFF mask turns the signed short into 0 to 65535. For example, frame bytes
            // 0xFF 0xFF give 65535 instead of -1.
            moterRevolution = StructureConvertHelper.bytesToShort(_iData, 2) & 0xFFFF;

            // The 0xFF mask reads a single byte as unsigned, so a raw byte of -56 becomes 200.
            evSocState = rawDatas[2] & 0xFF;
            _lData[3] = rawDatas[3];
            _lData[2] = rawDatas[4];
            _lData[1] = rawDatas[5];
            _lData[0] = rawDatas[6];
            battPack_Current = StructureConvertHelper.bytesToFloat(_lData, 2);

            _lData[3] = rawDatas[7];
            _lData[2] = rawDatas[8];
            _lData[1] = rawDatas[9];
            _lData[0] = rawDatas[10];
            battPack_Voltage = StructureConvertHelper.bytesToFloat(_lData, 2);

            _lData[3] = rawDatas[11];
            _lData[2] = rawDatas[12];
            _lData[1] = rawDatas[13];
            _lData[0] = rawDatas[14];
            engineTime = StructureConvertHelper.bytesToInt(_lData, 2);

            evMainBatt_Health = rawDatas[15] & 0xFF;
            _lData[3] = rawDatas[16];
            _lData[2] = rawDatas[17];
            _lData[1] = rawDatas[18];
            _lData[0] = rawDatas[19];
            evMainBatt_Charge_Count =StructureConvertHelper.bytesToInt(_lData, 2);

            _lData[3] = rawDatas[20];
            _lData[2] = rawDatas[21];
            _lData[1] = rawDatas[22];
            _lData[0] = rawDatas[23];
            evMainBatt_Charge_T_time =StructureConvertHelper.bytesToInt(_lData, 2);

            evMainBatt_Charge_state = rawDatas[24] & 0xFF;
            _lData[3] = rawDatas[25];
            _lData[2] = rawDatas[26];
            _lData[1] = rawDatas[27];
            _lData[0] = rawDatas[28];
            regeneBrakingEnerge = StructureConvertHelper.bytesToFloat(_lData, 2);

            _lData[3] = rawDatas[29];
            _lData[2] = rawDatas[30];
            _lData[1] = rawDatas[31];
            _lData[0] = rawDatas[32];
            accumulBattCharged = StructureConvertHelper.bytesToFloat(_lData, 2);

            // The setters run only after offsets 0 to 32 have all been read, so a frame shorter
            // than 33 bytes, or a null one, throws before reaching them. In that case the
            // exception is logged and the caller gets an EvStateInfo with none of these values
            // set.
            _evData.setMoterRevolution(moterRevolution);
            _evData.setSocState(evSocState);
            _evData.setBattPack_Current(battPack_Current);
            _evData.setBattPack_Voltage(battPack_Voltage);
            _evData.setEngineTime(engineTime);
            _evData.setEvMainBatt_Health(evMainBatt_Health);
            _evData.setEvMainBatt_Charge_Count(evMainBatt_Charge_Count);
            _evData.setEvMainBatt_Charge_T_time(evMainBatt_Charge_T_time);
            _evData.setEvMainBatt_Charge_state(evMainBatt_Charge_state);
            _evData.setRegeneBrakingEnergy(regeneBrakingEnerge);
            _evData.setAccumulBattCharged(accumulBattCharged);
        }catch (Exception e){
            LogHelper.getInstance().logError("dcslog", TAG+"[parseData] Exception : "+e.getMessage());
        }

        return _evData;
    }
}
