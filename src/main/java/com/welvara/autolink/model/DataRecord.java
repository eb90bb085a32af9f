/*
 * Holds one mutable record of values that Android components can hand to one another: live OBD
 * readings, Bluetooth device state, rows from several database tables, and consumable, shop,
 * message, menu, trip and fuel-history fields, all reached through getters and setters. Most
 * setters store the argument as given; setAvgFuel maps "--" to "0.0", three getters turn null into
 * "", and getGasHistPriceLiter reformats the stored price on each read. Records travel as a
 * Parcelable: writeToParcel emits fields in one fixed sequence, and the Parcel constructor,
 * reached through CREATOR, must read that same sequence back. The DCS service, device controller,
 * drive info and Bluetooth device list are not written to the parcel, so a record rebuilt from one
 * has them null.
 */
package com.welvara.autolink.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.offerapi.DcsDeviceCtrl;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.service.DcsService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 가변 데이터 관리 클래스
 *
 */
public class DataRecord implements Serializable, Parcelable {

    /**
     * The two constant values are the snake_case spellings of the vcApp and vcCode field names
     * declared further down.
     */
    public static final String VC_APP = "vc_app";
    public static final String VC_CODE = "vc_code";

    // Data
    // OBD 통신 Class
    private DcsService mDcsService;
    // Device Link(Dcs) Class
    private DcsDeviceCtrl mDcsDeviceCtrl;
    // Dcs 정보
    private DriveInfo mDriveInfo;

    //regist_step device List
    private CopyOnWriteArrayList<BluetoothDeviceWithMsg> bleDevice = null;


    /****************************************************
     *  Drive Info (OBD 정보)                            *
     ****************************************************/
    private int iRPM;             // RPM
    /**
     * Stored exactly as the setter receives it; this class does no unit conversion or range check
     * on speed or any other OBD reading.
     */
    private int _iSpeed;           // Speed

    /**
     * Third value in the parcel stream, written and read as an int right after _iSpeed.
     */
    private int _iOdometerRun;    // 누적주행거리
    /**
     * These two fuel figures are the only double fields and go through writeDouble and readDouble,
     * so changing their type means changing both parcel methods at the same position.
     */
    private double _dMomentUseFule;  // 순간연비
    private double _dAvgUseFule;     // 평균연비

    /**
     * The four tire pressures are written and read in FL, FR, RL, RR order; swapping two writes
     * without swapping the reads would silently exchange wheels.
     */
    private int _iPressure_FL;   // 왼쪽 앞바퀴 공기압
    private int _iPressure_FR;   // 오른쪽 앞바퀴 공기압
    private int _iPressure_RL;   // 왼쪽 뒷바퀴 공기압
    private int _iPressure_RR;   // 오른쪽 뒷바퀴 공기압

    /**
     * Voltage and current are held as int, so no fractional part can be stored here.
     */
    private int _iBatteryV;      // 배터리 전압 (V)
    private int _iBatteryC;      // 배터리 전류 (A)

    /// for bluetoothDeviceWithMsg
    // state percent ( 0.0 ~ 360.0)
    private float statsPercent;

    // state per_percent ( 0.0 ~100.0)
    private float speedPercent;

    // Device Name
    private String deviceName;

    // state speed gb ( 60 / 120 )
    private int speedGb;

    // 장치 Enable / Disable 할 때 사용되는 변수 (0 : Disable, 1: Enable)
    private int status;

    // 장치 Update 진행 / 완료 구분 변수
    private int today;


    /// /////////////////////////////////////////

    // for DB table PM_SETLIST
    // category : D: Module, P: Phone
    private String category;
    // file_name
    private String fileName;
    // master_ver
    private String masterVer;
    // ver
    private String ver;
    //Country code
    private String countryCode;
    // model_code
    private String modelCode;
    // model_desc
    private String modelDesc;
    // file_dir
    private String fileDir;
    // token
    private String token;
    // 초기 설치 구분 (true : 초기 설치, false : 앱 Update )
    private boolean init;
    // System infomation 설정 status
    private boolean systemConf;

    // for DB Table Configure
    //year
    private String year;
    //engine_code
    private String engineCode;
    //engine_desc
    private String enginDesc;
    // fuel_eff
    private String fuelEff;

    // for DB Table SetupList
    //replace_desc
    private String replaceDesc;
    // start_month
    private String startMonth;
    // start_km
    private String startKm;
    // current_day
    private String currentDay;
    // replace_day
    private String replaceDay;
    // term_day
    private String termDay;
    // month_term
    private String monthTerm;
    // km_term
    private String kmTerm;
    // replace_code
    private String replaceCode;
    // loop
    private int loop;
    // sec
    private float sec;
    // drive_gb
    private String driveGb;
    // step_gb
    private int stepGb;
    // scan_db
    private String scanDb;
    // fcs_db
    private String fcsDb;

    //param Info
    private String vcCode;
    /**
     * Parcelled right after vcCode, and read back in that same order.
     */
    private String vcApp;

    /**
     * 소모품 정보 조회용
     */
    // vin_number
    private String vinNumber;
    // odo
    private String odo;
    // replace_id
    private String replaceId;
    // replace_nm
    private String replaceNm;
    // replace_km
    private String replaceKm;
    // gi_gan
    private String replaceGigan;
    // use_km
    private String useKm;
    // use_gigan
    private String useGigan;
    // CHANGE_DATE
    private String changeDate;

    /**
     * 알리몽 View를 위한 Param
     */
    // replace_term 교환주기 소모품 교환시 아리몽 View에 사용
    private String replaceTerm;
    // replace_check 아리몽의 체크결과
    private String replaceCheck;
    // replace_date 아리몽 체크결과 날짜
    private String replaceDate;
    // replace_dist 아리몽 하자수리 부위 수
    private String replaceDist;
    // replace_remain_km 아리몽의 Todo 남은 Km
    private String remainKm;

    /**
     * 센터 정보 조회용
     */
    // shop_id
    private String shopId;
    // shop_nm
    private String shopNm;
    // dist
    private String dist;
    // pos_x
    private String posX;
    // pos_y
    private String posY;
    // tel
    private String tel;
    // addr
    private String addr;
    // start_addr
    private String startAddr;
    // end_addr
    private String endAddr;
    // email
    private String email;
    // mon
    private String mon;
    // tue
    private String tue;
    // wed
    private String wed;
    // thu
    private String thu;
    // fri
    private String fri;
    // sat
    private String sat;
    // sun
    private String sun;
    // service
    private String service;

    // for DB Table UserMsgTest
    // msg_no
    private int msgNo;
    // title
    private String title;
    // msg
    private String msg;
    // img
    private String img;
    // reg_date
    private String regDate;
    // url
    private String url;
    // read_yn
    private int readYn;
    // msg_type  0 : 일반 메세지, 1: 공지사항 2: Q&A, 3: 설정 메세지
    private String msgType;

    // FCS 연동 구분 ( Y : Push 메세지 처리 후 FCS 실행, N :Push 메세지 처리 후 아무 처리 안함)
    private String report;


    //for DB Table MenuManager
    // menu_no
    private int menuNo;
    // menu_id
    private String menuId;
    // menu_nm
    private String menuNm;
    // menu_img
    private String menuImg;
    // menu_lang
    private String menuLang;
    // sub_menu_id
    private String subMenuId;
    // sub_menu_nm
    private String subMenuNm;

    // for table drv_mnt
    // key
    private String key;
    // mile
    private String mile;
    // time
    private String time;
    // update date
    private String upDate;
    // s_posx
    private String sPosx;
    // s_posy
    private String sPosy;
    // e_posx
    private String ePosx;
    // e_posy
    private String ePosy;
    // kph
    private String kph;
    // tot_fuel
    private String totFuel;
    // avg_fuel
    private String avgFuel;
    // s_pos
    private String sPos;
    // e_pos
    private String ePos;
    // s_time
    private String sTime;
    // e_time
    private String eTime;
    // area
    private String area;

    // rsa_nm :  rsa nm
    private String rsaNm;
    // rsa_tel : call center, rsa call number
    private String rsaTel;
    /**
     * Has a plain getter and setter and is parcelled between area and basic.
     */
    private String conTel;

    // 배터리, 정비 사항, 출고검 조회 화면용
    private String basic;
    /**
     * Together with basic above and battery below, these strings are parcelled in declaration
     * order: basic, pt, paint, antiperfo, consumable, audio, battery.
     */
    private String pt;
    private String paint;
    private String antiperfo;
    private String consumable;
    private String audio;

    /**
     * A String kept apart from the int _iBatteryV and _iBatteryC readings; nothing in this class
     * links or converts between them.
     */
    private String battery;

    // menu order
    private String menuOrd;

    // sub menu order
    private String subMenuOrd;
    // shop image url : key "shop_img"
    private String shopImage;

    /**
     * The = 0 initializers equal the Java defaults; both constructors assign 0 again, and the
     * Parcel constructor then overwrites these values from the stream.
     */
    private int maxSpeed = 0; // fio  - maxSpeed
    /**
     * A float, separate from the String fuelEff and the double _dAvgUseFule; setting one of the
     * three never changes the others.
     */
    private float fuelEffi = 0; // fio  - fuelEffi
    /**
     * Parcelled as an int directly after fuelEffi.
     */
    private int hardBrak = 0; // fio  - hardBrak
    /**
     * Parcelled as an int directly after hardBrak.
     */
    private int rapidAcc = 0; // fio  -rapidAcc, 급가속
    /**
     * Parcelled as an int directly after rapidAcc; has a plain getter and setter.
     */
    private int rapidCorn = 0;
    /**
     * Last of the int driving values in the parcel, written right before comment.
     */
    private int inertialTime = 0;
    /**
     * Not assigned by the no-argument constructor, so it starts at the Java default null;
     * parcelled between inertialTime and driveType.
     */
    private String comment;
    // drive type 구분 값
    private String driveType;

    // Alert Flag Value connected Notification
    private String alertFlag;

    // push notification, update & delete msg_no(0,  list )
    private String pushNo;
    // RSA call number, VIN number
    private String callCt;
    /**
     * callCtNm and callCtTel are parcelled right after callCt, and all three follow report.
     */
    private String callCtNm;
    private String callCtTel;

    // 셋업 ( 소모품 tab ) 아리몽 알림 항목
    private ArrayList<DataRecord> subArrayList;
    // 주유이력 주유소 이름
    private String gasHistLocation;
    // 주유이력 주유소 xpos
    private String gasHistPosX;

    // 주유이력 주유소 ypos
    private String gasHistPosY;

    // 주유이력 거리
    private String gasHistOdo;

    // 주유이력 주유단가
    private String gasHistPriceLiter;

    // 주유이력 주유비용
    private String gasHistCost;

    // 주유이력 주유량
    private String gasHistAmount;

    // 연비 개선 비교값
    private String fuelSaving;

    /**
     * rapidAcc, rapidCorn and inertialTime are plain int pass-throughs parcelled after hardBrak in
     * that order, so a new counter in this group needs a matching writeInt and readInt at the same
     * position.
     */
    public int getRapidAcc() {
        return rapidAcc;
    }

    public void setRapidAcc(int rapidAcc) {
        this.rapidAcc = rapidAcc;
    }

    public int getRapidCorn() {
        return rapidCorn;
    }

    public void setRapidCorn(int rapidCorn) {
        this.rapidCorn = rapidCorn;
    }

    public int getInertialTime() {
        return inertialTime;
    }

    public void setInertialTime(int inertialTime) {
        this.inertialTime = inertialTime;
    }

    /**
     * getmDcsService and getDcsService return the same mDcsService field, and setmDcsService and
     * setDcsService both write it, so a change through either spelling is seen by the other.
     */
    public DcsService getmDcsService() {
        return mDcsService;
    }

    /**
     * Stores the service reference itself; the field is not written to the parcel, so it does not
     * survive a parcel round trip.
     */
    public void setmDcsService(DcsService mDcsService) {
        this.mDcsService = mDcsService;
    }

    /**
     * Written with writeFloat right after maxSpeed and read back with readFloat at the same
     * position.
     */
    public float getFuelEffi() {
        return fuelEffi;
    }

    public void setFuelEffi(float fuelEffi) {
        this.fuelEffi = fuelEffi;
    }

    public int getHardBrak() {
        return hardBrak;
    }

    public void setHardBrak(int hardBrak) {
        this.hardBrak = hardBrak;
    }

    /**
     * maxSpeed is the first of the int and float driving values written after eTime.
     */
    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /**
     * remainKm and replaceDist are not assigned by the no-argument constructor, so they start at
     * the Java default null; both are parcelled right after replaceDate.
     */
    public String getRemainKm() {
        return remainKm;
    }

    public void setRemainKm(String remainKm) {
        this.remainKm = remainKm;
    }

    public String getReplaceDist() {
        return replaceDist;
    }

    public void setReplaceDist(String replaceDist) {
        this.replaceDist = replaceDist;
    }

    /**
     * In the parcel these follow changeDate in the order replaceTerm, replaceCheck, replaceDate,
     * replaceDist, remainKm.
     */
    public String getReplaceCheck() {
        return replaceCheck;
    }

    public void setReplaceCheck(String replaceCheck) {
        this.replaceCheck = replaceCheck;
    }

    public String getReplaceDate() {
        return replaceDate;
    }

    public void setReplaceDate(String replaceDate) {
        this.replaceDate = replaceDate;
    }

    public String getReplaceTerm() {
        return replaceTerm;
    }

    public void setReplaceTerm(String replaceTerm) {
        this.replaceTerm = replaceTerm;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this prefix; the
     * controller reference is kept as given and is not parcelled.
     */
    public void setmDcsDeviceCtrl(DcsDeviceCtrl mhDcsDeviceCtrl) {
        mDcsDeviceCtrl = mhDcsDeviceCtrl;
    }


    /**
     * Returns null on a new record and on any record rebuilt from a parcel until this setter is
     * called.
     */
    public DcsDeviceCtrl getmDcsDeviceCtrl() {
        return mDcsDeviceCtrl;
    }

    /**
     * Second setter for mDcsService; it behaves exactly like setmDcsService.
     */
    public void setDcsService(DcsService mDcsService) {
        this.mDcsService = mDcsService;
    }

    public DcsService getDcsService() {

        return mDcsService;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * record; null until setBleDevice runs, including on a record rebuilt from a parcel.
     */
    public CopyOnWriteArrayList<BluetoothDeviceWithMsg> getBleDevice() {
        return bleDevice;
    }

    /**
     * A CopyOnWriteArrayList lets one thread iterate the devices while another adds or removes
     * entries without ConcurrentModificationException, since each change copies the backing array.
     */
    public void setBleDevice(CopyOnWriteArrayList<BluetoothDeviceWithMsg> bleDevice) {
        this.bleDevice = bleDevice;
    }

    /**
     * Drive info is held by reference and is not parcelled, so a receiver of the parcel sees null
     * here.
     */
    public void setmDriveInfo(DriveInfo mDriveInfo) {
        this.mDriveInfo = mDriveInfo;
    }

    public DriveInfo getmDriveInfo() {
        return this.mDriveInfo;
    }

    /**
     * The accessors carry a leading underscore while the field is iRPM; RPM is the very first
     * value written to the parcel.
     */
    public void set_iRPM(int iRPM) {
        this.iRPM = iRPM;
    }

    public int get_iRPM() {
        return iRPM;
    }

    public void set_iSpeed(int iSpeed) {
        this._iSpeed = iSpeed;
    }

    public int get_iSpeed() {
        return _iSpeed;
    }

    public void set_iOdometerRun(int iOdometerRun) {
        this._iOdometerRun = iOdometerRun;
    }

    public int get_iOdometerRun() {
        return _iOdometerRun;
    }

    /**
     * Instant fuel use is a double, passed through unchanged.
     */
    public void set_dMomentUseFule(double dMomentUseFule) {
        this._dMomentUseFule = dMomentUseFule;
    }

    public double get_dMomentUseFule() {
        return _dMomentUseFule;
    }

    public void set_dAvgUseFule(double dAvgUseFule) {
        this._dAvgUseFule = dAvgUseFule;
    }

    public double get_dAvgUseFule() {
        return _dAvgUseFule;
    }

    /**
     * The tire-pressure setters have no range check; any int, negative ones included, is stored
     * and parcelled as is.
     */
    public void set_iPressure_FL(int iPressure_FL) {
        this._iPressure_FL = iPressure_FL;
    }

    public int get_iPressure_FL() {
        return _iPressure_FL;
    }

    public void set_iPressure_FR(int iPressure_FR) {
        this._iPressure_FR = iPressure_FR;
    }

    public int get_iPressure_FR() {
        return _iPressure_FR;
    }

    public void set_iPressure_RL(int iPressure_RL) {
        this._iPressure_RL = iPressure_RL;
    }

    public int get_iPressure_RL() {
        return _iPressure_RL;
    }

    public void set_iPressure_RR(int iPressure_RR) {
        this._iPressure_RR = iPressure_RR;
    }

    public int get_iPressure_RR() {
        return _iPressure_RR;
    }

    /**
     * No scaling is applied; the value set is the value parcelled and returned.
     */
    public void set_iBatteryV(int iBatteryV) {
        this._iBatteryV = iBatteryV;
    }

    public int get_iBatteryV() {
        return _iBatteryV;
    }

    public void set_iBatteryC(int iBatteryC) {
        this._iBatteryC = iBatteryC;
    }

    public int get_iBatteryC() {
        return _iBatteryC;
    }

    /**
     * Not clamped: a value outside the 0.0 to 360.0 range noted at the field is stored and
     * parcelled unchanged.
     */
    public void setStatsPercent(float statsPercent) {
        this.statsPercent = statsPercent;
    }

    public float getStatsPercent() {
        return statsPercent;
    }

    /**
     * Likewise not clamped to the 0.0 to 100.0 range noted at the field.
     */
    public void setSpeedPercent(float speedPercent) {
        this.speedPercent = speedPercent;
    }

    public float getSpeedPercent() {
        return speedPercent;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Any int is accepted, not only the two values named at the field.
     */
    public void setSpeedGb(int speedGb) {
        this.speedGb = speedGb;
    }

    public int getSpeedGb() {
        return speedGb;
    }

    /**
     * Nothing in this class limits status to 0 or 1; any int is stored.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public int getToday() {
        return today;
    }

    /**
     * The field may stay null; only the getter below substitutes "".
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns "" instead of null so callers can compare or concatenate without a null check; the
     * field itself stays null and is parcelled as null.
     */
    public String getCategory() {
        if (this.category == null) {
            return "";
        } else {
            return category;
        }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Same null-to-empty rule as getCategory.
     */
    public String getFileName() {
        if (this.fileName == null) {
            return "";
        } else {
            return fileName;
        }
    }

    public void setMasterVer(String masterVer) {
        this.masterVer = masterVer;
    }

    /**
     * Returns null when unset, like every String getter except getCategory, getFileName and
     * getModelCode.
     */
    public String getMasterVer() {
        return masterVer;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getVer() {
        return ver;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    /**
     * Third and last getter that maps a null field to "".
     */
    public String getModelCode() {
        if (this.modelCode == null) {
            return "";
        } else {
            return modelCode;
        }
    }

    public void setModelDesc(String modelDesc) {
        this.modelDesc = modelDesc;
    }

    public String getModelDesc() {
        return modelDesc;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public String getFileDir() {
        return fileDir;
    }

    /**
     * Held as a plain String and parcelled right after fileDir.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * The url field belongs to the message group and is parcelled between regDate and msgType.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * init is a primitive boolean, so a new record starts with false.
     */
    public void setInit(boolean init) {
        this.init = init;
    }

    /**
     * Uses a get prefix rather than is, unlike the usual JavaBeans naming for booleans.
     */
    public boolean getInit() {
        return init;
    }

    /**
     * Parcelled as one byte right after init.
     */
    public void setSystemConf(boolean systemConf) {
        this.systemConf = systemConf;
    }

    public boolean getSystemConf() {
        return systemConf;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    public void setEngineCode(String engineCode) {
        this.engineCode = engineCode;
    }

    public String getEngineCode() {
        return engineCode;
    }

    /**
     * The accessors are named EngineDesc while the field is enginDesc; both reach the same field.
     */
    public void setEngineDesc(String enginDesc) {
        this.enginDesc = enginDesc;
    }

    public String getEngineDesc() {
        return enginDesc;
    }

    /**
     * A String, unrelated in storage to the float fuelEffi.
     */
    public void setFuelEff(String fuelEff) {
        this.fuelEff = fuelEff;
    }

    public String getFuelEff() {
        return fuelEff;
    }

    public void setReplaceDesc(String replaceDesc) {
        this.replaceDesc = replaceDesc;
    }

    public String getReplaceDesc() {
        return replaceDesc;
    }

    /**
     * The setup-list dates, terms and kilometres are all kept as strings; nothing here parses or
     * checks them.
     */
    public void setStartMonth(String startMonth) {
        this.startMonth = startMonth;
    }

    public String getStartMonth() {
        return startMonth;
    }

    public void setStartKm(String startKm) {
        this.startKm = startKm;
    }

    public String getStartKm() {
        return startKm;
    }

    public void setCurrentDay(String currentDay) {
        this.currentDay = currentDay;
    }

    public String getCurrentDay() {
        return currentDay;
    }

    public void setReplaceDay(String replaceDay) {
        this.replaceDay = replaceDay;
    }

    public String getReplaceDay() {
        return replaceDay;
    }

    public void setTermDay(String termDay) {
        this.termDay = termDay;
    }

    public String getTermDay() {
        return termDay;
    }

    public void setMonthTerm(String monthTerm) {
        this.monthTerm = monthTerm;
    }

    public String getMonthTerm() {
        return monthTerm;
    }

    public void setKmTerm(String kmTerm) {
        this.kmTerm = kmTerm;
    }

    public String getKmTerm() {
        return kmTerm;
    }

    public void setReplaceCode(String replaceCode) {
        this.replaceCode = replaceCode;
    }

    public String getReplaceCode() {
        return replaceCode;
    }

    /**
     * loop and stepGb are the only int fields in the setup-list group.
     */
    public void setLoop(int loop) {
        this.loop = loop;
    }

    public int getLoop() {
        return loop;
    }

    /**
     * The only float in the setup-list group, written with writeFloat between loop and driveGb.
     */
    public void setSec(float sec) {
        this.sec = sec;
    }

    public float getSec() {
        return sec;
    }

    public void setDriveGb(String driveGb) {
        this.driveGb = driveGb;
    }

    public String getDriveGb() {
        return driveGb;
    }

    public void setStepGb(int stepGb) {
        this.stepGb = stepGb;
    }

    public int getStepGb() {
        return stepGb;
    }

    public void setScanDb(String scanDb) {
        this.scanDb = scanDb;
    }

    public String getScanDb() {
        return scanDb;
    }


    /**
     * Parcelled right after scanDb and before vcCode.
     */
    public void setFcsDb(String fcsDb) {
        this.fcsDb = fcsDb;
    }

    public String getFcsDb() {
        return fcsDb;
    }

    /**
     * vinNumber opens the consumable block of the parcel, which runs through remainKm.
     */
    public void setVinNumber(String vinNumber) {
        this.vinNumber = vinNumber;
    }

    public String getVinNumber() {
        return vinNumber;
    }

    public void setOdo(String odo) {
        this.odo = odo;
    }

    public String getOdo() {
        return odo;
    }

    public void setReplaceId(String replaceId) {
        this.replaceId = replaceId;
    }

    public String getReplaceId() {
        return replaceId;
    }

    public void setReplaceNm(String replaceNm) {
        this.replaceNm = replaceNm;
    }

    public String getReplaceNm() {
        return replaceNm;
    }

    public void setReplaceKm(String replaceKm) {
        this.replaceKm = replaceKm;
    }

    public String getReplaceKm() {
        return replaceKm;
    }

    public void setReplaceGigan(String replaceGigan) {
        this.replaceGigan = replaceGigan;
    }

    public String getReplaceGigan() {
        return replaceGigan;
    }

    public void setUseKm(String useKm) {
        this.useKm = useKm;
    }

    public String getUseKm() {
        return useKm;
    }

    public void setUseGigan(String useGigan) {
        this.useGigan = useGigan;
    }

    public String getUseGigan() {
        return useGigan;
    }

    public void setChangeDate(String changeDate) {
        this.changeDate = changeDate;
    }

    public String getChangeDate() {
        return changeDate;
    }

    /**
     * Shop fields, the coordinates posX and posY included, are kept as strings; nothing here
     * parses them into numbers.
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopNm(String shopNm) {
        this.shopNm = shopNm;
    }

    public String getShopNm() {
        return shopNm;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getDist() {
        return dist;
    }

    public void setPosX(String posX) {
        this.posX = posX;
    }

    public String getPosX() {
        return posX;
    }

    public void setPosY(String posY) {
        this.posY = posY;
    }

    public String getPosY() {
        return posY;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return tel;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAddr() {
        return addr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The seven weekday fields mon through sun are parcelled in week order right after email.
     */
    public void setMon(String mon) {
        this.mon = mon;
    }

    public String getMon() {
        return mon;
    }

    public void setTue(String tue) {
        this.tue = tue;
    }

    public String getTue() {
        return tue;
    }

    public void setWed(String wed) {
        this.wed = wed;
    }

    public String getWed() {
        return wed;
    }

    public void setThu(String thu) {
        this.thu = thu;
    }

    public String getThu() {
        return thu;
    }

    public void setFri(String fri) {
        this.fri = fri;
    }

    public String getFri() {
        return fri;
    }

    public void setSat(String sat) {
        this.sat = sat;
    }

    public String getSat() {
        return sat;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }

    public String getSun() {
        return sun;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getService() {
        return service;
    }

    /**
     * An int, written with writeInt right after service.
     */
    public void setMsgNo(int msgNo) {
        this.msgNo = msgNo;
    }

    public int getMsgNo() {
        return msgNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getRegDate() {
        return regDate;
    }

    /**
     * An int, written after msgType even though it is declared before it.
     */
    public void setReadYn(int readYn) {
        this.readYn = readYn;
    }

    public int getReadYn() {
        return readYn;
    }

    /**
     * An int, written right after readYn and before menuId.
     */
    public void setMenuNo(int menuNo) {
        this.menuNo = menuNo;
    }

    public int getMenuNo() {
        return menuNo;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuNm(String menuNm) {
        this.menuNm = menuNm;
    }

    public String getMenuNm() {
        return menuNm;
    }

    public void setSubMenuId(String subMenuId) {
        this.subMenuId = subMenuId;
    }

    public String getSubMenuId() {
        return subMenuId;
    }

    public void setSubMenuNm(String subMenuNm) {
        this.subMenuNm = subMenuNm;
    }

    public String getSubMenuNm() {
        return subMenuNm;
    }

    public void setMenuImg(String menuImg) {
        this.menuImg = menuImg;
    }

    public String getMenuImg() {
        return menuImg;
    }

    public void setMenuLang(String menuLang) {
        this.menuLang = menuLang;
    }

    public String getMenuLang() {
        return menuLang;
    }

    /**
     * key opens the trip block of the parcel, which runs through eTime.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public String getMile() {
        return mile;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setUpDate(String upDate) {
        this.upDate = upDate;
    }

    public String getUpDate() {
        return upDate;
    }

    /**
     * Accessor names keep the lowercase s and e prefixes of the fields, giving setsPosx and
     * getePosy rather than setSPosx or getEPosy.
     */
    public void setsPosx(String sPosx) {
        this.sPosx = sPosx;
    }

    public String getsPosx() {
        return sPosx;
    }

    public void setsPosy(String sPosy) {
        this.sPosy = sPosy;
    }

    public String getsPosy() {
        return sPosy;
    }

    public void setePosx(String ePosx) {
        this.ePosx = ePosx;
    }

    public String getePosx() {
        return ePosx;
    }

    public void setePosy(String ePosy) {
        this.ePosy = ePosy;
    }

    public String getePosy() {
        return ePosy;
    }

    /**
     * Speed for the trip is kept as a String, separate from the int _iSpeed.
     */
    public void setKph(String kph) {
        this.kph = kph;
    }

    public String getKph() {
        return kph;
    }

    public void setTotFuel(String totFuel) {
        this.totFuel = totFuel;
    }

    public String getTotFuel() {
        return totFuel;
    }

    // 평균 연비정보 "--" -> "0.0"
    public void setAvgFuel(String avgFuel) {
        // Only the exact string "--" is replaced, so " --" or "-" are stored unchanged; for
        // example "--" stores "0.0" and "12.5" stores "12.5". The argument must be non-null, since
        // equals is called on it.
        if (avgFuel.equals("--")) {
            this.avgFuel = "0.0";
        } else {
            this.avgFuel = avgFuel;
        }
    }

    /**
     * Returns the stored string; a record rebuilt from a parcel gets its value straight from the
     * stream without passing through setAvgFuel.
     */
    public String getAvgFuel() {
        return avgFuel;
    }

    public void setsPos(String sPos) {
        this.sPos = sPos;
    }

    public String getsPos() {
        return sPos;
    }

    public void setePos(String ePos) {
        this.ePos = ePos;
    }

    public String getePos() {
        return ePos;
    }

    /**
     * The accessors use a capital S while the field is sTime; setETime below follows the same
     * pattern.
     */
    public void setSTime(String sTime) {
        this.sTime = sTime;
    }

    public String getSTime() {
        return sTime;
    }

    public void setETime(String eTime) {
        this.eTime = eTime;
    }

    public String getETime() {
        return eTime;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    /**
     * rsaNm and rsaTel are parcelled right after driveType, followed by area and conTel.
     */
    public void setRsaNm(String rsaNm) {
        this.rsaNm = rsaNm;
    }

    public String getRsaNm() {
        return rsaNm;
    }

    public void setRsaTel(String rsaTel) {
        this.rsaTel = rsaTel;
    }

    public String getRsaTel() {
        return rsaTel;
    }

    public void setConTel(String conTel) {
        this.conTel = conTel;
    }

    public String getConTel() {
        return conTel;
    }

    /**
     * Each of these inspection strings has a pass-through getter and setter.
     */
    public void setBasic(String basic) {
        this.basic = basic;
    }

    public String getBasic() {
        return basic;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getPt() {
        return pt;
    }

    public void setPaint(String paint) {
        this.paint = paint;
    }

    public String getPaint() {
        return paint;
    }

    public void setAntiperfo(String antiperfo) {
        this.antiperfo = antiperfo;
    }

    public String getAntiperfo() {
        return antiperfo;
    }

    public void setConsumable(String consumable) {
        this.consumable = consumable;
    }

    public String getConsumable() {
        return consumable;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio() {
        return audio;
    }

    /**
     * Last of the inspection strings in the parcel, followed by menuOrd.
     */
    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getBattery() {
        return battery;
    }

    /**
     * Menu order is kept as a String, so any sorting by it is text-based unless a caller parses
     * it.
     */
    public void setMenuOrd(String menuOrd) {
        this.menuOrd = menuOrd;
    }

    public String getMenuOrd() {
        return menuOrd;
    }

    public void setSubMenuOrd(String subMenuOrd) {
        this.subMenuOrd = subMenuOrd;
    }

    public String getSubMenuOrd() {
        return subMenuOrd;
    }

    /**
     * Parcelled after subMenuOrd and before alertFlag.
     */
    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setAlertFlag(String alertFlag) {
        this.alertFlag = alertFlag;
    }

    public String getAlertFlag() {
        return alertFlag;
    }

    /**
     * A String, so a single number or a list of numbers can both be stored here.
     */
    public void setPushNo(String pushNo) {
        this.pushNo = pushNo;
    }

    public String getPushNo() {
        return pushNo;
    }

    /**
     * callCt, callCtNm and callCtTel are parcelled after report in that order.
     */
    public void setCallCt(String callCt) {
        this.callCt = callCt;
    }

    public String getCallCt() {
        return callCt;
    }

    public void setCallCtNm(String callCtNm) {
        this.callCtNm = callCtNm;
    }

    public String getCallCtNm() {
        return callCtNm;
    }

    public void setCallCtTel(String callCtTel) {
        this.callCtTel = callCtTel;
    }

    public String getCallCtTel() {
        return callCtTel;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show in this
     * record; on parcelling, each nested DataRecord is written through its own writeToParcel.
     */
    public void setSubArrayList(ArrayList<DataRecord> arrayList) {
        this.subArrayList = arrayList;
    }

    /**
     * vcApp and vcCode are pass-throughs parcelled after fcsDb, vcCode first.
     */
    public String getVcApp() {
        return vcApp;
    }

    public String getVcCode() {
        return vcCode;
    }

    public void setVcApp(String vcApp) {
        this.vcApp = vcApp;
    }

    public void setVcCode(String vcCode) {
        this.vcCode = vcCode;
    }

    /**
     * Returns the stored list, or null when never set; after a parcel round trip it is a fresh
     * ArrayList of rebuilt records, or null if null was written.
     */
    public ArrayList<DataRecord> getSubArrayList() {
        return subArrayList;
    }

    /**
     * Parcelled right after pushNo and before callCt.
     */
    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgType() {
        return msgType;
    }

    /**
     * Android looks up this public static field to rebuild records; createFromParcel hands the
     * parcel to the protected constructor, which consumes the stream in write order.
     */
    public static final Creator<DataRecord> CREATOR = new Creator<DataRecord>() {
        @Override
        public DataRecord createFromParcel(Parcel in) {
            return new DataRecord(in);
        }

        @Override
        public DataRecord[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new DataRecord[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors; every field written is a number, a String or a
     * nested DataRecord.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every parcelled field is written in a fixed order, and the Parcel constructor reads it back
     * by position alone, with no names or tags. Adding, removing or reordering one write without
     * the matching read shifts every later field: dropping the _iSpeed write would make the reader
     * take the odometer value as speed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iRPM);
        dest.writeInt(_iSpeed);
        dest.writeInt(_iOdometerRun);
        dest.writeDouble(_dMomentUseFule);
        dest.writeDouble(_dAvgUseFule);
        dest.writeInt(_iPressure_FL);
        dest.writeInt(_iPressure_FR);
        dest.writeInt(_iPressure_RL);
        dest.writeInt(_iPressure_RR);
        dest.writeInt(_iBatteryV);
        dest.writeInt(_iBatteryC);
        dest.writeFloat(statsPercent);
        dest.writeFloat(speedPercent);
        dest.writeString(deviceName);
        dest.writeInt(speedGb);
        dest.writeInt(status);
        dest.writeInt(today);
        // writeString accepts null, so unset String fields round-trip as null rather than as "".
        dest.writeString(category);
        dest.writeString(fileName);
        dest.writeString(masterVer);
        dest.writeString(ver);
        dest.writeString(countryCode);
        dest.writeString(modelCode);
        dest.writeString(modelDesc);
        dest.writeString(fileDir);
        dest.writeString(token);
        // Booleans go out as single bytes, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (init ? 1 : 0));
        dest.writeByte((byte) (systemConf ? 1 : 0));
        dest.writeString(year);
        dest.writeString(engineCode);
        dest.writeString(enginDesc);
        dest.writeString(fuelEff);
        dest.writeString(replaceDesc);
        dest.writeString(startMonth);
        dest.writeString(startKm);
        dest.writeString(currentDay);
        dest.writeString(replaceDay);
        dest.writeString(termDay);
        dest.writeString(monthTerm);
        dest.writeString(kmTerm);
        dest.writeString(replaceCode);
        dest.writeInt(loop);
        dest.writeFloat(sec);
        dest.writeString(driveGb);
        dest.writeInt(stepGb);
        dest.writeString(scanDb);
        dest.writeString(fcsDb);
        // vcCode is written before vcApp, the reverse of their declaration order.
        dest.writeString(vcCode);
        dest.writeString(vcApp);
        dest.writeString(vinNumber);
        dest.writeString(odo);
        dest.writeString(replaceId);
        dest.writeString(replaceNm);
        dest.writeString(replaceKm);
        dest.writeString(replaceGigan);
        dest.writeString(useKm);
        dest.writeString(useGigan);
        dest.writeString(changeDate);
        dest.writeString(replaceTerm);
        dest.writeString(replaceCheck);
        dest.writeString(replaceDate);
        dest.writeString(replaceDist);
        dest.writeString(remainKm);
        dest.writeString(shopId);
        dest.writeString(shopNm);
        dest.writeString(dist);
        dest.writeString(posX);
        dest.writeString(posY);
        dest.writeString(tel);
        dest.writeString(addr);
        dest.writeString(startAddr);
        dest.writeString(endAddr);
        dest.writeString(email);
        dest.writeString(mon);
        dest.writeString(tue);
        dest.writeString(wed);
        dest.writeString(thu);
        dest.writeString(fri);
        dest.writeString(sat);
        dest.writeString(sun);
        dest.writeString(service);
        dest.writeInt(msgNo);
        dest.writeString(title);
        dest.writeString(msg);
        dest.writeString(img);
        dest.writeString(regDate);
        dest.writeString(url);
        // msgType is written here, between url and readYn, not at its declared position; the read
        // side uses the same spot.
        dest.writeString(msgType);
        dest.writeInt(readYn);
        dest.writeInt(menuNo);
        dest.writeString(menuId);
        dest.writeString(menuNm);
        dest.writeString(menuImg);
        dest.writeString(menuLang);
        dest.writeString(subMenuId);
        dest.writeString(subMenuNm);
        dest.writeString(key);
        dest.writeString(mile);
        dest.writeString(time);
        dest.writeString(upDate);
        dest.writeString(sPosx);
        dest.writeString(sPosy);
        dest.writeString(ePosx);
        dest.writeString(ePosy);
        dest.writeString(kph);
        dest.writeString(totFuel);
        dest.writeString(avgFuel);
        dest.writeString(sPos);
        dest.writeString(ePos);
        dest.writeString(sTime);
        dest.writeString(eTime);
        // The driving values follow the trip strings here, ahead of rsaNm, area and conTel.
        dest.writeInt(maxSpeed);
        dest.writeFloat(fuelEffi);
        dest.writeInt(hardBrak);
        dest.writeInt(rapidAcc);
        dest.writeInt(rapidCorn);
        dest.writeInt(inertialTime);
        dest.writeString(comment);
        dest.writeString(driveType);
        dest.writeString(rsaNm);
        dest.writeString(rsaTel);
        // area is written after rsaTel even though it is declared with the trip fields.
        dest.writeString(area);
        dest.writeString(conTel);
        dest.writeString(basic);
        dest.writeString(pt);
        dest.writeString(paint);
        dest.writeString(antiperfo);
        dest.writeString(consumable);
        dest.writeString(audio);
        dest.writeString(battery);
        dest.writeString(menuOrd);
        dest.writeString(subMenuOrd);
        dest.writeString(shopImage);
        dest.writeString(alertFlag);
        dest.writeString(pushNo);
        // report sits between pushNo and callCt in the stream.
        dest.writeString(report);
        dest.writeString(callCt);
        dest.writeString(callCtNm);
        dest.writeString(callCtTel);
        dest.writeString(gasHistLocation);
        dest.writeString(gasHistPosX);
        dest.writeString(gasHistPosY);
        dest.writeString(gasHistOdo);
        dest.writeString(gasHistPriceLiter);
        dest.writeString(gasHistCost);
        dest.writeString(gasHistAmount);
        dest.writeString(fuelSaving);
        // Written last, after every scalar field; a null list is written as a marker that
        // createTypedArrayList turns back into null.
        dest.writeTypedList(subArrayList);
    }

    public void setDriveType(String driveType) {
        this.driveType = driveType;
    }

    public String getDriveType() {
        return driveType;
    }

    /**
     * Each assignment writes the value Java would give a field anyway, so a new record holds
     * zeros, false and nulls. comment, driveType, report, replaceDist and remainKm are not named
     * here and keep the default null.
     */
    public DataRecord() {
        rapidAcc = 0;
        rapidCorn = 0;
        inertialTime = 0;
        gasHistAmount = null;
        mDcsDeviceCtrl = null;
        mDcsService = null;
        mDriveInfo = null;
        // The device list starts absent, not empty, so getBleDevice returns null until
        // setBleDevice runs.
        bleDevice = null;
        iRPM = 0;             // RPM
        _iSpeed = 0;           // Speed

        _iOdometerRun = 0;    // 누적주행거리
        _dMomentUseFule = 0;  // 순간연비
        _dAvgUseFule = 0;     // 평균연비

        _iPressure_FL = 0;   // 왼쪽 앞바퀴 공기압
        _iPressure_FR = 0;   // 오른쪽 앞바퀴 공기압
        _iPressure_RL = 0;   // 왼쪽 뒷바퀴 공기압
        _iPressure_RR = 0;   // 오른쪽 뒷바퀴 공기압

        _iBatteryV = 0;      // 배터리 전압 (V)
        _iBatteryC = 0;      // 배터리 전류 (A)

        statsPercent = 0;
        speedPercent = 0;
        deviceName = null;
        speedGb = 0;
        status = 0;
        today = 0;
        category = null;
        fileName = null;
        masterVer = null;
        ver = null;
        countryCode = null;
        modelCode = null;
        modelDesc = null;
        fileDir = null;
        token = null;
        // Both flags start false.
        init = false;
        systemConf = false;
        year = null;
        engineCode = null;
        enginDesc = null;
        fuelEff = null;
        replaceDesc = null;
        startMonth = null;
        startKm = null;
        currentDay = null;
        replaceDay = null;
        termDay = null;
        monthTerm = null;
        kmTerm = null;
        replaceCode = null;
        loop = 0;
        sec = 0;
        driveGb = null;
        stepGb = 0;
        scanDb = null;
        fcsDb = null;
        // for param
        vcCode = null;
        vcApp = null;

        vinNumber = null;
        odo = null;
        replaceId = null;
        replaceNm = null;
        replaceKm = null;
        replaceGigan = null;
        useKm = null;
        useGigan = null;
        changeDate = null;
        replaceTerm = null;
        replaceCheck = null;
        replaceDate = null;

        shopId = null;
        shopNm = null;
        dist = null;
        posX = null;
        posY = null;
        tel = null;
        addr = null;
        startAddr = null;
        endAddr = null;
        email = null;
        mon = null;
        tue = null;
        wed = null;
        thu = null;
        fri = null;
        sat = null;
        sun = null;
        service = null;
        msgNo = 0;
        title = null;
        msg = null;
        img = null;
        regDate = null;
        url = null;
        readYn = 0;
        msgType = null;
        menuNo = 0;
        menuId = null;
        menuNm = null;
        menuImg = null;
        menuLang = null;
        subMenuId = null;
        subMenuNm = null;

        key = null;
        mile = null;
        time = null;
        upDate = null;
        sPosx = null;
        sPosy = null;
        ePosx = null;
        ePosy = null;
        kph = null;
        totFuel = null;
        avgFuel = null;
        sPos = null;
        ePos = null;
        sTime = null;
        eTime = null;

        area = null;
        rsaNm = null;
        rsaTel = null;
        conTel = null;
        basic = null;
        pt = null;
        paint = null;
        antiperfo = null;
        consumable = null;
        audio = null;
        battery = null;

        menuOrd = null;
        subMenuOrd = null;
        shopImage = null;
        alertFlag = null;
        pushNo = null;
        callCt = null;
        callCtNm = null;
        callCtTel = null;

        maxSpeed = 0; // fio  - maxSpeed
        fuelEffi = 0; // fio  - fuelEffi
        hardBrak = 0; // fio  - hardBrak
        rapidAcc = 0; // fio  -rapidAcc, 급가속

        // With no nested list, parcelling this record writes the null marker for it.
        subArrayList = null;
        gasHistLocation = null;
        gasHistPosX = null;
        gasHistPosY = null;
        gasHistOdo = null;
        gasHistPriceLiter = null;
        gasHistCost = null;
        fuelSaving = null;
    }

    /**
     * Rebuilds a record from a parcel made by writeToParcel and must read the same types in the
     * same order. Every field assigned before the first read is overwritten from the stream except
     * bleDevice, which stays null; the service, controller and drive info are not assigned here
     * and so remain null.
     */
    protected DataRecord(Parcel in) {
        bleDevice = null;
        maxSpeed = 0; // fio  - maxSpeed
        fuelEffi = 0; // fio  - fuelEffi
        hardBrak = 0; // fio  - hardBrak
        rapidAcc = 0; // fio  -rapidAcc, 급가속
        rapidCorn = 0;
        inertialTime = 0;
        callCt = null;
        callCtNm = null;
        callCtTel = null;

        gasHistLocation = null;
        gasHistPosX = null;
        gasHistPosY = null;
        gasHistOdo = null;
        gasHistPriceLiter = null;
        gasHistCost = null;
        gasHistAmount = null;
        fuelSaving = null;

        // Reads begin with the OBD ints and doubles, matching the first writes.
        iRPM = in.readInt();             // RPM
        _iSpeed = in.readInt();           // Speed

        _iOdometerRun = in.readInt();    // 누적주행거리
        _dMomentUseFule = in.readDouble();  // 순간연비
        _dAvgUseFule = in.readDouble();     // 평균연비

        _iPressure_FL = in.readInt();   // 왼쪽 앞바퀴 공기압
        _iPressure_FR = in.readInt();   // 오른쪽 앞바퀴 공기압
        _iPressure_RL = in.readInt();   // 왼쪽 뒷바퀴 공기압
        _iPressure_RR = in.readInt();   // 오른쪽 뒷바퀴 공기압

        _iBatteryV = in.readInt();      // 배터리 전압 (V)
        _iBatteryC = in.readInt();      // 배터리 전류 (A)

        // statsPercent and speedPercent come back as floats, then deviceName and the three ints.
        statsPercent = in.readFloat();
        speedPercent = in.readFloat();
        deviceName = in.readString();
        speedGb = in.readInt();
        status = in.readInt();
        today = in.readInt();
        category = in.readString();
        fileName = in.readString();
        masterVer = in.readString();
        ver = in.readString();
        countryCode = in.readString();
        modelCode = in.readString();
        modelDesc = in.readString();
        fileDir = in.readString();
        token = in.readString();
        // Any non-zero byte becomes true, so a 1 written for true reads back as true.
        init = in.readByte() != 0;
        systemConf = in.readByte() != 0;
        year = in.readString();
        engineCode = in.readString();
        enginDesc = in.readString();
        fuelEff = in.readString();
        replaceDesc = in.readString();
        startMonth = in.readString();
        startKm = in.readString();
        currentDay = in.readString();
        replaceDay = in.readString();
        termDay = in.readString();
        monthTerm = in.readString();
        kmTerm = in.readString();
        replaceCode = in.readString();
        loop = in.readInt();
        sec = in.readFloat();
        driveGb = in.readString();
        stepGb = in.readInt();
        scanDb = in.readString();
        fcsDb = in.readString();
        // for param
        vcCode = in.readString();
        // Read after vcCode, mirroring the write order.
        vcApp = in.readString();


        vinNumber = in.readString();
        odo = in.readString();
        replaceId = in.readString();
        replaceNm = in.readString();
        replaceKm = in.readString();
        replaceGigan = in.readString();
        useKm = in.readString();
        useGigan = in.readString();
        changeDate = in.readString();
        replaceTerm = in.readString();
        replaceCheck = in.readString();
        replaceDate = in.readString();
        replaceDist = in.readString();
        remainKm = in.readString();

        shopId = in.readString();
        shopNm = in.readString();
        dist = in.readString();
        posX = in.readString();
        posY = in.readString();
        tel = in.readString();
        addr = in.readString();
        startAddr = in.readString();
        endAddr = in.readString();
        email = in.readString();
        mon = in.readString();
        tue = in.readString();
        wed = in.readString();
        thu = in.readString();
        fri = in.readString();
        sat = in.readString();
        sun = in.readString();
        service = in.readString();
        msgNo = in.readInt();
        title = in.readString();
        msg = in.readString();
        img = in.readString();
        regDate = in.readString();
        url = in.readString();
        // msgType is read between url and readYn to match its write position, not its declaration.
        msgType = in.readString();
        readYn = in.readInt();
        menuNo = in.readInt();
        menuId = in.readString();
        menuNm = in.readString();
        menuImg = in.readString();
        menuLang = in.readString();
        subMenuId = in.readString();
        subMenuNm = in.readString();

        key = in.readString();
        mile = in.readString();
        time = in.readString();
        upDate = in.readString();
        sPosx = in.readString();
        sPosy = in.readString();
        ePosx = in.readString();
        ePosy = in.readString();
        kph = in.readString();
        totFuel = in.readString();
        avgFuel = in.readString();
        sPos = in.readString();
        ePos = in.readString();
        sTime = in.readString();
        eTime = in.readString();

        // The driving values are read right after eTime, matching where writeToParcel puts them.
        maxSpeed = in.readInt(); // fio  - maxSpeed
        fuelEffi = in.readFloat(); // fio  - fuelEffi
        hardBrak = in.readInt(); // fio  - hardBrak
        rapidAcc = in.readInt(); // fio  -rapidAcc, 급가속
        rapidCorn = in.readInt();
        inertialTime = in.readInt();
        comment = in.readString();
        driveType = in.readString();

        rsaNm = in.readString();
        rsaTel = in.readString();
        // area is read after rsaTel, the same place it is written.
        area = in.readString();
        conTel = in.readString();
        basic = in.readString();
        pt = in.readString();
        paint = in.readString();
        antiperfo = in.readString();
        consumable = in.readString();
        audio = in.readString();
        battery = in.readString();

        menuOrd = in.readString();
        subMenuOrd = in.readString();
        shopImage = in.readString();

        alertFlag = in.readString();
        pushNo = in.readString();

        // report is read between pushNo and callCt, as it is written.
        report = in.readString();
        callCt = in.readString();
        callCtNm = in.readString();
        callCtTel = in.readString();

        gasHistLocation = in.readString();
        gasHistPosX = in.readString();
        gasHistPosY = in.readString();
        gasHistOdo = in.readString();
        gasHistPriceLiter = in.readString();
        gasHistCost = in.readString();
        gasHistAmount = in.readString();
        fuelSaving = in.readString();

        // createTypedArrayList uses CREATOR for each element, so every nested record is rebuilt by
        // this same constructor; a null marker yields a null list.
        subArrayList = in.createTypedArrayList(CREATOR);
    }

    /**
     * Pass-through pair for comment, which travels in the parcel between inertialTime and
     * driveType.
     */
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * The fuel-history fields are strings; only the price per liter is reformatted on read, and
     * the rest are returned as stored.
     */
    public String getGasHistLocation() {
        return gasHistLocation;
    }

    public void setGasHistLocation(String gasHistLocation) {
        this.gasHistLocation = gasHistLocation;
    }

    public String getGasHistPosX() {
        return gasHistPosX;
    }

    public void setGasHistPosX(String gasHistPosX) {
        this.gasHistPosX = gasHistPosX;
    }

    public String getGasHistPosY() {
        return gasHistPosY;
    }

    public void setGasHistPosY(String gasHistPosY) {
        this.gasHistPosY = gasHistPosY;
    }

    public String getGasHistOdo() {
        return gasHistOdo;
    }

    public void setGasHistOdo(String gasHistOdo) {
        this.gasHistOdo = gasHistOdo;
    }

    /**
     * Returns the stored price as a scaled string on success and the stored value as it is on
     * failure. The field itself is not changed, so repeated reads give the same result.
     */
    public String getGasHistPriceLiter() {
        // Output keeps only the decimals Float.toString needs: "2" gives 20000, then 200.0,
        // returned as "200.0", not "200.00"; a result of ten million or more prints in exponent
        // form, so the saturated value reads "2.1474836E7".
        float f;
        // Reads the field into a local so the fallback path returns the value that failed to
        // parse.
        String str = this.gasHistPriceLiter;
        try {
            // Float.parseFloat throws NullPointerException for null and NumberFormatException for
            // text such as "abc", and both land in the catch below. It accepts surrounding
            // whitespace and also "NaN", which rounds to 0 and yields "0.0".
            f = Float.parseFloat(str);
            // Scales the parsed value by 100 and keeps two decimals. For "1.23456": 1.23456 *
            // 10000 = 12345.6, rounded to 12346, divided by 100f gives 123.46, returned as "123.46".
            // Math.round(float) returns an int, so any input above about 214748.36 saturates at
            // Integer.MAX_VALUE before the division.
            return Float.valueOf(Math.round(f * 10000) / 100f).toString();
        } catch (Exception e) {
            // Logs the failure under the AutoLink tag with the exception text, then falls through
            // to return the stored value, which is null for a null price.
            LogHelper.getInstance().logError("AutoLink", "get gas history price Exception : " + e.toString());
            this.gasHistPriceLiter = str;
        }
        // Reached only on failure, since the try block returns on success.
        return this.gasHistPriceLiter;
    }

    /**
     * Stores the raw string; formatting happens only on read, so the parcel carries the
     * unformatted value.
     */
    public void setGasHistPriceLiter(String gasHistPriceLiter) {
        this.gasHistPriceLiter = gasHistPriceLiter;
    }

    public String getGasHistCost() {
        return gasHistCost;
    }

    public void setGasHistCost(String gasHistCost) {
        this.gasHistCost = gasHistCost;
    }

    /**
     * Set to null by both constructors before any read, then filled from the stream by the Parcel
     * constructor.
     */
    public String getGasHistAmount() {
        return gasHistAmount;
    }

    public void setGasHistAmount(String gasHistAmount) {
        this.gasHistAmount = gasHistAmount;
    }

    /**
     * fuelSaving is the last String in the parcel, just before the nested list.
     */
    public String getFuelSaving() {
        return fuelSaving;
    }

    public void setFuelSaving(String fuelSaving) {
        this.fuelSaving = fuelSaving;
    }
}
