/*
 * Request body for a drive type change. It adds a DrivingTypeMain section under the JSON key
 * DrivingTypeMain to the AutoLinkApiRequest base.
 */
package com.welvara.autolink.ui.drivelog.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.common.network.model.AutoLinkApiRequest;

public class DriveTypeRequest extends AutoLinkApiRequest {

    /**
     * DriveLogManager fills this in before the whole request is serialized with Gson.
     */
    @SerializedName("DrivingTypeMain")
    @Expose
    private DrivingTypeMain drivingTypeMain;

    /**
     *
     * @return
     * The drivingTypeMain
     */
    public DrivingTypeMain getDrivingTypeMain() {
        return drivingTypeMain;
    }

    /**
     *
     * @param drivingTypeMain
     * The DrivingTypeMain
     */
    public void setDrivingTypeMain(DrivingTypeMain drivingTypeMain) {
        this.drivingTypeMain = drivingTypeMain;
    }

}
