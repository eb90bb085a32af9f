package com.welvara.autolink.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 예약관련 SharedPreference 관리 Util
 *
 */
public class PrefReservationUtil {
    /**
     * 해당 PreferenceName에 대한 정보를 SharedPreferenec로 반환한다.
     *
     * @param context                Context
     * @param mPreferenceName        String (Preference명)
     * @return                       SharedPreferenec (SharedPreference 객체)
     */
    public static SharedPreferences getSharedPreference(Context context, String mPreferenceName) {
        // Each preference name is its own file. Passing "pref" reaches the same store the dealer,
        // timer and user utilities use.
        return context.getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE);
    }

    /**
     * 해당 PreferenceName의 키값에 원하는 데이터를 문자열정보로 반환한다.
     *
     * @param context                Context
     * @param mPreferenceName        String (Preference명)
     * @param mKey                   String[정보저장 Key]
     * @return                       String[정보값]
     */
    public static String getValue(Context context, String mPreferenceName, String mKey, String mDefault) {
        SharedPreferences mPref = getSharedPreference(context, mPreferenceName);
        // The overload is chosen by the type of the default: 0 calls getInt, 0f calls getFloat.
        // Reading a key stored as another type throws ClassCastException.
        return mPref.getString(mKey, mDefault);
    }

    /**
     * 해당 PreferenceName의 키값에 원하는 데이터를 정수형데이터로 반환한다.
     *
     * @param context                Context
     * @param mPreferenceName        String (Preference명)
     * @param mKey                   String[정보저장 Key]
     * @return                       int[정보값]
     */
    public static int getValue(Context context, String mPreferenceName, String mKey, int mDefault) {
        SharedPreferences mPref = getSharedPreference(context, mPreferenceName);
        // Returns mDefault when the key is absent.
        return mPref.getInt(mKey, mDefault);
    }

    /**
     * 해당 PreferenceName의 키값에 원하는 데이터를 참,거짓으로 반환한다.
     *
     * @param context                Context
     * @param mPreferenceName        String (Preference명)
     * @param mKey                   String[정보저장 Key]
     * @return                       boolean[정보값]
     */
    public static boolean getValue(Context context, String mPreferenceName, String mKey, boolean mDefault) {
        SharedPreferences mPref = getSharedPreference(context, mPreferenceName);
        return mPref.getBoolean(mKey, mDefault);
    }

    /**
     * 해당 PreferenceName의 키값에 원하는 데이터를 실수로 반환한다.
     *
     * @param context                Context
     * @param mPreferenceName        String (Preference명)
     * @param mKey                   String[정보저장 Key]
     * @return                       float[정보값]
     */
    public static float getValue(Context context, String mPreferenceName, String mKey, float mDefault) {
        SharedPreferences mPref = getSharedPreference(context, mPreferenceName);
        return mPref.getFloat(mKey, mDefault);
    }

    /**
     * PreferenceName의 Key에 데이터를 문자열로 정보설정
     *
     * @param context                Context
     * @param mPreferenceName        String (Preference명)
     * @param mKey                   String[정보저장 Key]
     * @param mValue                 String[정보값]
     * @return                       commit 결과
     */
    public static boolean setValue(Context context, String mPreferenceName, String mKey, String mValue) {
        SharedPreferences mPref = getSharedPreference(context, mPreferenceName);
        SharedPreferences.Editor editor = mPref.edit();
        // Under the SharedPreferences contract a null value removes the key, so a later getValue
        // returns the default.
        editor.putString(mKey, mValue);
        // commit() writes synchronously and returns whether the write succeeded. It blocks the
        // calling thread on disk I/O, unlike the apply() calls in the other utilities.
        return editor.commit();
    }

    /**
     * PreferenceName의 Key에 데이터를 정수형 데이터로 정보설정
     *
     * @param context                Context
     * @param mPreferenceName        String (Preference명)
     * @param mKey                   String[정보저장 Key]
     * @param mValue                 int[정보값]
     * @return                       commit 결과
     */
    public static boolean setValue(Context context, String mPreferenceName, String mKey, int mValue) {
        SharedPreferences mPref = getSharedPreference(context, mPreferenceName);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(mKey, mValue);
        return editor.commit();
    }

    /**
     * PreferenceName의 Key에 데이터를 참,거짓으로 정보설정
     *
     * @param context                Context
     * @param mPreferenceName        String (Preference명)
     * @param mKey                   String[정보저장 Key]
     * @param mValue                 boolean[정보값]
     * @return                       commit 결과
     */
    public static boolean setValue(Context context, String mPreferenceName, String mKey, boolean mValue) {
        SharedPreferences mPref = getSharedPreference(context, mPreferenceName);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(mKey, mValue);
        return editor.commit();
    }

    /**
     * PreferenceName의 Key에 데이터를 실수로 정보설정
     *
     * @param context                Context
     * @param mPreferenceName        String (Preference명)
     * @param mKey                   String[정보저장 Key]
     * @param mValue                 float[정보값]
     * @return                       commit 결과
     */
    public static boolean setValue(Context context, String mPreferenceName, String mKey, float mValue) {
        SharedPreferences mPref = getSharedPreference(context, mPreferenceName);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putFloat(mKey, mValue);
        return editor.commit();
    }
}
