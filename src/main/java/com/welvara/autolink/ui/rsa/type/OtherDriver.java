/*
 * Mutable holder for the driver and vehicle details of one other party in an accident record. It
 * is built either empty and filled through setters, or all at once through the ten-argument
 * constructor. Every field has a getter and a setter, and no value is checked anywhere.
 */
package com.welvara.autolink.ui.rsa.type;

/**
 * Another driver and vehicle involved in an accident (AccidentAssistActivity.otherDrivers). idx is
 * the server's number for a saved entry, 0 for a new one.
 */
public class OtherDriver {
    /**
     * The empty constructor leaves idx at 0, so an object built that way counts as a new entry
     * until setIdx stores the server's number.
     */
    private int idx;
    private String firstName;
    private String lastName;
    private String licenseNumber;
    private String mobileNumber;
    private String address;
    private String carType;
    private String maker;
    private String carForm;
    private String carRego;

    /**
     * Leaves idx at 0 and every text field null until the setters fill them.
     */
    public OtherDriver() {
    }

    /**
     * Copies the arguments into the fields in the order given: idx, then firstName, lastName,
     * licenseNumber, mobileNumber and address, then carType, maker, carForm and carRego. Any of
     * the strings may be null, since none is checked.
     */
    public OtherDriver(int idx, String firstName, String lastName, String licenseNumber, String mobileNumber,
                       String address, String carType, String maker, String carForm, String carRego) {
        this.idx = idx;
        this.firstName = firstName;
        this.lastName = lastName;
        this.licenseNumber = licenseNumber;
        this.mobileNumber = mobileNumber;
        this.address = address;
        this.carType = carType;
        this.maker = maker;
        this.carForm = carForm;
        this.carRego = carRego;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getMaker() {
        return maker;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public String getCarForm() {
        return carForm;
    }

    public void setCarForm(String carForm) {
        this.carForm = carForm;
    }

    public String getCarRego() {
        return carRego;
    }

    public void setCarRego(String carRego) {
        this.carRego = carRego;
    }
}
