/*
 * Records the names and versions of the master, slave and optional control DBs that an update
 * targets. There are no setters, so the values are fixed at construction. The four-argument
 * constructor leaves the control entry as "NONE" with version 0, and the six-argument one sets all
 * six values.
 */
package com.ixrotec.dcsapi.model.update.utils.data;

import java.io.Serializable;

/**
 * 업데이트 대상 DB 이름 및 버전정보를 가진다.
 */

public class DBVersion implements Serializable {
    private String mSlaveName;          // 업데이트 대상 SlaveDB Name
    private String mMasterName;         // 업데이트 대상 MasterDB Name
    /**
     * This default survives only through the four-argument constructor, because the six-argument
     * one overwrites it.
     */
    private String mControlName = "NONE";

    private int mSlaveVersion;          // 업데이트 대상 SlaveDB Version
    private int mMasterVersion;         // 업데이트 대상 MasterDB Version
    private int mControlVersion;

    /**
     * Note that the arguments come in master-then-slave order, while the fields are declared with
     * slave first.
     */
    public DBVersion(String mMasterName, int mMasterVersion, String mSlaveName, int mSlaveVersion) {
        this.mMasterName = mMasterName;
        this.mMasterVersion = mMasterVersion;
        this.mSlaveName = mSlaveName;
        this.mSlaveVersion = mSlaveVersion;
    }

    public DBVersion(String mMasterName, int mMasterVersion, String mSlaveName, int mSlaveVersion, String mControlName, int mControlVersion) {
        this.mMasterName = mMasterName;
        this.mMasterVersion = mMasterVersion;
        this.mSlaveName = mSlaveName;
        this.mSlaveVersion = mSlaveVersion;
        this.mControlName = mControlName;
        this.mControlVersion = mControlVersion;
    }

    public String getMasterName() {
        return mMasterName;
    }

    public int getMasterVersion() {
        return mMasterVersion;
    }

    public String getMasterVersionString() {
        // %04X pads to at least four uppercase hex digits, so 258 gives "0102" and 0x12345 gives
        // "12345". A negative int prints as its unsigned 32-bit form, so -1 gives "FFFFFFFF".
        return String.format("%04X", mMasterVersion);
    }

    public String getSlaveName() {
        return mSlaveName;
    }

    public int getSlaveVersion() {
        return mSlaveVersion;
    }

    public String getSlaveVersionString() {
        return String.format("%04X", mSlaveVersion);
    }

    public String getControlName() { return mControlName; }

    public int getControlVersion() { return mControlVersion; }

    public String getControlVersionString() {
        return String.format("%04X", mControlVersion);
    }
}
