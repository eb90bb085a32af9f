package com.welvara.autolink.utils;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.util.FileFolderHelper;

import java.io.File;

/**
 * Where the app's version files and local pages lie. The update screen writes the
 * "update/&lt;category&gt;/&lt;category&gt;_version.txt" files and "fin/&lt;model&gt;/version.txt";
 * the dongle library writes the firmware and module DB versions.
 */
public class FilePathInfo {

    private FilePathInfo() {
    }

    public static boolean isExistsFile(String path) {
        return path != null && new File(path).exists();
    }

    public static String getFilePath(String path) {
        return new File(path).getAbsolutePath();
    }

    /** Version of the resources (the "common" package) on the phone. */
    public static String getResCurInfoPath(Context context) {
        return AppSettings.getSaveFilePath(context) + "update/common/common_version.txt";
    }

    /** Version of the firmware file on the phone, which the module runs after an update. */
    public static String getFirmCurInfoPath(Context context) {
        return GlobalConstant.getFwDirPath(context) + "/dcsversion.txt";
    }

    /** Latest firmware package (the "source" package) downloaded from the server. */
    public static String getFirmLasInfoPath(Context context) {
        return AppSettings.getSaveFilePath(context) + "update/source/source_version.txt";
    }

    /** "master,slave" DB versions of the module. */
    public static String getDBCurInfoUrl(Context context) {
        return GlobalConstant.getDcsRootPath(context) + "/" + FileFolderHelper.DB_VERSION_FILE;
    }

    public static String getDBMasterInfoUrl(Context context) {
        return GlobalConstant.getDbDirPath(context) + "/MASTER/version.txt";
    }

    /** DB version of the user's car model. */
    public static String getDBSlaveInfoUrl(Context context) {
        return GlobalConstant.getDbDirPath(context) + "/" + new RbPreference(context).getValue("MODELCODE", "") + "/version.txt";
    }

    /** The user guide page of the country code, from the downloaded resources. */
    public static String getQuickGuidePath(Context context, String guideCode) {
        return "file://" + AppSettings.getSaveFilePath(context) + "guide/" + guideCode + "/index.html";
    }

    public static String getAgreementPath(String serverHtmlUrl, String langCode) {
        return serverHtmlUrl + "agreement_" + langCode + ".html";
    }
}
