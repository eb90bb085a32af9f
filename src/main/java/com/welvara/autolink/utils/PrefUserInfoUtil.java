/*
 * Stores the user's profile and login settings as strings and booleans in the shared "pref" file.
 * Fixed-shape save methods write groups of profile keys in one apply(). setString/getString and
 * setBoolean/getBoolean let callers use the public key constants directly. Each save method writes
 * only its own keys, so values written by another save method stay in place. Getters return "" or
 * false for keys never written.
 */
package com.welvara.autolink.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 사용자 관련 SharedPreference 관리 Util
 *
*/
public class PrefUserInfoUtil {
    /**
     * Same file name as PrefDealerInfoUtil and PrefTimerUtil, so a caller passing, for example,
     * "dealerid" to setString would overwrite the saved dealer ID.
     */
    private final static String PREFTAG = "pref";

    /**
     * Private keys, reached only through savePrefDealerInfo and the getters below. The key strings
     * "usernum" and "useraddr" hold model.getBirth() and model.getEmail(), so any other code
     * reading the file must use these strings.
     */
    private static final String USER_NAME = "username";        // 사용자 이름
    private static final String USER_BIRTH = "usernum";        // 사용자 생년월일
    private static final String USER_EMAIL = "useraddr";       // 사용자 e-mail
    private static final String USER_TEL = "usertel";          // 사용자 전화번호
    private static final String USER_TEL_COUNTRY_CODE = "user_tel_country_code";          // 사용자 전화번호 국가코드

    /**
     * Public so callers can read single fields with getString; they must stay distinct from the
     * private keys above.
     */
    public static final String USER_FIRST_NAME = "user_first_name";
    public static final String USER_LAST_NAME = "user_last_name";
    public static final String USER_GENDER = "user_gender";
    public static final String USER_LICENSE_NUMBER = "user_license_number";
    public static final String USER_COMPANY_NAME = "user_company_name";
    public static final String USER_COMPANY_ID = "user_company_id";
    public static final String USER_VIN_NUMBER = "user_vin_number";
    public static final String USER_DATE_OF_PURCHASE = "user_date_of_purchase";

    public static final String USER_HOME_NUMBER = "user_home_number";
    public static final String USER_PHONE_NUMBER = "user_phone_number";
    public static final String USER_EMAIL_ADDRESS = "user_email_address";
    public static final String USER_ODOMETER = "user_odometer";

    public static final String USER_ADDRESS = "user_address";
    public static final String USER_LOCATION = "user_location";
    public static final String USER_STATE = "user_state";
    public static final String USER_STATE_ID = "user_state_id";
    public static final String USER_CITY = "user_city";
    public static final String USER_CITY_CODE = "user_city_code";
    public static final String USER_CITY_ID = "user_city_id";
    public static final String USER_POST_CODE = "user_post_code";

    /**
     * No save method here writes these keys; they are set only through setString or setBoolean.
     */
    public static final String USER_LOGIN_ID = "user_login_id";
    public static final String USER_LOGIN_PHONE_NUMBER = "user_login_phoneNumber";
    public static final String LOGIN_AUTO_LOGIN = "login_auto_login";
    public static final String LOGIN_USER_INFO = "login_user_info";

    public static final String DRIVE_MODE_ID = "drive_mode_id";
    

    /**
     * Copies five fields of the UserInfo model into the private keys in one apply(); the public
     * profile keys are not touched.
     */
    public static void savePrefDealerInfo(Context context, UserInfo model) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_NAME, model.getName());
        editor.putString(USER_BIRTH, model.getBirth());
        editor.putString(USER_EMAIL, model.getEmail());
        editor.putString(USER_TEL, model.getTel());
        editor.putString(USER_TEL_COUNTRY_CODE, model.getTelContryCode());

        editor.apply();
    }

    /**
     * Profile save with a single free-text address. It writes USER_ADDRESS but not the state,
     * city, location or post-code keys, so those keep the values stored by the structured
     * overload.
     */
    public static void saveUserInformation(Context context, String mFirstName, String mLastName, String mGender, String mPhoneNumber, String mEmail, String mHomeNumber, String mAddress, String mLicenceNumber, String mOdometer, String mDateOfPurchase) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_FIRST_NAME, mFirstName);
        editor.putString(USER_LAST_NAME, mLastName);
        editor.putString(USER_GENDER, mGender);
        editor.putString(USER_PHONE_NUMBER, mPhoneNumber);
        editor.putString(USER_HOME_NUMBER, mHomeNumber);
        editor.putString(USER_EMAIL_ADDRESS, mEmail);
        editor.putString(USER_ADDRESS, mAddress);
        editor.putString(USER_LICENSE_NUMBER, mLicenceNumber);
        editor.putString(USER_ODOMETER, mOdometer);
        editor.putString(USER_DATE_OF_PURCHASE, mDateOfPurchase);
        editor.apply();
    }

    /**
     * Structured-address save. It writes the state, city, location and post-code keys but not
     * USER_ADDRESS, USER_COMPANY_ID or USER_COMPANY_NAME, so values stored by the other overloads
     * remain.
     */
    public static void saveUserInformation(Context context, String mFirstName, String mLastName, String mGender, String phoneNumber, String mEmail, String homeNumber
            , String stateName, String stateId, String cityName, String cityCode, String cityId, String location, String postCode, String licenseNumber, String odometer, String dateOfPurchase) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_FIRST_NAME, mFirstName);
        editor.putString(USER_LAST_NAME, mLastName);
        editor.putString(USER_GENDER, mGender);
        editor.putString(USER_PHONE_NUMBER, phoneNumber);
        editor.putString(USER_HOME_NUMBER, homeNumber);
        editor.putString(USER_EMAIL_ADDRESS, mEmail);
        editor.putString(USER_STATE, stateName);
        editor.putString(USER_STATE_ID, stateId);
        editor.putString(USER_CITY, cityName);
        // A null city code is stored as "999999" instead of being passed to putString, where null
        // would remove the key and getString would return "".
        if (cityCode == null) {
            cityCode = "999999";
        }
        editor.putString(USER_CITY_CODE, cityCode);
        editor.putString(USER_CITY_ID, cityId);
        editor.putString(USER_LOCATION, location);
        editor.putString(USER_POST_CODE, postCode);
        editor.putString(USER_LICENSE_NUMBER, licenseNumber);
        editor.putString(USER_ODOMETER, odometer);
        editor.putString(USER_DATE_OF_PURCHASE, dateOfPurchase);
        editor.apply();
    }

    /**
     * Company variant: the same fields as the free-text overload plus USER_COMPANY_ID and
     * USER_COMPANY_NAME, and the only method here that writes those two keys.
     */
    public static void saveUserInformation(Context context, String userCompanyId, String userCompanyName, String userFirstName, String userLastName, String userGender, String userPhoneNumber, String useEmailAddress, String userHomeNumber, String address, String userLicenseNumber, String userOdometer, String userDateOfPurchase) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_COMPANY_ID, userCompanyId);
        editor.putString(USER_COMPANY_NAME, userCompanyName);
        editor.putString(USER_FIRST_NAME, userFirstName);
        editor.putString(USER_LAST_NAME, userLastName);
        editor.putString(USER_GENDER, userGender);
        editor.putString(USER_PHONE_NUMBER, userPhoneNumber);
        editor.putString(USER_HOME_NUMBER, userHomeNumber);
        editor.putString(USER_EMAIL_ADDRESS, useEmailAddress);
        editor.putString(USER_ADDRESS, address);
        editor.putString(USER_LICENSE_NUMBER, userLicenseNumber);
        editor.putString(USER_ODOMETER, userOdometer);
        editor.putString(USER_DATE_OF_PURCHASE, userDateOfPurchase);
        editor.apply();
    }

    /**
     * Writes any key in the "pref" file with apply(); a null value removes the key.
     */
    public static void setString(Context context, String mKey, String mValue) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mKey, mValue);
        editor.apply();
    }

    public static void setBoolean(Context context, String mKey, boolean mValue) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(mKey, mValue);
        editor.apply();
    }

    /**
     * A missing key reads as false, so an unset flag and a stored false look the same.
     */
    public static boolean getBoolean(Context context, String mKey) {
        return context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE).getBoolean(mKey, false);
    }

    /**
     * A missing key reads as "". SharedPreferences throws ClassCastException if the key holds a
     * boolean written by setBoolean.
     */
    public static String getString(Context context, String mKey) {
        return context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE).getString(mKey, "");
    }


    /**
     * These getters read the keys written by savePrefDealerInfo and return "" until it has run.
     */
    public static String getUserName(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(USER_NAME,"");
    }

    public static String getUserBirth(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(USER_BIRTH,"");
    }

    public static String getUserEmail(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return  pref.getString(USER_EMAIL,"");
    }

    public static String getUserTel(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(USER_TEL,"");
    }

    /**
     * Reads its own key; it returns "" when nothing was saved or the model's country code was
     * null.
     */
    public static String getUserTelCountryCode(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(USER_TEL_COUNTRY_CODE, "");
    }


}
