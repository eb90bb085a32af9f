/*
 * Decodes records received from a VCI unit into either a drive-summary object or a diagnostic
 * result. parsingRecvState reads a 2-byte state header (a same-data flag and a total record
 * count). parsingRecvData reads one record at a time: a sequence byte, then a 4-character ASCII
 * tag. A "#DRV" tag sends the bytes to parseSavedData, which builds a DriveSavedInfo. Any other
 * tag hands the payload to FCSParsing, then enriches it through DiagnosisDBParsing and
 * DiagnosisLevelParsing into a DiagResult. The latest result of each kind stays in a field for the
 * getters, and each call replaces only the field for its own record kind.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;
import android.util.Log;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.Dtc;
import com.ixrotec.dcsapi.model.diagnosis.db.dtc.DtcItemTree;
import com.ixrotec.dcsapi.model.drivegauge.DriveSavedInfo;
import com.ixrotec.dcsapi.util.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.ArrayList;

public class VCISaveDataProcessParsingNew {
    private static final String TAG = "[VCISaveDataProcessParsi]";
    private static final int DRIVESAVEDAT_VER2_SIZE = 76 + 53;
    private static final int DRIVESAVEDAT_OLD_SIZE = 76;
    private Context context = null;
    /**
     * Set by parsingRecvState: true only when the state byte is exactly 0x01.
     */
    private boolean isRecvSameRequestCount = false;
    /**
     * Unsigned count from the state header, so always 0..255.
     */
    private int recvTotalCount = 0;
    private int sequenceNum = 0;
    /**
     * Tells callers which getter holds the result of the most recent parsingRecvData call. A
     * "#DRV" record does not clear diagResult, and a diagnostic record does not clear
     * driveSavedInfo.
     */
    private boolean isDriveSaveData = false;
    private DriveSavedInfo driveSavedInfo = null;
    private DiagResult diagResult = null;
    /**
     * Both helpers are created once and reused for every record. fcsParsing is read through its
     * getters right after getParsingData, so it carries the state of the last parse.
     */
    private FCSParsing fcsParsing = null;
    private DiagnosisLevelParsing diagnosisLevelParsing = null;

    /**
     * The Context starts null. setContext must supply it, because parsingRecvData passes it to
     * DiagnosisDBParsing.getInstance and to the level parser.
     */
    public VCISaveDataProcessParsingNew(){
        isDriveSaveData = false;

        fcsParsing = new FCSParsing();
        diagnosisLevelParsing = new DiagnosisLevelParsing();
    }

    public void setContext(Context context){
        this.context = context;
    }

    public boolean isRecvSameRequestCount(){
        return isRecvSameRequestCount;
    }
    public int getTotalCount(){
        return recvTotalCount;
    }

    public int getSequenceNum(){
        return sequenceNum;
    }

    public boolean isDriveSaveData(){
        return isDriveSaveData;
    }
    public DriveSavedInfo getDriveSavedInfo(){
        return driveSavedInfo;
    }
    /**
     * Holds the DiagResult of the last diagnostic record, or null when FCSParsing threw on that
     * record.
     */
    public DiagResult getVCIFcsSaveDataInfo(){
        return diagResult;
    }

    /**
     * arrStateByte needs at least 2 bytes or arraycopy throws. Example: {0x01, 0x0A} gives
     * isRecvSameRequestCount true and recvTotalCount 10, and a count byte of 0xFF reads as 255
     * because of the mask.
     */
    public void parsingRecvState(byte[] arrStateByte){
        // 1byte ( 0x00: 새로운 데이터 / 0x01: 동일 데이터 )
        byte[] stateByte = new byte[1+1];
        System.arraycopy(arrStateByte, 0, stateByte, 0, stateByte.length);

        if(stateByte[0] == 0x01){
            isRecvSameRequestCount = true;
        } else {
            isRecvSameRequestCount = false;
        }

        // 1byte ( 차량에서 받은 데이터의 전체 갯수 )
        recvTotalCount = stateByte[1] & 0xff;
    }

    /**
     * Needs at least 5 bytes (7 for non-"#DRV" tags): the sequence, tag and length reads sit
     * outside any try, so a shorter array throws ArrayIndexOutOfBoundsException to the caller.
     * iProtocolVer is only logged here.
     */
    public void parsingRecvData(byte[] arrRecvData, int iProtocolVer) {
        if (arrRecvData == null)
            return;

        byte[] recvData = new byte[arrRecvData.length];
        System.arraycopy(arrRecvData, 0, recvData, 0, recvData.length);

        LogHelper.getInstance().logDebug("Lib", "save data length : " + (recvData.length) );

        byte[] arrShortTemp = new byte[2];
        byte[] arrTagTemp = new byte[4];

        int index = 0;


        // Masked so the sequence reads as 0..255 rather than a negative byte.
        sequenceNum = recvData[index] & 0xff;
        index += 1;

        LogHelper.getInstance().logError("dbg_trace","# [VCISaveDataProcessParsing] [parsingRecvData] sequenceNum = "+sequenceNum+" / protocolVer = "+iProtocolVer);

        arrTagTemp[0] = recvData[index++];
        arrTagTemp[1] = recvData[index++];
        arrTagTemp[2] = recvData[index++];
        arrTagTemp[3] = recvData[index++];
        // The tag is compared ignoring case, so "#drv" also selects the drive-data path.
        String tag = StructureConvertHelper.bytesToAsciiString(arrTagTemp);

        if(tag.equalsIgnoreCase("#DRV")){

            // Set before parsing, so it stays true even when parseSavedData stops early on short
            // data.
            isDriveSaveData = true;

            //tag 4byte + sequence기본1byte)
            parseSavedData(recvData, 5);
        } else {
            // length(2byte)
            // 이 이후에 디아그데이터가 들어옴

            isDriveSaveData = false;
            arrShortTemp[0] = recvData[index++];
            arrShortTemp[1] = recvData[index++];

            StructureConvertHelper.bytesToShort(arrShortTemp, 2);

            try{
                // The FCS payload is everything after the 7-byte prefix (1 sequence, 4 tag, 2
                // length). A 7-byte record yields an empty payload.
                byte[] parsingData = new byte[recvData.length - 7];
                System.arraycopy(recvData, 7, parsingData, 0, recvData.length - 7);

                fcsParsing.getParsingData(parsingData);
            } catch(Exception e){
                // On any parse failure the previous diagResult is dropped, so callers see null
                // rather than stale data.
                LogHelper.getInstance().logError("dbg_trace","# [VCISaveDataProcessParsing] [parsingRecvData] fcsParsing.getParsingData occur !!! / Exception e = "+e.toString() );
                diagResult = null;
                return;
            }

            // A new DiagResult is built for each successfully parsed record, replacing the earlier
            // one.
            diagResult = new DiagResult();

            // ECU ID
            String strInputEcuID = fcsParsing.getEcuId();
            // The area-qualified ID is only stored on the result. The raw strInputEcuID is the key
            // for every DB lookup below.
            String strEcuID = StructureConvertHelper.getEcuIdWithArea(GlobalConstant.vehicleInfo.get_strArea(), strInputEcuID);
            diagResult.set_strEcuID(strEcuID);

            // system
            String strDBSystem = DiagnosisDBParsing.getInstance(context).getFindSystem(strInputEcuID);
            diagResult.set_strSystem(strDBSystem);

            // The Context is handed over each time because the level parser is constructed without
            // one and setContext may be called later.
            diagnosisLevelParsing.setContext(context);
            diagnosisLevelParsing.checkClassLevel(strDBSystem);

            // Show
            diagResult.set_bShow(false);

            ArrayList<DTCInfo> arrDtcInfo = fcsParsing.getDTCInfoList();
            for (int i = 0; i < arrDtcInfo.size(); i++) {

                String strDTCCode = arrDtcInfo.get(i).get_strDTC();

                // get level Info
                // priority 결정
                boolean fisFind = false;
                // Linear, case-insensitive search. After a match, j is the index into the parallel
                // level and description lists. With no match, j equals the list size and is not
                // used.
                ArrayList<String> dbDtcList = diagnosisLevelParsing.getDBDtcList();
                int j = 0;
                for (j=0; j<dbDtcList.size(); j++) {
                    String temp = dbDtcList.get(j);
                    if(strDTCCode.equalsIgnoreCase(temp)) {
                        fisFind = true;
                        break;
                    }
                }
                if(fisFind) {
                    // The level and description lists are read by the same index j, so they must
                    // stay aligned entry for entry with getDBDtcList. A null level becomes ""
                    // while a null description is stored as is.
                    String strClass = (String) diagnosisLevelParsing.getlevelList().get(j);

                    if (strClass == null)
                        arrDtcInfo.get(i).set_strClass("");
                    else
                        arrDtcInfo.get(i).set_strClass(strClass);

                    String strDDTMSMessage = (String) diagnosisLevelParsing.getDesList().get(j);
                    arrDtcInfo.get(i).set_strTmsMsg(strDDTMSMessage);

                    ///////////////////////////// set show
                    String dtc_type = arrDtcInfo.get(i).get_strStatus();
                    if(dtc_type.equalsIgnoreCase("HISTORY") || dtc_type.equalsIgnoreCase("PENDING") ) {

                        LogHelper.getInstance().logDebug("dbg_trace","# [VCISaveDataProcessParsing] [parsingRecvData] DTC_TYPE_HISTORY or DTC_TYPE_PENDING ");
                    } else if(dtc_type.equalsIgnoreCase("ACTIVE") ) {
                        // DTC_TYPE_ACTIVE 이면 무조건 보여줌
                        LogHelper.getInstance().logDebug("dbg_trace","# [VCISaveDataProcessParsing] [parsingRecvData] DTC_TYPE_ACTIVE / fisFind = true => bShow(true)");
                        diagResult.set_bShow(true);
                    }
                }
            }

            // odometer
            String temp_odometer = fcsParsing.getOdoMeter();
            diagResult.set_sttOdo(temp_odometer);

            // Maps the FCS state code "0" to FAIL, "1" to OK and "2" to NG. Any other code keeps
            // the FAIL default.
            String strStatusUpper = "FAIL";
            if(fcsParsing.getState().equalsIgnoreCase("0"))
                strStatusUpper = "FAIL";
            else if(fcsParsing.getState().equalsIgnoreCase("1"))
                strStatusUpper = "OK";
            else if(fcsParsing.getState().equalsIgnoreCase("2"))
                strStatusUpper = "NG";

            diagResult.set_strResult(strStatusUpper);

            // protocolID
            String strProtocol = DiagnosisDBParsing.getInstance(context).getFindProtocolID(strInputEcuID);
            diagResult.set_strProtocolID(strProtocol);

            // function type
            String strCDFunctionType = DiagnosisDBParsing.getInstance(context).getFindCDFunctionType(strInputEcuID);
            // A missing function type is stored as "" so the result never carries null for it.
            if (strCDFunctionType == null)
                strCDFunctionType = "";

            diagResult.set_strCDFunctionType(strCDFunctionType);

            // fcs memory date
            String strFCSTime = fcsParsing.getFcsTime();
            diagResult.set_strFCSTime(strFCSTime);

            // dtc Count
            Dtc tempDtc = DiagnosisDBParsing.getInstance(context).getFindDtc(strInputEcuID);

            if (tempDtc != null) {

                int dtcCount = tempDtc.getDtcItemTreeList().size();
                if (dtcCount == 0) {
                    LogHelper.getInstance().logDebug("dbg_trace","# [VCISaveDataProcessParsing] [parsingRecvData] dtcCount = 0  >>> do add All DTC ~~~");
                    diagResult.get_arrDTCInfo().addAll(fcsParsing.getDTCInfoList());
                } else {
                    // Per-comm-code flag, true only when the comm code matched a DB entry whose
                    // masking value is "000000". It is reset at the end of each pass so every comm
                    // code starts unmatched.
                    boolean vciCommCode = false;
                    ArrayList<String> temp = fcsParsing.getCommCodeList();
                    for (int a = 0; a < temp.size(); a++) {
                        String vciCommCode_temp = temp.get(a);
                        // 차량에서 들어온 commCode를  DB의  maskingvalue 의 값이 000000 이면 add 하지 않음.
                        ArrayList<DtcItemTree> tempList = tempDtc.getDtcItemTreeList();
                        // Only the first DB entry with the same comm code (case-insensitive) is
                        // checked, thanks to the break below.
                        for (int b = 0; b < tempList.size(); b++) {
                            DtcItemTree dtcItemTree = tempList.get(b);
                            if (vciCommCode_temp.equalsIgnoreCase(dtcItemTree.getCommcode())) {
                                String dbMaskingValue = dtcItemTree.getMaskingvalue();
                                // 1. Maskingvalue 가 000000 이면 add 하지 않는다.
                                if (dbMaskingValue.equalsIgnoreCase("000000")) {
                                    vciCommCode = true;

                                    LogHelper.getInstance().logDebug("dbg_trace","# [VCISaveDataProcessParsing] [parsingRecvData] VCI Commcode \" " + vciCommCode_temp + " \" is found from DB commcode => DB maskingvalue = " + dbMaskingValue + " >>> do not add DTC ~~~");
                                    // not add DTC

                                } else {
                                    LogHelper.getInstance().logDebug("dbg_trace","# [VCISaveDataProcessParsing] [parsingRecvData] Maskingvalue is unkown value = " + dbMaskingValue);
                                }
                                break;
                            }
                        }

                        // 2. Commcode 가 Not Found 할때
                        if (vciCommCode == false) {
                            LogHelper.getInstance().logDebug("dbg_trace","# [VCISaveDataProcessParsing] [parsingRecvData] VCI Commcode \" " + vciCommCode_temp + " \"is not Found >>> do add DTC ~~~");

                            // do add DTC
                            DTCInfo temp_getDDParsing_details = (DTCInfo) fcsParsing.getDTCInfoList().get(a);
                            diagResult.get_arrDTCInfo().add(temp_getDDParsing_details);

                        }

                        vciCommCode = false;
                    }

                }
            }


        }
    }


    ///////////// Parsing Data

    private void parseSavedData(byte[] recvData, int index){
        // values already read are kept when the data ends early
        String saveTime = null;
        // Reads the drive record field by field from the given offset with a running index. Called
        // with 5, it expects 153 bytes in all: offsets 5–6 header, 7–13 timestamp, 14–33 engine
        // run/fuel/odometers, 34–35 speeds, 36–119 speed buckets and patterns, up to the three HC
        // counts at 147–152.
        int engineRun = 0;
        float fuelEfficiency = 0;
        float totalFuel = 0;
        float odometerTrip = 0;
        float odometerRun = 0;
        int highSpeed = 0;
        int avgSpeed = 0;
        int retardation = 0;
        int acceleration = 0;
        int corning = 0;
        int rpmMax = 0;
        int rpmAver = 0;

        int fuelRemain = 0;
        float regenerativeBrakingEnergy = 0;

        String strBootLoaderVer = "";
        String strFwVer = "";
        String strDbName = "";
        String strDbVer = "";
        int protocolVer = 0;

        // Scratch buffers reused for every 2- and 4-byte field. Each read overwrites every byte,
        // so nothing carries over between fields.
        byte[] srrTmp = new byte[2];
        byte[] arrTmp = new byte[4];

        // Sixteen 4-byte speed buckets (64 bytes) followed by five 4-byte pattern values (20
        // bytes).
        int[] arrAccSpeed = new int[16];
        int[] arrDPattern = new int[5];
        int accelerationHC = 0;
        int retardationHC = 0;
        int suddenStartAccelHC = 0;

        try {
            // header id
            srrTmp[0] = recvData[index++];
            srrTmp[1] = recvData[index++];
            StructureConvertHelper.bytesToShort(srrTmp, 2);

            // The 7 timestamp bytes go to bytesToCurrentDate as one unit.
            byte[] datetime = new byte[7];
            datetime[0] = recvData[index++];
            datetime[1] = recvData[index++];
            datetime[2] = recvData[index++];
            datetime[3] = recvData[index++];
            datetime[4] = recvData[index++];
            datetime[5] = recvData[index++];
            datetime[6] = recvData[index++];
            saveTime = StructureConvertHelper.bytesToCurrentDate(datetime);

            LogHelper.getInstance().logDebug("AutoLink", "savedataadd, date time[7] : "+StructureConvertHelper.bytesToHexaString2(datetime)+", value : "+saveTime);

            arrTmp[0] = recvData[index++];
            arrTmp[1] = recvData[index++];
            arrTmp[2] = recvData[index++];
            arrTmp[3] = recvData[index++];
            engineRun = StructureConvertHelper.bytesToInt(arrTmp, 2);

            LogHelper.getInstance().logDebug("AutoLink", "savedataadd, Engine Run[float] : "+StructureConvertHelper.bytesToHexaString2(arrTmp)+", value : "+engineRun);

            // Float fields are copied into arrTmp in reverse byte order, unlike the integer
            // fields, so bytesToFloat sees them the other way round from bytesToInt.
            arrTmp[3] = recvData[index++];
            arrTmp[2] = recvData[index++];
            arrTmp[1] = recvData[index++];
            arrTmp[0] = recvData[index++];
            fuelEfficiency = StructureConvertHelper.bytesToFloat(arrTmp, 2);
            arrTmp[3] = recvData[index++];
            arrTmp[2] = recvData[index++];
            arrTmp[1] = recvData[index++];
            arrTmp[0] = recvData[index++];
            // When GlobalConstant.volumeUnit is "gal" the value is scaled by 0.264172 (litres to
            // US gallons), e.g. 40 becomes about 10.567.
            totalFuel = StructureConvertHelper.bytesToFloat(arrTmp, 2);

            // volume
            if (GlobalConstant.volumeUnit.equalsIgnoreCase("gal"))
                totalFuel = totalFuel * 0.264172F;

            arrTmp[0] = recvData[index++];
            arrTmp[1] = recvData[index++];
            arrTmp[2] = recvData[index++];
            arrTmp[3] = recvData[index++];
            odometerRun = StructureConvertHelper.bytesToInt(arrTmp, 2);
            // The raw integer is scaled by 0.001, and outside "km" also by 0.621371. Example:
            // 12345 gives 12.345 km or about 7.671 miles.
            if (GlobalConstant.distanceUnit.equalsIgnoreCase("km"))
                odometerRun *= 0.001F;
            else
                odometerRun = odometerRun * 0.001F * 0.621371F;

            arrTmp[0] = recvData[index++];
            arrTmp[1] = recvData[index++];
            arrTmp[2] = recvData[index++];
            arrTmp[3] = recvData[index++];
            odometerTrip = StructureConvertHelper.bytesToInt(arrTmp, 2);
            // Same unit rule as odometerRun.
            if (GlobalConstant.distanceUnit.equalsIgnoreCase("km"))
                odometerTrip *= 0.001F;
            else
                odometerTrip = odometerTrip * 0.001F * 0.621371F;

            highSpeed = recvData[index++] & 0xff;
            // One unsigned byte (0..255). For MPH it is scaled and truncated toward zero, so 100
            // becomes 62.
            if (GlobalConstant.speedUnit.equalsIgnoreCase("MPH"))
                highSpeed = (int) (highSpeed * 0.621371F);

            avgSpeed = recvData[index++] & 0xff;
            if (GlobalConstant.speedUnit.equalsIgnoreCase("MPH"))
                avgSpeed = (int) (avgSpeed * 0.621371F);


            arrTmp[0] = recvData[index++];
            arrTmp[1] = recvData[index++];
            arrTmp[2] = recvData[index++];
            arrTmp[3] = recvData[index++];
            // The first bucket is logged on its own; the loop below fills buckets 1..15 in the
            // same byte order.
            arrAccSpeed[0] = StructureConvertHelper.bytesToInt(arrTmp, 2);
            LogHelper.getInstance().logDebug("AutoLink", "savedataadd, speed pattern0[int32U] : "+StructureConvertHelper.bytesToHexaString2(arrTmp)+", value : "+arrAccSpeed[0]);

            for(int i = 1; i < 16; i++) {
                arrTmp[0] = recvData[index++];
                arrTmp[1] = recvData[index++];
                arrTmp[2] = recvData[index++];
                arrTmp[3] = recvData[index++];
                arrAccSpeed[i] = StructureConvertHelper.bytesToInt(arrTmp, 2);
            }

            for(int i = 0; i < 5; i++) {
                arrTmp[0] = recvData[index++];
                arrTmp[1] = recvData[index++];
                arrTmp[2] = recvData[index++];
                arrTmp[3] = recvData[index++];
                arrDPattern[i] = StructureConvertHelper.bytesToInt(arrTmp, 2);
            }

            srrTmp[0] = recvData[index++];
            srrTmp[1] = recvData[index++];
            // The mask keeps the 2-byte value in 0..65535 so it never reads as negative. The same
            // masking is used for every 2-byte field below.
            retardation = StructureConvertHelper.bytesToShort(srrTmp, 2) & 0xffff;
            LogHelper.getInstance().logDebug("AutoLink", "savedataadd, Speed Retardation[short] : "+StructureConvertHelper.bytesToHexaString2(srrTmp)+", value : "+retardation);

            srrTmp[0] = recvData[index++];
            srrTmp[1] = recvData[index++];
            acceleration = StructureConvertHelper.bytesToShort(srrTmp, 2) & 0xffff;

            srrTmp[0] = recvData[index++];
            srrTmp[1] = recvData[index++];
            rpmMax = StructureConvertHelper.bytesToShort(srrTmp, 2) & 0xffff;

            srrTmp[0] = recvData[index++];
            srrTmp[1] = recvData[index++];
            rpmAver = StructureConvertHelper.bytesToShort(srrTmp, 2) & 0xffff;

            // The single byte is wrapped in an array only so the hex log helper can print it.
            byte[] arrByteTmp = new byte[]{recvData[index++]};
            corning = arrByteTmp[0] & 0xff;
            LogHelper.getInstance().logDebug("AutoLink", "savedataadd, Cornering : "+StructureConvertHelper.bytesToHexaString2(arrByteTmp)+", value : "+corning);

            arrByteTmp = new byte[]{recvData[index++]};
            fuelRemain = arrByteTmp[0] & 0xff;
            LogHelper.getInstance().logDebug("AutoLink", "savedataadd, remain of fuel : "+StructureConvertHelper.bytesToHexaString2(arrByteTmp)+", value : "+fuelRemain);

            // Reversed byte order, as for the other float fields.
            arrTmp[3] = recvData[index++];
            arrTmp[2] = recvData[index++];
            arrTmp[1] = recvData[index++];
            arrTmp[0] = recvData[index++];
            regenerativeBrakingEnergy = StructureConvertHelper.bytesToFloat(arrTmp, 2);
            LogHelper.getInstance().logDebug("AutoLink", "savedataadd, regene : "+StructureConvertHelper.bytesToHexaString2(arrTmp)+", value : "+regenerativeBrakingEnergy);

            srrTmp[0] = recvData[index++];
            srrTmp[1] = recvData[index++];
            // Formatted as unpadded uppercase hex, so 0x0102 becomes "102".
            strBootLoaderVer = String.format("%X", StructureConvertHelper.bytesToShort(srrTmp, 2) & 0xffff);
            LogHelper.getInstance().logDebug("AutoLink", "savedataadd, 1bootloader : "+StructureConvertHelper.bytesToHexaString2(srrTmp)+", value : "+strBootLoaderVer);

            // fw ver = boot loader ver + "," + fw ver
            srrTmp[0] = recvData[index++];
            srrTmp[1] = recvData[index++];
            int fwVerValue = StructureConvertHelper.bytesToShort(srrTmp, 2) & 0xffff;
            // Combines both versions into one string, e.g. bootloader 0x0102 and firmware 0x00A3
            // give "102,A3".
            strFwVer = strBootLoaderVer + "," + String.format("%X", fwVerValue);
            LogHelper.getInstance().logDebug("AutoLink", "savedataadd, fw ver : "+StructureConvertHelper.bytesToHexaString2(srrTmp)+", value : "+strFwVer);

            // The DB name is a fixed 6-byte field.
            byte[] arrDbName = new byte[6];
            arrDbName[0] = recvData[index++];
            arrDbName[1] = recvData[index++];
            arrDbName[2] = recvData[index++];
            arrDbName[3] = recvData[index++];
            arrDbName[4] = recvData[index++];
            arrDbName[5] = recvData[index++];
            strDbName = StructureConvertHelper.bytesToString(arrDbName, 1);
            LogHelper.getInstance().logDebug("AutoLink", "savedataadd, db name : "+StructureConvertHelper.bytesToHexaString2(arrDbName)+", value : "+strDbName);

            srrTmp[0] = recvData[index++];
            srrTmp[1] = recvData[index++];
            strDbVer = String.format("%X", StructureConvertHelper.bytesToShort(srrTmp, 2) & 0xffff);
            LogHelper.getInstance().logDebug("AutoLink", "savedataadd, db ver : "+StructureConvertHelper.bytesToHexaString2(srrTmp)+", value : "+strDbVer);

            arrByteTmp = new byte[]{recvData[index++]};
            // The protocol version stored in the record, separate from the iProtocolVer argument
            // of parsingRecvData.
            protocolVer = arrByteTmp[0] & 0xff;
            LogHelper.getInstance().logDebug("AutoLink", "savedataadd, pro ver : "+StructureConvertHelper.bytesToHexaString2(arrByteTmp)+", value : "+protocolVer);

            Log.d("Lib", "remain fuel : " + fuelRemain);
            Log.d("Lib", "regene energy : " + regenerativeBrakingEnergy);
            Log.d("Lib", "boot loader : " + strBootLoaderVer);
            Log.d("Lib", "fw ver : " + strFwVer);
            Log.d("Lib", "db name : " + strDbName);
            Log.d("Lib", "db ver : " + strDbVer);
            Log.d("Lib", "protocol ver : " + protocolVer);

            // The three HC counts are the last fields (offsets 147–152). A record that ends after
            // the protocol version still gets the summary log above, and these counts stay 0.
            srrTmp[0] = recvData[index++];
            srrTmp[1] = recvData[index++];
            accelerationHC = StructureConvertHelper.bytesToShort(srrTmp, 2) & 0xffff;

            srrTmp[0] = recvData[index++];
            srrTmp[1] = recvData[index++];
            retardationHC = StructureConvertHelper.bytesToShort(srrTmp, 2) & 0xffff;

            srrTmp[0] = recvData[index++];
            srrTmp[1] = recvData[index++];
            suddenStartAccelHC = StructureConvertHelper.bytesToShort(srrTmp, 2) & 0xffff;

        } catch (Exception e) {
            // Any exception, such as reading past the array end, is only logged. Fields not yet
            // reached keep their defaults: 0, "" or null for saveTime.
            LogHelper.getInstance().logError("dbg_parse", TAG + " [parseSavedData] Exception : " + e.getMessage());
        }

        DriveSavedInfo clsSavedInfo;
        // A new object is built on every call, even after an exception, and it replaces the
        // previous one.
        clsSavedInfo = new DriveSavedInfo();

        clsSavedInfo.set_strSaveTime(saveTime);
        clsSavedInfo.set_iEngineRun(engineRun);
        clsSavedInfo.set_dFuelEfficiency(fuelEfficiency);
        clsSavedInfo.set_dTotalFuel(totalFuel);
        clsSavedInfo.set_fOdometerRun(odometerRun);
        clsSavedInfo.set_fOdometerTrip(odometerTrip);
        clsSavedInfo.set_iHighSpeed(highSpeed);
        clsSavedInfo.set_iAvgSpeed(avgSpeed);

        // The sixteen buckets and five patterns are copied by position, so bucket i always goes to
        // setter i.
        clsSavedInfo.set_fAccSpeed0(arrAccSpeed[0]);
        clsSavedInfo.set_fAccSpeed1(arrAccSpeed[1]);
        clsSavedInfo.set_fAccSpeed2(arrAccSpeed[2]);
        clsSavedInfo.set_fAccSpeed3(arrAccSpeed[3]);
        clsSavedInfo.set_fAccSpeed4(arrAccSpeed[4]);
        clsSavedInfo.set_fAccSpeed5(arrAccSpeed[5]);
        clsSavedInfo.set_fAccSpeed6(arrAccSpeed[6]);
        clsSavedInfo.set_fAccSpeed7(arrAccSpeed[7]);
        clsSavedInfo.set_fAccSpeed8(arrAccSpeed[8]);
        clsSavedInfo.set_fAccSpeed9(arrAccSpeed[9]);
        clsSavedInfo.set_fAccSpeed10(arrAccSpeed[10]);
        clsSavedInfo.set_fAccSpeed11(arrAccSpeed[11]);
        clsSavedInfo.set_fAccSpeed12(arrAccSpeed[12]);
        clsSavedInfo.set_fAccSpeed13(arrAccSpeed[13]);
        clsSavedInfo.set_fAccSpeed14(arrAccSpeed[14]);
        clsSavedInfo.set_fAccSpeed15(arrAccSpeed[15]);

        clsSavedInfo.set_fDPattern0(arrDPattern[0]);
        clsSavedInfo.set_fDPattern1(arrDPattern[1]);
        clsSavedInfo.set_fDPattern2(arrDPattern[2]);
        clsSavedInfo.set_fDPattern3(arrDPattern[3]);
        clsSavedInfo.set_fDPattern4(arrDPattern[4]);

        clsSavedInfo.set_iRetardation(retardation);
        clsSavedInfo.set_iAcceleration(acceleration);
        clsSavedInfo.set_iRpmMax(rpmMax);
        clsSavedInfo.set_iRpmAver(rpmAver);
        clsSavedInfo.set_iCornering(corning);

        clsSavedInfo.setMiFuelRemain(fuelRemain);
        clsSavedInfo.setMfRegenerativeBrakingEnergy(regenerativeBrakingEnergy);
        clsSavedInfo.setMstrBootLoaderVer(strBootLoaderVer);
        clsSavedInfo.setMstrFwVer(strFwVer);
        clsSavedInfo.setmStrDbName(strDbName);
        clsSavedInfo.setMstrDbVer(strDbVer);
        clsSavedInfo.setMiProtocolVer(protocolVer);

        clsSavedInfo.setAccelerationHC(accelerationHC);
        clsSavedInfo.setRetardationHC(retardationHC);
        clsSavedInfo.setSuddenStartAccelHC(suddenStartAccelHC);

        // Assigned last, so getDriveSavedInfo returns the previous record until this one is fully
        // filled in.
        driveSavedInfo = clsSavedInfo;
    }

}
