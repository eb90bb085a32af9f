/*
 * Holds one vehicle record read from JSON by Gson, with each field bound to an upper-case key
 * through @SerializedName so the Java names need not match the payload. Fields start as empty
 * strings, so a key missing from the JSON leaves "" rather than null, and there are only getters,
 * so values stay as parsing left them.
 */
package com.welvara.autolink.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class VehicleInfoData {

    /**
     * Parsing matches the key string, not the field name: DEVOPR fills DevOpr and DIAGNOSISDB_VER
     * fills DiagVer. Renaming a field is harmless, but editing a key string leaves that field at
     * its empty default.
     */
    @SerializedName(value = "VIN")
    private String VIN = "";

    @SerializedName(value = "DEVOPR")
    private String DevOpr = "";

    @SerializedName(value = "MODULE")
    private String Module = "";

    @SerializedName(value = "AREA")
    private String Area = "";

    @SerializedName(value = "COUNTRY_CODE")
    private String CountryCode = "";

    @SerializedName(value = "VIN_MAKER")
    private String VinMaker = "";

    @SerializedName(value = "MODEL_CODE")
    private String ModelCode = "";

    @SerializedName(value = "MODEL_DESC")
    private String ModelDesc = "";

    @SerializedName(value = "MODEL_YEAR")
    private String ModelYear = "";

    @SerializedName(value = "ENGINE_CODE")
    private String EngineCode = "";

    @SerializedName(value = "ENGINE_DESC")
    private String EngineDesc = "";

    @SerializedName(value = "DIAGNOSISDB_VER")
    private String DiagVer = "";

    @SerializedName(value = "MASTERDB_VER")
    private String MasterDbVer = "";

    @SerializedName(value = "SCAN_DB")
    private String ScanDb = "";

    @SerializedName(value = "FCS_DB")
    private String FcsDb = "";

    @SerializedName(value = "CT_DB")
    private String CtDb = "";

    @SerializedName(value = "VC_CODE")
    private String VcCode = "";

    @SerializedName(value = "VC_APP")
    private String VcApp = "";

    @SerializedName(value = "IS_SMK")
    private String IsSmk = "";

    @SerializedName(value = "GEAR")
    private String Gear = "";

    /**
     * Each getter returns the stored string as is. It is "" when the key was absent, and it can be
     * null if the JSON carried an explicit null, since Gson then overwrites the default.
     */
    public String getVIN() {
        return VIN;
    }

    public String getDevOpr() {
        return DevOpr;
    }

    public String getModule() {
        return Module;
    }

    public String getArea() {
        return Area;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getVinMaker() {
        return VinMaker;
    }

    public String getModelCode() {
        return ModelCode;
    }

    public String getModelDesc() {
        return ModelDesc;
    }

    public String getModelYear() {
        return ModelYear;
    }

    public String getEngineCode() {
        return EngineCode;
    }

    public String getEngineDesc() {
        return EngineDesc;
    }

    public String getDiagVer() {
        return DiagVer;
    }

    public String getMasterDbVer() {
        return MasterDbVer;
    }

    public String getScanDb() {
        return ScanDb;
    }

    public String getFcsDb() {
        return FcsDb;
    }

    public String getCtDb() {
        return CtDb;
    }

    public String getVcCode() {
        return VcCode;
    }

    public String getVcApp() {
        return VcApp;
    }

    public String getIsSmk() {
        return IsSmk;
    }

    public String getGear() {
        return Gear;
    }
}
