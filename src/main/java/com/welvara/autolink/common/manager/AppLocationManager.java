/*
 * Holds region-dependent switches as a lazily created singleton, together with compile-time test
 * flags and sample test-mode records. The constructor stores a target-country flag and a country
 * code from CodeUtil. getLocationCode and isEvSupportCountry ignore that stored code and query
 * LocaleUtil on every call. Both isTargetCountry checks return true on every path.
 */
package com.welvara.autolink.common.manager;

import android.content.Context;

import com.welvara.autolink.utils.CodeUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.volley.app.App_Volley;

/*
*
* AppLocationManager
* 국가 또는 지역 차이에 따른 호환성을 관리한다
*
* */
public class AppLocationManager {


    /**
     * Static final boolean constants, so code guarded by them is fixed when the app is built
     * rather than switched at runtime.
     */
    public static final boolean isLocationTestMode = true; // Location 테스트 모드 적용
    public static final boolean isTestMode = false;
    public static final boolean isTestFOTA = false;
    public static final boolean isTestURL = false;
    public static final boolean isTestOdoAndEngineRun = false;
    public static final String defaultAppUUID = "Android Test UUID!!!!";
    public static final boolean tpmsPop = false; // tpmsPop 테스트

    private static AppLocationManager instance;

    /**
     * Starts as true and is overwritten in the constructor with the result of the static check.
     */
    private boolean isTargetCountry = true;

    /**
     * Filled from CodeUtil once at construction; getLocationCode does not read this field.
     */
    private String locationCode;

    private AppLocationManager() {
        isTargetCountry = isTargetCountry(App_Volley.getApplication());

        locationCode = CodeUtil.getCountryCode();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AppLocationManager getInstance() {
        if (instance == null) {
            instance = new AppLocationManager();
        }
        return instance;
    }

    //현지화 대상 국가를 설정한다. 하나의 앱내에 다중 국가간 컨텐츠 전환이 필요한 경우
    //이 정보를 바탕으로 컨텐츠 구분
    private static boolean isTargetCountry(Context context) {
        // Each branch and the fallthrough return true, so the result does not depend on the locale
        // or the context.
        if (LocaleUtil.isIndia())
            return true;
        if (LocaleUtil.isSingapore())
            return true;
        if (LocaleUtil.isPanama())
            return true;

        return true;
    }

    /**
     * Checks run in a fixed order, so the first matching locale wins. An India locale gives "IN",
     * and Panama gives "PA". Any locale matching none of the three falls through to "SG".
     */
    public String getLocationCode(){
        if (LocaleUtil.isIndia())
            return "IN";
        if (LocaleUtil.isSingapore())
            return "SG";
        if (LocaleUtil.isPanama())
            return "PA";

        return "SG";
    }

    /**
     * EV support follows the Singapore locale check alone.
     */
    public boolean isEvSupportCountry() {
        return LocaleUtil.isSingapore();
    }

    /*
    현지화 대상을 설정하면 true
    */
    public boolean isTargetCountry() {
        return true;
    }

    /**
     * Sample values for test-mode forms, exposed as public constants.
     */
    public static class TestModeInformation {
        public static final String TEST_USER_ID = "sample_user01";
        public static final String TEST_USER_PW = "YOUR_TEST_PASSWORD";
        public static final String TEST_VIN_NUMBER = "KMHC051HFHU2222222";
        public static final String TEST_PHONE_NUMBER = "55501234";
        public static final String TEST_HOME_NUMBER = "12341234";

        public static final String TEST_TITLE = "Mr";
        public static final String TEST_FIRST_NAME = "Test";
        public static final String TEST_LAST_NAME = "Sample";
        public static final String TEST_EMAIL = "test@sample.example";
        public static final String TEST_POST_CODE = "11111";
        public static final String TEST_STATE = "ACT";
        public static final String TEST_PURCHASE_DATE = "2017-08-01";
        public static final String TEST_ODOMETER = "5500";
        public static final String TEST_LICENCE = "DL01A1234";
    }

    /**
     * Sample values for the India variant. stateId and cityId are kept as strings alongside their
     * display names.
     */
    public static class TestModeInformationInd {
        public static final String TEST_VIN_NUMBER = "MALBM51RLJM999999";
        public static final String TEST_PHONE_NUMBER = "55501234";

        public static final String title = "Mr";
        public static final String firstName = "Test";
        public static final String lastName = "Sample";
        public static final String email = "test@sample.example";
        public static final String state = "New Delhi";
        public static final String stateId = "25";
        public static final String city = "New Delhi";
        public static final String cityId = "1370";
        public static final String postCode = "110064";
        public static final String phone1 = "0011223344";
        public static final String location = "B-28";
        public static final String purchaseDate = "2017-08-01";
        public static final String licenceNumber = "DL01A1234";

        public static final String dealerCode = "N1528";
        public static final String dealerStdCode = "11";
        public static final String cityCode = "11";
        public static final String odometer = "50";

        public static final String dealerName = "Sample Motors";
    }
}
