/*
 * Shared constants for the app: server and web addresses, dotted strings naming vehicle data
 * messages and their payloads, Bluetooth and vehicle message codes, relative database paths,
 * preference keys and fuel prices. Two methods build the app-specific external storage root and a
 * fleet-data path template. Both choose the path the same way from the Android version and whether
 * primary storage is available.
 */
package com.welvara.autolink.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.io.File;

public class DcsConst {


    /**
     * As static final constants these values are inlined at compile time into the classes that use
     * them, so changing one requires rebuilding those classes too.
     */
    public static final String REPLACE_URL = "http://203.0.113.10/autolink/goods.php";
    public static final String SHOP_URL = "http://203.0.113.10/autolink/shops.php";
    public final static String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * A compile-time false, so code guarded by it is left out by the compiler.
     */
    public final static boolean isTest  = false;

    public final static String TAG  = "AutoLink";

    public static final String UPDATE_URL = "http://update.vendor.example/gv_update/dcs-base";
    public static final String INIT_DOWNLOAD_URL = "https://download.carmaker.example/gv_update/AUTOLINK-BASE/FileDownload.aspx";
    public static final String DCS_URL = "https://autolink.vendor.example/Mideast/serverapi";

    public final static String BRAND_URL  = "https://www.luxurybrand.example/me/en/brand.html";
    public final static String VEHICLE_URL = "https://www.luxurybrand.example/me/en/luxury-sedan.html";
    public final static String USER_GUIDE_URL = "http://www.carmaker.example/";
    public final static String SELF_GUIDE_URL =  "http://www.carmaker.example/";
    public final static String PROMOTION_URL =  "http://www.carmaker.example/";
    public final static String CONCIERGE_URL =  "http://www.carmaker.example/";

    /**
     * Plain strings compared by exact value, so any sender and receiver must agree character for
     * character.
     */
    public final static String APP_RESTART = "com.ixrotec.dcs.app.restart";
    public final static String MESSAGE_BLE_UPDATE_INFO = "com.ixrotec.dcs.ble";
    public final static String MESSAGE_FCC_UPDATE_INFO = "com.ixrotec.dcs.fccupdate";
    public final static String MESSAGE_FW_UPDATE_INFO = "com.ixrotec.dcs.fwupdate";
    public final static String MESSAGE_READVIN_INFO = "com.ixrotec.dcs.readvin";
    public final static String MESSAGE_DRIRVE_INFO = "com.ixrotec.dcs.dirveInfo";
    public final static String MESSAGE_DRIVE_INFO_REQUEST = "com.ixrotec.dcs.request.dirveInfo";
    public final static String MESSAGE_DRIVE_INFO_RESPONSE = "com.ixrotec.dcs.response.dirveInfo";

    public final static String MESSAGE_DTC_INFO = "com.ixrotec.dcs.dtcInfo";
    public final static String MESSAGE_ETC_INFO = "com.ixrotec.dcs.etcInfo";
    public final static String MESSAGE_LOW_GAS = "com.ixrotec.dcs.lowgas";
    public final static String MESSAGE_PHONE_UPDATE_INFO = "com.ixrotec.dcs.phone";
    public final static String MESSAGE_SEARCH_VIN_STOP = "com.ixrotec.dcs.findstop.vin";
    public final static String MESSAGE_COUPON = "com.ixrotec.dcs.coupon";
    public final static String MESSAGE_DRIRVE_TIRE_INFO       = "com.ixrotec.dcs.tireInfo";
    public static final String MESSAGE_DRIRVE_RPM_INFO = "com.ixrotec.dcs.rpm";
    public final static String ODO_DATA        = "com.ixrotec.dcs.odo.data";
    public final static String ODOTIME_DATA        = "com.ixrotec.dcs.odotime.data";
    public final static String EXTRA_DATA      = "com.ixrotec.dcs.data";
    public final static String DRIVE_DATA      = "com.ixrotec.dcs.drive.data";
    public final static String ETC_DATA        = "com.ixrotec.dcs.drive.etc";
    public final static String FCC_DATA        = "com.ixrotec.dcs.fcc.data";
    public final static String FW_DATA         = "com.ixrotec.dcs.fw.data";
    public final static String VIN_DATA        = "com.ixrotec.dcs.vin.data";
    public final static String BLE_DATA        = "com.ixrotec.dcs.blestatus.data";
    public final static String DTC_DATA        = "com.ixrotec.dcs.dtc.data";
    public final static String DRIVING_ENGINE_INFO = "com.ixrotec.dcs.driving.engine.info";
    public final static String MESSAGE_DRIVING_ENGINE_INFO = "com.ixrotec.dcs.message.driving.engine.info";

    /**
     * Bluetooth state codes; MESSAGE_CMD_ERROR_NOT_CONNECTED is negative, which keeps it apart
     * from the positive states.
     */
    public final static int MESSAGE_BT_STATE_INITIALIZED = 1;
    public final static int MESSAGE_BT_STATE_LISTENING = 2;
    public final static int MESSAGE_BT_STATE_ERROR = 10;
    public final static int MESSAGE_BT_STATE_CONNECTED = 11;
    public final static int MESSAGE_BT_STATE_CONNECT_FAIL = 12;
    public final static int MESSAGE_BT_STATE_DISCONNECTED = 13;
    public final static int MESSAGE_CMD_ERROR_NOT_CONNECTED = -50;
    public final static int STATE_WRITE_SERVICE_SUCC = 14;

    /**
     * Shares the value 15 with STATE_RECOVER_SUCC, so comparing an int against one also matches
     * the other.
     */
    public final static int MESSAGE_FW_UPDATE_START = 15;
    public final static int STATE_RECOVER_SUCC = 15;

    public static final String DCS_ROOT_OLD_PATH = "/Android/data/com.welvara.autolink.in";

    /**
     * These begin with a slash, and getDcsRootPath returns a path without a trailing one, so plain
     * concatenation yields a single separator.
     */
    public static final String COUNTRY_DB = "/dvci/DB/systemdb/AutolinkSystemConf.sqlite";
    public static final String SPEC_DB = "/dvci/DB/specdb/VehicleSpec.sqlite";
    public static final String DCSSYSTEMCONF_DB = "/dvci/DB/systemdb/DcsSystemConf.sqlite";
    public static final String DCS_DB = "/dvci/DB/localdb/dcs.sqlite";

    public static final String SERVICE_HANDLER_MSG_KEY_TOAST = "toast";
    public static final String SERVICE_HANDLER_MSG_KEY_DEVICE_NAME = "device_name";
    public static final String SERVICE_HANDLER_MSG_KEY_DEVICE_ADDRESS = "device_address";

    // Preference key
    public static final String PREFERENCE_NAME = "btchatPref";
    /**
     * Same strings as the two handler message keys above, "device_name" and "device_address".
     */
    public static final String PREFERENCE_CONN_INFO_NAME = "device_name";
    public static final String PREFERENCE_CONN_INFO_ADDRESS = "device_address";
    public static final String PREFERENCE_KEY_BG_SERVICE = "BackgroundService";


    public static final float TPMS_WAIT_TIME = (float) 0.5;

    /**
     * MESSAGE_DTC_Alarm equals MESSAGE_BT_STATE_ERROR at 10. A new code has to be checked against
     * both groups wherever they reach the same handler.
     */
    public static final int MESSAGE_BreakLampL = 3;
    public static final int MESSAGE_BreakLampR = 4;
    public static final int MESSAGE_DTC_Alarm = 10;
    public static final int MESSAGE_Door_FL = 6;
    public static final int MESSAGE_Door_FR = 7;
    public static final int MESSAGE_Door_RL = 8;
    public static final int MESSAGE_Door_RR = 9;
    public static final int MESSAGE_HeadLamp = 2;
    public static final int MESSAGE_MalFunction = 1;
    public static final int MESSAGE_Tailgate = 5;
    public static final int MESSAGE_Bonnet = 16;
    public static final int MESSAGE_READ_CHAT_DATA = 201;
    public static final int MESSAGE_PRESSURE_ALERT = 20;

    public static final int REQUEST_CONNECT_DEVICE = 1;
    public static final int REQUEST_ENABLE_BT = 2;


    public static final int MAIN_PAGE_GB_0 = 0;
    public static final int MAIN_PAGE_GB_1 = 1;
    public static final int MAIN_PAGE_GB_2 = 2;

    // 가격
    public static final String PRICE_ELEC = "1.512";
    /**
     * Prices are strings with '.' as the decimal point; Double.parseDouble reads them regardless
     * of device locale, whereas a locale-based NumberFormat may not.
     */
    public static final String PRICE_GASOLINE = "1.524";
    public static final String PRICE_DIESEL = "1.512";

    // 암호화 키
    public static final String DECODE_KEY = "YOUR_DECODE_KEY";


    /**
     * From Android 10 (Q) the path is the first entry of getExternalFilesDirs, the primary
     * app-specific directory. Earlier versions, and a primary storage that is not available (a
     * null first entry), build the same conventional path by hand from the external storage root
     * and package name.
     */
    public static String getDcsRootPath(Context context) {

        Log.d(TAG, "get root path context : " + context);

        String dcsRootPath;
        File primaryDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? context.getExternalFilesDirs(null)[0] : null;
        if (primaryDir != null){
            dcsRootPath = primaryDir.getAbsolutePath();
        }else{
            String externalStorageDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The hand-built path is only a string, and unlike getExternalFilesDirs nothing
            // creates the directory here. For package p the result is root/Android/data/p/files,
            // with no trailing slash.
            dcsRootPath = externalStorageDirectoryPath + "/Android/data/"+context.getPackageName()+"/files";
        }

        LogHelper.getInstance().logDebug("TEST1", "getDcsRootPath() dcsRootPath = "+dcsRootPath);
        return dcsRootPath;
    }

    /**
     * Picks the root as getDcsRootPath does but returns a String.format template with one %s
     * directory and a trailing slash. Formatting it with "X" gives root/X/fleetdata/, so callers
     * must format it before use.
     */
    public static String getFleetDataFilePath(Context context) {

        String fleetFilePath;
        File primaryDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? context.getExternalFilesDirs(null)[0] : null;
        if (primaryDir != null){
            fleetFilePath = primaryDir.getAbsolutePath()+"/%s/fleetdata/";
        }else{
            String externalStorageDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            fleetFilePath = externalStorageDirectoryPath + "/Android/data/"+context.getPackageName()+"/files/%s/fleetdata/";
        }

        LogHelper.getInstance().logDebug("TEST1", "getFleetDataFilePath() fleetFilePath = "+fleetFilePath);
        return fleetFilePath;
    }
}
