/*
 * Carries encrypted update metadata that Gson deserializes: version strings, file names and file
 * sizes for several downloadable parts, each stored as received under its @SerializedName key.
 * There are no setters, so values come only from deserialization, and a field whose key is absent
 * keeps its empty-string default. Each getter decrypts its field on every call with
 * AES256Cipher.AES_Decode under one fixed key string and discards any exception. On failure it
 * falls back to an empty string, or for the size getters to "0", which CommonUtil.stringToInt then
 * converts.
 */
package com.welvara.autolink.model;

import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.CommonUtil;

/**
 * 업데이트 정보 데이터 저장
 */
public class UpdateInfoData {


    /**
     * Fields hold the encrypted text, not the plain value, so read them only through the getters.
     */
    @SerializedName("DEVOPR")
    private String devOpr = "";

    @SerializedName("MODULE")
    private String module = "";

    @SerializedName("AREA")
    private String area = "";

    @SerializedName("COUNTRY_CODE")
    private String countryCode = "";

    @SerializedName("MODEL_CODE")
    private String modelCode = "";

    @SerializedName("ENGINE_CODE")
    private String engineCode = "";

    @SerializedName("MODEL_YEAR")
    private String modelYear = "";

    @SerializedName("COMMON_VER")
    private String commonVer = "";

    @SerializedName("COMMON_FILE_NAME")
    private String commonFileName = "";

    @SerializedName("COMMON_FILE_SIZE")
    private String commonFileSize = "";

    @SerializedName("SOURCE_VER")
    private String sourceVer = "";

    @SerializedName("SOURCE_FILE_NAME")
    private String sourceFileName = "";

    @SerializedName("SOURCE_FILE_SIZE")
    private String sourceFileSize = "";

    @SerializedName("COUNTRY_FILE_NAME")
    private String countryFileName = "";

    @SerializedName("COUNTRY_FILE_SIZE")
    private String countryFileSize = "";

    /**
     * The Java names masterFileName and masterFileSize differ from their keys MASTERDB_FILE_NAME
     * and MASTERDB_FILE_SIZE, so trace JSON by key, not by field name.
     */
    @SerializedName("MASTERDB_VER")
    private String masterDbVer = "";

    @SerializedName("MASTERDB_FILE_NAME")
    private String masterFileName = "";

    @SerializedName("MASTERDB_FILE_SIZE")
    private String masterFileSize = "";

    @SerializedName("DIAGNOSISDB_VER")
    private String diagnosisDbVer = "";

    /**
     * The SCANDB, FCSDB and CTDB entries each pair a file name with a file size, following the
     * same name and size pattern as the other parts.
     */
    @SerializedName("SCANDB_FILE_NAME")
    private String scanDbFileName = "";

    @SerializedName("SCANDB_FILE_SIZE")
    private String scanDbFileSize = "";

    @SerializedName("FCSDB_FILE_NAME")
    private String fcsDbFileName = "";

    @SerializedName("FCSDB_FILE_SIZE")
    private String fcsDbFileSize = "";

    @SerializedName("CTDB_FILE_NAME")
    private String ctDbFileName = "";

    @SerializedName("CTDB_FILE_SIZE")
    private String ctDbFileSize = "";


    /**
     * Decrypts on each call without caching the result; a failed decode returns "" instead of
     * throwing, so an empty result can mean either an empty value or a failed decryption.
     */
    public String getDevOpr() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(devOpr, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }


    public String getModule() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(module, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }

    public String getArea() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(area, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }


    public String getCountryCode() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(countryCode, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }

    public String getModelCode() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(modelCode, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }

    public String getEngineCode() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(engineCode, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }

    public String getModelYear() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(modelYear, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }

    /**
     * Version getters return the decrypted text as it is, without parsing it.
     */
    public String getCommonVer() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(commonVer, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }


    public String getCommonFileName() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(commonFileName, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }

    /**
     * Size getters start from "0", so a failed decode passes "0" to CommonUtil.stringToInt; the
     * decoded text is converted again on every call.
     */
    public int getCommonFileSize() {
        String tmp = "0";
        try {
            tmp = AES256Cipher.AES_Decode(commonFileSize, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return CommonUtil.stringToInt(tmp);
    }

    public String getSourceVer() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(sourceVer, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }

    public String getSourceFileName() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(sourceFileName, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }

    public int getSourceFileSize() {
        String tmp = "0";
        try {
            tmp = AES256Cipher.AES_Decode(sourceFileSize, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return CommonUtil.stringToInt(tmp);
    }

    public String getCountryFileName() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(countryFileName, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }

    public int getCountryFileSize() {
        String tmp = "0";
        try {
            tmp = AES256Cipher.AES_Decode(countryFileSize, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return CommonUtil.stringToInt(tmp);
    }


    public String getMasterDbVer() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(masterDbVer, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }

    public String getMasterFileName() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(masterFileName, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }

    public int getMasterFileSize() {
        String tmp = "0";
        try {
            tmp = AES256Cipher.AES_Decode(masterFileSize, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return CommonUtil.stringToInt(tmp);
    }


    public String getDiagnosisDbVer() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(diagnosisDbVer, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }


    public String getScanDbFileName() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(scanDbFileName, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }

    public int getScanDbFileSize() {
        String tmp = "0";
        try {
            tmp = AES256Cipher.AES_Decode(scanDbFileSize, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return CommonUtil.stringToInt(tmp);
    }

    public String getFcsDbFileName() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(fcsDbFileName, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }

    public int getFcsDbFileSize() {
        String tmp = "0";
        try {
            tmp = AES256Cipher.AES_Decode(fcsDbFileSize, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return CommonUtil.stringToInt(tmp);
    }


    public String getCtDbFileName() {
        String tmp = "";
        try {
            tmp = AES256Cipher.AES_Decode(ctDbFileName, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return tmp;
    }

    /**
     * Same fallback as the other size getters: decode failure means "0" goes to
     * CommonUtil.stringToInt.
     */
    public int getCtDbFileSize() {
        String tmp = "0";
        try {
            tmp = AES256Cipher.AES_Decode(ctDbFileSize, "AES256_KEY_PLACEHOLDER");
        } catch (Exception e) {

        }

        return CommonUtil.stringToInt(tmp);
    }


}
