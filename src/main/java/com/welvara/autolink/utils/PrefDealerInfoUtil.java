/*
 * Persists the selected dealer, its emergency-dispatch numbers and contacts, its weekly working
 * hours and two temporary dealer values in the app-private SharedPreferences file "pref", and
 * reads them back one value per getter. Three save methods copy fields from different dealer
 * models into the same DEALER_ID, DEALER_NAME and DEALER_TEL keys, so whichever ran last decides
 * what the getters return. Keys that a save method does not write keep their earlier values. Every
 * getter returns "" when its key was never written. PrefTimerUtil and PrefUserInfoUtil use the
 * same file, so the key strings here must stay distinct from theirs.
 */
package com.welvara.autolink.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;
import com.welvara.autolink.ui.dealer.model.NearestDealerModel;

import java.util.ArrayList;

/**
 * 딜러관련 SharedPreference 관리 Util
 *
 */
public class PrefDealerInfoUtil {
    /**
     * Name of the SharedPreferences file; PrefTimerUtil and PrefUserInfoUtil open the same name,
     * so all three classes share one key space.
     */
    private final static String PREFTAG = "pref";
    private final static String DEALER_ID = "dealerid";              // 딜러사 ID
    private final static String DEALER_NAME = "dealername";          // 딜러사 명
    private final static String DEALER_TEL = "dealernum";            // 딜러사 전화번호
    private final static String DEALER_ADDR = "dealeraddr";          // 딜러사 주소
    /**
     * The temporary ID and code have their own keys, so setting them never changes what
     * getPrefDealerID returns.
     */
    private final static String DEALER_ID_TEMP = "dealerid_temp";    // 딜러사 ID(임시저장용)
    private final static String DEALER_CODE_TEMP = "dealer_code_temp";    // 딜러사 code(임시저장용)
    /**
     * Written only by the DealerNetworkModel overload of saveDealerInfo; the other save methods
     * leave it as it was.
     */
    private final static String DEALER_BOOK_A_SERVICE = "book_a_service";

    /**
     * One key per weekday, filled only by savePrefDealerInfo and only from the first sub-record of
     * its model.
     */
    private final static String DEALER_WORKTIME_MON = "dealerWorkTimeMon"; // Mon
    private final static String DEALER_WORKTIME_TUE = "dealerWorkTimeTue"; // Tue
    private final static String DEALER_WORKTIME_WED = "dealerWorkTimeWed"; // Wed
    private final static String DEALER_WORKTIME_THU = "dealerWorkTimeThu"; // Thu
    private final static String DEALER_WORKTIME_FRI = "dealerWorkTimeFri"; // Fri
    private final static String DEALER_WORKTIME_SAT = "dealerWorkTimeSat"; // Sat
    private final static String DEALER_WORKTIME_SUN = "dealerWorkTimeSun"; // Sun


    private final static String RESERVE_DEALER_ID = "reservedealerid";        // 예약딜러 ID
    private final static String RESERVE_DEALER_NAME = "reservedealername";    // 예약딜러 딜러명

    private final static String RSA_NUM = "rsanum";                           // 긴급출동 기업번호
    private final static String RSA_TEL = "rsatel";                           // 긴급출동 전화
    /**
     * Number chosen by the user; getPrefUserRsaTel reads it in preference to RSA_TEL.
     */
    private final static String USER_RSA_TEL = "user_rsatel";                 // 긴급출동 사용자가 설정 전화번호


    /**
     * These four contact keys are written only by savePrefDealerInfo.
     */
    private final static String CALL_CT_Rol = "callCtRol";                    //긴급출동 상담직책
    private final static String CALL_CT_NM = "callCtNm";                      //긴급출동 상담이름
    private final static String CALL_CT_TEL = "callCtTel";                    //긴급출동 상담번호
    private final static String CALL_CON_TEL = "callConTel";                  //긴급출동 상담번호

    /**
     * Stores a dealer from a DealerNetworkModel: its code as the ID, its trading name as the name,
     * and its book-a-service value. DEALER_TEL is set to "" so a number left by an earlier save is
     * not shown for this dealer. Address, working hours and emergency fields are left as they
     * were.
     */
    public static void saveDealerInfo(Context context, DealerNetworkModel  model) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(DEALER_ID, model.getDl_code());
        editor.putString(DEALER_NAME, model.getDl_tradingName());
        editor.putString(DEALER_BOOK_A_SERVICE, model.getBkAServiceMobile());
        editor.putString(DEALER_TEL, "");
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getter called right after sees the new values, but a process kill before the write
        // finishes can lose them.
        editor.apply();  // a-sych
    }

    /**
     * Stores the nearest dealer, including its call number. Unlike the other overload it does not
     * write DEALER_BOOK_A_SERVICE, so a value saved earlier for another dealer is still returned
     * by getPrefBookAService.
     */
    public static void saveDealerInfo(Context context, NearestDealerModel  model) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(DEALER_ID, model.getDealerCode());
        editor.putString(DEALER_NAME, model.getDealerName());
        editor.putString(DEALER_TEL, model.getCallNumber());
        editor.apply();  // a-sych
    }
    /**
     * SharedPreference에 딜러사 정보저장
     * @param context               Context
     * @param model                 DataRecord (딜러 정보 모델)
     */
    public static void savePrefDealerInfo(Context context, DataRecord model) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(DEALER_ID, model.getShopId());
        editor.putString(DEALER_NAME, model.getShopNm());
        editor.putString(DEALER_TEL, model.getTel());
        editor.putString(DEALER_ADDR, model.getAddr());
        editor.putString(RSA_NUM, model.getRsaNm());
        editor.putString(RSA_TEL, model.getRsaTel());

        editor.putString(CALL_CT_Rol, model.getCallCt());
        editor.putString(CALL_CT_NM, model.getCallCtNm());
        editor.putString(CALL_CT_TEL, model.getCallCtTel());
        editor.putString(CALL_CON_TEL, model.getConTel());

        // Only the first sub-record is read; any further records are ignored.
        ArrayList<DataRecord> subArrayList = model.getSubArrayList();

        // With a null or empty list the seven weekday keys are not written, so the previous
        // dealer's hours stay readable. For example, saving dealer A with hours and then dealer B
        // with an empty list leaves getPrefDealerWorkTimeMon returning A's Monday hours.
        if (subArrayList != null && subArrayList.size() > 0) {
            DataRecord  subModel = subArrayList.get(0);
            String str_Mon = subModel.getMon();  // Mon
            String str_Tue = subModel.getTue(); // Tue
            String str_Wed = subModel.getWed(); // Wed
            String str_Thu = subModel.getThu(); // Thu
            String str_Fri = subModel.getFri(); // Fri
            String str_Sat = subModel.getSat(); // Sat
            String str_Sun = subModel.getSun(); // Sun

            editor.putString(DEALER_WORKTIME_MON, str_Mon);
            editor.putString(DEALER_WORKTIME_TUE, str_Tue);
            editor.putString(DEALER_WORKTIME_WED, str_Wed);
            editor.putString(DEALER_WORKTIME_THU, str_Thu);
            editor.putString(DEALER_WORKTIME_FRI, str_Fri);
            editor.putString(DEALER_WORKTIME_SAT, str_Sat);
            editor.putString(DEALER_WORKTIME_SUN, str_Sun);
        }

        // All the puts above take effect together in this single apply(), so a reader never sees
        // this method's new ID next to the old name.
        editor.apply();  // a-sych
    }

    /**
     * Each getter opens "pref" again; Android returns the same cached SharedPreferences instance
     * for the same name, so the repeated lookup is cheap.
     */
    public static String getPrefCallCtRol(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(CALL_CT_Rol, "");
    }

    public static String getPrefCallCtNm(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(CALL_CT_NM, "");
    }

    public static String getPrefCallCtTel(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(CALL_CT_TEL, "");
    }

    public static String getCallConTel(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(CALL_CON_TEL, "");
    }


    public static String getPrefRsaNum(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(RSA_NUM, "");
    }

    public static String getPrefRsaTel(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(RSA_TEL, "");
    }

    /**
     * Returns the user's own emergency number if one is stored and non-empty, otherwise RSA_TEL,
     * and "" if neither exists. Example: with USER_RSA_TEL unset and RSA_TEL "X" the result is
     * "X"; after setPrefUserRasTel(ctx, "Y") it is "Y".
     */
    public static String getPrefUserRsaTel(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        String returnValue = pref.getString(USER_RSA_TEL, "");
        if (returnValue == null || "".equals(returnValue) == true) {
            returnValue = pref.getString(RSA_TEL, "");
        }
        return returnValue;
    }

    /**
     * Storing "" makes getPrefUserRsaTel fall back to RSA_TEL again; storing null removes the key,
     * with the same effect.
     */
    public static void setPrefUserRasTel(Context context, String User_RSA_TEL) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_RSA_TEL, User_RSA_TEL);
        editor.apply();
    }


    /**
     * SharedPreference에 저장된 딜러사 ID 획득
     *
     * @param context
     * @return DealerID
     */
    public static String getPrefDealerID(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(DEALER_ID, "");
    }

    /**
     * SharedPreference에 저장된 딜러사 ID 획득(임시저장셋)
     *
     * @param context
     * @return DealerID
     */
    public static String getPrefDealerIDTemp(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(DEALER_ID_TEMP, "");
    }

    /**
     * SharedPreference에 딜러사 ID 저장(임시저장셋)
     *
     * @param context
     * @param dealerID
     */
    public static void setPrefDealerIDTemp(Context context, String dealerID) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(DEALER_ID_TEMP, dealerID);
        editor.apply();
    }


    /**
     * SharedPreference에 저장된 딜러사 code 획득(임시저장셋)
     *
     * @param context
     * @return dealer code
     */
    public static String getPrefDealerCodeTemp(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(DEALER_CODE_TEMP, "");
    }

    /**
     * SharedPreference에 딜러사 code 저장(임시저장셋)
     *
     * @param context
     * @param dealerCode
     */
    public static void setPrefDealerCodeTemp(Context context, String dealerCode) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(DEALER_CODE_TEMP, dealerCode);
        editor.apply();
    }

    /**
     * SharedPreference에 저장된 딜러사명 획득
     *
     * @param context
     * @return DealerName
     */
    public static String getPrefDealerName(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(DEALER_NAME, "");
    }

    /**
     * SharedPreference에 저장된 딜러사 전화번호 획득
     *
     * @param context
     * @return DealerTel
     */
    public static String getPrefDealerTel(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(DEALER_TEL, "");
    }

    /**
     * Overwrites only the phone number, for example after saveDealerInfo(DealerNetworkModel) has
     * set it to "".
     */
    public static void setPrefDealerTel(Context context, String number) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(DEALER_TEL, number);
        editor.apply();
    }

    /**
     * SharedPreference에 저장된 딜러사 주소 획득
     *
     * @param context
     * @return DealerAddr
     */
    public static String getPrefDealerAddr(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(DEALER_ADDR, "");
    }

    /**
     * Returns "" until the DealerNetworkModel overload of saveDealerInfo has stored a value.
     */
    public static String getPrefBookAService(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(DEALER_BOOK_A_SERVICE, "");
    }


    // 영업시간 전체 획득/////////////////


    public static String getPrefDealerWorkTimeMon(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(DEALER_WORKTIME_MON, "");
    }

    public static String getPrefDealerWorkTimeTue(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(DEALER_WORKTIME_TUE, "");
    }

    public static String getPrefDealerWorkTimeWed(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(DEALER_WORKTIME_WED, "");
    }

    public static String getPrefDealerWorkTimeThu(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(DEALER_WORKTIME_THU, "");
    }

    public static String getPrefDealerWorkTimeFri(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(DEALER_WORKTIME_FRI, "");
    }

    public static String getPrefDealerWorkTimeSat(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(DEALER_WORKTIME_SAT, "");
    }

    /**
     * Like the other six weekday keys, this one is refreshed only by savePrefDealerInfo.
     */
    public static String getPrefDealerWorkTimeSun(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
        return pref.getString(DEALER_WORKTIME_SUN, "");
    }

}
