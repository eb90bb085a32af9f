/*
 * Keeps app state in one private SharedPreferences file, opened once in the constructor and held
 * in mPref. Each typed getter and setter pairs a key constant with a default, which is returned
 * while the key is absent. Every write goes through a put overload, each as its own edit finished
 * with apply. Lists are stored as JSON array text by putList and rebuilt by getStringList or
 * getIntList. A value must be read back with the type it was written with, because
 * SharedPreferences throws ClassCastException on a mismatch.
 */
package com.welvara.autolink.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvara.autolink.volley.app.App_Volley;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 앱 전체에서 사용하는 SharedPreference 관리 클래스.
 * Holds the keys its callers set and read; put()/getValue() serve the keys that callers name
 * themselves ("SETTING", "VINNUMBER", "MODELCODE", ...).
 * The store is the one SplashActivity reads as its GCM preferences, so the registration id and
 * app version put here are found there.
 */
public class RbPreference {

    /**
     * Name of the store's file. Changing it leaves every saved value in the old file, and
     * getGcmPreferences opens the file by this same name.
     */
    private static final String PREF_NAME = "SplashActivity";

    /**
     * Drive type strings that a caller can store with setDriveType.
     */
    public static final String PERSONAL_DRIVE_TYPE = "personal";
    public static final String BUSINESS_DRIVE_TYPE = "business";

    private static final String KEY_SETTING = "SETTING";
    /**
     * userSettingCheck compares with this text exactly, including case.
     */
    private static final String SETTING_OK = "OK";
    /**
     * Key holding the server mode; setDEVOPR is its only writer here.
     */
    private static final String KEY_DEVOPR = "DEVOPR";
    private static final String KEY_DRIVE_TYPE = "driveType";
    private static final String KEY_BUSINESS_MEMO = "businessMemo";
    private static final String KEY_HISTORY_DRIVE_TYPE = "historyDriveType";
    private static final String KEY_HISTORY_COMMENT = "historyComment";
    /**
     * A prefix: the drive key is appended to it, so each drive gets an entry of its own.
     */
    private static final String KEY_DRIVING_TYPE_SELECT = "drivingTypeSelect_";
    private static final String KEY_BATTERY_VALUE = "batteryValue";
    private static final String KEY_BATTERY_VALUE_EV = "batteryValueEv";
    private static final String KEY_BLUETOOTH_STATE = "bluetoothState";
    private static final String KEY_CHARGING_SERVICE_REQUEST_IDX = "chargingServiceRequestIdx";
    private static final String KEY_COUPON_NOTI_COUNT = "couponNotiCount";
    /**
     * Package-private, unlike the other keys, so classes in this package can name the entry; this
     * class only reads it.
     */
    static final String KEY_COUPON_ALARM_SET = "couponAlarmSet";
    private static final String KEY_CURRENT_DRIVING_TO_INT = "currentDrivingToInt";
    private static final String KEY_ENGINE_READY = "engineReady";
    private static final String KEY_FUEL_LEVEL = "fuelLevel";
    private static final String KEY_FUEL_TOT = "fuelTot";
    private static final String KEY_D_AVG_USE_FULE = "dAvgUseFule";
    private static final String KEY_PRESSURE_ID = "pressureId";
    private static final String KEY_UNIT_CONVERT_ID = "unitConvertId";
    private static final String KEY_RPM = "rpm";
    private static final String KEY_TIME_OF_BT_CONNECTION = "timeOfBtConnection";
    private static final String KEY_TIME_OF_ENGINE_STOP = "timeOfEngineStop";
    private static final String KEY_HEALTH_REPORT_FLAG = "healthReportFlag";
    private static final String KEY_PERMISSION_INFO_SHOW = "permissionInfoShow";
    private static final String KEY_USE_DRIVE_HISTORY_TAB = "useDriveHistoryTab";
    private static final String KEY_USE_USER_TYPE_CHANGED = "useUserTypeChanged";
    /**
     * Base of four keys: the wheel suffix "FL", "FR", "RL" or "RR" is appended, giving for example
     * "tirePressureFL".
     */
    private static final String KEY_TIRE_PRESSURE = "tirePressure";
    /**
     * Uses the same wheel suffixes as the pressure keys, for example "tireTemperatureRR".
     */
    private static final String KEY_TIRE_TEMPERATURE = "tireTemperature";
    /**
     * The eight keys from here hold JSON array text: the first four hold arrays of strings and the
     * last four arrays of integers.
     */
    private static final String KEY_TODAY_SERVER = "todayServerArrayList";
    private static final String KEY_WEEK_SERVER = "weekServerArrayList";
    private static final String KEY_MONTH_SERVER = "monthServerArrayList";
    private static final String KEY_AVG_SERVER = "avgServerArrayList";
    private static final String KEY_TODAY_PATTERN_SERVER = "todayPatternServerArrayList";
    private static final String KEY_WEEK_PATTERN_SERVER = "weekPatternServerArrayList";
    private static final String KEY_MONTH_PATTERN_SERVER = "monthPatternServerArrayList";
    private static final String KEY_AVG_PATTERN_SERVER = "avgPatternServerArrayList";
    private static final String KEY_ACCIDENT_ACCIST_PLATE_NUMBER = "accidentAssistPlateNumber";
    private static final String KEY_AVERAGE_FUEL = "averageFuel";
    private static final String KEY_AVG_RPM = "avgRpm";
    private static final String KEY_AVG_SPEED = "avgSpeed";
    /**
     * Upper-case names such as "BUYDATE", "ODOMETER", "UUID" and "VINNUMBER" are the stored keys,
     * so getValue must use exactly that case to reach the same entry.
     */
    private static final String KEY_BUY_DATE = "BUYDATE";
    private static final String KEY_CHARGING_SERVICE_REQUEST_ADDRESS = "chargingServiceRequestAddress";
    private static final String KEY_CHARGING_SERVICE_REQUEST_MOBILE_NUMBER = "chargingServiceRequestMobileNumber";
    private static final String KEY_CHARGING_SERVICE_REQUEST_MY_LOCATION = "chargingServiceRequestMyLocation";
    private static final String KEY_CORNERING = "cornering";
    private static final String KEY_CURRENT_AVG_RPM = "currentAvgRpm";
    private static final String KEY_CURRENT_AVG_SPEED = "currentAvgSpeed";
    private static final String KEY_CURRENT_CORNERING = "currentCornering";
    private static final String KEY_CURRENT_DISTANCE = "currentDistance";
    private static final String KEY_CURRENT_DRIVING = "currentDriving";
    private static final String KEY_CURRENT_HARD_BRAKING = "currentHardBraking";
    private static final String KEY_CURRENT_IDLING_TIME = "currentIdlingTime";
    private static final String KEY_CURRENT_INERTIAL_DRIVING = "currentInertialDriving";
    private static final String KEY_CURRENT_MAX_RPM = "currentMaxRpm";
    private static final String KEY_CURRENT_MAX_SPEED = "currentMaxSpeed";
    private static final String KEY_CURRENT_OVER_TIME = "currentOverTime";
    private static final String KEY_CURRENT_RAPID_ACCEL = "currentRapidAccel";
    private static final String KEY_CURRENT_TOTAL_DRIVING = "currentTotalDriving";
    private static final String KEY_DONATION_EVENT_CANCEL_DAY = "donationEventCancelDay";
    private static final String KEY_DRIVE_MODE_VIN = "driveModeVin";
    private static final String KEY_DRIVING_INFO_SERVER_SEND = "drivingInfoServerSend";
    private static final String KEY_END_CURRENT_DATE = "endCurrentDate";
    private static final String KEY_END_DATE = "endDate";
    private static final String KEY_END_DRIVE_ADDR = "endDriveAddr";
    private static final String KEY_END_TIME = "endTime";
    private static final String KEY_FUEL_CONSUML = "fuelConsuml";
    private static final String KEY_FUEL_EFFICIENCY = "fuelEfficiency";
    private static final String KEY_FUELEFF = "fueleff";
    private static final String KEY_HARD_BRAKING = "hardBraking";
    private static final String KEY_IDLING_TIME = "idlingTime";
    private static final String KEY_INERTIAL_DRIVING = "inertialDriving";
    private static final String KEY_KEY = "key";
    private static final String KEY_LAST_UPDATE_TIRE_PRESSURE_TIME = "lastUpdateTirePressureTime";
    private static final String KEY_LATEST_VER = "latestVer";
    private static final String KEY_LICENSE_NUMBER = "licenseNumber";
    private static final String KEY_MAX_RPM = "maxRpm";
    private static final String KEY_MAX_SPEED = "maxSpeed";
    private static final String KEY_ODOMETER = "ODOMETER";
    private static final String KEY_ODOMETER_TRIP = "odometerTrip";
    private static final String KEY_OVER_TIME = "overTime";
    private static final String KEY_PLATE_NUMBER = "plateNumber";
    private static final String KEY_PRICE_LITER = "priceLiter";
    private static final String KEY_PROTOCOL_VERSION = "protocolVersion";
    private static final String KEY_RAPID_ACCEL = "rapidAccel";
    private static final String KEY_SERVER_REQUEST_DATE = "serverRequestDate";
    private static final String KEY_START_DATE = "startDate";
    private static final String KEY_START_DRIVE_ADDR = "startDriveAddr";
    private static final String KEY_START_ODOMETER = "startOdometer";
    private static final String KEY_START_TIME = "startTime";
    private static final String KEY_TODAY = "today";
    private static final String KEY_TODAY_DISTANCE = "todayDistance";
    private static final String KEY_TODAY_DRIVING = "todayDriving";
    private static final String KEY_TODAY_KEY = "todayKey";
    private static final String KEY_TOTAL_DRIVING = "totalDriving";
    private static final String KEY_UUID = "UUID";
    private static final String KEY_VC = "vc";
    private static final String KEY_VED = "ved";
    private static final String KEY_VIN_NUMBER = "VINNUMBER";
    private static final String KEY_VY = "vy";
    private static final String KEY_CHARGING_SERVICE_DETAIL_VISIBLE = "chargingServiceDetailVisible";
    private static final String KEY_DELIVERY_CHARGING_ALLOW_POPUP_SHOW = "deliveryChargingAllowPopupShow";
    private static final String KEY_DELIVERY_CHARGING_PUSH_FLAG = "deliveryChargingPushFlag";
    private static final String KEY_DRIVING_HISTORY_ENABLE = "drivingHistoryEnable";
    private static final String KEY_DRIVING_HISTORY_SAVE = "drivingHistorySave";
    private static final String KEY_EMERGENCY_ASSIST_ENABLE = "emergencyAssistEnable";
    private static final String KEY_LOW_GAS_POPUP_SHOW = "lowGasPopupShow";
    private static final String KEY_MAILING_HEALTH_REPORT_FLAG = "mailingHealthReportFlag";
    private static final String KEY_PRESSURE_ALERT_CHECK = "pressureAlertCheck";
    private static final String KEY_PUSH_MSG_FLAG = "pushMsgFlag";
    private static final String KEY_SALAT = "salat";
    private static final String KEY_SHOW_EMERGENCY_ASSIST_POPUP = "showEmergencyAssistPopup";
    private static final String KEY_USE_USER_TYPE = "useUserType";
    private static final String KEY_V2X_PUSH_FLAG = "v2xPushFlag";

    /**
     * The one store that every member uses; it is set in the constructor and never replaced.
     */
    private final SharedPreferences mPref;

    /** A caller that has no context yet (ConciergeDialogFragment) gets the application's store, the same one. */
    public RbPreference(Context context) {
        // MODE_PRIVATE keeps the file to this app. getSharedPreferences returns one instance per
        // name within a process, so every RbPreference, whatever its context, shares the same
        // store.
        mPref = (context != null ? context : App_Volley.getApplication()).getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Unlike the constructor, this has no fallback: a null context throws NullPointerException
     * here.
     */
    public SharedPreferences getGcmPreferences(Context context) {
        // For a context of this app this is the same file as mPref, so values put through this
        // object are found through the returned preferences.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply changes the value in memory at once and writes the file in the background, so a
        // getValue right after sees the new value. A key that held another type before is replaced
        // by this one.
        mPref.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        // Read back with getIntValue; calling getValue(key, "") on this key throws
        // ClassCastException.
        mPref.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        // Read back with getValue(key, long), for example getValue("timeOfBtConnection", 0L).
        mPref.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        // There is no generic boolean getter; the typed getters read booleans with
        // mPref.getBoolean.
        mPref.edit().putBoolean(key, value).apply();
    }

    public void put(String key, float value) {
        // Floats are read with mPref.getFloat in typed getters such as getBatteryValue.
        mPref.edit().putFloat(key, value).apply();
    }

    public String getValue(String key, String defValue) {
        // The default is returned only when the key is absent; a key stored with another type
        // throws ClassCastException instead.
        return mPref.getString(key, defValue);
    }

    public long getValue(String key, long defValue) {
        // A key written as an int is not read here: after put(key, 5) rather than put(key, 5L),
        // getLong throws ClassCastException.
        return mPref.getLong(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        // Returns defValue while the key is absent; for example, a Bluetooth state that was never
        // written gives 13.
        return mPref.getInt(key, defValue);
    }

    public void clearPref() {
        // Removes every key. Afterwards userSettingCheck is false, getDEVOPR gives "OPR" and the
        // list getters give empty lists.
        mPref.edit().clear().apply();
    }

    /** "OK" once the user has registered, "AROUND" when the user looks around without it. */
    public String userSetting() {
        // Returns "" when the key was never written, which userSettingCheck treats as not
        // registered.
        return getValue(KEY_SETTING, "");
    }

    public boolean userSettingCheck() {
        // Only the exact text "OK" counts, so "AROUND" or "" gives false.
        return SETTING_OK.equals(userSetting());
    }

    /** "DEV" or "OPR": the server mode chosen in the by-pass dialog. */
    public String getDEVOPR() {
        // "OPR" while no choice is stored.
        return getValue(KEY_DEVOPR, "OPR");
    }

    public void setDEVOPR(boolean isDev) {
        // Stores only "DEV" or "OPR", so this path never leaves any other text for getDEVOPR.
        put(KEY_DEVOPR, isDev ? "DEV" : "OPR");
    }

    public String getDriveType(String defValue) {
        // defValue is chosen by the caller and is returned while no drive type is stored.
        return getValue(KEY_DRIVE_TYPE, defValue);
    }

    public void setDriveType(String driveType) {
        // The string is stored as given. A null value makes SharedPreferences remove the key, so
        // the getter falls back to its default.
        put(KEY_DRIVE_TYPE, driveType);
    }

    public String getBusinessMemo(String defValue) {
        return getValue(KEY_BUSINESS_MEMO, defValue);
    }

    public void setBusinessMemo(String memo) {
        put(KEY_BUSINESS_MEMO, memo);
    }

    public String getHistoryDriveType() {
        // "" when never set; setHistoryDriveType is the only writer here.
        return getValue(KEY_HISTORY_DRIVE_TYPE, "");
    }

    public String getHistoryComment() {
        return getValue(KEY_HISTORY_COMMENT, "");
    }

    public void setHistoryDriveType(String driveType, String comment) {
        // Both values go into one edit, so they are applied together and a reader never sees a new
        // type alongside an old comment.
        mPref.edit().putString(KEY_HISTORY_DRIVE_TYPE, driveType).putString(KEY_HISTORY_COMMENT, comment).apply();
    }

    /** 0 while the drive of this key has not been asked for its type, 1 afterwards. */
    public int getDrivingTypeSelect(String driveKey) {
        // For example, driveKey "A7" reads the entry "drivingTypeSelect_A7". Entries stay until
        // they are set again or clearPref runs.
        return getIntValue(KEY_DRIVING_TYPE_SELECT + driveKey, 0);
    }

    public void setDrivingTypeSelect(String driveKey, int select) {
        put(KEY_DRIVING_TYPE_SELECT + driveKey, select);
    }

    public float getBatteryValue() {
        // Stored as a float, unlike getBatteryValueEv, which keeps an int under its own key.
        return mPref.getFloat(KEY_BATTERY_VALUE, 0f);
    }

    public void setBatteryValue(float value) {
        put(KEY_BATTERY_VALUE, value);
    }

    public int getBatteryValueEv() {
        return getIntValue(KEY_BATTERY_VALUE_EV, 0);
    }

    public void setBatteryValueEv(int value) {
        put(KEY_BATTERY_VALUE_EV, value);
    }

    /** 11 connected, 12 connect failed, 13 disconnected. */
    public int getBluetoothState() {
        // 13 before any write, so a fresh install reads as disconnected.
        return getIntValue(KEY_BLUETOOTH_STATE, 13);
    }

    public void setBluetoothState(int state) {
        // The state number is written as given; no range check is made, so a value other than 11,
        // 12 or 13 is kept as it is.
        put(KEY_BLUETOOTH_STATE, state);
    }

    /** -1 when no charging request is stored. */
    public int getChargingServiceRequestIdx() {
        return getIntValue(KEY_CHARGING_SERVICE_REQUEST_IDX, -1);
    }

    public void setChargingServiceRequestIdx(int idx) {
        put(KEY_CHARGING_SERVICE_REQUEST_IDX, idx);
    }

    public int getCouponNotiCount() {
        // 0 until a count is written.
        return getIntValue(KEY_COUPON_NOTI_COUNT, 0);
    }

    public void setCouponNotiCount(int count) {
        put(KEY_COUPON_NOTI_COUNT, count);
    }

    public boolean isCouponAlarmSet() {
        // The only reader of the package-visible key; returns false until the entry holds true.
        return mPref.getBoolean(KEY_COUPON_ALARM_SET, false);
    }

    public int getCurrentDrivingToInt() {
        // An int entry, 0 until stored; currentDriving is a separate string entry.
        return getIntValue(KEY_CURRENT_DRIVING_TO_INT, 0);
    }

    public void setCurrentDrivingToInt(int value) {
        put(KEY_CURRENT_DRIVING_TO_INT, value);
    }

    public int getEngineReady() {
        return getIntValue(KEY_ENGINE_READY, 0);
    }

    public void setEngineReady(int value) {
        put(KEY_ENGINE_READY, value);
    }

    public int getFuelLevel() {
        // The fuel level is kept as an int and reads 0 until written.
        return getIntValue(KEY_FUEL_LEVEL, 0);
    }

    public void setFuelLevel(int value) {
        put(KEY_FUEL_LEVEL, value);
    }

    public float getFuelTot() {
        // Float entries such as fuelTot and dAvgUseFule read 0 until written.
        return mPref.getFloat(KEY_FUEL_TOT, 0f);
    }

    public void setFuelTot(float value) {
        put(KEY_FUEL_TOT, value);
    }

    public float getdAvgUseFule() {
        return mPref.getFloat(KEY_D_AVG_USE_FULE, 0f);
    }

    public void setdAvgUseFule(float value) {
        put(KEY_D_AVG_USE_FULE, value);
    }

    /** Pressure unit id: 11 kPa, 16 bar, 35 psi. */
    public int getPressureID() {
        // A fresh install gives id 11, which is kPa.
        return getIntValue(KEY_PRESSURE_ID, 11);
    }

    public void setPressureId(int pressureId) {
        // The setter is spelled setPressureId and the getter getPressureID; both use the
        // "pressureId" key.
        put(KEY_PRESSURE_ID, pressureId);
    }

    /** Fuel efficiency unit id: 111 km/l, 222 L/100km. */
    public int getUnitConvertID() {
        // A fresh install gives id 111, which is km/l.
        return getIntValue(KEY_UNIT_CONVERT_ID, 111);
    }

    public void setUnitConvertID(int unitConvertID) {
        put(KEY_UNIT_CONVERT_ID, unitConvertID);
    }

    public int getRpm() {
        // An int here, while maxRpm, avgRpm and currentAvgRpm below are strings under their own
        // keys.
        return getIntValue(KEY_RPM, 0);
    }

    public void setRpm(int rpm) {
        put(KEY_RPM, rpm);
    }

    public long getTimeOfBTConnection() {
        // Stored as a long by setTimeOfBtConnection; 0 means it was never written.
        return getValue(KEY_TIME_OF_BT_CONNECTION, 0L);
    }

    public void setTimeOfBtConnection(long time) {
        put(KEY_TIME_OF_BT_CONNECTION, time);
    }

    public long getTimeOfEngineStop() {
        // Uses the same long form; 0 until an engine stop time is stored.
        return getValue(KEY_TIME_OF_ENGINE_STOP, 0L);
    }

    public void setTimeOfEngineStop(long time) {
        put(KEY_TIME_OF_ENGINE_STOP, time);
    }

    public boolean getHealthReportFlag() {
        // true until it is switched off; setHealthReportPushFlag writes this same key.
        return mPref.getBoolean(KEY_HEALTH_REPORT_FLAG, true);
    }

    public void setHealthReportPushFlag(boolean value) {
        put(KEY_HEALTH_REPORT_FLAG, value);
    }

    public boolean getPermissionInfoShow() {
        // false until the entry holds true.
        return mPref.getBoolean(KEY_PERMISSION_INFO_SHOW, false);
    }

    public void setUseDriveHistoryTab(boolean value) {
        put(KEY_USE_DRIVE_HISTORY_TAB, value);
    }

    public void setUseUserTypeChanged(boolean value) {
        put(KEY_USE_USER_TYPE_CHANGED, value);
    }

    // 타이어 공기압 / 온도 : -1 / -100 when nothing was received
    public float getTirePressureFrontLeft() {
        // Reads the entry "tirePressureFL"; the other three wheels differ only in the suffix.
        return mPref.getFloat(KEY_TIRE_PRESSURE + "FL", -1f);
    }

    public void setTirePressureFrontLeft(float value) {
        put(KEY_TIRE_PRESSURE + "FL", value);
    }

    public float getTirePressureFrontRight() {
        return mPref.getFloat(KEY_TIRE_PRESSURE + "FR", -1f);
    }

    public void setTirePressureFrontRight(float value) {
        put(KEY_TIRE_PRESSURE + "FR", value);
    }

    public float getTirePressureRearLeft() {
        return mPref.getFloat(KEY_TIRE_PRESSURE + "RL", -1f);
    }

    public void setTirePressureRearLeft(float value) {
        put(KEY_TIRE_PRESSURE + "RL", value);
    }

    public float getTirePressureRearRight() {
        return mPref.getFloat(KEY_TIRE_PRESSURE + "RR", -1f);
    }

    public void setTirePressureRearRight(float value) {
        put(KEY_TIRE_PRESSURE + "RR", value);
    }

    public float getTireTemperatureFrontLeft() {
        // Reads the entry "tireTemperatureFL"; as with pressure, each wheel has its own entry.
        return mPref.getFloat(KEY_TIRE_TEMPERATURE + "FL", -100f);
    }

    public void setTireTemperatureFrontLeft(float value) {
        put(KEY_TIRE_TEMPERATURE + "FL", value);
    }

    public float getTireTemperatureFrontRight() {
        return mPref.getFloat(KEY_TIRE_TEMPERATURE + "FR", -100f);
    }

    public void setTireTemperatureFrontRight(float value) {
        put(KEY_TIRE_TEMPERATURE + "FR", value);
    }

    public float getTireTemperatureRearLeft() {
        return mPref.getFloat(KEY_TIRE_TEMPERATURE + "RL", -100f);
    }

    public void setTireTemperatureRearLeft(float value) {
        put(KEY_TIRE_TEMPERATURE + "RL", value);
    }

    public float getTireTemperatureRearRight() {
        return mPref.getFloat(KEY_TIRE_TEMPERATURE + "RR", -100f);
    }

    public void setTireTemperatureRearRight(float value) {
        put(KEY_TIRE_TEMPERATURE + "RR", value);
    }

    // 서버 통계 (community) 값 목록
    public ArrayList<String> getTodayServerArrayList() {
        // Returns a new list on each call, so changing it leaves the store as it is until the list
        // is passed to the setter.
        return getStringList(KEY_TODAY_SERVER);
    }

    public void setTodayServerArrayList(ArrayList<String> list) {
        // Replaces the whole stored list; a null list is stored as an empty array.
        putList(KEY_TODAY_SERVER, list);
    }

    public ArrayList<String> getWeekServerArrayList() {
        // Like the today list, the week, month and average lists are each replaced whole by their
        // setters.
        return getStringList(KEY_WEEK_SERVER);
    }

    public void setWeekServerArrayList(ArrayList<String> list) {
        putList(KEY_WEEK_SERVER, list);
    }

    public ArrayList<String> getMonthServerArrayList() {
        return getStringList(KEY_MONTH_SERVER);
    }

    public void setMonthServerArrayList(ArrayList<String> list) {
        putList(KEY_MONTH_SERVER, list);
    }

    public ArrayList<String> getAvgServerArrayList() {
        return getStringList(KEY_AVG_SERVER);
    }

    public void setAvgServerArrayList(ArrayList<String> list) {
        putList(KEY_AVG_SERVER, list);
    }

    public ArrayList<Integer> getTodayPatternServerArrayList() {
        // The pattern lists hold integers and are read through getIntList.
        return getIntList(KEY_TODAY_PATTERN_SERVER);
    }

    public void setTodayPatternServerArrayList(ArrayList<Integer> list) {
        putList(KEY_TODAY_PATTERN_SERVER, list);
    }

    public ArrayList<Integer> getWeekPatternServerArrayList() {
        return getIntList(KEY_WEEK_PATTERN_SERVER);
    }

    public void setWeekPatternServerArrayList(ArrayList<Integer> list) {
        putList(KEY_WEEK_PATTERN_SERVER, list);
    }

    public ArrayList<Integer> getMonthPatternServerArrayList() {
        return getIntList(KEY_MONTH_PATTERN_SERVER);
    }

    public void setMonthPatternServerArrayList(ArrayList<Integer> list) {
        putList(KEY_MONTH_PATTERN_SERVER, list);
    }

    public ArrayList<Integer> getAvgPatternServerArrayList() {
        return getIntList(KEY_AVG_PATTERN_SERVER);
    }

    public void setAvgPatternServerArrayList(ArrayList<Integer> list) {
        putList(KEY_AVG_PATTERN_SERVER, list);
    }

    private void putList(String key, ArrayList<?> list) {
        // new JSONArray(list) turns each element into a JSON value; for example, [3, 5] is stored
        // as the text [3,5].
        put(key, list == null ? "[]" : new JSONArray(list).toString());
    }

    private ArrayList<String> getStringList(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing key parses as "[]" and gives an empty list. Text that is not a JSON array
            // throws JSONException, which is printed, and an empty list is returned.
            JSONArray array = new JSONArray(getValue(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Never null, so callers can iterate over the result without a check.
        return list;
    }

    private ArrayList<Integer> getIntList(String key) {
        ArrayList<Integer> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(getValue(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // getInt accepts numbers and numeric strings and cuts off fractions, so 2.7 gives
                // 2. An element it cannot convert throws, and the list keeps only the elements
                // before it: [1, "x", 3] gives [1].
                list.add(array.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getAccidentAccistPlateNumber() {
        // The stored key is spelled "accidentAssistPlateNumber", while the method names keep
        // "Accist".
        return getValue(KEY_ACCIDENT_ACCIST_PLATE_NUMBER, "");
    }

    public void setAccidentAccistPlateNumber(String value) {
        put(KEY_ACCIDENT_ACCIST_PLATE_NUMBER, value);
    }

    public String getAverageFuel() {
        // From here on, numeric values are kept as strings. The default is "0" where a number is
        // expected and "" for text such as dates.
        return getValue(KEY_AVERAGE_FUEL, "0");
    }

    public void setAverageFuel(String value) {
        put(KEY_AVERAGE_FUEL, value);
    }

    public String getAvgRpm() {
        return getValue(KEY_AVG_RPM, "0");
    }

    public void setAvgRpm(String value) {
        put(KEY_AVG_RPM, value);
    }

    public String getAvgSpeed() {
        return getValue(KEY_AVG_SPEED, "0");
    }

    public void setAvgSpeed(String value) {
        put(KEY_AVG_SPEED, value);
    }

    public String getBuyDate() {
        // Only a reader is given here; it returns "" until the "BUYDATE" entry is written, for
        // example through put.
        return getValue(KEY_BUY_DATE, "");
    }

    public String getChargingServiceRequestAddress() {
        // The address, mobile number and location of a charging request default to "" while no
        // request is stored.
        return getValue(KEY_CHARGING_SERVICE_REQUEST_ADDRESS, "");
    }

    public void setChargingServiceRequestAddress(String value) {
        put(KEY_CHARGING_SERVICE_REQUEST_ADDRESS, value);
    }

    public String getChargingServiceRequestMobileNumber() {
        return getValue(KEY_CHARGING_SERVICE_REQUEST_MOBILE_NUMBER, "");
    }

    public void setChargingServiceRequestMobileNumber(String value) {
        put(KEY_CHARGING_SERVICE_REQUEST_MOBILE_NUMBER, value);
    }

    public String getChargingServiceRequestMyLocation() {
        return getValue(KEY_CHARGING_SERVICE_REQUEST_MY_LOCATION, "");
    }

    public void setChargingServiceRequestMyLocation(String value) {
        put(KEY_CHARGING_SERVICE_REQUEST_MY_LOCATION, value);
    }

    public String getCornering() {
        return getValue(KEY_CORNERING, "0");
    }

    public void setCornering(String value) {
        put(KEY_CORNERING, value);
    }

    public String getCurrentAvgRpm() {
        return getValue(KEY_CURRENT_AVG_RPM, "0");
    }

    public void setCurrentAvgRpm(String value) {
        put(KEY_CURRENT_AVG_RPM, value);
    }

    public String getCurrentAvgSpeed() {
        return getValue(KEY_CURRENT_AVG_SPEED, "0");
    }

    public void setCurrentAvgSpeed(String value) {
        put(KEY_CURRENT_AVG_SPEED, value);
    }

    public String getCurrentCornering() {
        return getValue(KEY_CURRENT_CORNERING, "0");
    }

    public void setCurrentCornering(String value) {
        put(KEY_CURRENT_CORNERING, value);
    }

    public String getCurrentDistance() {
        return getValue(KEY_CURRENT_DISTANCE, "0");
    }

    public void setCurrentDistance(String value) {
        put(KEY_CURRENT_DISTANCE, value);
    }

    public String getCurrentDriving() {
        return getValue(KEY_CURRENT_DRIVING, "0");
    }

    public void setCurrentDriving(String value) {
        put(KEY_CURRENT_DRIVING, value);
    }

    public String getCurrentHardBraking() {
        return getValue(KEY_CURRENT_HARD_BRAKING, "0");
    }

    public void setCurrentHardBraking(String value) {
        put(KEY_CURRENT_HARD_BRAKING, value);
    }

    /**
     * Only a setter is given here; the value is stored as text under "currentIdlingTime".
     */
    public void setCurrentIdlingTime(String value) {
        put(KEY_CURRENT_IDLING_TIME, value);
    }

    public void setCurrentInertialDriving(String value) {
        put(KEY_CURRENT_INERTIAL_DRIVING, value);
    }

    public String getCurrentMaxRpm() {
        return getValue(KEY_CURRENT_MAX_RPM, "0");
    }

    public void setCurrentMaxRpm(String value) {
        put(KEY_CURRENT_MAX_RPM, value);
    }

    public String getCurrentMaxSpeed() {
        return getValue(KEY_CURRENT_MAX_SPEED, "0");
    }

    public void setCurrentMaxSpeed(String value) {
        put(KEY_CURRENT_MAX_SPEED, value);
    }

    /**
     * Write-only, like currentIdlingTime; its entry is "currentOverTime".
     */
    public void setCurrentOverTime(String value) {
        put(KEY_CURRENT_OVER_TIME, value);
    }

    public String getCurrentRapidAccel() {
        return getValue(KEY_CURRENT_RAPID_ACCEL, "0");
    }

    public void setCurrentRapidAccel(String value) {
        put(KEY_CURRENT_RAPID_ACCEL, value);
    }

    public void setCurrentTotalDriving(String value) {
        put(KEY_CURRENT_TOTAL_DRIVING, value);
    }

    public String getDonationEventCancelDay() {
        // "" while no cancel day is stored.
        return getValue(KEY_DONATION_EVENT_CANCEL_DAY, "");
    }

    public void setDonationEventCancelDay(String value) {
        put(KEY_DONATION_EVENT_CANCEL_DAY, value);
    }

    public String getDriveModeVin() {
        return getValue(KEY_DRIVE_MODE_VIN, "");
    }

    public void setDriveModeVin(String value) {
        put(KEY_DRIVE_MODE_VIN, value);
    }

    /**
     * Stored as text under "drivingInfoServerSend"; there is no getter here.
     */
    public void setDrivingInfoServerSend(String value) {
        put(KEY_DRIVING_INFO_SERVER_SEND, value);
    }

    public void setEndCurrentDate(String value) {
        put(KEY_END_CURRENT_DATE, value);
    }

    public String getEndDate() {
        // Start and end dates and times are plain strings and read "" until written.
        return getValue(KEY_END_DATE, "");
    }

    public void setEndDate(String value) {
        put(KEY_END_DATE, value);
    }

    public void setEndDriveAddr(String value) {
        put(KEY_END_DRIVE_ADDR, value);
    }

    public String getEndTime() {
        return getValue(KEY_END_TIME, "");
    }

    public void setEndTime(String value) {
        put(KEY_END_TIME, value);
    }

    public String getFuelConsuml() {
        // The only string default here with decimals: "0.00".
        return getValue(KEY_FUEL_CONSUML, "0.00");
    }

    public void setFuelConsuml(String value) {
        put(KEY_FUEL_CONSUML, value);
    }

    public String getFuelEfficiency() {
        // fuelEfficiency and fueleff are two separate keys, so writing one leaves the other
        // unchanged.
        return getValue(KEY_FUEL_EFFICIENCY, "0");
    }

    public void setFuelEfficiency(String value) {
        put(KEY_FUEL_EFFICIENCY, value);
    }

    public String getFueleff() {
        return getValue(KEY_FUELEFF, "0");
    }

    public void setFueleff(String value) {
        put(KEY_FUELEFF, value);
    }

    public String getHardBraking() {
        return getValue(KEY_HARD_BRAKING, "0");
    }

    public void setHardBraking(String value) {
        put(KEY_HARD_BRAKING, value);
    }

    public String getIdlingTime() {
        return getValue(KEY_IDLING_TIME, "0");
    }

    public void setIdlingTime(String value) {
        put(KEY_IDLING_TIME, value);
    }

    public String getInertialDriving() {
        return getValue(KEY_INERTIAL_DRIVING, "0");
    }

    public void setInertialDriving(String value) {
        put(KEY_INERTIAL_DRIVING, value);
    }

    public String getKey() {
        // The entry named "key", distinct from todayKey and from the drivingTypeSelect_ entries.
        return getValue(KEY_KEY, "");
    }

    public void setKey(String value) {
        put(KEY_KEY, value);
    }

    public String getLastUpdateTirePressureTime() {
        return getValue(KEY_LAST_UPDATE_TIRE_PRESSURE_TIME, "");
    }

    public void setLastUpdateTirePressureTime(String value) {
        put(KEY_LAST_UPDATE_TIRE_PRESSURE_TIME, value);
    }

    public String getLatestVer() {
        // "" while no latest version is stored.
        return getValue(KEY_LATEST_VER, "");
    }

    public void setLatestVer(String value) {
        put(KEY_LATEST_VER, value);
    }

    public String getLicenseNumber() {
        return getValue(KEY_LICENSE_NUMBER, "");
    }

    public void setLicenseNumber(String value) {
        put(KEY_LICENSE_NUMBER, value);
    }

    public String getMaxRpm() {
        return getValue(KEY_MAX_RPM, "0");
    }

    public void setMaxRpm(String value) {
        put(KEY_MAX_RPM, value);
    }

    public String getMaxSpeed() {
        return getValue(KEY_MAX_SPEED, "0");
    }

    public void setMaxSpeed(String value) {
        put(KEY_MAX_SPEED, value);
    }

    public String getOdometer() {
        // Stored under the upper-case key "ODOMETER"; odometerTrip and startOdometer are separate
        // entries.
        return getValue(KEY_ODOMETER, "0");
    }

    public void setOdometer(String value) {
        put(KEY_ODOMETER, value);
    }

    public String getOdometerTrip() {
        return getValue(KEY_ODOMETER_TRIP, "0");
    }

    public void setOdometerTrip(String value) {
        put(KEY_ODOMETER_TRIP, value);
    }

    public String getOverTime() {
        return getValue(KEY_OVER_TIME, "0");
    }

    public void setOverTime(String value) {
        put(KEY_OVER_TIME, value);
    }

    public String getPlateNumber() {
        // plateNumber is separate from accidentAssistPlateNumber, so writing one leaves the other
        // as it was.
        return getValue(KEY_PLATE_NUMBER, "");
    }

    public void setPlateNumber(String value) {
        put(KEY_PLATE_NUMBER, value);
    }

    public String getPriceLiter() {
        // "" rather than "0" while no price is stored, so the text may be empty.
        return getValue(KEY_PRICE_LITER, "");
    }

    public void setPriceLiter(String value) {
        put(KEY_PRICE_LITER, value);
    }

    public String getProtocolVersion() {
        // "0" until a protocol version is stored.
        return getValue(KEY_PROTOCOL_VERSION, "0");
    }

    public void setProtocolVersion(String value) {
        put(KEY_PROTOCOL_VERSION, value);
    }

    public String getRapidAccel() {
        return getValue(KEY_RAPID_ACCEL, "0");
    }

    public void setRapidAccel(String value) {
        put(KEY_RAPID_ACCEL, value);
    }

    public String getServerRequestDate() {
        // "0" rather than "" when no request date is stored.
        return getValue(KEY_SERVER_REQUEST_DATE, "0");
    }

    public void setServerRequestDate(String value) {
        put(KEY_SERVER_REQUEST_DATE, value);
    }

    public String getStartDate() {
        return getValue(KEY_START_DATE, "");
    }

    public void setStartDate(String value) {
        put(KEY_START_DATE, value);
    }

    public void setStartDriveAddr(String value) {
        put(KEY_START_DRIVE_ADDR, value);
    }

    public String getStartOdometer() {
        return getValue(KEY_START_ODOMETER, "0");
    }

    public void setStartOdometer(String value) {
        put(KEY_START_ODOMETER, value);
    }

    public String getStartTime() {
        return getValue(KEY_START_TIME, "");
    }

    public void setStartTime(String value) {
        put(KEY_START_TIME, value);
    }

    public String getToday() {
        // today and todayKey are separate entries, both "" until written.
        return getValue(KEY_TODAY, "");
    }

    public void setToday(String value) {
        put(KEY_TODAY, value);
    }

    /**
     * todayDistance and todayDriving have setters only.
     */
    public void setTodayDistance(String value) {
        put(KEY_TODAY_DISTANCE, value);
    }

    public void setTodayDriving(String value) {
        put(KEY_TODAY_DRIVING, value);
    }

    public String getTodayKey() {
        return getValue(KEY_TODAY_KEY, "");
    }

    public void setTodayKey(String value) {
        put(KEY_TODAY_KEY, value);
    }

    public String getTotalDriving() {
        return getValue(KEY_TOTAL_DRIVING, "0");
    }

    public void setTotalDriving(String value) {
        put(KEY_TOTAL_DRIVING, value);
    }

    /**
     * Only a reader is given here; it returns "" until the "UUID" entry is written.
     */
    public String getUUID() {
        return getValue(KEY_UUID, "");
    }

    public String getVc() {
        return getValue(KEY_VC, "");
    }

    public void setVc(String value) {
        put(KEY_VC, value);
    }

    public String getVed() {
        return getValue(KEY_VED, "");
    }

    public void setVed(String value) {
        put(KEY_VED, value);
    }

    public String getVinNumber() {
        // "" until a VIN is stored, and getValue("VINNUMBER", "") reads the same entry.
        return getValue(KEY_VIN_NUMBER, "");
    }

    public void setVinNumber(String value) {
        put(KEY_VIN_NUMBER, value);
    }

    public String getVy() {
        // vc, ved and vy are three separate string entries, each "" by default.
        return getValue(KEY_VY, "");
    }

    public void setVy(String value) {
        put(KEY_VY, value);
    }

    public boolean getChargingServiceDetailVisible() {
        // false until set, while the delivery-charging flags below start as true.
        return mPref.getBoolean(KEY_CHARGING_SERVICE_DETAIL_VISIBLE, false);
    }

    public void setChargingServiceDetailVisible(boolean value) {
        put(KEY_CHARGING_SERVICE_DETAIL_VISIBLE, value);
    }

    public boolean getDeliveryChargingAllowPopupShow() {
        // true before any write.
        return mPref.getBoolean(KEY_DELIVERY_CHARGING_ALLOW_POPUP_SHOW, true);
    }

    public void setDeliveryChargingAllowPopupShow(boolean value) {
        put(KEY_DELIVERY_CHARGING_ALLOW_POPUP_SHOW, value);
    }

    public boolean getDeliveryChargingPushFlag() {
        return mPref.getBoolean(KEY_DELIVERY_CHARGING_PUSH_FLAG, true);
    }

    public void setDeliveryChargingPushFlag(boolean value) {
        put(KEY_DELIVERY_CHARGING_PUSH_FLAG, value);
    }

    public boolean isDrivingHistoryEnable() {
        // Saving and showing driving history are both on by default.
        return mPref.getBoolean(KEY_DRIVING_HISTORY_ENABLE, true);
    }

    public void setDrivingHistoryEnable(boolean value) {
        put(KEY_DRIVING_HISTORY_ENABLE, value);
    }

    public boolean isDrivingHistorySave() {
        return mPref.getBoolean(KEY_DRIVING_HISTORY_SAVE, true);
    }

    public void setDrivingHistorySave(boolean value) {
        put(KEY_DRIVING_HISTORY_SAVE, value);
    }

    public boolean isEmergencyAssistEnable() {
        // Emergency assist is on by default, while its popup flag below starts as false.
        return mPref.getBoolean(KEY_EMERGENCY_ASSIST_ENABLE, true);
    }

    public void setEmergencyAssistEnable(boolean value) {
        put(KEY_EMERGENCY_ASSIST_ENABLE, value);
    }

    public boolean isLowGasPopupShow() {
        return mPref.getBoolean(KEY_LOW_GAS_POPUP_SHOW, true);
    }

    public void setLowGasPopupShow(boolean value) {
        put(KEY_LOW_GAS_POPUP_SHOW, value);
    }

    public boolean getMailingHealthReportFlag() {
        return mPref.getBoolean(KEY_MAILING_HEALTH_REPORT_FLAG, true);
    }

    public void setMailingHealthReportFlag(boolean value) {
        put(KEY_MAILING_HEALTH_REPORT_FLAG, value);
    }

    public boolean isPressureAlertCheck() {
        return mPref.getBoolean(KEY_PRESSURE_ALERT_CHECK, true);
    }

    public void setPressureAlertCheck(boolean value) {
        put(KEY_PRESSURE_ALERT_CHECK, value);
    }

    public boolean getPushMsgFlag() {
        // Push messages are on by default.
        return mPref.getBoolean(KEY_PUSH_MSG_FLAG, true);
    }

    public void setPushMsgFlag(boolean value) {
        put(KEY_PUSH_MSG_FLAG, value);
    }

    public boolean getSalat() {
        // false until set.
        return mPref.getBoolean(KEY_SALAT, false);
    }

    public void setSalat(boolean value) {
        put(KEY_SALAT, value);
    }

    public boolean isShowEmergencyAssistPopup() {
        return mPref.getBoolean(KEY_SHOW_EMERGENCY_ASSIST_POPUP, false);
    }

    public void setShowEmergencyAssistPopup(boolean value) {
        put(KEY_SHOW_EMERGENCY_ASSIST_POPUP, value);
    }

    public boolean isUseUserType() {
        // false until set.
        return mPref.getBoolean(KEY_USE_USER_TYPE, false);
    }

    public void setUseUserType(boolean value) {
        put(KEY_USE_USER_TYPE, value);
    }

    public boolean getV2XPushFlag() {
        // true before any write, like the other push flags here.
        return mPref.getBoolean(KEY_V2X_PUSH_FLAG, true);
    }

    public void setV2XPushFlag(boolean value) {
        put(KEY_V2X_PUSH_FLAG, value);
    }
}
