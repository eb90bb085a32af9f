package com.welvara.autolink.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 반납하는 위치의 종류 (내 차 어디에 있나요?/내 주변에 있는 딜러사 찾기/내 위치 선택)
 * 주행을 종료하여 반납하는 위치정보를 Preference에서 관리한다.
 *
 */
public class PrefDriveInfoUtil {

    /**
     * A new RbPreference is built on every call. Readers use the SharedPreferences it returns and
     * writers use its put(), so both must address the same store for a saved value to be read
     * back.
     */
    private static SharedPreferences getPref(Context context) {
        RbPreference pref = new RbPreference(context);
        return pref.getGcmPreferences(context);
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////
    // 사용자가 선택한 반납위치 주소 얻기/설정
    //////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Preference에서 사용자가 선택한 반납위치 주소를 읽어온다.
     *
     * @param context Context
     * @return DriveAddr
     */
    public static String getEndDriveAddr(Context context) {
        // Returns "" when nothing has been saved.
        SharedPreferences pref = getPref(context);
        return pref.getString("endDriveAddr", "");
    }

    /**
     * Preference에 주행을 종료하여 반납하는 위치의 주소를 저장한다.
     *
     * @param Context      Context
     * @param DriveAddress 사용자가 선택한 반납위치 주소
     */
    public static void setEndDriveAddr(Context Context, String DriveAddress) {
        RbPreference pref = new RbPreference(Context);
        pref.put("endDriveAddr", DriveAddress);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // 내 차 어디에 있나요 사고위치 주소 얻기/설정
    //////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Preference에서 사용자가 선택한 반납위치 주소를 읽어온다.
     *
     * @param context Context
     * @return DriveAddr
     */
    public static String getEndAccidentAddr(Context context) {
        SharedPreferences pref = getPref(context);
        return pref.getString("endAccidentAddr", "");
    }

    /**
     * Preference에 주행을 종료하여 반납하는 위치의 주소를 저장한다.
     *
     * @param Context          Context
     * @param AccidentAddresss 사용자가 선택한 반납위치 주소
     */
    public static void setEndAccidentAddr(Context Context, String AccidentAddresss) {
        RbPreference pref = new RbPreference(Context);
        pref.put("endAccidentAddr", AccidentAddresss);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // 내 위치 선택 주소 얻기/설정
    //////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Preference에서 사용자가 선택한 반납위치 주소를 읽어온다.
     *
     * @param context Context
     * @return DriveAddr
     */
    public static String getEndMyLocationAddr(Context context) {
        // The my-location address has its own key and is independent of "endDriveAddr".
        SharedPreferences pref = getPref(context);
        return pref.getString("endMyLocationAddr", "");
    }

    /**
     * Preference에 주행을 종료하여 반납하는 위치의 주소를 저장한다.
     *
     * @param Context            Context
     * @param MyLocationAddresss 사용자가 선택한 반납위치 주소
     */
    public static void setEndMyLocationAddr(Context Context, String MyLocationAddresss) {
        RbPreference pref = new RbPreference(Context);
        pref.put("endMyLocationAddr", MyLocationAddresss);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // 주행의 종료시간 얻기
    //////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Preference에서 주행 종료일을 읽어온다.
     *
     * @param context Context
     * @return EndDate
     */
    public static String getEndDate(Context context) {
        // The end date, time and current date are plain strings, and each returns "" when absent.
        SharedPreferences pref = getPref(context);
        return pref.getString("endDate", "");
    }

    public static String getEndTime(Context context) {
        SharedPreferences pref = getPref(context);
        return pref.getString("endTime", "");
    }

    public static String getEndCurrentDate(Context context) {
        SharedPreferences pref = getPref(context);
        return pref.getString("endCurrentDate", "");
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // 주차의 위도/경도 얻기/설정
    //////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Preference에서 사용자가 선택한 반납위치좌표의 경도를 읽어온다.
     *
     * @param context Context
     * @return 경도 데이터(String)
     */
    public static String getEndParkingLng(Context context) {
        // Coordinates are stored as strings. Callers parsing them as numbers must handle the ""
        // returned when no value was saved.
        SharedPreferences pref = getPref(context);
        return pref.getString("lng", "");
    }

    /**
     * Preference에서 사용자가 선택한 반납위치좌표의 위도를 읽어온다.
     *
     * @param context Context
     * @return 위도 데이터(String)
     */
    public static String getEndParkingLat(Context context) {
        SharedPreferences pref = getPref(context);
        return pref.getString("lat", "");
    }

    /**
     * Preference에서 내차가 주차된 위치의 경도를 설정한다.
     *
     * @param Context Context
     * @param lng   내차가 주차된 위치의 경도 데이터(String)
     */
    public static void setEndParkingLng(Context Context, String lng) {
        // Parking ("lng"/"lat"), accident ("lngAccident"/"latAccident") and my-location
        // ("lngMy"/"latMy") coordinates use separate keys, so setting one pair leaves the others
        // unchanged.
        RbPreference pref = new RbPreference(Context);
        // Longitude and latitude are saved by separate calls, so a read between the two can pair a
        // new longitude with an old latitude.
        pref.put("lng", lng);
    }

    /**
     * Preference에서 내차가 주차된 위치의 위도를 설정한다.
     *
     * @param Context Context
     * @param lat   내차가 주차된 위치의 위도 데이터(String)
     */
    public static void setEndParkingLat(Context Context, String lat) {
        RbPreference pref = new RbPreference(Context);
        pref.put("lat", lat);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // 내 차에 사고위치의 위도/경도 얻기/설정
    //////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Preference에서 사용자가 선택한 반납위치좌표의 경도를 읽어온다.
     *
     * @param context Context
     * @return 경도 데이터(String)
     */
    public static String getEndAccidentLng(Context context) {
        SharedPreferences pref = getPref(context);
        return pref.getString("lngAccident", "");
    }

    /**
     * Preference에서 사용자가 선택한 반납위치좌표의 위도를 읽어온다.
     *
     * @param context Context
     * @return 위도 데이터(String)
     */
    public static String getEndAccidentLat(Context context) {
        SharedPreferences pref = getPref(context);
        return pref.getString("latAccident", "");
    }

    /**
     * Preference에서 내차의 사고가 난 위치의 경도를 설정한다.
     *
     * @param Context   Context
     * @param lngAccident 사고위치 경도 데이터(String)
     */
    public static void setEndAccidentLng(Context Context, String lngAccident) {
        RbPreference pref = new RbPreference(Context);
        pref.put("lngAccident", lngAccident);
    }

    /**
     * Preference에서 내차의 사고가 난 위치의 위도를 설정한다.
     *
     * @param Context   Context
     * @param latAccident 사고위치 위도 데이터(String)
     */
    public static void setEndAccidentLat(Context Context, String latAccident) {
        RbPreference pref = new RbPreference(Context);
        pref.put("latAccident", latAccident);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // 내 위치 선택하기에서 선택한 반납위치의 위도 /경도  얻기/설정
    //////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Preference에서 사용자가 선택한 반납위치좌표의 경도를 읽어온다.
     *
     * @param context Context
     * @return 경도 데이터(String)
     */
    public static String getEndMyLocationSelectLng(Context context) {
        SharedPreferences pref = getPref(context);
        return pref.getString("lngMy", "");
    }

    /**
     * Preference에서 사용자가 선택한 반납위치좌표의 위도를 읽어온다.
     *
     * @param context Context
     * @return 위도 데이터(String)
     */
    public static String getEndMyLocationSelectLat(Context context) {
        SharedPreferences pref = getPref(context);
        return pref.getString("latMy", "");
    }

    /**
     * Preference에서 사용자가 선택한 반납위치좌표의 경도를 설정한다.
     *
     * @param Context Context
     * @param lng   사용자가 선택한 반납위치좌표의 경도
     */
    public static void setEndMyLocationSelecLng(Context Context, String lng) {
        RbPreference pref = new RbPreference(Context);
        pref.put("lngMy", lng);
    }


    /**
     * Preference에서 사용자가 선택한 반납위치좌표의 위도를 설정한다.
     *
     * @param Context Context
     * @param lat   사용자가 선택한 반납위치좌표의 위도
     */
    public static void setEndMyLocationSelecLat(Context Context, String lat) {
        RbPreference pref = new RbPreference(Context);
        pref.put("latMy", lat);
    }
}
