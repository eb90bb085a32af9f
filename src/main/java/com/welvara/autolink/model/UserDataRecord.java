/*
 * Carries user, vehicle, phone and VCI details as plain string fields so they can be sent
 * together, and implements Serializable so an instance can go through Java object serialization.
 * Every field starts null, and each getter and setter pair only reads or writes its own field
 * without checks, so any subset may be filled while the rest stay null.
 */
package com.welvara.autolink.model;

import java.io.Serializable;

/**
 * 유저 정보 전송용 모델
 */

public class UserDataRecord implements Serializable {


    /**
     * All 23 fields are strings, including values such as the odometer reading, model year and
     * birth date, so their format depends entirely on whoever fills them.
     */
    private String vinNumber = null;        //Vin번호 ( null 허용)
    private String license = null;          //번호판 ( null 허용)
    private String carCode = null;          //차량코드 ( null 허용)
    private String carNm = null;            //차량명 ( null 허용)
    private String carYear = null;          //연식 ( null 허용)
    private String carEnginCode = null;     //엔진코드 ( null 허용)
    private String carEnginNm = null;       //엔진명 ( null 허용)
    private String carFuel = null;          //유종 ( null 허용)
    private String odo = null;              //미터값 ( null 허용)
    private String macAddress = null;       //mac주소 ( null 허용)
    private String phoneNum = null;         //전화번호 ( null 허용)
    private String phoneCountryCode = null;         //전화번호 국가코드 ( null 허용)
    private String phoneModel = null;       //휴대폰모델명 ( null 허용)
    private String os = null;               //OS버전 ( null 허용)
    private String vciMacAddr = null;       //VCIMAC주소 ( null 허용)
    private String vciSerial = null;        //VCI시리얼번호 ( null 허용)
    private String userNm = null;           //이름 ( null 허용)
    private String email = null;            //이메일 ( null 허용)
    private String birth = null;            //생일 ( null 허용)
    private String shopNm = null;           //대리점명 ( null 허용)
    private String shopCode = null;         //대리점코드 ( null 허용)
    private String sendBuyDate = null;      //구매동의일 ( null 허용)
    private String areaGroup = null;        //권역 ( null 허용)

    /**
     * Setters store the given reference as is, null included, and do no trimming or validation.
     */
    public void setVinNumber(String vinNumber) {
        this.vinNumber = vinNumber;
    }

    public String getVinNumber() {
        return vinNumber;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getLicense() {
        return license;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarNm(String carNm) {
        this.carNm = carNm;
    }

    public String getCarNm() {
        return carNm;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarEnginCode(String carEnginCode) {
        this.carEnginCode = carEnginCode;
    }

    public String getCarEnginCode() {
        return carEnginCode;
    }

    public void setCarEnginNm(String carEnginNm) {
        this.carEnginNm = carEnginNm;
    }

    public String getCarEnginNm() {
        return carEnginNm;
    }

    public void setCarFuel(String carFuel) {
        this.carFuel = carFuel;
    }

    public String getCarFuel() {
        return carFuel;
    }

    /**
     * odo is kept as text, so any numeric use requires parsing by the reader.
     */
    public void setOdo(String odo) {
        this.odo = odo;
    }

    public String getOdo() {
        return odo;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * The phone number and its country code live in separate fields and are set independently.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOs() {
        return os;
    }

    public void setVciMacAddr(String vciMacAddr) {
        this.vciMacAddr = vciMacAddr;
    }

    public String getVciMacAddr() {
        return vciMacAddr;
    }

    public void setVciSerial(String vciSerial) {
        this.vciSerial = vciSerial;
    }

    public String getVciSerial() {
        return vciSerial;
    }

    public void setUserNm(String userNm) {
        this.userNm = userNm;
    }

    public String getUserNm() {
        return userNm;
    }

    /**
     * The email and birth setters, like all the others, accept any string without a format check.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getBirth() {
        return birth;
    }

    public void setShopNm(String shopNm) {
        this.shopNm = shopNm;
    }

    public String getShopNm() {
        return shopNm;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setSendBuyDate(String sendBuyDate) {
        this.sendBuyDate = sendBuyDate;
    }

    public String getSendBuyDate() {
        return sendBuyDate;
    }

    public void setAreaGroup(String areaGroup) {
        this.areaGroup = areaGroup;
    }

    public String getAreaGroup() {
        return areaGroup;
    }

    /**
     * The phoneCountryCode accessors sit at the end of the class, apart from the other fields'
     * pairs, but behave the same way.
     */
    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }
}
