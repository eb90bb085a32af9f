/*
 * Picks, once in the constructor, the firmware directory and the module and bootloader file names
 * for a ModuleType, plus the version file name; the getters only read those fields afterwards. The
 * directory comes from a GlobalConstant helper that takes the Context, and for BASICPLUS the
 * choice also depends on the VCI type that VciCertification reports. Each listed type gets its own
 * pair of names, except that non-Lite BASICPLUS reuses the BASIC names in a different directory.
 */
package com.ixrotec.dcsapi.model.update.utils;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.system.VciCertification;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.offerapi.type.ModuleType;

/**
 * 모듈 타입별 펌웨어 업데이트 경로 및 파일명 정보
 */

public class UpdateInfo {
    private static final String TAG = "[UpdateInfo] ";

    // 펌웨어 업데이트 관련 리소스
    private static final String DEFAULT_FW_NAME = "DCS_Module";
    /**
     * Every module type handled below uses this same version file name.
     */
    private static final String DEFAULT_FW_VER_NAME = "dcsversion.txt";
    private static final String DEFAULT_BOOT_NAME = "DCS_Bootloader";
    private static final String BASIC_ARTERY_FW_NAME = "DCS_AT32F4xx_Module";
    private static final String BASIC_ARTERY_BOOT_NAME = "DCS_AT32F4xx_Bootloader";

    private static final String BASIC_PLUS_FW_NAME = "DCSBP_Module";
    private static final String BASIC_PLUS_BOOT_NAME = "DCSBP_Bootloader";

    private static final String BASIC_PLUS_LITE_FW_NAME = "DCSBP_LITE_Module";
    private static final String BASIC_PLUS_LITE_BOOT_NAME = "DCSBP_LITE_Bootloader";

    private static final String PREMIUM_FW_NAME = "DCSP_Module";
    private static final String PREMIUM_BOOT_NAME = "DCSP_Bootloader";
    /**
     * These stay null until a matching case in the constructor sets them.
     */
    private String fwPath = null;
    private String fwName = null;
    private String fwVersionName = null;
    private String bootName = null;

    /**
     * generator
     *
     * @param deviceType 모듈 버전 타입
     * @param context    Context
     */
    public UpdateInfo(ModuleType deviceType, Context context) {
        // A ModuleType with no case here leaves all four fields null, so every getter returns
        // null. A null deviceType makes the switch throw NullPointerException.
        switch (deviceType) {
            case BASIC_ARTERY:
                fwPath = GlobalConstant.getFwDirPath(context);
                fwName = BASIC_ARTERY_FW_NAME;
                bootName = BASIC_ARTERY_BOOT_NAME;
                fwVersionName = DEFAULT_FW_VER_NAME;
                break;
            case BASIC:
                fwPath = GlobalConstant.getFwDirPath(context);
                fwName = DEFAULT_FW_NAME;
                bootName = DEFAULT_BOOT_NAME;
                fwVersionName = DEFAULT_FW_VER_NAME;
                break;
            case PREMIUM:
                fwPath = GlobalConstant.getPremiumFwDirPath(context);
                fwName = PREMIUM_FW_NAME;
                bootName = PREMIUM_BOOT_NAME;
                fwVersionName = DEFAULT_FW_VER_NAME;
                break;
            case BASICPLUS:
                // VCI 타입 9: Basic Plus Lite
                if (VciCertification.getInstance(context).getVciType() == 9) {
                    fwPath = GlobalConstant.getBasicPlusDefaultLiteFwDirPath(context);
                    fwName = BASIC_PLUS_LITE_FW_NAME;
                    bootName = BASIC_PLUS_LITE_BOOT_NAME;
                } else {
                    // Any VCI type other than 9 lands here, and it takes the same file names as
                    // BASIC but reads them from the Basic Plus directory.
                    fwPath = GlobalConstant.getBasicPlusDefaultFwDirPath(context);
                    fwName = DEFAULT_FW_NAME;
                    bootName = DEFAULT_BOOT_NAME;
                }
                fwVersionName = DEFAULT_FW_VER_NAME;
                break;
            case BASICPLUSPREMIUM:
                fwPath = GlobalConstant.getBasicPlusPremiumFwDirPath(context);
                fwName = BASIC_PLUS_FW_NAME;
                bootName = BASIC_PLUS_BOOT_NAME;
                fwVersionName = DEFAULT_FW_VER_NAME;
                break;
        }

        // These log lines run for every type, including one with no case, in which case they print
        // null.
        LogHelper.getInstance().logDebug("devtwo", TAG + "[UpdateInfo] Setting FW Path : " + this.fwPath);
        LogHelper.getInstance().logDebug("devtwo", TAG + "[UpdateInfo] Setting FW Name : " + this.fwName);
        LogHelper.getInstance().logDebug("devtwo", TAG + "[UpdateInfo] Setting BOOT Name : " + this.bootName);
    }

    public String getFwName() {
        return fwName;
    }

    public String getFwVersionName() {
        return fwVersionName;
    }

    public String getBootName() {
        return bootName;
    }

    public String getFwPath() {
        return fwPath;
    }

}
