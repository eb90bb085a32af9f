/*
 * Holds string values under the same ten JSON keys used by RemoteConfigBoolInfo, bound by Gson
 * through @SerializedName. A key missing from the input leaves its field null, and the getters
 * return the field unchanged, so callers must handle null. toString quotes each value, so a
 * missing one prints as 'null'.
 */
package com.welvara.autolink.model;

import com.google.gson.annotations.SerializedName;

/**
 * 설정 String 데이터 저장
 */
public class RemoteConfigStrInfo {

    @SerializedName("HAUP")
    private String HAUP;

    @SerializedName("HAUB")
    private String HAUB;


    @SerializedName("HNZB")
    private String HNZB;

    @SerializedName("HNZP")
    private String HNZP;

    @SerializedName("HINB")
    private String HINB;

    @SerializedName("HSGB")
    private String HSGB;

    @SerializedName("GAUP")
    private String GAUP;

    @SerializedName("KMXB")
    private String KMXB;

    @SerializedName("KRUP")
    private String KRUP;

    @SerializedName("KVNP")
    private String KVNP;


    /**
     * Accessors neither trim, check nor convert; the string is exactly what was deserialized or
     * set.
     */
    public String getHAUP() {
        return HAUP;
    }

    public void setHAUP(String HAUP) {
        this.HAUP = HAUP;
    }

    public String getHAUB() {
        return HAUB;
    }

    public void setHAUB(String HAUB) {
        this.HAUB = HAUB;
    }

    public String getHNZB() {
        return HNZB;
    }

    public void setHNZB(String HNZB) {
        this.HNZB = HNZB;
    }


    public String getHNZP() {
        return HNZP;
    }

    public void setHNZP(String HNZP) {
        this.HNZP = HNZP;
    }


    public String getHINB() {
        return HINB;
    }

    public void setHINB(String HINB) {
        this.HINB = HINB;
    }

    public String getHSGB() {
        return HSGB;
    }

    public void setHSGB(String HSGB) {
        this.HSGB = HSGB;
    }


    public String getGAUP() {
        return GAUP;
    }

    public void setGAUP(String GAUP) {
        this.GAUP = GAUP;
    }

    public String getKMXB() {
        return KMXB;
    }

    public void setKMXB(String KMXB) {
        this.KMXB = KMXB;
    }


    public String getKRUP() {
        return KRUP;
    }

    public void setKRUP(String KRUP) {
        this.KRUP = KRUP;
    }

    public String getKVNP() {
        return KVNP;
    }

    public void setKVNP(String KVNP) {
        this.KVNP = KVNP;
    }


    /**
     * Lists the values in declaration order with single quotes around each, so a new key needs to
     * be added here as well.
     */
    @Override
    public String toString() {

        return "RemoteConfigStrInfo{" +
                "HAUP='" + HAUP + '\'' +
                ", HAUB='" + HAUB + '\'' +
                ", HNZB='" + HNZB + '\'' +
                ", HNZP='" + HNZP + '\'' +
                ", HINB='" + HINB + '\'' +
                ", HSGB='" + HSGB + '\'' +
                ", GAUP='" + GAUP + '\'' +
                ", KMXB='" + KMXB + '\'' +
                ", KRUP='" + KRUP + '\'' +
                ", KVNP='" + KVNP + '\'' +
                '}';
    }

}
