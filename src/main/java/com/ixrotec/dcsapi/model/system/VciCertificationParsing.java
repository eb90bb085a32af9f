/*
 * Decodes fixed-layout byte packets from the VCI into public static fields and copies most of the
 * results onto GlobalConstant.vehicleInfo. Because the fields are static, every instance shares
 * one set of values, and each parse call overwrites what the previous call of the same kind
 * stored. Each method reads its own packet at fixed offsets, and the shown code requires no
 * particular call order among them. A null packet is only logged, so the fields keep their
 * previous values. The two methods that return RemoteControlInfo objects return null when parsing
 * fails.
 */
package com.ixrotec.dcsapi.model.system;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.offerapi.data.RemoteControlInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

public class VciCertificationParsing {
    private static final String TAG = "[VciCertificationParsing] ";

    /**
     * Flag bytes are compared to this value exactly, so any other byte, such as 0x00 or 0x02,
     * reads as unavailable.
     */
    public static final int ISAVAILABLE = 0x01;

    /**
     * VCI Hidden Serial
     */
    public static String vciCountryCode = "";
    public static String vciMaker = "";
    public static String vciManufacturingWeek = "";

    /**
     * VCI terminal data
     */
    public static String vciVIN = "";
    public static String vciUSIMNUM = "";
    public static String vciPHONENUM = "";
    public static String vciIMSI = "";


    /**
     * VCI INFO
     */
    public static int vciType = 0;
    public static int vciBootVer = 0;
    public static int vciModuleVer = 0;
    /**
     * Starts at 1, unlike the other version fields, and keeps that value until
     * getParsingGetCanfdType stores a packet's type byte.
     */
    public static int canfdType = 1;
    public static int canfdBootVer = 0;
    public static int canfdModuleVer = 0;


    /**
     *  Control Available
     */
    public static boolean ctrlEngineOn = false;
    public static boolean ctrlTemper = false;
    public static boolean ctrlDefrost = false;
    public static boolean ctrlEngineOff = false;
    public static boolean ctrlDoorLock = false;
    public static boolean ctrlDoorUnlock = false;
    public static boolean ctrlHazard = false;
    public static boolean ctrlHorn = false;


    /**
     *  Temperature
     */
    public static boolean isDBEnable = false;
    public static boolean hasLowTemp = false;
    public static boolean hasHighTemp = false;
    public static float minTemp = 0;
    public static float maxTemp = 0;

    /**
     * Returns null for a null buffer; otherwise it decodes the whole buffer with the platform
     * default charset, so any padding bytes stay in the string.
     */
    public String getParsingSerialData(byte[] readDataBuff) {
        String data = null;
        if (readDataBuff != null) {
            data = new String(readDataBuff);
        }
        return data;
    }

    /**
     * Layout: byte 0 is skipped, byte 1 is the type, bytes 2-3 are the boot version and bytes 4-5
     * are the module version. A packet shorter than 6 bytes throws ArrayIndexOutOfBoundsException,
     * which this method does not catch.
     */
    public void getParsingVCIInfoData(byte[] packetData) {
        if (packetData != null) {
            byte[] vciVer = new byte[2];
            // Java bytes are signed, so a type byte of 0x80 gives -128, which falls to the else
            // branch below.
            vciType = (packetData[1]);
            vciVer[0] = packetData[2];
            vciVer[1] = packetData[3];
            // The same two-byte buffer is reused for the module version, so each pair must be
            // copied in just before its conversion.
            vciBootVer = StructureConvertHelper.bytesToShort(vciVer,vciVer.length);
            vciVer[0] = packetData[4];
            vciVer[1] = packetData[5];
            vciModuleVer = StructureConvertHelper.bytesToShort(vciVer,vciVer.length);
            LogHelper.getInstance().logDebug("devA", "# " + TAG + "[getParsingVCIInfoData] VCI Type = " + packetData[1] + " / Vci BootVer = " + vciBootVer + " / Vci ModuleVer = " + vciModuleVer);

            // Types 6 to 12, 56 and 61 set both premium flags. The else branch clears only
            // Premium_Mode, so _isPremiumService and _isFleetService keep whatever a previous call
            // set.
            if((vciType >= 6 && vciType <= 12) || vciType == 56 || vciType == 61) {  // premium
                GlobalConstant.vehicleInfo.Premium_Mode = true;
                GlobalConstant.vehicleInfo._isPremiumService = true;
            }else if(vciType == 0x07){
                GlobalConstant.vehicleInfo._isFleetService = true;
            } else{
                GlobalConstant.vehicleInfo.Premium_Mode = false;
            }
            LogHelper.getInstance().logDebug("devB", TAG + "[getParsingVCIInfoData] Premium Mode is : " + GlobalConstant.vehicleInfo.Premium_Mode);
            LogHelper.getInstance().logDebug("devB", "# " + TAG + "[getParsingVCIInfoData] isPremiumService : " + GlobalConstant.vehicleInfo._isPremiumService);
            LogHelper.getInstance().logDebug("devB", "# " + TAG + "[getParsingVCIInfoData] isFleetService : " + GlobalConstant.vehicleInfo._isFleetService);
        } else {
            LogHelper.getInstance().logError("devA", "# " + TAG + "[getParsingVCIInfoData] packetData is null !!!");
        }

    }

    /**
     * Layout: bytes 0-1 hold the country code, byte 2 the maker and bytes 3-6 the manufacturing
     * week, so the packet needs at least 7 bytes. With 5 bytes, the country code and maker are
     * stored, then arraycopy throws, vehicleInfo is not updated and the exception propagates.
     */
    public void getParsingHiddenSerial(byte[] packetData) {
        if (packetData != null) {
            byte[] arrCountryCode = new byte[2];
            System.arraycopy(packetData, 0, arrCountryCode, 0, 2);
            vciCountryCode = new String(arrCountryCode);

            byte[] arrMaker = new byte[1];
            System.arraycopy(packetData, 2, arrMaker, 0, 1);
            vciMaker = new String(arrMaker);

            byte[] arrManufacturingWeek = new byte[4];
            System.arraycopy(packetData, 3, arrManufacturingWeek, 0, 4);
            vciManufacturingWeek = new String(arrManufacturingWeek);

            LogHelper.getInstance().logDebug("devC", "# " + TAG + "[getParsingTerminalData] " + " / vciCountryCode = " + vciCountryCode + " / vciMaker = " + vciMaker + " / vciManufacturingWeek = " + vciManufacturingWeek);

            GlobalConstant.vehicleInfo.set_strVciCountry(vciCountryCode);
            GlobalConstant.vehicleInfo.set_strVciMaker(vciMaker);
            GlobalConstant.vehicleInfo.set_strVciManufacturingWeek(vciManufacturingWeek);
        } else {
            LogHelper.getInstance().logError("devA", "# " + TAG + "[getParsingHiddenSerial] packetData is null !!!");
        }
    }

    /**
     * Offsets are cumulative: VIN 0+18 ends at 18, USIM 18+24 ends at 42, phone 42+16 ends at 58,
     * and IMSI 58+16 ends at 74. A packet needs 58 bytes, or 74 bytes when the module type is 11.
     */
    public void getParsingTerminalData(byte[] packetData) {
        if (packetData != null) {
            byte[] arrVin = new byte[18];
            System.arraycopy(packetData, 0, arrVin, 0, 18);
            vciVIN = new String(arrVin);

            byte[] arrUsimNum = new byte[24];
            System.arraycopy(packetData, 18, arrUsimNum, 0, 24);
            vciUSIMNUM = new String(arrUsimNum);

            byte[] arrPhoneNum = new byte[16];
            System.arraycopy(packetData, 42, arrPhoneNum, 0, 16);
            vciPHONENUM = new String(arrPhoneNum);

            // IMSI is only present for module type 11
            try {
                if ( GlobalConstant.moudleType == 11) {
                    byte[] arrIMSI = new byte[16];
                    System.arraycopy(packetData, 58, arrIMSI, 0, 16);
                    vciIMSI = new String(arrIMSI);
                }
            }catch (Exception e) {
                LogHelper.getInstance().logError("devA", "getParsingTerminalData() Exception ---> " + e.getMessage());
            }


            LogHelper.getInstance().logDebug("devC", "# "+TAG+"[getParsingTerminalData] " + " / vciVIN = " + vciVIN + " / vciUSIMNUM = " + vciUSIMNUM + " / vciPHONENUM = " + vciPHONENUM + " / vciIMSI = " + vciIMSI);

            GlobalConstant.vehicleInfo.set_strVinNo(vciVIN);
            GlobalConstant.vehicleInfo.set_strUsimNum(vciUSIMNUM);
            GlobalConstant.vehicleInfo.set_strPnum(vciPHONENUM);

            GlobalConstant.vehicleInfo.set_strIMSI(vciIMSI);
        } else {
            LogHelper.getInstance().logError("devA", "# "+TAG+"[getParsingTerminalData] packetData is null !!!");
        }

    }

    /**
     * 응답 패킷에서 리모트 서비스 항목중 사용가능한 항목 추출
     * @return  사용가능 리스트로 변경하여 전달
     */
    public RemoteControlInfo getParsingCtrlAvailable(byte[] data) {
        // rtn stays null on the null-data path and whenever an index throws, so callers must
        // handle a null result.
        RemoteControlInfo rtn = null;
        String tag = TAG + "[getParsingCtrlAvailable]";
        // A packet shorter than 9 bytes throws partway through. Flags assigned before the failing
        // index keep their new values, later flags keep their old ones, and vehicleInfo is not
        // updated.
        try {
            if(data != null) {
                /**
                 * data 에서 가용항목정보 추출 (data[0] 은 사용하지 않음)
                 * data 순서대로 {엔진가동, 스탑퍼, 디프로스터, 엔진정지, 문잠금, 문열림, 비상등, 경적}
                 */
                ctrlEngineOn = data[1] == ISAVAILABLE;
                ctrlTemper = data[2] == ISAVAILABLE;
                ctrlDefrost = data[3] == ISAVAILABLE;
                ctrlEngineOff = data[4] == ISAVAILABLE;
                ctrlDoorLock = data[5] == ISAVAILABLE;
                ctrlDoorUnlock = data[6] == ISAVAILABLE;
                ctrlHazard = data[7] == ISAVAILABLE;
                ctrlHorn = data[8] == ISAVAILABLE;
                // vo 객체 생성
                rtn = new RemoteControlInfo(ctrlEngineOn, ctrlEngineOff, ctrlTemper, ctrlDefrost, ctrlDoorLock, ctrlDoorUnlock, ctrlHazard, ctrlHorn, null);

                // The log lists the flags in packet order, while the RemoteControlInfo constructor
                // above takes EngineOff before Temper.
                String strTemp = String.format("EngineOn : %b, Temper : %b, Defrost : %b, EngineOff : %b, DoorLock : %b, DoorUnlcok : %b, Hazard : %b, Horn : %b",
                        ctrlEngineOn, ctrlTemper, ctrlDefrost, ctrlEngineOff, ctrlDoorLock, ctrlDoorUnlock, ctrlHazard, ctrlHorn);
                LogHelper.getInstance().logDebug("devB",tag + " " + strTemp);

                // These setters run only after every index has been read and the value object
                // built, so vehicleInfo is never partly updated from this packet.
                GlobalConstant.vehicleInfo.set_boolCtrlEngineOn(ctrlEngineOn);
                GlobalConstant.vehicleInfo.set_boolCtrlTemper(ctrlTemper);
                GlobalConstant.vehicleInfo.set_boolCtrlDefrost(ctrlDefrost);
                GlobalConstant.vehicleInfo.set_boolCtrlEngineOff(ctrlEngineOff);
                GlobalConstant.vehicleInfo.set_boolCtrlDoorLock(ctrlDoorLock);
                GlobalConstant.vehicleInfo.set_boolCtrlDoorUnlock(ctrlDoorUnlock);
                GlobalConstant.vehicleInfo.set_boolCtrlHazard(ctrlHazard);
                GlobalConstant.vehicleInfo.set_boolCtrlHorn(ctrlHorn);
            } else {
                LogHelper.getInstance().logError("devB",tag + " Data is null");
            }

        } catch(Exception e) {
            LogHelper.getInstance().logError("devB",tag + " Parsing data is fail");
        } finally {
            // The finally block runs on the success, null and exception paths, so the current
            // static flags are always logged. On success this repeats the log above.
            String strTemp = String.format("EngineOn : %b, Temper : %b, Defrost : %b, EngineOff : %b, DoorLock : %b, DoorUnlcok : %b, Hazard : %b, Horn : %b",
                    ctrlEngineOn, ctrlTemper, ctrlDefrost, ctrlEngineOff, ctrlDoorLock, ctrlDoorUnlock, ctrlHazard, ctrlHorn);
            LogHelper.getInstance().logDebug("devB",tag + " " + strTemp);
        }
        return rtn;
    }

    /**
     * 응답 패킷에서 온도 데이터 추출
     * @param data 온도 정보가 담긴 패킷 데이터
     * @return  허용온도 및 추출된 정보를 vo 객체에 담아 전달
     */
    public RemoteControlInfo.ClimateInfo getParsingTemperature(byte[] data) {
        // Layout: byte 0 is the DB enable flag, byte 1 the low flag, byte 2 the high flag, bytes
        // 3-4 the raw minimum and bytes 5-6 the raw maximum, so the packet needs at least 7 bytes.
        RemoteControlInfo.ClimateInfo rtn = null;
        String tag = TAG + "[getParsingTemperature]";
        try {
            byte[] temp = new byte[2];
            if(data != null) {
                isDBEnable = data[0] == ISAVAILABLE;
                hasLowTemp = data[1] == ISAVAILABLE;
                hasHighTemp = data[2] == ISAVAILABLE;

                temp[0] = data[3];
                temp[1] = data[4];
                // The float divisor keeps the fraction: a raw value of 175 gives 17.5, whereas
                // integer division would give 17.
                minTemp = StructureConvertHelper.bytesToShort(temp,temp.length) / (float) 10;
                temp[0] = data[5];
                temp[1] = data[6];
                maxTemp = StructureConvertHelper.bytesToShort(temp,temp.length) / (float) 10;

                // ClimateInfo takes the high flag before the low flag and max before min, which is
                // the reverse of the order in which they are parsed.
                rtn = new RemoteControlInfo.ClimateInfo(isDBEnable, hasHighTemp, hasLowTemp, maxTemp, minTemp);

                // isDBEnable is kept only in the static field and in the returned object; it is
                // not copied to vehicleInfo.
                GlobalConstant.vehicleInfo.set_boolHasLowTemp(hasLowTemp);
                GlobalConstant.vehicleInfo.set_boolHasHighTemp(hasHighTemp);
                GlobalConstant.vehicleInfo.set_floatMinTemp(minTemp);
                GlobalConstant.vehicleInfo.set_floatMaxTemp(maxTemp);

            } else {
                LogHelper.getInstance().logError("devB",tag + " Data is null");
            }

        } catch(Exception e) {
            LogHelper.getInstance().logError("devB",tag + " Parsing data is fail");
        } finally {

            // %f prints six decimal places, so 17.5 is logged as 17.500000.
            String strTemp = String.format("hasLowTemp : %b, hasHighTemp : %b, minTemp : %f, maxTemp : %f",
                    hasLowTemp, hasHighTemp, minTemp, maxTemp);
            LogHelper.getInstance().logDebug("devB",tag + " " + strTemp);
        }
        return rtn;
    }

    /**
     * Same layout as the VCI info packet but shifted one byte earlier: the type is at byte 0, the
     * boot version at 1-2 and the module version at 3-4, so at least 5 bytes are needed. The
     * results are stored only in the static fields and the log, not in vehicleInfo.
     */
    public void getParsingGetCanfdType(byte[] packetData){
        if (packetData != null) {
            byte[] vciVer = new byte[2];
            canfdType = (packetData[0]);
            vciVer[0] = packetData[1];
            vciVer[1] = packetData[2];
            canfdBootVer = StructureConvertHelper.bytesToShort(vciVer,vciVer.length);
            vciVer[0] = packetData[3];
            vciVer[1] = packetData[4];
            canfdModuleVer = StructureConvertHelper.bytesToShort(vciVer,vciVer.length);
            LogHelper.getInstance().logDebug("devA", "# " + TAG + "[getParsingGetCanfdType] VCI Type = " + canfdType + " / canFD BootVer = " + canfdBootVer + " / canFD ModuleVer = " + canfdModuleVer);
        } else {
            LogHelper.getInstance().logError("devA", "# " + TAG + "[getParsingGetCanfdType] packetData is null !!!");
        }

    }


}
