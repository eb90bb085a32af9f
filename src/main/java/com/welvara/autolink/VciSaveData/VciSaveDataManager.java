/*
 * Buffers vehicle drive summaries and diagnostic trouble-code results as encoded files in a local
 * folder, and a background worker uploads them to a server. doSaveFileFromVCIData turns each
 * record into JSON, encodes it with AES256Cipher and serializes it as a VciSaveFile. The two
 * doSaveFileFromReal methods take text that is already encoded. startProcessSaveFile launches a
 * worker that polls the folder and sends up to MAX_SEND_COUNT files per pass through the
 * ServerRequest given to setServerRequestObj, deleting each file the server accepts and storing
 * accepted drive records in a local database through saveHistEcoDB. The folder must exist and the
 * request object must be set before the worker finds a file, and the volatile isRunContinue flag
 * is what ends the worker.
 */
package com.welvara.autolink.VciSaveData;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.model.diagnosis.DTCInfo;
import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.model.drivegauge.DriveSavedInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.Mutex;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.AppSettings;
import com.welvara.autolink.utils.AutoLinkModuleUtils;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DecimalUtil;
import com.welvara.autolink.utils.FilePathInfo;
import com.welvara.autolink.utils.GasUtil;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.RbPreference;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance per process holds the worker thread, the lock objects and the send state,
 * and every public method works on the folder path fixed when that instance was built.
 */
public class VciSaveDataManager {

    /**
     * The same key encodes in encodingJsonData and decodes in the worker's success listener, so
     * saved files only decode with this exact string.
     */
    private static final String VCI_ENC_KEY = "AES256_KEY_PLACEHOLDER_32_BYTES!";

    /**
     * Created on the first getInstance call. The Context given then is the one used for all later
     * paths, preferences and database access.
     */
    private static VciSaveDataManager vciSaveDataManager = null;
    /**
     * Static, but filled in by the constructor as the DCS root path plus /dvci/saveddata. Until
     * getInstance has run it is empty, so every file helper depends on the instance existing.
     */
    private static String VCI_SAVE_DIR_PATH = "";
    private Context context = null;
    /**
     * Each of the four lock objects guards only the method that synchronizes on it. The two
     * doSaveFileFromReal methods, doSaveFileFromVCIData and logicSaveData do not exclude each
     * other, so a save can write a file while the worker is listing or sending.
     */
    private Object realDtcFileSyncObj = new Object();
    private Object realDriveFileSyncObj = new Object();
    private Object saveFileSyncObj = new Object();
    private Object loadFileSyncObj = new Object();
    /**
     * Written by startProcessSaveFile, by stopProcessSaveFile and by the worker itself, which sets
     * it to null when it leaves processSaveData. It is volatile so each thread sees the latest
     * reference.
     */
    private volatile Thread processSaveDataThread = null;

    /**
     * Run flag for the worker. It is set true just before the thread starts and cleared by
     * stopProcessSaveFile or after MAX_ERROR_COUNT failed sends. The idle wait, the send loop and
     * the timeout watchdog all poll it and stop early once it is false.
     */
    private volatile boolean isRunContinue = false;
    /**
     * logicSaveData uses this without a null check, so setServerRequestObj must be called before
     * the worker reaches a readable saved file.
     */
    private ServerRequest serverRequest = null;

    /**
     * Per-pass limit in logicSaveData: with 25 saved files, only indices 0 to 9 are tried before
     * the pass ends and the folder is listed again. It also sets the watchdog length: 10 times 100
     * checks of 10 ms, about 10 seconds per send.
     */
    private final int MAX_SEND_COUNT = 10;
    /**
     * When a listing holds more than 500 names, so 501 or more, every listed file is deleted and
     * nothing is sent in that pass.
     */
    private final int MAX_SAVE_COUNT = 500;
    /**
     * Number of unaccepted sends in one pass after which logicSaveData clears isRunContinue. When
     * 5 failures have been counted, the check before the sixth file stops the loop and the worker
     * ends.
     */
    private final int MAX_ERROR_COUNT = 5;
    private final int MAX_DELAY_SEC = 30;

    /**
     * Shared between the send path in logicSaveData, the two response listeners and the timeout
     * watchdog. The listeners and the watchdog are the places that call unLock after logicSaveData
     * calls lock.
     */
    private Mutex mutex = new Mutex(null);

    private int totSpeed0 = 0;
    private int totSpeed1 = 0;
    private int totSpeed2 = 0;
    private int totSpeed3 = 0;
    private int totSpeed4 = 0;

    /**
     * Filled from each DriveSavedInfo in makeJsonDataForDrive and then copied into the speed
     * object. They are overwritten on every call, so after a batch they hold the last drive
     * record's values.
     */
    private int accSpeed0 = 0;
    private int accSpeed1 = 0;
    private int accSpeed2 = 0;
    private int accSpeed3 = 0;
    private int accSpeed4 = 0;
    private int accSpeed5 = 0;
    private int accSpeed6 = 0;
    private int accSpeed7 = 0;
    private int accSpeed8 = 0;
    private int accSpeed9 = 0;
    private int accSpeed10 = 0;
    private int accSpeed11 = 0;
    private int accSpeed12 = 0;
    private int accSpeed13 = 0;
    private int accSpeed14 = 0;
    private int accSpeed15 = 0;

    /* drive data save */
    HmDBHandler dbHandler;
    /**
     * dbHandler above and mPref are created on demand in saveHistEcoDB. dbHandler is closed and
     * reset to null at the end of every call there, so each accepted drive file opens the database
     * afresh, while mPref is kept.
     */
    RbPreference mPref;

    /**
     * Private, so instances come only from getInstance. It fixes the save folder under the DCS
     * root path of the given context and starts with the worker marked as not running.
     */
    private VciSaveDataManager(Context pContext) {
        context = pContext;
        isRunContinue = false;
        VCI_SAVE_DIR_PATH = DcsConst.getDcsRootPath(context) + "/dvci/saveddata";
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards,
     * whatever context is passed later.
     */
    public static VciSaveDataManager getInstance(Context pContext) {
        if(vciSaveDataManager == null) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [getInstance] Create getInstance new ----- ");
            vciSaveDataManager = new VciSaveDataManager(pContext);
        }

        return vciSaveDataManager;
    }

    /**
     * Stores the request object that logicSaveData uses for every upload. Replacing it while the
     * worker runs affects the next file sent.
     */
    public void setServerRequestObj(ServerRequest pServerRequest) {
        serverRequest = pServerRequest;
    }

    /**
     * Creates the save folder, with any missing parents, when it is absent. Saves depend on it,
     * since saveFileEncodedJsonData only opens a file inside it and a missing folder ends as a
     * logged FileNotFoundException.
     */
    public void makeVciSaveFileFolderAfterCheck() {
        File vciSaveFolder = new File(VCI_SAVE_DIR_PATH);
        if(!vciSaveFolder.exists()) {
            vciSaveFolder.mkdirs();
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [checkSaveFolder] Create Folder = " + VCI_SAVE_DIR_PATH + " for VCI Saved Data ~");
        } else {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [checkSaveFolder] Exist Folder about VCI Saved Data ~");
        }
    }

    /**
     * Builds the plain JSON for one drive record. Most values come straight from the getters. The
     * exceptions are the fuel total, rounded to two decimals; the start and end clock times
     * derived from the save time; and the CO2, savings, version and preference fields. Any
     * exception stops the build and the keys put so far are returned, so the result may lack later
     * keys such as co2 or resver.
     */
    private String makeJsonDataForDrive(DriveSavedInfo pDriveSavedInfo) {
        JSONObject jObject = new JSONObject();

        DecimalUtil.getDecimalFormat("0.##");
        DecimalUtil.getDecimalFormat("0.0");

        try {
            // vm carries fuel efficiency as a float, and saveHistEcoDB stores it as the record's
            // average fuel.
            float fuelEfficiency = (float) pDriveSavedInfo.get_dFuelEfficiency();
            jObject.put("vm", new Float(fuelEfficiency));

            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [makeJsonDataForDrive] [makeJsonDataForDrive] fuelEfficiency = " + fuelEfficiency);

            float fuelRun = pDriveSavedInfo.get_fOdometerRun();
            // odo carries the trip odometer truncated to int, while fuelRun holds the run odometer
            // that is later used for CO2, savings and drivdist.
            jObject.put("odo", (int) pDriveSavedInfo.get_fOdometerTrip());
            int engineRun = pDriveSavedInfo.get_iEngineRun();
            jObject.put("drivetime", engineRun);

            int iDPattern0 = pDriveSavedInfo.get_fDPattern0();
            int iDPattern1 = pDriveSavedInfo.get_fDPattern1();
            int iDPattern2 = pDriveSavedInfo.get_fDPattern2();
            int iDPattern3 = pDriveSavedInfo.get_fDPattern3();
            int iDPattern4 = pDriveSavedInfo.get_fDPattern4();

            // The five drive-pattern values are keyed by their index as text, and saveHistEcoDB
            // keeps only the value under "0".
            JSONObject jObjectDrivePattern = new JSONObject();
            jObjectDrivePattern.put("0", iDPattern0);
            jObjectDrivePattern.put("1", iDPattern1);
            jObjectDrivePattern.put("2", iDPattern2);
            jObjectDrivePattern.put("3", iDPattern3);
            jObjectDrivePattern.put("4", iDPattern4);
            jObject.put("drivepattern", jObjectDrivePattern);

            accSpeed0 = pDriveSavedInfo.get_fAccSpeed0();
            accSpeed1 = pDriveSavedInfo.get_fAccSpeed1();
            accSpeed2 = pDriveSavedInfo.get_fAccSpeed2();
            accSpeed3 = pDriveSavedInfo.get_fAccSpeed3();
            accSpeed4 = pDriveSavedInfo.get_fAccSpeed4();
            accSpeed5 = pDriveSavedInfo.get_fAccSpeed5();
            accSpeed6 = pDriveSavedInfo.get_fAccSpeed6();
            accSpeed7 = pDriveSavedInfo.get_fAccSpeed7();
            accSpeed8 = pDriveSavedInfo.get_fAccSpeed8();
            accSpeed9 = pDriveSavedInfo.get_fAccSpeed9();
            accSpeed10 = pDriveSavedInfo.get_fAccSpeed10();
            accSpeed11 = pDriveSavedInfo.get_fAccSpeed11();
            accSpeed12 = pDriveSavedInfo.get_fAccSpeed12();
            accSpeed13 = pDriveSavedInfo.get_fAccSpeed13();
            accSpeed14 = pDriveSavedInfo.get_fAccSpeed14();
            accSpeed15 = pDriveSavedInfo.get_fAccSpeed15();

            //SPEED
            JSONObject jObjectSpeed = new JSONObject();
            // Sixteen speed entries keyed "0" to "15". saveHistEcoDB recognises this 16-key layout
            // and adds up keys 13 to 15 from it.
            jObjectSpeed.put("0", accSpeed0);
            jObjectSpeed.put("1", accSpeed1);
            jObjectSpeed.put("2", accSpeed2);
            jObjectSpeed.put("3", accSpeed3);
            jObjectSpeed.put("4", accSpeed4);
            jObjectSpeed.put("5", accSpeed5);
            jObjectSpeed.put("6", accSpeed6);
            jObjectSpeed.put("7", accSpeed7);
            jObjectSpeed.put("8", accSpeed8);
            jObjectSpeed.put("9", accSpeed9);
            jObjectSpeed.put("10", accSpeed10);
            jObjectSpeed.put("11", accSpeed11);
            jObjectSpeed.put("12", accSpeed12);
            jObjectSpeed.put("13", accSpeed13);
            jObjectSpeed.put("14", accSpeed14);
            jObjectSpeed.put("15", accSpeed15);
            jObject.put("speed", jObjectSpeed);

            String strRealTime = pDriveSavedInfo.get_strSaveTime();
            // The save time also serves as the record key. saveHistEcoDB uses it as the database
            // key and takes its first eight characters as the day.
            jObject.put("key", strRealTime);
            float totalFuel = (float) pDriveSavedInfo.get_dTotalFuel();
            // Rounds to two decimals: 3.14159 becomes 314.159, rounds to 314, and divides back to
            // 3.14.
            float fTotalFuel =(float) (Math.round(totalFuel * 100.0) / 100.0);
            jObject.put("fuelconsume", new Float(fTotalFuel));
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [makeJsonDataForDrive] [makeJsonDataForDrive] totalFuel = " + fTotalFuel);
            jObject.put("saveflag", "Y");

            jObject.put("maxspeed", pDriveSavedInfo.get_iHighSpeed());
            jObject.put("avgspeed", pDriveSavedInfo.get_iAvgSpeed());
            jObject.put("maxrpm", pDriveSavedInfo.get_iRpmMax());
            jObject.put("avgrpm", pDriveSavedInfo.get_iRpmAver());
            jObject.put("rpdaccele", pDriveSavedInfo.get_iAcceleration());
            jObject.put("hadbraking", pDriveSavedInfo.get_iRetardation());
            jObject.put("cornering", pDriveSavedInfo.get_iCornering());

            String strRealDate = pDriveSavedInfo.get_strSaveTime();
            // The start time is the save time, parsed as yyyyMMddHHmmss, minus engineRun seconds,
            // shown as HH:mm. A save at 10:30:00 after 1800 s of engine run gives stime 10:00 and
            // etime 10:30. If the save time does not parse, parse returns null, and the following
            // getTime throws into the general catch.
            SimpleDateFormat simpleDateFormatRealDate = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat simpleDateFormatRealTime = new SimpleDateFormat("HH:mm");
            simpleDateFormatRealDate.parse(strRealDate, new ParsePosition(0));
            java.util.Date today = simpleDateFormatRealDate.parse(strRealDate, new ParsePosition(0));
            long makeStartTime = today.getTime() - engineRun* 1000L;
            today = simpleDateFormatRealDate.parse(strRealDate, new ParsePosition(0));
            String sStartTime = simpleDateFormatRealTime.format(new java.util.Date(makeStartTime));
            String sEndTime = simpleDateFormatRealTime.format(today);

            // The start clock time is written under two keys, startTime and stime. saveHistEcoDB
            // reads stime and etime.
            jObject.put("startTime", sStartTime);
            jObject.put("stime", sStartTime);
            jObject.put("etime", sEndTime);

            // A local RbPreference, separate from the mPref field, used only for the drive type
            // and the memo below.
            RbPreference mPref = new RbPreference(context);
            float mLiter = GasUtil.getFuelValue(context);
            String fueltype = GasUtil.getFuelType(context);
            float fCO2 = GasUtil.getCO2(context, fuelRun, fuelEfficiency, (float) pDriveSavedInfo.get_dTotalFuel(),
                    mLiter, fueltype);

            float fBenefit = GasUtil.getFuelSaving(context, strRealTime, fuelRun, (float)pDriveSavedInfo.get_dTotalFuel(), mLiter);

            String mStrAppver = "";
            mStrAppver = AppSettings.getAppVersionName(context);

            String drivetype = "";
            // curtype is P when the stored drive type equals the personal constant, and B
            // otherwise.
            if (RbPreference.PERSONAL_DRIVE_TYPE.equals(mPref.getDriveType(RbPreference.PERSONAL_DRIVE_TYPE))) {
                drivetype = "P";
            } else {
                drivetype = "B";
            }

            jObject.put("co2", String.valueOf(fCO2));
            jObject.put("benefit", String.valueOf(fBenefit));
            // The app version is sent with an A prefix.
            jObject.put("appver", "A" + mStrAppver);
            jObject.put("memo", mPref.getBusinessMemo(""));
            jObject.put("curtype", drivetype);
            // drivdist is the run odometer as text, and saveHistEcoDB stores it as the history
            // mileage.
            jObject.put("drivdist", String.valueOf(fuelRun));

            // resver is read from the resource info file, while frmver, mdbver and remaingas come
            // from the drive record itself.
            String mStrResver = AutoLinkModuleUtils.getVersionFromFile(FilePathInfo.getResCurInfoPath(context));

            jObject.put("resver", mStrResver);
            jObject.put("frmver",pDriveSavedInfo.getMstrFwVer());
            jObject.put("mdbver",pDriveSavedInfo.getMstrDbVer());
            jObject.put("remaingas", pDriveSavedInfo.getMiFuelRemain());
        } catch (JSONException e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [makeJsonDataForDrive] JSONException e = " + e.toString());
        } catch (Exception e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [makeJsonDataForDrive] Exception e = " + e.toString());
        }

        // Only logs extra record fields. Its own catch keeps a failing getter from affecting the
        // returned JSON.
        try{
            LogHelper.getInstance().logDebug("AutoLink", "savedata dbname : " + pDriveSavedInfo.getmStrDbName());
            LogHelper.getInstance().logDebug("AutoLink", "savedata regene energy : " + pDriveSavedInfo.getMfRegenerativeBrakingEnergy());
            LogHelper.getInstance().logDebug("AutoLink", "savedata boot loader : " + pDriveSavedInfo.getMstrBootLoaderVer());
            LogHelper.getInstance().logDebug("AutoLink", "savedata db ver : " + pDriveSavedInfo.getMstrDbVer());
            LogHelper.getInstance().logDebug("AutoLink", "savedata fuel remain : " + pDriveSavedInfo.getMiFuelRemain());
            LogHelper.getInstance().logDebug("AutoLink", "savedata fw ver : " + pDriveSavedInfo.getMstrFwVer());
            LogHelper.getInstance().logDebug("AutoLink", "savedata pro ver : " + pDriveSavedInfo.getMiProtocolVer());
        }catch (Exception e){
            LogHelper.getInstance().logError("AutoLink" , "TestException e = " + e.toString());
        }

        // Never null: jObject exists before the try, so at worst the text of an empty object is
        // returned.
        return jObject.toString();
    }

    /**
     * Builds the plain JSON for one diagnostic result: a dtcinf array with one object per DTC,
     * each repeating the result-level ECU, system, time, protocol and function fields. Null
     * strings become empty text, status is upper-cased, and tmsid is put as read. Any DTC makes
     * dType NG, and ismil is always "-1".
     */
    private String makeJsonDataForFcs(DiagResult pResultInfo) {
        JSONObject jObject = null;
        try {
            /** DTC(pResultInfo.get_arrDTCInfo()) 정보 */
            jObject = new JSONObject();
            JSONArray JSonArrayDtc = new JSONArray();
            String strEcuId = pResultInfo.get_strEcuID();
            String strSystem = pResultInfo.get_strSystem();
            String strFcsTime = pResultInfo.get_strFCSTime();
            String strProtocolId = pResultInfo.get_strProtocolID();
            String strFuncType = pResultInfo.get_strCDFunctionType();
            String strOdo = pResultInfo.get_sttOdo();
            for(int i = 0; i < pResultInfo.get_arrDTCInfo().size(); i++) {
                DTCInfo dtcInfo = pResultInfo.get_arrDTCInfo().get(i);
                String strDTC = dtcInfo.get_strDTC();
                String strStatus = dtcInfo.get_strStatus();
                String strDescKey = dtcInfo.get_strDescKey();
                String strClass = dtcInfo.get_strClass();
                String mTmsID = dtcInfo.get_strTmsMsg();

                JSONObject jObjectCounter = new JSONObject();
                jObjectCounter.put("dtc", ((strDTC != null) ? strDTC : ""));
                jObjectCounter.put("ecuid", ((strEcuId != null) ? strEcuId : ""));
                jObjectCounter.put("status", ((strStatus != null) ? strStatus.toUpperCase() : ""));
                jObjectCounter.put("system", ((strSystem != null) ? strSystem : ""));
                jObjectCounter.put("desckey", ((strDescKey != null) ? strDescKey : ""));
                jObjectCounter.put("fcstime", ((strFcsTime != null) ? strFcsTime : ""));
                jObjectCounter.put("class", ((strClass != null) ? strClass : ""));
                jObjectCounter.put("protocolid", ((strProtocolId != null) ? strProtocolId : ""));
                jObjectCounter.put("functiontype", ((strFuncType != null) ? strFuncType : ""));
                jObjectCounter.put("tmsid", mTmsID);
                JSonArrayDtc.put(jObjectCounter);
            }

            // With no DTCs, a single entry with every field empty is added, so dtcinf always holds
            // at least one element, and dType below becomes OK.
            if(pResultInfo == null || pResultInfo.get_arrDTCInfo().size() == 0) {
                JSONObject jObjectCounter = new JSONObject();
                jObjectCounter.put("dtc", "");
                jObjectCounter.put("ecuid", "");
                jObjectCounter.put("status", "");
                jObjectCounter.put("system", "");
                jObjectCounter.put("desckey", "");
                jObjectCounter.put("fcstime", "");
                jObjectCounter.put("class", "");
                jObjectCounter.put("protocolid", "");
                jObjectCounter.put("functiontype", "");
                jObjectCounter.put("tmsid", "");
                JSonArrayDtc.put(jObjectCounter);
            }

            jObject.put("dtcinf", JSonArrayDtc);
            jObject.put("odo", (strOdo != null) ? strOdo : "");
            jObject.put("saveflag", "Y");
            jObject.put("ismil", "-1");
            if(pResultInfo == null || pResultInfo.get_arrDTCInfo().size() == 0) {
                jObject.put("dType", "OK");
            } else {
                jObject.put("dType", "NG");
            }
        } catch (JSONException e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [makeJsonDataForFcs] JSONException e = " + e.toString());
        }

        catch (Exception e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [makeJsonDataForFcs] Exception e = " + e.toString());
        }

        // An exception after some puts returns whatever had been added up to that point.
        return jObject.toString();
    }

    /**
     * Encodes the JSON with AES256Cipher and the class key. Each failure is only logged, and the
     * result is then an empty string, which doSaveFileFromVCIData still passes on to
     * saveFileEncodedJsonData.
     */
    private String encodingJsonData(String pJsonData) {
        String strEncoding = "";
        try {
            strEncoding = AES256Cipher.AES_Encode(pJsonData, VCI_ENC_KEY);
        } catch(UnsupportedEncodingException e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [encodingJsonData] UnsupportedEncodingException e = " + e.toString());
        } catch(NoSuchAlgorithmException e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [encodingJsonData] NoSuchAlgorithmException e = " + e.toString());
        } catch(NoSuchPaddingException e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [encodingJsonData] NoSuchPaddingException e = " + e.toString());
        } catch(InvalidKeyException e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [encodingJsonData] InvalidKeyException e = " + e.toString());
        } catch(InvalidAlgorithmParameterException e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [encodingJsonData] InvalidAlgorithmParameterException e = " + e.toString());
        } catch(IllegalBlockSizeException e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [encodingJsonData] IllegalBlockSizeException e = " + e.toString());
        } catch(BadPaddingException e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [encodingJsonData] BadPaddingException e = " + e.toString());
        } catch(Exception e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [encodingJsonData] Exception e = " + e.toString());
        }

        return strEncoding;
    }

    /**
     * Drive files are named after the record's save time, so a second drive record with the same
     * save time gets the same name and its file replaces the first; with no save time the clock is
     * used. Result files are always named from the clock to the millisecond, yyyyMMddHHmmssSSS, so
     * their names rise with time.
     */
    private String getFileNameWithCurrentTime(String pSaveTime, boolean pIsDrive) {
        SimpleDateFormat dateFormat = null;
        Date datetime = null;
        if(pIsDrive) {
            if(pSaveTime == null || pSaveTime.length() <= 0) {
                dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
                datetime = new Date();
                return (new String(dateFormat.format(datetime) + "_drive.txt"));
            } else {
                return (pSaveTime + "_drive.txt");
            }

        } else {
            dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
            datetime = new Date();
            return (new String(dateFormat.format(datetime) + "_fcs.txt"));
        }
    }

    /**
     * Writes one VciSaveFile holding the drive flag and the encoded text into the save folder, and
     * returns the file name. It returns an empty string without writing when
     * DeviceMemory.getAvailableExternalMemorySize is not larger than the payload's byte count. A
     * write failure is only logged and the name is still returned.
     */
    private String saveFileEncodedJsonData(String pJsonEncoded, String pSaveTime, boolean pIsDrive) {

        long availableExternalMemorySize = DeviceMemory.getAvailableExternalMemorySize();
        // Byte count of the encoded text in the platform default charset.
        long dataSize = pJsonEncoded.getBytes().length;

        if(availableExternalMemorySize <= dataSize) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [saveFileEncodedJsonData] Not Create save file because availableExternalMemorySize <= dataSize !!! / " +
                                                                                                                                                      " availableExternalMemorySize = " + availableExternalMemorySize + " / dataSize = " + dataSize);
            return "";
        }

        String strSaveFileName = getFileNameWithCurrentTime(pSaveTime, pIsDrive);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        ObjectOutputStream oos = null;

        try {
            fos = new FileOutputStream(new File(VCI_SAVE_DIR_PATH + "/" + strSaveFileName));
            bos = new BufferedOutputStream(fos);
            oos = new ObjectOutputStream(bos);
            // Java serialization stores the VciSaveFile here. loadFileEncodedJsonData reads it
            // back and accepts only the VciSaveFile and String classes, so any new field type in
            // VciSaveFile must be added to that check.
            oos.writeObject(new VciSaveFile(pIsDrive, pJsonEncoded));
            oos.flush();
            // Closing the object stream also closes the buffered and file streams beneath it. The
            // later closes and the finally block repeat them, and any error from a repeated close
            // is only logged.
            oos.close();
            bos.close();
            fos.close();
        } catch(FileNotFoundException e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [saveFileEncodedJsonData] FileNotFoundException e = " + e.toString());
        } catch(IOException e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [saveFileEncodedJsonData] IOException e = " + e.toString());
        } catch(Exception e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [saveFileEncodedJsonData] Exception e = " + e.toString());
        } finally {
            if(oos != null) {
                try {
                    oos.close();
                } catch(IOException e) {
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [saveFileEncodedJsonData] oos close IOException = " + e.toString());
                } catch(Exception e) {
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [saveFileEncodedJsonData] oos close Exception = " + e.toString());
                }
            }

            if(bos != null) {
                try {
                    bos.close();
                } catch(IOException e) {
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [saveFileEncodedJsonData] bos close IOException = " + e.toString());
                } catch(Exception e) {
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [saveFileEncodedJsonData] bos close Exception = " + e.toString());
                }
            }

            if(fos != null) {
                try {
                    fos.close();
                } catch(IOException e) {
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [saveFileEncodedJsonData] fos close IOException = " + e.toString());
                } catch(Exception e) {
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [saveFileEncodedJsonData] fos close Exception = " + e.toString());
                }
            }
        }
        return (strSaveFileName != null) ? strSaveFileName : "";
    }

    /**
     * Saves text that is already encoded as a result file. pSaveTime is only checked for
     * emptiness; the name comes from the clock, because the non-drive naming ignores it. Empty or
     * null input is logged and nothing is written.
     */
    public void doSaveFileFromRealDtcData(String pDriveJsonEncoded, String pSaveTime) {
        synchronized(realDtcFileSyncObj) {
            if(pDriveJsonEncoded == null || pDriveJsonEncoded.length() == 0 ||
               pSaveTime == null || pSaveTime.length() == 0) {
                LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromRealDriveData] It is empty driveJsonEncoded or saveTime !!!");
                return;
            }

            String strFileName = saveFileEncodedJsonData(pDriveJsonEncoded, pSaveTime, false);
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromRealDriveData] driveJson FileName = " + strFileName);
        }
    }

    /**
     * Saves already encoded drive text under pSaveTime + "_drive.txt", and empty or null input is
     * logged and skipped. The worker later decodes drive files with the class key, so text encoded
     * any other way is still sent but not stored in the local history.
     */
    public void doSaveFileFromRealDriveData(String pDriveJsonEncoded, String pSaveTime) {
        synchronized(realDriveFileSyncObj) {
            if(pDriveJsonEncoded == null || pDriveJsonEncoded.length() == 0 ||
               pSaveTime == null || pSaveTime.length() == 0) {
                LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromRealDriveData] It is empty driveJsonEncoded or saveTime !!!");
                return;
            }

            String strFileName = saveFileEncodedJsonData(pDriveJsonEncoded, pSaveTime, true);
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromRealDriveData] driveJson FileName = " + strFileName);
        }
    }

    /**
     * Takes a CopyOnWriteArrayList of records; any other object type fails the cast with an
     * uncaught ClassCastException. A null or empty list is logged and ignored. Each DriveSavedInfo
     * becomes a drive file named by its save time, and every other element is cast to DiagResult
     * and becomes a result file.
     */
    public void doSaveFileFromVCIData(Object pObj) {
        synchronized(saveFileSyncObj) {
            CopyOnWriteArrayList vciSavedDataList = null;
            if(pObj != null) {
                vciSavedDataList = (CopyOnWriteArrayList) pObj;
                if(vciSavedDataList != null && vciSavedDataList.size() != 0) {
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromVCIData] vciSavedDataList data OK / vciSavedDataList = " + vciSavedDataList.size());
                } else {
                    if(vciSavedDataList == null) {
                        LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromVCIData] vciSavedDataList is null !!!");
                        return;
                    } else if(vciSavedDataList.size() == 0) {
                        LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromVCIData] vciSavedDataList is Zero !!!");
                        return;
                    }
                }
            } else {
                LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromVCIData] pObj is null !!!");
                return ;
            }

            // Records are built, encoded and written one by one. A failing record does not stop
            // the loop, since the JSON, encoding and file helpers catch and log their own errors.
            for(int i = 0; i < vciSavedDataList.size(); i++) {
                Object tData = vciSavedDataList.get(i);
                if(tData instanceof DriveSavedInfo) {
                    DriveSavedInfo pDriveSavedInfo = (DriveSavedInfo) tData;
                    String strSaveFileName = "";
                    String strJsonData = makeJsonDataForDrive(pDriveSavedInfo);
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromVCIData] drive Json data = " + strJsonData);

                    strJsonData = encodingJsonData(strJsonData);
                    strSaveFileName = saveFileEncodedJsonData(strJsonData, pDriveSavedInfo.get_strSaveTime(), true);

                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromVCIData] driveJson FileName = " + strSaveFileName);
                } else {
                    DiagResult pResultInfo = (DiagResult) tData;
                    String strSaveFileName = "", strPrintFcsInfo = "", strPrintDtcInfo = "";
                    // Logs the result and each of its DTCs before the JSON is built. These lines
                    // only produce log output.
                    strPrintFcsInfo += "# >>>=save [UI] [VCISaveDataProcess] [doSaveFileFromVCIData] [FCS Info] >> " + "System = " + pResultInfo.get_strSystem() + " / EcuId = " + pResultInfo.get_strEcuID() +
                            " / Odometer = " + pResultInfo.get_sttOdo() + " / Result = " + pResultInfo.get_strResult() + " / ProtocolID = " + pResultInfo.get_strProtocolID() + " / FuncType = " + pResultInfo.get_strCDFunctionType() +
                            " / FCSTime = " + pResultInfo.get_strFCSTime() + " / is_bShow = " + pResultInfo.is_bShow() + " / DTC Count = " + pResultInfo.get_arrDTCInfo().size();

                    LogHelper.getInstance().logInfo("AutoLink", strPrintFcsInfo);
                    for(int j = 0; j < pResultInfo.get_arrDTCInfo().size(); j++) {
                        DTCInfo dtcInfo = pResultInfo.get_arrDTCInfo().get(j);
                        strPrintDtcInfo = "# >>>=save [UI] [VCISaveDataProcess] [doSaveFileFromVCIData] (" + j + ")" + j + " >> DTC = " + dtcInfo.get_strDTC() + " / DescKey = " + dtcInfo.get_strDescKey() + " / Status = " + dtcInfo.get_strStatus() + " / classLevel = " + dtcInfo.get_strClass() + "\n";
                        LogHelper.getInstance().logInfo("AutoLink", strPrintDtcInfo);
                    }

                    String strJsonData = makeJsonDataForFcs(pResultInfo);
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromVCIData] fcsJson data = " + strJsonData);

                    strJsonData = encodingJsonData(strJsonData);
                    strSaveFileName = saveFileEncodedJsonData(strJsonData, null, false);

                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [doSaveFileFromVCIData] fcsJson FileName = " + strSaveFileName);
                }
            }
        }
    }


    /**
     * Starts the worker only when it is not marked as running. A non-null reference while the flag
     * is false belongs to a worker that was told to stop but has not yet cleared it. This call
     * joins that thread first, then builds a new one from the same Runnable.
     */
    public void startProcessSaveFile() {
        if(isRunContinue == false) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [startProcessSaveFile] (1) startProcessSaveFile Start ~~~ ");
            if(processSaveDataThread == null) {
                LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [startProcessSaveFile] create processSaveDataThread ~~~ ");
                processSaveDataThread = new Thread(processSaveFile);
            } else {
                // 종료중일것이므로 기다림 (이전 Thread의 종료를...)
                LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [startProcessSaveFile] prev thread is finshing ~~~ ");
                try {
                    processSaveDataThread.join();
                    processSaveDataThread = null;
                    processSaveDataThread = new Thread(processSaveFile);
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [startProcessSaveFile] prev thread is finshed ~~~ ");
                } catch(InterruptedException ie) {
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [startProcessSaveFile] InterruptedException !!! e = " + ie.toString());
                } catch(Exception e) {
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [startProcessSaveFile] Exception !!! e = " + e.toString());
                }
            }

            // isRunContinue is set before start so that the new worker's first checks already see
            // it as running.
            if(processSaveDataThread != null && processSaveDataThread.isAlive() == false) {
                isRunContinue = true;
                LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [startProcessSaveFile] isAlive == false => processSaveDataThread is start now ~~~ ");
                processSaveDataThread.start();
            }
        }
    }

    /**
     * Clears the run flag and blocks the caller until a live worker ends. That happens within one
     * 30 ms step while idle, or after the current file's wait and 1 s pause while sending.
     */
    public void stopProcessSaveFile() {
        LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [stopProcessSaveFile] stopProcessSaveFile Start ~~~ ");
        isRunContinue = false;
        if(processSaveDataThread != null) {
            try {
                if (processSaveDataThread.isAlive() == true) {
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [stopProcessSaveFile] processSaveDataThread.isAlive() == true =>  processSaveDataThread finishing join ~~~ ");
                    processSaveDataThread.join();
                    processSaveDataThread = null;
                }
            } catch(InterruptedException ie) {
                LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [stopProcessSaveFile] InterruptedException !!! e = " + ie.toString());
            } catch(Exception e) {
                LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [stopProcessSaveFile] Exception !!! e = " + e.toString());
            }
        }
    }

    /**
     * One Runnable shared by every worker thread that startProcessSaveFile creates.
     */
    Runnable processSaveFile = new Runnable() {
        public void run() {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [Runnable] Runnable Start ~~~ ");
            processSaveData();
        }
    };

    /**
     * While the folder is empty, the worker waits up to 1000 steps of 30 ms, about 30 seconds,
     * leaving early when the flag is cleared or the sleep is interrupted. Otherwise it runs one
     * send pass. After either branch it exits and clears the thread reference once isRunContinue
     * is false.
     */
    private void processSaveData() {
        while (true) {
            boolean haveAFile = haveASaveFile();
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [processSaveData] haveAFile = " + haveAFile);
            if(haveAFile == false) {	// 저장된 데이터가 없는 경우에는 약 30초 대기...
                for(int i = 0; i < 1000; i++) {
                    try {
                        Thread.sleep(30);
                        if(isRunContinue == false){
                            break;
                        }
                    } catch(InterruptedException ie) {
                        LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [processSaveData] Thread.sleep Exception = " + ie.toString());
                        break;
                    } catch(Exception e) {
                        LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [processSaveData] Thread.sleep Exceptio0n = " + e.toString());
                        break;
                    }
                }
            } else {	// 저장된 데이터를 서버로 전송하는 로직 실행하기...
                logicSaveData();
            }

            if(isRunContinue == false) {
                LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] Thread VCI Saved Data => stop !!! ");
                processSaveDataThread = null;
                break;
            }
        }
    }

    /**
     * One send pass over a fresh, sorted listing of the save folder, done under loadFileSyncObj.
     * Each readable file is sent, then the pass waits on the mutex until a listener or the
     * watchdog releases it. It pauses 1 s and counts the send as failed unless the success
     * listener ran by then. Rejected or timed-out files stay and are retried on a later pass.
     */
    private void logicSaveData() {

        synchronized(loadFileSyncObj) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] loadFileSyncObj start start ------------- ");
            CopyOnWriteArrayList fileList = getFileList(VCI_SAVE_DIR_PATH);
            String fName = null;
            if(fileList != null) {
                for(int i = 0; i < fileList.size(); i++) {
                    fName = (String)fileList.get(i);
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [getFileList] FName = " + fName);
                }
            }

            // A backlog of more than MAX_SAVE_COUNT names is dropped entirely. With 600 files, all
            // 600 are deleted, the list is emptied, and the send loop below does nothing.
            if(fileList.size() > MAX_SAVE_COUNT) {
                fName = null;
                for(int i = 0; i < fileList.size(); i++) {
                    fName = (String)fileList.get(i);
                    deleteFile(fName);
                }
                fileList.clear();
            }

            // errorCount rises once for every file the server does not accept in time. After
            // MAX_ERROR_COUNT such files the pass ends and the worker is told to stop.
            int errorCount = 0;
            if(fileList != null && fileList.size() > 0) {
                for(int i = 0; i < fileList.size(); i++) {
                    LogHelper.getInstance().logDebug("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] errorCount = " + errorCount);
                    // Clearing the flag here also ends processSaveData after this pass, so sending
                    // resumes only after another startProcessSaveFile.
                    if(errorCount >= MAX_ERROR_COUNT) {
                        LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] errorCount over than MAX_ERROR_COUNT !!! => break !!! / errorCount = " + errorCount);
                        processSaveDataThread = null;
                        fileList.clear();
                        isRunContinue = false;
                        break;
                    }
                    // i counts every index tried, readable or not, so at most MAX_SEND_COUNT files
                    // are looked at per pass. A cleared run flag also ends the pass before the
                    // next file.
                    if(i >= MAX_SEND_COUNT || isRunContinue == false)
                        break;

                    final String fileName = (String)fileList.get(i);
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] Processing File Name = " + fileName);
                    // Null when the file cannot be read or holds a class other than VciSaveFile or
                    // String. Such a file is neither sent nor deleted.
                    final VciSaveFile vciSaveFile = loadFileEncodedJsonData(fileName);

                    if(vciSaveFile != null) {
                        // Set only by the success listener, and read after the wait to decide
                        // whether this send counts toward errorCount. It is an AtomicBoolean so
                        // that a value written on the thread delivering the response is seen here.
                        final AtomicBoolean sendSucceeded = new AtomicBoolean(false);
                        Response.Listener<String> successListener = new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                sendSucceeded.set(true);
                                try {
                                    // Only drive files are decoded and stored locally; result
                                    // files are just deleted. The finally block deletes the file
                                    // even when decoding or the database insert fails, so a file
                                    // the server accepted is not sent again.
                                    if(vciSaveFile.isDrive()) {
                                        String strDecodedJson = "";
                                        strDecodedJson = AES256Cipher.AES_Decode(vciSaveFile.getEncodedJsonData(), VCI_ENC_KEY);
                                        JSONObject jsonObject = new JSONObject(strDecodedJson);

                                        // 서버 전송 정상 응답 후 로컬 DB에 저장
                                        saveHistEcoDB(jsonObject);
                                    }
                                } catch(Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if(deleteFile(fileName)) {
                                        LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] successListener deleteFile Success ~~~ / fileName = " + fileName);
                                    } else {
                                        LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] successListener deleteFile Fail !!! / fileName = " + fileName);
                                    }
                                    // Releases the wait in logicSaveData so the pass can go on to
                                    // the next file.
                                    mutex.unLock();
                                }
                            }
                        };

                        Response.ErrorListener errorListener = new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] successListener onErrorResponse Fail !!! / fileName = " + fileName);
                                // Only releases the wait. The file is kept, sendSucceeded stays
                                // false, and the send counts as an error.
                                mutex.unLock();
                            }
                        };

                        LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] serverRequest.sendVciSaveData Send start ---- / fileName = " + fileName);
                        // The listeners run when a response arrives. The lock below makes the pass
                        // wait for that, for the watchdog timeout, or for a stop.
                        serverRequest.sendVciSaveData(vciSaveFile, successListener, errorListener);
                        LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] serverRequest.sendVciSaveData Send end ---- / fileName = " + fileName);

                        // The watchdog polls every 10 ms for up to MAX_SEND_COUNT * 100 = 1000
                        // steps, about 10 seconds, and stops early once the mutex is unlocked or
                        // the run flag is cleared. If the mutex is still locked at that point, it
                        // unlocks it itself, so the pass does not wait past this limit for a
                        // missing response.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    for (int i = 0; i < MAX_SEND_COUNT*100; i++) {
                                        Thread.sleep(10);
                                        if(mutex.isLocked() == false){
                                            break;
                                        }
                                        if(isRunContinue == false){
                                            break;
                                        }
                                    }

                                    if(mutex.isLocked() == true) {
                                        LogHelper.getInstance().logDebug("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData]  mutex is Time Out !!!");
                                        mutex.unLock();
                                    }
                                } catch(Exception e) {
                                    LogHelper.getInstance().logDebug("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData]  mutex is try catch Exception !!! / e = " + e.toString());
                                }
                            }
                        }).start();

                        // This wait ends through a listener's unLock, the watchdog timeout, or a
                        // stop request.
                        mutex.lock();

                        try {
                            // During this 1 s pause, a late success response can still set
                            // sendSucceeded before it is read. A response later than that counts
                            // as an error here, even though its listener still deletes the file.
                            Thread.sleep(1000);
                        } catch(Exception e) {
                            LogHelper.getInstance().logDebug("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData]  Thread.sleep(1000) is try catch Exception !!! / e = " + e.toString());
                        }

                        if(!sendSucceeded.get()) {
                            errorCount ++;
                        }
                        LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] fileName = " + fileName + ", max : ");
                    } else {
                        try {
                            // Pauses so that a folder holding only unreadable files is not reread without a break.
                            Thread.sleep(1000);
                        } catch(Exception e) {
                            LogHelper.getInstance().logDebug("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData]  Thread.sleep(1000) is try catch Exception !!! / e = " + e.toString());
                        }
                    }
                }
            }
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [logicSaveData] loadFileSyncObj end end ------------- ");
        }
    }


    /**
     * Returns every entry name in the folder, sorted as strings, so timestamp-named files of the
     * same format come oldest first. A path that is not a directory gives an empty list.
     */
    private CopyOnWriteArrayList<String> getFileList(String pFolderPath) {
        CopyOnWriteArrayList<String> list = new CopyOnWriteArrayList<String>();
        File dirFile = new File(pFolderPath);

        if (dirFile.isDirectory() == true) {
            String filelist[] = dirFile.list();
            Arrays.sort(filelist);
            if (filelist != null && filelist.length > 0) {
                for (int i = 0; i < filelist.length; i++) {
                    list.add(filelist[i]);
                }
            }
        }
        return list;
    }

    /**
     * True when the folder lists at least one entry, of any kind.
     */
    private boolean haveASaveFile() {
        CopyOnWriteArrayList<String> fileList = getFileList(VCI_SAVE_DIR_PATH);
        if(fileList != null && fileList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes a name relative to the save folder. It returns false when the file is missing or
     * could not be removed.
     */
    private boolean deleteFile(String pFileName) {
        File fileObj = new File(VCI_SAVE_DIR_PATH + "/" + pFileName);
        return (fileObj.delete());
    }

    /**
     * Reads back one serialized VciSaveFile. The resolveClass override accepts only the
     * VciSaveFile and String class names and throws InvalidClassException for any other, which
     * lands in the IOException catch. Every failure is logged and gives null.
     */
    private VciSaveFile loadFileEncodedJsonData(String pFileName) {

        VciSaveFile vciSaveFile = null;
        File fileObj = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        ObjectInputStream ois = null;

        try {
            fileObj = new File(VCI_SAVE_DIR_PATH + "/" + pFileName);
            fis = new FileInputStream(fileObj);
            bis = new BufferedInputStream(fis);
            ois = new ObjectInputStream(bis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!VciSaveFile.class.getName().equals(name) && !String.class.getName().equals(name)) {
                        throw new InvalidClassException(name, "Unexpected class in saved data file");
                    }
                    return super.resolveClass(desc);
                }
            };
            vciSaveFile = (VciSaveFile) ois.readObject();
            ois.close();
            bis.close();
            fis.close();
        } catch(FileNotFoundException e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [loadFileEncodedJsonData] FileNotFoundException e = " + e.toString());
        } catch(ClassNotFoundException e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [loadFileEncodedJsonData] ClassNotFoundException e = " + e.toString());
        } catch(IOException e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [loadFileEncodedJsonData] IOException e = " + e.toString());
        } catch(Exception e) {
            LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [loadFileEncodedJsonData] Exception e = " + e.toString());
        } finally {
            if(ois != null) {
                try {
                    ois.close();
                } catch(IOException e) {
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [loadFileEncodedJsonData] ois close IOException = " + e.toString());
                } catch(Exception e) {
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [loadFileEncodedJsonData] ois close Exception = " + e.toString());
                }
            }

            if(bis != null) {
                try {
                    bis.close();
                } catch(IOException e) {
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [loadFileEncodedJsonData] bis close IOException = " + e.toString());
                } catch(Exception e) {
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [loadFileEncodedJsonData] bis close Exception = " + e.toString());
                }
            }
            if(fis != null) {
                try {
                    fis.close();
                } catch(IOException e) {
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [loadFileEncodedJsonData] fis close IOException = " + e.toString());
                } catch(Exception e) {
                    LogHelper.getInstance().logError("AutoLink", "# >>>=save [UI] [VciSaveDataManager] [loadFileEncodedJsonData] fis close Exception = " + e.toString());
                }
            }
        }
        return vciSaveFile;
    }

    /**
     * Stores an accepted drive record in the local database: one history row through
     * drivingHistInsert and one eco-drive row through ecoDriveInfoInsert. Numbers in the JSON are
     * read as text, since getString turns non-string values into their string form. A missing
     * required key throws JSONException before either insert, and the catch then skips both rows.
     * The database handle is closed and cleared in every case.
     */
    private void saveHistEcoDB(JSONObject jsonObj){

        if(dbHandler == null){
            String dbPath = DcsConst.getDcsRootPath(context) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(context, dbPath);
        }

        if(mPref == null){
            mPref = new RbPreference(context);
        }

        try {

            String mStrVMile = jsonObj.getString("vm");
            String mStrOdo = jsonObj.getString("odo");
            String mStrDriveTime = jsonObj.getString("drivetime");
            String mStrKey = jsonObj.getString("key");
            // optString makes these two optional, unlike the getString reads around them, which
            // throw when their key is missing.
            String mStrStartTime = jsonObj.optString("starttime", "");
            String mStrEndTime = jsonObj.optString("endtime", mStrKey);
            String mStrFuelConsume = jsonObj.getString("fuelconsume");
            String mStrMaxSpeed = jsonObj.getString("maxspeed");
            String mStrAvgSpeed = jsonObj.getString("avgspeed");
            String mStrMaxRpm = jsonObj.getString("maxrpm");
            String mStrAvgRpm = jsonObj.getString("avgrpm");
            String mStrRpdAccele = jsonObj.getString("rpdaccele");
            String mStrHadBraking = jsonObj.getString("hadbraking");

            String mStrRegdist = jsonObj.getString("drivdist");
            String mStrStime = jsonObj.getString("stime");
            String mStrEtime = jsonObj.getString("etime");

            // skip records whose start time is too far in the past
            if(mStrStartTime.length() > 0) {
                Date startDate = new Date(mStrStartTime);
                if((new Date(System.currentTimeMillis()).getTime() - startDate.getTime()) / 1471228928L >= 1L) {
                    return;
                }
            }

            // The drive builder writes no start or end date, only the key (the save time,
            // yyyyMMddHHmmss), whose day then stands for both.
            if(mStrStartTime.length() == 0) {
                mStrStartTime = mStrKey;
            }

            // Keeps the first eight characters, so a yyyyMMddHHmmss key such as the drive save
            // time becomes its yyyyMMdd day part. Shorter values are kept whole.
            if(mStrStartTime.length() > 8) {
                mStrStartTime = mStrStartTime.substring(0, 8);
            }
            if(mStrEndTime.length() > 8) {
                mStrEndTime = mStrEndTime.substring(0, 8);
            }

            // getString returns the nested object as JSON text, which is parsed again. Only the
            // value under "0" is stored.
            JSONObject DrivePattern = new JSONObject(jsonObj.getString("drivepattern"));
            String mStrRamp0 = DrivePattern.getString("0");

            JSONObject SpeedPattern = new JSONObject(jsonObj.getString("speed"));
            int mIntTotalMid = 0;
            int mIntTotalHigh = 0;
            // Accepts a 5-key or a 16-key speed object. The drive builder writes 16 keys, so the
            // else branch runs for it: with 13 = 4, 14 = 6 and 15 = 2, mid is 10, high is 2 and
            // mStrSpeed is "12". A non-numeric value makes parseInt throw, and the record is not
            // stored.
            if(SpeedPattern.length() == 5){
                //speed3
                mIntTotalMid = Integer.parseInt(SpeedPattern.getString("3"));
                //speed4
                mIntTotalHigh = Integer.parseInt(SpeedPattern.getString("4"));
            }else{
                //speed 13 + speed 14
                mIntTotalMid = Integer.parseInt(SpeedPattern.getString("13")) + Integer.parseInt(SpeedPattern.getString("14"));
                //speed 15
                mIntTotalHigh = Integer.parseInt(SpeedPattern.getString("15"));
            }
            String mStrSpeed = String.valueOf(mIntTotalMid + mIntTotalHigh);

            String mStrVin = "";
            String mStrCornering = "";
            String mStrInertial = "";
            String mStrTotdriving = "";

            // isNull is also true for an absent key, so records without vin, like the drive
            // builder's, take the stored VIN from preferences. Missing cornering, inertialDriving
            // and totalDriving default to "0" the same way.
            if(!jsonObj.isNull("vin")){
                mStrVin = jsonObj.getString("vin");
            }else{
                mStrVin = mPref.getVinNumber();
            }

            if(!jsonObj.isNull("cornering")){
                mStrCornering = jsonObj.getString("cornering");
            }else{
                mStrCornering = "0";
            }

            if(!jsonObj.isNull("inertialDriving")) {
                mStrInertial = jsonObj.getString("inertialDriving");
            }else{
                mStrInertial = "0";
            }

            if(!jsonObj.isNull("totalDriving")){
                mStrTotdriving = jsonObj.getString("totalDriving");
            }else{
                mStrTotdriving = "0";
            }

            // The history row takes the run distance from drivdist, the day parts of start and end
            // as registration and update dates, and the HH:mm stime and etime. Both addresses are
            // fixed to "-".
            DataRecord dataRe = new DataRecord();

            dataRe.setVinNumber(mStrVin);
            dataRe.setKey(mStrKey);
            dataRe.setMile(mStrRegdist);
            dataRe.setTime(mStrDriveTime);
            dataRe.setKph(mStrAvgSpeed);
            dataRe.setTotFuel(mStrFuelConsume);
            dataRe.setAvgFuel(mStrVMile);
            dataRe.setStartAddr("-");
            dataRe.setEndAddr("-");
            dataRe.setRegDate(mStrStartTime);
            dataRe.setSTime(mStrStime);
            dataRe.setUpDate(mStrEndTime);
            dataRe.setETime(mStrEtime);

            // The history type comes from preferences, or "personal" when that value is empty or
            // null.
            dbHandler.drivingHistInsert(dataRe,"",TextUtils.isEmpty(mPref.getHistoryDriveType()) ? "personal" : mPref.getHistoryDriveType(), "");

            // The eco row's update date is the current day from HmDateUtil, not the record's own
            // date.
            String mStrUpDate = HmDateUtil.getToDay();

            // Positional list of seventeen values for ecoDriveInfoInsert. Inserting or moving one
            // entry shifts every later value.
            ArrayList<String> resultList = new ArrayList<String>();
            resultList.add(mStrKey);
            resultList.add(mStrFuelConsume);
            resultList.add(mStrVMile);
            resultList.add(mStrOdo);
            resultList.add(mStrDriveTime);
            resultList.add(mStrRpdAccele);
            resultList.add(mStrHadBraking);
            resultList.add(mStrMaxSpeed);
            resultList.add(mStrAvgSpeed);
            resultList.add(mStrMaxRpm);
            resultList.add(mStrAvgRpm);
            resultList.add(mStrRamp0);
            resultList.add(mStrSpeed);
            resultList.add(mStrUpDate);
            resultList.add(mStrCornering);
            resultList.add(mStrInertial);
            resultList.add(mStrTotdriving);
            if(resultList.size() > 0)
                dbHandler.ecoDriveInfoInsert(resultList);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // Closing and nulling the handle here makes the next call reopen the database at the
            // same path.
            if(dbHandler != null){
                dbHandler.close();
                dbHandler = null;
            }
        }
    }

}
