/*
 * Holds update state for the whole process: flags for whether the DB, firmware, hardware and
 * CAN-FD updates have run, and the names and versions of the master, slave and control DBs. Every
 * value is a static field, so the getInstance singleton and any object made with new read and
 * write the same state.
 */
package com.ixrotec.dcsapi.model.update.utils;

public class UpdateUtils {
    private static boolean IS_DB_UPDATED = false;             // DB Update 여부 정보
    private static boolean IS_FW_UPDATED = false;             // Firmware Update 여부 정보
    private static boolean IS_HW_UPDATED = false;             // Hardware Update 여부 정보
    private static boolean IS_CANFD_UPDATED = false;          // CAN-FD Update 여부 정보

    private static String MASTER_DB_NAME = "MASTER";                  // MasterDB 명
    /**
     * "NONE" is also the control name that DBVersion uses when it is given none.
     */
    private static String SLAVE_DB_NAME = "NONE";               // SlaveDB 명
    private static String CONTROL_DB_NAME = "NONE";           // ControlDB 명

    /**
     * Versions start at 0 and keep any int a setter passes in, with no range check.
     */
    private static int MASTER_DB_VERSION = 0x0000;                    // MasterDB 버전 정보
    private static int SLAVE_DB_VERSION = 0x0000;                     // SlaveDB 버전 정보
    private static int CONTROL_DB_VERSION = 0x0000;                   // ControlDB 버전정보

    /**
     * Created on the first getInstance call and reused on every later call.
     */
    private static UpdateUtils updateUtils;

    /**
     * Building any instance, including the first one made by getInstance, sets all four flags back
     * to false. The DB names and versions keep their values.
     */
    public UpdateUtils() {
        IS_DB_UPDATED = false;
        IS_FW_UPDATED = false;
        IS_HW_UPDATED = false;
        IS_CANFD_UPDATED = false;
    }

    public static UpdateUtils getInstance() {
        if ( updateUtils == null) {
            updateUtils = new UpdateUtils();
        }
        return updateUtils;
    }

    /**
     * These flags are only changed by their setters or by the constructor; nothing here sets them
     * on its own.
     */
    public boolean isDBUpdated() {
        return IS_DB_UPDATED;
    }

    public void setDBUpdated(boolean state) {
        IS_DB_UPDATED = state;
    }

    public boolean isFWUpdated() {
        return IS_FW_UPDATED;
    }

    public void setFWUpdated(boolean state) {
        IS_FW_UPDATED = state;
    }

    public boolean isHWUdpated() {
        return IS_HW_UPDATED;
    }

    public void setHWUdpated(boolean state) {
        IS_HW_UPDATED = state;
    }

    public boolean isCanFdUpdated() {
        return IS_CANFD_UPDATED;
    }

    public void setCanFdUpdated(boolean state) {
        IS_CANFD_UPDATED = state;
    }

    public String getMasterDbName() {
        return MASTER_DB_NAME;
    }

    /**
     * The setters replace the shared name for every caller; a null name is stored as given.
     */
    public void setMasterDbName(String name) {
        UpdateUtils.MASTER_DB_NAME = name;
    }

    public String getSlaveDbName() {
        return SLAVE_DB_NAME;
    }

    public void setSlaveDbName(String name) {
        UpdateUtils.SLAVE_DB_NAME = name;
    }

    public String getControlDbName() {
        return CONTROL_DB_NAME;
    }

    public void setControlDbName(String name) {
        UpdateUtils.CONTROL_DB_NAME = name;
    }

    public int getMasterDbVersion() {
        return MASTER_DB_VERSION;
    }

    public void setMasterDbVersion(int version) {
        MASTER_DB_VERSION = version;
    }

    public int getSlaveDbVersion() {
        return SLAVE_DB_VERSION;
    }

    public void setSlaveDbVersion(int version) {
        SLAVE_DB_VERSION = version;
    }

    public int getControlDbVersion() {
        return CONTROL_DB_VERSION;
    }

    public void setControlDbVersion(int version) {
        CONTROL_DB_VERSION = version;
    }
}
