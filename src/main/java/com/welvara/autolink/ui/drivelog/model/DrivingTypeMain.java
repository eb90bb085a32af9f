/*
 * Payload describing a drive type change. The SerializedName values give the upper-case JSON keys
 * that Gson writes when the enclosing request is serialized.
 */
package com.welvara.autolink.ui.drivelog.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DrivingTypeMain {

    /**
     * Holds one key per drive record, as gathered from the records by DriveLogManager.
     */
    @SerializedName("DRIVEKEY")
    @Expose
    private List<String> dRIVEKEY = null;
    /**
     * DriveLogManager never sets this, so it stays null in the requests sent from there.
     */
    @SerializedName("DRIVESETTYPE")
    @Expose
    private String dRIVESETTYPE;
    /**
     * Set from the driveType argument of DriveLogManager.sendDriveTypeChange.
     */
    @SerializedName("DRIVECURTYPE")
    @Expose
    private String dRIVECURTYPE;
    /**
     * Free-text memo sent together with the drive type.
     */
    @SerializedName("DRIVEMEMO")
    @Expose
    private String dRIVEMEMO;

    /**
     *
     * @return
     * The dRIVEKEY
     */
    public List<String> getDRIVEKEY() {
        return dRIVEKEY;
    }

    /**
     *
     * @param dRIVEKEY
     * The DRIVEKEY
     */
    public void setDRIVEKEY(List<String> dRIVEKEY) {
        this.dRIVEKEY = dRIVEKEY;
    }

    /**
     *
     * @return
     * The dRIVESETTYPE
     */
    public String getDRIVESETTYPE() {
        return dRIVESETTYPE;
    }

    /**
     *
     * @param dRIVESETTYPE
     * The DRIVESETTYPE
     */
    public void setDRIVESETTYPE(String dRIVESETTYPE) {
        this.dRIVESETTYPE = dRIVESETTYPE;
    }

    /**
     *
     * @return
     * The dRIVECURTYPE
     */
    public String getDRIVECURTYPE() {
        return dRIVECURTYPE;
    }

    /**
     *
     * @param dRIVECURTYPE
     * The DRIVECURTYPE
     */
    public void setDRIVECURTYPE(String dRIVECURTYPE) {
        this.dRIVECURTYPE = dRIVECURTYPE;
    }

    /**
     *
     * @return
     * The dRIVEMEMO
     */
    public String getDRIVEMEMO() {
        return dRIVEMEMO;
    }

    /**
     *
     * @param dRIVEMEMO
     * The DRIVEMEMO
     */
    public void setDRIVEMEMO(String dRIVEMEMO) {
        this.dRIVEMEMO = dRIVEMEMO;
    }

}
