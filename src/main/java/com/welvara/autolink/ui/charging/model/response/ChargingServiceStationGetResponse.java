/*
 * Response for the station lookup, where "DATA" is a JSON array that Gson reads into a list of
 * ChargingServiceStation items.
 */
package com.welvara.autolink.ui.charging.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.model.network.ResponseData;
import com.welvara.autolink.ui.charging.model.ChargingServiceStation;

import java.util.List;

public class ChargingServiceStationGetResponse extends ResponseData {
    @SerializedName("DATA")
    @Expose
    private List<ChargingServiceStation> chargingServiceStationList = null;

    public List<ChargingServiceStation> getChargingServiceStationList() {
        return chargingServiceStationList;
    }

    public void setChargingServiceStationList(List<ChargingServiceStation> chargingServiceStationList) {
        this.chargingServiceStationList = chargingServiceStationList;
    }
}
