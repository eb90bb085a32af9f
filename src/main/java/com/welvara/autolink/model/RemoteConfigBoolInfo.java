/*
 * Holds ten boolean flags that Gson reads from JSON, each field bound through @SerializedName to
 * the key of the same spelling. A key absent from the input leaves its flag at false, and each
 * accessor only reads or writes its field. toString lists every flag under the label
 * RemoteConfigInfo.
 */
package com.welvara.autolink.model;

import com.google.gson.annotations.SerializedName;

/**
 * 설정 부울 데이터 저장
 */
public class RemoteConfigBoolInfo {

    @SerializedName("HAUP")
    private boolean HAUP;

    @SerializedName("HAUB")
    private boolean HAUB;


    @SerializedName("HNZB")
    private boolean HNZB;

    @SerializedName("HNZP")
    private boolean HNZP;

    @SerializedName("HINB")
    private boolean HINB;

    @SerializedName("HSGB")
    private boolean HSGB;

    @SerializedName("GAUP")
    private boolean GAUP;

    @SerializedName("KMXB")
    private boolean KMXB;

    @SerializedName("KRUP")
    private boolean KRUP;

    @SerializedName("KVNP")
    private boolean KVNP;


    /**
     * Plain accessor pairs with no checks; the flag reads false unless the JSON or a setter set it
     * true.
     */
    public boolean isHAUP() {
        return HAUP;
    }

    public void setHAUP(boolean HAUP) {
        this.HAUP = HAUP;
    }

    public boolean isHAUB() {
        return HAUB;
    }

    public void setHAUB(boolean HAUB) {
        this.HAUB = HAUB;
    }


    public boolean isHNZB() {
        return HNZB;
    }

    public void setHNZB(boolean HNZB) {
        this.HNZB = HNZB;
    }


    public boolean isHNZP() {
        return HNZP;
    }

    public void setHNZP(boolean HNZP) {
        this.HNZP = HNZP;
    }

    public boolean isHINB() {
        return HINB;
    }

    public void setHINB(boolean HINB) {
        this.HINB = HINB;
    }

    public boolean isHSGB() {
        return HSGB;
    }

    public void setHSGB(boolean HSGB) {
        this.HSGB = HSGB;
    }


    public boolean isGAUP() {
        return GAUP;
    }

    public void setGAUP(boolean GAUP) {
        this.GAUP = GAUP;
    }

    public boolean isKMXB() {
        return KMXB;
    }

    public void setKMXB(boolean KMXB) {
        this.KMXB = KMXB;
    }


    public boolean isKRUP() {
        return KRUP;
    }

    public void setKRUP(boolean KRUP) {
        this.KRUP = KRUP;
    }

    public boolean isKVNP() {
        return KVNP;
    }

    public void setKVNP(boolean KVNP) {
        this.KVNP = KVNP;
    }

    /**
     * Prints the flags in declaration order, so a new flag needs to be added here as well.
     */
    @Override
    public String toString() {

        return "RemoteConfigInfo{" +
                "HAUP=" + HAUP +
                ", HAUB=" + HAUB +
                ", HNZB=" + HNZB +
                ", HNZP=" + HNZP +
                ", HINB=" + HINB +
                ", HSGB=" + HSGB +
                ", GAUP=" + GAUP +
                ", KMXB=" + KMXB +
                ", KRUP=" + KRUP +
                ", KVNP=" + KVNP +
                '}';
    }

}
