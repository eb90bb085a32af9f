/*
 * Mutable holder for one other person in an accident record. It is made empty or through the
 * seven-argument constructor, with a getter and a setter for each field and no checks on any
 * value.
 */
package com.welvara.autolink.ui.rsa.type;

/**
 * Another person involved in an accident (AccidentAssistActivity.otherPeoples): a witness,
 * passenger or pedestrian. idx is the server's number for a saved entry, 0 for a new one.
 */
public class OtherPeople {
    private int idx;
    /**
     * Free text set by the caller; nothing in this class limits it to a fixed set of kinds.
     */
    private String type;
    private String firstname;
    private String lastname;
    private String mobilenumber;
    private String address;
    private String memo;

    /**
     * Leaves idx at 0, which marks a new entry, and every text field null.
     */
    public OtherPeople() {
    }

    /**
     * Copies the arguments into the fields in the given order, with no checks.
     */
    public OtherPeople(int idx, String type, String firstname, String lastname, String mobilenumber,
                       String address, String memo) {
        this.idx = idx;
        this.type = type;
        this.firstname = firstname;
        this.lastname = lastname;
        this.mobilenumber = mobilenumber;
        this.address = address;
        this.memo = memo;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
