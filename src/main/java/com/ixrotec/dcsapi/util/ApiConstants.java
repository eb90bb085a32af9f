package com.ixrotec.dcsapi.util;

/**
 * @desc API Application에서 사용되는 상수값 관리
 */
public class ApiConstants {
    /**
     * API Client가 사용하는 기본 모듈과 프리미엄 모듈의 식별자를 상수로 정의
     */

    public static final int MODULE_TYPE_BASIC = 5;
    public static final int MODULE_TYPE_PREMIUM = 6;
    public static final int MODULE_TYPE_BASIC_PLUS_DEFAULT = 7;
    public static final int MODULE_TYPE_BASIC_PLUS_PREMIUM = 8;
    public static final int MODULE_TYPE_BASIC_PLUS_DEFAULT_LITE = 9;
    public static final int MODULE_TYPE_BASIC_PLUS_PREMIUM_LITE = 10;

    /**
     * These values are not contiguous and do not follow declaration order, so match against the
     * named constants, never ranges or arithmetic.
     */
    public static final int MODULE_TYPE_BASIC_ARTERY = 4;

    public static final int MODULE_TYPE_PREMIUM_WITH_ARTERY_ELS = 56;
    public static final int MODULE_TYPE_PREMIUM_WITH_ARTERY_PLS = 61;

    public static final int MODULE_TYPE_PREMIUM_WITH_AIROHA = 11;


}
