package com.ixrotec.dcsapi.model.system.version;

/**
 * [OFFERAPI] DB 버전 전달 클래스
 *
 */
public class DBVersion {
    /**
     * The control fields are set only by the six-argument constructor; after the four-argument one
     * the control name stays null and the control version stays 0.
     */
    private String mMasterName;
    private String mSlaveName;
    private String mControlName;
    private int mMasterVersion;
    private int mSlaveVersion;
    private int mControlVersion;

    /**
     * 생성자
     *
     * @param master  마스터명
     * @param vMaster 마스터 버전
     * @param slave   슬레이브명
     * @param vSlave  슬레이브 버전
     */
    public DBVersion(String master, int vMaster, String slave, int vSlave) {
        mMasterName = master;
        mMasterVersion = vMaster;
        mSlaveName = slave;
        mSlaveVersion = vSlave;
    }

    /**
     * 생성자
     *
     * @param master   마스터명
     * @param vMaster  마스터 버전
     * @param slave    슬레이브명
     * @param vSlave   슬레이브 버전
     * @param control  제어기명
     * @param vControl 제어기 버전
     */
    public DBVersion(String master, int vMaster, String slave, int vSlave, String control, int vControl) {
        mMasterName = master;
        mMasterVersion = vMaster;
        mSlaveName = slave;
        mControlName = control;
        mSlaveVersion = vSlave;
        mControlVersion = vControl;
    }

    /**
     * 마스터명 획득
     *
     * @return 마스터명
     */
    public String getMasterName() {
        return mMasterName;
    }

    /**
     * 마스터 버전 획득
     *
     * @return 마스터 버전
     */
    public int getMasterVersion() {
        return mMasterVersion;
    }

    /**
     * 마스터 버전 획득(16진수)
     *
     * @return 마스터 버전(16진수)
     */
    public String getMasterVersionString() {
        // %04X gives at least four uppercase hex digits, e.g. 258 becomes "0102". Values above
        // 0xFFFF print more digits, and a negative int prints as eight, e.g. -1 becomes
        // "FFFFFFFF".
        return String.format("%04X", mMasterVersion);
    }

    /**
     * 슬레이브명 획득
     *
     * @return 슬레이브명
     */
    public String getSlaveName() {
        return mSlaveName;
    }

    /**
     * 슬레이브 버전 획득
     *
     * @return 슬레이브 버전
     */
    public int getSlaveVersion() {
        return mSlaveVersion;
    }

    /**
     * 슬레이브 버전 획득(16진수)
     *
     * @return 슬레이브 버전 획득(16진수)
     */
    public String getSlaveVersionString() {
        return String.format("%04X", mSlaveVersion);
    }


    /**
     * 제어기 버전 획득
     *
     * @return 제어기 버전 획득
     */
    public int getControlVersion() {
        return mControlVersion;
    }

    /**
     * 제어기 버전 획득(16진수)
     *
     * @return 제어기 버전 획득(16진수)
     */
    public String getControlVersionString() {
        // For an object built with four arguments this returns "0000".
        return String.format("%04X", mControlVersion);
    }
}
