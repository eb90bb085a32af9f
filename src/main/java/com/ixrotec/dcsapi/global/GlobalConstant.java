/*
 * Holds process-wide settings and constants for the library as public static fields, many of them
 * mutable, so any class can read or change them without synchronization. Storage paths grow from
 * one root. getDcsRootPath picks the first app-specific external files directory, or
 * EXT_SDCARD_ROOT when that is set, and each getXxxDirPath method appends a fixed suffix and
 * collapses a doubled "/dvci/dvci/" segment. The premium checks read the shared moudleType field,
 * so their answer follows whatever value was last stored there.
 */
package com.ixrotec.dcsapi.global;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ixrotec.dcsapi.model.vehicle.VehicleInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.offerapi.type.UserType;

public class GlobalConstant {
    public static final String SUCCESS = "SUCCESS";

    /**
     * 외부 sdcard의 경로 값
     */
    public static String EXT_SDCARD_ROOT;

    /**
     * 5.0 미만 버전 sdcard Root 경로
     */
    public static final String EXT_SDCARD_ROOT_OLD = Environment.getExternalStorageDirectory().getAbsolutePath();

    public  static int f_saveFlag = 0;
    public static int s1_saveFlag = 0;
    public  static int s2_saveFlag = 0;
    public static int ev_saveFlag = 0;


    /**
     * One shared VehicleInfo is created when the class loads, so every reader gets the same
     * instance, and reassigning the field swaps it for all of them.
     */
    public static VehicleInfo vehicleInfo = new VehicleInfo();

    public static int vehicleType = 2;

    /**
     * TPMS 모듈 타입(KA Evolve 2(7B), KA Genesis(8), KA Evolve(56), TW(11),...)
     */
    public static int moudleType = 00;
    public static String pressureUnit = "psi";
    public static String speedUnit = "km/h";
    public static String distanceUnit = "km";
    public static String volumeUnit = "l";
    public static final String FAIL = "FAIL";

    public static String readVinWithSerialNumber = "";

    public static boolean isAutoFCS = false;

    public static boolean isMilFCS = false;

    /**DTC stutas*/
    public static final String DTC_FAIL = "FAIL";
    /**
     * DTC_FAIL carries the same text as FAIL, so a DTC status and the general failure result
     * compare equal with equals.
     */
    public static final String DTC_OK = "OK";
    public static final String DTC_NG = "NG";
    /**DTC 조회 Type*/
    public static final String DTC_TYPE_NORMAL = "NORMAL";
    public static final String DTC_TYPE_ACTIVE = "ACTIVE";
    public static final String DTC_TYPE_PENDING = "PENDING";
    public static final String DTC_TYPE_HISTORY = "HISTORY";

    /** Software version Information var2. lite, premium */
    public static int malFunction = 0;


    /**
     * These are keys for values passed by name: notification title, contents, icon resource id and
     * base URL. Each key's text matches its constant name.
     */
    public static final String EXTRA_NOTI_TITLE = "EXTRA_NOTI_TITLE";
    public static final String EXTRA_NOTI_CONTENTS = "EXTRA_NOTI_CONTENTS";
    public static final String EXTRA_ICON_RES_ID = "EXTRA_ICON_RES_ID";
    public static final String EXTRA_BASE_URL = "EXTRA_BASE_URL";


    public static boolean isBTTurnOn = true;

    public static boolean isSaveLogFile = false; /**파일에 로그로 저장*/
    public static boolean isShowLogMode =true;  /**logCat에 로그 보여짐*/


    /**
     * CANLINE_TYPE_UNIVERSE and CANLINE_TYPE_COMMON share the byte 0x01, so a stored value of 1
     * cannot tell them apart; ELECITY is 0x03.
     */
    public static final byte CANLINE_TYPE_UNIVERSE = 0x01;
    public static final byte CANLINE_TYPE_ELECITY = 0x03;
    public static final String CANLINE_TYPE = "CANLINE_TYPE";

    public static final byte CANLINE_TYPE_COMMON = 0x01;
    public static final String VEHICLE_TYPE = "VEHICLE_TYPE";

    /**
     * Vehicle type codes are 0x00 for common and 0x01 for commercial. These are bytes, unlike the
     * int field vehicleType, which starts at 2.
     */
    public static final byte VEHICLE_TYPE_COMMON = 0x00;
    public static final byte VEHICLE_TYPE_COMMERCIAL = 0x01;

    public static boolean isShowToast = false;  /**debug 용 toast*/



    public static boolean isTablet = false;

    public static final int MAX_ODOMETER = 999999;


    public static boolean isSimulationMode = false;

    /**************************************************************************/
    /** Update References*/
    /**************************************************************************/
    public static boolean isShowDBFWVersion = false;

    /** DB, FW, HW File Transfer 모드*/
    public static int uploadDBMode = -1;
    public static int uploadFWMode = -1;
    public static int uploadHWMode = -1;


    /**
     * DB 관련 상수 값
     */
    public static final String DB_DIR_PATH_OLD = EXT_SDCARD_ROOT_OLD + "/dvci/fin";

    /**
     * FW 관련 상수 값
     */
    public static final String FW_DIR_PATH_OLD = EXT_SDCARD_ROOT_OLD + "/dvci/bin/DCS_VCI";

    /**
     * HW 관련 상수 값
     */
    public static final String HW_DIR_PATH_OLD = EXT_SDCARD_ROOT_OLD + "/dvci/bin/bt";

    /**
     * LT 관련 상수 값
     */
    public static final String LT_DIR_PATH_OLD = EXT_SDCARD_ROOT_OLD + "/dvci/bin/DCS_VCI";

    /**
     * Returns the storage root: the path of the first entry from getExternalFilesDirs, unless
     * EXT_SDCARD_ROOT is non-null, in which case that value always wins. With a null context, an
     * empty array or a null first entry, and no override, the result is null.
     */
    public static String getDcsRootPath(Context context) {
        String str = null;
        Log.d("AutoLinkLibT", "lib, get root path context : " + context);
        // getExternalFilesDirs is queried once, and an unavailable primary entry is skipped.
        java.io.File[] dirs = context != null ? context.getExternalFilesDirs(null) : null;
        if (dirs != null && dirs.length > 0 && dirs[0] != null) {
            str = dirs[0].getPath();
            Log.d("AutoLinkLibT", "lib, get root path str : " + str);
        }

        // This runs after the context lookup, so a preset EXT_SDCARD_ROOT replaces whatever path
        // was found; the lookup still runs and logs first.
        if (EXT_SDCARD_ROOT != null) {
            Log.i("AutoLinkLibT", "lib, ext : " + EXT_SDCARD_ROOT);
            str = EXT_SDCARD_ROOT;
        }
        return str;
    }

    public static boolean isProductionTestMode = false;
    public static boolean isProductionTestTPMSUI = false;

    public static boolean isTestAppMode = false;

    public static int BLEFW = 0;


    /**
     * Appends the fixed suffix to the root, then collapses a doubled segment. For example, a root
     * ending in /dvci gives /dvci/dvci/fin, which becomes /dvci/fin. A null root yields the text
     * null/dvci/fin, since Java string concatenation writes a null reference as the word null.
     */
    public static String getDbDirPath(Context context) {
        return  (getDcsRootPath(context) + "/dvci/fin").replaceAll("/dvci/dvci/", "/dvci/");
    }

    public static String getFwDirPath(Context context) {
        return (getDcsRootPath(context) + "/dvci/bin/DCS_VCI").replaceAll("/dvci/dvci/", "/dvci/");
    }

    public static String getHwDirPath(Context context) {
        return (getDcsRootPath(context) + "/dvci/bin/bt").replaceAll("/dvci/dvci/", "/dvci/");
    }

    /**
     * Uses the same suffix as getFwDirPath, so LT and FW resolve to one directory.
     */
    public static String getLtDirPath(Context context) {
        return (getDcsRootPath(context) + "/dvci/bin/DCS_VCI").replaceAll("/dvci/dvci/", "/dvci/");
    }

    public static String getPremiumFwDirPath(Context context) {
        return (getDcsRootPath(context) + "/dvci/bin/DCSP_VCI").replaceAll("/dvci/dvci/", "/dvci/");
    }

    public static String getBasicPlusDefaultFwDirPath(Context context) {
        return (getDcsRootPath(context) + "/dvci/bin/DCSBP_VCI").replaceAll("/dvci/dvci/", "/dvci/");
    }

    public static String getBasicPlusPremiumFwDirPath(Context context) {
        return (getDcsRootPath(context) + "/dvci/bin/DCSBP_MDM_VCI").replaceAll("/dvci/dvci/", "/dvci/");
    }

    public static String getBasicPlusDefaultLiteFwDirPath(Context context) {
        LogHelper.getInstance().logDebug("libdev", String.format("AutoLinkLibT[Lite] get fw path for default %s", ""));
        return (getDcsRootPath(context) + "/dvci/bin/DCSBPLITE_VCI").replaceAll("/dvci/dvci/", "/dvci/");
    }

    public static String getBasicPlusPremiumLiteFwDirPath(Context context) {
        LogHelper.getInstance().logDebug("libdev", String.format("AutoLinkLibT[Lite] get fw path for premium %s", ""));
        return (getDcsRootPath(context) + "/dvci/bin/DCSBPLITE_MDM_VCI").replaceAll("/dvci/dvci/", "/dvci/");
    }

    public static String getBasicPlusAllHwPath(Context context) {
        // The suffix BT is upper case, unlike bt in getHwDirPath; on a case-sensitive file system
        // these are two different directories.
        return (getDcsRootPath(context) + "/dvci/bin/BT").replaceAll("/dvci/dvci/", "/dvci/");
    }

    public static String getAllDefaultCanfdDirPath(Context context) {
        return (getDcsRootPath(context) + "/dvci/bin/CAN_FD").replaceAll("/dvci/dvci/", "/dvci/");
    }

    public static String getTemperatureDirPath(Context context) {
        // Unlike the other getters, this resolves to a database file, not a directory.
        return (getDcsRootPath(context) + "/dvci/DB/tempdb/Temperature.sqlite").replaceAll("/dvci/dvci/", "/dvci/");
    }

    public static final String TAG = "AutoLinkLibT";

    public static final String LIB_VERSION = "Lib - 2.0.0";


    public static String RC_BASE_URL = "";

    public static String USER_ACCESS_TOKEN = "";

    public static final String reqRemoteControlHistory = "/mobile/common/insertVehicleControlHistory.kgss";

    /*Velocity Node count*/
    public static int FAST1_COUNT = 39;
    public static int SLOW1_COUNT = 100;
    public static int SLOW2_COUNT = 55;

    public static boolean processAutoUpdate = true;

    public static int uploadCANFDMode = 1;


    public static UserType USER_TYPE = UserType.DEFAULT;


    /**
     * Both key buffers start null, so any reader must check for null before use.
     */
    public static byte[] BASE_KEY = null;
    public static byte[] ENC_KEY = null;

    /**
     * Nine command codes are kept as hex text, running from 0xFC01 to 0xFC09 in steps of one. They
     * are not final, so they can be reassigned at run time.
     */
    public static String CMD_READ_FW_URL = "0xFC01";
    public static String CMD_SET_FW_URL = "0xFC02";
    public static String CMD_SET_FW_SERIAL_NUMBER = "0xFC03";
    public static String CMD_DELETE_VIN = "0xFC04";
    public static String CMD_READ_ALL_FW_VERSION = "0xFC05";
    public static String CMD_SET_FW_VERSION = "0xFC06";
    public static String CMD_INIT_FW_VERSION = "0xFC07";
    public static String CMD_GET_FW_LOG = "0xFC08";
    public static String CMD_GET_FW_SERIAL_NUMBER = "0xFC09";


    public static boolean isAutoLinkBasicApp = false; /** 비즈니스 베이직 어플*/

    /**
     * Returns true if the module type is a premium model
     *
     * @return true if the module type is a premium model
     */
    public static boolean isPremiumModuleTypeWithBp() {
        // Returns true for module types 6, 11, 8, 56 and 61. With the default moudleType of 0, it
        // returns false.
        return (GlobalConstant.moudleType == 6 || GlobalConstant.moudleType == 11 || GlobalConstant.moudleType == 8 || GlobalConstant.moudleType == 56 || GlobalConstant.moudleType == 61) ? true : false;
    }

    /**
     * Runs the same check as isPremiumModuleTypeWithBp but without type 8. For moudleType 8, that
     * method returns true and this one returns false.
     */
    public static boolean isPremiumModuleType() {
        return (GlobalConstant.moudleType == 6 || GlobalConstant.moudleType == 11 || GlobalConstant.moudleType == 56 || GlobalConstant.moudleType == 61) ? true : false;
    }

    public static int protocolVersion = 1;

    public static boolean isEnabledCanFdUpdate = false;
    public static boolean isConnectedBt = false;
    public static boolean isFirstUpdate = true;

    /**
     * The four chipset family names match the Airoha, Cypress, Dialog and Nordic callback groups
     * declared in IBLEManager.
     */
    public static final String AIROHA = "AIROHA"; /*airoha BLE chipsets.. Dual, ISSC*/
    public static final String CYPRESS = "CYPRESS"; /*CYPRESS BLE chipsets... Tsubasa, CY615, LDW*/
    public static final String DIALOG = "DIALOG"; /*DIALOG BLE chipsets.. D611*/
    public static final String NORDIC = "NORDIC";

    /** BLE File Manager Sync Result*/
    public static final int SYNC_METHODE_SUCCESS = 0;
    /**
     * Zero means success, and each failure kind has its own negative code from -1 to -4, so a
     * result below zero is never a success.
     */
    public static final int SYNC_METHODE_FAIL = -1;
    public static final int SYNC_METHODE_TIME_OUT = -2;
    public static final int SYNC_METHODE_PROCESSING = -3;
    public static final int SYNC_METHODE_ERROR_CS = -4;


}
